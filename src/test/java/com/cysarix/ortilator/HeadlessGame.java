package com.cysarix.ortilator;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.cysarix.ortilator.controllers.CameraControllerDesktop;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.PlayerController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.entities.IObjectModifiers;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.desktop.SteamAPIController;
import com.cysarix.ortilator.stateControls.GameState;
import com.cysarix.ortilator.world.RandomSeed;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.BlockLoader;
import com.cysarix.ortilator.world.loaders.CharacterLoader;
import com.cysarix.ortilator.world.loaders.GadgetLoader;
import com.cysarix.ortilator.world.loaders.ObjectModifiersLoader;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Test helper: a headless libGDX application with a GL20 stand-in that reports shaders compiled and objects created, a
 * 1280x720 screen and scripted keys and pointer. It starts the game as DesktopLauncher joins it,
 * in the working directory that the build gives the tests.
 */
public final class HeadlessGame {

	public static final float FRAME = 0.02f;
	/** Frames enough for any one move of the player or a block to finish. */
	public static final int MOVE = 20;

	/** Keys held and the pointer; the game's own InputProcessor is kept to send events to it. */
	public static class ScriptedInput extends MockInput {
		public final Set<Integer> held = new HashSet<Integer>();
		public int x, y;
		public boolean touched, justTouched, leftButton;
		public InputProcessor processor;

		@Override public boolean isKeyPressed(int key) { return held.contains(key); }
		@Override public boolean isTouched() { return touched; }
		@Override public boolean justTouched() { return justTouched; }
		@Override public boolean isButtonPressed(int button) { return leftButton && button == 0; }
		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
		@Override public InputProcessor getInputProcessor() { return processor; }
	}

	public static final ScriptedInput input = new ScriptedInput();
	/** How many times each GL call was made, by name. */
	public static final Map<String, Integer> glCalls = new HashMap<String, Integer>();
	private static HeadlessApplication app;

	public final Game game;

	private HeadlessGame(Game game) {
		this.game = game;
	}

