/*
 * Builds and drives a tabbed options page: a top scroll list picks one of three tabs (controls,
 * graphics, audio), and each tab is a ScrollOptions holding one ScrollList per setting. All state
 * is static, so initialize must run first, and open must run before update, input or render,
 * because open is what fills tab slot 0. Touch, drag and untouch go to the main list and to the
 * selected tab only. Render cross-fades between neighbouring tabs while the main list scrolls.
 * Save, load and resize handle both controls layouts by name, since only one of them sits in slot
 * 0 at a time.
 */
package com.talvario.snooker.HUD;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvario.UI.ScrollList;
import com.talvario.UI.ScrollOptions;
import com.talvario.snooker.Assets;
import com.talvario.snooker.Display;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.menu.Menu;
import com.talvario.snooker.menu.PrematchMenuScreen;

public class OptionsPage {
	
	/**
	 * Its selected index and scroll position index into scrollOptions, so it has exactly three
	 * entries, one per tab.
	 */
	public static ScrollList mainScrollList;

	/**
	 * Slot 0 stays null after initialize and is set in open to one of the two controls layouts;
	 * slots 1 and 2 are fixed.
	 */
	public static ScrollOptions[] scrollOptions;
	public static ScrollOptions singlePlayerControls;
	public static ScrollOptions twoPlayerControls;
	
	/**
	 * UI size index seen on the previous update, so that a change of that setting triggers one
	 * ScreenController.resize.
	 */
	public static int lastDensity;
	
