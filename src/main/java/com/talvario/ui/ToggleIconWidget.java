/*
 * Draws a star at the cue ball position, tinted with the stored colour and faded by alpha, and
 * draws nothing while repositioning is true. The selected flag is fixed at construction and picks
 * the sprite.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.snooker.Assets;

public class ToggleIconWidget extends Marker{
	
	private boolean selected;
	private Color color;

	public ToggleIconWidget(Color color, boolean selected)
	{
		this.color = color;
		this.selected = selected;
	}
	
	@Override
	public void draw(Batch batch, float cueBallX, float cueBallY, boolean repositioning, float alpha)
	{
		if (!repositioning) 
		{
			// Selected draws the outline star and unselected the solid one; both are placed using
			// the solid ball sprite's size.
			if (selected) {
				batch.setColor(color.r, color.g, color.b, color.a * alpha);
				batch.draw(Assets.shotStarOutlineSprite, (int) (cueBallX - Assets.shotBallSolidSprite.getRegionWidth() / 2), (int) (cueBallY - Assets.shotBallSolidSprite.getRegionHeight() / 2));
			} else {
				batch.setColor(color.r, color.g, color.b, color.a * alpha);
				batch.draw(Assets.shotStarSolidSprite, (int) (cueBallX - Assets.shotBallSolidSprite.getRegionWidth() / 2), (int) (cueBallY - Assets.shotBallSolidSprite.getRegionHeight() / 2));
			}
		}
	}
	
}
