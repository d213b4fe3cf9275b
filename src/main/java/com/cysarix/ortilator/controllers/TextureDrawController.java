package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.cysarix.ortilator.assets.Assets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller that manage the draw of textures.
 *
 */
public class TextureDrawController extends AbstractDrawController {

    /**
     * Camera used.
     */
    protected AbstractCameraController camera;
    private TextureRegion currentFrame;

    private HashMap<Animation<TextureRegion>, HashMap<Rectangle, Float>> currentAnimations = new HashMap<Animation<TextureRegion>, HashMap<Rectangle, Float>>();

    /** The atlas each playing animation was read from, disposed when the animation ends. */
    private HashMap<Animation<TextureRegion>, TextureAtlas> animationAtlases = new HashMap<Animation<TextureRegion>, TextureAtlas>();

    private HashMap<String, HashMap<Texture, Rectangle>> textures = new HashMap<String, HashMap<Texture, Rectangle>>();

    /**
     * Constructor.
     *
     * @param camera Used camera
     */
    public TextureDrawController(final AbstractCameraController camera) {
        this.camera = camera;
    }

    /**
     *
     * @param delta Delta reference
     * @param blockController Controller to check which elements to draw
     */
    public void drawAll(final float delta, final BlockController blockController) {
        // Animations are queued before the batch starts, so playAtlasAnimations draws them in this
        // same batch. While a flag stays set, a new animation is added on every call.
        checkSpecialTextures2Players();
        startBatch(mapBatch, camera.getUsedMapCam());

        drawEventTextures(blockController);
        drawTemporalTextures();
        playAtlasAnimations(delta);

        endBatch(mapBatch);
    }

    private void checkSpecialTextures2Players() {
        if (MapController.player2hasActivatedFreeze) {
            // Player 2's effects are drawn at x = 1 and player 1's at x = 10. "double" sits 1.8
            // below the map height, e.g. a height of 12 gives y = 10.2.
            addToPlayAtlasAnimation("freeze", 0.05f, 1, 1, 8, 1);
        }
        if (MapController.player1hasActivatedFreeze) {
            addToPlayAtlasAnimation("freeze", 0.05f, 10, 1, 8, 1);
        }
        if (MapController.player2hasActivatedDoubleBlock) {
            addToPlayAtlasAnimation("double", 0.05f, 1, (AbstractMapController.getMAP_HEIGHT() - 1.8f), 8, 1);
        }
        if (MapController.player1hasActivatedDoubleBlock) {
            addToPlayAtlasAnimation("double", 0.05f, 10, (AbstractMapController.getMAP_HEIGHT() - 1.8f), 8, 1);
        }        
    }
    
    private void drawEventTextures(final BlockController blockController) {
        // A negative cooldown keeps the static freeze texture on screen.
        if (blockController.getMassDestroyActionCoolDown() < 0) {
            drawToMap(Assets.returnTexture(Assets.ObjectTypes.GAME, "freeze"), 1, 1, 8, 1);
        }
        if (blockController.getMassDestroyActionCoolDown2() < 0) {
            drawToMap(Assets.returnTexture(Assets.ObjectTypes.GAME, "freeze"), 10, 1, 8, 1);
        }
        if (MapController.getExtraBlocksPlayer1() > 0) {
            drawToMap(Assets.returnTexture(Assets.ObjectTypes.GAME, "double"), 1, (AbstractMapController.getMAP_HEIGHT() - 1.8f), 8, 1);
        }
        if (MapController.getExtraBlocksPlayer2() > 0) {
            drawToMap(Assets.returnTexture(Assets.ObjectTypes.GAME, "double"), 10, (AbstractMapController.getMAP_HEIGHT() - 1.8f), 8, 1);
        }
    }

    private void drawTemporalTextures() {
    }

    /**
     * Entries are keyed by name, so adding an existing name replaces its texture and rectangle.
     */
    public void addTemporalTexture(String name, String textureName, int x, int y, int width, int height) {
        Texture texture = Assets.returnTexture(Assets.ObjectTypes.GAME, textureName);
        HashMap<Texture, Rectangle> data = new HashMap<Texture, Rectangle>();
        data.put(texture, new Rectangle(x, y, width, height));
        this.textures.put(name, data);
    }

    public void removeTemporalTexture(String name) {
        this.textures.remove(name);
    }

    /**
     * Add a animation to the list only to the draw once finished = atlas
     * animations. Must be a SINGLE animation, if you want to play it more times,
     * call the method again.
     *
     * @param name Name of the atlas file
     * @param duration Duration of each frame
     * @param x Position in the x axis
     * @param y Position in the y axis
     * @param width Width of the animation
     * @param height Height of the animation
     */
    public void addToPlayAtlasAnimation(String name, Float duration, float x, float y, float width, float height) {
        // The atlas is read from internal files on every call and disposed when its animation
        // ends. Its regions named "singleAnimation" become the frames, and PlayMode.NORMAL plays
        // them once. Each call makes a new Animation key, so repeated calls play side by side.
        TextureAtlas animation = new TextureAtlas(Gdx.files.internal("data/Game/" + name + ".atlas"));
        HashMap<Rectangle, Float> data = new HashMap<Rectangle, Float>();
        data.put(new Rectangle(x, y, width, height), 0f);
        Animation<TextureRegion> played = new Animation<TextureRegion>(duration, animation.findRegions("singleAnimation"),
                Animation.PlayMode.NORMAL);
        animationAtlases.put(played, animation);
        currentAnimations.put(played, data);
    }

    /**
     * Method that draws and runs all the current atlasAnimations
     *
     * @param delta The value of one interval
     */
    public void playAtlasAnimations(float delta) {
        if (currentAnimations.size() == 0) {
            return;
        }
        // Finished animations are removed only after the loop. Removing from a HashMap during
        // entrySet iteration throws ConcurrentModificationException.
        ArrayList<Animation<TextureRegion>> toRemove = new ArrayList<Animation<TextureRegion>>();
        for (Map.Entry<Animation<TextureRegion>, HashMap<Rectangle, Float>> animationFloatEntry : currentAnimations.entrySet()) {
            for (Map.Entry<Rectangle, Float> rectangleFloatEntry : animationFloatEntry.getValue().entrySet()) {
                // Elapsed time is kept per rectangle and selects the key frame.
                rectangleFloatEntry.setValue(rectangleFloatEntry.getValue() + delta);
                currentFrame = animationFloatEntry.getKey().getKeyFrame(rectangleFloatEntry.getValue());
                // The origin is rounded to whole units. With scale 1 and rotation 0 it does not
                // change the output.
                mapBatch.draw(currentFrame, rectangleFloatEntry.getKey().x, rectangleFloatEntry.getKey().y, Math.round(rectangleFloatEntry.getKey().width / 2),
                        Math.round(rectangleFloatEntry.getKey().height / 2), rectangleFloatEntry.getKey().width, rectangleFloatEntry.getKey().height, 1, 1, 0);
                if (animationFloatEntry.getKey().isAnimationFinished(rectangleFloatEntry.getValue())) {
                    toRemove.add(animationFloatEntry.getKey());
                }
            }
        }
        for (Animation<TextureRegion> animation : toRemove) {
            currentAnimations.remove(animation);
            animationAtlases.remove(animation).dispose();
        }
    }
}
