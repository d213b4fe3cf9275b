package com.cysarix.ortilator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.menu.LeaderBoardMenuController;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.entities.ICharacter;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.entities.IObjectModifiers;
import com.cysarix.ortilator.stateControls.LoadController;
import com.cysarix.ortilator.stateControls.SaveController;
import com.cysarix.ortilator.world.HighScoreData;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.BlockLoader;
import com.cysarix.ortilator.world.loaders.CharacterLoader;
import com.cysarix.ortilator.world.loaders.GadgetLoader;
import com.cysarix.ortilator.world.loaders.ObjectModifiersLoader;

import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Clase principal del juego. En su constructor carga las puntuaciones y los loaders, carga la partida guardada
 * y crea el world. Gestiona también el guardado de la partida y el acceso a logros y leaderboards.
 * 
 */
public class OrtiMain extends ScreenAdapter {
	
	/**
	 * All state is static and shared. Static methods that touch game or highScoreData need the
	 * constructor to have run first.
	 */
	private static boolean showTutorial = true;
	private static boolean soundEnabled = true;
	private static IGadget latestSelectedGadget;
    private static IObjectModifiers latestSelectedOM;
	private static ICharacter latestCharacter;
	private static int latestTip = 0;
	private static boolean musicEnabled = true;
	private static String directory = System.getProperty("user.dir");
	private static Game game;
	private static HighScoreData highScoreData;
	World loadedWorld;

	/**
	 * Controla si está en versión android o no
	 */
	public static boolean isMobile(){
		return game.isMobile();
	}
	
	/**
	 * Devuelve el tip que se va a mostrar en menú principal
	 */
	public static int getLatestTip() {
		return latestTip;
	}

	/**
	 * Actualiza el último tip a mostrar con control de exceso de 5
	 */
	public static void updateLatestTip() {
		// Starts at 0, so the first call gives 1. After 5 it wraps to 1, so the cycle is 1 to 5
		// and 0 never returns.
		latestTip++;
		if(latestTip > 5){
			latestTip = 1;
		}
	}

	/**
	 * Devuelve la última puntuación alcanzada en el juego terminado
	 */
	public static long getLatestScore() {
		return highScoreData.getLatestScore();
	}
	
	/**
	 * Resetea la última puntuación alcanzada en el juego terminado
	 */
	public static void resetLatestHighScore() {
		highScoreData.resetLatestHighScore();
	}
	
	public enum GameModes{INFINITE, ESCAPE, INFINITE_CLAUSTRO, ESCAPE_CLAUSTRO, INFINITE_VERY_CLAUSTRO, ESCAPE_VERY_CLAUSTRO, TUTORIAL, TWO_PLAYERS}
	
	/**
	 * Comprueba si una puntuación entra dentro de las puntuaciones de High Scores
	 * @param gameMode modo de juego
	 * @param gameType tipo de partida
	 * @param result puntuación obtenida
	 * @return si la puntuación entra en los High Scores
	 */
	public static boolean checkGameScore(GameModes gameMode, NewGameMenuController.Type gameType, long result) {
		return highScoreData.checkGameScore(gameMode, gameType, result);
	}
	
	public static boolean isShowTutorial() {
		return showTutorial;
	}

	public static IGadget getLatestSelectedGadget() {
		return latestSelectedGadget;
	}

	public static IObjectModifiers getLatestSelectedOM() {
		return latestSelectedOM;
	}

	public static ICharacter getLatestCharacter() {
		return latestCharacter;
	}

	public static void setLatestSelectedGadget(IGadget latestSelectedGadget) {
		OrtiMain.latestSelectedGadget = latestSelectedGadget;
	}

	public static void setLatestSelectedOM(IObjectModifiers latestSelectedOM) { OrtiMain.latestSelectedOM = latestSelectedOM; }

	public static void setLatestCharacter(ICharacter selectedCharacter) {
		OrtiMain.latestCharacter = selectedCharacter;
	}
	

	/**
	 * 0 keeps the current character. Other ids are looked up in CharacterLoader.allCharacters, so
	 * the loaders must have run.
	 */
	public static void setLatestCharacter(int latestCharacter) {
		if (latestCharacter != 0) {
			OrtiMain.latestCharacter = CharacterLoader.allCharacters.get(latestCharacter);
		}
	}

	public static void setLatestSelectedGadget(int latestSelectedGadget) {
		if (latestSelectedGadget != 0) {
			OrtiMain.latestSelectedGadget = GadgetLoader.allGadgets.get(latestSelectedGadget);
		}
	}

