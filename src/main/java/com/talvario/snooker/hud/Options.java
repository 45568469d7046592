/*
 * Builds and runs a three-section options screen: a section selector and pages of selector columns
 * for controls, graphics and audio. The methods share static state and expect a call order. init
 * runs first. refresh then sets pages[0] to either the one-column controls page or the two-column
 * per-player page, and layout runs after that. update, render and the touch handlers all read the
 * same fields. While the selector scrolls, render crossfades between neighbouring pages. save and
 * load always cover both controls pages, whichever one is showing.
 */
package com.talvario.snooker.hud;

import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.Strings;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.ui.ColumnGroup;
import com.talvario.ui.SelectorColumn;

public class Options {
	
	/**
	 * Input and drawing pick pages differently: input goes by sections.selected, while drawing
	 * goes by position and displayPos.
	 */
	public static SelectorColumn sections;
	public static ColumnGroup controlsPage;
	public static ColumnGroup inGameControlsPage; //two-column version of the controls page, one column per player
	/**
	 * Index 0 holds whichever controls page refresh picked, index 1 holds graphics and index 2
	 * holds audio, in the same order as the sections labels.
	 */
	public static ColumnGroup[] pages;
	
	/**
	 * Holds the UI size selection seen on the previous update, so a change is caught once. It
	 * starts at 0, the Auto index, so the first update relayouts only if a loaded value differs
	 * from 0.
	 */
	public static int lastUiSize;
	
