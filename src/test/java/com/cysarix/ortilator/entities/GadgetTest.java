/*
 * Tests each gadget in an Extended infinite game where the player starts on cell 4,1 with three
 * charges. W, the Up key or pad button 1 uses the gadget. Each test then checks the player's cell,
 * the blocks read back with at(x,y) and the charges left. Passing a gadget id to play selects
 * which gadget the test exercises.
 */
package com.cysarix.ortilator.entities;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import org.junit.Test;

import java.util.HashSet;

import static com.cysarix.ortilator.HeadlessGame.at;
import static org.junit.Assert.*;

public class GadgetTest {


	private static HeadlessGame extended(int gadget) {
		// Gadget as given, bonus 0 and character 1.
		return HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.EXTENDED, gadget, 0, 1).quiet();
	}

	@Test
	public void theWoodenBlockRaisesThePlayerThreeTimesByKeyOrPad() {
		HeadlessGame g = extended(1);
		// A pad with no buttons held; buttonDown on button 1 uses the gadget like the W key.
		Controller pad = HeadlessGame.pad("pad", new HashSet<Integer>());
		g.move(Keys.W);
		g.handler().buttonDown(pad, 1);
		g.frames(HeadlessGame.MOVE);
		g.move(Keys.UP);
		// Three uses stack a wooden block under the player each time, so it rises from row 1 to
		// row 4 over wood in rows 1 to 3.
		assertEquals("4,4", g.cell());
		for (int y = 1; y <= 3; y++) {
			assertEquals(Block.Type.WOOD, at(4, y).getBlockData().getBlockType());
		}
		assertEquals(0, g.player().getNumGadgets());
		// With no charges left, W no longer raises the player.
		g.move(Keys.W);
		assertEquals("4,4", g.cell());
	}

	@Test
	public void gadgetsWorkOnlyInExtendedGames() {
		// In a Normal game W does nothing and no charge is spent.
		HeadlessGame g = HeadlessGame.atMainMenu().play(GameModes.INFINITE_CLAUSTRO, Type.NORMAL, 1, 0, 1).quiet();
		g.move(Keys.W);
		assertEquals("4,1", g.cell());
		assertEquals(3, g.player().getNumGadgets());
	}

	@Test
	public void theWoodenBlockNeedsRoomAbove() {
		HeadlessGame g = extended(1);
		// A block straight above the player at 4,2 stops the wooden block, and the charge is kept.
		g.put(4, 2, 6);
		g.move(Keys.W);
		assertEquals("4,1", g.cell());
		assertEquals(3, g.player().getNumGadgets());
	}

	@Test
	public void theDrillBreaksTheBlockInFrontAndNeedsOne() {
		HeadlessGame g = extended(2);
		// With nothing in front the drill spends no charge; with a block at 5,1 it breaks it and
		// spends one.
		g.move(Keys.W);
		assertEquals(3, g.player().getNumGadgets());

		g.put(5, 1, 6);
		g.move(Keys.W);
		assertNull(at(5, 1));
		assertEquals(2, g.player().getNumGadgets());
	}

	@Test
	public void theExplodingBlockIsPlacedInFrontOnlyWhereItIsFree() {
		HeadlessGame g = extended(3);
		g.move(Keys.W);
		assertEquals(Block.Type.THREE_WAY_STONE, at(5, 1).getBlockData().getBlockType());
		// The cell in front is now taken, so this use places nothing and keeps the count at 2.
		g.move(Keys.W);
		assertEquals(2, g.player().getNumGadgets());
	}

	@Test
	public void artilleryBreaksBlocksAcrossTheWell() {
		HeadlessGame g = extended(4);
		// Fills row 1 except the player's column 4, so the artillery has targets across the well.
		for (int x = 1; x <= 8; x++) {
			if (x != 4) {
				g.put(x, 1, 6);
			}
		}
		int before = MapController.getBlocks().size();
		g.keys(Keys.W, Keys.W, Keys.W);
		g.frames(HeadlessGame.MOVE);
		assertTrue(MapController.getBlocks().size() < before);
		assertEquals(0, g.player().getNumGadgets());
		// Cells in columns 0 and 9, outside the eight-column well, survive all three uses.
		assertNotNull(at(0, 5));
		assertNotNull(at(9, 5));
	}
}