	public static void setLatestSelectedOM(int latestSelectedOM) {
        if (latestSelectedOM != 0) {
            OrtiMain.latestSelectedOM = ObjectModifiersLoader.allObjectModifiers.get(latestSelectedOM);
        }
    }

	public static void unlockAchievement(String achievementId){
		game.unlockAchievement(achievementId);
	}
	
	/**
	 * With no gadget selected, 0 is sent. latestCharacter must be non-null; the constructor sets
	 * it.
	 */
	public static void updateScore(String leaderBoardId, long score){
		int gadget = 0;
		if (latestSelectedGadget != null) {
			gadget = latestSelectedGadget.getId();
		}
		// Math.round takes the float overload here and returns int. Scores above 16,777,216 lose
		// exactness, and those beyond Integer.MAX_VALUE clamp to it.
		game.updateScore(leaderBoardId, Math.round(score), latestCharacter.getId(), gadget);
	}
	
	public static boolean waitingForResponse() {
		return game.waitingForResponse();
	}
	
	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Each toggle writes the whole save file at once.
	 */
	public static void setSoundEnabled(boolean soundEnabled) {
		OrtiMain.soundEnabled = soundEnabled;
		saveGame();
	}

	public static String getLang() {
		return game.getLang();
	}

	public static void setLang(String lang) {
		// An empty code is ignored and the current language is kept.
		if (lang.equals("")) {
			return;
		}
		game.setLang(lang);
	}
	

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void setMusicEnabled(boolean musicEnabled, boolean inGame) {
		OrtiMain.musicEnabled = musicEnabled;
		if (musicEnabled) {
			if (inGame) {
				Assets.gameMusic();
			} else {
				Assets.menuMusic();
			}
		} else {
			Assets.stopMusic();
		}
		saveGame();
	}
	
	/**
	 * Devuelve la puntuación actual de High Scores para el modo y tipo indicados
	 * @param gameMode modo de juego
	 * @param type tipo de partida
	 * @return puntuación alcanzada anteriormente
	 */
	public static long getCurrentHighScore(GameModes gameMode, NewGameMenuController.Type type) { 
		return highScoreData.checkGameScore(gameMode, type);
	}

	public static void setShowTutorial(boolean bShowTutorial) {
		showTutorial = bShowTutorial;
	}

	/**
	 * Order matters. Game must point here first. Zero scores make highScoreData non-null even if
	 * no save loads. Loaders must fill allCharacters before get(1) and before the save is read.
	 */
	public OrtiMain(Game gameReference) {

		game = gameReference;
		game.setMain(this);
		loadHighScores();
		loadLoaders();
		latestCharacter = CharacterLoader.allCharacters.get(1);
		game.storeAchievements(true);
		startNewGame();

	}

	private void loadLoaders() {
		new BlockLoader();
		new CharacterLoader();
		new GadgetLoader();
		new ObjectModifiersLoader();
	}

	private void loadHighScores() {
		highScoreData = new HighScoreData(0,0,0,0,0,0,0,0,0,0,0,0);
	}
	
	/**
	 * Carga los High Scores
	 */
	public static void loadHighScores(
			long totalBlocksNormal,
			long totalBlocksClaustro,
			long totalBlocksVeryClaustro,
			long timeEscapeNormal,
			long timeEscapeClaustro,
			long timeEscapeVeryClaustro,
			long totalBlocksNormalExtended,
			long totalBlocksClaustroExtended,
			long totalBlocksVeryClaustroExtended,
			long timeEscapeNormalExtended,
			long timeEscapeClaustroExtended,
			long timeEscapeVeryClaustroExtended
	) {
		highScoreData = new HighScoreData(
				totalBlocksNormal,
				totalBlocksClaustro,
				totalBlocksVeryClaustro,
				timeEscapeNormal,
				timeEscapeClaustro,
				timeEscapeVeryClaustro,
				totalBlocksNormalExtended,
				totalBlocksClaustroExtended,
				totalBlocksVeryClaustroExtended,
				timeEscapeNormalExtended,
				timeEscapeClaustroExtended,
				timeEscapeVeryClaustroExtended
		);
	}
	
