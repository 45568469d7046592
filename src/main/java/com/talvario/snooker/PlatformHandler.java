/*
 * Declares the platform services the game calls for sign-in, score submission, showing
 * achievements and leaderboards, sync, and uploading serialized save bytes.
 */
package com.talvario.snooker;

public interface PlatformHandler {

	public boolean isSignedIn();
	public void setSignedIn(boolean signedIn);
	public void login();
	public void logout();
	public void submitScore(int score);
	public void showAchievement(String achievements);
	public void showLeaderboard();
	public void showAchievements();
	public void requestSync();
	public void saveBytes(byte[] bytes);
	
}
