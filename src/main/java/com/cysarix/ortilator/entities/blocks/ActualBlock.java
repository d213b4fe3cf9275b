package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.Defines;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.PlayerController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.entities.AbstractActualPlaceable;
import com.cysarix.ortilator.entities.Block;
import com.cysarix.ortilator.world.loaders.BlockLoader;

/**
 * The main entity that defines a block looking for its general behaviour. Many of its defintion is on
 * AbstractActualPlaceable
 * @see AbstractActualPlaceable
 */
public class ActualBlock extends AbstractActualPlaceable {
	// The block data has the necessary data to define a block with behaviours
	private Block blockData;
	public Block getBlockData() {
		return blockData;
	}
	
	/**
	 * The player who started the latest push or pull; it is stopped as well if this block's move
	 * is rolled back.
	 */
	private PlayerController latestPlayer;

	/**
	 * When true, onAnimationCheck skips checkSpecialProperties for this block.
	 */
	protected boolean deactivatedEffect = false;
	public boolean isDeactivatedEffect(){
		return deactivatedEffect;
	}
    public ActualBlock(int id, float positionX, float positionY, float positionZ,float width, float height, Block blockData) {
        super(id, positionX, positionY, positionZ, width, height,blockData.getTexture());
        this.blockData=blockData;
        currentMovementType = MovementType.NONE;
    }
    private boolean changing = false;
    /**
     * Claims the target cell in the map grid as soon as the block crosses out of its tile. This
     * only happens if the origin cell still holds this block (same id). Returns true when the
     * target is occupied, so the caller rolls back.
     */
    private boolean tileChanged(){
		// Change the block affected and check if exists in the borders
		if(currentMovementType == MovementType.FELL){
			// Check correct piece
			if(MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY] != null && MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY].getId() == this.id){
				if(MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY-1] != null)
					return true;
				
