/*
 * Runs the menus, the intro and each match as one screen. render feeds a clamped frame time into a
 * fixed-step accumulator, and each step calls update. update handles the intro, restart and exit
 * flags, back presses, menu navigation and match updates, then draws. State read by other classes
 * sits in static fields: the close flag, the latest step delta, the camera controller, the mouse
 * position and the mobile and debug flags. startNewGame replaces the GameState and camera
 * controller, rebuilds the map borders, starts the match and only then creates the draw
 * controllers that draw needs during a match.
 */
package com.cysarix.ortilator.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.cysarix.ortilator.Defines;
import com.cysarix.ortilator.Game;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.AbstractHandling;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.CameraControllerDesktop;
import com.cysarix.ortilator.controllers.GuiController;
import com.cysarix.ortilator.controllers.IntroController;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.ParticleDrawController;
import com.cysarix.ortilator.controllers.PlaceableDrawController;
import com.cysarix.ortilator.controllers.TextureDrawController;
import com.cysarix.ortilator.controllers.TileDrawController;
import com.cysarix.ortilator.controllers.menu.MainMenuController.MenuOptions;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import com.cysarix.ortilator.entities.ICharacter;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.entities.IObjectModifiers;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.stateControls.GameState;
import com.cysarix.ortilator.world.loaders.BlockLoader;

public class World extends ScreenAdapter {

	/**
	 * Raised by closeCommand() and consumed by resetCloseCommand(), which clears it on read;
	 * resetAllValues also clears it when a new World is built.
	 */
	private static boolean closeCommand = false;

	public static boolean isCloseCommand() {
		return closeCommand;
	}

	public static void closeCommand() {
		World.closeCommand = true;
	}

	/**
	 * Holds TIME_STEP while update steps run and 0 when render redraws without stepping, so code
	 * reading getDeltaTime advances no time on a redraw.
	 */
	private static float latestDelta = 0;

	public static float getDeltaTime() {
		return latestDelta;
	}

	private static AbstractHandling cameraController;

	public static AbstractHandling getCameraController() {
		return cameraController;
	}

	/**
	 * A single shared instance that updateMouseCoordinates overwrites each step; getMousePos hands
	 * out this same object.
	 */
	private static Vector3 mousePos = new Vector3();

	public static Vector3 getMousePos() {
		return mousePos;
	}

	private static boolean mobile;

	public static boolean isMobile() {
		return mobile;
	}

	public static boolean debug = false;

	public static void toggleDebug() {
		debug = !debug;
	}

	private static boolean showFps = false;

	/**
	 * Created in loadBasic and rewritten each step by unProjectCoordinatesGui with the pointer
	 * position in GUI coordinates; menus and the game state read it.
	 */
	private transient Vector3 touchPoint;

	private FPSLogger fpsLogger;
	private IntroController introController;
	private transient Game game;
	private GuiController guiController;
	private TileDrawController tileManager;
	private PlaceableDrawController placeableDrawController;
	private ParticleDrawController particleDrawController;
	private TextureDrawController textureDrawController;
	public TextureDrawController getTextureDrawController() {
		return textureDrawController;
	}
	private GameState gameState;

	private transient OrtiMain mainMenu;

	public GameState getGameState() {
		return gameState;
	}



