/*
 * Builds the challenge-selection screen: one scroll list of 20 numbered levels, no buttons, and a
 * link back to its parent screen. start() launches the chosen level only when it is not locked. It
 * saves, fades to the game, resets the shot bar for a challenge, then sets the game type and
 * level. setBackground tells Menu which colour and ball renders to show: white for locked levels,
 * and the first table colour with the first snooker renders for unlocked ones.
 */
package com.talvario.snooker.menu;

import com.talvario.UI.MenuButton;
import com.talvario.UI.ScrollList;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.challenge.Challenge;

public class ChallengeMenuScreen extends MenuScreen {
	
	public ChallengeMenuScreen(MenuScreen parentScreen) {
		title = "Challenge";
		scrollLists = new ScrollList[1];
		scrollLists[0] = new ScrollList("challenge",20,0.5f,0.5f,0,1,0);
		// Labels are one-based while indices are zero-based, so element 0 shows "1" and element 19
		// shows "20".
		for (int i=0; i<scrollLists[0].numberOfElements; i++) {
			scrollLists[0].names[i] = String.valueOf(i+1);
		}
		buttons = new MenuButton[0];
		parent = parentScreen;
		hasParent = true;
	}
	
	public void open() {
		super.open();
		for (int i=0; i<scrollLists[0].numberOfElements; i++) {
		}
	}
	
	public void start() {
		super.start();
		// After super.start(), a locked selection leaves the game unstarted.
		if (!scrollLists[0].isLocked[scrollLists[0].selected]) {
			save();
			ScreenController.fadeToGame();
			ShotBar.newChallenge();
			Game.gameType = Game.GameType.CHALLENGE;
			// The level index stays zero-based, so the item labelled "3" sets currentLevel to 2.
			Challenge.currentLevel = scrollLists[0].selected;
		}
	}
	
	/**
	 * Direction 0 comes from Menu.update every frame. Direction 1 comes from switchTo on the
	 * screen being left and fills slot 1; direction 2 comes on the screen entered and fills slot
	 * 2.
	 */
	public void setBackground(int direction) {
		if (direction==0) {
			// When the list rests on the selected item no blend is needed, so both factors are
			// zero and only slot 1 is set.
			if (scrollLists[0].cappedCurrentPosition==scrollLists[0].selected) {
				Menu.colourInterpolation = 0;
				Menu.rendersInterpolation = 0;
				if (scrollLists[0].isLocked[scrollLists[0].selected]) {
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				} else {
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}
			} else {
				// While scrolling, the fractional part of the position is the blend factor:
				// position 3.25 blends item 3 (slot 1) toward item 4 (slot 2) at 0.25.
				Menu.colourInterpolation = scrollLists[0].cappedCurrentPosition-(int)scrollLists[0].cappedCurrentPosition;
				Menu.rendersInterpolation = scrollLists[0].cappedCurrentPosition-(int)scrollLists[0].cappedCurrentPosition;
				if (scrollLists[0].isLocked[(int)scrollLists[0].cappedCurrentPosition]) {
					Menu.colour1 = Table.white;
					Menu.renders1 = Balls.ballRendersWhite;
				} else {
					Menu.colour1 = Table.colours[1];
					Menu.renders1 = Balls.ballRendersSnooker[0];
				}
				if (scrollLists[0].isLocked[(int)scrollLists[0].cappedCurrentPosition+1]) {
					Menu.colour2 = Table.white;
					Menu.renders2 = Balls.ballRendersWhite;
				} else {
					Menu.colour2 = Table.colours[1];
					Menu.renders2 = Balls.ballRendersSnooker[0];
				}
			}
		} else if (scrollLists[0].isLocked[scrollLists[0].selected]){
			if (direction==1) {
				Menu.colour1 = Table.white;
				Menu.renders1 = Balls.ballRendersWhite;
			} else {
				Menu.colour2 = Table.white;
				Menu.renders2 = Balls.ballRendersWhite;
			}
		} else {
			if (direction==1) {
				Menu.colour1 = Table.colours[1];
				Menu.renders1 = Balls.ballRendersSnooker[0];
			} else {
				Menu.colour2 = Table.colours[1];
				Menu.renders2 = Balls.ballRendersSnooker[0];
			}
		}
	}

}
