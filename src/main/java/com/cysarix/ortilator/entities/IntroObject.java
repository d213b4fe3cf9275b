package com.cysarix.ortilator.entities;

import com.badlogic.gdx.graphics.Texture;
import com.cysarix.ortilator.assets.Assets;

/**
 * An intro image that moves toward a target on each axis separately and plays its sound once, when
 * both axes have arrived.
 */
public class IntroObject{
	// An image to be placed on screen
	private Texture texture;
	private Assets.ObjectTypes textureType = Assets.ObjectTypes.INTRO;
	private String textureName;
	private float currentX;
	private float currentY;
	private boolean finishX = false;
	private boolean finishY = false;
	private float targetY;
	private float targetX;
	private boolean goingDown;
	private boolean goingRight;
	private float speedTickY;
	private float speedTickX;
	private Assets.Sounds sound;
	private boolean soundPlayed = false;
	// Sets the initial information for the intro object
	public IntroObject(Assets.ObjectTypes mainTextureType,String textureName,float currentX,float currentY,float targetY,float speedTickY,float targetX,float speedTickX,boolean goingDown,boolean goingRight, Assets.Sounds sound){
		// Must be set before initialize, because initialize loads the texture using textureType;
		// the other constructor keeps the INTRO default.
		this.textureType = mainTextureType;
		initialize(textureName,currentX,currentY,targetY,speedTickY,targetX,speedTickX,goingDown,goingRight,sound);
	}
	// Initializes the object copying all its values to the instance
	private void initialize(String textureName,float currentX,float currentY,float targetY,float speedTickY,float targetX,float speedTickX,boolean goingDown,boolean goingRight,Assets.Sounds sound){
		this.textureName=textureName;
		this.currentX = currentX;
		this.currentY = currentY;
		this.targetY = targetY;
		this.targetX = targetX;
		this.speedTickY = speedTickY;
		this.speedTickX = speedTickX;
		this.goingDown = goingDown;
		this.goingRight = goingRight;
		this.sound = sound;
		
		// An axis that starts on its target is finished at once and never moves; if both match,
		// isFinish is already true before the first update.
		if(targetX == currentX){
			finishX = true;
		}
		if(targetY == currentY){
			finishY = true;
		}
		loadTexture();
	}
	public IntroObject(String textureName,float currentX,float currentY,float targetY,float speedTickY,float targetX,float speedTickX,boolean goingDown,boolean goingRight, Assets.Sounds sound){
		initialize(textureName,currentX,currentY,targetY,speedTickY,targetX,speedTickX,goingDown,goingRight,sound);
	}
	// After a texture is assigned, loads it
	public void loadTexture(){
		texture = Assets.returnTexture(textureType,textureName);
	}
	// Updates the object positions depending on the transitions set for them
	public void update(){
		if(!finishY){
			if(goingDown){
				// If goingDown points away from targetY, this axis never moves and never finishes,
				// so isFinish stays false.
				if(targetY < currentY){
					// Move only if not at the end
					currentY -= speedTickY;
					// A step that overshoots is clamped to the target, for example currentY 10,
					// targetY 4, speed 4 goes 10, 6, 4.
					if(currentY <= targetY){
						currentY = targetY;
						finishY = true;
					}
				}
			}else{
				if(targetY > currentY){
					// Move only if not at the end
					currentY += speedTickY;
					if(currentY >= targetY){
						currentY = targetY;
						finishY = true;
					}
				}
			}
		}
		if(!finishX){
			if(goingRight){
				// Move only if not at the end
				if(targetX > currentX){
					currentX += speedTickX;
				}
				// Unlike Y, this check runs even without a step, so if goingRight points away from
				// targetX the axis snaps to the target on the first update.
				if(currentX >= targetX){
					currentX = targetX;
					finishX = true;
				}
			}else{
				// Move only if not at the end
				if(targetX < currentX){
					currentX -= speedTickX;
				}
				if(currentX <= targetX){
					currentX = targetX;
					finishX = true;
				}
			}
		}
		// Plays the sound only once, on the first update where both axes are finished, including
		// the first update of an object that was created already finished.
		if(sound!=null && !soundPlayed && isFinish()){
			soundPlayed = true;
			Assets.sound(sound);
		}
	}
	// Active getters
	public Texture getTexture(){
		return texture;
	}
	public boolean isFinish(){
		return finishX && finishY;
	}
	public float getCurrentX() {
		return currentX;
	}
	public float getCurrentY() {
		return currentY;
	}
}
