/*
 * Draws map entities through the shared map batch with the map camera. draw2D draws a visible
 * placeable with its GAME texture and, in debug mode, calls the debug hook. drawPlayer advances
 * the player character's animation clock by the world delta, takes the key frame for that time and
 * draws it mirrored when the player faces left. drawPlayer opens and closes its own batch around
 * its single draw.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.entities.AbstractActualPlaceable;
import com.cysarix.ortilator.world.World;

/**
 * Controller that manage draws.
 *
 */
public class PlaceableDrawController extends AbstractDrawController {

    /**
     * Camera used.
     */
    protected AbstractCameraController camera;
    /**
     * Key frame picked in the latest drawPlayer call; it is only read within that call.
     */
    private TextureRegion currentFrame;

    /**
     * Constructor.
     *
     * @param camera Used camera
     */
    public PlaceableDrawController(final AbstractCameraController camera) {
        this.camera = camera;
    }

    /**
     *
     * @param placeableToDraw The AbstractActualPlaceable to draw.
     */
    public void draw2D(final AbstractActualPlaceable placeableToDraw) {
        drawPlaceables(placeableToDraw);
        if (World.debug) {
            loadDebugInfo(placeableToDraw);
        }
    }

    /**
     *
     * @param playerToDraw 2D player to be drawn
     */
    public void drawPlayer(final PlayerController playerToDraw) {
        // Animation time builds up on the character. PlayerController.changeAnimation resets it to
        // 0, so a newly chosen animation starts at its first frame.
        playerToDraw.getCharacter().setTimeAnimation(playerToDraw.getCharacter().getTimeAnimation() + World.getDeltaTime());
        currentFrame = playerToDraw.getCharacter().getCurrentAnimation().getKeyFrame(playerToDraw.getCharacter().getTimeAnimation());
        // A scaleX of -1 mirrors the frame around the origin passed to draw, so one right-facing
        // animation serves both directions.
        int scalePlayer = 1;
        if (!playerToDraw.isFacingRight()) {
            scalePlayer = -1;
        }
        startBatch(mapBatch, camera.getUsedMapCam());
        // The origin is the centre of the player's box (width / 2, height / 2), so the flip and
        // the rotation by getDirection happen in place. For example, a 1x1 player at (3, 2) that
        // is flipped still covers x 3 to 4.
        mapBatch.draw(currentFrame, playerToDraw.getPositionX(), playerToDraw.getPositionY(), playerToDraw.getWidth() / 2, playerToDraw.getHeight() / 2,
                playerToDraw.getWidth(), playerToDraw.getHeight(), scalePlayer, 1f, playerToDraw.getDirection());
        endBatch(mapBatch);
    }

    private void drawPlaceables(final AbstractActualPlaceable placeable) {
        // Invisible placeables draw nothing, but draw2D still runs the debug step for them.
        if (!placeable.isVisible()) {
            return;
        }
        drawToMap(Assets.returnTexture(Assets.ObjectTypes.GAME, placeable.getTexture()), placeable.getPositionX(), placeable.getPositionY(),
                placeable.getWidth(), placeable.getHeight(), placeable.getDirection());
    }

    private void loadDebugInfo(AbstractActualPlaceable placeable) {
        if (World.debug) {
            ;
        }
    }
}
