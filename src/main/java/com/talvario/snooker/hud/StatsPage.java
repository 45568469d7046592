/*
 * Builds and drives a two-page stats screen in which a horizontal selector switches between an
 * unlocks page and a rules page, each a ScrollText. initialize creates every page once and must
 * run before any other call. open then picks which rules text fills the second slot, based on the
 * current menu, and scrolls the unlocks page to a newly earned achievement when one is flagged.
 * Input goes first to the selector and then to the page it has selected, while update advances
 * both pages. render draws the selector, one or two cross-faded pages, and a titled black strip
 * along the top edge.
 */
package com.talvario.snooker.HUD;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvario.UI.ScrollList;
import com.talvario.UI.ScrollText;
import com.talvario.snooker.Achievements;
import com.talvario.snooker.Assets;
import com.talvario.snooker.Display;
import com.talvario.snooker.menu.Menu;

public class StatsPage{	
	/**
	 * Indexed by the selector's position: slot 0 is the unlocks page and slot 1 is whichever rules
	 * text open last chose, so slot 1 stays null until open has run once.
	 */
	public static ScrollText[] scrollTexts;
	/**
	 * Its selected index and its position are used directly as indexes into scrollTexts, so it
	 * must keep exactly as many entries as that array has slots.
	 */
	public static ScrollList mainScrollList;
	public static ScrollText mainRules, tutorialRules, challengeRules;
	/**
	 * Holds a single rules text, which open reaches as matchRules[0].
	 */
	public static ScrollText[] matchRules;
	
	public static void initialize(){		
		// Two entries, named just below and given textures in resize, in the same order as the
		// pages in scrollTexts.
		mainScrollList=new ScrollList("statstype",2,0.5f,0.8f,0,1,0.4f,true,-0.4f,0);
		mainScrollList.names[0]="Unlocks";
		mainScrollList.names[1]="Rules";
		
		// The first argument matches how many text entries are filled in below for each page: 2, 4
		// and 24.
		mainRules=new ScrollText(2,0,1,0.6f,1/40f,0.05f);
		// Every entry begins with a line break so each one starts on its own line, and headings
		// further down begin with two for an extra blank line.
		mainRules.text[0]="\nTotal Snooker";
		mainRules.text[1]="\nThe rules for each game mode are displayed here.";
		tutorialRules=new ScrollText(2,0,1,0.6f,1/40f,0.05f);
		tutorialRules.text[0]="\nTutorial";
		tutorialRules.text[1]="\nComplete the objective shown at the top of the screen, once three ticks are awarded press the button at the bottom to move onto the next tutorial.";
		challengeRules=new ScrollText(4,0,1,0.6f,1/40f,0.05f);
		challengeRules.text[0]="\nChallenge";
		challengeRules.text[1]="\nPot all of the object balls on the table to complete the challenge. If the cue ball is potted then the challenge is failed. If not all of the object balls are potted within the alloted number of shots then the challenge is failed.";
		challengeRules.text[2]="\nTo earn a crown the level must be passed with shots remaining.";
		challengeRules.text[3]="\nTo collect a star a ball of the matching colour must pass over it.";
		
		matchRules=new ScrollText[1];
		// After the opening pair, entries alternate between a heading and its paragraph.
		matchRules[0]=new ScrollText(24,0,1,0.6f,1/40f,0.05f);
		matchRules[0].text[0]="\nSnooker Rules";
		matchRules[0].text[1]="\nSnooker is played with fifteen red balls worth one point each, and six balls of different colours - yellow (2 points), green (3), brown (4), blue (5), pink (6) and black (7). A player wins a frame by scoring more points than the opponent, using the cue ball to pot the red and coloured balls.";
		matchRules[0].text[2]="\n\nPlay";
		matchRules[0].text[3]="\nPlayers take turns in visiting the table. A break is the number of points scored by a player in one single visit to the table. A player’s turn and break end when they fail to pot a ball, when they do something against the rules of the game, which is called a foul, or when the frame has ended.";
		matchRules[0].text[4]="\n\nBalls on";
		matchRules[0].text[5]="\nThe ball or balls that can be hit first by the cue ball are called the ball(s) “on” for that stroke. The ball(s) “on” differ from shot to shot: a red ball, if potted, must be followed by a colour, and so on until the break ends; if a red is not potted, any red remains the ball “on”. Only a ball or balls “on” may be potted legally by a player. If a ball not “on” is potted, this is a foul.";
		matchRules[0].text[6]="\n\nPhases of play";
		matchRules[0].text[7]="\nThe game of snooker generally consists of two phases. The first phase is the situation in which there are still red balls on the table. In the first phase, at the beginning of a player’s turn, the balls “on” are all remaining red balls. The player must therefore attempt to first hit and pot one or more red balls. For every red ball potted the player will receive 1 point. When a red has been potted, it will stay off the table and the player can continue their break. If no red has been potted or a foul has been made, the other player will come into play.";
		matchRules[0].text[8]="\nIn case one or more red balls have been potted, the player can continue their break. This time one of the six colours is the ball “on”. One of these must be nominated to be the ball “on” for this shot. When the nominated colour is potted, the player will be awarded the correct number of points. The colour is then replaced on its original spot. If that spot is covered by another ball, the ball is placed on the highest available spot. If there is no available spot, it is placed as close to its own spot as possible in a direct line between that spot and the top cushion, without touching another ball.";
		matchRules[0].text[9]="\nThe alternation between red balls and colours ends when all the reds have been potted and a colour is potted after the last red, or a failed attempt to do so is made. All six colours have then to be potted in ascending order of their points value. Each becomes the ball “on” in that order. During this phase, when potted, the colours are not replaced on the table, unless a foul is made when potting the colour, in which case the colour is respotted.";
		matchRules[0].text[10]="\n\nFouls";
		matchRules[0].text[11]="\nA foul is a shot by the striker which is against the rules of the game. When a foul is made during a shot, the player’s turn is ended and they will receive no points for the foul shot. The other player will receive penalty points. If a player commits a foul, and their opponent considers that the position left is unnattractive, they may request that the offender play again from the resulting position.";
		matchRules[0].text[12]="\n\nIn off";
		matchRules[0].text[13]="\nIf the cue ball is potted in a shot, it is a foul and the other player receives the maximum of 4 points or the value of the ball on and the cue ball in hand in the D.";
		matchRules[0].text[14]="\n\nWrong ball first";
		matchRules[0].text[15]="\nIf the cue ball doesn’t first contact a ball “on”, the shot is a foul. The maximum of 4 points, the value of the ball on, or the value of the first ball hit are awarded to the other player.";
		matchRules[0].text[16]="\n\nWrong ball potted";
		matchRules[0].text[17]="\nIf a ball that is not “on” is potted in the shot, it is a foul and the other player receives the maximum of 4 points, the value of the ball on, or the value of the ball potted.";
		matchRules[0].text[18]="\n\nSnooker behind free ball";
		matchRules[0].text[19]="\nIf the player takes a shot which ends their turn, but leaves the other player snookered behind a ball nominated as a free ball, the shot is a foul. The other player is awarded the maximum of 4 points, or the value of the ball on.";
		matchRules[0].text[20]="\n\nFree ball";
		matchRules[0].text[21]="\nFree ball occurs after a foul shot where the resultant layout of the table leaves the opponent snookered. The opponent can choose any other ball on the table as a replacement for the ball in question, and pot this as if it were the intended ball.";
		matchRules[0].text[22]="\n\nThe end of a frame";
		matchRules[0].text[23]="\nA frame normally ends ends when, the final black is potted legally and the seven points scored put one player ahead, the pink is potted and the lead is it least 8 points, or the trailing player concedes as they are too far behind to have a realistic chance of catching the leading player. If a foul is committed on the black, then the player ahead after the assessment of a penalty after a foul is the winner. If the score is tied after the final black is potted, the black is respotted and the cue ball put “in hand”. A random player is selected to take the next shot and play continues.\n\n";
		
		// Instantiate 2 scroll texts: achievements page and rules page
		scrollTexts = new ScrollText[2];
		// Fill the first component of the array with the achievements scroll text
		scrollTexts[0] = new ScrollText(14, 0, 1, 0.6f, 1/40f, 0.05f, false);
		// Set their achievements to the total achievement list so as it loads a button on each line
		scrollTexts[0].achievements = Achievements.achievements;
	}
	
