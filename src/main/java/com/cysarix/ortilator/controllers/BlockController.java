package com.cysarix.ortilator.controllers;

import com.cysarix.ortilator.Defines;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.entities.Block;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.world.RandomSeed;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.BlockLoader;

import java.util.ArrayList;

/**
 * Spawns falling blocks on a timer that shortens as the level rises, and in the infinite and
 * two-player modes runs the per-player mass destroy of the middle row.
 */
public class BlockController {

	/** The maximum block time. */
	private float maxBlockTime;

	/** The current block time. */
	private float currentBlockTime;

	/** The minimum block time. */
	private float minBlockTime;

	/** The sub block time. */
	private float subBlockTime;

	/** The latest time block. */
	private float latestTimeBlock;

	/** The latest column. */
	private int latestColumn;

	/** The current level. */
	private int currentLevel = 1;

	/** The mass destroy action cool down. */
	private float massDestroyActionCoolDown = 0;

	/** The mass destroy action cool down 2. */
	private float massDestroyActionCoolDown2 = 0;

	/** The game mode. */
	private OrtiMain.GameModes gameMode;

	/** The aux. */
	private ArrayList<Integer> aux = new ArrayList<Integer>();

	/**
	 * Instantiates a new block controller.
	 *
	 * @param crtGameMode
	 *            the crt game mode
	 */
	public BlockController(OrtiMain.GameModes crtGameMode) {
		// These 1-second defaults remain in effect for any game mode that initializeGameParams
		// does not list.
		minBlockTime = 1;
		maxBlockTime = 1;
		subBlockTime = 1;

		gameMode = crtGameMode;
		initializeGameParams();
	}

	/**
	 * Initialize game params.
	 */
	private void initializeGameParams() {
		switch (gameMode) {
		case INFINITE:
		case ESCAPE:
			minBlockTime = Defines.MIN_BLOCK_TIME;
			maxBlockTime = Defines.MAX_BLOCK_TIME;
			subBlockTime = Defines.BLOCK_TIME_SUBTRACT_EVERY_LEVEL;
			break;
		case INFINITE_CLAUSTRO:
		case ESCAPE_CLAUSTRO:
		case TWO_PLAYERS:
			minBlockTime = Defines.MIN_BLOCK_TIME_CLAUSTRO;
			maxBlockTime = Defines.MAX_BLOCK_TIME_CLAUSTRO;
			subBlockTime = Defines.BLOCK_TIME_SUBTRACT_EVERY_LEVEL_CASTRO;
			break;
		case INFINITE_VERY_CLAUSTRO:
		case ESCAPE_VERY_CLAUSTRO:
			minBlockTime = Defines.MIN_BLOCK_TIME_VERY_CLAUSTRO;
			maxBlockTime = Defines.MAX_BLOCK_TIME_VERY_CLAUSTRO;
			subBlockTime = Defines.BLOCK_TIME_SUBTRACT_EVERY_LEVEL_VERY_CLAUSTRO;
			break;
		default:
			break;
		}
		// Spawning starts at the slowest interval, and checkLevel shortens it from there.
		currentBlockTime = maxBlockTime;
	}

	/**
	 * Gets the mass destroy action cool down.
	 *
	 * @return the mass destroy action cool down
	 */
	public float getMassDestroyActionCoolDown() {
		return massDestroyActionCoolDown;
	}

	/**
	 * Gets the mass destroy action cool down 2.
	 *
	 * @return the mass destroy action cool down 2
	 */
	public float getMassDestroyActionCoolDown2() {
		return massDestroyActionCoolDown2;
	}

	/**
	 * Sets the modifier speed.
	 *
	 * @param modifierSpeed
	 *            the new modifier speed
	 */
	public void setModifierSpeed(float modifierSpeed) {
		// Shifts both the live interval and the base that checkLevel subtracts from, so the change
		// survives later level-ups. A positive value slows spawning.
		currentBlockTime += modifierSpeed;
		maxBlockTime += modifierSpeed;
	}

