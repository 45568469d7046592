package com.talvario.snooker;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.talvario.snooker.aim.AimOverlay;
import com.talvario.snooker.aim.TiltController;
import com.talvario.snooker.blend.SceneRenderer;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.hud.ExitButtonMenu;
import com.talvario.snooker.hud.Hud;
import com.talvario.snooker.hud.Options;
import com.talvario.snooker.hud.OverlayManager;
import com.talvario.snooker.hud.PlayerNameEntry;
import com.talvario.snooker.hud.StatsScreen;
import com.talvario.ui.MarkerPresets;

/**
 * The application object: start-up, the loading screen, the frame loop, screen switches and
 * overlays. Its state is static, because the whole program reads it through the class.
 */
public class ScreenManager implements ApplicationListener {

	public enum MainScreen { MENUSCREEN, GAMESCREEN }

	public enum ScreenType { NONE, KEYBOARD, OPTIONSCREEN, STATSCREEN, EXIT }

	public static PlatformHandler inputHandler;
	// demo build, free build with ads, practice variant
	public static boolean soundEnabled, debugMode, practiceMode;

	public static float frameDelta;
	public static boolean redraw, paused;

	public static MainScreen currentScreen = MainScreen.MENUSCREEN;
	public static ScreenType subScreen = ScreenType.NONE, savedSubScreen = ScreenType.NONE;

	// overlayTimer runs from 0 (closed) to 1/6 (open); the screen fade runs while
	// transitionDoneTimer is below 1/6.
	public static float overlayTimer, transitionDoneTimer = 1.0f / 6;
	public static boolean fadingOut, transitionDone;

	// sounds through the platform instead of libGDX
	private boolean nativeSound;
	private boolean loaded;
	// when the last frame ended, for "Limit framerate"
	private long frameEnd;

	public ScreenManager(PlatformHandler handler, boolean demo, boolean free, boolean nativeSound, boolean practice) {
		inputHandler = handler;
		soundEnabled = demo;
		debugMode = free;
		this.nativeSound = nativeSound;
		practiceMode = practice;
	}

