// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

import java.util.List;

public class SteamLeaderboardEntriesHandle {

	final List<SteamLeaderboardEntry> rows;

	SteamLeaderboardEntriesHandle(List<SteamLeaderboardEntry> rows) {
		this.rows = rows;
	}

	@Override
	public String toString() {
		return rows.size() + " rows";
	}
}
