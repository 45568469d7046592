/*
 * Lets the player pick snooker or billiards from a two-item list, each with its own prematch child
 * screen. start() saves, then switches to the child at the selected index, so list order must
 * match children order.
 */
package com.talvario.snooker.menu;

import com.talvario.UI.MenuButton;
import com.talvario.UI.ScrollList;
import com.talvario.snooker.gameplay.match.Match;

public class MatchMenuScreen extends MenuScreen {
	
	public MatchMenuScreen(MenuScreen parentScreen) {
		title = "Match";
		scrollLists = new ScrollList[1];
		scrollLists[0] = new ScrollList("match",2,0.5f,0.5f,0,1,0,true,-0.4f,2);
		scrollLists[0].names[0] = "Snooker";
		scrollLists[0].names[1] = "Billiards";
		buttons = new MenuButton[0];
		parent = parentScreen;
		hasParent = true;
		children = new MenuScreen[2];
		children[0] = new PrematchMenuScreen(this,Match.MatchType.SNOOKER);
		children[1] = new PrematchMenuScreen(this,Match.MatchType.BILLIARDS);
		hasChildren = true;
	}

	public void start() {
		super.start();
		save();
		Menu.switchTo(children[scrollLists[0].selected]);
	}
	
}