	public static void initialize() {
		
		scrollOptions = new ScrollOptions[3];
		
		//CONTROLS
		singlePlayerControls = new ScrollOptions(4, 0.0f, 1.0f, 0.6f, 0.025f, 0.02f, false);
		singlePlayerControls.options1[0] = new ScrollList("invertedControls", 2, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "Invert drag", 0.0f, 0.4f, 1);
		singlePlayerControls.options1[0].names[0] = "Off";
		singlePlayerControls.options1[0].names[1] = "On";
		singlePlayerControls.options1[1] = new ScrollList("tiltForSpin", 2, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "Tilt for spin", 0.0f, 0.4f, 0);
		singlePlayerControls.options1[1].names[0] = "Off";
		singlePlayerControls.options1[1].names[1] = "On";
		singlePlayerControls.options1[2] = new ScrollList("sensitivity", 3, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "Drag sensitivity", 0.0f, 0.4f, 0);
		singlePlayerControls.options1[2].names[0] = "Low";
		singlePlayerControls.options1[2].names[1] = "Medium";
		singlePlayerControls.options1[2].names[2] = "High";
		singlePlayerControls.options1[3] = new ScrollList("vibration", 2, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "Vibration", 0.0f, 0.4f, 1);
		singlePlayerControls.options1[3].names[0] = "Off";
		singlePlayerControls.options1[3].names[1] = "On";
		
		// Two-player layout: options1 lists sit in a left column ending at 0.35 and options2 lists
		// in a right column starting at 0.65. Only the options2 lists get a label string, placed
		// in the gap between 0.35 and 0.65, so each label serves both players' lists on its row.
		twoPlayerControls = new ScrollOptions(4, 0.0f, 1.0f, 0.55f, 0.025f, 0.02f, true);
		twoPlayerControls.options1[0] = new ScrollList("invertedControls0", 2, 0.16666667f, 0.0f, 0.0f, 0.35f, 0.0f, false, false, 1);
		twoPlayerControls.options1[0].names[0] = "Off";
		twoPlayerControls.options1[0].names[1] = "On";
		twoPlayerControls.options2[0] = new ScrollList("invertedControls1", 2, 0.8333333f, 0.0f, 0.65f, 1.0f, 0.0f, false, false, "Invert drag", 0.35f, 0.65f, 1);
		twoPlayerControls.options2[0].names[0] = "Off";
		twoPlayerControls.options2[0].names[1] = "On";
		twoPlayerControls.options1[1] = new ScrollList("tiltForSpin0", 2, 0.16666667f, 0.0f, 0.0f, 0.35f, 0.0f, false, false, 0);
		twoPlayerControls.options1[1].names[0] = "Off";
		twoPlayerControls.options1[1].names[1] = "On";
		twoPlayerControls.options2[1] = new ScrollList("tiltForSpin1", 2, 0.8333333f, 0.0f, 0.65f, 1.0f, 0.0f, false, false, "Tilt for spin", 0.35f, 0.65f, 0);
		twoPlayerControls.options2[1].names[0] = "Off";
		twoPlayerControls.options2[1].names[1] = "On";
		twoPlayerControls.options1[2] = new ScrollList("sensitivity0", 3, 0.16666667f, 0.0f, 0.0f, 0.35f, 0.0f, false, false, 0);
		twoPlayerControls.options1[2].names[0] = "Low";
		twoPlayerControls.options1[2].names[1] = "Medium";
		twoPlayerControls.options1[2].names[2] = "High";
		twoPlayerControls.options2[2] = new ScrollList("sensitivity1", 3, 0.8333333f, 0.0f, 0.65f, 1.0f, 0.0f, false, false, "Drag sensitivity", 0.35f, 0.65f, 0);
		twoPlayerControls.options2[2].names[0] = "Low";
		twoPlayerControls.options2[2].names[1] = "Medium";
		twoPlayerControls.options2[2].names[2] = "High";
		twoPlayerControls.options1[3] = new ScrollList("vibration0", 2, 0.16666667f, 0.0f, 0.0f, 0.35f, 0.0f, false, false, 1);
		twoPlayerControls.options1[3].names[0] = "Off";
		twoPlayerControls.options1[3].names[1] = "On";
		twoPlayerControls.options2[3] = new ScrollList("vibration1", 2, 0.8333333f, 0.0f, 0.65f, 1.0f, 0.0f, false, false, "Vibration", 0.35f, 0.65f, 1);
		twoPlayerControls.options2[3].names[0] = "Off";
		twoPlayerControls.options2[3].names[1] = "On";
		
		//GRAPHICS
		scrollOptions[1] = new ScrollOptions(5, 0.0f, 1.0f, 0.6f, 0.025f, 0.02f, false);
		scrollOptions[1].options1[0] = new ScrollList("guides", 3, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "Ball guides", 0.0f, 0.4f, 2);
		scrollOptions[1].options1[0].names[0] = "Off";
		scrollOptions[1].options1[0].names[1] = "Partial";
		scrollOptions[1].options1[0].names[2] = "Full";
		// Index 0 here is "Auto"; update watches this list's selection through lastDensity.
		scrollOptions[1].options1[1] = new ScrollList("uisize", 6, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "UI size", 0.0f, 0.4f, 0);
		scrollOptions[1].options1[1].names[0] = "Auto";
		scrollOptions[1].options1[1].names[1] = "Tiny";
		scrollOptions[1].options1[1].names[2] = "Small";
		scrollOptions[1].options1[1].names[3] = "Medium";
		scrollOptions[1].options1[1].names[4] = "Large";
		scrollOptions[1].options1[1].names[5] = "Huge";
		scrollOptions[1].options1[2] = new ScrollList("verticalflip", 3, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "Rotate screen", 0.0f, 0.4f, 0);
		scrollOptions[1].options1[2].names[0] = "Off";
		scrollOptions[1].options1[2].names[1] = "On";
		scrollOptions[1].options1[2].names[2] = "Orientation";
		scrollOptions[1].options1[3] = new ScrollList("framerate", 2, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "Limit framerate", 0.0f, 0.4f, 1);
		scrollOptions[1].options1[3].names[0] = "30 Hz";
		scrollOptions[1].options1[3].names[1] = "60 Hz";
		scrollOptions[1].options1[4] = new ScrollList("samples", 4, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, false, "AA samples\n(restart required)", 0.0f, 0.4f, 0);
		scrollOptions[1].options1[4].names[0] = "Off";
		scrollOptions[1].options1[4].names[1] = "1x";
		scrollOptions[1].options1[4].names[2] = "2x";
		scrollOptions[1].options1[4].names[3] = "4x";
		
		//AUDIO
		scrollOptions[2] = new ScrollOptions(3, 0.0f, 1.0f, 0.6f, 0.025f, 0.02f, false);
		// Volume lists are created without names; the loop below fills them.
		scrollOptions[2].options1[0] = new ScrollList("soundfx", 12, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, true, "SFX volume", 0.0f, 0.4f, 8);
		scrollOptions[2].options1[1] = new ScrollList("crowd", 12, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, true, "Crowd volume", 0.0f, 0.4f, 8);
		scrollOptions[2].options1[2] = new ScrollList("music", 12, 0.7f, 0.0f, 0.0f, 1.0f, 0.0f, false, true, "Music volume", 0.0f, 0.4f, 8);
		// Gives each of the three volume lists the labels "0" to "11", bounded by each list's own
		// numberOfElements rather than a fixed count.
		for (int i = 0; i < 3; i++) for (int j = 0; j < scrollOptions[2].options1[i].numberOfElements; j++) scrollOptions[2].options1[i].names[j] = String.valueOf(j);
		
		//MAIN SCROLL LIST
		mainScrollList = new ScrollList("optionstype", 3, 0.5f, 0.8f, 0.0f, 1.0f, 0.4f, true, -0.4f, 0);
		mainScrollList.names[0] = "Controls";
		mainScrollList.names[1] = "Graphics";
		mainScrollList.names[2] = "Audio";
	}