	/**
	 * Must follow initialize, because it dereferences the selector, the pages and the menu's first
	 * child list.
	 */
	public static void open(){
		// The main menu and its first child show the general rules. Elsewhere the selection in
		// that child's first list picks the rules. A value other than 0, 1 or 2 keeps the previous
		// rules page, or null on the first open.
		if(Menu.current==Menu.main || Menu.current==Menu.main.children[0]){
			scrollTexts[1]=mainRules;
		}else{
			switch(Menu.main.children[0].scrollLists[0].selected){
			case 1:
				scrollTexts[1]=tutorialRules;
				break;
			case 0:
				scrollTexts[1]=matchRules[0];
				break;
			case 2:
				scrollTexts[1]=challengeRules;
				break;
			}
		}
		
		// The selector is opened before selected is forced to 0 below, so that assignment comes
		// after it.
		mainScrollList.open();
		
		// If the achievements page should be opened then also open the achievements scroll list
		if(Achievements.justAchieved){
			// A new achievement forces the unlocks page, whatever page was selected before.
			mainScrollList.selected=0;
			scrollTexts[0].open();
			
			// Loop through the achievements and find out which one should be the most exposed
			// By doing the loop backwards instead of forwards the first ticked trophy is displayed first
			for(int i=Achievements.achievements.length-1; i>=0; i--){
				// Each match overwrites the position, and because the loop runs downwards, the
				// lowest-index achievement sets the final value. For example, with a row height of
				// 0.1 and a gap of 0.02, i=3 gives 0.12*3-0.02=0.34, which is then capped at
				// maxPosition.
				if(Achievements.achievements[i].justAchieved){
					// Set the current position of this scroll text to match that of the item that justAchieved
					// Make sure that does not let it go beyond the max position
					scrollTexts[0].currentPosition=Math.min(scrollTexts[0].maxPosition, (scrollTexts[0].achievementHeightReal+scrollTexts[0].achievementGapReal)*i-scrollTexts[0].achievementGapReal);
				}
			}
			
		// Otherwise just open the scroll texts of the currently selected item
		}else{
			// With nothing new achieved, this opens the page at the selector's current index, 0 or
			// 1.
			scrollTexts[mainScrollList.selected].open();
		}
	}
	
