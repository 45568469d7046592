/*
 * Tutorial chooser with one four-entry selector of lessons. update saves the choice, stores its
 * index in GameFlow.state and starts the fade in under TUTORIAL mode. hide restores the selector
 * from GameFlow.state and works out from the save data which lessons are enabled and ticked.
 * select follows the base-class blend logic but uses one fixed colour and sprite set for every
 * enabled entry instead of sub screens.
 */
package com.talvario.snooker.menu;

import com.talvario.ui.Button;
import com.talvario.ui.SelectorColumn;
import com.talvario.snooker.SaveManager;
import com.talvario.snooker.Strings;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.level.GameFlow;

public class TutorialMenu extends MenuScreen {

	public TutorialMenu(MenuScreen parent) {
		this.title = Strings.translate("Tutorial");
		this.options = new SelectorColumn[1];
		this.options[0] = new SelectorColumn("tutorial", 4, 0.5f, 0.5f, 0, 1, 0);
		options[0].wideCells = false;
		this.options[0].labels[0] = Strings.translate("Taking a shot");
		this.options[0].labels[1] = Strings.translate("Potting");
		this.options[0].labels[2] = Strings.translate("Adding spin");
		this.options[0].labels[3] = Strings.translate("Moving balls");
		this.buttons = new Button[0];
		
		this.parent = parent;
		this.hasBack = true;
	}

	@Override
	public void update() {
		super.update();
		// refresh saves the selection before its index is handed to GameFlow.
		refresh();
		com.talvario.snooker.ScreenManager.beginFadeIn();
		GameLoop.mode = GameLoop.GameMode.TUTORIAL;
		GameFlow.state = options[0].selected;
	}
	
	@Override
	public void select(int subScreen) {
		// Same cases as the base select: 0 blends by the fractional part of displayPos, 1 sets the
		// current side and 2 the incoming side. A disabled entry gets white and the default
		// sprites.
		if (subScreen == 0) {
			if (options[0].displayPos == options[0].selected) {
				// OK, now we're gonna update the fade and ball colours taking into account whether they're disabled
				ScreenManager.fadeAlpha = 0;
				ScreenManager.ballAlpha = 0;
				if (options[0].disabled[options[0].selected]) {
					ScreenManager.fadeColor = TableGeometry.whiteColor;
					ScreenManager.ballSprites = BallAssets.defaultSprites;
				} else {
					ScreenManager.fadeColor = TableGeometry.ballColors[1];
					ScreenManager.ballSprites = BallAssets.ballSprites[0];
				}
			} else {
				ScreenManager.fadeAlpha = options[0].displayPos - (int)options[0].displayPos;
				ScreenManager.ballAlpha = options[0].displayPos - (int)options[0].displayPos;
				if (options[0].disabled[(int)options[0].displayPos]) {
					ScreenManager.fadeColor = TableGeometry.whiteColor;
					ScreenManager.ballSprites = BallAssets.defaultSprites;
				} else {
					ScreenManager.fadeColor = TableGeometry.ballColors[1];
					ScreenManager.ballSprites = BallAssets.ballSprites[0];
				}
				if (options[0].disabled[(int)options[0].displayPos + 1]) {
					ScreenManager.highlightColor = TableGeometry.whiteColor;
					ScreenManager.ballSpritesTarget = BallAssets.defaultSprites;
				} else {
					ScreenManager.highlightColor = TableGeometry.ballColors[1];
					ScreenManager.ballSpritesTarget = BallAssets.ballSprites[0];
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
				if (subScreen == 1) {
					ScreenManager.fadeColor = TableGeometry.ballColors[1];
					ScreenManager.ballSprites = BallAssets.ballSprites[0];
				} else {
					ScreenManager.highlightColor = TableGeometry.ballColors[1];
					ScreenManager.ballSpritesTarget = BallAssets.ballSprites[0];
				}
			}
		}
	}
	
	@Override
	public void hide() {
		// GameFlow.state is copied back before the base hide snaps to the selection, so the
		// selector lands on the index stored there.
		options[0].selected = GameFlow.state;
		super.hide();
		// Lesson 0 is always enabled, and lesson i needs tutorialCompleted[i - 1]. If only entry 0
		// is completed, lessons 0 and 1 are enabled, 2 and 3 are disabled, and only 0 is ticked.
		// tutorialCompleted needs at least count entries.
		options[0].disabled[0] = false;
		for (int i = 1; i < options[0].count; i++) options[0].disabled[i] = !SaveManager.save.tutorialCompleted[i - 1];
		for (int i = 0; i < options[0].count; i++) options[0].ticked[i] = SaveManager.save.tutorialCompleted[i];
	}
	
}