				// For FELL the target is the row below latestCompleteY; for PUSH it is the column
				// at latestCompleteX plus currentXToGo.
				MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY-1] = this;
			}
		}
		if(currentMovementType == MovementType.PUSH){
			// Check correct piece
			if(MapController.getActualBlocks()[(int)latestCompleteX][(int)getPositionY()] != null && MapController.getActualBlocks()[(int)latestCompleteX][(int)getPositionY()].getId() == this.id){
				if(MapController.getActualBlocks()[(int)latestCompleteX + currentXToGo][(int)getPositionY()] != null)
					return true;
				
				MapController.getActualBlocks()[(int)latestCompleteX + currentXToGo][(int)getPositionY()] = this;
			}
		}
		// Set even when no cell was claimed, so only one claim is tried per move; onAnimationCheck
		// clears it.
		changing = true;
		return false;
    }
    public void setMoving(PlayerController latestPlayer,MovementType newMovementType,int xToGo){
    	this.latestPlayer = latestPlayer;
    	super.setMoving(newMovementType,xToGo);
    }
	/**
	 * Depending of the movement type, the actual delta time is used to make it change to an exact time every delta
	 * and base it on the normal time it should do that movement
	 */
	@Override
	protected void moveByMovementType() {
		switch(currentMovementType){
			case NORMAL:
				// The offset is the fraction of the move's duration elapsed, times the distance.
				// JUMP_DOWN and FELL use 0.195, so at 0.0975 the block is half a tile down.
				moveBlock(currentXToGo * (movementTime/MapController.movementTime),0);
				break;
			case JUMP_DOWN:
				moveBlock(currentXToGo * (movementTime/Defines.JUMP_BASE_TIME),-1 * (movementTime/Defines.JUMP_BASE_TIME));
				break;
			case FELL:
				moveBlock(0,-1 * (movementTime/Defines.JUMP_BASE_TIME));
				break;
			case PUSH:
				moveBlock(currentXToGo * (movementTime/MapController.movementPushTime),0);
				break;
			case PULL:
				moveBlock(currentXToGo * (movementTime/MapController.movementPushTime),0);
				break;
			default:
				break;
		}
	}
	/**
	 * Moves the block by set amounts in both axis
	 * @param movementX the amount to move in X coord (can be 0) on float
	 * @param movementY the amount to move in Y coord (can be 0) on float
	 */
	private void moveBlock(float movementX,float movementY){
		boolean rollBackDueToPerfectTiming = false;
		// The position is always rebuilt from the last completed tile plus the offset, not added
		// step by step, so per-frame offsets do not accumulate.
		setPosition(latestCompleteX + movementX,latestCompleteY+movementY);
		// if not changed, check tiles
		if(!changing){
			// Check if moved tile that should be notify
			if(movementY > 0){
				if(getPositionY() > latestCompleteY){
					rollBackDueToPerfectTiming = tileChanged();
					}
			}else if(getPositionY() < latestCompleteY){
				rollBackDueToPerfectTiming = tileChanged();
			}
			if(movementX > 0){
				if(getPositionX() > latestCompleteX){
					rollBackDueToPerfectTiming = tileChanged();
					}
			}else if(getPositionX() < latestCompleteX){
				rollBackDueToPerfectTiming = tileChanged();
			}
		}
		// Roll back and stop when the target tile is occupied
		if(rollBackDueToPerfectTiming){
			// stop in the complete last value
			setPosition(latestCompleteX,latestCompleteY);
			// Only push and pull have a player moving with the block.
			if((currentMovementType == MovementType.PULL || currentMovementType == MovementType.PUSH) && latestPlayer != null)
				latestPlayer.rollBackStop();
			// Stop the movement
			latestMovementType = currentMovementType;
            // latestMovementType keeps the interrupted movement so later checks know a fall was
            // cut short.
            stopMovement();
		}
	}
	/**
	 * Plays the sound for the given sound type
	 */
	@Override
	protected void checkSound(SoundType soundType) {
		// Only the end of a fall makes a sound; other sound types are silent.
		switch(soundType){
		case FELL_STOP:
			Assets.sound(Assets.Sounds.FALLING_BLOCK);
			break;
		}
	}
	/**
	 * Checks if the movement time reached the time of the current movement type
	 */
	@Override
	protected boolean checkMovementTimeType() {
		// These durations must match the divisors in moveByMovementType, or the move would end
		// before or after the block covers a full tile.
		switch(currentMovementType){
		case NORMAL:
			return movementTime >= MapController.movementTime;
		case JUMP_DOWN:
			return movementTime >= Defines.JUMP_BASE_TIME;
		case FELL:
			return movementTime >= Defines.JUMP_BASE_TIME;
		case PUSH:
			return movementTime >= MapController.movementPushTime;
		case PULL:
			return movementTime >= MapController.movementPushTime;
		}
		// Do not move if none
		return true;
	}
	/**
	 * On change of MovementType adds this block to the array of blocks moving
	 */
	@Override
	protected void changeAnimation() {
		// The contains check keeps a block from being added to the moving list twice.
		if(currentMovementType != MovementType.NONE && !MapController.getAuxMoving().contains(this)){
		    MapController.addMoving(this);
		}
		
	}
	/**
	 *  Frees the previous tiles, checks falls around them and special cases once the movement ends
	 */
	@Override
	protected void onAnimationCheck() {
		if(currentMovementType == MovementType.NONE){
			MapController.removeMoving(this);
		}
		// After an interrupted fall, frees the row above if the block there is at rest, then
		// rechecks falls for blocks and both players into that cell. The row bound is checked
		// first so the index stays within the map height.
		if(latestMovementType==MovementType.FELL && latestCompleteY+1 < AbstractMapController.getMAP_HEIGHT()+1 && MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY+1] != null && MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY+1].getCurrentMovementType() == MovementType.NONE){
			MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY+1] = null;
			MapController.checkIfBlockShouldFall((int)getPositionX(),(int)latestCompleteY+1);
			MapController.checkIfPlayerShouldFall(MapController.getPlayerController(1),(int)getPositionX(),(int)latestCompleteY+1);
			MapController.checkIfPlayerShouldFall(MapController.getPlayerController(2),(int)getPositionX(),(int)latestCompleteY+1);
		}
		
		// While falling, frees the origin row above only if it still holds this block.
		if(currentMovementType == MovementType.FELL && latestCompleteY+1 < AbstractMapController.getMAP_HEIGHT()+1 && MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY+1] != null && MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY+1].getId() == id){
			MapController.getActualBlocks()[(int)getPositionX()][(int)latestCompleteY+1] = null;
			MapController.checkIfPlayerShouldFall(MapController.getPlayerController(1),(int)getPositionX(),(int)latestCompleteY+1);
			MapController.checkIfPlayerShouldFall(MapController.getPlayerController(2),(int)getPositionX(),(int)latestCompleteY+1);
			MapController.checkIfBlockShouldFall((int)getPositionX(),(int)latestCompleteY+1);
		}
		// latestCompleteX is already the new column here; for example, moving from 4 to 5 with
		// xToGo 1 frees column 4. currentXToGo is reset so this runs only once.
		if(currentMovementType != MovementType.FELL && currentXToGo != 0 && MapController.getActualBlocks()[(int)latestCompleteX - currentXToGo][(int)getPositionY()] != null && MapController.getActualBlocks()[(int)latestCompleteX - currentXToGo][(int)getPositionY()].getId()== id){
			MapController.getActualBlocks()[(int)latestCompleteX - currentXToGo][(int)getPositionY()] = null;
			MapController.checkIfPlayerShouldFall(MapController.getPlayerController(1),(int)latestCompleteX - currentXToGo,(int)getPositionY());
			MapController.checkIfPlayerShouldFall(MapController.getPlayerController(2),(int)latestCompleteX - currentXToGo,(int)getPositionY());
			MapController.checkIfBlockShouldFall((int)latestCompleteX-currentXToGo,(int)getPositionY());
			currentXToGo = 0;
		}
		// Checks for special blocks only when extended
		if(currentMovementType ==  MovementType.NONE && MapController.getGameType() == NewGameMenuController.Type.EXTENDED){
			// Sand and wood blocks are skipped here
			if(getBlockData().getBlockType() != Block.Type.SAND && getBlockData().getBlockType() != Block.Type.WOOD && !deactivatedEffect){
				checkSpecialProperties();
			}
			// Runs for every block type, including sand and wood, whenever the block is at rest in
			// EXTENDED.
			MapController.checkForSpecialTiles(getPositionX());
		}
		// Clears the claim flag so the next move can claim a tile again.
		changing = false;
	}
	/**
	 * Checks for special properties for the block to do in case of a special tile
	 */
	public void checkSpecialProperties(){
		
		
	}
	
	/**
	 * Change's texture to white stone
	 */
	public void changeToWhiteStone(){
		// Relies on entry 6 of BlockLoader.allBlocks being the white stone. Only the texture
		// changes; the block type stays the same, which is why two-player scans rely on the used
		// flag.
		super.setTexture(BlockLoader.allBlocks.get(6).getTexture());
	}
}
