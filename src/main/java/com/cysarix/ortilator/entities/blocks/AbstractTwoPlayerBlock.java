package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.entities.Block;

import java.util.ArrayList;

/**
 * This is an abstract class that fills the main data for the 2 player modifiers of this mode
 */
public abstract class AbstractTwoPlayerBlock extends ActualBlock {
	/**
	 * Only ever set to true here, so a block that has triggered is skipped by later scans and
	 * never triggers again.
	 */
	private boolean used = false;
	public boolean isUsed() {
		return used;
	}
	public void setUsed(){
		used = true;
	}
	public AbstractTwoPlayerBlock(int id, float positionX,
			float positionY, float positionZ, float width, float height,
			Block blockData,boolean isTwoPlayers) {
		super(id, positionX, positionY, positionZ, width, height, blockData);
		// Without two players the effect stays off for the life of this block.
		if(!isTwoPlayers){
			deactivatedEffect = true;
		}
	}

	/**
	 * Looks for a horizontal line, or else a line going down, of at least 3 unused blocks of this type
	 * and triggers the special condition on them
	 */
	@Override
	public void checkSpecialProperties(){
		if(!deactivatedEffect && !isUsed()){
			super.checkSpecialProperties();
			ArrayList<ActualBlock> aux = new ArrayList<ActualBlock>();
			// Scans left, then right, from this block. The cast further down is only reached after
			// the block type matches, so every block of this type is assumed to be an
			// AbstractTwoPlayerBlock.
			int pos = -1;
			ActualBlock actualBlock;
			// Reset the list to cover here
			aux.add(this);
			// Check left side
			actualBlock = MapController.getActualBlocks()[(int) getPositionX()+pos][(int) getPositionY()];
			// Stops at the first empty, different, moving or used block
			while(actualBlock!=null && actualBlock.getBlockData().getBlockType() == getBlockData().getBlockType() &&
					!actualBlock.isMoving() && !((AbstractTwoPlayerBlock)actualBlock).isUsed()){
				aux.add(actualBlock);
				pos--;
				actualBlock = MapController.getActualBlocks()[(int) getPositionX()+pos][(int) getPositionY()];
			}
			// With the same types and number, see right block
			pos = 1;
			actualBlock = MapController.getActualBlocks()[(int) getPositionX()+pos][(int) getPositionY()];
			while(actualBlock!=null && actualBlock.getBlockData().getBlockType() == getBlockData().getBlockType() &&
					!actualBlock.isMoving() && !((AbstractTwoPlayerBlock)actualBlock).isUsed()){
				aux.add(actualBlock);
				pos++;
				actualBlock = MapController.getActualBlocks()[(int) getPositionX()+pos][(int) getPositionY()];
			}
			// If more or equal to 3 blocks are found, triggers the effect and turns them into white stone
			if(aux.size() >= 3){
				// The horizontal run is checked first; for example, this block plus one on each
				// side makes three and triggers.
				doSpecialCondition(aux);
				for(ActualBlock block: aux){
					((AbstractTwoPlayerBlock)block).setUsed();
					block.changeToWhiteStone();
				}
				// Returns so the same block cannot also trigger a vertical run in this check.
				return;
			}
			aux.clear();
			aux.add(this);
			pos = 1;
			// Only blocks below are scanned, so a vertical run is found from its top block.
			actualBlock = MapController.getActualBlocks()[(int) getPositionX()][(int) getPositionY()-pos];
			// Check the blocks below
			while(actualBlock!=null && actualBlock.getBlockData().getBlockType() == getBlockData().getBlockType() &&
					!actualBlock.isMoving() && !((AbstractTwoPlayerBlock)actualBlock).isUsed()){
				aux.add(actualBlock);
				pos++;
				actualBlock = MapController.getActualBlocks()[(int) getPositionX()][(int) getPositionY()-pos];
			}
			// If more or equal to 3 blocks are found, triggers the effect and turns them into white stone
			if(aux.size() >= 3){
				doSpecialCondition(aux);
				for(ActualBlock block: aux){
					((AbstractTwoPlayerBlock)block).setUsed();
					block.changeToWhiteStone();
				}
			}
		}
	}
	
	/**
	 * Receives the whole run, which includes this block and always has at least three entries.
	 */
	protected abstract void doSpecialCondition(ArrayList<ActualBlock> blocks);
}
