/*
 * Player entity that moves over the block map one movement at a time. The base class runs the
 * movement cycle, and this class supplies its steps. checkMovementTimeType decides when the
 * elapsed movementTime ends the current movement type. moveByMovementType places the player at a
 * fraction of a one-cell step from the last completed position. changeAnimation picks the
 * character animation, and onAnimationCheck applies block effects: push, pull, placing a block
 * after a jump, or queueing a hit block for destruction. Gadget uses are counted down from
 * numGadgets, and the stored controller object decides between keyboard and game-controller input.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.controllers.Controller;
import com.cysarix.ortilator.Defines;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.entities.AbstractActualPlaceable;
import com.cysarix.ortilator.entities.ICharacter;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.world.loaders.BlockLoader;
import com.cysarix.ortilator.world.loaders.GadgetLoader;

/**
 * A player into the game.
 *
 */
public class PlayerController extends AbstractActualPlaceable {

    private IGadget gadget;
    /**
     * Remaining gadget uses. useEquippedGadget lowers this only when the gadget accepts the use,
     * and does nothing once it is 0.
     */
    private int numGadgets;
    private ICharacter character;
    private int numPlayer;
    /**
     * Assigned input device. Anything that is not a libGDX Controller, null included, counts as
     * keyboard in isControllerKeyboard. onAnimationCheck also passes whether it is non-null when a
     * block is inserted.
     */
    private Object controllerNameTwoPlayers;

    /**
     * Player constructor.
     *
     * @param x The position in the x axis
     * @param y The position in the y axis
     * @param gadget The gadget the player is equipped with
     * @param character The animations of the character
     * @param numGadgets The number of gadgets the player is equipped with
     * @param numPlayer 1/2
     */
    public PlayerController(final int x, final int y, final IGadget gadget, final ICharacter character, final int numGadgets, final int numPlayer, final Object controllerNameTwoPlayers) {

        super(numPlayer, x, y, 1f, 1f, 1f, "player");

        // Signed horizontal step that every horizontal move multiplies in; it starts as one cell
        // to the right.
        this.currentXToGo = 1;
        this.gadget = gadget;
        this.numGadgets = numGadgets;
        this.character = character;
        // The character starts on its idle animation, so drawPlayer has a frame to draw before any
        // movement.
        this.character.setCurrentAnimation("idle");
        this.numPlayer = numPlayer;
        this.controllerNameTwoPlayers = controllerNameTwoPlayers;
    }

    /**
     * Player constructor.
     * @param numPlayer 1/2
     */
    public PlayerController(final int numPlayer) {
        // This constructor leaves gadget, character and controller null and numGadgets at 0. As a
        // result, useEquippedGadget has no effect and isControllerKeyboard returns true.
        super(numPlayer, -50f, 1f, 1f, 1f, 1f, "player");
        this.numPlayer = numPlayer;
    }

    public Object getControllerNameTwoPlayers() {
        return this.controllerNameTwoPlayers;
    }

    public void setControllerNameTwoPlayers(final Object controllerNameTwoPlayers) {
        this.controllerNameTwoPlayers = controllerNameTwoPlayers;
    }

    public boolean isControllerKeyboard() {
        if (!(this.controllerNameTwoPlayers instanceof Controller)) {
            return true;
        }
        return false;
    }

    public int getNumPlayer() {
        return this.numPlayer;
    }

    public void setTutoGadet() {
        // Swaps in entry 1 of GadgetLoader.allGadgets as the gadget and leaves numGadgets
        // unchanged.
        this.gadget = GadgetLoader.allGadgets.get(1);
    }

    public int getNumGadgets() {
        return this.numGadgets;
    }

    @Override
    protected void checkSound(SoundType soundType) {
        // Only PUSH_PULL plays a sound; every other sound type is ignored here.
        switch (soundType) {
            case PUSH_PULL:
                Assets.sound(Assets.Sounds.PUSH_PULL_BLOCK);
                break;
        }
    }

    @Override
    protected boolean checkMovementTimeType() {
        // A movement is done once its elapsed time reaches its duration. JUMP_FOR_BLOCK and FELL
        // use the fixed JUMP_BASE_TIME, the push-like types use movementPushTime, and any other
        // type counts as finished at once.
        switch (this.currentMovementType) {
            case NORMAL:
                return this.movementTime >= MapController.movementTime;
            case JUMP_UP:
                return this.movementTime >= MapController.movementTime;
            case JUMP_FOR_BLOCK:
                return this.movementTime >= Defines.JUMP_BASE_TIME;
            case HIT_BLOCK:
                return this.movementTime >= MapController.movementPushTime;
            case JUMP_DOWN:
                return this.movementTime >= MapController.movementTime;
            case FELL:
                return this.movementTime >= Defines.JUMP_BASE_TIME;
            case PUSH:
                return this.movementTime >= MapController.movementPushTime;
            case PULL:
                return this.movementTime >= MapController.movementPushTime;
            default:
                return true;
        }
    }

