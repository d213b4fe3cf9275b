/*
 * Platform services that Game forwards to: exit, leaderboards, achievements, score uploads, a
 * periodic update, and the platform language, which is read once in Game's two-argument
 * constructor.
 */
package com.cysarix.ortilator;

import com.cysarix.ortilator.controllers.menu.LeaderBoardMenuController;

public interface IApplication {
    void closeApplication();
    void showLeaderBoards(String idLeaderBoard);
	boolean waitingForResponse();
	void unlockAchievement(String achievementId);
	void storeAchievements(boolean firstRun);
	void updateScore(String leaderBoardId, int score, int idChar, int idGadget);
	void updateSteam();
    String getLanguage();
	void loadLeaderBoard(String leaderboardName, LeaderBoardMenuController menuController);
}
