/*
 * Checks the pause menu and the end-of-game menu in single-player games. Covered are pausing the
 * clock, the sound and music switch, resume, restart, exit, the score after a crush, and when that
 * score shows as a new best. Menus are driven by keys, with a pad's Start button as a second way
 * in.
 */
package com.cysarix.ortilator.controllers.menu;

import com.badlogic.gdx.Input.Keys;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import com.cysarix.ortilator.stateControls.GameState.Menu;
import org.junit.Test;

import java.util.HashSet;

import static org.junit.Assert.*;

public class IngameMenuTest {

	/**
	 * Drops a block into the player's column, checks that the game has ended, then waits for the
	 * end menu to show.
	 */
	private static void crush(HeadlessGame g) {
		g.drop((int) g.player().getPositionX(), 4, 6);
		g.frames(60);
		assertTrue(g.state().isGameOver());
		g.untilEndMenu();
	}

	@Test
	public void pauseMenuPausesTogglesSoundAndMusicResumesRestartsAndExits() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE, Type.NORMAL, 0, 0, 1);
		g.frames(10);
		g.key(Keys.ESCAPE);
		g.frames(1);
		assertEquals(Menu.INGAME_MENU, g.state().getCurrentMenu());
		// Total time stands still while paused: 30 frames later it has not changed.
		double time = g.state().getTotalTime();
		g.frames(30);
		assertEquals(time, g.state().getTotalTime(), 0);

		assertTrue(OrtiMain.isSoundEnabled());
		g.keys(Keys.SPACE, Keys.RIGHT, Keys.SPACE);
		assertFalse(OrtiMain.isSoundEnabled());
		assertFalse(OrtiMain.isMusicEnabled());
		g.keys(Keys.DOWN, Keys.SPACE); // resume
		g.frames(2);
		assertEquals(Menu.GAME, g.state().getCurrentMenu());
		assertTrue(g.state().getTotalTime() > time);

		// Button 7 on a pad opens the same pause menu as Escape.
		g.handler().buttonDown(HeadlessGame.pad("pad", new HashSet<Integer>()), 7); // pad Start
		g.frames(1);
		assertEquals(Menu.INGAME_MENU, g.state().getCurrentMenu());
		g.keys(Keys.DOWN, Keys.DOWN, Keys.SPACE); // restart
		g.frames(2);
		assertEquals(Menu.GAME, g.state().getCurrentMenu());
		// A restart starts the clock again below the earlier reading and keeps the INFINITE mode.
		assertTrue(g.state().getTotalTime() < time);
		assertEquals(GameModes.INFINITE, g.state().getGameMode());

		g.key(Keys.ESCAPE);
		g.frames(1);
		g.keys(Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.SPACE); // exit
		g.frames(2);
		assertTrue(g.state().isShowGeneralMenu());
		// Sound and music are turned back on, since wipe does not reset these OrtiMain settings
		// and later tests expect them on.
		OrtiMain.setSoundEnabled(true);
		OrtiMain.setMusicEnabled(true, false);
	}

	@Test
	public void endMenuShowsANewBestOnlyWhenBeatenAndRestartsOrExits() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.NORMAL, 0, 0, 1).quiet();
		crush(g);
		assertEquals(Menu.INGAME_MENU_GAME_OVER, g.state().getCurrentMenu());
		assertTrue(g.state().isShowHighScore());
		assertEquals(2, OrtiMain.getLatestScore()); // one block, times 1.5

		g.keys(Keys.DOWN, Keys.SPACE); // restart
		g.frames(2);
		// The restarted game has its game-over flag cleared; quiet is called again because the
		// restart brings spawning back.
		assertFalse(g.state().isGameOver());
		g.quiet();
		crush(g);
		// The second crush does not beat the best saved by the first, so no new best shows.
		assertFalse(g.state().isShowHighScore());

		g.keys(Keys.DOWN, Keys.DOWN, Keys.SPACE); // exit
		g.frames(2);
		assertTrue(g.state().isShowGeneralMenu());
	}

	@Test
	public void aCrushInAnEscapeGameScoresNoTime() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.ESCAPE, Type.NORMAL, 0, 0, 1).quiet();
		g.frames(100);
		crush(g);
		// In an escape game a crush gives a score of 0 and leaves the ESCAPE NORMAL best at 0.
		assertFalse(g.state().isShowHighScore());
		assertEquals(0, OrtiMain.getLatestScore());
		assertEquals(0, OrtiMain.getCurrentHighScore(GameModes.ESCAPE, Type.NORMAL));
	}
}