	public static void init() {
		// The length must match the three sections entries, because render and the touch handlers
		// index this array by the selector value.
		pages=new ColumnGroup[3];
		
		controlsPage=new ColumnGroup(4,0f,1f,0.6f,0.025f,0.02f,false);
		// Each column's count must equal the number of labels set below it, here 2 for Off and On.
		controlsPage.firstRow[0]=new SelectorColumn("invertedControls",2,0.7f,0f,0f,1f,0f,false,false,Strings.translate("Invert drag"),0f,0.4f,1);
		controlsPage.firstRow[0].labels[0]=Strings.translate("Off");
		controlsPage.firstRow[0].labels[1]=Strings.translate("On");
		controlsPage.firstRow[1]=new SelectorColumn("tiltForSpin",2,0.7f,0f,0f,1f,0f,false,false,Strings.translate("Tilt for spin"),0f,0.4f,0);
		controlsPage.firstRow[1].labels[0]=Strings.translate("Off");
		controlsPage.firstRow[1].labels[1]=Strings.translate("On");
		controlsPage.firstRow[2]=new SelectorColumn("sensitivity",3,0.7f,0f,0f,1f,0f,false,false,Strings.translate("Drag sensitivity"),0f,0.4f,0);
		controlsPage.firstRow[2].labels[0]=Strings.translate("Low");
		controlsPage.firstRow[2].labels[1]=Strings.translate("Medium");
		controlsPage.firstRow[2].labels[2]=Strings.translate("High");
		controlsPage.firstRow[3]=new SelectorColumn("vibration",2,0.7f,0f,0f,1f,0f,false,false,Strings.translate("Vibration"),0f,0.4f,1);
		controlsPage.firstRow[3].labels[0]=Strings.translate("Off");
		controlsPage.firstRow[3].labels[1]=Strings.translate("On");
		
		// The final true goes with the secondRow entries filled in below; the one-column pages
		// pass false and fill only firstRow.
		inGameControlsPage=new ColumnGroup(4,0f,1f,0.55f,0.025f,0.02f,true);
		// First-row columns take no caption. The matching second-row column carries the shared
		// caption, and keys ending in 0 and 1 keep each player's setting apart.
		inGameControlsPage.firstRow[0]=new SelectorColumn("invertedControls0",2,0.16666667f,0f,0f,0.35f,0f,false,false,1);
		inGameControlsPage.firstRow[0].labels[0]=Strings.translate("Off");
		inGameControlsPage.firstRow[0].labels[1]=Strings.translate("On");
		inGameControlsPage.secondRow[0]=new SelectorColumn("invertedControls1",2,0.8333333f,0f,0.65f,1f,0f,false,false,Strings.translate("Invert drag"),0.35f,0.65f,1);
		inGameControlsPage.secondRow[0].labels[0]=Strings.translate("Off");
		inGameControlsPage.secondRow[0].labels[1]=Strings.translate("On");
		inGameControlsPage.firstRow[1]=new SelectorColumn("tiltForSpin0",2,0.16666667f,0f,0f,0.35f,0f,false,false,0);
		inGameControlsPage.firstRow[1].labels[0]=Strings.translate("Off");
		inGameControlsPage.firstRow[1].labels[1]=Strings.translate("On");
		inGameControlsPage.secondRow[1]=new SelectorColumn("tiltForSpin1",2,0.8333333f,0f,0.65f,1f,0f,false,false,Strings.translate("Tilt for spin"),0.35f,0.65f,0);
		inGameControlsPage.secondRow[1].labels[0]=Strings.translate("Off");
		inGameControlsPage.secondRow[1].labels[1]=Strings.translate("On");
		inGameControlsPage.firstRow[2]=new SelectorColumn("sensitivity0",3,0.16666667f,0f,0f,0.35f,0f,false,false,0);
		inGameControlsPage.firstRow[2].labels[0]=Strings.translate("Low");
		inGameControlsPage.firstRow[2].labels[1]=Strings.translate("Medium");
		inGameControlsPage.firstRow[2].labels[2]=Strings.translate("High");
		inGameControlsPage.secondRow[2]=new SelectorColumn("sensitivity1",3,0.8333333f,0f,0.65f,1f,0f,false,false,Strings.translate("Drag sensitivity"),0.35f,0.65f,0);
		inGameControlsPage.secondRow[2].labels[0]=Strings.translate("Low");
		inGameControlsPage.secondRow[2].labels[1]=Strings.translate("Medium");
		inGameControlsPage.secondRow[2].labels[2]=Strings.translate("High");
		inGameControlsPage.firstRow[3]=new SelectorColumn("vibration0",2,0.16666667f,0f,0f,0.35f,0f,false,false,1);
		inGameControlsPage.firstRow[3].labels[0]=Strings.translate("Off");
		inGameControlsPage.firstRow[3].labels[1]=Strings.translate("On");
		inGameControlsPage.secondRow[3]=new SelectorColumn("vibration1",2,0.8333333f,0f,0.65f,1f,0f,false,false,Strings.translate("Vibration"),0.35f,0.65f,1);
		inGameControlsPage.secondRow[3].labels[0]=Strings.translate("Off");
		inGameControlsPage.secondRow[3].labels[1]=Strings.translate("On");
		
		pages[1]=new ColumnGroup(4,0f,1f,0.6f,0.025f,0.02f,false);
		pages[1].firstRow[0]=new SelectorColumn("guides",4,0.7f,0f,0f,1f,0f,false,false,Strings.translate("Ball guides"),0f,0.4f,3);
		pages[1].firstRow[0].labels[0]=Strings.translate("Off");
		pages[1].firstRow[0].labels[1]=Strings.translate("Partial");
		pages[1].firstRow[0].labels[2]=Strings.translate("Full");
		pages[1].firstRow[0].labels[3]=Strings.translate("Fair");
		pages[1].firstRow[1]=new SelectorColumn("uisize",6,0.7f,0f,0f,1f,0f,false,false,Strings.translate("UI size"),0f,0.4f,0);
		pages[1].firstRow[1].labels[0]=Strings.translate("Auto");
		pages[1].firstRow[1].labels[1]=Strings.translate("Tiny");
		pages[1].firstRow[1].labels[2]=Strings.translate("Small");
		pages[1].firstRow[1].labels[3]=Strings.translate("Medium");
		pages[1].firstRow[1].labels[4]=Strings.translate("Large");
		pages[1].firstRow[1].labels[5]=Strings.translate("Huge");
		pages[1].firstRow[2]=new SelectorColumn("framerate",2,0.7f,0f,0f,1f,0f,false,false,Strings.translate("Limit framerate"),0f,0.4f,1);
		pages[1].firstRow[2].labels[0]=Strings.translate("30 Hz");
		pages[1].firstRow[2].labels[1]=Strings.translate("60 Hz");
		pages[1].firstRow[3]=new SelectorColumn("samples",4,0.7f,0f,0f,1f,0f,false,false,Strings.translate("AA samples\n(restart required)"),0f,0.4f,0);
		pages[1].firstRow[3].labels[0]=Strings.translate("Off");
		pages[1].firstRow[3].labels[1]=Strings.translate("1x");
		pages[1].firstRow[3].labels[2]=Strings.translate("2x");
		pages[1].firstRow[3].labels[3]=Strings.translate("4x");
		
		pages[2]=new ColumnGroup(3,0f,1f,0.6f,0.025f,0.02f,false);
		// Each volume column has 12 steps, and its labels come from the loop below instead of
		// translated text.
		pages[2].firstRow[0]=new SelectorColumn("soundfx",12,0.7f,0f,0f,1f,0f,false,true,Strings.translate("SFX volume"),0f,0.4f,8);
		pages[2].firstRow[1]=new SelectorColumn("crowd",12,0.7f,0f,0f,1f,0f,false,true,Strings.translate("Crowd volume"),0f,0.4f,8);
		pages[2].firstRow[2]=new SelectorColumn("music",12,0.7f,0f,0f,1f,0f,false,true,Strings.translate("Music volume"),0f,0.4f,8);
		// Each column's labels become the digits "0" to "11". The loop reads each column's own
		// count, so changing a count keeps its labels in step.
		for (int i=0;i<3;i++) for (int j=0;j<pages[2].firstRow[i].count;j++) pages[2].firstRow[i].labels[j]=""+j;
		
		// Its three labels and the images set in layout follow the order of pages.
		sections=new SelectorColumn("optionstype",3,0.5f,0.8f,0f,1f,0.4f,true,-0.4f,0);
		sections.labels[0]=Strings.translate("Controls");
		sections.labels[1]=Strings.translate("Graphics");
		sections.labels[2]=Strings.translate("Audio");
	}
	
