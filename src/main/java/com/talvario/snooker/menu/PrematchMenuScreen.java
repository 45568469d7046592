/*
 * Builds the pre-match options screen for a snooker match. It has six scroll lists inside
 * matchOptions (opponent, first break, subsequent breaks, frame count, table size and baize
 * colour) and two buttons that show the players' names. load() locks entries that the save data
 * has not unlocked, and open() fills in the current KeyboardPage names. Tapping a name button
 * opens the keyboard overlay for that player. start() saves, then copies each list's selected
 * index into static Game fields. setBackground() turns the baize-colour list's scroll position
 * into the Menu background colours, blending two neighbouring colours while the list is moving.
 */
package com.talvario.snooker.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvario.UI.MenuButton;
import com.talvario.UI.ScrollList;
import com.talvario.UI.ScrollOptions;
import com.talvario.snooker.Assets;
import com.talvario.snooker.AudioController;
import com.talvario.snooker.Display;
import com.talvario.snooker.HUD.KeyboardPage;
import com.talvario.snooker.JsonData;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.match.Match;

public class PrematchMenuScreen extends MenuScreen{
	// menu
	public ScrollOptions matchOptions;

	// variables
	public Match.MatchType matchType;
	
	// constructor
	public PrematchMenuScreen(MenuScreen parentScreen, Match.MatchType matchType)
	{
		this.matchType = matchType;
		
		// create ScrollLists
		matchOptions = new ScrollOptions(6,0f,1f,0.6f,0.025f,0.02f,false);
		// The list name is suffixed with matchType, so each match type gets its own identifier for
		// the same list.
		matchOptions.options1[0] = new ScrollList("ai" + matchType,5,0.7f,0,0,1f,0,false,false,"Opponent",0,0.4f,1);
		matchOptions.options1[0].names[0] = "Human";
		matchOptions.options1[0].isPurchase[0] = true;
		matchOptions.options1[0].names[1] = "Easy";
		matchOptions.options1[0].names[2] = "Medium";
		matchOptions.options1[0].isPurchase[2] = true;
		matchOptions.options1[0].names[3] = "Hard";
		matchOptions.options1[0].isPurchase[3] = true;
		matchOptions.options1[0].names[4] = "Expert";
		matchOptions.options1[0].isPurchase[4] = true;
		matchOptions.options1[1] = new ScrollList("firstBreak" + matchType,3,0.7f,0,0,1f,0,false,false,"First break",0,0.4f,0);
		matchOptions.options1[1].names[0] = "Random";
		// These two entries stay null until open() fills them with the two player names from
		// KeyboardPage.
		matchOptions.options1[1].names[1] = null;
		matchOptions.options1[1].isPurchase[1] = true;
		matchOptions.options1[1].names[2] = null;
		matchOptions.options1[1].isPurchase[2] = true;
		matchOptions.options1[2] = new ScrollList("nextBreak" + matchType,4,0.7f,0,0,1f,0,false,false,"Subsequent breaks",0,0.4f,0);
		matchOptions.options1[2].names[0] = "Alternate";
		matchOptions.options1[2].names[1] = "Winner";
		matchOptions.options1[2].isPurchase[1] = true;
		matchOptions.options1[2].names[2] = "Loser";
		matchOptions.options1[2].isPurchase[2] = true;
		matchOptions.options1[2].names[3] = "Random";
		matchOptions.options1[2].isPurchase[3] = true;
		// The option lists live only in matchOptions, so every override below forwards its events
		// to matchOptions itself.
		scrollLists = new ScrollList[0];

		// create buttons
		buttons = new MenuButton[2];
		// Button labels start as null and are set to the player names in open().
		buttons[0] = new MenuButton(null,0.2f,0.8f,0.4f,0.25f,true);
		buttons[1] = new MenuButton(null,0.8f,0.8f,0.4f,0.25f,true);

		// set menu title
		title = "Match";
		
		matchOptions.options1[3] = new ScrollList("winningScore" + matchType,10,0.7f,0,0,1f,0,false,false,"Number of frames",0,0.4f,1);
		// Entry a is labelled 2a+1 frames, so index 0 shows 1 and index 9 shows 19; start() stores
		// the index, not the frame count.
		for (int a = 0; a < 10; a++) matchOptions.options1[3].names[a] = "" + (a * 2 + 1);
		for (int a = 1; a < 10; a++) matchOptions.options1[3].isPurchase[a] = true;
		
		// table sizes from 7 to 12 feet
		matchOptions.options1[4] = new ScrollList("tableSize" + matchType,6,0.7f,0,0,1f,0,false,false,"Table size",0,0.4f,Display.defaultTableSize - 7);
		for (int a = 0; a < 6; a++) matchOptions.options1[4].names[a] = "" + (a + 7) + " feet";
		matchOptions.options1[4].isPurchase[0] = true;
		matchOptions.options1[4].isPurchase[1] = true;
		matchOptions.options1[4].isPurchase[2] = true;
		matchOptions.options1[4].isPurchase[3] = true;
		matchOptions.options1[4].isPurchase[4] = true;
		matchOptions.options1[4].isPurchase[5] = true;
		// All six sizes are flagged as purchases first, and then only the default size's flag is
		// cleared.
		matchOptions.options1[4].isPurchase[Display.defaultTableSize - 7] = false;
		
		matchOptions.options1[5] = new ScrollList("tableColour" + matchType,7,0.7f,0,0,1f,0,false,false,"Baize colour",0,0.4f,1);
		matchOptions.options1[5].names[0] = "Blue";
		matchOptions.options1[5].names[1] = "Green";
		matchOptions.options1[5].names[2] = "Yellow";
		matchOptions.options1[5].names[3] = "Orange";
		matchOptions.options1[5].names[4] = "Red";
		matchOptions.options1[5].names[5] = "Purple";
		matchOptions.options1[5].names[6] = "Black";
		matchOptions.options1[5].isPurchase[0] = true;
		matchOptions.options1[5].isPurchase[2] = true;
		matchOptions.options1[5].isPurchase[3] = true;
		matchOptions.options1[5].isPurchase[4] = true;
		matchOptions.options1[5].isPurchase[5] = true;
		matchOptions.options1[5].isPurchase[6] = true;
		
		// store pointer to parent menu
		parent = parentScreen;
		hasParent = true;
	}

