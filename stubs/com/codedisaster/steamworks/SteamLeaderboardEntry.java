// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

public class SteamLeaderboardEntry {

	SteamID steamIDUser;
	int globalRank;
	int score;
	int[] details = new int[0];

	public SteamLeaderboardEntry() {
	}

	SteamLeaderboardEntry(SteamID steamIDUser, int globalRank, int score, int[] details) {
		this.steamIDUser = steamIDUser;
		this.globalRank = globalRank;
		this.score = score;
		this.details = details;
	}

	public SteamID getSteamIDUser() {
		return steamIDUser;
	}

	public int getGlobalRank() {
		return globalRank;
	}

	public int getScore() {
		return score;
	}

	public int getNumDetails() {
		return details.length;
	}
}