	/**
	 * Check creation block.
	 *
	 * @param currentLevel
	 *            the current level
	 * @param twoPlayerMode
	 *            the two player mode
	 */
	public void checkCreationBlock(int currentLevel, boolean twoPlayerMode) {
		checkLevel(currentLevel);
		// latestTimeBlock sums frame deltas. A spawn fires on the first frame after the sum
		// exceeds the interval, then the sum resets to 0 and the overshoot is dropped.
		if (latestTimeBlock > currentBlockTime) {
			if (!twoPlayerMode) {
				createBlock(twoPlayerMode, 0, AbstractMapController.getMAP_WIDTH());
			} else {
				// createBlock adds 1 to each picked column. Player 1 therefore gets x 1..8 and
				// player 2 gets x 10..MAP_WIDTH. Each side gets one block per tick, plus one more
				// that consumes an extra block while its count is above 0.
				createBlock(twoPlayerMode, 0, 8);

				if (MapController.getExtraBlocksPlayer1() > 0) {
					createBlock(twoPlayerMode, 0, 8);
					MapController.removeExtraBlock(1);
				}

				createBlock(twoPlayerMode, 9, AbstractMapController.getMAP_WIDTH());

				if (MapController.getExtraBlocksPlayer2() > 0) {
					createBlock(twoPlayerMode, 9, AbstractMapController.getMAP_WIDTH());
					MapController.removeExtraBlock(2);
				}
			}
			latestTimeBlock = 0;
		} else {
			latestTimeBlock += World.getDeltaTime();
		}
	}

	/**
	 * Comprueba si se ha cumplido alguna de las condiciones de fin de partida
	 *
	 * @param playerController
	 * @param delta
	 * @return <b>true</b> si se cumple condición de fin de partida; <b>false</b>
	 */
	public boolean checkGameConditions(final PlayerController playerController, float delta) {
		switch (gameMode) {
		case INFINITE:
		case INFINITE_CLAUSTRO:
		case TWO_PLAYERS:
		case INFINITE_VERY_CLAUSTRO:
			checkMaxBlock(delta, playerController.getNumPlayer());
			break;
		case ESCAPE:
		case ESCAPE_CLAUSTRO:
		case ESCAPE_VERY_CLAUSTRO:
			// Escape modes end the game by reaching the top. The other modes never end here; they
			// only run the mass destroy check and return false.
			return checkPlayerEscape(playerController);
		default:
			break;
		}

		return false;
	}

	/**
	 * Check player escape.
	 *
	 * @param playerController
	 *            the character controller
	 * @return true, if successful
	 */
	private boolean checkPlayerEscape(final PlayerController playerController) {
		if (playerController.getPositionY() >= AbstractMapController.getMAP_HEIGHT() - 2) {
			return true;
		}

		return false;
	}

	/**
	 * Check max block.
	 *
	 * @param delta
	 *            the delta
	 * @param numPlayer
	 *            the num player
	 */
	private void checkMaxBlock(float delta, int numPlayer) {
		// Each player has a separate cooldown, and the row check runs only once it reaches 3
		// seconds. The gadget sets it to -5, which delays the next check by 8 seconds from that
		// frame.
		int numBlocks = 0;
		int i = 0;

		if (numPlayer == 1) {
			massDestroyActionCoolDown += delta;

			// Check special gadget
			if (MapController.readAndResetRetardEffectMassDestructionPlayer1()) {
				massDestroyActionCoolDown = -5;
			}

			if (massDestroyActionCoolDown < Defines.TIME_BETWEEN_MASS_DESTROY) {
				return;
			}
		} else {
			massDestroyActionCoolDown2 += delta;

			// Check special gadget
			if (MapController.readAndResetRetardEffectMassDestructionPlayer2()) {
				massDestroyActionCoolDown2 = -5;
			}

			if (massDestroyActionCoolDown2 < Defines.TIME_BETWEEN_MASS_DESTROY) {
				return;
			}
		}

		int firstBlockToCheck;
		int latestBlockToCheck;

		// Bounds are exclusive (i > first, i < latest). Player 1 covers columns 1..8, player 2
		// covers 10..MAP_WIDTH, and single player covers 1..MAP_WIDTH. 17 / 2 + 1 is 9, the divider.
		if (gameMode == OrtiMain.GameModes.TWO_PLAYERS) {
			if (numPlayer == 1) {
				firstBlockToCheck = 0;
				latestBlockToCheck = Defines.MAP_TWO_PLAYERS_WIDTH / 2 + 1;
			} else {
				firstBlockToCheck = Defines.MAP_TWO_PLAYERS_WIDTH / 2 + 1;
				latestBlockToCheck = AbstractMapController.getMAP_WIDTH() + 1;
			}
		} else {
			firstBlockToCheck = 0;
			latestBlockToCheck = AbstractMapController.getMAP_WIDTH() + 1;
		}

		for (ActualBlock[] entry : MapController.getActualBlocks()) {
			if (i > firstBlockToCheck && i < latestBlockToCheck) {
				// Only the middle row is counted, and blocks still moving are skipped. For
				// example, height 15 gives row 8, because 7.5 rounds up.
				final ActualBlock actualBlock = entry[Math.round(AbstractMapController.getMAP_HEIGHT() / 2f)];
				if (actualBlock != null && !actualBlock.isMoving()) {
					numBlocks += 1;
				}
			}
			i++;
		}

		boolean destroyLine = false;

		switch (gameMode) {
		case INFINITE:
			destroyLine = numBlocks >= Defines.NUM_BLOCKS_TO_CHECK_FOR_DELETE;
			break;
		case INFINITE_CLAUSTRO:
		case TWO_PLAYERS:
			destroyLine = numBlocks >= Defines.NUM_BLOCKS_TO_CHECK_FOR_DELETE_CLAUSTRO;
			break;
		case INFINITE_VERY_CLAUSTRO:
			destroyLine = numBlocks >= Defines.NUM_BLOCKS_TO_CHECK_FOR_DELETE_VERY_CLAUSTRO;
			break;

		default:
			break;
		}

		// The cooldown resets to 0 only when a row is deleted. Otherwise the check repeats every
		// frame after 3 seconds.
		if (destroyLine) {
			// Delete blocks in two player mode for each player
			if (gameMode == OrtiMain.GameModes.TWO_PLAYERS) {
				if (numPlayer == 1) {
					massDestroyActionCoolDown = 0;
					MapController.deleteRow(Math.round(AbstractMapController.getMAP_HEIGHT() / 2f),
							firstBlockToCheck + 1, latestBlockToCheck);
				} else {
					massDestroyActionCoolDown2 = 0;
					MapController.deleteRow(Math.round(AbstractMapController.getMAP_HEIGHT() / 2f),
							firstBlockToCheck + 1, latestBlockToCheck);
				}
			} else {
				massDestroyActionCoolDown = 0;
				MapController.deleteRow(Math.round(AbstractMapController.getMAP_HEIGHT() / 2f));
			}
		}
	}
	
