package com.cysarix.ortilator;

import com.badlogic.gdx.Input.Keys;
import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest {

	@Test
	public void startShowsIntroThenSpaceReachesMainMenu() {
		HeadlessGame.wipe();
		HeadlessGame g = HeadlessGame.start();
		assertTrue(g.game.isShowIntro());
		g.frames(120);
		assertTrue(g.game.isShowIntro());

		g.key(Keys.SPACE);
		g.frames(5);
		assertFalse(g.game.isShowIntro());
		assertTrue(g.state().isShowGeneralMenu());
		assertNull(g.state().getMainMenuController().getCurrentMenu());

		// A frame shorter than one game step (a fast display) still draws the screen.
		int clears = HeadlessGame.gl("glClear");
		g.world().render(0.005f);
		assertEquals(clears + 1, HeadlessGame.gl("glClear"));
	}
}
