/*
 * Starts the desktop build. It scans the arguments for -windowed, builds an LWJGL configuration at
 * 1280x720 with three bundled icons, and launches the Game with a Steam-backed application
 * controller.
 */
package com.cysarix.ortilator.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.cysarix.ortilator.Game;

public class DesktopLauncher {

	private static boolean windowedMode = false;

	public static void main (String[] arg) {
		if (arg != null && arg.length > 0) {
			for (String s : arg) {
				if (s.equals("-windowed")) {
					windowedMode = true;
				}
			}
		}
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Raining Blocks";
		config.width = 1280;
		config.height = 720;
		// Fullscreen is the default. A -windowed argument anywhere in the list turns it off.
		if (!windowedMode) {
			config.fullscreen = true;
		} else {
			config.fullscreen = false;
		}
		// With forceExit off, the backend does not call System.exit when the application closes.
		config.forceExit = false;
		config.addIcon("icon-256.png", Files.FileType.Internal);
		config.addIcon("icon-64.png", Files.FileType.Internal);
		config.addIcon("icon-32.png", Files.FileType.Internal);
		new LwjglApplication(new Game(false, new SteamAPIController()), config);
	}
}