	public static void render(com.badlogic.gdx.graphics.g2d.Batch batch, com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.g2d.BitmapFont fontLarge, float alpha) {
		sections.draw(batch,font,fontLarge,alpha,false);
		// A whole displayPos means the selector has settled, so one page is drawn, chosen by
		// rounding position.
		if (sections.displayPos%1f==0f) {
			pages[Math.round(sections.position)].draw(batch,font,fontLarge,alpha);
			if (pages[Math.round(sections.position)]==inGameControlsPage) {
				font.setColor(0.9f,0.9f,0.9f,alpha);
				// Each player's name is centred on the x of that player's first column, at a
				// height of rightMarginPx plus 0.5925 of the game height plus half the cap height.
				font.draw(batch,PlayerNameEntry.playerNames[0],inGameControlsPage.firstRow[0].x,(int)(ScreenLayout.rightMarginPx+0.5925*ScreenLayout.gameHeight+font.getCapHeight()/2f),0f,1,false);
				font.draw(batch,PlayerNameEntry.playerNames[1],inGameControlsPage.secondRow[0].x,(int)(ScreenLayout.rightMarginPx+0.5925*ScreenLayout.gameHeight+font.getCapHeight()/2f),0f,1,false);
			}
		} else {
			// In the crossfade, the page below gets the remaining fraction as its weight. For
			// displayPos 1.25, page 1 draws at 0.75 of alpha and page 2 at 0.25. Indexing page
			// displayPos+1 relies on displayPos staying below 2 while it is fractional.
			pages[(int)sections.displayPos]
					.draw(batch,font,fontLarge,((int)sections.displayPos+1-sections.displayPos)*alpha);
			pages[(int)sections.displayPos+1]
					.draw(batch,font,fontLarge,(sections.displayPos-(int)sections.displayPos)*alpha);
			// The player names go with the lower page and fade with its weight.
			if (pages[(int)sections.displayPos]==inGameControlsPage) {
				font.setColor(0.9f,0.9f,0.9f,((int)sections.displayPos+1-sections.displayPos)*alpha);
				font.draw(batch,PlayerNameEntry.playerNames[0],inGameControlsPage.firstRow[0].x,(int)(ScreenLayout.rightMarginPx+0.5925*ScreenLayout.gameHeight+font.getCapHeight()/2f),0f,1,false);
				font.draw(batch,PlayerNameEntry.playerNames[1],inGameControlsPage.secondRow[0].x,(int)(ScreenLayout.rightMarginPx+0.5925*ScreenLayout.gameHeight+font.getCapHeight()/2f),0f,1,false);
			}
		}
		// Pending sprites are sent to the GPU before returning.
		batch.flush();
	}
	
