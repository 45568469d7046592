package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k;
import com.talvario.snooker.Assets;

public class IconWidget extends Marker {
	
	private Color color;
	
	public IconWidget(Color color)
	{
		this.color = color;
	}
	
	@Override
	public void draw(k batch, float cueBallX, float cueBallY, boolean repositioning, float alpha)
	{
		batch.a(color.I, color.J, color.K, color.L * alpha);
		// Drawn even while repositioning. Placement is taken from the solid ball sprite, like the
		// star marker.
		batch.a(Assets.shotTickSprite, (int) (cueBallX - Assets.shotBallSolidSprite.l() / 2), (int) (cueBallY - Assets.shotBallSolidSprite.m() / 2));
	}
	
}
