package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.DefinesAchievements;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.entities.Block;

import java.util.ArrayList;

/**
 * A horizontal run of three or more three-way stones is destroyed; vertical runs are not checked.
 */
public class ThreeWayStone extends ActualBlock {
	public ThreeWayStone(int id, float positionX, float positionY, float positionZ,float width, float height, Block blockData) {
        super(id, positionX, positionY, positionZ, width, height,blockData);
    }

	// Checks if there are at least three consecutive three way stones in a row to destroy them
	@Override
	public void checkSpecialProperties() {
		super.checkSpecialProperties();
		ArrayList<ActualBlock> aux = new ArrayList<ActualBlock>();
		int pos = -1;
		ActualBlock actualBlock;
		// Reset the list to cover here
		aux.add(this);
		// Check left side
		actualBlock = MapController.getActualBlocks()[(int) getPositionX()+pos][(int) getPositionY()];
		// Stops at the first empty, different or moving block
		while(actualBlock!=null && actualBlock.getBlockData().getBlockType() == Block.Type.THREE_WAY_STONE && !actualBlock.isMoving()){
			// Moving stones end the run, so a stone still sliding in is not counted yet.
			aux.add(actualBlock);
			pos--;
			actualBlock = MapController.getActualBlocks()[(int) getPositionX()+pos][(int) getPositionY()];
		}
		// With the same types and number, see right block
		pos = 1;
		actualBlock = MapController.getActualBlocks()[(int) getPositionX()+pos][(int) getPositionY()];
		while(actualBlock!=null && actualBlock.getBlockData().getBlockType() == Block.Type.THREE_WAY_STONE && !actualBlock.isMoving()){
			aux.add(actualBlock);
			pos++;
			actualBlock = MapController.getActualBlocks()[(int) getPositionX()+pos][(int) getPositionY()];
		}
		// If more or equal to 3 blocks are found, destroys all
		if(aux.size()>=3){
			// The queued run includes this stone.
			MapController.getDestroyBlocks().addAll(aux);
			// A run of five or more also unlocks the achievement, every time such a run is found.
			if(aux.size()>=5){
				OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_EXTENDED_PURPLE_DESTROYER);
			}
		}
		aux.clear();
	}

}
