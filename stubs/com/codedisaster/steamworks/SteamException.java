// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

public class SteamException extends Exception {

	public SteamException(String message) {
		super(message);
	}
}
