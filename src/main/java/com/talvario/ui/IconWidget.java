/*
 * Draws a tick sprite tinted with the stored colour and faded by the caller's alpha, whatever the
 * repositioning flag says.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.snooker.Assets;

public class IconWidget extends Marker {
	
	private Color color;
	
	public IconWidget(Color color)
	{
		this.color = color;
	}
	
	@Override
	public void draw(Batch batch, float cueBallX, float cueBallY, boolean repositioning, float alpha)
	{
		batch.setColor(color.r, color.g, color.b, color.a * alpha);
		// Offset by half the solid ball sprite's size, using integer division, then snapped to
		// whole pixels.
		batch.draw(Assets.shotTickSprite, (int) (cueBallX - Assets.shotBallSolidSprite.getRegionWidth() / 2), (int) (cueBallY - Assets.shotBallSolidSprite.getRegionHeight() / 2));
	}
	
}
