package com.talvario.snooker;

import com.badlogic.gdx.Preferences;

/**
 * The game's settings. ScreenManager.create opens them under "totalsnooker", the name MainActivity
 * reads "samples" from at start, so the anti-aliasing choice takes effect on the next start.
 */
public class Prefs {

	public static Preferences prefs;
}
