/*
 * Loads, caches and releases the game's textures, particle effects, fonts, sounds and background
 * music as static state shared by the whole program. load fills fonts, sounds and the four
 * backgrounds once, guarded by isLoaded. Textures of other kinds and particle effects are read
 * from disk on first request and kept in per-kind maps keyed by name. Music is a single instance,
 * replaced on each menu or game track change. clear disposes everything cached and resets
 * isLoaded, so load may run again afterwards.
 */
package com.cysarix.ortilator.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.world.RandomSeed;
import com.cysarix.ortilator.world.loaders.CharacterLoader;

import java.util.HashMap;

public class Assets {
    /**
     * Selects both the cache map and the folder under data/ that returnTexture reads from.
     */
    public enum ObjectTypes {
        GAME, BG, DEBUG, GUI, PLAYER_OBJECTS, INTRO
    }

    public enum Sounds {
        FALLING_BLOCK, PUSH_PULL_BLOCK, MENU_MOVEMENT, LEVEL_CHANGE_1, LEVEL_CHANGE_2, LEVEL_CHANGE_3, EXPLOSION, FREEZE, BLEEP;
    }

    /**
     * Set by load and reset by clear; keeps load from creating a second set of fonts, sounds and
     * backgrounds.
     */
    private static boolean isLoaded = false;
    private static Music music;
    private static HashMap<String, ParticleEffect> particleEffects = new HashMap<String, ParticleEffect>();
    /**
     * Number of the chosen background, 1 to 4; 0 means none has been picked yet, which
     * getCurrentBG treats as a signal to pick one.
     */
    private static int currentBG;
    private static HashMap<Sounds, Sound> gameSounds = new HashMap<Sounds, Sound>();
    private static HashMap<String, Texture> gameTextures = new HashMap<String, Texture>();
    private static HashMap<String, Texture> debugTextures = new HashMap<String, Texture>();
    private static HashMap<String, Texture> guiTextures = new HashMap<String, Texture>();
    private static HashMap<String, Texture> playerObjectsTextures = new HashMap<String, Texture>();
    private static HashMap<String, Texture> bg = new HashMap<String, Texture>();
    private static HashMap<String, Texture> intro = new HashMap<String, Texture>();

    public static BitmapFont font;
    public static BitmapFont fontGui;
    public static BitmapFont fontArialWhite;
    public static BitmapFont fontArialWhiteBig;

    private static TextureRegion background;

    /**
     * The first call picks a background; later calls keep the same one until
     * selectRandomBackground runs. Because clear keeps currentBG, a call after clear reads the
     * texture again lazily through returnTexture.
     */
    public static Texture getCurrentBG() {
        if (currentBG == 0) {
            selectRandomBackground();
        }
        return Assets.returnTexture(ObjectTypes.BG, "BG" + currentBG);
    }

    /**
     * Reads the effect file data/Effects/name with its images from the folder nameResources, then
     * returns the same cached instance on every later call, so callers share its state.
     */
    public static ParticleEffect returnEffect(String name) {
        if (!particleEffects.containsKey(name)) {
            ParticleEffect pe = new ParticleEffect();
            pe.load(Gdx.files.internal("data/Effects/" + name), Gdx.files.internal("data/Effects/" + name + "Resources/"));
            particleEffects.put(name, pe);
        }
        return particleEffects.get(name);
    }

