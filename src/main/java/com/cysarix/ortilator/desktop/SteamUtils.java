/*
 * Wraps Steam user stats and friends. On construction it registers callbacks and requests the
 * current stats, and their arrival fills an AchievementsCache. Leaderboards work in asynchronous
 * steps driven by SteamAPI callbacks. loadLeaderBoard asks Steam to find a board and remembers the
 * menu controller. onLeaderboardFindResult stores the handle and requests entries according to the
 * controller's filters. onLeaderboardScoresDownloaded then feeds each entry to the controller.
 * Uploads use the handle from the last successful find, so a board must be loaded before
 * updateScore can post to it.
 */
package com.cysarix.ortilator.desktop;

import com.codedisaster.steamworks.SteamFriends;
import com.codedisaster.steamworks.SteamFriendsCallback;
import com.codedisaster.steamworks.SteamID;
import com.codedisaster.steamworks.SteamLeaderboardEntriesHandle;
import com.codedisaster.steamworks.SteamLeaderboardEntry;
import com.codedisaster.steamworks.SteamLeaderboardHandle;
import com.codedisaster.steamworks.SteamResult;
import com.codedisaster.steamworks.SteamUserStats;
import com.codedisaster.steamworks.SteamUserStatsCallback;
import com.cysarix.ortilator.DefinesLeaderBoards;
import com.cysarix.ortilator.controllers.menu.LeaderBoardMenuController;

class SteamUtils {
    
    private SteamUserStats userStats;
    private SteamFriends friends;
    private AchievementsCache achievementsCache;

    public static enum leaderboardsTypes {
        CLASSIC_ESCAPE,
        CLASSIC_INFINITE,
        EXTENDED_ESCAPE,
        EXTENDED_INFINITE,
    }



    /**
     * Type and handle of the board found last. Both go back to null when a find fails, and
     * updateScore compares against them.
     */
    private leaderboardsTypes currentLeaderboardType = null;
    private SteamLeaderboardHandle currentLeaderboard = null;
    /**
     * Set by loadLeaderBoard; the find and download callbacks pass results to it.
     */
    private LeaderBoardMenuController menuController = null;

    public SteamUtils(){
        // Field initialisers such as userStatsCallback and friendsCallback run before this body,
        // so the callbacks already exist here.
        userStats = new SteamUserStats(userStatsCallback);
        friends =  new SteamFriends(friendsCallback);
        achievementsCache = new AchievementsCache();

        // The reply comes later through onUserStatsReceived once callbacks are pumped. Until then
        // the achievement cache is empty.
        userStats.requestCurrentStats();
    }

    private SteamUserStatsCallback userStatsCallback = new SteamUserStatsCallback()
    {
        @Override
        public void onUserStatsReceived(long gameId, SteamID steamIDUser, SteamResult result) {
            int numAchievements = userStats.getNumAchievements();
            for (int i = 0; i < numAchievements; i++) {
                // Keyed by the achievement's API name, overwriting earlier entries, so a repeated
                // stats callback refreshes the cache.
                achievementsCache.addAchievement(userStats.getAchievementName(i), userStats.isAchieved(userStats.getAchievementName(i), false));
            }
        }

        @Override
        public void onUserStatsStored(long gameId, SteamResult result) {

        }

        @Override
        public void onUserStatsUnloaded(SteamID steamIDUser) {

        }

        @Override
        public void onUserAchievementStored(long gameId, boolean isGroupAchievement, String achievementName, int curProgress,
                                            int maxProgress) {

        }

        @Override
        public void onLeaderboardFindResult(SteamLeaderboardHandle leaderboard, boolean found) {
            if (found) {
                currentLeaderboardType = returnType(userStats.getLeaderboardName(leaderboard));
                currentLeaderboard = leaderboard;

                // Downloads only when a menu is waiting. Otherwise the handle is just kept for
                // uploads.
                if (menuController !=  null) {
                    // Cleared first so rows from a previously shown board don't mix with the new
                    // ones.
                    menuController.clearScores();
                    if (menuController.isAroundUser()) {
                        if (menuController.isOnlyFriends()) {
                            userStats.downloadLeaderboardEntries(leaderboard,
                                    SteamUserStats.LeaderboardDataRequest.Friends,
                                    1,
                                    7);
                        } else {
                            // Range -3 to 3 asks for seven rows centred on the user: three above,
                            // the user, and three below.
                            userStats.downloadLeaderboardEntries(leaderboard,
                                    SteamUserStats.LeaderboardDataRequest.GlobalAroundUser,
                                    -3,
                                    3);
                        }
                    } else {
                        // Ranks 1 to 7, the global top seven.
                        userStats.downloadLeaderboardEntries(leaderboard, SteamUserStats.LeaderboardDataRequest.Global, 1, 7);
                    }
                }
            } else {
                currentLeaderboardType = null;
                currentLeaderboard = null;
            }
        }

        @Override
        public void onLeaderboardScoresDownloaded(SteamLeaderboardHandle leaderboard, SteamLeaderboardEntriesHandle entries,
                                                  int numEntries) {
            System.out.println("Leaderboard scores downloaded: handle=" + leaderboard.toString() + ", entries=" + entries.toString()
                    + ", count=" + numEntries);

            SteamLeaderboardEntry leaderboardEntry;
            // Steam writes each entry's detail ints here. Sixteen slots leave room beyond the two
            // this game uploads.
            int[] details = new int[16];

            for (int i = 0; i < numEntries; i++) {
                leaderboardEntry = new SteamLeaderboardEntry();

                // Entries Steam fails to return are skipped.
                if (userStats.getDownloadedLeaderboardEntry(entries, i, leaderboardEntry, details)) {
                    int numDetails = leaderboardEntry.getNumDetails();

                    int idPlayer = 0;
                    int idGadget = 0;
                    // Detail 0 is the character id and detail 1 the gadget id, in the order
                    // updateScore uploads them. An entry with fewer details keeps 0 for the
                    // missing ones.
                    for (int j = 0; j < numDetails; j++) {
                        if (j == 0) {
                            idPlayer = details[j];
                        }
                        else if (j == 1) {
                            idGadget = details[j];
                        }
                    }

                    // Downloads are only requested while menuController is set, so it is non-null
                    // here.
                    menuController.addResultData(friends.getFriendPersonaName(leaderboardEntry.getSteamIDUser()), leaderboardEntry.getGlobalRank(), leaderboardEntry.getScore(),
                            idPlayer, idGadget);
                }
            }
        }

        @Override
        public void onLeaderboardScoreUploaded(boolean success, SteamLeaderboardHandle leaderboard, int score, boolean scoreChanged,
                                               int globalRankNew, int globalRankPrevious) {

        }

        @Override
        public void onGlobalStatsReceived(long gameId, SteamResult result) {

        }
    };


