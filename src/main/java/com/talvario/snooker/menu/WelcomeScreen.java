/*
 * Shows the first menu: a one-entry selector and a sign-in button whose label and icon follow
 * inputHandler's sign-in state, and update always moves on to the main menu. Constructing it also
 * constructs MainMenuScreen and that menu's sub-screens.
 */
package com.talvario.snooker.menu;

import com.talvario.snooker.Assets;
import com.talvario.snooker.Strings;
import com.talvario.ui.Button;
import com.talvario.ui.SelectorColumn;

public class WelcomeScreen extends MenuScreen
{
	public WelcomeScreen()
	{
		title = Strings.translate("Welcome to");

		options = new SelectorColumn[1];
		options[0] = new SelectorColumn("front", 1, 0.5f, 0.5f, 0, 1, 0, true, false, 0);
		options[0].labels[0] = Strings.translate("Total Snooker");

		buttons = new Button[1];
		// The leading spaces in the label leave room for the icon that render draws at the left
		// end of the button.
		buttons[0] = new Button("       Sign in", 0.5f, 0.175f, 0.25f, 0.12f, false);

		subScreens = new MenuScreen[1];
		subScreens[0] = new MainMenuScreen(this);

		hasSubScreens = true;
	}

	@Override
	public void update()
	{
		super.update();
		refresh();

		ScreenManager.changeScreen(subScreens[0]);
	}

	@Override
	public void render(com.badlogic.gdx.graphics.g2d.Batch batch, com.badlogic.gdx.graphics.g2d.BitmapFont largeFont,
			com.badlogic.gdx.graphics.g2d.BitmapFont font, float alpha)
	{
		super.render(batch, largeFont, font, alpha);

		batch.setColor(1.0f, 1.0f, 1.0f, alpha);
		// The icon is a square of button height, with its left edge at centerX - width/2 and its
		// bottom at centerY - height/2.
		if (com.talvario.snooker.ScreenManager.inputHandler.isSignedIn())
			batch.draw(Assets.googleOutSprite, buttons[0].centerX - buttons[0].height * 0 - buttons[0].width / 2, buttons[0].centerY
					- buttons[0].height / 2, buttons[0].height, buttons[0].height);
		else
			batch.draw(Assets.googleInSprite, buttons[0].centerX - buttons[0].height * 0 - buttons[0].width / 2, buttons[0].centerY
					- buttons[0].height / 2, buttons[0].height, buttons[0].height);
	}
	
	@Override
	public void tick()
	{
		super.tick();
		
		// Refreshed on each tick so the label matches the state that render tests when it picks
		// the icon.
		if (com.talvario.snooker.ScreenManager.inputHandler.isSignedIn())
			buttons[0].label = "       Sign out";
		else
			buttons[0].label = "       Sign in";
	}

	@Override
	public void handleInput()
	{
		super.handleInput();

		if (buttons[0].consumeTap())
			if (com.talvario.snooker.ScreenManager.inputHandler.isSignedIn())
				com.talvario.snooker.ScreenManager.inputHandler.showAchievements();
			else
				com.talvario.snooker.ScreenManager.inputHandler.showLeaderboard();
	}
}
