// Stand-in for the Steam client: part of a small replacement for steamworks4j, built by the
// steam.standin switch (see README) where no Steam client can run.
package com.codedisaster.steamworks;

public class SteamID {

	private final long id;

	SteamID(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SteamID && ((SteamID) other).id == id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