	/**
	 * Advances the selector and both pages, including the one not selected, so slot 1 must already
	 * have been filled by open.
	 */
	public static void update(){
		mainScrollList.update();
		for(int i=0; i<scrollTexts.length; i++){
			scrollTexts[i].update();
		}
	}
	
	/**
	 * The selector handles the touch before the page lookup, so if the touch changes the
	 * selection, the newly selected page is the one that receives the event.
	 */
	public static void touch(){
		mainScrollList.touch();
		scrollTexts[mainScrollList.selected].touch();
	}
	
	/**
	 * Follows the same order as touch: the selector first, then the page it now selects.
	 */
	public static void drag(){
		mainScrollList.drag();
		scrollTexts[mainScrollList.selected].drag();
	}
	
	/**
	 * Follows the same order as touch, so a release goes to the page selected after the selector
	 * has handled it.
	 */
	public static void untouch(){
		mainScrollList.untouch();
		scrollTexts[mainScrollList.selected].untouch();
	}
	
	/**
	 * Only the selector's state is saved; neither page's scroll position is written here.
	 */
	public static void save(){
		mainScrollList.save();
	}
	
	/**
	 * Restores only the selector's state, which also decides which page later input and open
	 * reach.
	 */
	public static void load(){
		mainScrollList.load();
	}

	/**
	 * Resizes each page object once: the rules texts directly, then the scrollTexts slots apart
	 * from the last.
	 */
	public static void resize(){		
		mainScrollList.resize();
		// The textures are assigned after the selector's own resize, in the same order as the
		// names: Unlocks, then Rules.
		mainScrollList.textureRegions[0]=Assets.textureMenuUnlocks;
		mainScrollList.textureRegions[1]=Assets.textureMenuRules;

		mainRules.resize();
		tutorialRules.resize();
		challengeRules.resize();
		int i;
		for(i=0; i<matchRules.length; i++){
			matchRules[i].resize();
		}
		// The loop stops before the last slot because that slot holds one of the rules texts
		// already resized above, or null before the first open, so it is neither resized twice nor
		// dereferenced while empty.
		for(i=0; i<scrollTexts.length-1; i++){
			scrollTexts[i].resize();
		}
	}
	
	/**
	 * The fade value scales the alpha of everything drawn here, the selector, the pages, the strip
	 * and its label, so the whole screen can fade as one.
	 */
	public static void render(SpriteBatch spriteBatch,BitmapFont font, BitmapFont fontLarge,float fade){				
		mainScrollList.render(spriteBatch,font,fontLarge,fade,false);
		// When between two pages, cross-fade the two neighbouring scroll texts
		if(mainScrollList.cappedCurrentPosition%1==0){
			// On a whole position, only one page is drawn, at the full fade.
			scrollTexts[Math.round(mainScrollList.currentPosition)].render(spriteBatch,font,fontLarge,fade);
		}else{
			// The two weights add up to fade. For example, a capped position of 0.25 draws page 0
			// at (1-0.25)*fade = 0.75*fade and page 1 at 0.25*fade.
			scrollTexts[(int) mainScrollList.cappedCurrentPosition].render(spriteBatch,font,fontLarge,(((int)mainScrollList.cappedCurrentPosition+1)-mainScrollList.cappedCurrentPosition)*fade);
			scrollTexts[(int) mainScrollList.cappedCurrentPosition+1].render(spriteBatch,font,fontLarge,(mainScrollList.cappedCurrentPosition-(int)mainScrollList.cappedCurrentPosition)*fade);
		}
		
		// Tinting the white texture black, at the fade's alpha, paints a strip that is
		// shotBarHeightPixels tall along the top edge.
		spriteBatch.setColor(0,0,0,fade);
		spriteBatch.draw(Assets.textureWhite,0,Display.screenHeightPixels-Display.shotBarHeightPixels,Display.screenWidthPixels,Display.shotBarHeightPixels);
		
		Assets.shotBarFont.setColor(1,1,1,fade);
		// The label is centred on the screen's horizontal midpoint, and raising the strip's
		// midline by half the cap height centres the capitals vertically in the strip.
		Assets.shotBarFont.drawMultiLine(spriteBatch, "Stats", Display.screenWidthPixels/2, Display.screenHeightPixels-(Display.shotBarHeightPixels/2)+Assets.shotBarFont.getCapHeight()/2, 0,BitmapFont.HAlignment.CENTER);
		
		// Sends everything batched so far before the caller draws anything more.
		spriteBatch.flush();
	}
}
