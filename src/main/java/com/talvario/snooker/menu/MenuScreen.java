/*
 * Base class for menu screens. It holds a row of selector columns in options, a button array and
 * optional sub screens, and each lifecycle method by default loops over options and then buttons.
 * show and resume also recurse into subScreens when hasSubScreens is set. select maps the first
 * option column's position onto sub screens, which pick the fade and ball colours. Subclasses must
 * set options and buttons to non-null arrays, empty if unused, because every loop reads their
 * length.
 */
package com.talvario.snooker.menu;

import com.talvario.ui.Button;
import com.talvario.ui.SelectorColumn;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.TableGeometry;

public abstract class MenuScreen {
	
	// General screen properties
	public String title;		// Title of the screen
	public MenuScreen parent;	// Parent menu screen
	public boolean hasBack;		// Whether going back returns to the parent rather than exiting
	
	// Selection controls
	public SelectorColumn[] options;
	
	// Buttons
	public Button[] buttons;
	
	// Sub-screens
	public boolean hasSubScreens;
	/**
	 * Indexed by the entries of options[0]. select reads subScreens at the selected index and at
	 * displayPos and displayPos + 1, so it needs an entry for each of those.
	 */
	public MenuScreen[] subScreens;

	// Methods
	public void show() {
		for (int i = 0; i < options.length; i++) {
			options[i].loadSelection();
		}
		if (hasSubScreens) {
			for (int i = 0; i < subScreens.length; i++) {
				subScreens[i].show();
			}
		}
	}

	public void hide() {
		for (int i = 0; i < options.length; i++) {
			options[i].snapToSelected();
		}
	}

	public void update() {
	}

	/**
	 * subScreen 0 is the screen's own call. 1 asks for the current colours (fadeColor,
	 * ballSprites) and 2 for the incoming ones (highlightColor, ballSpritesTarget). A disabled
	 * entry gets white and the default sprites instead of its sub screen's choice.
	 */
	public void select(int subScreen) {
		if (subScreen == 0) {
			if (options[0].displayPos == options[0].selected) {
				// OK, now we're gonna update the fade and ball colours taking into account whether they're disabled
				ScreenManager.fadeAlpha = 0;
				ScreenManager.ballAlpha = 0;
				if (options[0].disabled[options[0].selected]) {
					ScreenManager.fadeColor = TableGeometry.whiteColor;
					ScreenManager.ballSprites = BallAssets.defaultSprites;
				} else {
					subScreens[options[0].selected].select(1);
				}
			} else {
				// Between entries the fractional part drives both fades: displayPos 1.25 gives
				// alpha 0.25, with entry 1 as the current colours and entry 2 as the target.
				ScreenManager.fadeAlpha = options[0].displayPos - (int)options[0].displayPos;
				ScreenManager.ballAlpha = options[0].displayPos - (int)options[0].displayPos;
				if (options[0].disabled[(int)options[0].displayPos]) {
					ScreenManager.fadeColor = TableGeometry.whiteColor;
					ScreenManager.ballSprites = BallAssets.defaultSprites;
				} else {
					subScreens[(int)options[0].displayPos].select(1);
				}
				if (options[0].disabled[(int)options[0].displayPos + 1]) {
					ScreenManager.highlightColor = TableGeometry.whiteColor;
					ScreenManager.ballSpritesTarget = BallAssets.defaultSprites;
				} else {
					subScreens[(int)options[0].displayPos + 1].select(2);
				}
			}
		} else {
			if (options[0].disabled[options[0].selected]) {
				if (subScreen == 1) {
					ScreenManager.fadeColor = TableGeometry.whiteColor;
					ScreenManager.ballSprites = BallAssets.defaultSprites;
				} else {
					ScreenManager.highlightColor = TableGeometry.whiteColor;
					ScreenManager.ballSpritesTarget = BallAssets.defaultSprites;
				}
			} else {
				// Passes 1 or 2 on unchanged, so a sub screen sets only the side it was asked for.
				subScreens[options[0].selected].select(subScreen);
			}
		}
	}

	public void render(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, com.badlogic.gdx.graphics.g2d.BitmapFont fontSmall, com.badlogic.gdx.graphics.g2d.BitmapFont fontLarge, float alpha) {
		for (int i = 0; i < options.length; i++) {
			options[i].draw(spriteBatch, fontSmall, fontLarge, alpha, false);
		}
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].draw(spriteBatch, fontSmall, fontLarge, alpha);
		}
		// Flushes so everything this screen queued is drawn before the caller goes on.
		spriteBatch.flush();
	}

	public void tick() {
		for (int i = 0; i < options.length; i++) {
			options[i].update();
		}
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].onTap();
		}
	}

	public void handleInput() {
		for (int i = 0; i < options.length; i++) {
			// Input is re-enabled only on screens with a single option column, and only when that
			// column's endDrag returns true.
			if (options[i].endDrag() && options.length == 1) {
				ScreenManager.enableInput();
			}
		}
	}

	public void goBack() {
		if (hasBack) ScreenManager.changeScreen(parent); else com.talvario.snooker.ScreenManager.beginExit();
	}

	public void refresh() {
		for (int i = 0; i < options.length; i++) {
			options[i].saveSelection();
		}
	}

	public void reset() {
		for (int i = 0; i < options.length; i++) {
			options[i].checkTouch();
		}
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].checkHit();
		}
	}

	public void pause() {
		for (int i = 0; i < options.length; i++) {
			options[i].updateDrag();
		}
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].recheckHit();
		}
	}

	public void resume() {
		for (int i = 0; i < options.length; i++) {
			options[i].layout();
		}
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].layout();
		}
		if (hasSubScreens) {
			for (int i = 0; i < subScreens.length; i++) {
				subScreens[i].resume();
			}
		}
	}
	
}
