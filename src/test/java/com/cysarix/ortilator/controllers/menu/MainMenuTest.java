/*
 * Checks the main menu by keys and by pointer. About opens and closes, and the sound and music
 * switches toggle. Escape or the back button quits the game after writing save.sav.
 */
package com.cysarix.ortilator.controllers.menu;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.controllers.menu.MainMenuController.MenuOptions;
import org.junit.Test;

import java.io.File;
import java.util.HashSet;

import static org.junit.Assert.*;

public class MainMenuTest {

	@Test
	public void aboutOpensAndClosesAndTheSwitchesToggleByPointer() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		// Three Downs from the first item select About.
		g.keys(Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.SPACE);
		assertEquals(MenuOptions.ABOUT, g.state().getMainMenuController().getCurrentMenu());
		g.key(Keys.ESCAPE);
		g.frames(2);
		assertNull(g.state().getMainMenuController().getCurrentMenu());
		g.click(650, 145); // About
		assertEquals(MenuOptions.ABOUT, g.state().getMainMenuController().getCurrentMenu());
		g.click(1135, 635); // its back button
		assertNull(g.state().getMainMenuController().getCurrentMenu());

		g.click(1200, 490); // sound
		assertFalse(OrtiMain.isSoundEnabled());
		g.click(1200, 330); // music
		assertFalse(OrtiMain.isMusicEnabled());
		// A second click on each switch turns it back on.
		g.click(1200, 490);
		g.click(1200, 330);
		assertTrue(OrtiMain.isSoundEnabled());
		assertTrue(OrtiMain.isMusicEnabled());
	}

	@Test
	public void escapeOrTheBackButtonExitsTheGameAfterSaving() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		// wipe deleted the save, so a file found afterwards was written on the way out.
		assertFalse(new File("save.sav").exists());
		g.key(Keys.ESCAPE);
		g.frames(2);
		assertNull(g.game.getMain());
		assertTrue(new File("save.sav").exists());
		Controller pad = HeadlessGame.pad("pad", new HashSet<Integer>());
		// With the game disposed, the handler returns false for pad buttons and POV moves.
		assertFalse(g.handler().buttonDown(pad, 0)); // a gamepad after the close is ignored
		assertFalse(g.handler().povMoved(pad, 0, PovDirection.east));

		g = HeadlessGame.atMainMenu();
		// This click at the bottom right is the back button that quits the game.
		g.click(1200, 90);
		g.frames(2);
		assertNull(g.game.getMain());
		assertTrue(new File("save.sav").exists());
	}
}
