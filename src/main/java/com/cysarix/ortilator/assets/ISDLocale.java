/*
 * Holds the selected language and its I18NBundle of text strings, read from i18n/lang. setLocale
 * stores the choice in preferences, loads the bundle and rebuilds the fonts; LocaleInUse looks
 * strings up in that bundle.
 */
package com.cysarix.ortilator.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class ISDLocale {
	private static FileHandle internal;
	private static I18NBundle localeUse;
	private static String selectedLang;
	
	public static String getSelectedLang() {
		if (selectedLang == null)
			return "en";
		return selectedLang;
	}
	
	/**
	 * Any failed lookup, such as a missing key or no bundle loaded yet, returns the key wrapped in
	 * # signs.
	 */
	public static String LocaleInUse(String key) {
		try {
			return localeUse.get(key);
		}
		catch(Exception ex) {
			return "#"+key+"#";
		}
	}
	
	public static void setLocale(String lang) {
		// The choice is saved and flushed even for a code not matched below, which then keeps the
		// previous bundle.
		Gdx.app.getPreferences("RB").putString("lang", lang);
		Gdx.app.getPreferences("RB").flush();
		internal = Gdx.files.internal("i18n/lang");
		if (lang.equals("es")) {
			localeUse = I18NBundle.createBundle(internal, new Locale("es"));
			selectedLang="es";
		} else if (lang.equals("cn")) {
			localeUse = I18NBundle.createBundle(internal, new Locale("cn"));
			selectedLang="cn";
		} else if (lang.equals("en")) {
			localeUse = I18NBundle.createBundle(internal, Locale.ROOT);
			selectedLang="en";
		}
		

	    Assets.loadFonts();
	    
		internal = null;
	}
	
	public static void toggleLanguage() {
		if (selectedLang.equals("es")) {
			setLocale("en");
		}else if (selectedLang.equals("en")) {
			setLocale("cn");
		}else if (selectedLang.equals("cn")) {
			setLocale("es");
		}
	}
}
