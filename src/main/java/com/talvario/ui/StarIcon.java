/*
 * Draws a star icon tinted with its colour and faded by the given alpha, as an outline or solid
 * shape chosen at construction; nothing is drawn when isGold is set.
 */
package com.talvario.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvario.snooker.Assets;

public class StarIcon extends Icon {
	private Color color;
	private boolean isOutline;

	public StarIcon(Color col, boolean out) {
		color = col;
		isOutline = out;
	}

	@Override
	public void render(SpriteBatch spriteBatch, float x, float y, boolean isGold,float alpha) {
		if(!isGold){
			if(isOutline){
				spriteBatch.setColor(color.r, color.g, color.b, color.a*alpha);
				// The sprite is centred on x,y using the solid-ball region's size, with int casts
				// snapping it to whole pixels.
				spriteBatch.draw(Assets.textureShotBarStarOutline, (int) (x - Assets.textureShotBarBallSolid.getRegionWidth() / 2),
						(int) (y - Assets.textureShotBarBallSolid.getRegionHeight() / 2));
			}else{
				spriteBatch.setColor(color.r, color.g, color.b, color.a*alpha);
				spriteBatch.draw(Assets.textureShotBarStarSolid, (int) (x - Assets.textureShotBarBallSolid.getRegionWidth() / 2),
						(int) (y - Assets.textureShotBarBallSolid.getRegionHeight() / 2));
			}
		}
	}

}
