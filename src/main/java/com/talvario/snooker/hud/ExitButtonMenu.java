package com.talvario.snooker.hud;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.GameTransitions;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.ui.Button;

// Minimal menu with just an exit button (either concede match or exit)
public class ExitButtonMenu {
	
	// Exit match button
	public static Button exitButton;
	
	///////////////////////////////////////////////////////////////////////////
	
	// Initialise exit button menu
	public static void init() {
		// Starting label only; dispose later sets it to "Exit" or "Concede and Exit" depending on
		// the game mode.
		exitButton = new Button("Concede and exit", 0.5f, 0.5f, 0.32f, 0.12f, false);
	}
	
	///////////////////////////////////////////////////////////////////////////
	
	// Render exit button menu
	public static void render(Batch spriteBatch, BitmapFont fontSmall, BitmapFont fontLarge, float transAlpha) {
		exitButton.draw(spriteBatch, fontSmall, fontLarge, transAlpha);
	}
	
	// Reset input for exit button menu
	public static void reset() {
		exitButton.checkHit();
	}
	
	// Update input for exit button menu
	public static void update() {
		exitButton.recheckHit();
	}
	
	// Handle clicks for exit button (exit or concede match and exit)
	public static void onClick() {
		// Button tapped
		if (exitButton.consumeTap()) {
			// Nothing to concede in tutorial mode or before the first shot of a match
			if (GameLoop.mode == GameLoop.GameMode.TUTORIAL || (GameLoop.mode == GameLoop.GameMode.MATCH && MatchManager.shotIndex == 0 & !ShotEvents.shotStarted)) {
			}
			// Concede the match in progress
			else if (ScreenManager.debugMode) ScreenManager.inputHandler.login();
			// Exit screen
			ScreenManager.beginExit();
			GameTransitions.resetTransition();
			SoundEffects.playMenuBack();
		}
	}
	
	// Set button label (Exit or Concede and Exit, depending on mode)
	public static void dispose() {
		// This is the same test onClick uses to skip conceding. Keep the two in step so the label
		// matches what a tap does.
		if (GameLoop.mode == GameLoop.GameMode.TUTORIAL || (GameLoop.mode == GameLoop.GameMode.MATCH && MatchManager.shotIndex == 0 & !ShotEvents.shotStarted)) {
			// Tutorial mode, or a match where no shot has been played or started yet, has nothing
			// to concede.
			exitButton.label = "Exit";
		} else
			exitButton.label = "Concede and Exit";
	}
	
	///////////////////////////////////////////////////////////////////////////

	// Called when menu screen is shown
	public static void show() {
		exitButton.onTap();
	}
	
	// Lay out the exit button
	public static void hide() {
		exitButton.layout();
	}
}
