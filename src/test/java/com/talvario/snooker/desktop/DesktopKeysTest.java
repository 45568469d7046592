package com.talvario.snooker.desktop;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCharCallback;
import org.lwjgl.glfw.GLFWKeyCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.talvario.snooker.SaveManager;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.hud.PlayerNameEntry;

/**
 * Job 15: the desktop keys. The real desktop start (DesktopLauncher: LWJGL3 window, the real
 * ScreenManager) runs on a thread of its own; it needs a display (xvfb-run on a machine without
 * one). Keys go in where GLFW hands them to libGDX (its key and character callbacks), so they
 * reach the InputHandler the game registered as on a keyboard.
 */
public class DesktopKeysTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test(timeout = 180000)
	public void pPausesUUnlocksShiftURelocksAndTypedLettersEnterAName() throws Exception {
		// the preferences and the save go to .prefs under a home of the test's own (libGDX reads
		// user.home once, as the game starts)
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getRoot().getPath());
		Thread game = new Thread(() -> DesktopLauncher.main(new String[0]), "desktop game");
		game.start();
		try {
			playKeys(game);
		} finally {
			System.setProperty("user.home", userHome);
			if (Gdx.app != null)
				Gdx.app.exit();
			game.join(30000);
		}
	}

	private void playKeys(Thread game) throws Exception {
		while (Gdx.app == null || !onRenderThread(() -> com.talvario.snooker.menu.ScreenManager.current != null)) {
			assertTrue("the desktop start has stopped (no display? run under xvfb-run)", game.isAlive());
			Thread.sleep(100);
		}
		assertEquals(Application.ApplicationType.Desktop, Gdx.app.getType());

		press(GLFW.GLFW_KEY_P);
		assertTrue(ScreenManager.paused);
		press(GLFW.GLFW_KEY_P);
		assertFalse(ScreenManager.paused);

		press(GLFW.GLFW_KEY_U);
		assertTrue(SaveManager.save.unlockDifficulty[2] && SaveManager.save.unlockTableColour[6]);
		key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
		press(GLFW.GLFW_KEY_U);
		key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
		assertFalse(SaveManager.save.unlockDifficulty[0] || SaveManager.save.unlockTableColour[6]);

		// the first player's name keyboard, as the match menu opens it
		onRenderThread(() -> {
			ScreenManager.switchSubScreen(ScreenManager.ScreenType.KEYBOARD);
			PlayerNameEntry.currentPlayer = 0;
			PlayerNameEntry.show();
			return null;
		});
		for (int i = PlayerNameEntry.textBox.label.length(); i > 0; i--)
			press(GLFW.GLFW_KEY_BACKSPACE);
		type("Ann1a");
		press(GLFW.GLFW_KEY_BACKSPACE);
		assertEquals("Ann", PlayerNameEntry.textBox.label);

		// the desktop save goes under .prefs in the home folder
		onRenderThread(() -> {
			SaveManager.persist();
			return null;
		});
		assertTrue(new File(home.getRoot(), ".prefs/saveData").isFile());
	}

	/** A key pressed and released, then two frames for the game to handle it. */
	private static void press(int glfwKey) throws Exception {
		key(glfwKey, GLFW.GLFW_PRESS);
		key(glfwKey, GLFW.GLFW_RELEASE);
	}

	private static void key(int glfwKey, int action) throws Exception {
		onRenderThread(() -> {
			GLFWKeyCallback callback = (GLFWKeyCallback) callback("keyCallback");
			callback.invoke(window(), glfwKey, 0, action, 0);
			return null;
		});
		frames(2);
	}

	/** Characters as the keyboard types them. */
	private static void type(String text) throws Exception {
		for (char c : text.toCharArray()) {
			onRenderThread(() -> {
				((GLFWCharCallback) callback("charCallback")).invoke(window(), c);
				return null;
			});
			frames(2);
		}
	}

	private static long window() {
		return ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
	}

	private static Object callback(String name) throws ReflectiveOperationException {
		Field field = DefaultLwjgl3Input.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(Gdx.input);
	}

	private static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++)
			onRenderThread(() -> null);
	}

	/** Runs the call on the game's render thread between two frames and waits for its answer. */
	private static <T> T onRenderThread(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		return task.get(60, TimeUnit.SECONDS);
	}
}
