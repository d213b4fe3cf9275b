/*
 * Marks a wood block for destruction when a block of another type sits over it and is not moving,
 * after the checks inherited from ActualBlock.
 */
package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.entities.Block;

public class WoodBlock extends ActualBlock {

    public WoodBlock(int id, float positionX, float positionY, float positionZ, float sizeX, float sizeY, Block block) {
        super(id, positionX, positionY, positionZ, sizeX, sizeY, block);
    }

    @Override
    public void checkSpecialProperties() {
        super.checkSpecialProperties();
        // Positions are truncated to grid indices, so a block at (3.6, 4.0) looks at cell [3][5].
        final ActualBlock blockFound = MapController.getActualBlocks()[(int) this.getPositionX()][(int) this.getPositionY() + 1]; //ABOVE
        if (blockFound != null && ! blockFound.isMoving() && blockFound.getBlockData().getBlockType() != Block.Type.WOOD) {
            MapController.getDestroyBlocks().add(this);
        }
    }
}