	/**
	 * Merges a cloud save. Called off the GL thread, so the merge is posted to it.
	 */
	public void restoreState(final byte[] bytes) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				SaveManager.loadFromBytes(bytes);
			}
		});
	}

	@Override
	public void create() {
		Prefs.prefs = Gdx.app.getPreferences("totalsnooker");
		// The locale comes before the achievements, which translate their texts, and those before
		// the save, which checks counters against their targets.
		Strings.initLocale();
		Achievements.initAchievements();
		SaveManager.init();
		// queueAssets skips the sounds when they go through the platform
		SoundEffects.setHandler(inputHandler, nativeSound);
		ScreenLayout.computeLayout();
		SceneRenderer.init();
		Assets.queueAssets();
		loaded = false;
	}

	@Override
	public void render() {
		if (!loaded) {
			if (!Assets.assetManager.update()) {
				SceneRenderer.drawLoadingScreen();
				return;
			}
			Assets.loadQueuedAssets();
			Assets.refreshSizedAssets();
			TableGeometry.initGeometry();
			GameLoop.initialize();
			CueBallPlanner.initialise();
			TiltController.init();
			MarkerPresets.initialize();
			// Options and the name entry must exist before the menus load their selections.
			Options.init();
			StatsScreen.initPages();
			PlayerNameEntry.init();
			ExitButtonMenu.init();
			ButtonManager.init();
			Hud.create();
			OverlayManager.init();
			com.talvario.snooker.menu.ScreenManager.init();
			layoutAll();
			currentScreen = MainScreen.MENUSCREEN;
			subScreen = ScreenType.NONE;
			// A new activity in a living process finds the statics of the last one: an overlay
			// still fading out would be drawn before its pages are set up again.
			overlayTimer = 0;
			transitionDoneTimer = 1.0f / 6;
			loaded = true;
		}

		frameDelta = Gdx.graphics.getDeltaTime();
		TiltController.update();

		if (!paused) {
			// Touch is polled: a press starts, a drag continues and a release ends a touch.
			if (TiltController.touchDown && !TiltController.wasTouchingDown) {
				ButtonManager.render();
				switch (subScreen) {
				case OPTIONSCREEN: Options.touchDown(); break;
				case STATSCREEN: StatsScreen.onPause(); break;
				case KEYBOARD: PlayerNameEntry.resetKeys(); break;
				case EXIT: ExitButtonMenu.reset(); break;
				default:
					if (currentScreen == MainScreen.MENUSCREEN) com.talvario.snooker.menu.ScreenManager.resume();
					else GameLoop.handlePress();
				}
			} else if (TiltController.touchDown) {
				ButtonManager.tick();
				switch (subScreen) {
				case OPTIONSCREEN: Options.touchDragged(); break;
				case STATSCREEN: StatsScreen.onResume(); break;
				case KEYBOARD: PlayerNameEntry.releaseKeys(); break;
				case EXIT: ExitButtonMenu.update(); break;
				default:
					if (currentScreen == MainScreen.MENUSCREEN) com.talvario.snooker.menu.ScreenManager.pause();
					else GameLoop.handleDrag();
				}
			} else if (TiltController.wasTouchingDown) {
				switch (subScreen) {
				case OPTIONSCREEN: Options.touchUp(); break;
				case STATSCREEN: StatsScreen.onStop(); break;
				case KEYBOARD: PlayerNameEntry.handleInput(); break;
				case EXIT: ExitButtonMenu.onClick(); break;
				default:
					if (currentScreen == MainScreen.MENUSCREEN) com.talvario.snooker.menu.ScreenManager.hide();
					else GameLoop.handleRelease();
				}
				ButtonManager.handleClicks();
			}

			SoundEffects.update();

			if (subScreen != ScreenType.NONE) overlayTimer = Math.min(1.0f / 6, overlayTimer + frameDelta);
			else overlayTimer = Math.max(0, overlayTimer - frameDelta);

			switch (subScreen) {
			case OPTIONSCREEN: Options.update(); break;
			case STATSCREEN: StatsScreen.start(); break;
			case KEYBOARD: PlayerNameEntry.update(); break;
			case EXIT: ExitButtonMenu.show(); break;
			default: break;
			}

			if (currentScreen == MainScreen.MENUSCREEN) {
				com.talvario.snooker.menu.ScreenManager.update();
			} else {
				GameLoop.update();
				Hud.update();
			}
			ButtonManager.updateVisibility();
			OverlayManager.refresh();

			// The screen is switched on the frame after the fade has covered it.
			if (transitionDone) {
				transitionDone = false;
				if (!fadingOut) {
					currentScreen = MainScreen.GAMESCREEN;
					hide();
					GameLoop.startGame();
					SoundEffects.stopFade(0);
				} else if (currentScreen == MainScreen.GAMESCREEN) {
					currentScreen = MainScreen.MENUSCREEN;
					hide();
					// The game moved the menu balls and lights, so they are placed again, and the
					// menu fades in from black.
					com.talvario.snooker.menu.ScreenManager.reset();
					com.talvario.snooker.menu.ScreenManager.previous = null;
					com.talvario.snooker.menu.ScreenManager.inputEnabled = false;
					com.talvario.snooker.menu.ScreenManager.transitionTime = 0;
					com.talvario.snooker.menu.ScreenManager.current.show();
					com.talvario.snooker.menu.ScreenManager.current.hide();
					SoundEffects.startFade(0.5f);
				} else {
					Gdx.app.exit();
				}
			} else if (transitionDoneTimer < 1.0f / 6) {
				transitionDoneTimer += frameDelta;
				if (transitionDoneTimer >= 1.0f / 6) transitionDone = true;
			}
		}

		SceneRenderer.setupCameras();
		SceneRenderer.render();

		// "Limit framerate" at 30 Hz: the frame waits out the rest of 1/30 s since the last one.
		long wait = frameEnd + 1000000000L / 30 - System.nanoTime();
		if (Options.pages[1].firstRow[2].selected == 0 && wait > 0) {
			try {
				Thread.sleep(wait / 1000000, (int) (wait % 1000000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		frameEnd = System.nanoTime();
	}

	@Override
	public void resize(int width, int height) {
		// Before loading ends there is nothing to lay out; the end of loading does it.
		if (loaded) layoutAll();
	}

	@Override
	public void pause() {
		SoundEffects.muteAll();
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void dispose() {
	}

	/**
	 * Lays everything out again for the current screen size and UI size.
	 */
	public static void layoutAll() {
		ScreenLayout.computeLayout();
		Assets.refreshSizedAssets();
		Options.layout();
		StatsScreen.reload();
		PlayerNameEntry.layout();
		ExitButtonMenu.hide();
		ButtonManager.layout();
		Hud.layout();
		OverlayManager.layout();
		AimOverlay.layout();
		com.talvario.snooker.menu.ScreenManager.drawWelcome();
	}

	// fades the menu out and starts the game
	public static void beginFadeIn() {
		fadingOut = false;
		transitionDoneTimer = 0;
	}

	// fades out to the menu from the game, or quits from the root menu
	public static void beginExit() {
		fadingOut = true;
		transitionDoneTimer = 0;
	}

	public static void switchSubScreen(ScreenType type) {
		subScreen = type;
	}

	/**
	 * Closes the overlay; savedSubScreen keeps it drawn while it fades out. Closing the statistics
	 * clears the "new achievement" state they showed.
	 */
	public static void hide() {
		if (subScreen == ScreenType.STATSCREEN) {
			Achievements.newUnlock = false;
			for (int i = 0; i < Achievements.entries.length; i++) Achievements.entries[i].newlyUnlocked = false;
		}
		savedSubScreen = subScreen;
		subScreen = ScreenType.NONE;
	}

	// back: closes an overlay, offers to leave a game, or goes back in the menus
	public static void popSubScreen() {
		if (subScreen != ScreenType.NONE) {
			hide();
		} else if (currentScreen == MainScreen.GAMESCREEN) {
			ExitButtonMenu.dispose();
			switchSubScreen(ScreenType.EXIT);
		} else {
			com.talvario.snooker.menu.ScreenManager.show();
		}
	}
}
