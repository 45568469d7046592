/*
 * Builds and runs the settings screen for one match type: eight selector rows in a ColumnGroup
 * plus two player-name buttons. show reloads stored selections and then disables the entries the
 * save data has not unlocked. refresh writes the selections back, and update calls refresh before
 * copying each row's selected index into GameLoop statics and starting a fade in. select turns the
 * baize-colour row's scroll position into fade and highlight colours. handleInput sends a tap on
 * either name button to the keyboard sub screen for that player, and hide copies the current
 * player names onto the buttons and the first-break labels.
 */
package com.talvario.snooker.menu;

import com.talvario.ui.Button;
import com.talvario.ui.ColumnGroup;
import com.talvario.ui.SelectorColumn;
import com.talvario.snooker.ScreenManager.ScreenType;
import com.talvario.snooker.Assets;
import com.talvario.snooker.SaveManager;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.Strings;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.ai.MatchManager.GameType;
import com.talvario.snooker.hud.PlayerNameEntry;

public class MatchMenu extends MenuScreen {
	
	public GameType gameType;	// Game to display settings for
	
	/**
	 * Holds the rows at indices 0 to 7 of firstRow. Every method below reaches the rows by these
	 * fixed indices, so moving a row means changing update, select, show and hide together.
	 */
	public ColumnGroup settings;
	
