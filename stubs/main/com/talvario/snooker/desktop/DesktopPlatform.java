// Plain stand-in for the sign-in, games, ad and store services, which a desktop does not have: it
// is never signed in, and every service call does nothing.
package com.talvario.snooker.desktop;

import com.talvario.snooker.PlatformHandler;

public class DesktopPlatform implements PlatformHandler {

	public boolean isSignedIn() { return false; }
	public void setSignedIn(boolean signedIn) {}
	public void login() {}
	public void logout() {}
	public void submitScore(int score) {}
	public void showAchievement(String achievements) {}
	public void showLeaderboard() {}
	public void showAchievements() {}
	public void requestSync() {}
	public void saveBytes(byte[] bytes) {}

}
