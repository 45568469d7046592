package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;

public class DotMarker extends Marker { 
	private Color color;
	
	public DotMarker(Color color) {
		this.color = color;
	}
	
	@Override
	public void draw(k spriteBatch, float x, float y, boolean perspective, float alpha) { 
		// color.a multiplies alpha, so faint presets stay half as opaque.
		spriteBatch.a(color.r, color.g, color.b, color.a * alpha);
		// Square half leftMarginPx wide, offset a quarter back from (x, y).
		spriteBatch.a(Assets.shotCrownSprite, x - ScreenLayout.leftMarginPx / 4, y - ScreenLayout.leftMarginPx / 4, ScreenLayout.leftMarginPx / 2, ScreenLayout.leftMarginPx / 2);
	}
}
