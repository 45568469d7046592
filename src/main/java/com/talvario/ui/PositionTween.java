/*
 * Eases a value and an (x, y) position linearly toward their targets over 1/6 s. moveTo records
 * the current values as the start, sets new targets and restarts the timer. update advances the
 * timer, interpolates while moving, and requests a redraw. Once the timer passes the duration,
 * value, x and y all snap to their targets.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.Texture;
import com.talvario.snooker.ScreenManager;
import com.talvario.util.Clock;

public class PositionTween {
	public Texture sprite;
	public boolean moving;
	
	public Clock clock;
	
	public float value;
	public float x;
	public float y;
	
	public float fromValue;
	public float fromX;
	public float fromY;
	
	public float targetValue;
	public float targetX;
	public float targetY;
	
	public float duration;
	public float elapsed;
	
	public PositionTween(Texture sprite) {
		this.sprite = sprite;
		this.clock = new Clock();
	}
	
	public void update() {		
		if (this.moving) {
			ScreenManager.redraw = true;
			// When elapsed passes duration, the timer resets and moving ends, and the else branch
			// below snaps everything to its target.
			this.elapsed += ScreenManager.frameDelta;
			if (this.elapsed > this.duration) {
				this.elapsed = 0.0f;
				this.moving = false;
			}
		}
		
		if (this.moving) {
			// Linear blend: at elapsed 1/12 s of a 1/6 s duration, each quantity is halfway
			// between its start and its target.
			this.value = this.fromValue * (1.0f - this.elapsed / this.duration) + this.targetValue * this.elapsed / this.duration;
			this.x = this.fromX * (1.0f - this.elapsed / this.duration) + this.targetX * this.elapsed / this.duration;
			this.y = this.fromY * (1.0f - this.elapsed / this.duration) + this.targetY * this.elapsed / this.duration;
		} else {
			this.value = this.targetValue;
			this.x = this.targetX;
			this.y = this.targetY;
		}				
	}
	
	/**
	 * Only value, x and y are compared and stored; a change to either value or position restarts a
	 * 1/6 s tween from the current state.
	 */
	public void moveTo(float value, float x, float unusedX, float unusedY, float y) {		
		if (value != this.targetValue) {
			this.targetValue = value;			
			this.fromY = this.y;
			this.fromX = this.x;
			this.fromValue = this.value;
			this.moving = true;
			this.elapsed = 0.0f;
			this.duration = 1.0f / 6.0f;
		}
				
		// This may take a second snapshot after the value block; both snapshots read the same
		// current state, so they agree.
		if ((x != this.targetX) || (y != this.targetY)) {
			this.targetX = x;
			this.targetY = y;
			this.fromX = this.x;
			this.fromY = this.y;
			this.fromValue = this.value;
			this.moving = true;
			this.elapsed = 0.0f;
			this.duration = 1.0f / 6.0f;
		}
	}
}
