/*
 * Runs one game session from setup to game over and owns the flags the rest of the game reads
 * about it. startGame or startGameTwoPlayerGame resets the static movement times and player
 * references in MapController and creates fresh block and player controllers. updateRender then
 * drives each frame through updateGame: it first routes input to any open in-game menu, and only
 * in Menu.GAME does it advance time, the tutorial or the block, level and crush logic. A crush or
 * escape sets gameOver, and after a delay updateGameOver opens the end-game menu. Closing either
 * menu calls back into World to exit or restart, so a start method must run before the first
 * updateRender.
 */
package com.cysarix.ortilator.stateControls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.cysarix.ortilator.Defines;
import com.cysarix.ortilator.DefinesAchievements;
import com.cysarix.ortilator.DefinesLeaderBoards;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.assets.Assets.Sounds;
import com.cysarix.ortilator.controllers.AbstractHandling;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.BlockController;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.PlayerController;
import com.cysarix.ortilator.controllers.menu.IngameEndGameMenuController;
import com.cysarix.ortilator.controllers.menu.IngameMenuController;
import com.cysarix.ortilator.controllers.menu.MainMenuController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import com.cysarix.ortilator.entities.AbstractActualPlaceable.MovementType;
import com.cysarix.ortilator.entities.ICharacter;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.entities.IObjectModifiers;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.BlockLoader;

import java.util.Map;

public class GameState {

	private boolean exiting;

	/**
	 * Set by setRestarting; while true, updateGame skips all gameplay, and no method in this class
	 * clears it.
	 */
	private boolean restarting;

	/**
	 * Set by setRestartingGame and cleared by both start methods; while true, gameplay updates are
	 * skipped just as for restarting.
	 */
	private boolean restartingGame;

	/**
	 * Once true, updateGame stops creating blocks and moving players and only counts down through
	 * updateGameOver.
	 */
	private boolean gameOver;

	/**
	 * updateTutorial advances START, TAP_LEFT, SWIPE_LEFT_RIGHT, SWIPE_LEFT_LEFT, TAP_RIGHT,
	 * SWIPE_RIGHT_LEFT, SWIPE_RIGHT_RIGHT, EXTENDED_MODE_GADGET, FINISH, which is not the
	 * declaration order; INTRO is never entered there.
	 */
	public static enum TutoSteps {
		START, INTRO, TAP_LEFT, TAP_RIGHT, SWIPE_LEFT_LEFT, SWIPE_LEFT_RIGHT, SWIPE_RIGHT_RIGHT, SWIPE_RIGHT_LEFT, EXTENDED_MODE_GADGET, FINISH
	};

	/**
	 * Set when the game-over menu closes; callers read it through isIgnoreNextTouchMovement and
	 * clear it through resetIgnoreNextTouchMovement.
	 */
	private boolean ignoreNextTouchMovement = false;

	/**
	 * Seconds since a crush; reset to 0 in updateMovement and compared against the one- or
	 * two-player game-over delay.
	 */
	private float totalTimeGameOver = 0;

	/**
	 * Sum of the world's delta time over frames spent in Menu.GAME; it drives the intro timeout
	 * and is rounded into the escape time and escape score.
	 */
	private double totalTime = 0;

	private int currentLevel = 0;

	/**
	 * Created-block count at the last level-up, so a count that stays on the same multiple for
	 * several frames raises the level only once.
	 */
	private long currentLevelBlocks = 0;

	private GameModes gameMode;
	/**
	 * Defaults to EXTENDED until a start method sets it.
	 */
	private Type gameType = Type.EXTENDED;

	/**
	 * Result of OrtiMain.checkGameScore, handed to the end-game menu.
	 */
	private boolean showHighScore;

	private IngameMenuController ingameMenuController;
	private IngameEndGameMenuController ingameEndGameMenuController;

	/**
	 * True once single-player checkGameConditions reports a win.
	 */
	private boolean escape = false;

	/**
	 * totalTime rounded to whole units at the moment the game ends.
	 */
	private long totalEscapeTime;

