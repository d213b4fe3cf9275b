// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

public class SteamLeaderboardHandle {

	/** The board's name; null for a board that was not found. */
	final String name;

	SteamLeaderboardHandle(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return String.valueOf(name);
	}
}
