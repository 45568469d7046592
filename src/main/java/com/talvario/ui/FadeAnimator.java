/*
 * Moves alpha toward target at a rate of frameDelta / duration each update, and separately blends
 * value from fromValue to toValue while a pulse runs. When no fade is running, alpha is snapped to
 * target. The remaining fields are stored for callers and are not used here.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.Texture;
import com.talvario.snooker.ScreenManager;

public class FadeAnimator {
	public boolean animating;
	
	public float alpha;
	public float target;
	
	public Texture texture;
	public String label;
	
	public float x;
	public float y;
	
	public float width;
	public float height;
	
	public float red;
	public float green;
	public float blue;
	public float maxAlpha;
	
	public float duration;
	
	public float lineWidth;
	public float offset;
	
	public float angle;
	
	public float value;
	public float fromValue;
	public float toValue;
	
	public float pulseTime;
	public float pulseDuration;
	public boolean pulsing;
	
	public FadeAnimator(Texture texture, float red, float green, float blue, float maxAlpha) {		
		this.texture = texture;		
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.maxAlpha = maxAlpha;
	}
	
	public void update() {
		// A full swing from 1 to 0, or from 0 to 1, starts a fast fade by itself, so setting
		// target is enough; any other target change snaps at once through the branch that is taken
		// when no fade is running.
		if ((this.target == 0.0f) && (this.alpha == 1.0f)) {
			this.startFade(true);
		}
		
		if ((this.target == 1.0f) && (this.alpha == 0.0f)) {
			this.startFade(true);
		}
		
		if (this.animating) {
			if (this.alpha > this.target) {
				// With duration 1/6 s and frameDelta 1/60 s, each step is 0.1, so a fade from 1 to
				// 0 takes 10 frames; an overshoot is clamped to target and stops the fade.
				this.alpha -= ScreenManager.frameDelta / this.duration;
				if (this.alpha < this.target) {
					this.animating = false;
					this.alpha = this.target;
				}				
			} else {
				// This branch also runs when alpha equals target; the step overshoots, and the
				// check then snaps alpha back to target and stops.
				this.alpha += ScreenManager.frameDelta / this.duration;
				if (this.alpha > this.target) {
					this.animating = false;
					this.alpha = this.target;
				}
			}							
		} else {
			this.alpha = this.target;
		}
		
		if (this.pulsing) {
			// pulseTime runs from 0 to 1 over pulseDuration seconds; once past 1 it is reset and
			// the pulse ends.
			this.pulseTime += ScreenManager.frameDelta / this.pulseDuration; 
			if (this.pulseTime > 1.0f) {
				this.pulsing = false;
				this.pulseTime = 0.0f;
			}
		}
		
		if (this.pulsing) {
			// Linear blend between the two values: at pulseTime 0.25, value = 0.25 * toValue +
			// 0.75 * fromValue.
			this.value = this.pulseTime * this.toValue + (1.0f - this.pulseTime) * this.fromValue;
		} else {
			this.value = this.toValue;
		}
	}
	
	public void startFade(boolean fast) {
		this.animating = true;
		if (fast) {
			this.duration = 1.0f / 6.0f;
		} else {
			this.duration = 1.0f / 2.0f;
		}
	}
	
	public void startPulse(boolean fast) {
		// The pulse starts from the current value, so restarting a pulse partway through continues
		// smoothly from where the previous one had reached.
		this.fromValue = this.value;
		this.pulseTime = 0.0f;
		this.pulsing = true;
		if (fast) {
			this.pulseDuration = 1.0f / 6.0f;
		} else {
			this.pulseDuration = 1.0f / 2.0f;
		}
	}
}