	/**
	 * Cleared when totalTime passes Defines.TIME_OF_INTRO or when the tutorial starts.
	 */
	private boolean showIntro = true;
	private IGadget selectedGadget;
	private IObjectModifiers selectedObjectModifier;
	private ICharacter selectedCharacter;

	/**
	 * Recomputed on every updateMovement call from the block collision check.
	 */
	private boolean player1Crushed;

	private boolean player2Crushed;

	private IGadget selectedGadget2;

	private ICharacter selectedCharacter2;
	/**
	 * Chooses updateTutorial over normal play in updateGame; setRestartingGame clears it.
	 */
	private boolean tutorialShow;

	public GameModes getGameMode() {
		return gameMode;
	}

	public TutoSteps getCurrentTutoSteps() {
		return currentTutoSteps;
	}

	public NewGameMenuController.Type getGameType() {
		return gameType;
	}

	public boolean isGameOver() {
		return gameOver;
	}

	public boolean isPlayer1Crushed() {
		return player1Crushed;
	}

	public boolean isPlayer2Crushed() {
		return player2Crushed;
	}

	public boolean isShowHighScore() {
		return showHighScore;
	}

	public boolean isEscape() {
		return escape;
	}

	public BlockController getBlockController() {
		return blockController;
	}

	public IGadget getSelectedGadget() {
		return selectedGadget;
	}

	public ICharacter getSelectedCharacter() {
		return selectedCharacter;
	}

	public IGadget getSelectedGadget2() {
		return selectedGadget2;
	}

	public ICharacter getSelectedCharacter2() {
		return selectedCharacter2;
	}

	/**
	 * Returns the controller name for player 1 or 2, or null for any other number or when that
	 * player has no controller.
	 */
	public Object getControllerPlayerController(int numPlayer) {
		if (numPlayer == 1 && playerController != null)
			return playerController.getControllerNameTwoPlayers();
		if (numPlayer == 2 && playerController2 != null)
			return playerController2.getControllerNameTwoPlayers();
		return null;
	}

	public IObjectModifiers getSelectedObjectModifier() {
		return selectedObjectModifier;
	}

	public long getTotalEscapeTime() {
		return totalEscapeTime;
	}

	public boolean isShowIntro() {
		return showIntro;
	}

	public IngameMenuController getIngameMenuController() {
		return ingameMenuController;
	}

	public IngameEndGameMenuController getIngameEndGameMenuController() {
		return ingameEndGameMenuController;
	}

	public boolean isIgnoreNextTouchMovement() {
		return ignoreNextTouchMovement;
	}

	public void resetIgnoreNextTouchMovement() {
		this.ignoreNextTouchMovement = false;
	}

	/**
	 * Setting START makes the next updateTutorial call build the tutorial scene.
	 */
	public void setTutorialShow() {
		this.tutorialShow = true;
		this.currentTutoSteps = TutoSteps.START;
	}

	private TutoSteps currentTutoSteps;

	public boolean getTutorialShow() {
		return this.tutorialShow;
	}

	/**
	 * Selects which in-game menu, if any, drawMenu, moveCorrectMenu and updateMenus act on; each
	 * constant carries a fixed number from 1 to 3.
	 */
	public static enum Menu {
		GAME(1), INGAME_MENU(2), INGAME_MENU_GAME_OVER(3);

		private final int value;

		public int getValue() {
			return value;
		}

		private Menu(int value) {
			this.value = value;
		}
	};

	public Menu getCurrentMenu() {
		return currentMenu;
	}

	private Menu currentMenu = Menu.GAME;
	private Menu latestMenu = null;

	private PlayerController playerController;

	private PlayerController playerController2;

	/**
	 * Recreated by each start method; updateGame, updateTutorial and updateMovement call it
	 * without a null check.
	 */
	public BlockController blockController;

	private boolean showGeneralMenu = false;
	private MainMenuController mainMenuController;

	public World worldReference;

	public boolean isShowGeneralMenu() {
		return showGeneralMenu;
	}

