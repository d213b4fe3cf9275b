/*
 * Measures in frames how long a step, a push and the first block spawn take in fresh Extended or
 * Normal infinite games started with a chosen bonus, then compares the counts. The arguments to
 * play are the mode, game type, gadget, bonus and character. Each count comes from its own new
 * game, so the results do not depend on earlier moves.
 */
package com.cysarix.ortilator.entities;

import com.badlogic.gdx.Input.Keys;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import org.junit.Test;

import static org.junit.Assert.*;

public class BonusTest {

	/** Frames a move takes: a step, or a push with Space held. */
	private static int moveFrames(Type type, int bonus, boolean push) {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, type, 0, bonus, 1).quiet();
		if (push) {
			g.put(5, 1, 6);
			g.pushKey(Keys.D);
		} else {
			g.key(Keys.D);
		}
		int frames = 1;
		while (g.player().isMoving() && frames < 1000) {
			g.frames(1);
			frames++;
		}
		return frames;
	}

	/**
	 * Counts frames until the map has created its first block, capped at 1000.
	 */
	private static int spawnFrames(int bonus) {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.EXTENDED, 0, bonus, 1);
		int frames = 0;
		while (MapController.getNumberOfCreatedBlocks() == 0 && frames < 1000) {
			g.frames(1);
			frames++;
		}
		return frames;
	}

	@Test
	public void trainersGlovesAndTheTimerClockChangeTheirTimings() {
		// Bonus 1 shortens a step in Extended games only; in Normal games it changes nothing.
		int step = moveFrames(Type.EXTENDED, 0, false);
		assertTrue(moveFrames(Type.EXTENDED, 1, false) < step);
		assertEquals(step, moveFrames(Type.NORMAL, 1, false));

		// Bonus 2 shortens a push but leaves a plain step as it is; bonus 3 delays the first
		// spawn.
		int push = moveFrames(Type.EXTENDED, 0, true);
		assertTrue(moveFrames(Type.EXTENDED, 2, true) < push);
		assertEquals(step, moveFrames(Type.EXTENDED, 2, false));

		assertTrue(spawnFrames(3) > spawnFrames(0));
	}
}
