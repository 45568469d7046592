/*
 * Draws the crown sprite as a square tinted with the marker's color and centred on the point. The
 * square's side is half of ScreenLayout.leftMarginPx. The color's alpha is multiplied by the
 * caller's alpha, and the perspective flag is ignored.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;

public class DotMarker extends Marker { 
	private Color color;
	
	public DotMarker(Color color) {
		this.color = color;
	}
	
	@Override
	public void draw(Batch spriteBatch, float x, float y, boolean perspective, float alpha) { 
		spriteBatch.setColor(color.r, color.g, color.b, color.a * alpha);
		spriteBatch.draw(Assets.shotCrownSprite, x - ScreenLayout.leftMarginPx / 4, y - ScreenLayout.leftMarginPx / 4, ScreenLayout.leftMarginPx / 2, ScreenLayout.leftMarginPx / 2);
	}
}
