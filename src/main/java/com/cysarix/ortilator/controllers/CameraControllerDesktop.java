package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.cysarix.ortilator.Game;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.controllers.gamePad.XBox360Pad;
import com.cysarix.ortilator.stateControls.GameState;

/**
 * Desktop/PC handling
 */
public class CameraControllerDesktop extends AbstractHandling
		implements InputProcessor, ControllerListener {

	/**
	 * Instantiates a new camera controller desktop.
	 *
	 * @param game
	 *            the game
	 * @param gameMode
	 *            the game mode
	 */
	public CameraControllerDesktop(final Game game, final OrtiMain.GameModes gameMode) {
		super(game, gameMode);

		// The Controllers listener list is global, so clearing it first leaves this handler as the
		// only gamepad receiver. setInputProcessor replaces any earlier keyboard handler.
		Controllers.clearListeners();
		Controllers.addListener(this);
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * True while there is no world or state, or while exiting.
	 */
	private boolean isInputIgnored() {
		return game == null || game.getMain() == null || game.getMain().getLoadedWorld() == null
				|| game.getMain().getLoadedWorld().getGameState() == null
				|| game.getMain().getLoadedWorld().getGameState().isExiting();
	}

	/**
	 * Key down.
	 *
	 * @param keycode
	 *            the keycode
	 * @return true, if successful
	 */
	@Override
	public boolean keyDown(int keycode) {

		// No world, no state, or exiting leaves keys unhandled, and returning false passes them
		// on.
		if (isInputIgnored()) {
			return false;
		}

		// The general menu, the in-game menu and the game-over menu share one navigation scheme.
		// Up moves -1 in y, down +1. A null controller marks keyboard input.
		if (game.getMain().getLoadedWorld().getGameState().isShowGeneralMenu()
				|| game.getMain().getLoadedWorld().getGameState().getCurrentMenu() == GameState.Menu.INGAME_MENU
				|| game.getMain().getLoadedWorld().getGameState()
						.getCurrentMenu() == GameState.Menu.INGAME_MENU_GAME_OVER) {
			if (keycode == Keys.D || keycode == Keys.RIGHT) {
				super.moveMenu(null, 1, 0);
				return true;
			} else if (keycode == Keys.A || keycode == Keys.LEFT) {
				super.moveMenu(null, -1, 0);
				return true;
			} else if (keycode == Keys.W || keycode == Keys.UP) {
				super.moveMenu(null, 0, -1);
				return true;
			} else if (keycode == Keys.S || keycode == Keys.DOWN) {
				super.moveMenu(null, 0, 1);
				return true;
			} else if (keycode == Keys.SPACE || keycode == Keys.ENTER) {
				super.selectMenu(null);
				return true;
			}
		} else {
			// Push is read from Space/Enter being held at the moment a direction key goes down.
			// Only the key-down event moves, so holding a direction moves once.
			boolean push = false;
			if (Gdx.input.isKeyPressed(Keys.SPACE) || Gdx.input.isKeyPressed(Keys.ENTER)) {
				push = true;
			}
			if (keycode == Keys.D || keycode == Keys.RIGHT) {
				super.movePlayer(null, 1, push);
				return true;
			} else if (keycode == Keys.A || keycode == Keys.LEFT) {
				super.movePlayer(null, -1, push);
				return true;
			} else if (keycode == Keys.W || keycode == Keys.UP) {
				super.useGadget(null);
				return true;
			}
		}

		return false;
	}

	/**
	 * Key up.
	 *
	 * @param keycode
	 *            the keycode
	 * @return true, if successful
	 */
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	/**
	 * Key typed.
	 *
	 * @param character
	 *            the character
	 * @return true, if successful
	 */
	@Override
	public boolean keyTyped(char character) {
		// Escape is read from key state rather than from the typed character.
		if (Gdx.input.isKeyPressed(Keys.ESCAPE)) {
			super.exitMenu(null);
			return true;
		}
		return false;
	}

	/**
	 * Touch down.
	 *
	 * @param screenX
	 *            the screen X
	 * @param screenY
	 *            the screen Y
	 * @param pointer
	 *            the pointer
	 * @param button
	 *            the button
	 * @return true, if successful
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// Touch-down and scroll return true, so they are consumed and not passed on.
		return true;
	}

	/**
	 * Touch up.
	 *
	 * @param screenX
	 *            the screen X
	 * @param screenY
	 *            the screen Y
	 * @param pointer
	 *            the pointer
	 * @param button
	 *            the button
	 * @return true, if successful
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		return false;
	}

	/**
	 * Touch dragged.
	 *
	 * @param screenX
	 *            the screen X
	 * @param screenY
	 *            the screen Y
	 * @param pointer
	 *            the pointer
	 * @return true, if successful
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	/**
	 * Mouse moved.
	 *
	 * @param screenX
	 *            the screen X
	 * @param screenY
	 *            the screen Y
	 * @return true, if successful
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * Scrolled.
	 *
	 * @param amountX
	 *            the horizontal amount
	 * @param amountY
	 *            the vertical amount
	 * @return true, if successful
	 */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return true;
	}

	/**
	 * Connected.
	 *
	 * @param controller
	 *            the controller
	 */
	@Override
	public void connected(Controller controller) {
	}

	/**
	 * Disconnected.
	 *
	 * @param controller
	 *            the controller
	 */
	@Override
	public void disconnected(Controller controller) {
	}

	/**
	 * Button down.
	 *
	 * @param controller
	 *            the controller
	 * @param buttonCode
	 *            the button code
	 * @return true, if successful
	 */
	@Override
	public boolean buttonDown(Controller controller, int buttonCode) {
		// Ignored like keys while there is no world or state, or while exiting.
		if (isInputIgnored()) {
			return false;
		}
		// In menus, button 0 selects and button 1 backs out. In play, button 1 uses the gadget and
		// button 7 opens the exit menu.
		if (game.getMain().getLoadedWorld().getGameState().isShowGeneralMenu()
				|| game.getMain().getLoadedWorld().getGameState().getCurrentMenu() == GameState.Menu.INGAME_MENU
				|| game.getMain().getLoadedWorld().getGameState()
						.getCurrentMenu() == GameState.Menu.INGAME_MENU_GAME_OVER) {
			if (buttonCode == 0) {
				super.selectMenu(controller);
				return true;
			} else if (buttonCode == 1) {
				super.exitMenu(controller);
				return true;
			}
		} else {
			if (buttonCode == 1) {
				super.useGadget(controller);
				return true;
			} else if (buttonCode == 7) {
				super.exitMenu(controller);
				return true;
			}
		}

		return false;
	}

	/**
	 * Button up.
	 *
	 * @param controller
	 *            the controller
	 * @param buttonCode
	 *            the button code
	 * @return true, if successful
	 */
	@Override
	public boolean buttonUp(Controller controller, int buttonCode) {
		return false;
	}

	/**
	 * Axis moved.
	 *
	 * @param controller
	 *            the controller
	 * @param axisCode
	 *            the axis code
	 * @param value
	 *            the value
	 * @return true, if successful
	 */
	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value) {
		return false;
	}

	/**
	 * Pov moved.
	 *
	 * @param controller
	 *            the controller
	 * @param povCode
	 *            the pov code
	 * @param value
	 *            the value
	 * @return true, if successful
	 */
	@Override
	public boolean povMoved(Controller controller, int povCode, PovDirection value) {
		// Ignored like keys while there is no world or state, or while exiting.
		if (isInputIgnored()) {
			return false;
		}
		// The D-pad mirrors the arrow keys in menus. In play only left and right move, with push
		// while button 0 is held; D-pad up does nothing, unlike W.
		if (game.getMain().getLoadedWorld().getGameState().isShowGeneralMenu()
				|| game.getMain().getLoadedWorld().getGameState().getCurrentMenu() == GameState.Menu.INGAME_MENU
				|| game.getMain().getLoadedWorld().getGameState()
						.getCurrentMenu() == GameState.Menu.INGAME_MENU_GAME_OVER) {
			if (value == XBox360Pad.BUTTON_DPAD_RIGHT) {
				super.moveMenu(controller, 1, 0);
				return true;
			} else if (value == XBox360Pad.BUTTON_DPAD_LEFT) {
				super.moveMenu(controller, -1, 0);
				return true;
			} else if (value == XBox360Pad.BUTTON_DPAD_UP) {
				super.moveMenu(controller, 0, -1);
				return true;
			} else if (value == XBox360Pad.BUTTON_DPAD_DOWN) {
				super.moveMenu(controller, 0, 1);
				return true;
			}
		} else {
			boolean push = false;
			if (controller.getButton(0)) {
				push = true;
			}
			if (value == XBox360Pad.BUTTON_DPAD_RIGHT) {
				super.movePlayer(controller, 1, push);
				return true;
			} else if (value == XBox360Pad.BUTTON_DPAD_LEFT) {
				super.movePlayer(controller, -1, push);
				return true;
			}
		}

		return false;
	}

	/**
	 * X slider moved.
	 *
	 * @param controller
	 *            the controller
	 * @param sliderCode
	 *            the slider code
	 * @param value
	 *            the value
	 * @return true, if successful
	 */
	@Override
	public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
		return false;
	}

	/**
	 * Y slider moved.
	 *
	 * @param controller
	 *            the controller
	 * @param sliderCode
	 *            the slider code
	 * @param value
	 *            the value
	 * @return true, if successful
	 */
	@Override
	public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
		return false;
	}

	/**
	 * Accelerometer moved.
	 *
	 * @param controller
	 *            the controller
	 * @param accelerometerCode
	 *            the accelerometer code
	 * @param value
	 *            the value
	 * @return true, if successful
	 */
	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
		return false;
	}
}
