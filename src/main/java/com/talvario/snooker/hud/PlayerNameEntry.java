package com.talvario.snooker.hud;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.snooker.Assets;
import com.talvario.snooker.Prefs;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.Strings;
import com.talvario.ui.Button;

// On-screen keyboard for entering player names
public class PlayerNameEntry {

	// Text box and keys
	public static Button textBox;
	/**
	 * activeKeys always refers to lowerKeys or upperKeys, never a copy. The == checks in
	 * addCharacter and handleInput depend on that.
	 */
	public static Button[] activeKeys, lowerKeys, upperKeys;
	
	// Player names currently being entered
	public static String[] playerNames;
	/**
	 * Index into playerNames, which has two slots, so only 0 or 1 is valid.
	 */
	public static int currentPlayer;
	
	// Text box cursor blink timer
	public static float blinkTimer;
	
	///////////////////////////////////////////////////////////////////////////
	
	// Initialise player name entry buttons
	public static void init() {
		// Create player name array
		playerNames = new String[2];
		
		// Create text box
		textBox = new Button("", 0.5f, 0.8f, 0.5f, 0.25f, true);
		
		// Create buttons for lower-case keyboard
		lowerKeys = new Button[28];
		// Positions are screen fractions. The top row steps 0.1 from 0.05 to 0.95, the middle row
		// is shifted by 0.05, and the rows sit at y 0.51, 0.31 and 0.11.
		lowerKeys[0] = new Button("q", 0.05f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[1] = new Button("w", 0.15f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[2] = new Button("e", 0.25f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[3] = new Button("r", 0.35f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[4] = new Button("t", 0.45f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[5] = new Button("y", 0.55f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[6] = new Button("u", 0.65f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[7] = new Button("i", 0.75f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[8] = new Button("o", 0.85f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[9] = new Button("p", 0.95f, 0.51f, 0.09f, 0.18f, true);
		lowerKeys[10] = new Button("a", 0.1f, 0.31f, 0.09f, 0.18f, true);
		lowerKeys[11] = new Button("s", 0.2f, 0.31f, 0.09f, 0.18f, true);
		lowerKeys[12] = new Button("d", 0.3f, 0.31f, 0.09f, 0.18f, true);
		lowerKeys[13] = new Button("f", 0.4f, 0.31f, 0.09f, 0.18f, true);
		lowerKeys[14] = new Button("g", 0.5f, 0.31f, 0.09f, 0.18f, true);
		lowerKeys[15] = new Button("h", 0.6f, 0.31f, 0.09f, 0.18f, true);
		lowerKeys[16] = new Button("j", 0.7f, 0.31f, 0.09f, 0.18f, true);
		lowerKeys[17] = new Button("k", 0.8f, 0.31f, 0.09f, 0.18f, true);
		lowerKeys[18] = new Button("l", 0.9f, 0.31f, 0.09f, 0.18f, true);
		// handleInput and layout treat index 19 as the switch key and 27 as backspace, so letters
		// must never be placed at these indices.
		lowerKeys[19] = new Button(null, 0.076f, 0.11f, 0.14f, 0.18f, true); // Keyboard switch key
		lowerKeys[20] = new Button("z", 0.2f, 0.11f, 0.09f, 0.18f, true);
		lowerKeys[21] = new Button("x", 0.3f, 0.11f, 0.09f, 0.18f, true);
		lowerKeys[22] = new Button("c", 0.4f, 0.11f, 0.09f, 0.18f, true);
		lowerKeys[23] = new Button("v", 0.5f, 0.11f, 0.09f, 0.18f, true);
		lowerKeys[24] = new Button("b", 0.6f, 0.11f, 0.09f, 0.18f, true);
		lowerKeys[25] = new Button("n", 0.7f, 0.11f, 0.09f, 0.18f, true);
		lowerKeys[26] = new Button("m", 0.8f, 0.11f, 0.09f, 0.18f, true);
		// Wider key: at 0.924 with width 0.14 it spans about 0.854 to 0.994, matching the switch
		// key mirrored on the left.
		lowerKeys[27] = new Button(null, 0.924f, 0.11f, 0.14f, 0.18f, true); // Backspace key
		
		// Create buttons for upper-case keyboard
		upperKeys = new Button[28];
		// Each upper-case key mirrors the lower-case key at the same index and position, so
		// switching sets never moves a key under the finger.
		upperKeys[0] = new Button("Q", 0.05f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[1] = new Button("W", 0.15f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[2] = new Button("E", 0.25f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[3] = new Button("R", 0.35f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[4] = new Button("T", 0.45f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[5] = new Button("Y", 0.55f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[6] = new Button("U", 0.65f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[7] = new Button("I", 0.75f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[8] = new Button("O", 0.85f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[9] = new Button("P", 0.95f, 0.51f, 0.09f, 0.18f, true);
		upperKeys[10] = new Button("A", 0.1f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[11] = new Button("S", 0.2f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[12] = new Button("D", 0.3f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[13] = new Button("F", 0.4f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[14] = new Button("G", 0.5f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[15] = new Button("H", 0.6f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[16] = new Button("J", 0.7f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[17] = new Button("K", 0.8f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[18] = new Button("L", 0.9f, 0.31f, 0.09f, 0.18f, true);
		upperKeys[19] = new Button(null, 0.076f, 0.11f, 0.14f, 0.18f, true);
		upperKeys[20] = new Button("Z", 0.2f, 0.11f, 0.09f, 0.18f, true);
		upperKeys[21] = new Button("X", 0.3f, 0.11f, 0.09f, 0.18f, true);
		upperKeys[22] = new Button("C", 0.4f, 0.11f, 0.09f, 0.18f, true);
		upperKeys[23] = new Button("V", 0.5f, 0.11f, 0.09f, 0.18f, true);
		upperKeys[24] = new Button("B", 0.6f, 0.11f, 0.09f, 0.18f, true);
		upperKeys[25] = new Button("N", 0.7f, 0.11f, 0.09f, 0.18f, true);
		upperKeys[26] = new Button("M", 0.8f, 0.11f, 0.09f, 0.18f, true);
		upperKeys[27] = new Button(null, 0.924f, 0.11f, 0.14f, 0.18f, true);
	}
	
	///////////////////////////////////////////////////////////////////////////
	
	// Render player name entry buttons
	public static void render(Batch spriteBatch, BitmapFont fontSmall, BitmapFont fontLarge, float transAlpha) {
		// Draw text box
		textBox.draw(spriteBatch, fontSmall, fontLarge, transAlpha);
		
		// Draw text box cursor
		if (blinkTimer % 1.5 < 0.75) {
			// The cursor shows for the first 0.75 s of each 1.5 s cycle. For example, at 2.0 s,
			// 2.0 % 1.5 = 0.5, so it is drawn.
			spriteBatch.setColor(1, 1, 1, transAlpha);
			Assets.spriteBatch.setText(fontLarge, textBox.label);
			// width is read straight after measuring the label. Adding half of it to centerX puts
			// the cursor just past the end of the centred text.
			spriteBatch.draw(Assets.whiteTexture, (int)(textBox.centerX + Assets.spriteBatch.width / 2f + fontLarge.getSpaceXadvance() / 3f), textBox.centerY - fontLarge.getCapHeight() * 2f / 3f, (int)(fontLarge.getCapHeight() / 6f), 4f * fontLarge.getCapHeight() / 3f );
		}
		
		// Draw keys
		for (int i = 0; i < activeKeys.length; i++)
			activeKeys[i].draw(spriteBatch, fontSmall, fontLarge, transAlpha);
		
		spriteBatch.flush();
	}
	
	// Add character to string in text box
	public static void addCharacter(String character) {
		// Only add the character while the text still fits the maximum width
		Assets.spriteBatch.setText(Assets.fontSmall, textBox.label);
		// The width test runs on the text before appending, so the final name can exceed
		// quarterWidth / 2 by the width of one character.
		if (Assets.spriteBatch.width < ScreenLayout.quarterWidth / 2) {
			SoundEffects.playMenuClick();
			textBox.label = textBox.label + character;
			// Upper case lasts for a single letter. show starts in upper case, so the first letter
			// is capitalised and the rest are lower case.
			if (activeKeys == upperKeys)
				activeKeys = lowerKeys;
		} else SoundEffects.playMenuError();
	}
	
	// Called when player name input screen is shown
	public static void show() {
		// Start with upper case
		activeKeys = upperKeys;
		
		// Reset blink timer
		blinkTimer = 0;
		
		// Prefill text box with existing player name to edit
		textBox.label = playerNames[currentPlayer];
	}
	
	// Update state of player name entry buttons
	public static void update() {
		// Update blink timer
		blinkTimer += com.badlogic.gdx.Gdx.graphics.getRawDeltaTime();
		
		// Update keys
		for (int i = 0; i < activeKeys.length; i++)
			activeKeys[i].onTap();
	}
	
	// Reset input for player name entry buttons
	public static void resetKeys() {
		// Only the visible set is polled. The hidden set is left untouched until it is switched
		// in.
		for (int i = 0; i < activeKeys.length; i++)
			activeKeys[i].checkHit();
	}
	
	// Recheck input for player name entry buttons
	public static void releaseKeys() {
		for (int i = 0; i < activeKeys.length; i++)
			activeKeys[i].recheckHit();
	}
	
	// Handle clicks for player name entry buttons
	public static void handleInput() {
		// Letter keys
		for (int i = 0; i < activeKeys.length; i++)
			if (i != 19 && i != 27 && activeKeys[i].consumeTap())
				addCharacter(activeKeys[i].label);

		// Keyboard change key
		if (activeKeys[19].consumeTap()) {
			// Compares array identity, not contents, so it relies on activeKeys aliasing one of
			// the two sets.
			if (activeKeys == lowerKeys) {
				// Switch to upper case
				SoundEffects.playMenuClick();
				activeKeys = upperKeys;
			} else {
				// Switch to lower case
				SoundEffects.playMenuClick();
				activeKeys = lowerKeys;
			}
		}
		
		// Backspace key
		if (activeKeys[27].consumeTap())
			deleteCharacter();
	}
	
	// Delete final character from string in text box
	public static void deleteCharacter() {
		// Backspace currently entered string
		if (textBox.label.length() > 0) {
			SoundEffects.playMenuClick();
			// An empty label plays the foul sound instead of shortening the text.
			textBox.label = textBox.label.substring(0, textBox.label.length() - 1);
		} else
			SoundEffects.playMenuError();
	}
	
	// Save current contents of player name entry box into player name array and back as a preference
	public static void savePlayerNames() {
		// The edited name is stored first. Both keys are then rewritten, so the other player's
		// saved name is refreshed too.
		playerNames[currentPlayer] = textBox.label;
		Prefs.prefs.putString("playername0", playerNames[0]);
		Prefs.prefs.putString("playername1", playerNames[1]);
		Prefs.prefs.flush();
	}
	
	// Load previously saved player names from preferences
	public static void loadPlayerNames() {
		 // These keys must match those used in savePlayerNames. The translated defaults are passed
		 // in when no saved name is present.
		 playerNames[0] = Prefs.prefs.getString("playername0", Strings.translate("Player 1"));
		 playerNames[1] = Prefs.prefs.getString("playername1", Strings.translate("Player 2"));
	}
	
	///////////////////////////////////////////////////////////////////////////
	
	// Trigger layout of keys in player name entry menu
	public static void layout() {
		// Layout key and text boxes
		textBox.layout();
		// Both sets are laid out, so switching keyboards needs no relayout.
		for (int i = 0; i < lowerKeys.length; i++)
			lowerKeys[i].layout();
		for (int i = 0; i < upperKeys.length; i++)
			upperKeys[i].layout();

		// Get icons for backspace and keyboard change keys
		lowerKeys[19].icon = Assets.menuLowercaseSprite;
		// The switch key shows a different icon in each set, while backspace shares one icon.
		upperKeys[19].icon = Assets.menuUppercaseSprite;
		lowerKeys[27].icon = Assets.menuBackspaceSprite;
		upperKeys[27].icon = Assets.menuBackspaceSprite;
	}
}
