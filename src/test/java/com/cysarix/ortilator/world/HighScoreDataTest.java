/*
 * Checks how high scores are kept: for escape modes the lowest time wins, and for infinite modes
 * the most blocks, scaled by difficulty. One test goes through OrtiMain and a save and restart;
 * the other uses a HighScoreData object directly. checkGameScore with a score returns whether it
 * is a new record; with no score it returns the stored best.
 */
package com.cysarix.ortilator.world;

import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import org.junit.Test;

import static org.junit.Assert.*;

public class HighScoreDataTest {

	@Test
	public void escapeTimesKeepTheFastestAndSurviveASave() {
		HeadlessGame.atMainMenu();
		// Starts at 0 for every escape mode and type; 50 is a record, the slower 60 is not, and
		// the faster 40 is.
		for (Type type : new Type[] {Type.NORMAL, Type.EXTENDED}) {
			for (GameModes mode : new GameModes[] {GameModes.ESCAPE, GameModes.ESCAPE_CLAUSTRO, GameModes.ESCAPE_VERY_CLAUSTRO}) {
				assertEquals(0, OrtiMain.getCurrentHighScore(mode, type));
				assertTrue(OrtiMain.checkGameScore(mode, type, 50));
				assertFalse(OrtiMain.checkGameScore(mode, type, 60));
				assertEquals(50, OrtiMain.getCurrentHighScore(mode, type));
				assertTrue(OrtiMain.checkGameScore(mode, type, 40));
			}
		}
		OrtiMain.saveGame();

		// After saving and restarting, the fastest time 40 is still stored.
		HeadlessGame.start();
		assertEquals(40, OrtiMain.getCurrentHighScore(GameModes.ESCAPE_CLAUSTRO, Type.NORMAL));
		assertEquals(40, OrtiMain.getCurrentHighScore(GameModes.ESCAPE_VERY_CLAUSTRO, Type.EXTENDED));
	}

	@Test
	public void infiniteScoresAreScaledByDifficultyAndKeepTheMostBlocks() {
		// Starts from all twelve stored scores at zero.
		HighScoreData data = new HighScoreData(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		HeadlessGame.atMainMenu();
		// Worked numbers: 10 blocks in Normal INFINITE score 8, 40 in Extended INFINITE_CLAUSTRO
		// score 60, 7 in Extended INFINITE_VERY_CLAUSTRO score 14.
		assertTrue(data.checkGameScore(GameModes.INFINITE, Type.NORMAL, 10));
		assertEquals(8, data.getLatestScore());
		// The same 10 blocks again is not a new record.
		assertFalse(data.checkGameScore(GameModes.INFINITE, Type.NORMAL, 10));
		assertTrue(data.checkGameScore(GameModes.INFINITE_CLAUSTRO, Type.EXTENDED, 40));
		assertEquals(60, data.getLatestScore());
		assertTrue(data.checkGameScore(GameModes.INFINITE_VERY_CLAUSTRO, Type.EXTENDED, 7));
		assertEquals(14, data.getLatestScore());
		// The stored best is the raw 40 blocks, not the scaled 60; an untouched mode and type
		// returns 0.
		assertEquals(40, data.checkGameScore(GameModes.INFINITE_CLAUSTRO, Type.EXTENDED));
		assertEquals(0, data.checkGameScore(GameModes.INFINITE_CLAUSTRO, Type.NORMAL));
	}
}
