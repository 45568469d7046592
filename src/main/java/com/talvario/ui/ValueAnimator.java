/*
 * Moves current toward target at 1 / duration per second while animating, clamping to target and
 * stopping when it gets there. When no animation is running, current snaps straight to target. The
 * animator also holds one drawable (a texture region, a texture or a text), a tint and a box,
 * which TargetMarker reads to draw its label.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvario.snooker.ScreenManager;

public class ValueAnimator {
	public boolean animating;
	public float current;
	public float target;
	
	public TextureRegion sprite;
	public Texture texture;
	public String text;
	
	public int x;
	public int y;
	
	public int width;
	public int height;
		
	public float red;
	public float green;
	public float blue;
	public float alpha;
	
	public float duration;
	
	public ValueAnimator(TextureRegion sprite, float red, float green, float blue, float alpha) {		
		this.sprite = sprite;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
	
	public ValueAnimator(Texture texture, float red, float green, float blue, float alpha) {
		this.texture = texture;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
	
	public ValueAnimator(String text, float red, float green, float blue, float alpha) {		
		this.text = text;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
	
	public void update() {
		if (this.animating) {
			ScreenManager.redraw = true;
			if (this.current > this.target) {
				// With duration 1/6 s and frameDelta 1/60 s, each step is 0.1; an overshoot is
				// clamped to target and ends the animation.
				this.current -= ScreenManager.frameDelta / this.duration;
				if (this.current < this.target) {
					this.animating = false;
					this.current = this.target;
				}				
			} else if (this.current < this.target) {
				this.current += ScreenManager.frameDelta / this.duration;
				if (this.current > this.target) {
					this.animating = false;
					this.current = this.target;
				}
			} else {
				this.animating = false;
				this.current = this.target;				
			}	
		} else {	
			this.animating = false;
			this.current = this.target;
		}
	}		
	
	/**
	 * The duration is only chosen when the animator is idle; a call during an animation keeps the
	 * duration already running.
	 */
	public void startAnimation(boolean fast) {	
		if (!this.animating) {
			this.animating = true;
			if (fast) {
				this.duration = 1.0f / 6.0f;
			} else {
				this.duration = 1.0f / 2.0f;
			}
		}
	}	
	
	/**
	 * Zeroes both current and target but leaves the animating flag unchanged.
	 */
	public void reset() {
		this.current = 0.0f;
		this.target = 0.0f;
	}
}
