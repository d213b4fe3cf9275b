/*
 * Walks the tutorial step by step and checks that the first game always opens it. step makes one
 * move, a plain one or a push with Space, and asserts the tutorial step reached, so a refused move
 * shows as the same step. Leaving the tutorial through the pause menu goes back to the main menu
 * when it was opened from the menu, or on to the chosen game when it came first. The tutorial map
 * is three columns wide; the game map is eight.
 */
package com.cysarix.ortilator.stateControls;

import com.badlogic.gdx.Input.Keys;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.stateControls.GameState.TutoSteps;
import org.junit.Test;

import static org.junit.Assert.*;

public class TutorialTest {


	private static void step(HeadlessGame g, boolean push, int key, TutoSteps next) {
		if (push) {
			g.pushMove(key);
		} else {
			g.move(key);
		}
		assertEquals(next, g.state().getCurrentTutoSteps());
	}

	@Test
	public void eachStepWaitsForItsMoveAndExitingReturnsToTheMenu() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		// Down, Down, Space opens the tutorial from the main menu, with the player on 2,2.
		g.keys(Keys.DOWN, Keys.DOWN, Keys.SPACE);
		assertTrue(g.state().getTutorialShow());
		assertEquals(TutoSteps.TAP_LEFT, g.state().getCurrentTutoSteps());
		assertEquals("2,2", g.cell());

		step(g, false, Keys.D, TutoSteps.TAP_LEFT); // the wrong way is refused
		assertEquals("2,2", g.cell());
		// W at this step spends no charge, so the count stays 3.
		g.key(Keys.W); // gadgets are locked until their step
		g.frames(HeadlessGame.MOVE);
		assertEquals(3, g.player().getNumGadgets());

		step(g, false, Keys.A, TutoSteps.SWIPE_LEFT_RIGHT);
		step(g, true, Keys.D, TutoSteps.SWIPE_LEFT_LEFT);
		step(g, true, Keys.A, TutoSteps.TAP_RIGHT);
		// The first D back from the left leaves the step at TAP_RIGHT; only the next D advances
		// it.
		step(g, false, Keys.D, TutoSteps.TAP_RIGHT);
		step(g, false, Keys.D, TutoSteps.SWIPE_RIGHT_LEFT);
		step(g, true, Keys.A, TutoSteps.SWIPE_RIGHT_RIGHT);
		step(g, true, Keys.D, TutoSteps.EXTENDED_MODE_GADGET);
		// The gadget step uses one charge, leaving 2, and ends the tutorial.
		step(g, false, Keys.W, TutoSteps.FINISH);
		assertEquals(2, g.player().getNumGadgets());

		// Escape opens the pause menu; its third entry exits to the main menu with no submenu
		// open.
		g.key(Keys.ESCAPE);
		g.frames(1);
		g.keys(Keys.DOWN, Keys.DOWN, Keys.SPACE); // exit
		g.frames(2);
		assertTrue(g.state().isShowGeneralMenu());
		assertNull(g.state().getMainMenuController().getCurrentMenu());
	}

	@Test
	public void theFirstGameShowsTheTutorialThenTheChosenGame() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		assertTrue(OrtiMain.isShowTutorial());
		g.keys(Keys.SPACE, Keys.SPACE, Keys.DOWN, Keys.RIGHT, Keys.RIGHT, Keys.SPACE); // Extended, Play
		// Even after choosing Extended and Play, the first game shows the three-column tutorial,
		// and the flag is cleared at once.
		assertTrue(g.state().getTutorialShow());
		assertEquals(3, AbstractMapController.getMAP_WIDTH());
		assertFalse(OrtiMain.isShowTutorial());

		g.key(Keys.ESCAPE);
		g.frames(1);
		g.keys(Keys.DOWN, Keys.DOWN, Keys.SPACE); // leave the tutorial
		g.frames(2);
		assertFalse(g.state().isShowGeneralMenu());
		assertFalse(g.state().getTutorialShow());
		// Leaving the tutorial starts the chosen game: Extended infinite claustro on an
		// eight-column map.
		assertEquals(GameModes.INFINITE_CLAUSTRO, g.state().getGameMode());
		assertEquals(8, AbstractMapController.getMAP_WIDTH());

		// After a restart the flag is still off, so it was saved.
		HeadlessGame again = HeadlessGame.start();
		assertFalse(OrtiMain.isShowTutorial());
		assertNotNull(again);
	}
}
