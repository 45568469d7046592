/*
 * Computes shared screen metrics from the current window: a size level from the height, two
 * margins from the chosen UI size, and the table unit sizes that fit the game area left between
 * the margins. computeLayout sets all the static fields in one pass, so readers depend on it
 * having run after the last size change.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Gdx;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.hud.Options;

public class ScreenLayout {

	public static int screenWidth;
	public static int screenHeight;
	public static float aspectRatio;
	
	public static float density;

	public static float leftMargin;
	public static int leftMarginPx;
	public static float rightMargin;
	public static int rightMarginPx;
	public static int gameHeight;

	public static int quarterWidth;
	public static int halfWidth;

	public static int sizeLevel;
	public static int uiSize;
	public static int dpiLevel;
	
	public static float scaleX;
	public static float unitSize;
	public static float unitSizeScaled;
	
	
	// determine position and size of game area on screen
	public static void computeLayout() {
		density = Gdx.graphics.getDensity();
		// Takes the screen width in inches, adds 5, rounds, and clamps to 7 to 12; for example,
		// 1920 px at 160 ppi gives 12+5=17, which is clamped to 12.
		dpiLevel = Math.min(12, Math.max(7, Math.round((Gdx.graphics.getWidth() / Gdx.graphics.getPpiX())) + 5));
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		aspectRatio = (float)screenWidth/(float)screenHeight;

		// Height thresholds give levels 1 to 5; for example, a 600 px height is above 562.5 and
		// gives level 4.
		if(screenHeight > 675) {
			sizeLevel = 5;
		} else if(screenHeight > 562.5) {
			sizeLevel = 4;
		} else if(screenHeight > 450) {
			sizeLevel = 3;
		} else if(screenHeight > 375) {
			sizeLevel = 2;
		} else {
			sizeLevel = 1;
		}

		// On the options screen the UI size comes from the option currently selected instead of
		// the stored preference; a 0 from either source means the automatic level is used.
		if(ScreenManager.subScreen == ScreenManager.ScreenType.OPTIONSCREEN) {
			uiSize = Options.pages[1].firstRow[1].selected;
		} else {
			uiSize = Prefs.prefs.getInteger("uisize", 0);
		}
		if(uiSize == 0) {
			uiSize = sizeLevel;
		}

		// Values outside 1 to 5 leave the margins from the previous call unchanged.
		switch(uiSize) {
			case 1:
				leftMarginPx = 20;
				rightMarginPx = 20;
				break;
			case 2:
				leftMarginPx = 26;
				rightMarginPx = 26;
				break;
			case 3:
				leftMarginPx = 32;
				rightMarginPx = 32;
				break;
			case 4:
				leftMarginPx = 40;
				rightMarginPx = 40;
				break;
			case 5:
				leftMarginPx = 48;
				rightMarginPx = 48;
				break;

		}
		leftMargin = (float)leftMarginPx/screenHeight;
		rightMargin = (float)rightMarginPx/screenHeight;
		// Both margins are taken off the height; for example, 720 px at size 5 leaves
		// 720-48-48=624 px.
		gameHeight = screenHeight - leftMarginPx - rightMarginPx;
		scaleX = screenWidth / (float)gameHeight;
		
		// Compares the game area's width-to-height ratio with the table's to decide which table
		// dimension fills the area.
		if(scaleX > TableGeometry.aspectRatio) {
			// too squished - need to scale up based on width (vertical limitation)
			unitSize = 2*(float)TableGeometry.outerHalfWidth;
			unitSizeScaled = unitSize * scaleX;
		} else {
			// too long - need to scale up based on height (horizontal limitation)
			unitSizeScaled = 2*(float)TableGeometry.outerHalfLength;
			unitSize = unitSizeScaled / scaleX;
		}

		quarterWidth = screenWidth / 4;
		halfWidth = screenWidth / 2;
	}

}