	public static void open() {
		
		//open scrollOptions
		scrollOptions[0] = singlePlayerControls;
		// Starts from the single-player layout and switches to two players either in a game screen
		// running a match with aiType 0, or from the prematch menu when its first match option has
		// index 0 selected. Neither check can switch back.
		if (ScreenController.screenState == ScreenController.ScreenState.GAMESCREEN && Game.gameType == Game.GameType.MATCH && Game.aiType == 0) scrollOptions[0] = twoPlayerControls;
		if (Menu.current instanceof PrematchMenuScreen && ((PrematchMenuScreen) Menu.current).matchOptions.options1[0].selected == 0) scrollOptions[0] = twoPlayerControls;
		mainScrollList.open();
		// Every tab is opened, not just the visible one, so a later swipe to another tab finds it
		// ready.
		for (int i = 0; i < scrollOptions.length; i++) scrollOptions[i].open();
		
	}

	public static void update() {

		//update active objects
		mainScrollList.update();
		// The comparison has to run before lastDensity is overwritten; in the other order the two
		// values always match and resize never fires. Example: moving from Auto (0) to Large (4)
		// compares 4 with 0, resizes once, then stores 4.
		if (scrollOptions[1].options1[1].selected != lastDensity) ScreenController.resize();
		lastDensity = scrollOptions[1].options1[1].selected;
		for (int i = 0; i < scrollOptions.length; i++) scrollOptions[i].update();

	}

	public static void touch() {

		//touch active objects
		mainScrollList.touch();
		// Only the tab the main list has selected gets input; the hidden tabs keep their state
		// untouched.
		scrollOptions[mainScrollList.selected].touch();

	}
	
	public static void drag() {

		//drag active objects
		mainScrollList.drag();
		scrollOptions[mainScrollList.selected].drag();

	}
	
	public static void untouch() {

		//untouch active objects
		mainScrollList.untouch();
		scrollOptions[mainScrollList.selected].untouch();

	}
	
	/**
	 * The loop starts at 1 because slot 0 is one of the two controls layouts already saved above,
	 * so both layouts persist whichever one is showing.
	 */
	public static void save() {

		//save options
		mainScrollList.save();
		singlePlayerControls.save();
		twoPlayerControls.save();
		for (int i = 1; i < scrollOptions.length; i++) scrollOptions[i].save();

	}
	
	public static void load() {

		//load options
		mainScrollList.load();
		singlePlayerControls.load();
		twoPlayerControls.load();
		// Same pattern as save: both controls layouts load by name, and slot 0 is skipped.
		for (int i = 1; i < scrollOptions.length; i++) scrollOptions[i].load();

	}
	
public static void resize() {
		
		//reconstruct objects
		mainScrollList.resize();
		// Tab icons are set in the same order as the names from initialize: Controls, Graphics,
		// Audio.
		mainScrollList.textureRegions[0] = Assets.textureMenuControls;
		mainScrollList.textureRegions[1] = Assets.textureMenuGraphics;
		mainScrollList.textureRegions[2] = Assets.textureMenuAudio;
		singlePlayerControls.resize();
		twoPlayerControls.resize();
		for (int i = 1; i < scrollOptions.length; i++) scrollOptions[i].resize();

	}