    @Override
    protected void moveByMovementType() {
        // HIT_BLOCK and NONE have no case, so the player does not move while they run.
        switch (this.currentMovementType) {
            case NORMAL:
                // Progress is movementTime divided by the duration. Halfway through a NORMAL move
                // with currentXToGo 1, the player sits 0.5 cells right of latestCompleteX.
                movePlayer(this.currentXToGo * (this.movementTime / MapController.movementTime), 0f);
                break;
            case JUMP_UP:
                // Both axes use the same fraction, so the jump runs diagonally and ends one cell
                // up and one step across.
                movePlayer(this.currentXToGo * (this.movementTime / MapController.movementTime),
                        1.f * (this.movementTime / MapController.movementTime));
                break;
            case JUMP_FOR_BLOCK:
                // Rises straight up one cell over JUMP_BASE_TIME, with no horizontal change.
                movePlayer(0.f, 1.f * (this.movementTime / Defines.JUMP_BASE_TIME));
                break;
            case JUMP_DOWN:
                movePlayer(this.currentXToGo * (this.movementTime / MapController.movementTime),
                        -1.f * (this.movementTime / MapController.movementTime));
                break;
            case FELL:
                // Drops straight down one cell over JUMP_BASE_TIME.
                movePlayer(0f, -1.f * (this.movementTime / Defines.JUMP_BASE_TIME));
                break;
            case PUSH:
                movePlayer(this.currentXToGo * (this.movementTime / MapController.movementPushTime), 0f);
                break;
            case PULL:
                movePlayer(this.currentXToGo * (this.movementTime / MapController.movementPushTime), 0f);
                break;
        }
    }

    /**
     * Offsets are added to latestCompleteX/Y, not to the current position, so frames do not add
     * up. When movementTime equals the duration, the player lands exactly on the next cell.
     */
    private void movePlayer(final float movementX, final float movementY) {
        // really COUNT ONLY FROM THE LATEST COMPLETE POSITION
        this.setPosition(this.latestCompleteX + movementX, this.latestCompleteY + movementY);
    }

    @Override
    protected void changeAnimation() {
        // HIT_BLOCK reuses the "push" animation, and NORMAL, JUMP_UP and JUMP_DOWN share "moving".
        switch (this.currentMovementType) {
            case NORMAL:
                this.character.setCurrentAnimation("moving");
                break;
            case JUMP_UP:
                this.character.setCurrentAnimation("moving");
                break;
            case JUMP_FOR_BLOCK:
                this.character.setCurrentAnimation("jump");
                break;
            case HIT_BLOCK:
                this.character.setCurrentAnimation("push");
                break;
            case JUMP_DOWN:
                this.character.setCurrentAnimation("moving");
                break;
            case FELL:
                this.character.setCurrentAnimation("fall");
                break;
            case PUSH:
                this.character.setCurrentAnimation("push");
                break;
            case PULL:
                this.character.setCurrentAnimation("pull");
                break;
            case NONE:
                this.character.setCurrentAnimation("idle");
                break;
        }

        // drawPlayer picks frames by this time, so resetting it to 0 starts the chosen animation
        // at its first key frame.
        this.character.setTimeAnimation(0);
    }

    @Override
    protected void onAnimationCheck() {
        switch (this.currentMovementType) {
            case PUSH:
                // The block one cell ahead in the currentXToGo direction, on the row of the last
                // completed position, is set moving with the player. For example, a player at x 4
                // with currentXToGo 1 pushes the block at column 5.
                MapController.getActualBlocks()[(int) this.getPositionX() + this.currentXToGo][(int) latestCompleteY]
                        .setMoving(this, AbstractActualPlaceable.MovementType.PUSH, this.currentXToGo);
                break;
            case PULL:
                // Pull takes the block behind the player (x minus currentXToGo) and moves it in
                // the player's direction, also as a PUSH movement. For example, x 4 with
                // currentXToGo 1 moves the block at column 3 to the right.
                MapController.getActualBlocks()[(int) this.getPositionX() - this.currentXToGo][(int) latestCompleteY]
                        .setMoving(this, AbstractActualPlaceable.MovementType.PUSH, this.currentXToGo);
                break;
            case NONE:
                // With no movement active, the last finished movement decides the follow-up. After
                // JUMP_FOR_BLOCK, block 100 of BlockLoader is inserted below the player. After
                // HIT_BLOCK, the block in front is queued for destruction.
                switch (this.latestMovementType) {
                    case JUMP_FOR_BLOCK:
                        MapController.insertBlockFromPlayer(this, MapController.BlockPlacementFromPlayer.BELOW,
                                BlockLoader.allBlocks.get(100), controllerNameTwoPlayers != null);
                        break;
                    case HIT_BLOCK:
                        final ActualBlock actualBlock = MapController.getBlockInFrontOfUser(this);
                        // The contains check stops the same block from being queued twice when
                        // this runs again.
                        if (actualBlock != null && !MapController.getDestroyBlocks().contains(actualBlock)) {
                            MapController.getDestroyBlocks().add(MapController.getBlockInFrontOfUser(this));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Uses the equipped gadget, if possible.
     */
    public void useEquippedGadget() {
        if (this.gadget != null && this.numGadgets > 0) {
            // A use is spent only when the gadget accepts it; numGadgets drops by one and then
            // onUse runs.
            if (this.gadget.isValidToUse(this)) {
                this.numGadgets--;
                this.gadget.onUse(this);
            }
        }
    }

    public void rollBackStop() {
        // Public entry to the base class's stopMovement.
        this.stopMovement();
    }

    public ICharacter getCharacter() {
        return character;
    }

    public IGadget getGadget() {
        return gadget;
    }
}
