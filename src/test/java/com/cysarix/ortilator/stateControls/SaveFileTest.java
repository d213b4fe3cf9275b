/*
 * Checks that options, last choices and high scores written to save.sav come back when the game
 * starts from that file alone. It also checks that a short, non-numeric or empty save file still
 * lets the game reach the main menu. After a broken file the tutorial flag stays on, as on a first
 * run.
 */
package com.cysarix.ortilator.stateControls;

import com.badlogic.gdx.Input.Keys;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;

public class SaveFileTest {

	@Test
	public void settingsAndScoresAreSavedAndReadBackAtStart() throws Exception {
		HeadlessGame g = HeadlessGame.atMainMenu();
		g.keys(Keys.RIGHT, Keys.SPACE, Keys.SPACE); // language: cn, then es
		g.keys(Keys.DOWN, Keys.SPACE, Keys.DOWN, Keys.SPACE); // sound and music off
		g.play(GameModes.INFINITE, Type.EXTENDED, 2, 3, 5); // a game start saves the choices
		// Records two high scores before saving so the scores are part of the file.
		OrtiMain.checkGameScore(GameModes.INFINITE_VERY_CLAUSTRO, Type.NORMAL, 33);
		OrtiMain.checkGameScore(GameModes.ESCAPE, Type.EXTENDED, 120);
		OrtiMain.saveGame();

		// A new run with only the save file left.
		byte[] saved = Files.readAllBytes(Paths.get("save.sav"));
		// Sound and music are set back on in memory before the restart, so the false values read
		// later can only come from the file.
		OrtiMain.setSoundEnabled(true);
		OrtiMain.setMusicEnabled(true, false);
		HeadlessGame.wipe();
		Files.write(Paths.get("save.sav"), saved);
		HeadlessGame.start();

		assertFalse(OrtiMain.isSoundEnabled());
		assertFalse(OrtiMain.isMusicEnabled());
		assertEquals("es", ISDLocale.getSelectedLang());
		// The tutorial flag is off because a game was started before saving.
		assertFalse(OrtiMain.isShowTutorial());
		assertEquals(2, OrtiMain.getLatestSelectedGadget().getId());
		assertEquals(3, OrtiMain.getLatestSelectedOM().getId());
		assertEquals(5, OrtiMain.getLatestCharacter().getId());
		assertEquals(33, OrtiMain.getCurrentHighScore(GameModes.INFINITE_VERY_CLAUSTRO, Type.NORMAL));
		assertEquals(120, OrtiMain.getCurrentHighScore(GameModes.ESCAPE, Type.EXTENDED));
		// Turns sound and music back on so later tests start from the defaults.
		OrtiMain.setSoundEnabled(true);
		OrtiMain.setMusicEnabled(true, false);
	}

	@Test
	public void aShortOrBrokenSaveFileDoesNotStopTheStart() throws Exception {
		// Two numbers only, non-numeric lines, and an empty file.
		for (String content : new String[] {"12\n7\n", "x\ny\n", ""}) {
			HeadlessGame.wipe();
			Files.write(Paths.get("save.sav"), content.getBytes("UTF-8"));
			HeadlessGame g = HeadlessGame.start().toMainMenu();
			assertTrue(g.state().isShowGeneralMenu());
			assertTrue(OrtiMain.isShowTutorial());
		}
	}
}
