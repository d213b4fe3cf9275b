/*
 * Draws every block in MapController's block map in one batch with an untinted colour. Each
 * block's texture name depends on the game type and the block's state. In the tutorial, side
 * border blocks above row 3 are skipped, and side border blocks on the top row are drawn as a
 * quarter-height strip. Blocks lying more than half a cell above the top row also get a triangle
 * marker drawn at that row.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.graphics.Texture;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.entities.Block;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.entities.blocks.SandBlock;

/**
 * Controller that manage the draw of tiles.
 *
 */
public class TileDrawController extends AbstractDrawController {

    /**
     * Camera used.
     */
    protected AbstractCameraController camera;
    private Texture triangle;

    /**
     * Constructor.
     *
     * @param camera Used camera
     */
    public TileDrawController(final AbstractCameraController camera) {
        this.camera = camera;
    }

    public void draw(final boolean isTutorial) {
        drawTiles(isTutorial);
    }

    private void drawTiles(final boolean isTutorial) {
        // Resetting to opaque white keeps any tint left on the shared batch by an earlier draw off
        // the tiles.
        mapBatch.setColor(1, 1, 1, 1);
        startBatch(mapBatch, camera.getUsedMapCam());
        for (final ActualBlock actualBlock : MapController.getBlocks().values()) {
            drawBlock(actualBlock, isTutorial);
        }
        endBatch(mapBatch);
    }

    private void drawBlock(final ActualBlock actualBlock , final boolean isTutorial) {
        String texture;
        // ONLY FOR EXTENDED CASES - sand and three way stone blocks
        if (MapController.getGameType() == NewGameMenuController.Type.EXTENDED && (actualBlock.getBlockData().getBlockType() == Block.Type.SAND
                || actualBlock.getBlockData().getBlockType() == Block.Type.THREE_WAY_STONE)) {
            switch (actualBlock.getBlockData().getBlockType()) {
                case SAND:
                    // Sand with more than 3 blocks left keeps its base texture. At 3 or fewer the
                    // count is appended, so base name T with 2 left becomes T2.
                    if (((SandBlock) actualBlock).getBlocksLeftToDestroy() > 3) {
                        texture = actualBlock.getTexture();
                    } else {
                        texture = actualBlock.getTexture() + ((SandBlock) actualBlock).getBlocksLeftToDestroy();
                    }
                    break;
                default:
                    // Because of the enclosing condition, only THREE_WAY_STONE reaches this
                    // branch, and it gets the "Extended" suffix.
                    texture = actualBlock.getTexture() + "Extended";
                    break;
            }
        } else {
            texture = actualBlock.getTexture();
        }
        // Columns 0 and MAP_WIDTH + 1 are the side borders. In the tutorial, border blocks above y
        // 3 are not drawn at all.
        if (isTutorial && (actualBlock.getPositionX() == 0f || actualBlock.getPositionX() == AbstractMapController.getMAP_WIDTH() + 1) && actualBlock.getPositionY() > 3f) {
            return;
        }
        // Side border blocks on the top row are drawn as a thin strip
        if ((actualBlock.getPositionX() == 0f || actualBlock.getPositionX() == AbstractMapController.getMAP_WIDTH() + 1) && actualBlock.getPositionY() == AbstractMapController.getMAP_HEIGHT() - 2) {
            drawToMap(Assets.returnTexture(Assets.ObjectTypes.GAME, texture), actualBlock.getPositionX(),
                    actualBlock.getPositionY(), actualBlock.getWidth(), 0.25f);
        } else {
            // The top row is MAP_HEIGHT - 2. With MAP_HEIGHT 12, a block at y 10.6 gives 10.1 >
            // 10, so a triangle is drawn at row 10, 0.33 cells right of the block. The triangle's
            // size is its pixel size divided by 64, so a 64x64 texture fills one cell. The block
            // itself is still drawn at its true position below.
            if (actualBlock.getPositionY() - 0.5f > AbstractMapController.getMAP_HEIGHT() - 2) {
                triangle = Assets.returnTexture(Assets.ObjectTypes.GAME, "triangle");
                drawToMap(triangle, actualBlock.getPositionX() + 0.33f, AbstractMapController.getMAP_HEIGHT() - 2, triangle.getWidth() / 64f, triangle.getHeight() / 64f);
            }
            drawToMap(Assets.returnTexture(Assets.ObjectTypes.GAME, texture), actualBlock.getPositionX(), actualBlock.getPositionY(),
                    actualBlock.getWidth(), actualBlock.getHeight());

        }
    }
}