	/**
	 * Also switches to the menu music through Assets.
	 */
	public void setShowGeneralMenu() {
		this.showGeneralMenu = true;
		Assets.menuMusic();
	}

	public void unSetShowGeneralMenu() {
		this.showGeneralMenu = false;
	}

	public PlayerController getPlayerController() {
		return playerController;
	}

	public PlayerController getPlayerController2() {
		return playerController2;
	}

	public MainMenuController getMainMenuController() {
		return this.mainMenuController;
	}

	public int getCurrentLevel() {
		return this.currentLevel;
	}

	/**
	 * Reads the static count kept by MapController, so it reflects whatever game last ran there.
	 */
	public long getNumFallenBlocks() {
		return MapController.getNumberOfCreatedBlocks();
	}

	public GameState(World world) {
		this.worldReference = world;
	}

	/**
	 * Created only once; later calls keep the existing controller even if a different camera or
	 * world is passed.
	 */
	public void createMainMenu(AbstractHandling camera, World worldController) {
		if (this.mainMenuController == null)
			this.mainMenuController = new MainMenuController(camera, worldController);
	}

	/**
	 * Builds a new menu on every call; the flag tells it whether a tutorial has been started,
	 * since currentTutoSteps stays non-null once setTutorialShow has run.
	 */
	public void createInGameMenu(AbstractHandling camera) {
		this.ingameMenuController = new IngameMenuController(camera, currentTutoSteps != null);
		changeMenu(Menu.INGAME_MENU);
	}

	/**
	 * Order matters: the base movement times are reset before applyModifiers, because modifiers
	 * scale the current values and would otherwise compound across games.
	 */
	public void startGame(boolean mobile, OrtiMain.GameModes modes, Type type, IGadget gadget,
			IObjectModifiers objectModifier, ICharacter character) {
		restartingGame = false;
		MapController.setGameType(type);
		this.gameType = type;
		gameMode = modes;
		this.selectedGadget = gadget;
		this.selectedObjectModifier = objectModifier;
		this.selectedCharacter = character;
		// Must exist before applyModifiers, because SLOWER_BLOCKS writes into it.
		this.blockController = new BlockController(gameMode);
		// Player 1 starts in the middle column; for a map width of 9, 9 / 2.0f = 4.5 rounds to
		// column 5.
		this.playerController = new PlayerController(Math.round(AbstractMapController.getMAP_WIDTH() / 2.0f), 1, gadget,
				character, 3, 1, null);
		// Drops any second player left from a two-player game, so updateMovement checks only one
		// player.
		this.playerController2 = null;
		MapController.movementTime = Defines.MOVEMENT_BASE_TIME;
		MapController.movementPushTime = Defines.PUSH_BASE_TIME;
		// Classic games ignore the modifier even when one is passed.
		if (type == Type.EXTENDED) {
			applyModifiers(objectModifier);
		}
		MapController.setPlayerController(this.playerController, this.playerController2);
		loadLeaderBoard(type == Type.EXTENDED, modes);
		hideMouse();
	}