	/**
	 * Create block.
	 *
	 * @param isTwoPlayer
	 *            the is two player
	 * @param minX
	 *            the min x
	 * @param maxX
	 *            the max x
	 */
	private void createBlock(boolean isTwoPlayer, int minX, int maxX) {
		// The id is taken before the column search, so one id is used up even when no column is
		// free.
		int id = MapController.getAndSetIdCounter();
		int x = 0;

		// Pick a random free column for the falling block
		aux.clear();
		refillAux(minX, maxX);
		// A column is dropped once its cell at MAP_HEIGHT - 2 is occupied. Single player redraws
		// the previous spawn column and clears latestColumn so a later draw can accept it; two
		// player drops it.
		while (aux.size() > 0) {
			int ran = RandomSeed.getRan().nextInt(aux.size());
			x = aux.get(ran) + 1;
			if (MapController.getActualBlocks()[x][AbstractMapController.getMAP_HEIGHT() - 2] != null
					|| latestColumn == x) {
				if (latestColumn == x) {
					if (!isTwoPlayer) {
						latestColumn = -1;
					} else {
						aux.remove(ran);
					}
				} else {
					aux.remove(ran);
				}
			} else {
				break;
			}
		}
		// No free column left
		if (aux.size() == 0) {
			return;
		}

		latestColumn = x;

		// Create new block
		Block blockDataToAdd;
		if (isTwoPlayer) {
			// Two player draws block keys 1..4 and single player draws 1..6; key 0 is never drawn.
			blockDataToAdd = BlockLoader.allBlocks.get(RandomSeed.getRan().nextInt(BlockLoader.NUMBER_OF_BLOCKS_TO_USE_TWO_PLAYERS) + 1);
		} else {
			blockDataToAdd = BlockLoader.allBlocks.get(RandomSeed.getRan().nextInt(BlockLoader.NUMBER_OF_BLOCKS_TO_USE) + 1);
		}
		final ActualBlock actualBlockToAdd = MapController.returnNewBlock(id, x,
				AbstractMapController.getMAP_HEIGHT(), blockDataToAdd,
				gameMode == OrtiMain.GameModes.TWO_PLAYERS);
		MapController.addBlock(actualBlockToAdd, true);
	}

	/**
	 * Refill aux.
	 *
	 * @param minX
	 *            the min x
	 * @param maxX
	 *            the max x
	 */
	private void refillAux(int minX, int maxX) {
		for (int i = minX; i < maxX; i++) {
			aux.add(i);
		}
	}