    private SteamFriendsCallback friendsCallback = new SteamFriendsCallback() {
        @Override
        public void onSetPersonaNameResponse(boolean success, boolean localSuccess,
                                             SteamResult result) {

        }

        @Override
        public void onPersonaStateChange(SteamID steamID, SteamFriends.PersonaChange change) {

        }

        @Override
        public void onGameOverlayActivated(boolean active) {

        }

        @Override
        public void onGameLobbyJoinRequested(SteamID steamIDLobby, SteamID steamIDFriend) {

        }

        @Override
        public void onAvatarImageLoaded(SteamID steamID, int image, int width, int height) {

        }

        @Override
        public void onFriendRichPresenceUpdate(SteamID steamIDFriend, int appID) {

        }

        @Override
        public void onGameRichPresenceJoinRequested(SteamID steamIDFriend, String connect) {

        }
    };

    void unlockAchievement(String achievementId) {
        // Skips Steam when the cache already marks the achievement as unlocked. Otherwise it marks
        // the cache dirty so the next saveAchievements stores stats.
        if (!achievementsCache.checkAchievement(achievementId)) {
            userStats.setAchievement(achievementId);
            achievementsCache.setThereAreChanges();
        }
    }

    void saveAchievements(boolean firstRun) {
        // firstRun forces one store even with nothing pending. The flag is cleared straight after
        // the storeStats call.
        if (achievementsCache.isThereAreChanges() || firstRun) {
            userStats.storeStats();
            achievementsCache.resetChanges();
        }
    }

    /**
     * Returns null for any string that is not one of the four defines.
     */
    public leaderboardsTypes returnType(String type) {
        switch (type) {
            case DefinesLeaderBoards.LEADERBOARDS_CLASSIC_ESCAPE:
                return leaderboardsTypes.CLASSIC_ESCAPE;
            case DefinesLeaderBoards.LEADERBOARDS_CLASSIC_INFINITE:
                return leaderboardsTypes.CLASSIC_INFINITE;
            case DefinesLeaderBoards.LEADERBOARDS_EXTENDED_ESCAPE:
                return leaderboardsTypes.EXTENDED_ESCAPE;
            case DefinesLeaderBoards.LEADERBOARDS_EXTENDED_INFINITE:
                return leaderboardsTypes.EXTENDED_INFINITE;
        }

        return null;
    }

    public void loadLeaderBoard(leaderboardsTypes find, LeaderBoardMenuController menuController) {
        switch (find) {
            case CLASSIC_ESCAPE:
                userStats.findLeaderboard(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_ESCAPE);
                break;
            case CLASSIC_INFINITE:
                userStats.findLeaderboard(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_INFINITE);
                break;
            case EXTENDED_ESCAPE:
                userStats.findLeaderboard(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_ESCAPE);
                break;
            case EXTENDED_INFINITE:
                userStats.findLeaderboard(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_INFINITE);
                break;
        }

        // The find result arrives only on a later callback pump, so it sees this controller.
        this.menuController = menuController;
    }

    public void updateScore(leaderboardsTypes type, int score, int idCharacter, int idGadget) {
        // Uploads only when the last found board matches type; otherwise the score is dropped.
        // KeepBest keeps the player's best score, and character and gadget ids travel as details 0
        // and 1.
        if (currentLeaderboardType != null) {
            if (currentLeaderboardType == type) {
                userStats.uploadLeaderboardScore(currentLeaderboard,
                        SteamUserStats.LeaderboardUploadScoreMethod.KeepBest, score, new int[]{idCharacter, idGadget});
            }
        }
    }

}
