/*
 * Builds the main menu, whose single selector column lists its entries in the same order as
 * subScreens, and on update moves to the sub-screen at the selected index.
 */
package com.talvario.snooker.menu;

import com.talvario.snooker.Strings;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.ui.Button;
import com.talvario.ui.SelectorColumn;

public class MainMenuScreen extends MenuScreen
{
	public boolean multiplayerEnabled = false;
	
	public MainMenuScreen(MenuScreen parent)
	{
		// Later checks override earlier ones, so with both flags set the title is the Free one.
		title = Strings.translate("Total Snooker");
		if (com.talvario.snooker.ScreenManager.soundEnabled)
			title = Strings.translate("Total Snooker Demo");
		if (com.talvario.snooker.ScreenManager.debugMode)
			title = Strings.translate("Total Snooker Free");
		
		if(multiplayerEnabled)
		{
			options = new SelectorColumn[1];
			options[0] = new SelectorColumn("main", 3, 0.5f, 0.5f, 0, 1, 0, true, false, 2);
			options[0].labels[0] = "Match";
			options[0].labels[1] = "Multiplayer";
			options[0].labels[2] = "Tutorial";
		}
		else
		{
			options = new SelectorColumn[1];
			options[0] = new SelectorColumn("main", 2, 0.5f, 0.5f, 0, 1, 0, true, false, 2);
			options[0].labels[0] = "Match";
			options[0].labels[1] = "Tutorial";
		}

		buttons = new Button[0];

		this.parent = parent;
		hasBack = true;

		if(multiplayerEnabled)
		{
			subScreens = new MenuScreen[3];
			subScreens[0] = new MatchMenu(this, MatchManager.GameType.SNOOKER);
			subScreens[1] = new MultiplayerMenu(this);
			subScreens[2] = new TutorialMenu(this);
		}
		else
		{
			subScreens = new MenuScreen[2];
			subScreens[0] = new MatchMenu(this, MatchManager.GameType.SNOOKER);
			subScreens[1] = new TutorialMenu(this);
		}

		hasSubScreens = true;
	}

	/**
	 * ScreenManager here is the one in this package, unlike the fully qualified one used for the
	 * title flags; refresh runs before the switch.
	 */
	@Override
	public void update()
	{
		super.update();
		refresh();

		ScreenManager.changeScreen(subScreens[options[0].selected]);
	}
}