	/**
	 * Only the three escape and three infinite modes have leaderboards; every other mode loads
	 * none.
	 */
	private void loadLeaderBoard(boolean extended, GameModes modes) {
		switch (modes) {
		case ESCAPE:
		case ESCAPE_CLAUSTRO:
		case ESCAPE_VERY_CLAUSTRO:
			if (extended) {
				OrtiMain.loadLeaderBoard(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_ESCAPE);
			} else {
				OrtiMain.loadLeaderBoard(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_ESCAPE);
			}
			break;
		case INFINITE:
		case INFINITE_CLAUSTRO:
		case INFINITE_VERY_CLAUSTRO:
			if (extended) {
				OrtiMain.loadLeaderBoard(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_INFINITE);
			} else {
				OrtiMain.loadLeaderBoard(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_INFINITE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces both players with number-only controllers, which are not yet registered in
	 * MapController.
	 */
	public void resetPlayerControllersForTwoPlayers() {
		this.playerController = new PlayerController(1);
		this.playerController2 = new PlayerController(2);
	}

	/**
	 * The players start at a quarter and two thirds of the width; for width 12 that is round(3.0)
	 * = 3 and round(8.0) = 8. No modifier is applied and the selected modifier is cleared.
	 */
	public void startGameTwoPlayerGame(IGadget selectedGadget, ICharacter character, IGadget selectedGadget2,
			ICharacter character2, Object controller1, Object controller2) {
		// Same startup steps as startGame, but with two registered players and no leaderboard
		// load.
		restartingGame = false;
		// The map rules follow the EXTENDED type that a two-player game always runs.
		this.gameType = NewGameMenuController.Type.EXTENDED;
		MapController.setGameType(gameType);
		this.gameMode = OrtiMain.GameModes.TWO_PLAYERS;
		this.selectedGadget = selectedGadget;
		this.selectedObjectModifier = null;
		this.selectedCharacter = character;
		this.selectedCharacter2 = character2;
		this.selectedGadget2 = selectedGadget2;
		this.blockController = new BlockController(gameMode);
		this.playerController = new PlayerController(Math.round(AbstractMapController.getMAP_WIDTH() / 4.0f), 1,
				selectedGadget, this.selectedCharacter, 3, 1, controller1);
		this.playerController2 = new PlayerController(Math.round(AbstractMapController.getMAP_WIDTH() / 1.5f), 1,
				selectedGadget2, this.selectedCharacter2, 3, 2, controller2);
		MapController.movementTime = Defines.MOVEMENT_BASE_TIME;
		MapController.movementPushTime = Defines.PUSH_BASE_TIME;
		MapController.setPlayerController(playerController, playerController2);
		hideMouse();
	}

	/**
	 * Parks the cursor at the window's far corner, at (width, height), rather than hiding it.
	 */
	public void hideMouse() {
		Gdx.input.setCursorPosition(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * Adds a percentage to each base time. For example, movementTime 0.2 with value -25 becomes
	 * 0.2 + (0.2 * -25) / 100 = 0.15. SLOWER_BLOCKS is scaled by 1/1000, so 50 gives 0.05. A null
	 * modifier changes nothing.
	 */
	private void applyModifiers(IObjectModifiers modifier) {
		if (modifier == null)
			return;
		for (Map.Entry<IObjectModifiers.Modifier, Integer> entry : modifier.returnModifiers().entrySet()) {
			switch (entry.getKey()) {
			case PUSH_SPEED:
				MapController.movementPushTime += (MapController.movementPushTime * entry.getValue()) / 100f;
				break;
			case MOVEMENT_SPEED:
				MapController.movementTime += (MapController.movementTime * entry.getValue()) / 100f;
				break;
			case SLOWER_BLOCKS:
				this.blockController.setModifierSpeed(entry.getValue() / 1000f);
				break;
			default:
				break;

			}
		}
	}

	public double getTotalTime() {
		return this.totalTime;
	}

	public void setRestarting() {
		this.restarting = true;
	}

	public void setRestartingGame() {
		restartingGame = true;
		tutorialShow = false;
	}

	public void updateGenericRender(float deltaTime) {
		this.totalTime += deltaTime;
	}

	public boolean isExiting() {
		return exiting;
	}

	public void setExiting() {
		exiting = true;
	}

	public boolean isRestarting() {
		return this.restarting;
	}

	public boolean isRestartingGame() {
		return this.restartingGame;
	}

	/**
	 * Menu.GAME draws no menu.
	 */
	public void drawMenu() {
		switch (currentMenu) {
		case INGAME_MENU:
			ingameMenuController.drawMenuGui();
			break;
		case INGAME_MENU_GAME_OVER:
			ingameEndGameMenuController.drawMenuGui();
			break;
		default:
			break;

		}
	}

	public void closeGeneralMenu() {
		unSetShowGeneralMenu();
	}

	public void updateRender(float deltaTime, Vector3 touchPoint) {

		updateGame(touchPoint, deltaTime);
	}

	/**
	 * Runs each frame while gameOver is true; two-player games wait on their own delay constant.
	 */
	private void updateGameOver(float deltaTime) {
		totalTimeGameOver += deltaTime;
		if ((totalTimeGameOver > Defines.TIME_OF_GAME_OVER && gameMode != OrtiMain.GameModes.TWO_PLAYERS)
				|| (totalTimeGameOver > Defines.TIME_OF_GAME_OVER_2P && gameMode == OrtiMain.GameModes.TWO_PLAYERS)) {
			// 0 means no single winner: single player, or both players crushed in the same frame;
			// otherwise the surviving player's number.
			int victoryPlayer = 0;
			if (gameMode == OrtiMain.GameModes.TWO_PLAYERS && !(isPlayer1Crushed() && isPlayer2Crushed())) {
				if (isPlayer1Crushed())
					victoryPlayer = 2;
				if (isPlayer2Crushed())
					victoryPlayer = 1;
			}
			// Building the menu and leaving Menu.GAME stops updateGame from calling this method
			// again, so only one end-game menu is made.
			ingameEndGameMenuController = new IngameEndGameMenuController(worldReference.getCameraController(),
					getGameType() == NewGameMenuController.Type.EXTENDED, getGameMode(), OrtiMain.getLatestScore(),
					showHighScore, victoryPlayer);
			changeMenu(Menu.INGAME_MENU_GAME_OVER);
		}
	}

	/**
	 * Menus are updated first, so a menu that closes this frame lets gameplay resume in the same
	 * call. totalTime advances by the world's delta time, while the deltaTime argument feeds the
	 * other checks.
	 */
	private void updateGame(Vector3 touchPoint, float deltaTime) {
		updateMenus(touchPoint);

		if (currentMenu == Menu.GAME && !isRestarting() && !isRestartingGame()) {
			updateGenericRender(this.worldReference.getDeltaTime());

			if (tutorialShow == true) {
				updateTutorial(touchPoint, deltaTime);
			} else {
				if (showIntro && totalTime > Defines.TIME_OF_INTRO) {
					showIntro = false;
				}
				// Block movement and destruction keep running during the game-over delay, so
				// blocks still settle after a crush.
				blockController.checkBlocksMovement();
				blockController.checkDestroyed();
				if (!gameOver) {
					int numberOfBlocksPerLevelMultiplier = 1;
					if (gameMode == OrtiMain.GameModes.TWO_PLAYERS) {
						numberOfBlocksPerLevelMultiplier = 2;
					}

					// The level rises each time the created-block count reaches a multiple of
					// NUM_BLOCKS_CREATED_FOR_LEVEL, doubled for two players. With N blocks per
					// level, one player levels up at N, 2N, 3N and two players at 2N, 4N. At the
					// start, a count of 0 equals currentLevelBlocks, so no level-up happens.
					if (MapController.getNumberOfCreatedBlocks() != currentLevelBlocks
							&& MapController.getNumberOfCreatedBlocks()
									% (Defines.NUM_BLOCKS_CREATED_FOR_LEVEL * numberOfBlocksPerLevelMultiplier) == 0) {
						Assets.selectRandomBackground();
						currentLevel++;
						// Runs after the increment, so the achievement checks see the new level.
						checkUnlockLevelAchievementLevel();
						currentLevelBlocks = MapController.getNumberOfCreatedBlocks();
						Assets.sound(Sounds.BLEEP);
					}
					blockController.checkCreationBlock(currentLevel, gameMode == OrtiMain.GameModes.TWO_PLAYERS);
					if (gameMode != OrtiMain.GameModes.TWO_PLAYERS) {
						// A true result means the single player has met the win condition; the
						// escape time and score come from totalTime rounded to whole units.
						if (blockController.checkGameConditions(getPlayerController(), deltaTime)) {
							this.unlockAchievementVictory();
							this.escape = true;
							this.totalEscapeTime = Math.round(totalTime);
							showHighScore = OrtiMain.checkGameScore(gameMode, gameType, Math.round(totalTime));
							setGameOver();
						}
					} else {
						// Results are ignored here; a two-player game ends only through a crush in
						// updateMovement.
						blockController.checkGameConditions(getPlayerController(), deltaTime);
						blockController.checkGameConditions(getPlayerController2(), deltaTime);
					}

					updateMovement();
				} else {
					updateGameOver(deltaTime);
				}
			}
		}
	}

	/**
	 * Drives the tutorial: START places one block and the player at fixed cells, then each step
	 * waits for the player's facing and movement type. No blocks are created and no win check
	 * runs; only block movement and player movement continue.
	 */
	private void updateTutorial(Vector3 touchPoint, float deltaTime) {
		switch (currentTutoSteps) {
		case START:
			ActualBlock tutoBlock = new ActualBlock(-10, 2, 1, 0, 1, 1, BlockLoader.allBlocks.get(1));
			MapController.getActualBlocks()[2][1] = tutoBlock;
			MapController.getBlocks().put(tutoBlock.getId(), tutoBlock);
			playerController.setPosition(2, 2);
			playerController.refreshLatestCompletePosition();
			playerController.setTutoGadet();
			// The flow goes straight to TAP_LEFT, skipping INTRO.
			currentTutoSteps = TutoSteps.TAP_LEFT;
			showIntro = false;
			break;
		case TAP_LEFT:
			if (!playerController.isFacingRight()
					&& (playerController.getCurrentMovementType() == MovementType.NORMAL
							|| playerController.getCurrentMovementType() == MovementType.JUMP_DOWN
							|| playerController.getCurrentMovementType() == MovementType.JUMP_UP)) {
				currentTutoSteps = TutoSteps.SWIPE_LEFT_RIGHT;
			}
			break;
		case SWIPE_LEFT_RIGHT:
			if (playerController.isFacingRight()
					&& playerController.getCurrentMovementType() == MovementType.PUSH) {
				currentTutoSteps = TutoSteps.SWIPE_LEFT_LEFT;
			}
			break;
		case SWIPE_LEFT_LEFT:
			if (playerController.isFacingRight()
					&& playerController.getCurrentMovementType() == MovementType.PULL) {
				currentTutoSteps = TutoSteps.TAP_RIGHT;
			}
			break;
		case TAP_RIGHT:
			// Also requires the player's last completed column to be 2, the column the player was
			// placed in at START.
			if (playerController.isFacingRight() && playerController.getLatestCompleteX() == 2
					&& (playerController.getCurrentMovementType() == MovementType.NORMAL
							|| playerController.getCurrentMovementType() == MovementType.JUMP_DOWN
							|| playerController.getCurrentMovementType() == MovementType.JUMP_UP)) {
				currentTutoSteps = TutoSteps.SWIPE_RIGHT_LEFT;
			}
			break;
		case SWIPE_RIGHT_LEFT:
			if (!playerController.isFacingRight()
					&& playerController.getCurrentMovementType() == MovementType.PUSH) {
				currentTutoSteps = TutoSteps.SWIPE_RIGHT_RIGHT;
			}
			break;
		case SWIPE_RIGHT_RIGHT:
			if (!playerController.isFacingRight()
					&& playerController.getCurrentMovementType() == MovementType.PULL) {
				currentTutoSteps = TutoSteps.EXTENDED_MODE_GADGET;
			}
			break;
		case EXTENDED_MODE_GADGET:
			if (playerController.getCurrentMovementType() == MovementType.JUMP_FOR_BLOCK) {
				currentTutoSteps = TutoSteps.FINISH;
			}
			break;

		default:
			break;
		}
		this.blockController.checkBlocksMovement();
		updateMovement();
	}

	/**
	 * Only the three escape modes have victory achievements; the other modes unlock nothing.
	 */
	private void unlockAchievementVictory() {
		switch (getGameMode()) {
		case ESCAPE:
			if (getGameType() == Type.EXTENDED) {
				OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_EXTENDED_EASY_ESCAPE);
			} else {
				OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_CLASSIC_EASY_ESCAPE);
			}
			break;
		case ESCAPE_CLAUSTRO:
			if (getGameType() == Type.EXTENDED) {
				OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_EXTENDED_NORMAL_ESCAPE);
			} else {
				OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_CLASSIC_NORMAL_ESCAPE);
			}
			break;
		case ESCAPE_VERY_CLAUSTRO:
			if (getGameType() == Type.EXTENDED) {
				OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_EXTENDED_HARD_ESCAPE);
			} else {
				OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_CLASSIC_HARD_ESCAPE);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Called right after currentLevel is incremented, so each achievement fires once, on reaching
	 * level 10 (extended) or level 8 (classic).
	 */
	private void checkUnlockLevelAchievementLevel() {
		switch (getGameMode()) {
		case INFINITE:
			if (getGameType() == Type.EXTENDED) {
				if (getCurrentLevel() == 10) {
					OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_EXTENDED_EASY_INFINITE_LEVEL_12);
				}
			} else {
				if (getCurrentLevel() == 8) {
					OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_CLASSIC_EASY_INFINITE_LEVEL_8);
				}
			}
			break;
		case INFINITE_CLAUSTRO:
			if (getGameType() == Type.EXTENDED) {
				if (getCurrentLevel() == 10) {
					OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_EXTENDED_NORMAL_INFINITE_LEVEL_12);
				}
			} else {
				if (getCurrentLevel() == 8) {
					OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_CLASSIC_NORMAL_INFINITE_LEVEL_8);
				}
			}
			break;
		case INFINITE_VERY_CLAUSTRO:
			if (getGameType() == Type.EXTENDED) {
				if (getCurrentLevel() == 10) {
					OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_EXTENDED_HARD_INFINITE_LEVEL_12);
				}
			} else {
				if (getCurrentLevel() == 8) {
					OrtiMain.unlockAchievement(DefinesAchievements.ACHIEVEMENT_CLASSIC_HARD_INFINITE_LEVEL_8);
				}
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Moves both players, then checks each for a crush; player2Crushed is false without a second
	 * player. In single player, infinite modes score by created blocks, while escape modes reset
	 * the latest high score instead.
	 */
	private void updateMovement() {
		getPlayerController().checkMovement();
		if (playerController2 != null) {
			playerController2.checkMovement();
		}
		player1Crushed = blockController.checkPlayerCollision(getPlayerController());

		player2Crushed = getPlayerController2() != null && blockController.checkPlayerCollision(getPlayerController2());
		if (player1Crushed || player2Crushed) {
			// Restarts the game-over countdown from the frame of the crush.
			this.totalTimeGameOver = 0;
			if (gameMode != OrtiMain.GameModes.TWO_PLAYERS) {
				if (gameMode == OrtiMain.GameModes.INFINITE_CLAUSTRO || gameMode == OrtiMain.GameModes.INFINITE
						|| gameMode == OrtiMain.GameModes.INFINITE_VERY_CLAUSTRO) {
					showHighScore = OrtiMain.checkGameScore(gameMode, gameType,
							MapController.getNumberOfCreatedBlocks());
				} else {
					OrtiMain.resetLatestHighScore();
				}
				this.totalEscapeTime = Math.round(totalTime);
				setGameOver();
				this.worldReference.getTextureDrawController().addToPlayAtlasAnimation("smoke", 0.05f,
						(int) getPlayerController().getPositionX(), (int) getPlayerController().getPositionY(), 1, 1);
				// Moves the crushed player to column -50, outside the map, after the smoke is
				// placed at its old position.
				getPlayerController().setPosition(-50, 0);
			} else {
				// Sets gameOver directly rather than through setGameOver, so OrtiMain.saveGame is
				// not called for two-player games.
				gameOver = true;
				// Both characters are set to idle, whichever one was crushed.
				playerController.getCharacter().setCurrentAnimation("idle");
				playerController2.getCharacter().setCurrentAnimation("idle");
				if (player1Crushed) {
					this.worldReference.getTextureDrawController().addToPlayAtlasAnimation("smoke", 0.05f,
							(int) getPlayerController().getPositionX(), (int) getPlayerController().getPositionY(), 1,
							1);
					getPlayerController().setPosition(-50, 0);
				}
				if (player2Crushed) {
					this.worldReference.getTextureDrawController().addToPlayAtlasAnimation("smoke", 0.05f,
							(int) getPlayerController2().getPositionX(), (int) getPlayerController2().getPositionY(),
							1, 1);
					getPlayerController2().setPosition(-50, 0);
				}
			}
		}
	}

	/**
	 * Every single-player game over goes through here, so the game is saved once per crush or
	 * escape.
	 */
	private void setGameOver() {
		gameOver = true;
		OrtiMain.saveGame();
	}

	private void updateMap(Vector3 touchPoint) {
	}

	/**
	 * The general menu takes priority for movement, while selectCorrectMenu gives the in-game
	 * menus priority.
	 */
	public void moveCorrectMenu(int x, int y) {
		if (isShowGeneralMenu()) {
			mainMenuController.moveCorrectMenu(x, y);
		} else if (currentMenu == Menu.INGAME_MENU) {
			ingameMenuController.moveMenu(x, y);
		} else if (currentMenu == Menu.INGAME_MENU_GAME_OVER) {
			ingameEndGameMenuController.moveMenu(x, y);
		}
	}

	public void selectCorrectMenu() {
		if (currentMenu == Menu.INGAME_MENU) {
			ingameMenuController.selectMenu();
		} else if (currentMenu == Menu.INGAME_MENU_GAME_OVER) {
			ingameEndGameMenuController.selectMenu();
		} else if (isShowGeneralMenu()) {
			mainMenuController.selectMenu();
		}
	}

	/**
	 * The closed check runs before reading input, so a menu closed elsewhere resolves without a
	 * touch. It runs again after a touch, so a choice that closes the menu applies in the same
	 * frame.
	 */
	private void updateMenus(Vector3 touchPoint) {
		switch (currentMenu) {
		case INGAME_MENU:
			if (checkInGameMenu()) {
				if (Gdx.input.justTouched()) {
					ingameMenuController.updateMenu(touchPoint);
					checkInGameMenu();
				}
			}
			break;
		case INGAME_MENU_GAME_OVER:
			if (checkInGameMenuGameOver()) {
				if (Gdx.input.justTouched()) {
					ingameEndGameMenuController.updateMenu(touchPoint);
					checkInGameMenuGameOver();
				}
			}
			break;
		case GAME:
			updateMap(touchPoint);
			break;
		default:
			break;

		}
	}

	/**
	 * Returns false once the menu has closed: it acts on the last choice, drops the controller,
	 * returns to Menu.GAME and sets ignoreNextTouchMovement; it returns true while the menu stays
	 * open.
	 */
	private boolean checkInGameMenuGameOver() {
		if (ingameEndGameMenuController.isClosed()) {
			switch (ingameEndGameMenuController.getLatestMenu()) {
			case EXIT:
				worldReference.restartGame();
				break;
			case RESTART:
				worldReference.restartGameAgain();
				break;
			default:
				break;
			}
			ingameEndGameMenuController = null;
			changeMenu(Menu.GAME);
			ignoreNextTouchMovement = true;
			return false;
		}
		return true;
	}

	/**
	 * Same flow as the game-over check without setting ignoreNextTouchMovement. EXIT_TUTO exits
	 * from the tutorial mode and restarts in any other mode.
	 */
	private boolean checkInGameMenu() {
		if (ingameMenuController.isClosed()) {
			switch (ingameMenuController.getLatestMenu()) {
			case EXIT:
				worldReference.restartGame();
				break;
			case RESTART:
				worldReference.restartGameAgain();
				break;
			case EXIT_TUTO:
				if (getGameMode() == OrtiMain.GameModes.TUTORIAL) {
					worldReference.restartGame();
				} else {
					worldReference.restartGameAgain();
				}
				break;
			default:
				break;
			}
			ingameMenuController = null;
			changeMenu(Menu.GAME);
			return false;
		}
		return true;
	}

	private void changeMenu(Menu newMenu) {
		currentMenu = newMenu;
	}
}
