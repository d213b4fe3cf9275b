/*
 * Implements the game's application interface over Steamworks. The constructor tries to initialise
 * the Steam API and, on success, creates a SteamUtils helper. Achievement, score and leaderboard
 * calls are forwarded to that helper only when initialisation succeeded; otherwise they do
 * nothing. updateSteam must be called regularly to pump Steam callbacks, which is how asynchronous
 * stats and leaderboard results reach SteamUtils.
 */
package com.cysarix.ortilator.desktop;

import com.codedisaster.steamworks.SteamAPI;
import com.codedisaster.steamworks.SteamApps;
import com.codedisaster.steamworks.SteamException;
import com.cysarix.ortilator.IApplication;
import com.cysarix.ortilator.controllers.menu.LeaderBoardMenuController;

public class SteamAPIController implements IApplication {

    private boolean requestLeaderBoards;

    /**
     * Static, so every instance shares the helper from the latest successful initialisation.
     */
    private static SteamUtils steamUtils;

    private boolean isSteamInit;

    String languageSteam;

    public SteamAPIController() {
        isSteamInit = false;
        initializeSteam();
        // Read once at construction. getSteamLanguage checks isSteamRunning rather than
        // isSteamInit.
        languageSteam = getSteamLanguage();
    }

    public void initializeSteam() {
        try {
            // When init returns false, isSteamInit stays false and steamUtils is not created.
            boolean initialized = SteamAPI.init();
            if (initialized) {
                steamUtils = new SteamUtils();
                isSteamInit = true;
            }
        } catch (SteamException e) {
            e.printStackTrace();
        }
    }

    public static String getSteamLanguage() {
        if (SteamAPI.isSteamRunning()) {
            return new SteamApps().getCurrentGameLanguage();
        }
        return "en";
    }


    @Override
    public void closeApplication() {
        if (isSteamInit) {
            SteamAPI.shutdown();
        }
    }

    @Override
    public void showLeaderBoards(String idLeaderBoard) {
        // Only records a request; idLeaderBoard is not used.
        requestLeaderBoards = true;
    }

    @Override
    public boolean waitingForResponse() {
        if (requestLeaderBoards) {
            return true;
        }
        return false;
    }

    @Override
    public void unlockAchievement(String achievementId) {
        if (isSteamInit) {
            steamUtils.unlockAchievement(achievementId);
        }
    }

    @Override
    public void storeAchievements(boolean firstRun) {
        if (isSteamInit) {
            steamUtils.saveAchievements(firstRun);
        }

    }

    @Override
    public void updateScore(String leaderBoardString, int score, int idCharacter, int idGadget) {
        if (isSteamInit) {
            // The name is mapped to an enum first. SteamUtils uploads only when that matches the
            // board found last.
            steamUtils.updateScore(steamUtils.returnType(leaderBoardString), score, idCharacter, idGadget);
        }
    }

    @Override
    public void updateSteam() {
        if (isSteamInit) {
            SteamAPI.runCallbacks();
        }
    }

    @Override
    public String getLanguage() {
        // Returns "en" unless init succeeded, even if a language was read.
        if (isSteamInit) {
            return languageSteam;
        }
        return "en";
    }

    @Override
    public void loadLeaderBoard(String leaderboardKey, LeaderBoardMenuController menuController) {
        if (isSteamInit) {
            steamUtils.loadLeaderBoard(steamUtils.returnType(leaderboardKey), menuController);
        }
    }
}
