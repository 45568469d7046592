package com.talvario.ui;

import com.badlogic.gdx.graphics.Texture;
import com.talvario.snooker.ScreenManager;

public class FadeAnimator {
	public boolean animating;
	
	public float progress;
	public float target;
	
	public Texture texture;
	public String label;
	
	public float x;
	public float y;
	
	public float width;
	public float height;
	
	public float duration;
	
	public float speed;
	public float offset;
	
	public float angle;
	
	public float value;
	public float fromValue;
	public float toValue;
	
	public float pulseTime;
	public float pulseDuration;
	public boolean pulsing;
	
	public FadeAnimator(Texture texture, float x, float y, float width, float height) {		
		this.texture = texture;		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * A target set to the opposite end from rest at exactly 0 or 1 starts a fast fade by itself;
	 * any other move needs startFade.
	 */
	public void update() {
		if ((this.target == 0.0f) && (this.progress == 1.0f)) {
			this.startFade(true);
		}
		
		if ((this.target == 1.0f) && (this.progress == 0.0f)) {
			this.startFade(true);
		}
		
		if (this.animating) {
			if (this.progress > this.target) {
				this.progress -= ScreenManager.frameDelta / this.duration;
				if (this.progress < this.target) {
					this.animating = false;
					this.progress = this.target;
				}				
			} else {
				this.progress += ScreenManager.frameDelta / this.duration;
				if (this.progress > this.target) {
					this.animating = false;
					this.progress = this.target;
				}
			}							
		} else {
			this.progress = this.target;
		}
		
		if (this.pulsing) {
			this.pulseTime += ScreenManager.frameDelta / this.pulseDuration; 
			if (this.pulseTime > 1.0f) {
				this.pulsing = false;
				this.pulseTime = 0.0f;
			}
		}
		
		if (this.pulsing) {
			this.value = this.pulseTime * this.toValue + (1.0f - this.pulseTime) * this.fromValue;
		} else {
			this.value = this.toValue;
		}
	}
	
	/**
	 * Unlike ValueAnimator, this replaces duration even in the middle of a fade.
	 */
	public void startFade(boolean fast) {
		this.animating = true;
		if (fast) {
			this.duration = 1.0f / 6.0f;
		} else {
			this.duration = 1.0f / 2.0f;
		}
	}
	
	/**
	 * The pulse runs from the current value to toValue, which the caller sets.
	 */
	public void startPulse(boolean fast) {
		this.fromValue = this.value;
		this.pulsing = true;
		if (fast) {
			this.pulseDuration = 1.0f / 6.0f;
		} else {
			this.pulseDuration = 1.0f / 2.0f;
		}
	}
}
