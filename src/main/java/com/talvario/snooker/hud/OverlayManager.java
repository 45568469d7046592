package com.talvario.snooker.hud;

import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.ui.ScoreRack;

/** Places and refreshes the overlay shown on the menu and game screens */
public class OverlayManager
{
	public static ScoreRack overlay;
	
	
	
	
	
	// Initialisation of graphical elements and game state:
	public static void init()
	{
		// The overlay must exist before layout(), which writes into it.
		overlay = new ScoreRack();
		layout();
	}
	
	
	
	
	/** If a layout change occurs to reposition the overlay in the screen */
	public static void layout()
	{
		overlay.baseX = ScreenLayout.screenWidth / 2;
		// Half the left margin below the top edge; with screenHeight 720 and leftMarginPx 40,
		// baseY is 700.
		overlay.baseY = ( ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2 );
	}
	
	
	
	
	/** Shows or hides the panel, with optional animation */
	public static void showPanel( boolean show, boolean immediate )
	{
		overlay.commit( false, (show), immediate );
	}
	
	
	
	
	/** Refreshes elements of overlay to display correct content */
	public static void refresh()
	{
		// Screens other than these two leave text2 unchanged.
		switch (ScreenManager.currentScreen)
		{
		case MENUSCREEN:
			overlay.text2 = com.talvario.snooker.menu.ScreenManager.current.title;
			break;

		case GAMESCREEN:
			overlay.text2 = null;
			break;
		}
		
		// Runs after text2 is set so the new title is displayed.
		overlay.update();
	}




}
