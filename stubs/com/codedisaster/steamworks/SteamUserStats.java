// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SteamUserStats {

	public enum LeaderboardDataRequest {
		Global, GlobalAroundUser, Friends
	}

	public enum LeaderboardUploadScoreMethod {
		KeepBest
	}

	/**
	 * The game ID passed to every callback is fixed at 0 in this stub, while Steam reports the
	 * running game's ID.
	 */
	private static final long APP_ID = 0;

	private final SteamUserStatsCallback callback;

	public SteamUserStats(SteamUserStatsCallback callback) {
		this.callback = callback;
	}

	public boolean requestCurrentStats() {
		SteamAPI.queue(() -> callback.onUserStatsReceived(APP_ID, SteamAPI.user, SteamResult.OK));
		return true;
	}

	public int getNumAchievements() {
		return SteamAPI.achievements.size();
	}

	public String getAchievementName(int index) {
		return new ArrayList<String>(SteamAPI.achievements.keySet()).get(index);
	}

	public boolean isAchieved(String name, boolean defaultValue) {
		Boolean achieved = SteamAPI.achievements.get(name);
		return achieved == null ? defaultValue : achieved;
	}

	/** Unlocks for this session; storeStats keeps it. */
	public boolean setAchievement(String name) {
		if (!SteamAPI.achievements.containsKey(name)) {
			return false;
		}
		SteamAPI.achievements.put(name, true);
		return true;
	}

	public boolean storeStats() {
		SteamAPI.save();
		SteamAPI.queue(() -> callback.onUserStatsStored(APP_ID, SteamResult.OK));
		return true;
	}

	public void findLeaderboard(String name) {
		boolean found = SteamAPI.boards.containsKey(name);
		SteamLeaderboardHandle handle = new SteamLeaderboardHandle(found ? name : null);
		SteamAPI.queue(() -> callback.onLeaderboardFindResult(handle, found));
	}

	public String getLeaderboardName(SteamLeaderboardHandle leaderboard) {
		return leaderboard.name;
	}

	/**
	 * The method argument is ignored here. The stored score is replaced only when it improves in
	 * the board's sort direction, which matches what KeepBest does in Steam.
	 */
	public void uploadLeaderboardScore(SteamLeaderboardHandle leaderboard, LeaderboardUploadScoreMethod method,
			int score, int[] details) {
		Map<SteamID, int[]> board = SteamAPI.boards.get(leaderboard.name);
		int[] old = board.get(SteamAPI.user);
		int previousRank = SteamAPI.rankOf(leaderboard.name, SteamAPI.user);
		boolean lower = SteamAPI.lowestFirst(leaderboard.name);
		boolean changed = old == null || (lower ? score < old[0] : score > old[0]);
		if (changed) {
			int[] row = new int[details.length + 1];
			row[0] = score;
			System.arraycopy(details, 0, row, 1, details.length);
			board.put(SteamAPI.user, row);
			SteamAPI.save();
		}
		int rank = SteamAPI.rankOf(leaderboard.name, SteamAPI.user);
		SteamAPI.queue(() -> callback.onLeaderboardScoreUploaded(true, leaderboard, score, changed, rank, previousRank));
	}

	/**
	 * Global gives ranks start to end; GlobalAroundUser ranks from the user's own plus start to plus
	 * end, nothing without a score of the user's; Friends the user and their friends.
	 */
	public void downloadLeaderboardEntries(SteamLeaderboardHandle leaderboard, LeaderboardDataRequest request,
			int rangeStart, int rangeEnd) {
		List<Map.Entry<SteamID, int[]>> ranked = SteamAPI.ranked(leaderboard.name);
		int userRank = SteamAPI.rankOf(leaderboard.name, SteamAPI.user);
		List<SteamLeaderboardEntry> rows = new ArrayList<SteamLeaderboardEntry>();
		for (int i = 0; i < ranked.size(); i++) {
			SteamID id = ranked.get(i).getKey();
			int rank = i + 1;
			boolean wanted;
			switch (request) {
				case Global:
					wanted = rank >= rangeStart && rank <= rangeEnd;
					break;
				case GlobalAroundUser:
					wanted = userRank > 0 && rank >= userRank + rangeStart && rank <= userRank + rangeEnd;
					break;
				default:
					wanted = id.equals(SteamAPI.user) || SteamAPI.friends.contains(id);
					break;
			}
			if (wanted) {
				int[] row = ranked.get(i).getValue();
				rows.add(new SteamLeaderboardEntry(id, rank, row[0], Arrays.copyOfRange(row, 1, row.length)));
			}
		}
		SteamLeaderboardEntriesHandle entries = new SteamLeaderboardEntriesHandle(rows);
		SteamAPI.queue(() -> callback.onLeaderboardScoresDownloaded(leaderboard, entries, rows.size()));
	}

	public boolean getDownloadedLeaderboardEntry(SteamLeaderboardEntriesHandle entries, int index,
			SteamLeaderboardEntry entry, int[] details) {
		if (index < 0 || index >= entries.rows.size()) {
			return false;
		}
		SteamLeaderboardEntry row = entries.rows.get(index);
		entry.steamIDUser = row.steamIDUser;
		entry.globalRank = row.globalRank;
		entry.score = row.score;
		entry.details = row.details;
		System.arraycopy(row.details, 0, details, 0, Math.min(details.length, row.details.length));
		return true;
	}
}
