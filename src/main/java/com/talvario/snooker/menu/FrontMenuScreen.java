/*
 * Title screen with a single one-item list and no buttons; its only child is the main menu, which
 * start() saves and switches to.
 */
package com.talvario.snooker.menu;

import com.talvario.UI.MenuButton;
import com.talvario.UI.ScrollList;

public class FrontMenuScreen extends MenuScreen {
	
	public FrontMenuScreen() {
		title = "Welcome to";
		scrollLists = new ScrollList[1];
		scrollLists[0] = new ScrollList("front",1,0.5f,0.5f,0,1,0,true,false,0);
		scrollLists[0].names[0] = "Total Snooker";
		buttons = new MenuButton[0];
		children = new MenuScreen[1];
		children[0] = new MainMenuScreen(this);
		hasChildren = true;
	}
	
	public void start() {
		super.start();
		save();
		Menu.switchTo(children[0]);
	}

}
