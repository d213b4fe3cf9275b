/*
 * Checks two-player games: how the keyboard and gamepads claim players in the new game menu, their
 * character and gadget picks, the divided well, and a round played until one player is crushed.
 * Pads come from HeadlessGame.pad, and their button presses and POV moves go straight to the
 * game's input handler, each followed by a frame. Some tests skip the menu and call startNewGame
 * with both players' choices: the keyboard for player 1 and the pad for player 2.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController.Type;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.world.loaders.CharacterLoader;
import com.cysarix.ortilator.world.loaders.GadgetLoader;
import com.cysarix.ortilator.OrtiMain.GameModes;
import com.cysarix.ortilator.stateControls.GameState;
import com.cysarix.ortilator.stateControls.GameState.Menu;
import org.junit.Test;

import java.util.HashSet;

import static org.junit.Assert.*;

public class TwoPlayersTest {


	/**
	 * Sends one pad button press to the handler, then renders a frame so the menu or game reacts
	 * before the next step.
	 */
	private static void press(HeadlessGame g, Controller pad, int button) {
		g.handler().buttonDown(pad, button);
		g.frames(1);
	}

	@Test
	public void keyboardAndPadClaimPlayersPickAndPlayUntilOneSurvives() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		Controller pad = HeadlessGame.pad("pad", new HashSet<Integer>());
		g.keys(Keys.SPACE, Keys.RIGHT, Keys.RIGHT, Keys.SPACE); // New game, Two players
		g.key(Keys.RIGHT); // an arrow before anyone has joined moves nothing
		g.key(Keys.SPACE); // the keyboard claims player 1
		press(g, pad, 0); // the pad joins as player 2
		// Player 1's controller is recorded as the text keyboard, and player 2's as the pad object
		// itself.
		assertEquals("keyboard", g.player().getControllerNameTwoPlayers());
		assertSame(pad, g.state().getPlayerController2().getControllerNameTwoPlayers());

		g.key(Keys.SPACE); // player 1 takes the first character
		press(g, pad, 0); // player 2 the second
		g.key(Keys.RIGHT); // player 1 moves to the second gadget
		// Two east moves on the pad's POV step player 2's gadget choice two places, so the two
		// gadgets differ, as checked below.
		g.handler().povMoved(pad, 0, PovDirection.east);
		g.frames(1);
		g.handler().povMoved(pad, 0, PovDirection.east);
		g.frames(1);
		g.key(Keys.SPACE);
		// After player 1 confirms, the menu still shows while player 2 has not confirmed.
		assertTrue(g.state().isShowGeneralMenu());
		press(g, pad, 0); // both confirmed: the game starts

		GameState s = g.state();
		assertFalse(s.isShowGeneralMenu());
		assertEquals(GameModes.TWO_PLAYERS, s.getGameMode());
		// The two-player well is 17 columns wide.
		assertEquals(17, AbstractMapController.getMAP_WIDTH());
		assertEquals(1, s.getSelectedCharacter().getId());
		assertEquals(2, s.getSelectedCharacter2().getId());
		assertEquals(2, s.getSelectedGadget().getId());
		assertNotEquals(s.getSelectedGadget().getId(), s.getSelectedGadget2().getId());
		assertNotNull(HeadlessGame.at(9, 5)); // the wall that splits the well

		// With spawning stopped, each player is moved alone: A moves player 1, and an east POV
		// moves player 2 one column right.
		g.quiet();
		String p1 = g.cell();
		g.move(Keys.A);
		assertNotEquals(p1, g.cell());
		float p2 = s.getPlayerController2().getPositionX();
		g.handler().povMoved(pad, 0, PovDirection.east);
		g.frames(HeadlessGame.MOVE);
		assertEquals(p2 + 1, s.getPlayerController2().getPositionX(), 0.001);

		// A block dropped on player 2 ends the game with only him crushed, and untilEndMenu then
		// waits for the game-over menu.
		g.drop((int) s.getPlayerController2().getPositionX(), 4, 6);
		g.frames(60);
		assertTrue(s.isGameOver());
		assertTrue(s.isPlayer2Crushed());
		assertFalse(s.isPlayer1Crushed());
		g.untilEndMenu();
		assertEquals(Menu.INGAME_MENU_GAME_OVER, s.getCurrentMenu());
	}

	@Test
	public void theDrillWorksUpToTheDividerButNotOnIt() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		Controller pad = HeadlessGame.pad("pad", new HashSet<Integer>());
		// Both players get gadget 2, the drill, in an EXTENDED game, with the keyboard for player
		// 1 and the pad for player 2.
		IGadget drill = GadgetLoader.allGadgets.get(2);
		g.world().startNewGame(GameModes.TWO_PLAYERS, Type.EXTENDED, drill, null, CharacterLoader.allCharacters.get(1),
				drill, CharacterLoader.allCharacters.get(2), "keyboard", pad);
		g.frames(1);
		g.quiet();
		// Three steps right take player 1 from column 4 to 7.
		g.move(Keys.D);
		g.move(Keys.D);
		g.move(Keys.D);
		g.put(8, 1, 6);
		g.move(Keys.W); // player 1 at x 7 drills its own block at x 8
		// The drilled block is gone and player 1 has 2 uses left, one fewer than player 2 keeps
		// below.
		assertNull(HeadlessGame.at(8, 1));
		assertEquals(2, g.player().getNumGadgets());

		g.move(Keys.D);
		assertEquals("8,1", g.cell());
		g.move(Keys.W); // facing the divider
		g.handler().povMoved(pad, 0, PovDirection.west); // player 2 at x 10 faces the divider
		g.frames(HeadlessGame.MOVE);
		assertEquals(10, g.state().getPlayerController2().getPositionX(), 0.001);
		// Button 1 on the pad uses player 2's drill on the divider at 9,1: the wall stays and
		// neither player's count drops.
		press(g, pad, 1);
		g.frames(HeadlessGame.MOVE);
		assertNotNull(HeadlessGame.at(9, 1));
		assertEquals(2, g.player().getNumGadgets());
		assertEquals(3, g.state().getPlayerController2().getNumGadgets());
	}

	@Test
	public void aPadThatPressesFirstIsPlayerOneAndTheKeyboardCannotJoin() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		Controller pad = HeadlessGame.pad("pad", new HashSet<Integer>());
		g.keys(Keys.SPACE, Keys.RIGHT, Keys.RIGHT, Keys.SPACE);
		// The pad presses first and becomes player 1, and the keyboard's Space then adds no player
		// 2.
		press(g, pad, 0);
		g.key(Keys.SPACE);
		assertSame(pad, g.player().getControllerNameTwoPlayers());
		assertNull(g.state().getPlayerController2().getControllerNameTwoPlayers());
		Controller pad2 = HeadlessGame.pad("pad2", new HashSet<Integer>());
		press(g, pad2, 0); // a second pad joins as player 2

		press(g, pad, 1); // back releases the first pad
		assertNull(g.player().getControllerNameTwoPlayers());
		press(g, pad2, 0); // player 2 selects and stays player 2 alone
		assertNull(g.player().getControllerNameTwoPlayers());
		assertSame(pad2, g.state().getPlayerController2().getControllerNameTwoPlayers());
	}

	@Test(timeout = 30000)
	public void anExtraBlockWithOnlyTheLastSpawnColumnFreeIsSkipped() {
		HeadlessGame g = HeadlessGame.atMainMenu();
		IGadget drill = GadgetLoader.allGadgets.get(2);
		g.world().startNewGame(GameModes.TWO_PLAYERS, Type.EXTENDED, drill, null, CharacterLoader.allCharacters.get(1),
				drill, CharacterLoader.allCharacters.get(2), "keyboard", HeadlessGame.pad("pad", new HashSet<Integer>()));
		g.frames(1);
		// Row MAP_HEIGHT minus 2 is filled across player 1's columns 1 to 7, leaving column 8
		// free.
		for (int x = 1; x <= 7; x++) {
			g.put(x, AbstractMapController.getMAP_HEIGHT() - 2, 6); // player 1's columns are full but x 8
		}
		// After the extra block is added, the loop waits for the next created block. The timeout
		// ends the test if none comes.
		MapController.addBlocksToPlayer(1);
		long created = MapController.getNumberOfCreatedBlocks();
		while (MapController.getNumberOfCreatedBlocks() == created) {
			g.frames(1);
		}
		// Afterwards one extra block is still counted for player 1, and a block stands at column 8
		// on row MAP_HEIGHT.
		assertEquals(1, MapController.getExtraBlocksPlayer1());
		assertNotNull(HeadlessGame.at(8, AbstractMapController.getMAP_HEIGHT()));
	}
}