	@Override
	public void load()
	{
		// The lock flags below are written after matchOptions.load(), so they always reflect the
		// current save data. Entries 0 and 1 (Human, Easy) are never locked here.
		matchOptions.load();

		// lock options that have not been unlocked
		matchOptions.options1[0].isLocked[2] = !JsonData.saveData.unlockDifficulty[0];
		matchOptions.options1[0].isLocked[3] = !JsonData.saveData.unlockDifficulty[1];
		matchOptions.options1[0].isLocked[4] = !JsonData.saveData.unlockDifficulty[2];
		// Both loops index the save arrays by numberOfElements (6 sizes, 7 colours), so those
		// arrays need at least that many entries.
		for (int a = 0; a < matchOptions.options1[4].numberOfElements; a++) matchOptions.options1[4].isLocked[a] = !JsonData.saveData.unlockTableSize[a];
		for (int a = 0; a < matchOptions.options1[5].numberOfElements; a++) matchOptions.options1[5].isLocked[a] = !JsonData.saveData.unlockTableColour[a];

		// call parent method
		super.load();
	}

	@Override
	public void open()
	{
		// call parent method
		super.open();
		
		// open ScrollLists
		matchOptions.open();
		
		// show player names
		buttons[0].name = KeyboardPage.name[0];
		// The names are re-read on every open(), so the buttons and first-break entries 1 and 2
		// show whatever KeyboardPage currently holds.
		buttons[1].name = KeyboardPage.name[1];
		matchOptions.options1[1].names[1] = KeyboardPage.name[0];
		matchOptions.options1[1].names[2] = KeyboardPage.name[1];
	}

	@Override
	public void save()
	{
		// call parent method
		super.save();
		
		// save ScrollLists
		matchOptions.save();
	}

	@Override
	public void start()
	{
		// call parent method
		super.start();
		// save() runs before the game starts, so the chosen options are stored even if play is
		// never finished.
		save();

		// begin game
		ScreenController.fadeToGame();
		Game.gameType = Game.GameType.MATCH;
		Game.matchType = matchType;
		Game.aiType = matchOptions.options1[0].selected;
		Game.firstBreak = matchOptions.options1[1].selected;
		Game.nextBreak = matchOptions.options1[2].selected;
		Game.score = matchOptions.options1[3].selected;
		// Only table size is turned back into a real value: selected index 3 gives 3 + 7 = 10
		// feet. The other Game fields receive raw list indices.
		Game.tableSize = matchOptions.options1[4].selected + 7;
		Game.tableColour = matchOptions.options1[5].selected;
		Game.ballType = 0;
	}

	@Override
	public void touch()
	{
		// input ScrollLists
		matchOptions.touch();

		// input buttons
		for (int a = 0; a < 2; a++) buttons[a].touch();
	}

	@Override
	public void drag()
	{
		// call parent method
		super.drag();
		
		// move ScrollLists
		matchOptions.drag();
	}

