/*
 * A libGDX Game subclass that owns the current OrtiMain and an optional IApplication platform
 * bridge. The one-argument constructor leaves the bridge null, which turns every platform method
 * below into a no-op, and waitingForResponse into false. create fixes the language preference and
 * then builds OrtiMain, whose constructor registers itself through setMain and installs the World
 * screen. resize and the other calls depend on create having run first, because currentMain is
 * null until then. dispose saves through OrtiMain only when a bridge exists.
 */
package com.cysarix.ortilator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.cysarix.ortilator.controllers.menu.LeaderBoardMenuController;

/**
 * Clase base del juego. Se encarga de cargar, crear, y dispose la pantalla con sus elementos.
 * 
 */
public class Game extends com.badlogic.gdx.Game {
	
	private OrtiMain currentMain;
	private boolean mobile;
	private String lang;
	/**
	 * Set only by the two-argument constructor with a non-null application, so without a bridge
	 * create stores "en".
	 */
	private String steamLanguage;

	private boolean showIntro = true;
	private IApplication application;

	public String getLang() {
		return lang;
	}
	
	public void setLang(String lang) {
		this.lang = lang;
	}
	
	public boolean isShowIntro() {
	return showIntro;
}

public void setShowIntro(boolean showIntro) {
	this.showIntro = showIntro;
}
	
	/**
	 * initialize runs before the language is read, so the bridge field is set by the time create
	 * uses it.
	 */
	public Game(boolean mobile, IApplication application) {
		initialize(mobile, application);
		
		if (application != null) {
			this.steamLanguage = application.getLanguage();
		}
	}
	
	private void initialize(boolean mobile, IApplication application) {
		this.mobile = mobile;
		this.application = application;
	}
	
	public Game(boolean mobile) {
		initialize(mobile, null);
	}
	
	public boolean isMobile() {
		return mobile;
	}

	/**
	 * The language is chosen only when "lang" is absent from the "RB" preferences. After that the
	 * stored choice always wins over the platform language. "spanish" or "es", in any case, gives
	 * "es". "sc" gives "cn", the name ISDLocale reads. Anything else gives "en".
	 */
	@Override
	public void create() {
		Preferences prefs = Gdx.app.getPreferences("RB");
		if (!prefs.contains("lang")) {
			if(steamLanguage != null && (steamLanguage.toLowerCase().equals("spanish") || steamLanguage.toLowerCase().equals("es"))){
				prefs.putString("lang", "es");
			}else{
				if(steamLanguage != null && steamLanguage.toLowerCase().equals("sc")){
					prefs.putString("lang", "cn");
				}else{
					prefs.putString("lang", "en");
				}
			}
			prefs.flush();
		}
		this.lang = prefs.getString("lang");
		// The OrtiMain constructor already calls setMain(this), so this assignment stores the same
		// instance.
		currentMain = new OrtiMain(this);
	}
	
	public OrtiMain getMain(){
		return currentMain;
	}
	
	@Override
	public void resize(int width, int height) {
		boolean resetWindow = false;
		
		// Throws if create has not run yet, because currentMain and its loaded world are only set
		// there.
		currentMain.getLoadedWorld().resize(width, height);
		
		if (resetWindow) {
			Gdx.graphics.setWindowedMode(width, height);	
		}
	}
	
	@Override
	public void render() {
		super.render();
	}

	public void startNewGame() {
		currentMain.restart();
	}

	public void setMain(OrtiMain main) {
		currentMain = main;
	}

	@Override
	public void dispose() {
		// OrtiMain.dispose is reached only on the bridged path, and it saves the game and disposes
		// assets before the application is closed.
		super.dispose();
		if (application != null) {
			if (currentMain != null) {
				currentMain.dispose();
				// Cleared so that no later call uses the disposed main.
				currentMain = null;
			}
			application.closeApplication();
			Gdx.app.exit();
		} else {
			Gdx.app.exit();
		}
	}

	public void showLeaderBoards(String idLeaderBoard) {
		if (application != null) {
			application.showLeaderBoards(idLeaderBoard);
		}
	}

	/**
	 * Without a bridge this reports that nothing is pending, so callers that poll it do not block.
	 */
	public boolean waitingForResponse() {
		if (application != null) {
			return application.waitingForResponse();
		}
		return false;
	}

	public void unlockAchievement(String achievementId) {
		if (application != null) {
			application.unlockAchievement(achievementId);
		}
	}

	public void updateScore(String leaderBoardId, int score, int idChar, int idGadget) {
		if (application != null) {
			application.updateScore(leaderBoardId, score, idChar, idGadget);
		}
	}

	public void updateSteam() {
		if (application != null) {
			application.updateSteam();
		}
	}

	public void storeAchievements(boolean firstRun) {
		if (application != null) {
			application.storeAchievements(firstRun);
		}
	}

	public void loadLeaderBoard(String leaderboardName, LeaderBoardMenuController menuController) {
		if (application != null) {
			application.loadLeaderBoard(leaderboardName, menuController);
		}
	}
}
