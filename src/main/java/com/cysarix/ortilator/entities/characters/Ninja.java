/*
 * Keeps a character's id, localized text keys and atlas name and serves its current animation.
 * reloadAtlas disposes the previous static atlas, loads the named one, builds six animations keyed
 * by name and starts on idle. This class runs moving, push and pull at shorter frame durations
 * than idle, fall and jump. setCurrentAnimation only works after reloadAtlas, since the map it
 * reads is created there.
 */
package com.cysarix.ortilator.entities.characters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.entities.ICharacter;

import java.util.HashMap;

public class Ninja implements ICharacter {

    private int id;
    /**
     * Static and shared by every Ninja instance, so one reload changes the atlas for all of them.
     */
    private static TextureAtlas player;
    private String name;
    private String desc;
    private String atlas;
    private Animation<TextureRegion> currentAnimation;
    private float timeAnimation = 0;
    /**
     * Replaced with a new map on every reload.
     */
    public static HashMap<String, Animation<TextureRegion>> playerAnimations;

    public Ninja(int id, String name, String desc, String atlas) {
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
        // Each call passes the stored key through ISDLocale.LocaleInUse instead of keeping a
        // translated copy.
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
        // The atlas field picks the file: "ninja" loads data/Game/ninja.atlas.
        player = new TextureAtlas(Gdx.files.internal("data/Game/" + atlas + ".atlas"));
        playerAnimations = new HashMap<String, Animation<TextureRegion>>();
        playerAnimations.put("idle", new Animation<TextureRegion>(0.1f, player.findRegions("idle"), Animation.PlayMode.LOOP));
        // At 0.015 s per frame, 0.1 s of elapsed time lands on frame index 6 of the moving cycle,
        // wrapped by its frame count.
        playerAnimations.put("moving", new Animation<TextureRegion>(0.015f, player.findRegions("moving"), Animation.PlayMode.LOOP));
        // Push and pull run at about 0.0195 s per frame, so 0.1 s lands on frame index 5.
        playerAnimations.put("push", new Animation<TextureRegion>(0.019499999f, player.findRegions("push"), Animation.PlayMode.LOOP));
        playerAnimations.put("pull", new Animation<TextureRegion>(0.019499999f, player.findRegions("pull"), Animation.PlayMode.LOOP));
        playerAnimations.put("fall", new Animation<TextureRegion>(0.0975f, player.findRegions("fall"), Animation.PlayMode.LOOP));
        // Only jump uses NORMAL mode and holds its last frame instead of looping.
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
        // The time value carries over when switching, and an unknown key leaves the animation
        // null.
        currentAnimation = playerAnimations.get(key);
    }

    @Override
    public void setTimeAnimation(float timeAnimation) {
        this.timeAnimation = timeAnimation;
    }
}
