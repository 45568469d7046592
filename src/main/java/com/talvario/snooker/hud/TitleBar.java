/*
 * Keeps one animated title graphic centred in the top bar, which shows the current menu's title on
 * menu screens and nothing during a game. initialize must run before update, which sets the target
 * name and advances the graphic each frame.
 */
package com.talvario.snooker.HUD;

import com.talvario.UI.InterpGraphic;
import com.talvario.snooker.Display;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.menu.Menu;

public class TitleBar{
	public static InterpGraphic title;
	
	public static void initialize(){
		title=new InterpGraphic();
		
		// Places the graphic right away, so it has a position before any screen resize.
		resize();
	}
	
	public static void update(){
		switch(ScreenController.screenState){
		case MENUSCREEN:
			title.name2=Menu.current.title;
			break;
		case GAMESCREEN:
			// A null target blanks the title while a game is on screen.
			title.name2=null;
			break;
		}
		title.update();
	}
	
	public static void startInterpolation(boolean backwards, boolean fast){
		title.startInterpolating(false,backwards,fast);
	}
	
	public static void resize(){		
		title.x=Display.screenWidthPixels/2;
		title.y=Display.screenHeightPixels-(Display.shotBarHeightPixels/2);
	}
}
