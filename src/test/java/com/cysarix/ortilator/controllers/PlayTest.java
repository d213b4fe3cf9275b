/*
 * Plays single-player rounds in the headless game to check falling blocks, walking, climbing,
 * pushing and pulling, the level speed-up, row clearing and the escape win. Each test starts from
 * a wiped first run with no gadget or bonus (ids 0) and character 1. Most tests call quiet, so no
 * block appears unless the test places or drops it. Cells are read back through at, and the
 * player's place through cell.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.Input.Keys;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import org.junit.Test;

import static com.cysarix.ortilator.HeadlessGame.at;
import static org.junit.Assert.*;

public class PlayTest {


	@Test
	public void blocksFallThePlayerMovesAndABlockLandingOnHimEndsTheGame() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.NORMAL, 0, 0, 1);
		assertEquals("4,1", g.cell());
		g.put(4, 2, 6); // a roof: spawned blocks can't land on the player
		// After 100 frames exactly one block has been created; the block found as moving is that
		// spawn, and it must sink over the next 10 frames.
		g.frames(100);
		assertEquals(1, MapController.getNumberOfCreatedBlocks());
		ActualBlock spawned = MapController.getBlocks().values().stream().filter(ActualBlock::isMoving).findFirst().get();
		float y = spawned.getPositionY();
		g.frames(10);
		assertTrue(spawned.getPositionY() < y);

		g.quiet();
		g.frames(400);
		float x = g.player().getPositionX();
		// The player walks toward the free side of row 1: dir is 1 when the cell to his right is
		// empty, else -1.
		int dir = at((int) x + 1, 1) == null ? 1 : -1;
		g.move(dir > 0 ? Keys.D : Keys.A);
		assertEquals(x + dir, g.player().getPositionX(), 0.001);

		// Deletions are counted before the crush, so the comparison sees only those that follow
		// it.
		int released = HeadlessGame.gl("glDeleteTexture");
		// A block dropped from row 4 in the player's column falls onto him at row 1.
		g.drop((int) g.player().getPositionX(), 4, 6);
		g.frames(60);
		assertTrue(g.state().isGameOver());
		assertTrue(g.state().isPlayer1Crushed());
		assertTrue(HeadlessGame.gl("glDeleteTexture") > released); // the smoke's atlas, once it has played
	}

	@Test
	public void thePlayerClimbsOneBlockDropsAStepAndCannotClimbATower() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.NORMAL, 0, 0, 1).quiet();
		// There are blocks at 5,1 and a two-high tower at 3,1 and 3,2 around the start cell 4,1.
		// One step right climbs to 5,2, the next drops to 6,1, and two steps back reach 4,1 again.
		g.put(5, 1, 6);
		g.put(3, 1, 6);
		g.put(3, 2, 6);
		g.move(Keys.D);
		assertEquals("5,2", g.cell());
		g.move(Keys.D);
		assertEquals("6,1", g.cell());
		g.move(Keys.A);
		g.move(Keys.A);
		assertEquals("4,1", g.cell());
		// The third A meets the two-high tower, so the player stays at 4,1 but turns to face left.
		g.move(Keys.A);
		assertEquals("4,1", g.cell());
		assertFalse(g.player().isFacingRight());
	}

	@Test
	public void spaceHeldPushesAndPullsOneBlockOnly() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.NORMAL, 0, 0, 1).quiet();
		ActualBlock block = g.put(5, 1, 6);
		// With Space held, D pushes the block from 5 to 6 while the player steps into 5. A then
		// pulls it from 6 back to 5 as he steps to 4.
		g.pushMove(Keys.D);
		assertEquals("5,1", g.cell());
		assertSame(block, at(6, 1));
		assertNull(at(5, 1));

		g.pushMove(Keys.A); // pull it back
		assertEquals("4,1", g.cell());
		assertSame(block, at(5, 1));

		g.put(5, 2, 6); // a block resting on it can't be pushed
		g.pushMove(Keys.D);
		// The push is refused: neither the player nor the block moves.
		assertEquals("4,1", g.cell());
		assertSame(block, at(5, 1));
	}

	@Test
	public void theLevelRisesEveryTwentyBlocksAndSpawningSpeedsUp() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.NORMAL, 0, 0, 1);
		g.put(4, 2, 6); // a roof: spawned blocks can't land on the player
		// This gap is measured at level 0, before any level is gained.
		int slow = framesBetweenSpawns(g);
		// The created count is raised by hand to 19, so the next real spawn reaches 20, the first
		// level step.
		while (MapController.getNumberOfCreatedBlocks() < 19) {
			MapController.addtNumberOfCreatedBlocks();
		}
		assertEquals(0, g.state().getCurrentLevel());
		while (MapController.getNumberOfCreatedBlocks() < 20 && !g.state().isGameOver()) {
			g.frames(1);
		}
		// One more frame lets the level catch up with the twentieth block.
		g.frames(1);
		assertEquals(1, g.state().getCurrentLevel());
		// The first call only waits for the next spawn, so the gap measured after it runs from one
		// spawn to the next.
		framesBetweenSpawns(g);
		int fast = framesBetweenSpawns(g);
		assertTrue(slow + " > " + fast, fast < slow);

		// Past the level whose interval hits the floor, spawning keeps speeding up.
		int[] frames = new int[7];
		// frames is indexed by level, so slots 0 and 1 stay unused. Each level is reached by
		// raising the count to one short of level times 20.
		for (int level = 2; level <= 6; level++) {
			while (MapController.getNumberOfCreatedBlocks() < level * 20 - 1) {
				MapController.addtNumberOfCreatedBlocks();
			}
			while (g.state().getCurrentLevel() < level) {
				g.frames(1);
			}
			framesBetweenSpawns(g);
			frames[level] = framesBetweenSpawns(g);
		}
		// Only levels 5 and 6 are compared; the other filled slots are not checked.
		assertTrue(frames[5] + " >= " + frames[6], frames[6] <= frames[5]);
		assertFalse(g.state().isGameOver());
	}

	/**
	 * Counts frames until the created count changes. The cap of 1000 ends the loop if no spawn
	 * comes.
	 */
	private static int framesBetweenSpawns(HeadlessGame g) {
		long count = MapController.getNumberOfCreatedBlocks();
		int frames = 0;
		while (MapController.getNumberOfCreatedBlocks() == count && frames < 1000) {
			g.frames(1);
			frames++;
		}
		return frames;
	}

	@Test
	public void aFullMiddleRowClearsOneBlockFromEachFullColumnInTheInfiniteModes() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.NORMAL, 0, 0, 1).quiet();
		// The player moves to 8,1, clear of columns 1 to 4, and refreshLatestCompletePosition
		// records that cell as well.
		g.player().setPosition(8, 1);
		g.player().refreshLatestCompletePosition();
		// Columns 1 to 4 are filled from row 1 to 8. After 320 frames each column has lost one
		// block: row 8 is empty and row 7 is still filled.
		for (int x = 1; x <= 4; x++) {
			for (int y = 1; y <= 8; y++) {
				g.put(x, y, 6);
			}
		}
		g.frames(320);
		for (int x = 1; x <= 4; x++) {
			assertNull(at(x, 8));
			assertNotNull(at(x, 7));
		}
		assertFalse(g.state().isGameOver());
	}

	@Test
	public void reachingTheTopWinsAnEscapeGame() {
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.ESCAPE, Type.NORMAL, 0, 0, 1).quiet();
		g.frames(100);
		// At MAP_HEIGHT minus 3 the game goes on; at minus 2 it ends as an escape.
		g.player().setPosition(4, AbstractMapController.getMAP_HEIGHT() - 3);
		g.frames(2);
		assertFalse(g.state().isGameOver());
		g.player().setPosition(4, AbstractMapController.getMAP_HEIGHT() - 2);
		g.frames(2);
		assertTrue(g.state().isGameOver());
		assertTrue(g.state().isEscape());
		assertEquals(2, OrtiMain.getCurrentHighScore(GameModes.ESCAPE, Type.NORMAL));
	}
}