	public MatchMenu(MenuScreen parent, GameType gameType) {
		this.gameType = gameType;
		
		// The first argument, 8, matches the eight firstRow slots filled below.
		settings = new ColumnGroup(8,
				0, 1, 0.6f, 0.025f, 0.02f, false);
		
		// Each row key joins a setting prefix with gameType, so the same setting gets a distinct
		// key for each game type. Of the opponent entries, only index 1, Easy, is left unlocked
		// here.
		settings.firstRow[0] = new SelectorColumn("ai" + gameType, 5, 0.7f, 0.0f, 0.0f, 1.0f, 0, false, false, Strings.translate("Opponent"), 0, 0.4f, 1);
		settings.firstRow[0].labels[0] = Strings.translate("Human");
		settings.firstRow[0].locked[0] = true;
		settings.firstRow[0].labels[1] = Strings.translate("Easy");
		settings.firstRow[0].labels[2] = Strings.translate("Medium");
		settings.firstRow[0].locked[2] = true;
		settings.firstRow[0].labels[3] = Strings.translate("Hard");
		settings.firstRow[0].locked[3] = true;
		settings.firstRow[0].labels[4] = Strings.translate("Expert");
		settings.firstRow[0].locked[4] = true;
		
		// An empty options array makes the base-class loops over options do nothing, so the rows
		// are driven through settings instead.
		options = new SelectorColumn[0];
		
		// Both buttons start with a null label, and hide fills them with the player names.
		buttons = new Button[2];
		buttons[0] = new Button(null, 0.2f, 0.8f, 0.4f, 0.25f, true);
		buttons[1] = new Button(null, 0.8f, 0.8f, 0.4f, 0.25f, true);

		title = "Match";
		
		settings.firstRow[1] = new SelectorColumn("winningScore" + gameType, 10, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Number of frames"), 0, 0.4f, 1);
		// Labels are the odd numbers i*2+1, so they run 1, 3, 5 up to 19 at i = 9. Only index 0
		// stays unlocked.
		for (int i = 0; i < 10; i++) settings.firstRow[1].labels[i] = String.valueOf(i*2 + 1);
		for (int i = 1; i < 10; i++) settings.firstRow[1].locked[i] = true;
		
		settings.firstRow[2] = new SelectorColumn("numberOfReds" + gameType, 3, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Number of reds"), 0, 0.4f, 3);
		settings.firstRow[2].labels[0] = Strings.translate("6");
		settings.firstRow[2].labels[1] = Strings.translate("10");
		settings.firstRow[2].labels[2] = Strings.translate("15");
		
		// The last argument is dpiLevel-7, and that is also the one size index unlocked below.
		// dpiLevel must therefore lie in 7 to 12 or the array access throws. For dpiLevel 9 this
		// is index 2, labelled 9 feet.
		settings.firstRow[3] = new SelectorColumn("tableSize" + gameType, 6, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Table size"), 0, 0.4f, ScreenLayout.dpiLevel-7);
		for (int i = 0; i < 6; i++) settings.firstRow[3].labels[i] = String.valueOf(i+7) + Strings.translate(" feet");
		settings.firstRow[3].locked[0] = true;
		settings.firstRow[3].locked[1] = true;
		settings.firstRow[3].locked[2] = true;
		settings.firstRow[3].locked[3] = true;
		settings.firstRow[3].locked[4] = true;
		settings.firstRow[3].locked[5] = true;
		// Runs after all six locks, so only the size that matches the current dpiLevel ends up
		// unlocked.
		settings.firstRow[3].locked[ScreenLayout.dpiLevel-7] = false;
		
		settings.firstRow[4] = new SelectorColumn("tableColour" + gameType, 7, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Baize colour"), 0, 0.4f, 1);
		settings.firstRow[4].labels[0] = Strings.translate("Blue");
		settings.firstRow[4].labels[1] = Strings.translate("Green");
		settings.firstRow[4].labels[2] = Strings.translate("Yellow");
		settings.firstRow[4].labels[3] = Strings.translate("Orange");
		settings.firstRow[4].labels[4] = Strings.translate("Red");
		settings.firstRow[4].labels[5] = Strings.translate("Purple");
		settings.firstRow[4].labels[6] = Strings.translate("Black");
		// Only Green, index 1, stays unlocked.
		settings.firstRow[4].locked[0] = true;
		settings.firstRow[4].locked[2] = true;
		settings.firstRow[4].locked[3] = true;
		settings.firstRow[4].locked[4] = true;
		settings.firstRow[4].locked[5] = true;
		settings.firstRow[4].locked[6] = true;
		
		settings.firstRow[5] = new SelectorColumn("timer" + gameType, 3, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Timer"), 0, 0.4f, 0);
		settings.firstRow[5].labels[0] = Strings.translate("Off");
		settings.firstRow[5].labels[1] = "15s";
		settings.firstRow[5].labels[2] = "30s";
		
		settings.firstRow[6] = new SelectorColumn("firstBreak" + gameType, 3, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("First break"), 0, 0.4f, 0);
		settings.firstRow[6].labels[0] = Strings.translate("Random");
		// Labels 1 and 2 stay null until hide copies the player names into them.
		settings.firstRow[6].labels[1] = null;	// Will be set to name of player 1
		settings.firstRow[6].locked[1] = true;
		settings.firstRow[6].labels[2] = null;	// Will be set to name of player 2
		settings.firstRow[6].locked[2] = true;
		
		// Of the four entries, only Alternate is left unlocked.
		settings.firstRow[7] = new SelectorColumn("nextBreak" + gameType, 4, 0.7f, 0, 0, 1, 0, false, false, Strings.translate("Subsequent breaks"), 0, 0.4f, 0);
		settings.firstRow[7].labels[0] = Strings.translate("Alternate");
		settings.firstRow[7].labels[1] = Strings.translate("Winner"); settings.firstRow[7].locked[1] = true;
		settings.firstRow[7].labels[2] = Strings.translate("Loser"); settings.firstRow[7].locked[2] = true;
		settings.firstRow[7].labels[3] = Strings.translate("Random"); settings.firstRow[7].locked[3] = true;
		
		// Basic screen properties
		this.parent = parent;
		this.hasBack = true;
	}
	
	@Override
	public void update() {
		// refresh saves the selections first, so the stored values match what is copied into
		// GameLoop below.
		super.update();
		refresh();
		com.talvario.snooker.ScreenManager.beginFadeIn();
		GameLoop.mode = GameLoop.GameMode.MATCH;
		GameLoop.matchSetup = gameType;
		GameLoop.pointsToWin = settings.firstRow[0].selected;
		GameLoop.maxRedBalls = settings.firstRow[1].selected;
		GameLoop.shotTimeLimit = settings.firstRow[3].selected + 7;
		GameLoop.matchFrames = settings.firstRow[4].selected;
		// The timer index times 15 gives 0, 15 or 30, matching the Off, 15s and 30s labels.
		GameLoop.startRemaining = settings.firstRow[5].selected * 15;
		GameLoop.playerCount = settings.firstRow[6].selected;
		GameLoop.startingScore = settings.firstRow[7].selected;
		GameLoop.currentFrameIndex = 0;
		// Reds indices 0, 1 and 2 map to 6, 10 and 15, as in the labels. Any other index leaves
		// maxFrames at its previous value.
		switch (settings.firstRow[2].selected) {
			case 0:
				GameLoop.maxFrames = 6;
				break;
			case 1:
				GameLoop.maxFrames = 10;
				break;
			case 2:
				GameLoop.maxFrames = 15;
				break;
		}
	}
	
	@Override
	public void select(int subScreen) {
		// These three ball values are reset on every call, whatever subScreen is.
		ScreenManager.ballAlpha = 0;
		ScreenManager.ballSprites = BallAssets.ballSprites[0];
		ScreenManager.ballSpritesTarget = BallAssets.ballSprites[0];
		// subScreen 0 blends between two colours while the baize row scrolls. 1 sets only
		// fadeColor and 2 sets only highlightColor, both from the settled selection. A disabled
		// colour shows as white.
		if (subScreen == 0) {
			if (settings.firstRow[4].displayPos == settings.firstRow[4].selected) {
				// OK, now we're gonna update the fade and ball colours taking into account whether they're disabled
				ScreenManager.fadeAlpha = 0;
				if (settings.firstRow[4].disabled[settings.firstRow[4].selected]) ScreenManager.fadeColor = TableGeometry.whiteColor;
				else ScreenManager.fadeColor = TableGeometry.ballColors[settings.firstRow[4].selected];
			} else {
				// With displayPos 2.4 the fractional part gives fadeAlpha 0.4, fadeColor comes
				// from index 2 and highlightColor from index 3. Index displayPos+1 is read only
				// while displayPos sits between two entries.
				ScreenManager.fadeAlpha = settings.firstRow[4].displayPos - (int)settings.firstRow[4].displayPos;
				if (settings.firstRow[4].disabled[(int)settings.firstRow[4].displayPos]) ScreenManager.fadeColor = TableGeometry.whiteColor;
				else ScreenManager.fadeColor = TableGeometry.ballColors[(int)settings.firstRow[4].displayPos];
				if (settings.firstRow[4].disabled[(int)settings.firstRow[4].displayPos + 1]) ScreenManager.highlightColor = TableGeometry.whiteColor;
				else ScreenManager.highlightColor = TableGeometry.ballColors[(int)settings.firstRow[4].displayPos + 1];
			}
		} else if (subScreen == 1) {
			if (settings.firstRow[4].disabled[settings.firstRow[4].selected]) ScreenManager.fadeColor = TableGeometry.whiteColor;
			else ScreenManager.fadeColor = TableGeometry.ballColors[settings.firstRow[4].selected];
		} else {
			if (settings.firstRow[4].disabled[settings.firstRow[4].selected]) ScreenManager.highlightColor = TableGeometry.whiteColor;
			else ScreenManager.highlightColor = TableGeometry.ballColors[settings.firstRow[4].selected];
		}
	}
	
	@Override
	public void render(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, com.badlogic.gdx.graphics.g2d.BitmapFont fontSmall, com.badlogic.gdx.graphics.g2d.BitmapFont fontLarge, float alpha) {
		// The rows are drawn before the base render, which draws the buttons over them and flushes
		// the batch.
		settings.draw(spriteBatch, fontSmall, fontLarge, alpha);
		super.render(spriteBatch, fontSmall, fontLarge, alpha);
		// The edit icon is drawn only while a name still equals its default label. Its x is
		// centerX + width/2 minus 1.5 region widths, and the region part is computed in int first:
		// a region 21 wide gives 21*3/2 = 31.
		if (PlayerNameEntry.playerNames[0].equals("Player 1")) {
			spriteBatch.setColor(0.75f, 0.75f, 0.75f, alpha);
			spriteBatch.draw(Assets.menuEditSprite, buttons[0].centerX - Assets.menuEditSprite.getRegionWidth() * 3 / 2 + buttons[0].width / 2.0f, buttons[0].centerY - Assets.menuEditSprite.getRegionHeight() / 2);
		}
		if (PlayerNameEntry.playerNames[1].equals("Player 2")) {
			spriteBatch.setColor(0.75f, 0.75f, 0.75f, alpha);
			spriteBatch.draw(Assets.menuEditSprite, buttons[1].centerX - Assets.menuEditSprite.getRegionWidth() * 3 / 2 + buttons[1].width / 2.0f, buttons[1].centerY - Assets.menuEditSprite.getRegionHeight() / 2);
		}
	}
	
	@Override
	public void tick() {
		super.tick();
		settings.updateScroll();
	}
	
	@Override
	public void handleInput() {
		// Ends the row drag before the base handler, which does nothing else here because options
		// is empty.
		settings.endDrag();
		super.handleInput();
		// Each button sets currentPlayer to its own index before PlayerNameEntry.show, so the
		// keyboard edits the matching name.
		if (buttons[0].consumeTap()) {
			com.talvario.snooker.ScreenManager.switchSubScreen(ScreenType.KEYBOARD);
			PlayerNameEntry.currentPlayer = 0;
			PlayerNameEntry.show();
			SoundEffects.playMenuForward();
		}
		if (buttons[1].consumeTap()) {
			com.talvario.snooker.ScreenManager.switchSubScreen(ScreenType.KEYBOARD);
			PlayerNameEntry.currentPlayer = 1;
			PlayerNameEntry.show();
			SoundEffects.playMenuForward();
		}
	}
	
	@Override
	public void show() {
		// Disabled flags are set after loading. Opponent entries 2 to 4 follow unlockDifficulty 0
		// to 2.
		settings.loadSelections();
		// Lock and unlock menu items based on unlock table in savegame object
		settings.firstRow[0].disabled[2] = !SaveManager.save.unlockDifficulty[0];
		settings.firstRow[0].disabled[3] = !SaveManager.save.unlockDifficulty[1];
		settings.firstRow[0].disabled[4] = !SaveManager.save.unlockDifficulty[2];
		// One save flag per entry, so unlockTableSize and unlockTableColour each need at least
		// count entries.
		for (int i = 0; i < settings.firstRow[3].count; i++) settings.firstRow[3].disabled[i] = !SaveManager.save.unlockTableSize[i];
		for (int i = 0; i < settings.firstRow[4].count; i++) settings.firstRow[4].disabled[i] = !SaveManager.save.unlockTableColour[i];
		super.show();
	}
	
	@Override
	public void hide() {
		super.hide();
		// After the rows snap, the current player names go onto both buttons and into first-break
		// labels 1 and 2, replacing the nulls set in the constructor.
		settings.snapRows();
		buttons[0].label = PlayerNameEntry.playerNames[0];
		buttons[1].label = PlayerNameEntry.playerNames[1];
		settings.firstRow[6].labels[1] = PlayerNameEntry.playerNames[0];
		settings.firstRow[6].labels[2] = PlayerNameEntry.playerNames[1];
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Base refresh saves nothing here because options is empty; the rows are saved through
		// settings.
		settings.saveSelections();
	}
	
	@Override
	public void reset() {
		// Unlike the base reset, this checks touch on settings instead of options, then checks
		// both button hits.
		settings.checkTouch();
		for (int i = 0; i < 2; i++) buttons[i].checkHit();
	}
	
	@Override
	public void pause() {
		super.pause();
		// Base pause rechecks the button hits, and the rows' drag state is updated afterwards.
		settings.updateDrag();
	}
	
	@Override
	public void resume() {
		super.resume();
		// Base resume lays out the buttons, and settings is laid out afterwards.
		settings.layout();
	}
	
}
