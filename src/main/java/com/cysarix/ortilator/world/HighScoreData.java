/*
 * Holds the best result for each of six game modes, in one set for the EXTENDED game type and one
 * for every other type. checkGameScore with a result does three things: it records the result as
 * latestScore, submits it to the matching leaderboard through OrtiMain.updateScore, and replaces
 * the stored best only if the result improves on it. checkGameScore without a result reads a
 * stored best back. Infinite modes compare block counts and escape modes compare times.
 * latestScore keeps its value until the next submission or resetLatestHighScore.
 */
package com.cysarix.ortilator.world;

import com.cysarix.ortilator.DefinesLeaderBoards;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;

/**
 * Best results per game mode, kept apart for the classic and extended game types. Infinite modes
 * keep the most blocks, escape modes the shortest time; an escape time of 0 means none yet.
 */
public class HighScoreData {
	
	/**
	 * Bests for the non-extended game types; totalBlocksVeryClaustro has no initializer but, as a
	 * field, still starts at 0 like the rest.
	 */
	private long totalBlocksNormal = 0, totalBlocksClaustro = 0, totalBlocksVeryClaustro;
	private long timeEscapeNormal = 0, timeEscapeClaustro = 0, timeEscapeVeryClaustro = 0;
	
	private long totalBlocksNormalExtended = 0, totalBlocksClaustroExtended = 0, totalBlocksVeryClaustroExtended;
	private long timeEscapeNormalExtended = 0, timeEscapeClaustroExtended = 0, timeEscapeVeryClaustroExtended = 0;
	
	/**
	 * These scale only the score sent to the infinite leaderboards and kept in latestScore, while
	 * the stored block records stay raw; for example, 40 blocks in INFINITE_CLAUSTRO gives
	 * Math.round(40 * 1.5f) = 60.
	 */
	public static final float EASY_MULTIPLIER		= 0.75f;
	public static final float NORMAL_MULTIPLIER		= 1.5f;
	public static final float HARD_MULTIPLIER		= 2.0f;
	
	private long latestScore;
	
	/**
	 * Takes twelve values in the same grouping as the fields: classic blocks, classic escape
	 * times, extended blocks, extended escape times, each ordered normal, claustro, very claustro.
	 */
	public HighScoreData(long totalBlocksNormal, long totalBlocksClaustro, long totalBlocksVeryClaustro,
			long timeEscapeNormal, long timeEscapeClaustro, long timeEscapeVeryClaustro,
			long totalBlocksNormalExtended, long totalBlocksClaustroExtended, long totalBlocksVeryClaustroExtended,
			long timeEscapeNormalExtended, long timeEscapeClaustroExtended, long timeEscapeVeryClaustroExtended) {
		this.totalBlocksNormal = totalBlocksNormal;
		this.totalBlocksClaustro = totalBlocksClaustro;
		this.totalBlocksVeryClaustro = totalBlocksVeryClaustro;
		
		this.timeEscapeNormal = timeEscapeNormal;
		this.timeEscapeClaustro = timeEscapeClaustro;
		this.timeEscapeVeryClaustro = timeEscapeVeryClaustro;
		
		this.totalBlocksNormalExtended = totalBlocksNormalExtended;
		this.totalBlocksClaustroExtended = totalBlocksClaustroExtended;
		this.totalBlocksVeryClaustroExtended = totalBlocksVeryClaustroExtended;
		
		this.timeEscapeNormalExtended = timeEscapeNormalExtended;
		this.timeEscapeClaustroExtended = timeEscapeClaustroExtended;
		this.timeEscapeVeryClaustroExtended = timeEscapeVeryClaustroExtended;
	}
	
	/**
	 * Checks if new result beats the stored one (more blocks, or less escape time) and saves it if so. Also sets latestScore
	 */
	public boolean checkGameScore(OrtiMain.GameModes gameMode, NewGameMenuController.Type gameType, long result) {
		// Escape modes and unlisted modes keep this raw value, while the infinite cases below
		// overwrite it with the multiplied one.
		latestScore = result;
		
		// Any game type other than EXTENDED takes the else branch.
		if(gameType == NewGameMenuController.Type.EXTENDED) {
			
			switch (gameMode) {
			case INFINITE:
				latestScore = Math.round((result * EASY_MULTIPLIER));
				// The leaderboard is updated before the comparison, so every finished game is
				// submitted whether or not it sets a record; all three infinite modes share this
				// one leaderboard, weighted by their multipliers.
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_INFINITE, latestScore);
				// The new result must be strictly greater, so a tie returns false and leaves the
				// record unchanged.
				if (totalBlocksNormalExtended < result) {
					totalBlocksNormalExtended = result;
					return true;
				}

				break;

			case INFINITE_CLAUSTRO:
				latestScore = Math.round((result * NORMAL_MULTIPLIER));
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_INFINITE, latestScore);
				if (totalBlocksClaustroExtended < result) {
					totalBlocksClaustroExtended = result;
					return true;
				}

				break;

			case INFINITE_VERY_CLAUSTRO:
				latestScore = Math.round((result * HARD_MULTIPLIER));
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_INFINITE, latestScore);
				if (totalBlocksVeryClaustroExtended < result) {
					totalBlocksVeryClaustroExtended = result;
					return true;
				}

