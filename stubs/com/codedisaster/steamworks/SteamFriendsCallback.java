// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

public interface SteamFriendsCallback {

	void onSetPersonaNameResponse(boolean success, boolean localSuccess, SteamResult result);

	void onPersonaStateChange(SteamID steamID, SteamFriends.PersonaChange change);

	void onGameOverlayActivated(boolean active);

	void onGameLobbyJoinRequested(SteamID steamIDLobby, SteamID steamIDFriend);

	void onAvatarImageLoaded(SteamID steamID, int image, int width, int height);

	void onFriendRichPresenceUpdate(SteamID steamIDFriend, int appID);

	void onGameRichPresenceJoinRequested(SteamID steamIDFriend, String connect);
}
