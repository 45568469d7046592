/*
 * Recomputes screen layout on resize: screen pixel size, menu and shot-bar asset levels, the pixel
 * heights of the shot bar and option bar, and the world-unit extent of the play area left between
 * them, fitted around the table. Other code reads the results from these static fields.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.talvario.snooker.HUD.OptionsPage;
import com.talvario.snooker.gameplay.Table;

public class Display {

	public static float gameWidthReal;
	public static float gameHeightReal;
	public static int gameHeightPixels;
	public static float gameAspectRatio;

	public static int screenHeightPixels;
	public static int screenWidthPixels;
	public static float screenAspectRatio;

	public static int shotBarPlayerWidthPixels;
	public static int shotBarCentreWidthPixels;

	public static float screenDensity;
	public static int shotBarAssetResolution;
	public static int menuAssetResolution;
	public static float shotBarHeight;
	public static int shotBarHeightPixels;
	public static float optionBarHeight;
	public static int optionBarHeightPixels;

	public static int defaultTableSize;

	public static void resize() {
		screenDensity = Gdx.graphics.getDensity();
		// Screen width in inches plus 5, clamped to 7..12; e.g. 1920 pixels at 320 ppi gives
		// 6+5=11.
		defaultTableSize = Math.min(12, Math.max(7, Math.round(Gdx.graphics.getWidth() / Gdx.graphics.getPpiX()) + 5));

		// On Android the reported width and height are swapped.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			screenWidthPixels = Gdx.graphics.getHeight();
			screenHeightPixels = Gdx.graphics.getWidth();
		} else {
			screenWidthPixels = Gdx.graphics.getWidth();
			screenHeightPixels = Gdx.graphics.getHeight();
		}
		screenAspectRatio = (float) screenWidthPixels / screenHeightPixels;

		// Screen height picks a level 1..5; e.g. 720 pixels gives 5, 480 gives 3.
		if (screenHeightPixels > 675) {
			menuAssetResolution = 5;
		} else if (screenHeightPixels > 562.5) {
			menuAssetResolution = 4;
		} else if (screenHeightPixels > 450) {
			menuAssetResolution = 3;
		} else if (screenHeightPixels > 375) {
			menuAssetResolution = 2;
		} else {
			menuAssetResolution = 1;
		}

		// While the options overlay is open the live slider value is used, otherwise the saved
		// "uisize" preference; 0 means automatic and falls back to the menu level.
		if (ScreenController.overlayState == ScreenController.OverlayState.OPTIONSCREEN)
			shotBarAssetResolution = OptionsPage.scrollOptions[1].options1[1].selected;
		else
			shotBarAssetResolution = Settings.preferences.getInteger("uisize", 0);

		if (shotBarAssetResolution == 0)
			shotBarAssetResolution = menuAssetResolution;

		// Values outside 1..5 leave the previous bar heights unchanged.
		switch (shotBarAssetResolution) {
		case 1:
			shotBarHeightPixels = 20;
			optionBarHeightPixels = 20;
			break;
		case 2:
			shotBarHeightPixels = 26;
			optionBarHeightPixels = 26;
			break;
		case 3:
			shotBarHeightPixels = 32;
			optionBarHeightPixels = 32;
			break;
		case 4:
			shotBarHeightPixels = 40;
			optionBarHeightPixels = 40;
			break;
		case 5:
			shotBarHeightPixels = 48;
			optionBarHeightPixels = 48;
			break;
		}
		shotBarHeight = (float) shotBarHeightPixels / screenHeightPixels;
		optionBarHeight = (float) optionBarHeightPixels / screenHeightPixels;

		// E.g. 720 pixels minus two 48-pixel bars leaves 624 for the table view.
		gameHeightPixels = screenHeightPixels - shotBarHeightPixels - optionBarHeightPixels;
		gameAspectRatio = (float) screenWidthPixels / gameHeightPixels;

		// fit the whole table along whichever dimension is limiting
		if (gameAspectRatio > Table.tableRatio) {
			// A view wider than the table is limited by height, so the height spans the table and
			// the width follows the aspect ratio; otherwise the width spans it.
			gameHeightReal = (float) Table.tableTotalHeightHalf * 2;
			gameWidthReal = gameHeightReal * gameAspectRatio;
		} else {
			gameWidthReal = (float) Table.tableTotalWidthHalf * 2;
			gameHeightReal = gameWidthReal / gameAspectRatio;

		}

		shotBarPlayerWidthPixels = screenWidthPixels / 4;
		shotBarCentreWidthPixels = screenWidthPixels / 2;

	}

}
