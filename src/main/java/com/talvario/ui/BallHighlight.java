package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k;
import com.talvario.snooker.Assets;

public class BallHighlight extends Marker { 
	private Color altColor;
	public Color color;
	private boolean alternating;
	
	public BallHighlight(Color color) {
		this.color = color;
		this.alternating = false;
	}
	
	@Override
	public void draw(k spriteBatch, float x, float y, boolean perspective, float alpha) { 
		// perspective picks the menu sprite set, otherwise the shot set; positions are truncated
		// to int.
		if (perspective) {
			if (alternating) {
				// The stripe is drawn after the inner sprite, in altColor, so it lies on top.
				spriteBatch.a(color.r, color.g, color.b, alpha);
				spriteBatch.a(Assets.menuBallInnerSprite, (int) (x - Assets.menuBallInnerSprite.l() / 2), (int) (y - Assets.menuBallInnerSprite.m() / 2));
				spriteBatch.a(altColor.r, altColor.g, altColor.b, alpha);
				spriteBatch.a(Assets.menuBallStripeSprite, (int) (x - Assets.menuBallStripeSprite.l() / 2), (int) (y - Assets.menuBallStripeSprite.m() / 2));
			} else {
				spriteBatch.a(color.r, color.g, color.b, alpha);
				spriteBatch.a(Assets.menuBallSolidSprite, (int) (x - Assets.menuBallSolidSprite.l() / 2), (int) (y - Assets.menuBallSolidSprite.m() / 2));
			}					
		} else {
			if (alternating) {
				spriteBatch.a(color.r, color.g, color.b, alpha);
				spriteBatch.a(Assets.shotBallInnerSprite, (int) (x - Assets.shotBallInnerSprite.l() / 2), (int) (y - Assets.shotBallInnerSprite.m() / 2));
				spriteBatch.a(altColor.r, altColor.g, altColor.b, alpha);
				spriteBatch.a(Assets.shotBallStripeSprite, (int) (x - Assets.shotBallStripeSprite.l() / 2), (int) (y - Assets.shotBallStripeSprite.m() / 2));
			} else {
				spriteBatch.a(color.r, color.g, color.b, alpha);
				spriteBatch.a(Assets.shotBallSolidSprite, (int) (x - Assets.shotBallSolidSprite.l() / 2), (int) (y - Assets.shotBallSolidSprite.m() / 2));
			}		
		}
	}
}
