/*
 * Walks the new game menu by keys and by pointer through type, character, gadget, bonus,
 * difficulty and mode to a started game. It also checks that Escape and the back button step back
 * one screen at a time. The tests that start a game first mark the tutorial seen, so Play starts
 * the game at once.
 */
package com.cysarix.ortilator.controllers.menu;

import com.badlogic.gdx.Input.Keys;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.InsideMenu;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import com.cysarix.ortilator.stateControls.GameState;
import org.junit.Test;

import static org.junit.Assert.*;

public class NewGameMenuTest {

	/**
	 * The new game screen is the main menu's selected submenu; the cast fails if another submenu
	 * is open.
	 */
	private static NewGameMenuController menu(HeadlessGame g) {
		return (NewGameMenuController) g.state().getMainMenuController().getSelectedMenu();
	}

	@Test
	public void keyboardChoicesReachTheNewGame() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		OrtiMain.setShowTutorial(false);
		g.keys(Keys.SPACE, Keys.SPACE); // New game, Extended
		g.keys(Keys.SPACE, Keys.RIGHT, Keys.RIGHT, Keys.SPACE); // character: Robot
		g.keys(Keys.RIGHT, Keys.SPACE, Keys.RIGHT, Keys.SPACE); // gadget: Drill
		g.keys(Keys.RIGHT, Keys.SPACE, Keys.RIGHT, Keys.RIGHT, Keys.SPACE); // bonus: timer clock
		// Down moves to the difficulty row before the Lefts change it.
		g.keys(Keys.DOWN, Keys.LEFT, Keys.LEFT, Keys.SPACE); // difficulty: hard
		g.keys(Keys.RIGHT, Keys.SPACE, Keys.RIGHT, Keys.SPACE); // escape mode, Play

		GameState s = g.state();
		assertFalse(s.isShowGeneralMenu());
		// Hard difficulty together with escape mode gives ESCAPE_VERY_CLAUSTRO, with the EXTENDED
		// type from the second Space.
		assertEquals(GameModes.ESCAPE_VERY_CLAUSTRO, s.getGameMode());
		assertEquals(Type.EXTENDED, s.getGameType());
		assertEquals(3, s.getSelectedCharacter().getId());
		assertEquals(2, s.getSelectedGadget().getId());
		assertEquals(3, s.getSelectedObjectModifier().getId());
	}

	@Test
	public void pointerChoicesReachTheNewGame() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		OrtiMain.setShowTutorial(false);
		g.click(650, 595); // New game
		// A click on the description panel leaves the menu on the type screen.
		g.click(675, 250); // the description panel is no choice
		assertEquals(InsideMenu.SELECTION_TYPE, menu(g).getCurrentInsideMenu());
		g.click(675, 535); // Classic
		g.click(325, 435); // character list
		g.click(1025, 160); // Ninja
		// The first click on difficulty sets hard and the second sets easy. With escape chosen,
		// that gives plain ESCAPE.
		g.click(325, 160); // difficulty: hard
		g.click(325, 160); // easy
		g.click(675, 160); // escape
		g.click(1025, 160); // Play

		GameState s = g.state();
		assertFalse(s.isShowGeneralMenu());
		assertEquals(GameModes.ESCAPE, s.getGameMode());
		assertEquals(Type.NORMAL, s.getGameType());
		assertEquals(6, s.getSelectedCharacter().getId());
	}

	@Test
	public void escapeAndTheBackButtonStepBackOutOfEachScreen() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		// Each Escape steps back one screen: from the gadget list to mode, from mode to type, and
		// from type to the main menu with no submenu open.
		g.keys(Keys.SPACE, Keys.SPACE, Keys.RIGHT, Keys.SPACE); // New game, Extended, gadget list
		assertEquals(InsideMenu.SELECTION_GADGET, menu(g).getCurrentInsideMenu());
		g.key(Keys.ESCAPE);
		g.frames(2);
		assertEquals(InsideMenu.SELECTION_MODE, menu(g).getCurrentInsideMenu());
		g.key(Keys.ESCAPE);
		g.frames(2);
		assertEquals(InsideMenu.SELECTION_TYPE, menu(g).getCurrentInsideMenu());
		g.key(Keys.ESCAPE);
		g.frames(2);
		assertNull(g.state().getMainMenuController().getCurrentMenu());

		g.click(650, 595); // New game
		g.click(675, 535); // Classic
		// The back button at 1135,635 steps back the same way. From the type screen it returns to
		// the main menu without starting to exit the game.
		g.click(1135, 635); // back
		assertEquals(InsideMenu.SELECTION_TYPE, menu(g).getCurrentInsideMenu());
		g.click(1135, 635);
		assertNull(g.state().getMainMenuController().getCurrentMenu());
		assertFalse(g.state().isExiting());
	}
}
