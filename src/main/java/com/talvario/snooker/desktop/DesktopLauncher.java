package com.talvario.snooker.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.talvario.snooker.ScreenManager;

/**
 * Desktop start: the game in an LWJGL3 window, with the files of assets/ read from the class path.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Snooker");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new ScreenManager(new DesktopPlatform(), false, false, false, false), config);
	}

}