	@Override
	public void untouch()
	{
		// input ScrollLists
		matchOptions.untouch();
		
		// call parent method
		super.untouch();
		
		// input buttons
		if (buttons[0].untouch())
		{
			// change menu
			ScreenController.switchToOverlay(ScreenController.OverlayState.KEYBOARD);
			// nameEditing is set before KeyboardPage.open() so the keyboard edits the name of the
			// button that was released: 0 for the left button, 1 for the right.
			KeyboardPage.nameEditing = 0;
			KeyboardPage.open();
			
			// play sound effect
			AudioController.menuNavForward();
		}
		if (buttons[1].untouch())
		{
			// change menu
			ScreenController.switchToOverlay(ScreenController.OverlayState.KEYBOARD);
			KeyboardPage.nameEditing = 1;
			KeyboardPage.open();
			
			// play sound effect
			AudioController.menuNavForward();
		}
	}

	@Override
	public void update()
	{
		// call parent method
		super.update();

		// update ScrollLists
		matchOptions.update();
	}
	
	@Override
	public void resize()
	{
		// call parent method
		super.resize();
		
		// resize ScrollOptions
		matchOptions.resize();
	}

	@Override
	public void render(SpriteBatch batch, BitmapFont font, BitmapFont fontMedium, float alpha)
	{
		// render ScrollOptions
		matchOptions.render(batch,font,fontMedium,alpha);
		
		// call parent method
		super.render(batch,font,fontMedium,alpha);
		
		// render edit symbol if no custom names
		if (KeyboardPage.name[0].equals("Player 1"))
		{
			// The grey edit icon is drawn only while a name still equals its default, after the
			// lists and the parent screen, so it sits on top. Horizontally it goes at xReal +
			// widthReal/2 - 1.5 × icon width, using integer division on the icon width: a 200-wide
			// button and a 32-wide icon give xReal + 100 - 48 = xReal + 52.
			batch.setColor(0.75f,0.75f,0.75f,alpha);
			batch.draw(Assets.textureMenuEdit,buttons[0].xReal - Assets.textureMenuEdit.getRegionWidth() * 3 / 2 + buttons[0].widthReal / 2f,buttons[0].yReal - Assets.textureMenuEdit.getRegionHeight() / 2);
		}
		if (KeyboardPage.name[1].equals("Player 2"))
		{
			batch.setColor(0.75f,0.75f,0.75f,alpha);
			batch.draw(Assets.textureMenuEdit,buttons[1].xReal - Assets.textureMenuEdit.getRegionWidth() * 3 / 2 + buttons[1].widthReal / 2f,buttons[1].yReal - Assets.textureMenuEdit.getRegionHeight() / 2);
		}
	}

	@Override
	public void setBackground(int index)
	{
		// Ball renders are fixed to the first snooker set, so only the baize colour changes with
		// the selection. A locked colour is shown as Table.white.
		Menu.rendersInterpolation = 0f;
		Menu.renders1 = Balls.ballRendersSnooker[0];
		Menu.renders2 = Balls.ballRendersSnooker[0];
		// Index 0 follows the list while it moves; any other index sets a single end colour from
		// the settled selection.
		if (index == 0)
		{
			if (matchOptions.options1[5].cappedCurrentPosition == matchOptions.options1[5].selected)
			{
				Menu.colourInterpolation = 0f;
				if (matchOptions.options1[5].isLocked[matchOptions.options1[5].selected]) Menu.colour1 = Table.white;
				else Menu.colour1 = Table.colours[matchOptions.options1[5].selected];
			}
			else
			{
				// The fractional part of the scroll position is the blend weight between the two
				// neighbouring entries. For example, position 2.3 gives colour1 Yellow (2),
				// colour2 Orange (3) and an interpolation of 0.3.
				Menu.colourInterpolation = matchOptions.options1[5].cappedCurrentPosition - (int)matchOptions.options1[5].cappedCurrentPosition;
				if (matchOptions.options1[5].isLocked[(int)matchOptions.options1[5].cappedCurrentPosition]) Menu.colour1 = Table.white;
				else Menu.colour1 = Table.colours[(int)matchOptions.options1[5].cappedCurrentPosition];
				if (matchOptions.options1[5].isLocked[(int)matchOptions.options1[5].cappedCurrentPosition + 1]) Menu.colour2 = Table.white;
				else Menu.colour2 = Table.colours[(int)matchOptions.options1[5].cappedCurrentPosition + 1];
			}
		}
		else
		{
			if (index == 1)
			{
				// Index 1 writes colour1 and any other index writes colour2, both from the
				// selected entry.
				if (matchOptions.options1[5].isLocked[matchOptions.options1[5].selected]) Menu.colour1 = Table.white;
				else Menu.colour1 = Table.colours[matchOptions.options1[5].selected];
			}
			else
			{
				if (matchOptions.options1[5].isLocked[matchOptions.options1[5].selected]) Menu.colour2 = Table.white;
				else Menu.colour2 = Table.colours[matchOptions.options1[5].selected];
			}
		}
	}
}
