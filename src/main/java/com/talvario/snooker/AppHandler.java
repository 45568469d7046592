/*
 * Platform hooks: play a numbered sound at a volume, open the store.
 */
package com.talvario.snooker;

public interface AppHandler {
	void playSound(int sound, float volume);

	void goToStore();

}
