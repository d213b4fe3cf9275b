/*
 * When a line of green blocks triggers, it calls addBlocksToPlayer on the opposite player's number
 * and flags the activator. Which side is which comes from this block's column. It then plays the
 * falling-block sound and adds a particle effect on each block of the line.
 */
package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.entities.Block;

import java.util.ArrayList;

/**
 * A special tile that adds blocks to the enemy player
 * @see AbstractMapController
 * @see AbstractActualPlaceable
 */
public class GreenBlock extends AbstractTwoPlayerBlock {

	public GreenBlock(int id, float positionX,
			float positionY, float positionZ, float width, float height,
			Block blockData, boolean isTwoPlayers) {
		super(id, positionX, positionY, positionZ, width, height, blockData,isTwoPlayers);
	}

	@Override
	protected void doSpecialCondition(ArrayList<ActualBlock> blocks) {
		// Column below 10 counts as player 1, so player 2 receives the blocks.
		if(getPositionX() < 10){
			MapController.addBlocksToPlayer(2);
			MapController.player1hasActivatedDoubleBlock = true;
		}
		else{
			MapController.addBlocksToPlayer(1);
			MapController.player2hasActivatedDoubleBlock = true;
		}
		Assets.sound(Assets.Sounds.FALLING_BLOCK);
		for(ActualBlock block: blocks){
			MapController.addParticleEffect("TwoPlayers/green",block.getPositionX(),block.getPositionY());
		}
	}

}
