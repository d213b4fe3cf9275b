/*
 * Drives a headless game through menu keys against a Steam layer whose whole state is the file
 * steam-standin.txt, then checks leaderboard rows, uploaded scores, achievements and the language.
 * Each test first writes that file with steamState and only then starts the game, because the
 * Steam layer reads the file when it initialises. Steam replies are queued and delivered only when
 * callbacks run, so after each key press the test runs a few frames before it reads rows or the
 * file back. Results are checked in two places: rows read from the leaderboard screen, and lines
 * saved to the file.
 */
package com.cysarix.ortilator.desktop;

import com.badlogic.gdx.Input.Keys;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.menu.LeaderBoardMenuController;
import com.cysarix.ortilator.controllers.menu.LeaderBoardStruct;
import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Steam jobs through SteamAPIController on the Steam stand-in (-Dsteam.standin). */
public class SteamTest {

	/**
	 * Wipes the stored game state, then writes the given lines as the entire Steam file, one
	 * "kind|fields" entry a line.
	 */
	private static void steamState(String... lines) throws Exception {
		HeadlessGame.wipe();
		Files.write(Paths.get("steam-standin.txt"), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	/**
	 * Returns the whole Steam file as text, so tests can look for a saved score or achievement
	 * line.
	 */
	private static String steamFile() throws Exception {
		return new String(Files.readAllBytes(Paths.get("steam-standin.txt")), StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	private static List<String> rows(HeadlessGame g) throws Exception {
		LeaderBoardMenuController screen = (LeaderBoardMenuController) g.state().getMainMenuController().getSelectedMenu();
		Field scores = LeaderBoardMenuController.class.getDeclaredField("currentScores");
		scores.setAccessible(true);
		List<String> out = new ArrayList<String>();
		for (LeaderBoardStruct row : (List<LeaderBoardStruct>) scores.get(screen)) {
			out.add(row.getRank() + " " + row.getName() + " " + row.getScore() + " " + row.getCharacter() + " " + row.getGadget());
		}
		return out;
	}

	@Test
	public void leaderboardScreenListsRowsAndItsButtonsCycleBoardsAndViews() throws Exception {
		// Trace: "score|Extended Infinite|1|400|6|3" is user 1 (Me) with 400 and details 6 and 3;
		// sorted from highest, 900 Bob down to 100 Hal, Me is sixth, so the view around the user
		// shows ranks 3 to 9.
		steamState("user|1|Me", "friend|2|Ana", "player|3|Bob", "player|4|Cy", "player|5|Di", "player|6|Ed",
				"player|7|Flo", "player|8|Gus", "player|9|Hal",
				"score|Extended Infinite|3|900|4|2", "score|Extended Infinite|4|800|1|1",
				"score|Extended Infinite|5|700|2|0", "score|Extended Infinite|2|600|3|4",
				"score|Extended Infinite|6|500|1|1", "score|Extended Infinite|1|400|6|3",
				"score|Extended Infinite|7|300|1|1", "score|Extended Infinite|8|200|1|1",
				"score|Extended Infinite|9|100|5|2", "score|Classic Escape|3|90|2|0",
				"score|Classic Escape|1|70|1|0");
		HeadlessGame g = HeadlessGame.start().toMainMenu();
		// Down then Space opens the Leaderboards screen; six frames let the queued board lookup
		// and download callbacks run.
		g.keys(Keys.DOWN, Keys.SPACE);
		g.frames(6);
		// Extended Infinite, around the user: ranks 3 to 9 around the user's 6.
		assertEquals(Arrays.asList("3 Di 700 2 0", "4 Ana 600 3 4", "5 Ed 500 1 1", "6 Me 400 6 3",
				"7 Flo 300 1 1", "8 Gus 200 1 1", "9 Hal 100 5 2"), rows(g));

		g.key(Keys.SPACE); // Classic Escape: the lowest time first
		g.frames(6);
		// Escape boards rank the lowest time first, so Me's 70 is rank 1 ahead of Bob's 90.
		assertEquals(Arrays.asList("1 Me 70 1 0", "2 Bob 90 2 0"), rows(g));
		g.key(Keys.SPACE); // Classic Infinite: no rows
		g.frames(6);
		assertTrue(rows(g).isEmpty());
		g.keys(Keys.SPACE, Keys.SPACE); // Extended Escape, then Extended Infinite again
		g.frames(6);
		// Seven rows again show the board cycle wraps after four boards.
		assertEquals(7, rows(g).size());

		g.keys(Keys.RIGHT, Keys.RIGHT, Keys.SPACE); // Friends, around the user
		g.frames(6);
		// The Friends view keeps only friends and the user, Ana and Me, yet their ranks stay
		// global (4 and 6).
		assertEquals(Arrays.asList("4 Ana 600 3 4", "6 Me 400 6 3"), rows(g));
		g.keys(Keys.LEFT, Keys.SPACE); // All: global ranks 1 to 7
		g.frames(6);
		assertEquals(7, rows(g).size());
		// The All view starts at global rank 1, Bob's 900.
		assertEquals("1 Bob 900 4 2", rows(g).get(0));

		g.key(Keys.ESCAPE);
		g.frames(2);
		// No current menu means the main menu list is shown again.
		assertNull(g.state().getMainMenuController().getCurrentMenu());
	}

	@Test
	public void finishedGameUploadsItsScoreToTheBoardFoundAtStartAndItShows() throws Exception {
		steamState("user|1|Me", "player|3|Bob", "score|Extended Infinite|3|900|4|2");
		HeadlessGame g = HeadlessGame.start().toMainMenu();
		// With the tutorial off, Play starts the chosen game instead of the tutorial.
		OrtiMain.setShowTutorial(false);
		// New game, Extended, then Play with the default character, no gadget, normal infinite.
		g.keys(Keys.SPACE, Keys.SPACE, Keys.DOWN, Keys.RIGHT, Keys.RIGHT, Keys.SPACE);
		assertFalse(g.state().isShowGeneralMenu());
		// Runs at most 60000 single frames, so a game that never ends fails the assertion below
		// rather than hanging.
		for (int i = 0; i < 60000 && !g.state().isGameOver(); i++) {
			g.frames(1);
		}
		assertTrue(g.state().isGameOver());
		long score = OrtiMain.getLatestScore();
		g.frames(6);
		// The uploaded line is user 1 with the latest score and details 1 and 0 (character 1, no
		// gadget).
		assertTrue(steamFile().contains("score|Extended Infinite|1|" + score + "|1|0"));

		// Exit from the end-of-game menu, then the Leaderboards screen shows the new row.
		g.untilEndMenu();
		g.keys(Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.SPACE);
		g.frames(4);
		assertTrue(g.state().isShowGeneralMenu());
		g.keys(Keys.DOWN, Keys.SPACE);
		g.frames(6);
		// Bob's 900 stays above, so the new score shows at rank 2.
		assertTrue(rows(g).contains("2 Me " + score + " 1 0"));
	}

	@Test
	public void escapeWinAndInfiniteLevelUnlockAchievementsThatAreStored() throws Exception {
		// No scores on file; this test only checks achievement lines.
		steamState("user|1|Me");
		HeadlessGame g = HeadlessGame.start().toMainMenu();
		OrtiMain.setShowTutorial(false);
		// Classic, escape mode, Play.
		g.keys(Keys.SPACE, Keys.RIGHT, Keys.SPACE, Keys.DOWN, Keys.RIGHT, Keys.SPACE, Keys.RIGHT, Keys.SPACE);
		assertEquals(OrtiMain.GameModes.ESCAPE_CLAUSTRO, g.state().getGameMode());
		g.frames(6);
		// Moving the player to a row near the map top (4, MAP_HEIGHT - 2) wins the escape game,
		// and the STILL_ALIVE line must then be saved.
		g.state().getPlayerController().setPosition(4, AbstractMapController.getMAP_HEIGHT() - 2);
		g.frames(6);
		assertTrue(g.state().isGameOver());
		assertTrue(steamFile().contains("achievement|STILL_ALIVE"));

		// Back to the main menu, then a classic infinite game climbs to level 8.
		g.untilEndMenu();
		g.keys(Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.SPACE);
		g.frames(4);
		g.keys(Keys.SPACE, Keys.RIGHT, Keys.SPACE, Keys.DOWN, Keys.RIGHT, Keys.RIGHT, Keys.SPACE);
		assertEquals(OrtiMain.GameModes.INFINITE_CLAUSTRO, g.state().getGameMode());
		// Each pass raises the created-block count to the next value that is 20 short of... to one
		// below a multiple of 20, then adds one more, so every frame crosses a 20-block step and
		// the level rises by one: eight passes reach level 8.
		for (int level = 1; level <= 8; level++) {
			while (MapController.getNumberOfCreatedBlocks() % 20 != 19) {
				MapController.addtNumberOfCreatedBlocks();
			}
			MapController.addtNumberOfCreatedBlocks();
			g.frames(1);
		}
		assertEquals(8, g.state().getCurrentLevel());
		// The achievement is not on file yet after level 8; it appears only once saveGame runs.
		assertFalse(steamFile().contains("HATERS_GONNA_HATE"));
		OrtiMain.saveGame();
		assertTrue(steamFile().contains("achievement|HATERS_GONNA_HATE"));
	}

	@Test
	public void firstRunTakesItsLanguageFromSteam() throws Exception {
		// Each pair is Steam's language and the expected game language: german gives en, spanish
		// es, sc cn.
		String[][] cases = {{"german", "en"}, {"spanish", "es"}, {"sc", "cn"}};
		for (String[] c : cases) {
			steamState("language|" + c[0]);
			HeadlessGame.start();
			assertEquals(c[1], ISDLocale.getSelectedLang());
			assertEquals(c[1], OrtiMain.getLang());
		}
		// A stored choice wins over Steam's language on later runs.
		Files.write(Paths.get("steam-standin.txt"), Arrays.asList("language|spanish"), StandardCharsets.UTF_8);
		HeadlessGame.start();
		assertEquals("cn", ISDLocale.getSelectedLang());
	}
}
