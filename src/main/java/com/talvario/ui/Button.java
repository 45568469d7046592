/*
 * Describes a rectangular on-screen button whose position and size are given as fractions of the
 * screen. layout() turns those fractions into pixel centre and size, and it must run before draw
 * or any hit test, because until then the rectangle is zero-sized at the origin. Hit tests compare
 * the first pointer in TiltController.positions against that rectangle and store the result in
 * hovered. consumeTap reads that flag and clears it. draw uses hovered to swap the fill and text
 * colours.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.aim.TiltController;

public class Button {
	public TextureRegion icon;
	
	public String label;
	public boolean labelAbove;
	
	/**
	 * Fractions scaled by layout(): the base x value and width scale by the screen width, the base
	 * y value and height by the game height.
	 */
	public float baseX;
	public float baseY;
	
	public float baseWidth;
	public float baseHeight;
	
	public float width;
	public float height;
	
	public float centerX;
	public float centerY;
	
	public int iconWidth;
	public int iconHeight;
		
	/**
	 * Added to the label's y position as a multiple of the button height.
	 */
	public float labelOffset;
	
	public boolean hovered;
	
	public Button(String label, float x, float y, float width, float height, boolean labelAbove) {
		this.label = label;
		this.labelAbove = labelAbove;
		this.baseX = x;
		this.baseY = y;
		this.baseWidth = width;
		this.baseHeight = height;	
	}
		
	/**
	 * Empty hook that subclasses override to react to a tap.
	 */
	public void onTap() {
	}
		
	public void draw(Batch spriteBatch, BitmapFont bodyFont, BitmapFont topFont, float alpha) {		
		// A hovered button is drawn with a white fill and black text; otherwise it has a black
		// fill with light grey text.
		if (this.hovered) {
			spriteBatch.setColor(1.0f, 1.0f, 1.0f, alpha);
		} else {
			spriteBatch.setColor(0.0f, 0.0f, 0.0f, alpha);			
		}
		spriteBatch.draw(Assets.whiteTexture, this.centerX - this.width / 2.0f, this.centerY - this.height / 2.0f, this.width, this.height);
		
		if (this.hovered) {
			spriteBatch.setColor(0.0f, 0.0f, 0.0f, alpha);			
			topFont.setColor(0.0f, 0.0f, 0.0f, alpha);
			bodyFont.setColor(0.0f, 0.0f, 0.0f, alpha);
		} else {
			spriteBatch.setColor(0.9f, 0.9f, 0.9f, alpha);
			topFont.setColor(0.9f, 0.9f, 0.9f, alpha);
			bodyFont.setColor(0.9f, 0.9f, 0.9f, alpha);
		}		
		if (this.label != null) {			
			if (this.labelAbove) {
				// A target width of 0 with alignment 1 (centre) centres the text on centerX;
				// adding half the cap height places the text roughly in the vertical middle.
				topFont.draw(spriteBatch, this.label, this.centerX, this.centerY + topFont.getCapHeight() / 2.0f + this.labelOffset * this.height, 0.0f, 1, false);			
			} else {
				bodyFont.draw(spriteBatch, this.label, this.centerX, this.centerY + bodyFont.getCapHeight() / 2.0f + this.labelOffset * this.height, 0.0f, 1, false);			
			}
		}		
		if (this.icon != null) {
			// The icon is drawn at its native size, using the icon dimensions that layout() copies
			// from the solid menu ball sprite.
			spriteBatch.draw(this.icon, this.centerX - this.iconWidth / 2, this.centerY - this.iconHeight / 2);
		}		
	}		
	
	/**
	 * Starts from true, and any of the four out-of-bounds tests clears it; the edges count as
	 * inside. With centerX 200 and width 100, x values from 150 to 250 hover.
	 */
	public void checkHit() {
		this.hovered = true;
		
		if (TiltController.positions[0].x < this.centerX - this.width / 2.0f) {
			this.hovered = false;
		}
		if (TiltController.positions[0].x > this.centerX + this.width / 2.0f) {
			this.hovered = false;		
		}
		if (TiltController.positions[0].y < this.centerY - this.height / 2.0f) {
			this.hovered = false;		
		}
		if (TiltController.positions[0].y > this.centerY + this.height / 2.0f) {
			this.hovered = false;		
		}
	}	
	
	/**
	 * Can only clear hovered, never set it, so a hover survives only while the pointer stays
	 * inside the rectangle.
	 */
	public void recheckHit() {
		if (this.hovered) {
			if (TiltController.positions[0].x < this.centerX - this.width / 2.0f) {
				this.hovered = false;			
			}
			if (TiltController.positions[0].x > this.centerX + this.width / 2.0f) {
				this.hovered = false;		
			}
			if (TiltController.positions[0].y < this.centerY - this.height / 2.0f) {
				this.hovered = false;		
			}
			if (TiltController.positions[0].y > this.centerY + this.height / 2.0f) {
				this.hovered = false;		
			}
		}
	}
	
	/**
	 * Returns the previous hover state and always leaves hovered false, so a second call in a row
	 * returns false.
	 */
	public boolean consumeTap() {
		if (this.hovered) {
			this.hovered = false;
			return true;
		} else {
			this.hovered = false;
			return false;
		}
	}
	
	public void layout() {
		// Casting to int truncates to whole pixels; baseX 0.5 on a screen 1280 wide gives centerX
		// 640. The y value is offset by rightMarginPx.
		this.centerX = (int) (this.baseX * ScreenLayout.screenWidth);
		this.centerY = (int) (ScreenLayout.rightMarginPx + this.baseY * ScreenLayout.gameHeight);
		
		this.width = (int) (this.baseWidth * ScreenLayout.screenWidth);
		this.height = (int) (this.baseHeight * ScreenLayout.gameHeight);
		
		this.iconWidth = Assets.menuBallSolidSprite.getRegionWidth();
		this.iconHeight = Assets.menuBallSolidSprite.getRegionHeight();		
	}	
}
