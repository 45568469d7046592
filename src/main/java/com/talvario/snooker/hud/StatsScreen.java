/*
 * Builds and runs a three-tab menu page: a tab selector plus three scrolling list panels held in
 * pages. The third slot is swapped during update among rulesPages[0], unlocksPage and
 * statisticsPage, depending on the current menu screen. initPages must run first to create every
 * panel, and reload lays them out. update picks the third page, the starting tab and the scroll
 * position, and start advances the tab and page state. render draws the tabs over one page or a
 * cross-fade of two. The three event methods forward press, drag and release to the tabs and then
 * to the selected page.
 */
package com.talvario.snooker.hud;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.snooker.Achievements;
import com.talvario.snooker.Assets;
import com.talvario.snooker.StatsTracker;
import com.talvario.snooker.Strings;
import com.talvario.snooker.menu.ScreenManager;
import com.talvario.ui.ScrollingListPanel;
import com.talvario.ui.SelectorColumn;

/** Statistics, unlocks and rules pages of the menu, chosen with a row of tabs */
public class StatsScreen
{
	/**
	 * Its selected index doubles as the index into pages; displayPos becomes fractional while the
	 * tabs move between entries.
	 */
	public static SelectorColumn tabs;
	/**
	 * Slots 0 and 1 are fixed at init; slot 2 is reassigned by update.
	 */
	public static ScrollingListPanel[] pages;
	/**
	 * Only reachable for display through pages[2].
	 */
	public static ScrollingListPanel statisticsPage;
	public static ScrollingListPanel unlocksPage;
	public static ScrollingListPanel challengePage;
	/**
	 * One page, and update only ever uses rulesPages[0].
	 */
	public static ScrollingListPanel[] rulesPages;
	
	
	// Initialisation of all buttons and graphical elements:
	public static void initPages()
	{
		// Three entries, one per tab label and image set below.
		tabs = new SelectorColumn( "statstype", 3, 0.5f, 0.8f, 0, 1, 0.4f, true, -0.4f, 0 );
		tabs.labels[0] = Strings.translate("Statistics");
		tabs.labels[1] = Strings.translate("Unlocks");
		tabs.labels[2] = Strings.translate("Rules");
		
		// The first constructor argument matches the count of lines filled in just after (2, 2, 4
		// and 24 for these panels).
		statisticsPage = new ScrollingListPanel( 2, 0, 1, 0.6f, 0.025f, 0.05f );
		statisticsPage.lines[0] = "\nTotal Snooker";
		statisticsPage.lines[1] = "\nThe rules for each game mode are displayed here.";

		unlocksPage = new ScrollingListPanel( 2, 0, 1, 0.6f, 0.025f, 0.05f );
		unlocksPage.lines[0] = "\nTutorial";
		unlocksPage.lines[1] = "\nComplete the objective shown at the top of the screen, " +
				"once three ticks are awarded press the button at the bottom to move onto the next tutorial.";
		
		challengePage = new ScrollingListPanel( 4, 0, 1, 0.6f, 0.025f, 0.05f );
		challengePage.lines[0] = "\nChallenge";
		challengePage.lines[1] = "\nPot all of the object balls on the table to complete the challenge. " +
				"If the cue ball is potted then the challenge is failed. If not all of the object balls " +
				"are potted within the alloted number of shots then the challenge is failed.";
		challengePage.lines[2] = "\nTo earn a crown the level must be passed with shots remaining.";
		challengePage.lines[3] = "\nTo collect a star a ball of the matching colour must pass over it.";
		

		// Heading lines start with two newlines for extra space above them; body paragraphs start
		// with one.
		rulesPages = new ScrollingListPanel[1];

		rulesPages[0] = new ScrollingListPanel( 24, 0, 1, 0.6f, 0.025f, 0.05f );
		
		rulesPages[0].lines[0] = "\nSnooker Rules";
		rulesPages[0].lines[1] = "\nSnooker is played with fifteen red balls worth one point each, and six balls of different colours - " +
								"yellow (2 points), green (3), brown (4), blue (5), pink (6) and black (7). A player wins a frame by " +
								"scoring more points than the opponent, using the cue ball to pot the red and coloured balls.";
		rulesPages[0].lines[2] = "\n\nPlay";
		rulesPages[0].lines[3] = "\nPlayers take turns in visiting the table. A break is the number of points scored by a player in one " +
								"single visit to the table. A player's turn and break end when they fail to pot a ball, when they do " +
								"something against the rules of the game, which is called a foul, or when the frame has ended.";
		rulesPages[0].lines[4] = "\n\nBalls on";
		rulesPages[0].lines[5] = "\nThe ball or balls that can be hit first by the cue ball are called the ball(s) 'on' for that stroke. " +
								"The ball(s) 'on' differ from shot to shot: a red ball, if potted, must be followed by a colour, and so " +
								"on until the break ends; if a red is not potted, any red remains the ball 'on'. Only a ball or balls " +
								"'on' may be potted legally by a player. If a ball not 'on' is potted, this is a foul.";
		rulesPages[0].lines[6] = "\n\nPhases of play";
		rulesPages[0].lines[7] = "\nThe game of snooker generally consists of two phases. The first phase is the situation in which there " +
								"are still red balls on the table. In the first phase, at the beginning of a player's turn, the balls " +
								"'on' are all remaining red balls. The player must therefore attempt to first hit and pot one or more " +
								"red balls. For every red ball potted the player will receive 1 point. When a red has been potted, " +
								"it will stay off the table and the player can continue their break. If no red has been potted or a " +
								"foul has been made, the other player will come into play.";
		rulesPages[0].lines[8] = "\nIn case one or more red balls have been potted, the player can continue their break. This time one of " +
								"the six colours is the ball 'on'. One of these must be nominated to be the ball 'on' for this shot. " +
								"When the nominated colour is potted, the player will be awarded the correct number of points. The " +
								"colour is then replaced on its original spot. If that spot is covered by another ball, the ball is " +
								"placed on the highest available spot. If there is no available spot, it is placed as close to its " +
								"own spot as possible in a direct line between that spot and the top cushion, without touching another ball.";
		rulesPages[0].lines[9] = "\nThe alternation between red balls and colours ends when all the reds have been potted and a colour is " +
								"potted after the last red, or a failed attempt to do so is made. All six colours have then to be " +
								"potted in ascending order of their points value. Each becomes the ball 'on' in that order. During " +
								"this phase, when potted, the colours are not replaced on the table, unless a foul is made when " +
								"potting the colour, in which case the colour is respotted.";
		rulesPages[0].lines[10] = "\n\nFouls";
		rulesPages[0].lines[11] =	"\nA foul is a shot by the striker which is against the rules of the game. When a foul is made during " +
								"a shot, the player's turn is ended and they will receive no points for the foul shot. The other " +
								"player will receive penalty points. If a player commits a foul, and their opponent considers " +
								"that the position left is unattractive, they may request that the offender play again from the " +
								"resulting position.";
		rulesPages[0].lines[12] = "\n\nIn off";
		rulesPages[0].lines[13] = "\nIf the cue ball is potted in a shot, it is a foul and the other player receives the maximum of 4 points " +
								"or the value of the ball on and the cue ball in hand in the D.";
		rulesPages[0].lines[14] = "\n\nWrong ball first";
		rulesPages[0].lines[15] = "\nIf the cue ball doesn't first contact a ball 'on', the shot is a foul. The maximum of 4 points, " +
								"the value of the ball on, or the value of the first ball hit are awarded to the other player.";
		rulesPages[0].lines[16] = "\n\nWrong ball potted";
		rulesPages[0].lines[17] = "\nIf a ball that is not 'on' is potted in the shot, it is a foul and the other player receives the " +
								"maximum of 4 points, the value of the ball on, or the value of the ball potted.";
		rulesPages[0].lines[18] = "\n\nSnooker behind free ball";
		rulesPages[0].lines[19] = "\nIf the player takes a shot which ends their turn, but leaves the other player snookered behind a ball nominated as a free ball, " +
								"the shot is a foul. The other player is awarded the maximum of 4 points, or the value of the ball on.";
		rulesPages[0].lines[20] = "\n\nFree ball";
		rulesPages[0].lines[21] = "\nFree ball occurs after a foul shot where the resultant layout of the table leaves the opponent snookered. The opponent can " +
								"choose any other ball on the table as a replacement for the ball in question, and pot this as if it were the intended ball.";
		rulesPages[0].lines[22] = "\n\nThe end of a frame";
		// The trailing blank lines leave space after the last paragraph at the page end.
		rulesPages[0].lines[23] = "\nA frame normally ends ends when, the final black is potted legally and the seven points scored put one player ahead, " +
								"the pink is potted and the lead is it least 8 points, or the trailing player concedes as they are too far behind to have " +
								"a realistic chance of catching the leading player. If a foul is committed on the black, then the player ahead after the " +
								"assessment of a penalty after a foul is the winner. If the score is tied after the final black is potted, the black is " +
								"respotted and the cue ball put \ufffdin hand\ufffd. A random player is selected to take the next shot and play continues.\n\n";


		
		// pages[2] is left empty here and filled by update, so update must run before render,
		// start or the touch methods reach it.
		pages = new ScrollingListPanel[3];
		// One row per stats entry, sized by the stats collection at the moment initPages runs.
		pages[0] = new ScrollingListPanel( StatsTracker.stats.size(), 0, 1, 0.6f, 0.025f, 0.05f, false, false );
		pages[1] = new ScrollingListPanel( 11, 0, 1, 0.6f, 0.025f, 0.05f, false );
		// The page holds the same entries array, so flags on those entries, such as newlyUnlocked,
		// are seen by both.
		pages[1].achievements = Achievements.entries;
	}



	
	/** Lays out the tabs and pages and sets the tab images */
	public static void reload()
	{
		tabs.layout();
		
		tabs.images[0] = Assets.menuStatsSprite;
		tabs.images[1] = Assets.menuUnlocksSprite;
		tabs.images[2] = Assets.menuRulesSprite;

		statisticsPage.layout();
		unlocksPage.layout();
		challengePage.layout();
		
		for ( int i=0; i<rulesPages.length; i++ )
			rulesPages[i].layout();

		// The loop stops before the last slot; the panel pages[2] points to is one of those laid
		// out above.
		for ( int i=0; i<pages.length-1; i++ ) pages[i].layout();
	}
	
	
	
	
	/** Draws the tabs and the selected page, fading between two pages while the tabs move */
	public static void render( Batch batch, BitmapFont labelFont, BitmapFont bodyFont, float alpha )
	{
		tabs.draw( batch, labelFont, bodyFont, alpha, false );
		
		// Example of the cross-fade: displayPos 1.25 draws page 1 at 0.75·alpha and page 2 at
		// 0.25·alpha. The weights always sum to alpha.
		if (tabs.displayPos % 1 == 0)
			pages[ Math.round(tabs.position) ].draw( batch, labelFont, bodyFont, alpha );
		else
		{
			pages[ (int)tabs.displayPos ].draw( batch, labelFont, bodyFont, (((int)tabs.displayPos+1) - tabs.displayPos) * alpha );
			pages[ (int)tabs.displayPos + 1 ].draw( batch, labelFont, bodyFont, (tabs.displayPos - (int)tabs.displayPos) * alpha );
		}
		
		// Flushes so the pages are on screen before any later state change by the caller.
		batch.flush();
	}
	
	
	
	
	/** Updates values of elements within the screen when they are opened */
	public static void update()
	{
		// On the welcome screen or its first sub-screen, slot 2 shows statisticsPage; elsewhere
		// that sub-screen's first option chooses it, and any value other than 0 or 1 leaves the
		// slot unchanged.
		if (ScreenManager.current != ScreenManager.welcomeScreen &&
				ScreenManager.current != ScreenManager.welcomeScreen.subScreens[0])
		{
			switch (ScreenManager.welcomeScreen.subScreens[0].options[0].selected)
			{
				case 0: pages[2] = rulesPages[0];
						break;
				case 1: pages[2] = unlocksPage;
						break;
			}
		}
		else pages[2] = statisticsPage;
		
		// Moves the tab display straight to the selected tab instead of animating toward it.
		tabs.snapToSelected();
		
		// A pending unlock overrides the remembered tab and opens tab 1.
		if (Achievements.newUnlock)
		{
			// A new unlock opens tab 1, the achievements.
			tabs.selected = 1;
			tabs.snapToSelected();
			pages[1].stopScroll();
			
			// Scrolls the unlocks page to the first flagged entry
			for (int i=Achievements.entries.length-1; i>=0; i--)
			{
				// The loop runs downward, so the last assignment is the lowest flagged index. With
				// itemHeight 100, itemGap 10 and i = 3, the offset is 330 - 10 = 320, capped at
				// maxScroll.
				if (Achievements.entries[i].newlyUnlocked)
					pages[1].scrollOffset = Math.min( pages[1].maxScroll, (pages[1].itemHeight + pages[1].itemGap) * i - pages[1].itemGap );
			}
		}
		else
			pages[ tabs.selected ].stopScroll();
	}
	
	
	
	
	/** Updates the tabs and every page */
	public static void start()
	{
		tabs.update();
		
		// All three slots are updated, including whichever panel slot 2 currently refers to.
		for ( int i=0; i<pages.length; i++ )
			pages[i].update();
	}
	
	
	
	
	/** Passes the event on to the tabs and the selected page */
	public static void onPause()
	{
		// The tabs handle the press first, then the page at tabs.selected as it stands after that.
		tabs.checkTouch();
		pages[ tabs.selected ].checkTouch();
	}
	
	
	
	
	/** Passes the event on to the tabs and the selected page */
	public static void onResume()
	{
		// Drag motion goes to the tabs and as a flick to the selected page.
		tabs.updateDrag();
		pages[ tabs.selected ].applyFlick();
	}
	
	
	
	
	/** Passes the event on to the tabs and the selected page */
	public static void onStop()
	{
		// Both the tabs and the selected page end their drags.
		tabs.endDrag();
		pages[ tabs.selected ].endDrag();
	}
}
