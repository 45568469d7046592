/*
 * A touch target with a label whose visibility fades through a ValueAnimator. setup positions both
 * the target and its label. update detects changes of enabled by comparing it with wasEnabled,
 * fades the label in or out on each change, and computes a pulse factor while animating.
 * checkTouch sets touched from the first pointer position, checkSecondTouch re-tests an existing
 * touch against the first entry of TiltController.velocities, and release reports a touch once.
 * render draws a light box behind a touched, enabled target and inverts the label colours over it.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.aim.TiltController;

public class TargetMarker {
	public int x;
	public int y;
	public int width;
	public int height;
	
	/**
	 * The hit box can differ from the drawn width and height.
	 */
	public float hitWidth;
	public float hitHeight;
	
	public boolean enabled;
	public boolean wasEnabled;
	public boolean touched;
	
	public boolean animating;
	public float pulseScale;
	
	public ValueAnimator label;
	
	public TargetMarker(TextureRegion sprite) {
		this.label = new ValueAnimator(sprite, 0.9f, 0.9f, 0.9f, 1.0f);
	}
	
	public TargetMarker(String text) {
		this.label = new ValueAnimator(text, 0.9f, 0.9f, 0.9f, 1.0f);
	}
	
	/**
	 * The label is centred on the same point as the target but keeps its own text size.
	 */
	public void setup(int x, int y, float hitWidth, float hitHeight, int width, int height, int textWidth, int textHeight) {		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.hitHeight = hitHeight;
		this.hitWidth = hitWidth;
		this.label.x = x;
		this.label.y = y;
		this.label.width = textWidth;
		this.label.height = textHeight;
	}
		
	public void render(Batch spriteBatch, BitmapFont bodyFont) {
		
		if ((this.enabled) && (this.touched)) {	
			spriteBatch.setColor(0.9f, 0.9f, 0.9f, 1.0f);
			spriteBatch.draw(Assets.whiteTexture, this.x - this.width / 2, this.y - this.height / 2, width, height);
		}
	
		// Nothing of the label is drawn once it has faded out fully.
		if (this.label.current > 0.0f) {
			if (this.touched) {
				// The touched colours are inverted, so a 0.9 grey label becomes 0.1, dark against
				// the light box; the final alpha is the fade level times the label alpha times
				// pulseScale.
				spriteBatch.setColor(1.0f - this.label.red, 1.0f - this.label.green, 1.0f - this.label.blue, this.label.current * this.label.alpha * this.pulseScale);
				bodyFont.setColor(1.0f - this.label.red, 1.0f - this.label.green, 1.0f - this.label.blue, this.label.current * this.label.alpha * this.pulseScale);			
			} else {
				spriteBatch.setColor(this.label.red, this.label.green, this.label.blue, this.label.current * this.label.alpha * this.pulseScale);
				bodyFont.setColor(this.label.red, this.label.green, this.label.blue, this.label.current * this.label.alpha * this.pulseScale);			
			}
			if (label.texture != null) {
				spriteBatch.draw(label.texture, this.label.x - this.label.width / 2, this.label.y - this.label.height / 2);
			}
			if (label.sprite != null) {
				spriteBatch.draw(label.sprite, this.label.x - this.label.width / 2, this.label.y - this.label.height / 2);
			}
			if (label.text != null) {
				// A target width of 0 with alignment 1 centres the text on the label's x position.
				bodyFont.draw(spriteBatch, this.label.text, this.label.x, this.label.y + bodyFont.getCapHeight() / 2.0f, 0.0f, 1, false);
			}
		}		
	}
	
	/**
	 * Sets touched when the pointer lies inside the hit box, edges included, and clears it when
	 * the target is disabled. It always returns false.
	 */
	public boolean checkTouch() {
		if (this.enabled) {
			if (TiltController.positions[0].x < this.x - this.hitWidth / 2.0f) {
				this.touched = false;
			} else if (TiltController.positions[0].x > this.x + this.hitWidth / 2.0f) {
				this.touched = false;
			} else if (TiltController.positions[0].y < y - this.hitHeight / 2.0f) {
				this.touched = false;
			} else if (TiltController.positions[0].y > y + this.hitHeight / 2.0f) {
				this.touched = false;
			} else {
				this.touched = true;
			}		
		} else {
			this.touched = false;
		}
		return false;
	}
	
	/**
	 * Can keep or clear an existing touch but never start a new one, because a test runs only when
	 * touched is already true. It always returns false.
	 */
	public boolean checkSecondTouch() {
		if ((this.enabled) && (this.touched)) {
			if (TiltController.velocities[0].x < this.x - this.hitWidth / 2.0f) {
				this.touched = false;
			} else if (TiltController.velocities[0].x > this.x + this.hitWidth / 2.0f) {
				this.touched = false;
			} else if (TiltController.velocities[0].y < this.y - this.hitHeight / 2.0f) {
				this.touched = false;
			} else if (TiltController.velocities[0].y > this.y + this.hitHeight / 2.0f) {
				this.touched = false;
			} else {
				this.touched = true;
			}		
		} else {
			this.touched = false;
		}
		return false;
	}
	
	/**
	 * Returns true at most once for each touch, because it clears touched when reporting it.
	 */
	public boolean release() {
		boolean result = false;
		if ((this.enabled) && (this.touched)) {
			this.touched = false;
			result = true;
		}
		return result;
	}
	
	public void update() {
		if (this.animating) {
			ScreenManager.redraw = true;
			// pulses between 0.5 and 1 every 800 ms
			this.pulseScale = (float) (System.currentTimeMillis() / 800.0 - System.currentTimeMillis() / 800L);
			// Taking the larger of the fraction and its complement folds values from 0.0 to 0.3 up
			// into the range 0.7 to 1.0.
			this.pulseScale = Math.max(this.pulseScale, 1.0f - this.pulseScale);
		} else {
			this.pulseScale = 1.0f;
		}
		
		if ((!this.wasEnabled) && (this.enabled)) {			
			this.label.target = 1.0f;	
			// startAnimation only sets a duration when the label is idle, so reversing partway
			// through a fade keeps the running duration while update follows the new target.
			this.label.startAnimation(true);
		}
		if ((this.wasEnabled) && (!this.enabled)) {
			this.label.target = 0.0f;	
			this.label.startAnimation(true);
		}
		this.label.update();
		// This must come after the edge checks above, or no change of enabled would ever be seen.
		this.wasEnabled = this.enabled;
	}
}