	/**
	 * Carga la partida guardada si existe y crea el world
	 */
	public void startNewGame() {
		loadedWorld = null;
		// save.sav wins over save_new.sav. save_new.sav survives alone only if saveGame stopped
		// after deleting save.sav but before the rename. It is then loaded and renamed.
		if ((Gdx.files.absolute(directory + "/save.sav").exists() || Gdx.files.absolute(directory + "/save_new.sav").exists())) {
			if (Gdx.files.absolute(directory + "/save.sav").exists()) {
				loadGame(Gdx.files.absolute(directory + "/save.sav"));
			} else {
				loadGame(Gdx.files.absolute(directory + "/save_new.sav"), true);
			}
		}
		// The world is built after loading, so it sees the loaded settings.
		loadedWorld = new World(this, game);
		game.setScreen(loadedWorld);
	}

	/**
	 * Carga un archivo de guardado del juego sin renombrarlo
	 */
	private static void loadGame(FileHandle local) {
		
		loadGame(local, false);
		
	}
	
	/**
	 * Carga un archivo de guardado del juego y, si se indica, lo renombra a save.sav
	 */
	private static void loadGame(FileHandle local, boolean rename) {
		
		// Any failure is swallowed, and the game keeps its current in-memory values. The rename
		// runs only after LoadController was built without throwing.
		try {
			
			new LoadController(new FileReader(local.file()));
			if(rename){
				local.file().renameTo(Gdx.files.absolute(directory + "/save.sav").file());
			}

		} catch (Throwable e) {
		}
		
	}
	
	/**
	 * Borra el juego guardado de save.sav
	 */
	private static void deleteSaveGame() {
		FileHandle fileLast = Gdx.files.absolute(directory + "/save.sav");
		if(fileLast.exists()){
			fileLast.delete();
		}
	}
	
	/**
	 * Borra el juego guardado de save_new.sav
	 */
	private static void deleteBackSaveGame() {
		FileHandle fileLast = Gdx.files.absolute(directory + "/save_new.sav");
		if(fileLast.exists()){
			fileLast.delete();
		}
	}
	
	/**
	 * Guarda el juego en un archivo save_new.sav y lo renombra a save.sav
	 */
	public static void saveGame() {
		
		// Write to save_new.sav first, then delete save.sav, then rename. Either the old or the
		// new file is on disk at every step, which startNewGame relies on.
		SaveController save = new SaveController();
		
		try {
			FileHandle file = Gdx.files.absolute(directory + "/save_new.sav");
			file.file().createNewFile();
			save.saveData(file);
			deleteSaveGame();
			file.file().renameTo(Gdx.files.absolute(directory + "/save.sav").file());

		} catch (Throwable ex) {
			Gdx.app.error("Error", "The game could not be saved: ", ex);
			// A failed write leaves no partial save_new.sav to be loaded later. save.sav remains
			// if the failure came before its deletion.
			FileHandle file = Gdx.files.absolute(directory + "/save_new.sav");
			if(file.exists()){
				file.delete();
			}
		}

		// Runs whether or not the save succeeded.
		game.storeAchievements(false);
	}
	
	public static void log(Exception error) {
		Gdx.app.error("Error", "Non controlled error: ", error);
		FileHandle file = Gdx.files.absolute(directory + "/error.log");
		PrintStream ps = null;
		if (!file.exists()) {
			try {
				file.file().createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		try {
			// PrintStream truncates the file, so error.log holds only the latest stack trace.
			ps = new PrintStream(file.file());
			error.printStackTrace(ps);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}
	
	@Override
	public void dispose() {	
		// Save before assets are freed. Setting changes made in the menus are stored on exit.
		saveGame();
		Assets.dispose();
	}
	
	/**
	 * Crea un nuevo world y lo establece como pantalla actual
	 */
	public void restart() {
		// During setScreen getLoadedWorld still returns null. Unlike startNewGame, the field is
		// set only afterwards.
		loadedWorld = null;
		World newWorld = new World(this, game);
		game.setScreen(newWorld);
		loadedWorld = newWorld;
	}

	public static void showLeaderBoards(String idLeaderBoard) {
		game.showLeaderBoards(idLeaderBoard);
	}

    public static void toggleLanguage() {
		ISDLocale.toggleLanguage();
		game.setLang(ISDLocale.getSelectedLang());
    }

    public static void updateSteam() {
		game.updateSteam();
    }

	public static void loadLeaderBoard(String leaderboardName, LeaderBoardMenuController menuController) {
		game.loadLeaderBoard(leaderboardName, menuController);
	}
	
	public static void loadLeaderBoard(String leaderboardName) {
		loadLeaderBoard(leaderboardName, null);
	}
	
	public World getLoadedWorld() {
		return loadedWorld;
	}
}