	/**
	 * Check level.
	 *
	 * @param currentLevel
	 *            the current level
	 */
	private void checkLevel(int currentLevel) {
		// The interval is recomputed only when the level changes: max - sub * level. For example,
		// INFINITE at level 3 gives 1.45 - 0.17 * 3 = 0.94. Below the minimum it clamps to min,
		// then later levels go down from there by the second step, to the second min.
		if (this.currentLevel != currentLevel) {
			this.currentLevel = currentLevel;
			if (currentBlockTime > minBlockTime) {
				currentBlockTime = maxBlockTime - (subBlockTime * this.currentLevel);
				if (currentBlockTime < minBlockTime) {
					currentBlockTime = minBlockTime;
					switch (gameMode) {
					case INFINITE:
					case ESCAPE:
						minBlockTime = Defines.MIN_BLOCK_TIME_LIMIT;
						subBlockTime = Defines.BLOCK_TIME_SUBTRACT_EVERY_LEVEL_LIMIT;
						break;
					case INFINITE_CLAUSTRO:
					case ESCAPE_CLAUSTRO:
					case TWO_PLAYERS:
						minBlockTime = Defines.MIN_BLOCK_TIME_CLAUSTRO_LIMIT;
						subBlockTime = Defines.BLOCK_TIME_SUBTRACT_EVERY_LEVEL_CASTRO_LIMIT;
						break;
					case INFINITE_VERY_CLAUSTRO:
					case ESCAPE_VERY_CLAUSTRO:
						minBlockTime = Defines.MIN_BLOCK_TIME_VERY_CLAUSTRO_LIMIT;
						subBlockTime = Defines.BLOCK_TIME_SUBTRACT_EVERY_LEVEL_VERY_CLAUSTRO_LIMIT;
						break;
					default:
						break;
					}
					maxBlockTime = currentBlockTime + subBlockTime * this.currentLevel;
				}
			}
		}
	}

	/**
	 * Check blocks movement.
	 */
	public void checkBlocksMovement() {
		// If checkMovement removes entries, walking from the end keeps the unvisited indices
		// valid.
		for (int i = MapController.getAuxMoving().size() - 1; i >= 0; i--) {
			MapController.getAuxMoving().get(i).checkMovement();
		}
	}

	/**
	 * Check destroyed.
	 */
	public void checkDestroyed() {
		MapController.destroyAction();
	}

	/**
	 * Check player collision.
	 *
	 * @param playerController
	 *            the character controller
	 * @return true, if successful
	 */
	public boolean checkPlayerCollision(final PlayerController playerController) {
		// The hit test uses the player's center point.
		float xToCheck = playerController.getPositionX() + playerController.getWidth() / 2f;
		float yToCheck = playerController.getPositionY() + playerController.getHeight() / 2f;

		// Cells in the row above are checked only when that row exists. latestCompleteX must leave
		// room for -1 and +1 in the array.
		if (playerController.getPositionY() + 1 <= AbstractMapController.getMAP_HEIGHT() - 1) {
			boolean collision = checkCollision(
					MapController.getActualBlocks()[(int) playerController.getLatestCompleteX()][(int) playerController
							.getLatestCompleteY() + 1],
					xToCheck, yToCheck);

			if (collision) {
				return true;
			}

			collision = checkCollision(
					MapController.getActualBlocks()[(int) playerController.getLatestCompleteX() + 1][(int) playerController
							.getLatestCompleteY() + 1],
					xToCheck, yToCheck);
			if (collision) {
				return true;
			}

			collision = checkCollision(
					MapController.getActualBlocks()[(int) playerController.getLatestCompleteX() - 1][(int) playerController
							.getLatestCompleteY() + 1],
					xToCheck, yToCheck);
			if (collision) {
				return true;
			}
		}

		boolean collision = checkCollision(
				MapController.getActualBlocks()[(int) playerController.getLatestCompleteX() + 1][(int) playerController
						.getLatestCompleteY()],
				xToCheck, yToCheck);
		if (collision) {
			return true;
		}

		collision = checkCollision(
				MapController.getActualBlocks()[(int) playerController.getLatestCompleteX() - 1][(int) playerController
						.getLatestCompleteY()],
				xToCheck, yToCheck);
		if (collision) {
			return true;
		}

		return false;
	}

	/**
	 * Check collision.
	 *
	 * @param actualBlock
	 *            the actual block
	 * @param xToCheck
	 *            the x to check
	 * @param yToCheck
	 *            the y to check
	 * @return true, if successful
	 */
	private boolean checkCollision(final ActualBlock actualBlock, float xToCheck, float yToCheck) {
		// Only moving blocks collide; settled blocks are ignored here.
		if (actualBlock != null) {
			if (actualBlock.isMoving()) {
				if (actualBlock.getRectangleHitPoint().contains(xToCheck, yToCheck)) {
					return true;
				}
			}
		}
		return false;
	}
}