				break;

			case ESCAPE:
				// Escape times go to the leaderboard unscaled.
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_ESCAPE, result);
				// Here a lower time wins, the opposite direction from the block counts. A stored 0
				// means no time yet, so the first escape always becomes the best time.
				if (timeEscapeNormalExtended == 0 || timeEscapeNormalExtended > result) {
					timeEscapeNormalExtended = result;
					return true;
				}

				break;

			case ESCAPE_CLAUSTRO:
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_ESCAPE, result);
				if (timeEscapeClaustroExtended == 0 || timeEscapeClaustroExtended > result) {
					timeEscapeClaustroExtended = result;
					return true;
				}

				break;

			case ESCAPE_VERY_CLAUSTRO:
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_ESCAPE, result);
				if (timeEscapeVeryClaustroExtended == 0 || timeEscapeVeryClaustroExtended > result) {
					timeEscapeVeryClaustroExtended = result;
					return true;
				}
				
				break;

			// Modes without a case submit nothing, leave latestScore as the raw result and fall
			// through to return false.
			default:
				break;
			}


		} else {

			// Same logic as the extended branch, but writing the classic fields and classic
			// leaderboards.
			switch (gameMode) {
			case INFINITE:
				latestScore = Math.round((result * EASY_MULTIPLIER));
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_INFINITE, latestScore);
				if (totalBlocksNormal < result) {
					totalBlocksNormal = result;
					return true;
				}

				break;

			case INFINITE_CLAUSTRO:
				latestScore = Math.round((result * NORMAL_MULTIPLIER));
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_INFINITE, latestScore);
				if (totalBlocksClaustro < result) {
					totalBlocksClaustro = result;
					return true;
				}

				break;

			case INFINITE_VERY_CLAUSTRO:
				latestScore = Math.round((result * HARD_MULTIPLIER));
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_INFINITE, latestScore);
				if (totalBlocksVeryClaustro < result) {
					totalBlocksVeryClaustro = result;
					return true;
				}

				break;

			case ESCAPE:
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_ESCAPE, result);
				if (timeEscapeNormal == 0 || timeEscapeNormal > result) {
					timeEscapeNormal = result;
					return true;
				}

				break;

			case ESCAPE_CLAUSTRO:
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_ESCAPE, result);
				if (timeEscapeClaustro == 0 || timeEscapeClaustro > result) {
					timeEscapeClaustro = result;
					return true;
				}

				break;

			case ESCAPE_VERY_CLAUSTRO:
				OrtiMain.updateScore(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_ESCAPE, result);
				if (timeEscapeVeryClaustro == 0 || timeEscapeVeryClaustro > result) {
					timeEscapeVeryClaustro = result;
					return true;
				}

				break;

			default:
				break;
			}

		}
		
		// Reached when the result did not beat the stored record or the mode has no case.
		return false;
	}
	
	/**
	 * Returns the high score desired
	 */
	public long checkGameScore(OrtiMain.GameModes gameMode, NewGameMenuController.Type gameType) {
		// Reads the same fields the submitting overload writes, chosen by the same type and mode
		// split.
		if(gameType == NewGameMenuController.Type.EXTENDED) {
			switch (gameMode) {
			case INFINITE:
				return totalBlocksNormalExtended;
			case INFINITE_CLAUSTRO:
				return totalBlocksClaustroExtended;
			case INFINITE_VERY_CLAUSTRO:
				return totalBlocksVeryClaustroExtended;
			case ESCAPE:
				return timeEscapeNormalExtended;
			case ESCAPE_CLAUSTRO:
				return timeEscapeClaustroExtended;
			case ESCAPE_VERY_CLAUSTRO:
				return timeEscapeVeryClaustroExtended;
			default:
				break;
			}
		} else {
			switch (gameMode) {
			case INFINITE:
				return totalBlocksNormal;
			case INFINITE_CLAUSTRO:
				return totalBlocksClaustro;
			case INFINITE_VERY_CLAUSTRO:
				return totalBlocksVeryClaustro;
			case ESCAPE:
				return timeEscapeNormal;
			case ESCAPE_CLAUSTRO:
				return timeEscapeClaustro;
			case ESCAPE_VERY_CLAUSTRO:
				return timeEscapeVeryClaustro;
			default:
				break;
			}
		}
		
		// Modes without a case return 0, which cannot be told apart from an unset escape time or a
		// zero block count.
		return 0;
	}
	
	/**
	 * Holds the value from the latest submission (scaled for infinite modes), or 0 after
	 * resetLatestHighScore.
	 */
	public long getLatestScore() {
		return latestScore;
	}
	
	public void resetLatestHighScore() {
		latestScore = 0;
	}

}
