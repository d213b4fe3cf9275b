/*
 * Represents a playable character with an id, text keys for name and description, an atlas name
 * and animation playback state. reloadAtlas loads the atlas into static state shared across the
 * class, registers six animations under fixed names and selects idle. Rendering code reads the
 * current animation and a time value that it advances itself through setTimeAnimation. reloadAtlas
 * must precede any setCurrentAnimation call because the lookup map is built there.
 */
package com.cysarix.ortilator.entities.characters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.entities.ICharacter;

import java.util.HashMap;

public class Explorer implements ICharacter {

    private int id;
    /**
     * One atlas for the whole class; reloading through any Explorer replaces it for all of them.
     */
    private static TextureAtlas player;
    private String name;
    private String desc;
    private String atlas;
    private Animation<TextureRegion> currentAnimation;
    private float timeAnimation = 0;
    /**
     * Assigned a new map on each reload; any Explorer looking up keys reads the latest one.
     */
    public static HashMap<String, Animation<TextureRegion>> playerAnimations;

    public Explorer(int id, String name, String desc, String atlas) {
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
        // The key stored at construction goes through ISDLocale.LocaleInUse each time it is
        // requested.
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
        // For an atlas named "explorer" this loads data/Game/explorer.atlas.
        player = new TextureAtlas(Gdx.files.internal("data/Game/" + atlas + ".atlas"));
        playerAnimations = new HashMap<String, Animation<TextureRegion>>();
        // The first argument is seconds per frame: idle with 0.1 shows frame index 2 at 0.25 s,
        // wrapping in LOOP mode.
        playerAnimations.put("idle", new Animation<TextureRegion>(0.1f, player.findRegions("idle"), Animation.PlayMode.LOOP));
        playerAnimations.put("moving", new Animation<TextureRegion>(0.024f, player.findRegions("moving"), Animation.PlayMode.LOOP));
        playerAnimations.put("push", new Animation<TextureRegion>(0.038999997f, player.findRegions("push"), Animation.PlayMode.LOOP));
        playerAnimations.put("pull", new Animation<TextureRegion>(0.038999997f, player.findRegions("pull"), Animation.PlayMode.LOOP));
        playerAnimations.put("fall", new Animation<TextureRegion>(0.0975f, player.findRegions("fall"), Animation.PlayMode.LOOP));
        // Jump is NORMAL mode, so it freezes on its last frame once the time runs past it.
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
        // Missing keys give a null animation, and the time is not reset by switching.
        currentAnimation = playerAnimations.get(key);
    }

    @Override
    public void setTimeAnimation(float timeAnimation) {
        this.timeAnimation = timeAnimation;
    }
}