	//renders the page
	public static void render(SpriteBatch spriteBatch, BitmapFont font, BitmapFont fontLarge, float fade) {

		//basic scroll list objects
		mainScrollList.render(spriteBatch, font, fontLarge, fade, false);
		// A whole-number position means the main list is at rest on one tab, which is drawn at the
		// full fade.
		if (mainScrollList.cappedCurrentPosition % 1.0f == 0.0f) {
			scrollOptions[Math.round(mainScrollList.currentPosition)].render(spriteBatch, font, fontLarge, fade);
			if (scrollOptions[Math.round(mainScrollList.currentPosition)] == twoPlayerControls) {
				font.setColor(1.0f, 1.0f, 1.0f, fade);
				// Draws each player's name from KeyboardPage, centred over the first list of its
				// column. The y value is the option bar height plus 0.5925 of the game height plus
				// half the cap height, which centres the text on that line.
				font.drawMultiLine(spriteBatch, KeyboardPage.name[0], twoPlayerControls.options1[0].positionXReal, (int) ((double) Display.optionBarHeightPixels + 0.5925 * (double) Display.gameHeightPixels + (double) font.getCapHeight() / 2.0), 0.0f, BitmapFont.HAlignment.CENTER);
				font.drawMultiLine(spriteBatch, KeyboardPage.name[1], twoPlayerControls.options2[0].positionXReal, (int) ((double) Display.optionBarHeightPixels + 0.5925 * (double) Display.gameHeightPixels + (double) font.getCapHeight() / 2.0), 0.0f, BitmapFont.HAlignment.CENTER);
			}
		}
		else {
			// Mid-scroll the two tabs either side share the fade linearly. Example: at position
			// 1.3, tab 1 draws at 0.7 × fade and tab 2 at 0.3 × fade, so the weights always add up
			// to fade.
			scrollOptions[(int) mainScrollList.cappedCurrentPosition].render(spriteBatch, font, fontLarge, ((float) ((int) mainScrollList.cappedCurrentPosition + 1) - mainScrollList.cappedCurrentPosition) * fade);
			scrollOptions[(int) mainScrollList.cappedCurrentPosition + 1].render(spriteBatch, font, fontLarge, (mainScrollList.cappedCurrentPosition - (float) ((int) mainScrollList.cappedCurrentPosition)) * fade);
			// Only the lower tab is checked, because twoPlayerControls can only occupy slot 0 and
			// so can never be the upper tab of a pair. The names fade with that tab's weight.
			if (scrollOptions[(int) mainScrollList.cappedCurrentPosition] == twoPlayerControls) {
				font.setColor(1.0f, 1.0f, 1.0f, ((float) ((int) mainScrollList.cappedCurrentPosition + 1) - mainScrollList.cappedCurrentPosition) * fade);
				font.drawMultiLine(spriteBatch, KeyboardPage.name[0], twoPlayerControls.options1[0].positionXReal, (int) ((double) Display.optionBarHeightPixels + 0.5925 * (double) Display.gameHeightPixels + (double) font.getCapHeight() / 2.0), 0.0f, BitmapFont.HAlignment.CENTER);
				font.drawMultiLine(spriteBatch, KeyboardPage.name[1], twoPlayerControls.options2[0].positionXReal, (int) ((double) Display.optionBarHeightPixels + 0.5925 * (double) Display.gameHeightPixels + (double) font.getCapHeight() / 2.0), 0.0f, BitmapFont.HAlignment.CENTER);
			}
		}

		//draw shot bar
		spriteBatch.setColor(0.0f, 0.0f, 0.0f, fade);
		// Fills a black strip across the full screen width, shotBarHeightPixels tall, starting at
		// screenHeightPixels minus that height, using the batch colour set just above.
		spriteBatch.draw(Assets.textureWhite, 0, Display.screenHeightPixels - Display.shotBarHeightPixels, Display.screenWidthPixels, Display.shotBarHeightPixels);
		Assets.shotBarFont.setColor(1.0f, 1.0f, 1.0f, fade);
		// Centres the "Options" title horizontally on the screen and vertically within the strip,
		// by offsetting half the cap height from the strip's middle.
		Assets.shotBarFont.drawMultiLine(spriteBatch, "Options", Display.screenWidthPixels / 2, Display.screenHeightPixels - Display.shotBarHeightPixels / 2 + Assets.shotBarFont.getCapHeight() / 2.0f, 0.0f, BitmapFont.HAlignment.CENTER);
		// Flushes the sprites batched so far, so this page's draws are submitted before anything
		// the caller draws next.
		spriteBatch.flush();

	}

}
