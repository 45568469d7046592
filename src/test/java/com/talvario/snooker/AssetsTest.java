package com.talvario.snooker;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Texture;
import com.talvario.snooker.hud.Options;

/**
 * Every file the game can ask for is there: the queued set through Assets' own queue and fetch,
 * and the sized fonts and icons at every size level (from the screen height) and every UI size
 * (the option, as ScreenLayout.computeLayout reads it), each reached through the game's resize.
 * A missing file throws from the loader.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	@Test(timeout = 300000)
	public void everyAssetLoadsAtEverySizeLevelAndUiSize() {
		AppHarness app = AppHarness.startLoaded();

		// read at the start: the loading screen's image, and the languages file with its English
		assertNotNull(com.talvario.snooker.blend.SceneRenderer.loadingTexture);
		assertTrue(Strings.loadLanguage("en"));

		// the queue once more, with the sounds both ways the platforms set them
		for (boolean nativeSound : new boolean[] {true, false}) {
			SoundEffects.nativeSound = nativeSound;
			Assets.queueAssets();
			Assets.assetManager.finishLoading();
			Assets.loadQueuedAssets();
			assertTrue(Assets.assetManager.isFinished());
			assertNotNull(Assets.ballModel);
			assertNotNull(Assets.circleModel);
			assertNotNull(Assets.themeMusic);
		}

		// heights giving size levels 1 to 5, each with UI sizes 1 to 5
		int[] heights = {360, 400, 480, 600, 720};
		for (int level = 1; level <= 5; level++) {
			for (int uiSize = 1; uiSize <= 5; uiSize++) {
				// the UI size option keeps its choice, and the next layout reads it
				Options.pages[1].firstRow[1].selected = uiSize;
				Options.pages[1].firstRow[1].saveSelection();
				app.surfaceChanged(heights[level - 1] * 5 / 3, heights[level - 1]);
				assertEquals(level, ScreenLayout.sizeLevel);
				assertEquals(uiSize, ScreenLayout.uiSize);
				assertEquals(level, Assets.ballSetIndex);
				assertEquals(uiSize, Assets.shotBarSetIndex);
				// the sprite sheets are as big as the regions cut from them
				Texture options = Assets.optionBarIconsTexture;
				assertTrue(options.getWidth() >= 4 * ScreenLayout.leftMarginPx && options.getHeight() >= 4 * ScreenLayout.leftMarginPx);
				Texture turns = Assets.turnIconsTexture;
				assertTrue(turns.getWidth() >= ScreenLayout.leftMarginPx && turns.getHeight() >= ScreenLayout.leftMarginPx * 5 / 2);
			}
		}
		Options.pages[1].firstRow[1].selected = 0;
		Options.pages[1].firstRow[1].saveSelection();
		app.frames(2);
	}
}
