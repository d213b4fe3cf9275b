/*
 * When the parent class finds a line of three or more unused blue blocks, this block's column
 * decides the sides: below column 10 it calls the player-2 effect and flags player 1, otherwise
 * the reverse. It then plays the freeze sound and puts a particle effect on every block in the
 * line.
 */
package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.entities.Block;

import java.util.ArrayList;

/**
 * A special tile that applies a freeze effect to the enemy player
 * @see AbstractMapController
 * @see AbstractActualPlaceable
 */
public class BlueBlock extends AbstractTwoPlayerBlock {
	private ArrayList<ActualBlock> auxList = new ArrayList<ActualBlock>();
	public BlueBlock(int id, float positionX,
			float positionY, float positionZ, float width, float height,
			Block blockData, boolean isTwoPlayers) {
		super(id, positionX, positionY, positionZ, width, height, blockData,isTwoPlayers);
	}
	@Override
	protected void doSpecialCondition(ArrayList<ActualBlock> blocks) {
		// The column of the block that ran the check, not of the whole line, decides which player
		// activated the effect.
		if(getPositionX() < 10){
			MapController.setRetardEffectMassDestructionPlayer2();
			MapController.player1hasActivatedFreeze = true;
		}
		else{
			MapController.setRetardEffectMassDestructionPlayer1();
			MapController.player2hasActivatedFreeze = true;
		}
		Assets.sound(Assets.Sounds.FREEZE);
		for(ActualBlock block: blocks){
			MapController.addParticleEffect("TwoPlayers/blue",block.getPositionX(),block.getPositionY());
		}
	}

}