	private static void boot() {
		if (app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.renderInterval = 1f;
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					glCalls.merge(name, 1, Integer::sum);
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
					if (type == boolean.class) return false;
					if (type == float.class) return 0f;
					if (type == String.class) return "";
					return null;
				});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 1280; }
			@Override public int getHeight() { return 720; }
			@Override public int getBackBufferWidth() { return 1280; }
			@Override public int getBackBufferHeight() { return 720; }
		};
		Gdx.input = input;
	}

	/** A gamepad stand-in: a named Controller whose buttons listed in held are down. */
	public static Controller pad(String name, Set<Integer> held) {
		return (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[] {Controller.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getName":
						case "toString":
							return name;
						case "getButton":
							return held.contains(args[0]);
						case "equals":
							return proxy == args[0];
						case "hashCode":
							return name.hashCode();
						default:
							return method.getReturnType() == float.class ? 0f : null;
					}
				});
	}

	/** Deletes the save file, the preferences and the Steam stand-in's state: a first run. */
	public static void wipe() {
		boot();
		new File("steam-standin.txt").delete();
		new File("save.sav").delete();
		new File("save_new.sav").delete();
		Gdx.app.getPreferences("RB").clear();
		Gdx.app.getPreferences("RB").flush();
		// A new process starts with the tutorial unseen and no gadget or bonus chosen; this JVM
		// runs many starts.
		OrtiMain.setShowTutorial(true);
		OrtiMain.setLatestSelectedGadget((IGadget) null);
		OrtiMain.setLatestSelectedOM((IObjectModifiers) null);
	}

	/** Starts the game as DesktopLauncher does, keeping whatever save file is there. */
	public static HeadlessGame start() {
		boot();
		input.held.clear();
		// The pointer rests in the top left corner, off every button: menus follow its hover.
		input.x = 0;
		input.y = 0;
		// Spawn columns and block kinds repeat from run to run.
		RandomSeed.getRan().setSeed(1);
		Game game = new Game(false, new SteamAPIController());
		game.create();
		game.resize(1280, 720);
		return new HeadlessGame(game);
	}

	/** A first run that has passed the intro and stands on the main menu. */
	public static HeadlessGame atMainMenu() {
		wipe();
		return start().toMainMenu();
	}

	/** Space past the intro. */
	public HeadlessGame toMainMenu() {
		frames(2);
		key(com.badlogic.gdx.Input.Keys.SPACE);
		frames(2);
		return this;
	}

	/** Starts a game as the new game menu does, with the tutorial already seen; ids 0 mean none. */
	public HeadlessGame play(OrtiMain.GameModes mode, NewGameMenuController.Type type, int gadget, int bonus, int character) {
		OrtiMain.setShowTutorial(false);
		world().startNewGame(mode, type, GadgetLoader.allGadgets.get(gadget),
				ObjectModifiersLoader.allObjectModifiers.get(bonus), CharacterLoader.allCharacters.get(character),
				null, null, null, null);
		frames(1);
		return this;
	}

	/** No more blocks spawn: the spawn interval is pushed far out. */
	public HeadlessGame quiet() {
		state().getBlockController().setModifierSpeed(10000f);
		return this;
	}

	/** A resting block of the given BlockLoader id at a cell, placed as a gadget places one. */
	public ActualBlock put(int x, int y, int blockId) {
		ActualBlock block = MapController.returnNewBlock(MapController.getAndSetIdCounter(), x, y,
				BlockLoader.allBlocks.get(blockId), state().getGameMode() == OrtiMain.GameModes.TWO_PLAYERS);
		MapController.addBlock(block, false);
		return block;
	}

	/** A block of the given id dropped from a cell, as a spawned one falls. */
	public ActualBlock drop(int x, int y, int blockId) {
		ActualBlock block = MapController.returnNewBlock(MapController.getAndSetIdCounter(), x, y,
				BlockLoader.allBlocks.get(blockId), state().getGameMode() == OrtiMain.GameModes.TWO_PLAYERS);
		MapController.addBlock(block, true);
		return block;
	}

	public static ActualBlock at(int x, int y) {
		return MapController.getActualBlocks()[x][y];
	}

	/** How many times the GL call of that name has been made so far. */
	public static int gl(String name) {
		return glCalls.getOrDefault(name, 0);
	}

	public PlayerController player() {
		return state().getPlayerController();
	}

	/** The player's cell as "x,y". */
	public String cell() {
		return (int) player().getPositionX() + "," + (int) player().getPositionY();
	}

	public World world() {
		return game.getMain().getLoadedWorld();
	}

	public GameState state() {
		return world().getGameState();
	}

	public CameraControllerDesktop handler() {
		return (CameraControllerDesktop) input.processor;
	}

	/** Renders frames as the backend does, until the game has been disposed. */
	public void frames(int count) {
		for (int i = 0; i < count && game.getMain() != null; i++) {
			world().render(FRAME);
		}
	}

	/** Frames until the end-of-game menu shows, two seconds after the end. */
	public void untilEndMenu() {
		for (int i = 0; i < 1000 && state().getCurrentMenu() != GameState.Menu.INGAME_MENU_GAME_OVER; i++) {
			frames(1);
		}
	}

	/** A key pressed and released, with one frame after it. Escape goes through keyTyped. */
	public void key(int keycode) {
		input.held.add(keycode);
		handler().keyDown(keycode);
		if (keycode == com.badlogic.gdx.Input.Keys.ESCAPE) {
			handler().keyTyped((char) 27);
		}
		handler().keyUp(keycode);
		input.held.remove(keycode);
		frames(1);
	}

	/** Keys pressed in order. */
	public void keys(int... keycodes) {
		for (int k : keycodes) {
			key(k);
		}
	}

	/** A key pressed, then frames until the move it starts has finished. */
	public void move(int keycode) {
		key(keycode);
		frames(MOVE);
	}

	/** A direction key pressed while Space is held, then frames until the push or pull is done. */
	public void pushMove(int keycode) {
		pushKey(keycode);
		frames(MOVE);
	}

	/** A direction key pressed while Space is held: push or pull. */
	public void pushKey(int keycode) {
		input.held.add(com.badlogic.gdx.Input.Keys.SPACE);
		key(keycode);
		input.held.remove(com.badlogic.gdx.Input.Keys.SPACE);
	}

	/** A click at a point of the 1280x720 GUI, y from the bottom as the menus draw. */
	public void click(float guiX, float guiY) {
		input.x = (int) guiX;
		input.y = (int) (720 - guiY);
		input.touched = true;
		input.justTouched = true;
		frames(1);
		input.touched = false;
		input.justTouched = false;
		frames(1);
	}
}
