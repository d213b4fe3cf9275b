/*
 * When a line of brown blocks triggers, it picks the columns of the opposite half, gives each
 * column an even chance, and queues one random occupied cell of each chosen column for
 * destruction. It also flags which player activated it and puts a particle effect on every block
 * of the line.
 */
package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.entities.Block;
import com.cysarix.ortilator.world.RandomSeed;

import java.util.ArrayList;

/**
 * A special tile that attacks enemy player as an "artillery" bombing
 * @see AbstractMapController
 * @see AbstractActualPlaceable
 */
public class BrownBlock extends AbstractTwoPlayerBlock {
	private ArrayList<ActualBlock> auxList = new ArrayList<ActualBlock>();
	public BrownBlock(int id, float positionX,
			float positionY, float positionZ, float width, float height,
			Block blockData, boolean isTwoPlayers) {
		super(id, positionX, positionY, positionZ, width, height, blockData,isTwoPlayers);
	}
	@Override
	protected void doSpecialCondition(ArrayList<ActualBlock> blocks) {
		int initX;
		int finalX;
		// Targets the columns of the other player's half
		if(getPositionX() < 10){
			// Math.floor(8.0)+2 is 10, so columns 10 through MAP_WIDTH inclusive are hit.
			initX = (int)Math.floor(8.0)+2;
			finalX = AbstractMapController.getMAP_WIDTH();
			MapController.player1hasActivatedArtillery = true;
		}
		else{
			initX = 1;
			// On this side the hit range is columns 1 through 8 inclusive.
			finalX = (int)Math.floor(8.0);
			MapController.player2hasActivatedArtillery = true;
		}
		Assets.sound(Assets.Sounds.EXPLOSION);
		for(int i=initX;i<=finalX;i++){
			// nextInt(10) gives 0 to 9, and five of those values pass, so each column has a 50%
			// chance.
			if(RandomSeed.getRan().nextInt(10)>=5)
				addBlockToDestroy(i);
		}
		for(ActualBlock block: blocks){
			MapController.addParticleEffect("TwoPlayers/brown",block.getPositionX(),block.getPositionY());
		}
	}
	// Picks a random block of the column to be destroyed
	private void addBlockToDestroy(int column){
		// The list is shared between calls, so it is cleared before each column's scan.
		auxList.clear();
		// Scans rows 1 to MAP_HEIGHT-1; an empty column adds nothing to the destroy list.
		for(int i=1;i<AbstractMapController.getMAP_HEIGHT();i++){
			if(MapController.getActualBlocks()[column][i] != null)
				auxList.add(MapController.getActualBlocks()[column][i]);
		}
		if(auxList.size() > 0)
			MapController.getDestroyBlocks().add(auxList.get(RandomSeed.getRan().nextInt(auxList.size())));
	}

}