	/**
	 * Order matters: assets load before the locale is set and controllers are built, and the
	 * camera controller must exist before resetGameState builds the main menu on it. The menu
	 * camera uses INFINITE mode. Any exception is printed, logged and rethrown.
	 */
	public World(OrtiMain mainMenu, Game game) {
		try {
			resetAllValues();

			// to make the escape a back button
			this.mainMenu = mainMenu;
			this.game = game;
			Gdx.input.setCatchBackKey(true);

			Assets.clear();
			Assets.load();
			ISDLocale.setLocale(game.getLang());
			World.mobile = game.isMobile();
			cameraController = new CameraControllerDesktop(game, GameModes.INFINITE);

			if (game.isShowIntro() == true) {
				introController = new IntroController(cameraController);
			}

			loadBasic();
			resetGameState();
			getGameState().setShowGeneralMenu();

			if (showFps) {
				fpsLogger = new FPSLogger();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			OrtiMain.log(ex);
			throw ex;
		}
	}

	/**
	 * Drops the previous GameState, together with any menus it held, and builds the main menu on
	 * the new one.
	 */
	private void resetGameState() {
		gameState = new GameState(this);
		getGameState().createMainMenu(getCameraController(), this);
	}

	private void resetAllValues() {
		closeCommand = false;
	}

	private void startNewGameFromStart() {
		mainMenu.startNewGame();
	}

	/**
	 * True while the tutorial must be shown before a match starts. update clears it when the
	 * tutorial menu is closed, and before it replays a match.
	 */
	private boolean tutoShowingBeforeStart;

	/**
	 * Start a Match from Main Menu
	 */
	public void startNewGame(GameModes gameMode, Type gameType, IGadget selectedGadget, IObjectModifiers selectedObjectModifier, ICharacter selectedCharacter, IGadget selectedGadget2, ICharacter selectedCharacter2, Object controller1, Object controller2) {
		// GameState and camera are replaced before the map is rebuilt. The draw controllers are
		// created last, in addControllersWithData, because they capture cameraController; built
		// earlier, they would keep the previous camera.
		resetFrameDraw();
		resetGameState();

		// The tutorial shows when the global flag is set or the mode is TUTORIAL, but never in
		// two-player mode. Clearing the global flag means it shows only once.
		if ((OrtiMain.isShowTutorial() || gameMode == GameModes.TUTORIAL) && gameMode != GameModes.TWO_PLAYERS) {
			// we have to show the Tutorial before it starts
			tutoShowingBeforeStart = true;
			OrtiMain.setShowTutorial(false);
		}

		// While the tutorial is pending, the camera uses TUTORIAL mode whatever mode was chosen,
		// and no new tip is picked.
		if (tutoShowingBeforeStart == false) {
			OrtiMain.updateLatestTip();
			cameraController = new CameraControllerDesktop(game, gameMode);
		} else {
			cameraController = new CameraControllerDesktop(game, GameModes.TUTORIAL);
		}
		// The map is reinitialized first, so the border blocks below go into an empty map.
		clearMap();
		addInitialBlocks(gameMode == GameModes.TWO_PLAYERS);

		if (tutoShowingBeforeStart) {
			getGameState().setTutorialShow();
		}

		addBasicControllers();
		Assets.gameMusic();

		// In single-player the character is always remembered, but the gadget and modifier are
		// stored only for EXTENDED games with no tutorial pending; the game is then saved.
		// Two-player passes both players' picks and controllers and saves nothing.
		if (gameMode != GameModes.TWO_PLAYERS) {
			OrtiMain.setLatestCharacter(selectedCharacter);
			if (gameType == Type.EXTENDED && !tutoShowingBeforeStart) {
				OrtiMain.setLatestSelectedGadget(selectedGadget);
				OrtiMain.setLatestSelectedOM(selectedObjectModifier);
			}
			OrtiMain.saveGame();
			getGameState().startGame(game.isMobile(), gameMode, gameType, selectedGadget, selectedObjectModifier, selectedCharacter);
		} else {
			getGameState().startGameTwoPlayerGame(selectedGadget, selectedCharacter, selectedGadget2, selectedCharacter2, controller1, controller2);
		}

		addControllersWithData();
		cameraController.resetCameraPosition();
	}

	/**
	 * Walls the map with block type 6: a bottom row at y=0 for x from 0 to MAP_WIDTH+1, then left
	 * and right columns for y from 1 to MAP_HEIGHT-2. For width 10 and height 20 that is 12 bottom
	 * blocks plus 2×18 side blocks.
	 */
	private void addInitialBlocks(boolean isTwoPlayers) {
		int id = 0;
		for (int i = 0; i <= AbstractMapController.getMAP_WIDTH() + 1; i++) {
			id = MapController.getAndSetIdCounter();
			MapController.getBlocks().put(id, new ActualBlock(id, i, 0, 0, 1, 1, BlockLoader.allBlocks.get(6)));
			// The grid cell holds the same block object stored in the id map, so both views stay
			// in step.
			MapController.getActualBlocks()[i][0] = MapController.getBlocks().get(id);
		}

		for (int i = 1; i < AbstractMapController.getMAP_HEIGHT() - 1; i++) {
			id = MapController.getAndSetIdCounter();
			MapController.getBlocks().put(id, new ActualBlock(id, 0, i, 0, 1, 1, BlockLoader.allBlocks.get(6)));
			MapController.getActualBlocks()[0][i] = MapController.getBlocks().get(id);

			id = MapController.getAndSetIdCounter();
			MapController.getBlocks().put(id, new ActualBlock(id, AbstractMapController.getMAP_WIDTH() + 1, i, 0, 1, 1, BlockLoader.allBlocks.get(6)));
			MapController.getActualBlocks()[AbstractMapController.getMAP_WIDTH() + 1][i] = MapController.getBlocks().get(id);
			
			if (isTwoPlayers) {
				id = MapController.getAndSetIdCounter();
				// Two-player games add a middle wall column at MAP_TWO_PLAYERS_WIDTH/2+1 using
				// integer division; a width of 20 gives column 11.
				MapController.getBlocks().put(id, new ActualBlock(id, Defines.MAP_TWO_PLAYERS_WIDTH / 2 + 1, i, 0, 1, 1, BlockLoader.allBlocks.get(6)));
				MapController.getActualBlocks()[Defines.MAP_TWO_PLAYERS_WIDTH / 2 + 1][i] = MapController.getBlocks().get(id);
			}
		}
	}

	private void clearMap() {
		MapController.reinitialize();
	}

	private void addBasicControllers() {
	}

	private void addControllersWithData() {
		tileManager = new TileDrawController(cameraController);
		particleDrawController = new ParticleDrawController(cameraController);
		placeableDrawController = new PlaceableDrawController(cameraController);
		textureDrawController = new TextureDrawController(cameraController);
		guiController = new GuiController(cameraController, this);
	}

	@Override
	public void resize(int width, int height) {
		// The camera is resized first; each menu is resized only if GameState has created it.
		cameraController.resize(width, height);

		if (getGameState().getMainMenuController() != null) {
			getGameState().getMainMenuController().resize(cameraController);
		}
		if (getGameState().getIngameMenuController() != null) {
			getGameState().getIngameMenuController().resize(cameraController);
		}
		if (getGameState().getIngameEndGameMenuController() != null) {
			getGameState().getIngameEndGameMenuController().resize(cameraController);
		}
	}

	private void loadBasic() {
		touchPoint = new Vector3();
	}

	private float accumulator;

	@Override
	public void render(float delta) {
		final float frame_time = Math.min(delta, Defines.TIME_STEP); // prevents
		// catch-up
		// stalling

		boolean stepped = false;
		// Because frame_time never exceeds TIME_STEP and the accumulator stays below TIME_STEP
		// after the loop, each render runs at most one update. With TIME_STEP 1/60, a delta of 0.1
		// still runs one step and drops the rest; a delta of 1/120 steps only on every second
		// frame.
		for (accumulator += frame_time; accumulator >= Defines.TIME_STEP; accumulator -= Defines.TIME_STEP) {
			update(Defines.TIME_STEP);
			stepped = true;
		}
		// A frame too short for a step (a fast display) draws the same scene again with no time
		// passing, so no frame is shown undrawn.
		if (!stepped) {
			latestDelta = 0;
			if (game.isShowIntro() == true && introController != null) {
				drawIntro();
			} else if (!getGameState().isExiting() && !getGameState().isRestarting()) {
				draw();
			}
		}

		// Uses the raw, unclamped delta. Resetting to 0 rather than subtracting drops any time
		// past STEAM_TICK_TIME.
		steamAcum += delta;
		if (steamAcum > Defines.STEAM_TICK_TIME) {
			OrtiMain.updateSteam();
			steamAcum = 0;
		}
	}

	private float steamAcum;

	private void update(float delta) {
		// During the intro, any touch ends it; otherwise the intro advances and draws within the
		// step.
		if (game.isShowIntro() == true && introController != null) {
			if (Gdx.input.justTouched()) {
				finishIntro();
			} else {
				introController.update(delta);
				drawIntro();
			}
		} else {
			try {
				latestDelta = delta;

				// Restart flags are handled before any input. A full restart, or a match restart
				// in tutorial mode, goes back through OrtiMain.startNewGame. Any other match
				// restart replays it with the selections stored in the current GameState, with the
				// tutorial skipped.
				if (getGameState().isRestarting() || (getGameState().isRestartingGame() && getGameState().getGameMode() == GameModes.TUTORIAL)) {
					startNewGameFromStart();
				} else if (getGameState().isRestartingGame()) {
					tutoShowingBeforeStart = false;
					startNewGame(getGameState().getGameMode(), getGameState().getGameType(), getGameState().getSelectedGadget(), getGameState().getSelectedObjectModifier(), getGameState().getSelectedCharacter(), getGameState().getSelectedGadget2(), getGameState().getSelectedCharacter2(), getGameState().getControllerPlayerController(1), getGameState().getControllerPlayerController(2));
				} else {
					updateMouseCoordinates();
					if (getGameState().isExiting()) {
						// The game is disposed and this step draws nothing, since the draw further
						// down is guarded by isExiting.
						game.dispose();
					} else {
						// On a back or close press in a match, the in-game menu opens. On the
						// general menu, a new-game submenu past type selection is closed; the top
						// level, where currentMenu is null, exits the game; other menus return to
						// the top. The tutorial menu ignores the press.
						if (resetCloseCommand()) {
							if (getGameState().isShowGeneralMenu()) {

								if (getGameState().getMainMenuController().getSelectedMenu() instanceof NewGameMenuController && ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).getCurrentInsideMenu() != NewGameMenuController.InsideMenu.SELECTION_TYPE) {

									// are we on a new game Menu and not on the
									// start of the submenus?
									if (getGameState().getMainMenuController().getCurrentMenu() != MenuOptions.TUTORIAL) {
										getGameState().getMainMenuController().getSelectedMenu().setClosed();
									}
								} else {
									if (getGameState().getMainMenuController().getCurrentMenu() == null) {
										// closing the game here!
										exitGame();
										// Returning skips this step's draw after the exit flag is
										// set.
										return;
									} else {
										if (getGameState().getMainMenuController().getCurrentMenu() != MenuOptions.TUTORIAL) {
											getGameState().getMainMenuController().resetCurrentMenu();
										}
									}
								}
							} else {
								getGameState().createInGameMenu(cameraController);
							}
						} else if (getGameState().isShowGeneralMenu() && getGameState().getMainMenuController().getSelectedMenu() instanceof NewGameMenuController && ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).isFinish()) {
							startNewGameFromMain();
						} else if (getGameState().isShowGeneralMenu()) {
							getGameState().getMainMenuController().updateMouseHover(mousePos);
						}

						// touchPoint must be unprojected here, before the game state or menus read
						// it below.
						unProjectCoordinatesGui();

						if (getGameState().isShowGeneralMenu() == false) {
							getGameState().updateRender(getDeltaTime(), touchPoint);
						} else {
							// on menu
							if (resetCloseCommand()) {
								// closing the menu
								getGameState().closeGeneralMenu();
							} else if (Gdx.input.justTouched()) {
								// update returning false with the menu closed means a choice left
								// the menu: a finished new-game menu starts the match, the top
								// level exits, and anything else returns to the top menu.
								if (!getGameState().getMainMenuController().update(touchPoint)) {
									// exit menu!
									if (getGameState().getMainMenuController().isClosed()) {

										if (getGameState().getMainMenuController().getCurrentMenu() == MenuOptions.NEW_GAME && ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).isFinish()) {
											startNewGameFromMain();
										} else if (getGameState().getMainMenuController().getCurrentMenu() == null) {
											exitGame();
										} else {
											getGameState().getMainMenuController().resetCurrentMenu();
										}
									}
								} else {
									// With the tutorial pending, closing it back to the top level
									// clears the flag, saves and leaves the general menu, so the
									// match that was set up begins.
									if (tutoShowingBeforeStart) {
										if (getGameState().getMainMenuController().getCurrentMenu() == null && getGameState().getMainMenuController().getLatestMenu() == MenuOptions.TUTORIAL) {
											tutoShowingBeforeStart = false;
											OrtiMain.saveGame();
											getGameState().unSetShowGeneralMenu();
										}
									}
								}
							}
						}

						if ((!getGameState().isExiting()) && (!getGameState().isRestarting())) {
							// The draw runs before the close flag is cleared, so a close press
							// raised during the draw never carries into the next step.
							draw();
							resetCloseCommand();
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();

				// On any failure, assets are released and threads shut down, then the error is
				// logged and rethrown.
				Assets.dispose();
				shutDownThreads();

				OrtiMain.log(ex);
				throw ex;
			}
		}
	}

	/**
	 * Every cast relies on the selected menu being a NewGameMenuController; each call site checks
	 * for this or casts to it itself. Only TWO_PLAYERS reads the second player's character and
	 * gadget; the other modes pass null for them.
	 */
	private void startNewGameFromMain() {

		GameModes gameMode = null;
		Type gameType = ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).getSelectedType();
		IGadget selectedGadget = ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).getSelectedGadget();
		IObjectModifiers selectedObjectModifier = ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).getSelectedObjectModifier();
		ICharacter selectedCharacter = ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).getSelectedCharacter();
		ICharacter selectedCharacter2 = null;
		IGadget selectedGadget2 = null;

		switch (((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).getSelectedAction()) {
		case NORMAL_INFINITE:
			gameMode = GameModes.INFINITE;
			break;
		case NORMAL_ESCAPE:
			gameMode = GameModes.ESCAPE;
			break;
		case CLAUSTRO_INFINITE:
			gameMode = GameModes.INFINITE_CLAUSTRO;
			break;
		case CLAUSTRO_ESCAPE:
			gameMode = GameModes.ESCAPE_CLAUSTRO;
			break;
		case VERY_CLAUSTRO_INFINITE:
			gameMode = GameModes.INFINITE_VERY_CLAUSTRO;
			break;
		case VERY_CLAUSTRO_ESCAPE:
			gameMode = GameModes.ESCAPE_VERY_CLAUSTRO;
			break;
		case TWO_PLAYERS:
			gameMode = GameModes.TWO_PLAYERS;
			selectedCharacter2 = ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).getSelectedCharacter2();
			selectedGadget2 = ((NewGameMenuController) getGameState().getMainMenuController().getSelectedMenu()).getSelectedGadget2();
			break;
		}

		startNewGame(gameMode, gameType, selectedGadget, selectedObjectModifier, selectedCharacter, selectedGadget2, selectedCharacter2, getGameState().getControllerPlayerController(1), getGameState().getControllerPlayerController(2));
	}

	private void unProjectCoordinatesGui() {
		// Maps the pointer from screen to GUI coordinates within the GUI viewport's screen
		// rectangle, so letterbox offsets are taken out.
		getCameraController().getGuiCam().unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0), getCameraController().getViewPortGui().getScreenX(), getCameraController().getViewPortGui().getScreenY(), getCameraController().getViewPortGui().getScreenWidth(), getCameraController().getViewPortGui().getScreenHeight());
	}

	/**
	 * Runs only on the normal update path, before the menu hover code reads mousePos.
	 */
	private void updateMouseCoordinates() {
		mousePos.x = Gdx.input.getX();
		mousePos.y = Gdx.input.getY();
		mousePos.z = 0;
		// Unprojected within the GUI viewport's screen area, as touches are.
		cameraController.getViewPortGui().unproject(mousePos);
	}

	private void drawIntro() {
		resetFrameDraw();
		cameraController.getGuiCam().update();
		introController.draw();
	}

	/**
	 * Layers paint in call order: background, tiles, textures, the GUI, particles, players, and
	 * then any in-game menu on top. The map camera is updated only during a match. Outside a
	 * match, only the main menu is drawn.
	 */
	public void draw() {
		resetFrameDraw();
		cameraController.getGuiCam().update();

		if (getGameState().isShowGeneralMenu() == false) {
			cameraController.getUsedMapCam().update();
			guiController.drawFullBackground();
			tileManager.draw(getGameState().getTutorialShow());
			// getDeltaTime is 0 on redraw frames, so this call advances no time then.
			textureDrawController.drawAll(getDeltaTime(), getGameState().getBlockController());
			guiController.updateGUI(touchPoint);
			guiController.drawGui();
			particleDrawController.drawParticles();

			placeableDrawController.drawPlayer(getGameState().getPlayerController());
			if (getGameState().getGameMode() == GameModes.TWO_PLAYERS) {
				placeableDrawController.drawPlayer(getGameState().getPlayerController2());
			}


			if (getGameState().getCurrentMenu() == GameState.Menu.INGAME_MENU || getGameState().getCurrentMenu() == GameState.Menu.INGAME_MENU_GAME_OVER) {
				getGameState().drawMenu();
			}

		} else {
			getGameState().getMainMenuController().draw();
		}

		if (showFps) {
			fpsLogger.log();
		}
	}

	private void resetFrameDraw() {
		// reset the draw stuff
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// Clears the colour buffer to transparent black and also clears the depth buffer before
		// each draw.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void resume() {
		// Reloads every asset and the intro textures, then plays menu music on the general menu
		// and game music otherwise.
		Assets.dispose();
		Assets.load();
		if (introController != null) {
			introController.reloadTextures();
		}
		if (gameState.isShowGeneralMenu()) {
			Assets.menuMusic();
		} else {
			Assets.gameMusic();
		}

		super.resume();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	public void shutDownThreads() {

	}

	public void calculateOnLoad() {

	}

	/**
	 * Reads and clears the flag, so each closeCommand() call makes this return true once; later
	 * calls return false until the flag is raised again.
	 */
	public static boolean resetCloseCommand() {
		if (closeCommand) {
			closeCommand = false;
			return true;
		} else {
			return false;
		}
	}

	public void exitGame() {
		// These three setters only set GameState flags; the next update step acts on them: exiting
		// disposes the game, restarting goes through OrtiMain, and restarting the game replays the
		// match.
		getGameState().setExiting();
	}

	public void restartGame() {
		getGameState().setRestarting();
	}

	public void restartGameAgain() {
		getGameState().setRestartingGame();
	}

	public void finishIntro() {
		// Clears both the game's flag and the controller, because render and update check both
		// before taking the intro path.
		game.setShowIntro(false);
		introController = null;
	}
}
