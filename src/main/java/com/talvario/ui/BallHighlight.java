/*
 * Draws a ball icon centred on a point, tinted with color at the caller's alpha. The perspective
 * flag picks the menu sprite set when true and the shot sprite set otherwise. In alternating mode
 * an inner sprite in color is drawn first and a stripe sprite in altColor on top of it; otherwise
 * a single solid sprite is drawn.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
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
	public void draw(Batch spriteBatch, float x, float y, boolean perspective, float alpha) { 
		if (perspective) {
			if (alternating) {
				spriteBatch.setColor(color.r, color.g, color.b, alpha);
				spriteBatch.draw(Assets.menuBallInnerSprite, (int) (x - Assets.menuBallInnerSprite.getRegionWidth() / 2), (int) (y - Assets.menuBallInnerSprite.getRegionHeight() / 2));
				// The stripe is drawn after the inner sprite so that it sits on top; altColor must
				// be set before alternating is used.
				spriteBatch.setColor(altColor.r, altColor.g, altColor.b, alpha);
				spriteBatch.draw(Assets.menuBallStripeSprite, (int) (x - Assets.menuBallStripeSprite.getRegionWidth() / 2), (int) (y - Assets.menuBallStripeSprite.getRegionHeight() / 2));
			} else {
				spriteBatch.setColor(color.r, color.g, color.b, alpha);
				spriteBatch.draw(Assets.menuBallSolidSprite, (int) (x - Assets.menuBallSolidSprite.getRegionWidth() / 2), (int) (y - Assets.menuBallSolidSprite.getRegionHeight() / 2));
			}					
		} else {
			if (alternating) {
				spriteBatch.setColor(color.r, color.g, color.b, alpha);
				spriteBatch.draw(Assets.shotBallInnerSprite, (int) (x - Assets.shotBallInnerSprite.getRegionWidth() / 2), (int) (y - Assets.shotBallInnerSprite.getRegionHeight() / 2));
				spriteBatch.setColor(altColor.r, altColor.g, altColor.b, alpha);
				spriteBatch.draw(Assets.shotBallStripeSprite, (int) (x - Assets.shotBallStripeSprite.getRegionWidth() / 2), (int) (y - Assets.shotBallStripeSprite.getRegionHeight() / 2));
			} else {
				spriteBatch.setColor(color.r, color.g, color.b, alpha);
				spriteBatch.draw(Assets.shotBallSolidSprite, (int) (x - Assets.shotBallSolidSprite.getRegionWidth() / 2), (int) (y - Assets.shotBallSolidSprite.getRegionHeight() / 2));
			}		
		}
	}
}
