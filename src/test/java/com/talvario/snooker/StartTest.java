package com.talvario.snooker;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadingGivesWayToTheWelcomeMenu() {
		AppHarness.startLoaded();
		assertEquals(ScreenManager.MainScreen.MENUSCREEN, ScreenManager.currentScreen);
		assertSame(com.talvario.snooker.menu.ScreenManager.welcomeScreen, com.talvario.snooker.menu.ScreenManager.current);
	}
}
