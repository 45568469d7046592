package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k;
import com.talvario.snooker.Assets;

/**
 * Star marker: an outline star when selected and a solid star when not.
 */
public class ToggleIconWidget extends Marker{
	
	private boolean selected;
	private Color color;

	public ToggleIconWidget(Color color, boolean selected)
	{
		this.color = color;
		this.selected = selected;
	}
	
	@Override
	public void draw(k batch, float cueBallX, float cueBallY, boolean repositioning, float alpha)
	{
		// Nothing is drawn while the ball is being repositioned.
		if (!repositioning) 
		{
			if (selected) {
				batch.a(color.I, color.J, color.K, color.L * alpha);
				// Both stars take their offset from the solid ball sprite, so they land where a
				// ball would.
				batch.a(Assets.shotStarOutlineSprite, (int) (cueBallX - Assets.shotBallSolidSprite.l() / 2), (int) (cueBallY - Assets.shotBallSolidSprite.m() / 2));
			} else {
				batch.a(color.I, color.J, color.K, color.L * alpha);
				batch.a(Assets.shotStarSolidSprite, (int) (cueBallX - Assets.shotBallSolidSprite.l() / 2), (int) (cueBallY - Assets.shotBallSolidSprite.m() / 2));
			}
		}
	}
	
}
