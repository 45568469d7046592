/*
 * Draws a tick tinted with its colour, alpha multiplied by the given fade, centred on x,y by the
 * solid-ball region's size; isGold is ignored.
 */
package com.talvario.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvario.snooker.Assets;

public class TickIcon extends Icon {
	private Color color;

	public TickIcon(Color col) {
		color = col;
	}
	
	@Override
	public void render(SpriteBatch spriteBatch, float x, float y, boolean isGold,float alpha) {
		spriteBatch.setColor(color.r, color.g, color.b, color.a*alpha);
		spriteBatch.draw(Assets.textureShotBarTick, (int) (x - Assets.textureShotBarBallSolid.getRegionWidth() / 2),
				(int) (y - Assets.textureShotBarBallSolid.getRegionHeight() / 2));
	}

}