	public static void refresh() {
		// pages[0] is only ever assigned here, so refresh has to run before render, update or any
		// touch handler reaches index 0. It points at one of the two controls pages and is never a
		// page of its own.
		pages[0]=controlsPage;
		// A match on the game screen with pointsToWin 0 gets the per-player page.
		if (ScreenManager.currentScreen==ScreenManager.MainScreen.GAMESCREEN &&
				GameLoop.mode==GameLoop.GameMode.MATCH && GameLoop.pointsToWin==0) pages[0]=inGameControlsPage;
		// This check runs after the one above, so it can also pick the per-player page when the
		// match menu's first setting is at index 0.
		if (com.talvario.snooker.menu.ScreenManager.current instanceof com.talvario.snooker.menu.MatchMenu &&
				((com.talvario.snooker.menu.MatchMenu)com.talvario.snooker.menu.ScreenManager.current).settings.firstRow[0].selected==0) pages[0]=inGameControlsPage;
		// This runs after pages[0] is set, so the loop snaps whichever controls page is now in
		// use.
		sections.snapToSelected();
		for (int i=0;i<pages.length;i++) pages[i].snapRows();
	}
	
	public static void update() {
		sections.update();
		// Any change in UI size triggers a full relayout through ScreenManager on the frame the
		// change is seen.
		if (pages[1].firstRow[1].selected!=lastUiSize) ScreenManager.layoutAll();
		lastUiSize=pages[1].firstRow[1].selected;
		// Every page updates its scroll, including hidden ones, so a page coming back into view is
		// already up to date.
		for (int i=0;i<pages.length;i++) pages[i].updateScroll();
	}
	
	public static void touchDown() {
		sections.checkTouch();
		// Touches go to the page for sections.selected, while render picks pages by position and
		// displayPos.
		pages[sections.selected].checkTouch();
	}
	/**
	 * The drag goes to the same page as touchDown only while sections.selected stays unchanged
	 * between the two calls.
	 */
	public static void touchDragged() {
		sections.updateDrag();
		pages[sections.selected].updateDrag();
	}
	public static void touchUp() {
		sections.endDrag();
		pages[sections.selected].endDrag();
	}
	
	/**
	 * Both controls pages are saved by name, and the loop starts at 1 because pages[0] is one of
	 * them and would otherwise be saved twice.
	 */
	public static void save() {
		sections.saveSelection();
		controlsPage.saveSelections();
		inGameControlsPage.saveSelections();
		for (int i=1;i<pages.length;i++) pages[i].saveSelections();
	}
	/**
	 * Load mirrors save. refresh does not need to have run, since pages[0] is skipped.
	 */
	public static void load() {
		sections.loadSelection();
		controlsPage.loadSelections();
		inGameControlsPage.loadSelections();
		for (int i=1;i<pages.length;i++) pages[i].loadSelections();
	}
	
	/**
	 * Both controls pages are laid out whichever one is shown, so a later refresh can switch
	 * between them without another layout call.
	 */
	public static void layout() {
		sections.layout();
		// Section images are set again on every layout call, in the same order as the section
		// labels.
		sections.images[0]=Assets.menuControlsSprite;
		sections.images[1]=Assets.menuGraphicsSprite;
		sections.images[2]=Assets.menuAudioSprite;
		controlsPage.layout();
		inGameControlsPage.layout();
		for (int i=1;i<pages.length;i++) pages[i].layout();
	}
}