    /**
     * Any failure while reading the file, including a missing image, is caught and turns into
     * null, so callers must check the result.
     */
    public static Texture returnTexture(ObjectTypes imageType, String name) {
        try {
            switch (imageType) {
                // GAME and DEBUG textures are made without mipmaps; the other kinds pass true to
                // build them.
                case GAME:
                    if (!gameTextures.containsKey(name)) {
                        gameTextures.put(name, new Texture(Gdx.files
                                .internal("data/Game/" + name + ".png")));
                    }
                    return gameTextures.get(name);
                case DEBUG:
                    if (!debugTextures.containsKey(name)) {
                        debugTextures.put(name, new Texture(Gdx.files
                                .internal("data/Debug/" + name + ".png")));
                    }
                    return debugTextures.get(name);
                case GUI:
                    if (!guiTextures.containsKey(name)) {
                        guiTextures.put(name, new Texture(Gdx.files
                                .internal("data/Gui/" + name + ".png"), true));
                    }
                    return guiTextures.get(name);
                case PLAYER_OBJECTS:
                    if (!playerObjectsTextures.containsKey(name)) {
                        playerObjectsTextures.put(name, new Texture(Gdx.files
                                .internal("data/PlayerObjects/" + name + ".png"), true));
                    }
                    return playerObjectsTextures.get(name);
                case BG:
                    if (!bg.containsKey(name)) {
                        bg.put(name, new Texture(Gdx.files
                                .internal("data/BG/" + name + ".png"), true));
                    }
                    return bg.get(name);
                case INTRO:
                    if (!intro.containsKey(name)) {
                        intro.put(name, new Texture(Gdx.files
                                .internal("data/Intro/" + name + ".png"), true));
                    }
                    return intro.get(name);
                default:
                    break;
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    /**
     * Must run before sound, which looks each clip up in gameSounds; repeated calls do nothing
     * until clear resets isLoaded.
     */
    public static void load() {
        if (isLoaded) {
            return;
        }
        loadAll();
        CharacterLoader.reloadAtlas();
        isLoaded = true;
    }

    private static void loadAll() {
        loadFonts();
        loadSounds();
        loadBG();
    }

    /**
     * ISDLocale.setLocale calls this again on every language change, so the Arial fonts match the
     * selected language. The fonts it replaces are disposed with their textures.
     */
    public static void loadFonts() {
        disposeFonts();
        // Default font, filtered linearly so it stays smooth when scaled.
        fontGui = new BitmapFont();
        fontGui.setColor(Color.WHITE);
        fontGui.getData().setScale(1f);
        fontGui.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        
        // Languages other than cn use two separate Arial atlases; cn reads one atlas into both
        // fonts and enlarges the big one by scale 1.2 instead.
        if(!ISDLocale.getSelectedLang().equals("cn")) {
        	Texture arial = new Texture(Gdx.files.internal("data/Fonts/Arial.png"), true);
        	// Mipmapped minification keeps the text legible when drawn smaller than the atlas.
        	arial.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        	
        	Texture arialBig = new Texture(Gdx.files.internal("data/Fonts/ArialBig.png"), true);
        	arialBig.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        	
        	fontArialWhite = new BitmapFont(Gdx.files.internal("data/Fonts/Arial.fnt"),
                    new TextureRegion(arial), false);
            fontArialWhiteBig = new BitmapFont(Gdx.files.internal("data/Fonts/ArialBig.fnt"),
                    new TextureRegion(arialBig), false);
        }else {
        	Texture arial = new Texture(Gdx.files.internal("data/Fonts/cn.png"), true);
        	arial.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        	
        	fontArialWhite = new BitmapFont(Gdx.files.internal("data/Fonts/cn.fnt"),
                    new TextureRegion(arial), false);
            fontArialWhiteBig = new BitmapFont(Gdx.files.internal("data/Fonts/cn.fnt"),
                    new TextureRegion(arial), false);
            
            fontArialWhiteBig.getData().setScale(1.2f);
        }
        // Each font owns its texture, so disposing it releases the texture too.
        fontArialWhite.setOwnsTexture(true);
        fontArialWhiteBig.setOwnsTexture(true);
    }

    /**
     * The fonts loadFonts makes, with their textures. A second dispose of the same font does
     * nothing.
     */
    private static void disposeFonts() {
        if (fontGui != null) {
            fontGui.dispose();
        }
        if (fontArialWhite != null) {
            fontArialWhite.dispose();
        }
        if (fontArialWhiteBig != null) {
            fontArialWhiteBig.dispose();
        }
    }

    private static void loadBG() {
        // The four backgrounds are loaded eagerly under the same BG keys that returnTexture uses,
        // so getCurrentBG finds them cached.
        bg.put("BG1", new Texture(Gdx.files.internal("data/BG/BG1.png"), true));
        bg.put("BG2", new Texture(Gdx.files.internal("data/BG/BG2.png"), true));
        bg.put("BG3", new Texture(Gdx.files.internal("data/BG/BG3.png"), true));
        bg.put("BG4", new Texture(Gdx.files.internal("data/BG/BG4.png"), true));
    }

    private static void loadSounds() {
        // Level change clips come from the Music folder but are played as short sounds.
        gameSounds.put(Sounds.FALLING_BLOCK, Gdx.audio.newSound(Gdx.files.internal("data/Sounds/thump.mp3")));
        gameSounds.put(Sounds.PUSH_PULL_BLOCK, Gdx.audio.newSound(Gdx.files.internal("data/Sounds/pushpull.mp3")));
        gameSounds.put(Sounds.MENU_MOVEMENT, Gdx.audio.newSound(Gdx.files.internal("data/Sounds/click.mp3")));
        gameSounds.put(Sounds.LEVEL_CHANGE_1, Gdx.audio.newSound(Gdx.files.internal("data/Music/LevelChange/1.wav")));
        gameSounds.put(Sounds.LEVEL_CHANGE_2, Gdx.audio.newSound(Gdx.files.internal("data/Music/LevelChange/2.wav")));
        gameSounds.put(Sounds.LEVEL_CHANGE_3, Gdx.audio.newSound(Gdx.files.internal("data/Music/LevelChange/3.wav")));
        gameSounds.put(Sounds.EXPLOSION, Gdx.audio.newSound(Gdx.files.internal("data/Sounds/explosion.mp3")));
        gameSounds.put(Sounds.FREEZE, Gdx.audio.newSound(Gdx.files.internal("data/Sounds/freeze.mp3")));
        gameSounds.put(Sounds.BLEEP, Gdx.audio.newSound(Gdx.files.internal("data/Sounds/bleep.mp3")));
    }

    public static void menuMusic() {
        // Stopping first means only one Music stream exists at a time.
        stopMusic();
        // Nothing is created when music is disabled, so music stays null and stopMusic later has
        // nothing to release.
        if (OrtiMain.isMusicEnabled()) {
            music = Gdx.audio.newMusic(Gdx.files.internal("data/Music/Background/menu.mp3"));
            music.setVolume(1f);
            music.setLooping(true);
            music.play();
        }
    }

    public static void gameMusic() {
        stopMusic();
        if (OrtiMain.isMusicEnabled()) {
            // Fixed at 1, so this always plays game1.mp3.
            int musicNumber = 1;
            music = Gdx.audio.newMusic(Gdx.files.internal("data/Music/Background/game" + musicNumber + ".mp3"));
            // Game music plays at a quarter of the menu volume.
            music.setVolume(0.25f);
            music.setLooping(true);
            music.play();
        }
    }

    public static void changeLevelMusic() {
        // nextInt(3) gives 0 to 2, so adding one maps it onto the three clips; a 0 plays
        // LEVEL_CHANGE_1. The clip goes through sound, so the sound setting, not the music one,
        // decides whether it is heard.
        int musicNumber = RandomSeed.getRan().nextInt(3) + 1;
        switch (musicNumber) {
            case 1:
                Assets.sound(Sounds.LEVEL_CHANGE_1);
                break;
            case 2:
                Assets.sound(Sounds.LEVEL_CHANGE_2);
                break;
            case 3:
                Assets.sound(Sounds.LEVEL_CHANGE_3);
                break;
        }
    }

    /**
     * Rolls until the number differs from the current one, so two successive calls never show the
     * same background; with currentBG at 0 the first roll always succeeds.
     */
    public static void selectRandomBackground() {
        int latest = currentBG;
        while (currentBG == latest) {
            currentBG = RandomSeed.getRan().nextInt(4) + 1;
        }
    }

    public static void stopMusic() {
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
    }

    public static void sound(Sounds soundName) {
        if (OrtiMain.isSoundEnabled()) {
            // The volume is set on the instance id after play starts; FALLING_BLOCK,
            // PUSH_PULL_BLOCK, FREEZE and BLEEP stay at full volume.
            long id = gameSounds.get(soundName).play();
            float volume = 1f;
            switch (soundName) {
                case FALLING_BLOCK:
                    break;
                case LEVEL_CHANGE_1:
                    volume = 0.75f;
                    break;
                case LEVEL_CHANGE_2:
                    volume = 0.75f;
                    break;
                case LEVEL_CHANGE_3:
                    volume = 0.75f;
                    break;
                case MENU_MOVEMENT:
                    volume = 0.5f;
                    break;
                case PUSH_PULL_BLOCK:
                    break;
                case EXPLOSION:
                    volume = 0.5f;
                    break;
                default:
                    break;
            }
            gameSounds.get(soundName).setVolume(id, volume);
        }
    }

    /**
     * Does nothing unless load has run since the last clear.
     */
    public static void dispose() {
        if (!isLoaded) {
            return;
        }
        clear();
    }

    /**
     * Unlike dispose, runs even when nothing is loaded; each map is emptied after its contents are
     * disposed, so later lookups load fresh copies instead of returning released textures.
     */
    public static void clear() {

        for (Texture t : gameTextures.values()) {
            t.dispose();
        }
        gameTextures.clear();

        for (Texture t : debugTextures.values()) {
            t.dispose();
        }
        debugTextures.clear();

        for (Texture t : guiTextures.values()) {
            t.dispose();
        }
        guiTextures.clear();

        for (Texture t : playerObjectsTextures.values()) {
            t.dispose();
        }
        playerObjectsTextures.clear();

        for (Texture t : bg.values()) {
            t.dispose();
        }
        bg.clear();

        for (Texture t : intro.values()) {
            t.dispose();
        }
        intro.clear();

        if (font != null) {
            font.dispose();
        }

        disposeFonts();

        for (Sound s : gameSounds.values()) {
            s.dispose();
        }
        gameSounds.clear();

        // Unlike stopMusic, the stream is disposed without being stopped first.
        if (music != null) {
            music.dispose();
            music = null;
        }
        isLoaded = false;
    }
}
