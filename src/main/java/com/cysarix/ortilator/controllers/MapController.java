/*
 * Keeps the state of one match's block grid in static fields: a map from block id to block, and a
 * grid indexed [column][row]. addBlock adds a block to both, and destroyAction removes it from
 * both. A block placed by a player goes through insertBlockFromPlayer: returnNewBlock builds the
 * subtype, addBlock registers it, and checkIfBlockShouldFall then tests the cell beneath it.
 * Removal has two steps: deleteRow queues blocks into destroyBlocks, and destroyAction later
 * clears their cells, shows explosions and makes blocks and players above them fall. reinitialize
 * must run before any grid access, because the grid array is created there.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.entities.AbstractActualPlaceable;
import com.cysarix.ortilator.entities.Block;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.entities.blocks.BlueBlock;
import com.cysarix.ortilator.entities.blocks.BrownBlock;
import com.cysarix.ortilator.entities.blocks.GreenBlock;
import com.cysarix.ortilator.entities.blocks.SandBlock;
import com.cysarix.ortilator.entities.blocks.ThreeWayStone;
import com.cysarix.ortilator.entities.blocks.WoodBlock;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.BlockLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MapController {

    /**
     * Where insertBlockFromPlayer puts the new block relative to the player's cell: one row below,
     * or one column to the left or right in the same row.
     */
    public enum BlockPlacementFromPlayer {
        BELOW, LEFT, RIGHT
    }

    /**
     * Every registered block keyed by its id; addBlock inserts here and into actualBlocks
     * together, and destroyAction removes from both.
     */
    private static HashMap<Integer, ActualBlock> blocks = new HashMap<Integer, ActualBlock>();
    /**
     * Grid indexed [column][row], sized in reinitialize to map width plus 2 by map height plus 1,
     * which leaves an index on each side of columns 1..width and a row 0 below row 1; it is null
     * until reinitialize runs.
     */
    private static ActualBlock[][] actualBlocks;

    /**
     * Block types whose special properties checkForSpecialTiles re-runs; resetSpecialBlocks
     * rebuilds it from the loaded block data.
     */
    private static ArrayList<Block.Type> additionalChecks = new ArrayList<>();
    /**
     * Effects that addParticleEffect has started; entries leave only through removeParticleEffect
     * or reinitialize.
     */
    private static ArrayList<ParticleEffect> particleEffects = new ArrayList<ParticleEffect>();

    /**
     * Last id handed out; getAndSetIdCounter increments before returning, so the first id after a
     * reset is 10001.
     */
    private static int idCounter = 10000;

    private static ArrayList<ActualBlock> aux = new ArrayList<ActualBlock>();
    /**
     * Blocks registered through addMoving; destroyAction also drops destroyed blocks from it.
     */
    private static ArrayList<ActualBlock> auxMoving = new ArrayList<ActualBlock>();
    /**
     * Queue filled by deleteRow and emptied by destroyAction.
     */
    private static ArrayList<ActualBlock> destroyBlocks = new ArrayList<ActualBlock>();

    /**
     * Per-player extra block counts: addBlocksToPlayer adds two at a time and removeExtraBlock
     * takes away one.
     */
    private static int extraBlocksPlayer1 = 0;
    private static int extraBlocksPlayer2 = 0;

    public static float movementPushTime;
    public static float movementTime;

    /**
     * Counts only the blocks that addBlock receives as falling ones; reinitialize sets it back to
     * 0.
     */
    private static long numberOfCreatedBlocks;

    private static PlayerController playerController;
    private static PlayerController playerController2;
    /**
     * Per-player flags raised by the set methods and consumed by the readAndReset methods;
     * reinitialize clears them.
     */
    private static boolean retardEffectMassDestructionPlayer1;
    private static boolean retardEffectMassDestructionPlayer2;
    /**
     * Public per-player flags written outside this class; reinitialize leaves them as they are.
     */
    public static boolean player1hasActivatedFreeze;
    public static boolean player2hasActivatedFreeze;
    public static boolean player1hasActivatedDoubleBlock;
    public static boolean player2hasActivatedDoubleBlock;
    public static boolean player1hasActivatedArtillery;
    public static boolean player2hasActivatedArtillery;

    public static boolean isRetardEffectMassDestructionPlayer1() {
        return retardEffectMassDestructionPlayer1;
    }

    public static boolean isRetardEffectMassDestructionPlayer2() {
        return retardEffectMassDestructionPlayer2;
    }

    /**
     * Returns the flag and clears it in the same call, so each raise of the flag is seen as true
     * by at most one reader.
     */
    public static boolean readAndResetRetardEffectMassDestructionPlayer1() {
        boolean original = retardEffectMassDestructionPlayer1;
        retardEffectMassDestructionPlayer1 = false;
        return original;
    }

    public static boolean readAndResetRetardEffectMassDestructionPlayer2() {
        boolean original = retardEffectMassDestructionPlayer2;
        retardEffectMassDestructionPlayer2 = false;
        return original;
    }

    public static void setRetardEffectMassDestructionPlayer1() {
        MapController.retardEffectMassDestructionPlayer1 = true;
    }

    public static void setRetardEffectMassDestructionPlayer2() {
        MapController.retardEffectMassDestructionPlayer2 = true;
    }

    public static int getExtraBlocksPlayer1() {
        return extraBlocksPlayer1;
    }

    public static int getExtraBlocksPlayer2() {
        return extraBlocksPlayer2;
    }

    /**
     * Any number other than 1 is treated as player 2.
     */
    public static void removeExtraBlock(int numPlayer) {
        if (numPlayer == 1) {
            extraBlocksPlayer1--;
        } else {
            extraBlocksPlayer2--;
        }
    }

    /**
     * Unlike removeExtraBlock, only 1 and 2 are matched here; any other number gives null.
     */
    public static PlayerController getPlayerController(int numPlayer) {
        if (numPlayer == 1) {
            return playerController;
        } else if (numPlayer == 2) {
            return playerController2;
        } else {
            return null;
        }
    }

    public static void setGameType(NewGameMenuController.Type gameType) {
        MapController.gameType = gameType;
    }

    private static NewGameMenuController.Type gameType;

    public static NewGameMenuController.Type getGameType() {
        return gameType;
    }

    /**
     * Increments and then wraps, so the returned ids stay within 10000..999999. For example, a
     * counter at 999999 becomes 1000000, goes past the limit and is reset, so 10000 is returned;
     * after that, earlier ids are handed out again.
     */
    public static int getAndSetIdCounter() {
        idCounter++;
        if (idCounter > 999999) {
            idCounter = 10000;
        }
        return idCounter;
    }

    /**
     * Stores the block under its id and in the grid cell at its truncated position, overwriting
     * whatever that cell held. A falling block is marked FELL, gets a movement check and is
     * counted as created; any other block has its special properties checked unless its effect is
     * deactivated.
     */
    public static void addBlock(ActualBlock actualBlockToAdd, boolean fallingOne) {
        getBlocks().put(actualBlockToAdd.getId(), actualBlockToAdd);
        // Float positions are truncated, so a block at 3.0, 5.0 lands in [3][5].
        getActualBlocks()[(int) actualBlockToAdd.getPositionX()][(int) actualBlockToAdd.getPositionY()] = getBlocks().get(
                actualBlockToAdd.getId());

        if (fallingOne) {
            getBlocks().get(actualBlockToAdd.getId()).setMoving(AbstractActualPlaceable.MovementType.FELL);
            getBlocks().get(actualBlockToAdd.getId()).checkMovement();
            addtNumberOfCreatedBlocks();
        } else if (!actualBlockToAdd.isDeactivatedEffect()) {
            actualBlockToAdd.checkSpecialProperties();
        }
    }

    public static void addMoving(ActualBlock actualBlock) {
        auxMoving.add(actualBlock);
    }

    public static void removeMoving(ActualBlock actualBlock) {
        auxMoving.remove(actualBlock);
    }

    public static ArrayList<ActualBlock> getAuxMoving() {
        return auxMoving;
    }

    /**
     * Queues only the row-1 block of each column 1..width, and only when that block is still and
     * its column holds at least maxY - 2 blocks that are not moving. For example, with maxY 12 a
     * column of 10 resting blocks qualifies. Nothing leaves the grid until destroyAction runs.
     */
    public static void deleteRow(int maxY) {
        for (int col = 1; col < AbstractMapController.getMAP_WIDTH() + 1; col++) {
            if (actualBlocks[col][1] != null && !actualBlocks[col][1].isMoving() && getLengthNotMoving(actualBlocks[col]) >= maxY - 2) {
                destroyBlocks.add(actualBlocks[col][1]);
            }
        }
    }

    /**
     * Same test over columns firstBlock up to but not including latestBlock, so one range of the
     * grid can be checked on its own.
     */
    public static void deleteRow(int maxY, int firstBlock, int latestBlock) {
        for (int col = firstBlock; col < latestBlock; col++) {
            if (actualBlocks[col][1] != null && !actualBlocks[col][1].isMoving() && getLengthNotMoving(actualBlocks[col]) >= maxY - 2) {
                destroyBlocks.add(actualBlocks[col][1]);
            }
        }
    }

    /**
     * Counts every non-null, non-moving cell in the column wherever it sits, so a gap in the
     * column does not stop the count.
     */
    public static int getLengthNotMoving(ActualBlock[] arr) {
        int count = 0;
        for (ActualBlock el : arr) {
            if (el != null && !el.isMoving()) {
                ++count;
            }
        }
        return count;
    }

    public static ArrayList<ParticleEffect> getParticleEffects() {
        return particleEffects;
    }

    public static HashMap<Integer, ActualBlock> getBlocks() {
        return blocks;
    }

    /**
     * Starts a fall only when the given cell is the one directly under the player and it is now
     * empty; a null player, such as an absent second player, is ignored. For example, a player at
     * (4,6) and a cleared cell (4,5) gives FELL.
     */
    public static void checkIfPlayerShouldFall(PlayerController playerToCheck, int positionX, int positionY) {
        if (playerToCheck == null) {
            return;
        }
        if (playerToCheck.getPositionX() == positionX && playerToCheck.getPositionY() - 1 == positionY) {
            if (actualBlocks[(int) playerToCheck.getPositionX()][(int) playerToCheck.getPositionY() - 1] == null) {
                playerToCheck.setMoving(AbstractActualPlaceable.MovementType.FELL);
            }
        }
    }

    /**
     * Makes the block directly above (x, y) fall when (x, y) is empty and that block has movement
     * NONE. The y < height guard keeps y + 1 within the array's top row index, which is height.
     */
    public static void checkIfBlockShouldFall(int positionX, int positionY) {
        if (positionY < AbstractMapController.getMAP_HEIGHT()) {
            ActualBlock actualBlock = actualBlocks[positionX][positionY + 1];
            if (actualBlock != null) {
                if (actualBlocks[positionX][positionY] == null
                        && actualBlock.getCurrentMovementType() == AbstractActualPlaceable.MovementType.NONE) {
                    actualBlock.setMoving(AbstractActualPlaceable.MovementType.FELL);
                }
            }
        }
    }

    public static ActualBlock[][] getActualBlocks() {
        return actualBlocks;
    }

    public static void removeParticleEffect(ParticleEffect particleEffect) {
        particleEffects.remove(particleEffect);
    }

    public static void setPlayerController(PlayerController playerControllerReference, PlayerController playerControllerReference2) {
        playerController = playerControllerReference;
        playerController2 = playerControllerReference2;
    }

    public static long getNumberOfCreatedBlocks() {
        return numberOfCreatedBlocks;
    }

    public static void addtNumberOfCreatedBlocks() {
        MapController.numberOfCreatedBlocks += 1;
    }

    /**
     * Must run before a match, because it creates the grid from the current map dimensions and
     * rebuilds additionalChecks from the loaded block data. Ids restart, so the next id is 10001.
     * The player controllers, the game type and the public freeze, double block and artillery
     * flags are not touched.
     */
    public static void reinitialize() {
        blocks.clear();
        actualBlocks = new ActualBlock[AbstractMapController.getMAP_WIDTH() + 2][AbstractMapController.getMAP_HEIGHT() + 1];
        resetSpecialBlocks();
        particleEffects.clear();
        idCounter = 10000;
        aux.clear();
        auxMoving.clear();
        destroyBlocks.clear();
        numberOfCreatedBlocks = 0;
        extraBlocksPlayer1 = 0;
        extraBlocksPlayer2 = 0;
        retardEffectMassDestructionPlayer1 = false;
        retardEffectMassDestructionPlayer2 = false;
    }

    /**
     * Replaces the list instead of clearing it, keeping only the types marked as
     * special-properties dependable.
     */
    private static void resetSpecialBlocks() {
        additionalChecks = new ArrayList<Block.Type>();
        for (Block block : BlockLoader.allBlocks.values()) {
            if (block.isSpecialPropertiesDependable()) {
                additionalChecks.add(block.getBlockType());
            }
        }
    }

    /**
     * Any number other than 1 credits player 2.
     */
    public static void addBlocksToPlayer(int numPlayer) {
        if (numPlayer == 1) {
            extraBlocksPlayer1 = extraBlocksPlayer1 + 2;
        } else {
            extraBlocksPlayer2 = extraBlocksPlayer2 + 2;
        }
    }

    public static ArrayList<ActualBlock> getDestroyBlocks() {
        return destroyBlocks;
    }

    /**
     * Plays the explosion sound once for the whole batch, then walks the queue from the end so
     * that removing the current entry does not shift the entries still to visit.
     */
    public static void destroyAction() {
        if (destroyBlocks.size() > 0) {
            Assets.sound(Assets.Sounds.EXPLOSION);
        }
        for (int i = destroyBlocks.size() - 1; i >= 0; i--) {
            ActualBlock actualBlock = destroyBlocks.get(i);
            startParticleExplosionEffect(actualBlock);

            // The cell at the block's latest complete position is cleared only if it still holds
            // this block. Each cleared cell then triggers fall checks for the block above it and
            // for both players.
            if (getActualBlocks()[(int) actualBlock.getLatestCompleteX()][(int) actualBlock.getLatestCompleteY()] == actualBlock) {
                getActualBlocks()[(int) actualBlock.getLatestCompleteX()][(int) actualBlock.getLatestCompleteY()] = null;
                MapController.checkIfBlockShouldFall((int) actualBlock.getLatestCompleteX(), (int) actualBlock.getLatestCompleteY());
                MapController.checkIfPlayerShouldFall(playerController, (int) actualBlock.getLatestCompleteX(), (int) actualBlock.getLatestCompleteY());
                MapController.checkIfPlayerShouldFall(playerController2, (int) actualBlock.getLatestCompleteX(), (int) actualBlock.getLatestCompleteY());
            }
            // The cell one row lower is tested and cleared the same way, with the same fall checks
            // for whatever is above it.
            if (getActualBlocks()[(int) actualBlock.getLatestCompleteX()][(int) actualBlock.getLatestCompleteY() - 1] == actualBlock) {
                getActualBlocks()[(int) actualBlock.getLatestCompleteX()][(int) actualBlock.getLatestCompleteY() - 1] = null;
                MapController.checkIfBlockShouldFall((int) actualBlock.getLatestCompleteX(), (int) actualBlock.getLatestCompleteY() - 1);
                MapController.checkIfPlayerShouldFall(playerController, (int) actualBlock.getLatestCompleteX(), (int) actualBlock.getLatestCompleteY() - 1);
                MapController.checkIfPlayerShouldFall(playerController2, (int) actualBlock.getLatestCompleteX(), (int) actualBlock.getLatestCompleteY() - 1);
            }
            // The block also leaves the id map and the moving list, so nothing keeps it after this
            // pass.
            getBlocks().remove(actualBlock.getId());
            auxMoving.remove(actualBlock);
            destroyBlocks.remove(actualBlock);
        }
    }

    /**
     * Centres the explosion on the block by adding half its width and height to its position.
     */
    private static void startParticleExplosionEffect(AbstractActualPlaceable placeable) {
        addParticleEffect("Explosions/explosion", placeable.getPositionX() + placeable.getWidth() / 2, placeable.getPositionY() + placeable.getHeight() / 2);
    }

    /**
     * On mobile the asset name gets a "Mob" suffix, so "Explosions/explosion" becomes
     * "Explosions/explosionMob". The effect starts at once and is kept in particleEffects.
     */
    public static void addParticleEffect(String particleName, float positionX, float positionY) {
        String mobile = "";
        if (World.isMobile()) {
            mobile = "Mob";
        }
        ParticleEffect particleEffect = new ParticleEffect(Assets.returnEffect(particleName + mobile));
        particleEffect.setPosition(positionX, positionY);
        particleEffect.start();
        particleEffects.add(particleEffect);
    }

    /**
     * Re-runs the special-property check for each block in column positionX whose type appears in
     * additionalChecks and whose effect is not deactivated; a block is checked once for each
     * matching entry.
     */
    public static void checkForSpecialTiles(float positionX) {
        for (ActualBlock actualBlock : getActualBlocks()[(int) positionX]) {
            for (Block.Type blockType : additionalChecks) {
                if (actualBlock != null && actualBlock.getBlockData().getBlockType() == blockType && !actualBlock.isDeactivatedEffect()) {
                    actualBlock.checkSpecialProperties();
                }
            }
        }
    }

    /**
     * True when the player is still, not on the top row, and the cell above is empty. The height
     * test comes first, so the array read never runs one row past the top.
     */
    public static boolean playerHasUpperTitleFree(PlayerController playerControllerToCheck) {
        if (!playerControllerToCheck.isMoving() && playerControllerToCheck.getPositionY() + 1 <= AbstractMapController.getMAP_HEIGHT()
                && getActualBlocks()[(int) playerControllerToCheck.getPositionX()][(int) playerControllerToCheck.getPositionY() + 1] == null) {
            return true;
        }
        return false;
    }

    /**
     * True when the player is still and, in the facing direction, both the cell level with the
     * player and the cell above it are occupied.
     */
    public static boolean playerIsInFrontOfATrappedBlock(PlayerController playerControllerToCheck) {
        if (!playerControllerToCheck.isMoving() && ((playerControllerToCheck.isFacingRight()
                && getActualBlocks()[(int) playerControllerToCheck.getPositionX() + 1][(int) playerControllerToCheck
                        .getPositionY()] != null
                && getActualBlocks()[(int) playerControllerToCheck.getPositionX() + 1][(int) playerControllerToCheck
                        .getPositionY() + 1] != null)
                || (!playerControllerToCheck.isFacingRight()
                        && getActualBlocks()[(int) playerControllerToCheck.getPositionX() - 1][(int) playerControllerToCheck
                                .getPositionY()] != null
                        && getActualBlocks()[(int) playerControllerToCheck.getPositionX() - 1][(int) playerControllerToCheck
                                .getPositionY() + 1] != null))) {
            return true;
        }
        return false;
    }

    /**
     * A block in front counts only when it is not on the player's boundary column. Alone, the
     * boundaries are the outer columns. With two players, player 1 uses 0..9 and player 2 uses
     * 9..last, column 9 being the divider that World builds.
     */
    public static boolean playerIsInFrontOfBlock(PlayerController playerControllerToCheck) {
        // Example: in a two-player game, player 1 stands at column 8 facing right with a block in
        // column 9. Then 8 + 1 equals posEndMap 9, so the result is false.
        if (!playerControllerToCheck.isMoving()) {
            int posIniMap;
            int posEndMap;
            if (playerController2 == null) {
                posIniMap = 0;
                posEndMap = getActualBlocks().length - 1;
            } else if (playerControllerToCheck.getNumPlayer() == 1) {
                posIniMap = 0;
                posEndMap = 9;
            } else {
                posIniMap = 9;
                posEndMap = getActualBlocks().length - 1;
            }
            if ((playerControllerToCheck.isFacingRight()
                    && getActualBlocks()[(int) playerControllerToCheck.getPositionX() + 1][(int) playerControllerToCheck.getPositionY()] != null
                    && playerControllerToCheck.getPositionX() + 1 != posEndMap)
                    || (!playerControllerToCheck.isFacingRight()
                            && getActualBlocks()[(int) playerControllerToCheck.getPositionX() - 1][(int) playerControllerToCheck.getPositionY()] != null
                            && playerControllerToCheck.getPositionX() - 1 != posIniMap)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mirror of the trapped check: true when the player is still and both the cell in front
     * and the one above it are empty.
     */
    public static boolean playerIsNotInFrontOfABlock(PlayerController playerControllerToCheck) {
        if (!playerControllerToCheck.isMoving() && ((playerControllerToCheck.isFacingRight()
                && getActualBlocks()[(int) playerControllerToCheck.getPositionX() + 1][(int) playerControllerToCheck
                        .getPositionY()] == null
                && getActualBlocks()[(int) playerControllerToCheck.getPositionX() + 1][(int) playerControllerToCheck
                        .getPositionY() + 1] == null)
                || (!playerControllerToCheck.isFacingRight()
                        && getActualBlocks()[(int) playerControllerToCheck.getPositionX() - 1][(int) playerControllerToCheck
                                .getPositionY()] == null
                        && getActualBlocks()[(int) playerControllerToCheck.getPositionX() - 1][(int) playerControllerToCheck
                                .getPositionY() + 1] == null))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the block in the facing cell of the player's own row, or null when that cell is
     * empty or the player is moving.
     */
    public static ActualBlock getBlockInFrontOfUser(PlayerController playerControllerToCheck) {
        if (!playerControllerToCheck.isMoving()) {
            if (playerControllerToCheck.isFacingRight()
                    && getActualBlocks()[(int) playerControllerToCheck.getPositionX() + 1][(int) playerControllerToCheck.getPositionY()] != null) {
                return getActualBlocks()[(int) playerControllerToCheck.getPositionX() + 1][(int) playerControllerToCheck.getPositionY()];
            } else if (!playerControllerToCheck.isFacingRight()
                    && getActualBlocks()[(int) playerControllerToCheck.getPositionX() - 1][(int) playerControllerToCheck.getPositionY()] != null) {
                return getActualBlocks()[(int) playerControllerToCheck.getPositionX() - 1][(int) playerControllerToCheck.getPositionY()];
            }
        }
        return null;
    }

    /**
     * Chooses the subclass by block type. Only GREEN, BROWN and BLUE receive the two-player flag,
     * any other type becomes a plain ActualBlock, and every block gets the same 0, 1, 1 arguments.
     */
    public static ActualBlock returnNewBlock(int id, int x, int y, Block blockDataToAdd, boolean isTwoPlayer) {
        ActualBlock actualBlockToAdd;
        switch (blockDataToAdd.getBlockType()) {
            case THREE_WAY_STONE:
                actualBlockToAdd = new ThreeWayStone(id, x, y, 0, 1, 1, blockDataToAdd);
                break;
            case SAND:
                actualBlockToAdd = new SandBlock(id, x, y, 0, 1, 1, blockDataToAdd);
                break;
            case WOOD:
                actualBlockToAdd = new WoodBlock(id, x, y, 0, 1, 1, blockDataToAdd);
                break;
            case GREEN:
                actualBlockToAdd = new GreenBlock(id, x, y, 0, 1, 1, blockDataToAdd, isTwoPlayer);
                break;
            case BROWN:
                actualBlockToAdd = new BrownBlock(id, x, y, 0, 1, 1, blockDataToAdd, isTwoPlayer);
                break;
            case BLUE:
                actualBlockToAdd = new BlueBlock(id, x, y, 0, 1, 1, blockDataToAdd, isTwoPlayer);
                break;
            default:
                actualBlockToAdd = new ActualBlock(id, x, y, 0, 1, 1, blockDataToAdd);
                break;
        }
        return actualBlockToAdd;
    }

    /**
     * Each placement takes a fresh id and is added as a non-falling block, so its special
     * properties are checked by addBlock.
     */
    public static void insertBlockFromPlayer(PlayerController playerControllerAction, BlockPlacementFromPlayer placement, Block blockType,
            boolean isTwoPlayers) {
        ActualBlock actualBlockToAdd;
        switch (placement) {
            case LEFT:
                actualBlockToAdd = returnNewBlock(getAndSetIdCounter(), (int) playerControllerAction.getPositionX() - 1,
                        (int) playerControllerAction.getPositionY(), blockType, isTwoPlayers);
                MapController.addBlock(actualBlockToAdd, false);
                // Looks at the cell under the new block. If that cell is empty,
                // checkIfBlockShouldFall finds the new block above it with movement NONE and makes
                // it fall.
                MapController.checkIfBlockShouldFall((int) playerControllerAction.getPositionX() - 1, (int) playerControllerAction.getPositionY() - 1);
                break;
            case RIGHT:
                actualBlockToAdd = returnNewBlock(getAndSetIdCounter(), (int) playerControllerAction.getPositionX() + 1, (int) playerControllerAction.getPositionY(),
                        blockType, isTwoPlayers);
                MapController.addBlock(actualBlockToAdd, false);
                MapController.checkIfBlockShouldFall((int) playerControllerAction.getPositionX() + 1,
                        (int) playerControllerAction.getPositionY() - 1);
                break;
            case BELOW:
                actualBlockToAdd = returnNewBlock(getAndSetIdCounter(), (int) playerControllerAction.getPositionX(),
                        (int) playerControllerAction.getPositionY() - 1, blockType, isTwoPlayers);
                playerControllerAction.setPosition(playerControllerAction.getPositionX(), playerControllerAction.getPositionY());
                // The player's position is set again and the latest complete position is refreshed
                // before the new block takes the cell beneath them.
                playerControllerAction.refreshLatestCompletePosition();
                MapController.addBlock(actualBlockToAdd, false);
                // Check next block below, to check if it's special
                ActualBlock blockBelow = MapController.getActualBlocks()[(int) playerControllerAction.getPositionX()][(int) playerControllerAction.getPositionY()
                        - 2];
                // Row y - 2 lies directly under the new block at row y - 1, so the block there, if
                // any, has its special properties checked again.
                if (blockBelow != null && !blockBelow.isDeactivatedEffect()) {
                    blockBelow.checkSpecialProperties();
                }
                break;
            default:
                break;
        }
    }
}
