/*
 * Counts the resting blocks stacked right above this block and queues the block for destruction
 * once more than three sit on it.
 */
package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.entities.Block;

public class SandBlock extends ActualBlock {
	private int numberOfBlocksUpper;
	private final int MAX_NUMBER_OF_BLOCKS_UPPER = 3;
	
	public int getBlocksLeftToDestroy(){
		// The count only changes when checkSpecialProperties runs. For example, one block above
		// gives 3+1-1 = 3 left, and four above gives 0.
		return MAX_NUMBER_OF_BLOCKS_UPPER+1-numberOfBlocksUpper;
	}
	public SandBlock(int id, float positionX, float positionY, float positionZ,
			float width, float height, Block blockData){
		super(id, positionX, positionY, positionZ, width, height, blockData);
	}
	@Override
	public void checkSpecialProperties(){
		super.checkSpecialProperties();
		numberOfBlocksUpper = 0;
		int pos=1;
		ActualBlock actualBlock;
		// Counts the resting blocks stacked above until an empty or moving one
		actualBlock = MapController.getActualBlocks()[(int) getPositionX()][(int) getPositionY()+pos];
		// Stops at the first empty or moving cell, so a moving block is not counted.
		while(actualBlock != null && !actualBlock.isMoving()){
			pos++;
			actualBlock = MapController.getActualBlocks()[(int) getPositionX()][(int) getPositionY()+pos];
			numberOfBlocksUpper++;
		}
		// Four or more blocks above pass this test, e.g. a count of 4 > 3.
		if(numberOfBlocksUpper > MAX_NUMBER_OF_BLOCKS_UPPER){
			MapController.getDestroyBlocks().add(this);
		}
	}
}
