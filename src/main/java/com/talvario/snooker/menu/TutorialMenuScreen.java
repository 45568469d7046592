/*
 * Shows a list of four tutorials. A tutorial stays locked until the one before it has been
 * completed, and completed ones are marked. start() launches the chosen tutorial in TUTORIAL game
 * mode. The background shows a coloured table with snooker balls for an unlocked entry, or a white
 * table with white balls for a locked one, blending between entries while scrolling.
 */
package com.talvario.snooker.menu;

import com.talvario.UI.MenuButton;
import com.talvario.UI.ScrollList;
import com.talvario.snooker.JsonData;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.tutorial.Tutorial;

public class TutorialMenuScreen extends MenuScreen{
	// constructor
	public TutorialMenuScreen(MenuScreen parentScreen)
	{
		// set menu title
		title = "Tutorial";

		// create ScrollLists
		scrollLists = new ScrollList[1];
		// isSquare is switched off straight after construction so the text labels can use a
		// non-square layout.
		scrollLists[0] = new ScrollList("tutorial",4,0.5f,0.5f,0,1f,0);
		scrollLists[0].isSquare = false;
		scrollLists[0].names[0] = "Taking a shot";
		scrollLists[0].names[1] = "Potting";
		scrollLists[0].names[2] = "Adding spin";
		scrollLists[0].names[3] = "Moving balls";
		
		// create buttons
		buttons = new MenuButton[0];

		// store pointer to parent menu
		parent = parentScreen;
		hasParent = true;
	}

	@Override
	public void open()
	{
		// select the current tutorial
		scrollLists[0].selected = Tutorial.currentType;

		// call parent method
		super.open();

		// first tutorial is always unlocked, each later one needs the previous one completed
		scrollLists[0].isLocked[0] = false;
		for (int a = 1; a < scrollLists[0].numberOfElements; a++)
		{
			// Entry a depends on completion of entry a-1. For example, "Adding spin" (2) stays
			// locked until tutorialCompleted[1] is true.
			scrollLists[0].isLocked[a] = !JsonData.saveData.tutorialCompleted[a - 1];
		}

		// mark completed tutorials
		for (int a = 0; a < scrollLists[0].numberOfElements; a++)
		{
			scrollLists[0].isCompleted[a] = JsonData.saveData.tutorialCompleted[a];
		}
	}

	@Override
	public void start()
	{
		// call parent method
		super.start();
		save();
		
		// begin game
		ScreenController.fadeToGame();
		Game.gameType = Game.GameType.TUTORIAL;
		// The selected index is written back to Tutorial.currentType; open() reads it again the
		// next time this screen is shown.
		Tutorial.currentType = scrollLists[0].selected;
	}

	@Override
	public void setBackground(int index)
	{
		if (index == 0)
		{
			// When the list rests exactly on an entry there is no blending, and both
			// interpolations are zeroed.
			if (scrollLists[0].cappedCurrentPosition == scrollLists[0].selected)
			{
				Menu.colourInterpolation = 0f;
				Menu.rendersInterpolation = 0f;
				if (scrollLists[0].isLocked[scrollLists[0].selected])
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else
				{
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}
			}
			else
			{
				// The same fractional weight blends both the colour and the ball set. Position 1.6
				// mixes entries 1 and 2 at a weight of 0.6, and each side uses white for a locked
				// entry or colour 1 with snooker balls for an unlocked one.
				Menu.colourInterpolation = scrollLists[0].cappedCurrentPosition - (int)scrollLists[0].cappedCurrentPosition;
				Menu.rendersInterpolation = scrollLists[0].cappedCurrentPosition - (int)scrollLists[0].cappedCurrentPosition; 
				if (scrollLists[0].isLocked[(int)scrollLists[0].cappedCurrentPosition])
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else
				{
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}
				if (scrollLists[0].isLocked[(int)scrollLists[0].cappedCurrentPosition + 1])
				{
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				}
				else
				{
					Menu.colour2 = Table.colours[1];
					Menu.renders2 = Balls.ballRendersSnooker[0];
				}
			}
		}
		else
		{
			// For the settled selection, index 1 sets the first colour and ball set and any other
			// index sets the second.
			if (scrollLists[0].isLocked[scrollLists[0].selected])
			{
				if (index == 1)
				{
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				}
				else
				{
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				}
			}
			else
			{
				if (index == 1)
				{
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}
				else
				{
					Menu.colour2 = Table.colours[1];
					Menu.renders2 = Balls.ballRendersSnooker[0];
				}
			}
		}
	}
}
