/*
 * Tests how special blocks break and what a coloured run sends to the other player. put places a
 * block of the given type number at a cell, drop releases one from row 6, and LAND frames let it
 * settle before at(x,y) reads the cell back. One-player tests use an Extended infinite game. The
 * two-player test starts its game directly through startNewGame.
 */
package com.cysarix.ortilator.entities.blocks;

import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import com.cysarix.ortilator.world.RandomSeed;
import com.cysarix.ortilator.world.loaders.CharacterLoader;
import com.cysarix.ortilator.world.loaders.GadgetLoader;
import org.junit.Test;

import static com.cysarix.ortilator.HeadlessGame.at;
import static org.junit.Assert.*;

public class SpecialBlockTest {

	/** Enough frames for a block dropped from row 6 to land. */
	private static final int LAND = 120;

	private static HeadlessGame extended() {
		return HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.EXTENDED, 0, 0, 1).quiet();
	}

	private static HeadlessGame twoPlayers() {
		// Starts a two-player Extended game directly, player 1 on the keyboard and player 2 on a
		// pad with no buttons held, then runs one frame to apply it.
		HeadlessGame g = HeadlessGame.atMainMenu();
		g.world().startNewGame(GameModes.TWO_PLAYERS, Type.EXTENDED, GadgetLoader.allGadgets.get(1), null,
				CharacterLoader.allCharacters.get(1), GadgetLoader.allGadgets.get(1), CharacterLoader.allCharacters.get(2),
				"keyboard", HeadlessGame.pad("pad", new java.util.HashSet<Integer>()));
		g.frames(1);
		return g.quiet();
	}

	@Test
	public void sandBreaksUnderFourBlocksAndWoodUnderAStone() {
		HeadlessGame g = extended();
		// Sand at 2,1 holds the three stones in rows 2 to 4; a fourth dropped stone breaks it, so
		// another block now sits at 2,1 and the sand is gone from the block map.
		ActualBlock sand = g.put(2, 1, 2);
		for (int y = 2; y <= 4; y++) {
			g.put(2, y, 6);
		}
		g.frames(LAND);
		assertSame(sand, at(2, 1));
		g.drop(2, 6, 6);
		g.frames(LAND);
		assertNotSame(sand, at(2, 1));
		assertFalse(MapController.getBlocks().containsValue(sand));

		// Wood under wood holds, but wood placed at 7,1 under a falling stone is destroyed.
		ActualBlock wood = g.put(6, 1, 100);
		g.put(6, 2, 100);
		g.frames(LAND);
		assertSame(wood, at(6, 1));
		g.drop(7, 6, 6);
		ActualBlock top = g.put(7, 1, 100);
		g.frames(LAND);
		assertFalse(MapController.getBlocks().containsValue(top));
	}

	@Test
	public void threePurpleStonesInARowBreakTwoDoNot() {
		HeadlessGame g = extended();
		g.put(1, 1, 5);
		g.put(2, 1, 5);
		g.frames(LAND);
		assertNotNull(at(1, 1));
		// The third purple stone lands at 3,1 and completes a row of three, so all three clear.
		g.drop(3, 6, 5);
		g.frames(LAND);
		assertNull(at(1, 1));
		assertNull(at(2, 1));
		assertNull(at(3, 1));
	}

	/** Two green blocks, and a third that lands beside them. */
	private static void greenRun(HeadlessGame g) {
		g.put(1, 1, 1);
		g.put(2, 1, 1);
		g.drop(3, 6, 1);
		g.frames(LAND);
	}

	@Test
	public void coloredRunsSendEffectsToTheOtherSideInTwoPlayerGamesOnly() {
		HeadlessGame g = twoPlayers();
		greenRun(g);
		// In a two-player game a green run gives player 2 two extra blocks and leaves a stoneWhite
		// block at 2,1.
		assertEquals(2, MapController.getExtraBlocksPlayer2());
		assertEquals("stoneWhite", at(2, 1).getTexture());

		// Column 12 is on player 2's side; three blocks of type 4 stacked there make the frozen
		// clear.
		g.put(12, 1, 4);
		g.put(12, 2, 4);
		g.drop(12, 6, 4);
		g.frames(LAND);
		// The frozen clear: player 1's middle-row check is put off.
		assertTrue(g.state().getBlockController().getMassDestroyActionCoolDown() < 0);

		// Fills row 5 of columns 10 to 17, player 2's side, as artillery targets.
		for (int x = 10; x <= 17; x++) {
			g.put(x, 5, 6);
		}
		int before = MapController.getBlocks().size();
		RandomSeed.getRan().setSeed(7); // the artillery hits each column by chance
		g.put(5, 1, 3);
		g.put(6, 1, 3);
		g.drop(7, 6, 3);
		g.frames(LAND);
		// Fewer than before + 3 blocks remain, so the artillery broke at least one target; 5,1 and
		// 9,5 remain.
		assertTrue(MapController.getBlocks().size() < before + 3);
		assertNotNull(at(5, 1));
		assertNotNull(at(9, 5));

		// The same green run in a one-player game sends nothing and keeps the green texture.
		greenRun(extended());
		assertEquals(0, MapController.getExtraBlocksPlayer2());
		assertEquals("greenBlock", at(2, 1).getTexture());
	}
}
