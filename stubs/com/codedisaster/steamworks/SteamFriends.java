// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

public class SteamFriends {

	public enum PersonaChange {
	}

	public SteamFriends(SteamFriendsCallback callback) {
	}

	public String getFriendPersonaName(SteamID steamIDFriend) {
		String name = SteamAPI.names.get(steamIDFriend);
		return name == null ? "[unknown]" : name;
	}
}
