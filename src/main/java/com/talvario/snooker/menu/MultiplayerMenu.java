/*
 * Multiplayer screen with one two-entry selector and no buttons. update calls an inputHandler
 * method chosen by the selected entry, and select always sets the same fixed colours.
 */
package com.talvario.snooker.menu;

import com.talvario.ui.Button;
import com.talvario.ui.SelectorColumn;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.TableGeometry;

public class MultiplayerMenu extends MenuScreen {

	public MultiplayerMenu(MenuScreen parent) {
		this.parent = parent;
		this.hasBack = true;

		options = new SelectorColumn[1];
		options[0] = new SelectorColumn("multiplayer", 2, 0.5f, 0.5f, 0, 1, 0, true, false, 2);
		options[0].labels[0] = "Quick Frame";
		options[0].labels[1] = "Invite Friend";

		buttons = new Button[0];

		title = "Multiplayer";
	}

	@Override
	public void update() {
		super.update();
		// A disabled entry does nothing; index 0 calls logout and index 1 calls requestSync.
		if (!options[0].disabled[options[0].selected]) {
			switch (options[0].selected) {
			case 0:
				com.talvario.snooker.ScreenManager.inputHandler.logout();
				break;
			case 1:
				com.talvario.snooker.ScreenManager.inputHandler.requestSync();
				break;
			}
		}
	}

	@Override
	public void select(int subScreen) {
		// Ignores subScreen, so every call fixes both fade and highlight to ballColors[1] with no
		// blend.
		ScreenManager.ballAlpha = 0;
		ScreenManager.ballSprites = BallAssets.ballSprites[0];
		ScreenManager.ballSpritesTarget = BallAssets.ballSprites[0];
		ScreenManager.fadeAlpha = 0;
		ScreenManager.fadeColor = TableGeometry.ballColors[1];
		ScreenManager.highlightColor = TableGeometry.ballColors[1];
	}
	
}
