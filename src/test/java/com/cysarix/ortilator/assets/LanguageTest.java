/*
 * Drives the main menu's language button by keys and checks that the texts switch with it. It then
 * starts the game again to see the choice read back from the save file. The cycle runs en, cn, es
 * and back to en.
 */
package com.cysarix.ortilator.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.cysarix.ortilator.HeadlessGame;
import com.cysarix.ortilator.OrtiMain;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import static org.junit.Assert.*;

public class LanguageTest {

	@Test
	public void languageButtonCyclesTheTextsAndTheChoiceSurvivesARestart() throws IOException {
		HeadlessGame g = HeadlessGame.atMainMenu();
		assertEquals("en", ISDLocale.getSelectedLang());
		assertEquals("New game", ISDLocale.LocaleInUse("MenuMain.NewGame"));

		// Right moves the selection to the language button, and each Space on it steps to the next
		// language.
		g.key(Keys.RIGHT);
		g.key(Keys.SPACE);
		assertEquals("cn", ISDLocale.getSelectedLang());
		assertEquals("新游戏", ISDLocale.LocaleInUse("MenuMain.NewGame"));
		Properties cn = new Properties();
		cn.load(new InputStreamReader(Gdx.files.internal("i18n/lang_cn.properties").read(), StandardCharsets.UTF_8));
		// Every character of every Chinese text needs a glyph in the white Arial font, so that
		// font covers the whole file.
		for (String key : cn.stringPropertyNames()) {
			for (char c : cn.getProperty(key).toCharArray()) {
				assertNotNull(key + " has '" + c + "'", Assets.fontArialWhite.getData().getGlyph(c));
			}
		}
		g.key(Keys.SPACE);
		assertEquals("es", ISDLocale.getSelectedLang());
		assertEquals("Nueva partida", ISDLocale.LocaleInUse("MenuMain.NewGame"));
		g.frames(2);

		// Back on the main menu saves and leaves; the next start reads the save file.
		g.key(Keys.ESCAPE);
		g.frames(3);
		assertEquals("es", OrtiMain.getLang());
		// Setting English first means the check after the restart proves the language came from
		// the save, not from state left in this JVM.
		ISDLocale.setLocale("en");
		HeadlessGame.start();
		assertEquals("es", ISDLocale.getSelectedLang());
		assertEquals("Nueva partida", ISDLocale.LocaleInUse("MenuMain.NewGame"));

		// From Spanish the toggle wraps back to English, which closes the cycle.
		ISDLocale.toggleLanguage();
		assertEquals("en", ISDLocale.getSelectedLang());
	}
}
