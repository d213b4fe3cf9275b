/*
 * Holds a selectable character's id, name and description keys and atlas name, together with its
 * animation state. reloadAtlas disposes any earlier atlas, loads the new one into static fields,
 * maps six animation names to frame sequences and starts on idle. Callers then pick animations by
 * key and drive playback by storing elapsed time through setTimeAnimation. setCurrentAnimation
 * depends on reloadAtlas having run, since the map it reads is created there.
 */
package com.cysarix.ortilator.entities.characters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.entities.ICharacter;

import java.util.HashMap;

public class Cat implements ICharacter {

    private int id;
    /**
     * Class-wide: loading through any Cat replaces the atlas every Cat instance draws from.
     */
    private static TextureAtlas player;
    private String name;
    private String desc;
    private String atlas;
    private Animation<TextureRegion> currentAnimation;
    private float timeAnimation = 0;
    /**
     * Rebuilt as a new map on each reload, so animations fetched earlier keep pointing at the old
     * objects.
     */
    public static HashMap<String, Animation<TextureRegion>> playerAnimations;

    public Cat(int id, String name, String desc, String atlas) {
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
        // Name and description are passed through ISDLocale.LocaleInUse each time they are read.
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
        // The file name comes straight from the atlas field: "cat" resolves to
        // data/Game/cat.atlas.
        player = new TextureAtlas(Gdx.files.internal("data/Game/" + atlas + ".atlas"));
        playerAnimations = new HashMap<String, Animation<TextureRegion>>();
        playerAnimations.put("idle", new Animation<TextureRegion>(0.1f, player.findRegions("idle"), Animation.PlayMode.LOOP));
        // Moving runs at 0.024 s per frame, so 0.1 s of elapsed time lands on frame index 4 before
        // wrapping.
        playerAnimations.put("moving", new Animation<TextureRegion>(0.024f, player.findRegions("moving"), Animation.PlayMode.LOOP));
        playerAnimations.put("push", new Animation<TextureRegion>(0.038999997f, player.findRegions("push"), Animation.PlayMode.LOOP));
        playerAnimations.put("pull", new Animation<TextureRegion>(0.038999997f, player.findRegions("pull"), Animation.PlayMode.LOOP));
        playerAnimations.put("fall", new Animation<TextureRegion>(0.0975f, player.findRegions("fall"), Animation.PlayMode.LOOP));
        // Jump is the single non-looping animation; at the end it stays on its last frame.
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
        // Switching keys keeps the previous timeAnimation, so the caller resets it when a fresh
        // start is wanted.
        currentAnimation = playerAnimations.get(key);
    }

    @Override
    public void setTimeAnimation(float timeAnimation) {
        this.timeAnimation = timeAnimation;
    }
}
