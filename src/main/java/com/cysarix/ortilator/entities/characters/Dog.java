/*
 * Stores a character's id, display text keys and atlas name and supplies the animation to draw.
 * reloadAtlas swaps in a freshly loaded atlas held statically, builds six keyed animations from
 * the regions named after them and resets the current one to idle. Elapsed playback time is kept
 * per instance but only set from outside. Calls must go reloadAtlas first, then
 * setCurrentAnimation, as the animation map exists only after a reload.
 */
package com.cysarix.ortilator.entities.characters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.entities.ICharacter;

import java.util.HashMap;

public class Dog implements ICharacter {

    private int id;
    /**
     * Static field, shared by all Dog instances; a reload through one disposes the atlas used by
     * the others.
     */
    private static TextureAtlas player;
    private String name;
    private String desc;
    private String atlas;
    private Animation<TextureRegion> currentAnimation;
    private float timeAnimation = 0;
    /**
     * Created by reloadAtlas; null until the first reload.
     */
    public static HashMap<String, Animation<TextureRegion>> playerAnimations;

    public Dog(int id, String name, String desc, String atlas) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.atlas = atlas;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        // Text is resolved through ISDLocale.LocaleInUse on every call, not cached.
        return ISDLocale.LocaleInUse(name);
    }

    @Override
    public String getDesc() {
        return ISDLocale.LocaleInUse(desc);
    }

    @Override
    public String getAtlas() {
        return atlas;
    }

    @Override
    public void reloadAtlas() {
        // The atlas it replaces is disposed with its textures.
        if (player != null) {
            player.dispose();
        }
        // The atlas field names the file, so "dog" gives data/Game/dog.atlas.
        player = new TextureAtlas(Gdx.files.internal("data/Game/" + atlas + ".atlas"));
        playerAnimations = new HashMap<String, Animation<TextureRegion>>();
        playerAnimations.put("idle", new Animation<TextureRegion>(0.1f, player.findRegions("idle"), Animation.PlayMode.LOOP));
        playerAnimations.put("moving", new Animation<TextureRegion>(0.024f, player.findRegions("moving"), Animation.PlayMode.LOOP));
        // Push and pull share a rate of about 0.039 s per frame; with 0.2 s elapsed this shows
        // frame index 5, wrapped by the frame count.
        playerAnimations.put("push", new Animation<TextureRegion>(0.038999997f, player.findRegions("push"), Animation.PlayMode.LOOP));
        playerAnimations.put("pull", new Animation<TextureRegion>(0.038999997f, player.findRegions("pull"), Animation.PlayMode.LOOP));
        playerAnimations.put("fall", new Animation<TextureRegion>(0.0975f, player.findRegions("fall"), Animation.PlayMode.LOOP));
        // NORMAL play mode stops jump on its final frame rather than looping it.
        playerAnimations.put("jump", new Animation<TextureRegion>(0.0975f, player.findRegions("jump"), Animation.PlayMode.NORMAL));
        setCurrentAnimation("idle");
    }

    @Override
    public Animation<TextureRegion> getCurrentAnimation() {
        return currentAnimation;
    }

    @Override
    public float getTimeAnimation() {
        return timeAnimation;
    }

    @Override
    public void setCurrentAnimation(String key) {
        // A key not put during reloadAtlas yields a null current animation; timeAnimation is left
        // unchanged.
        currentAnimation = playerAnimations.get(key);
    }

    @Override
    public void setTimeAnimation(float timeAnimation) {
        this.timeAnimation = timeAnimation;
    }
}
