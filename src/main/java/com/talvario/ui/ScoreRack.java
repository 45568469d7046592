/*
 * Shows two stacked rows, each with an optional text, a run of Marker slots and an optional marker
 * texture. The second row is what the rack displays. commit copies the second row into the first
 * and starts a change: during it, topY slides away from baseY by up to leftMarginPx, and bottomY
 * follows one margin behind, so the second row ends at baseY. When no change is running, the first
 * row is cleared. startSlide eases currentX back to baseX from half a margin aside. Both timers
 * scale with GameLoop.timeScale, and every constructor gives the two slot arrays the same length,
 * which clear and commit rely on.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.hud.Hud;

public class ScoreRack {
	public String text1;
	public String text2;
	
	public float currentX;
	public float baseX;
	public float topY; 
	public float bottomY;
	public float baseY;
	
	public float changeTimer;
	public float changeDuration;
	
	public float slideTimer;
	public float slideDuration;
	
	public boolean changing;
	public boolean changingLeft;
	public boolean animatingIn;
	
	public boolean toLeft;
	
	public Marker[] slots1;
	public Marker[] slots2;	
	
	public int count1;
	public int count2;
	
	public TextureRegion marker1;
	public TextureRegion marker2;
	
	public boolean locked;

	public ScoreRack() {
		this.slots1 = new Marker[1];
		this.slots2 = new Marker[1];
	}

	public ScoreRack(float x, float y) {
		this.baseX = x;
		this.baseY = y;
		
		this.slots1 = new Marker[1];
		this.slots2 = new Marker[1];
	}
	
	public ScoreRack(int size) {
		this.slots1 = new Marker[size];
		this.slots2 = new Marker[size];
	}
		
	public ScoreRack(String text, TextureRegion marker) {	
		this.text2 = text;
		this.marker2 = marker;
		
		this.slots1 = new Marker[1];
		this.slots2 = new Marker[1];
	}

	public void clear() {
		this.marker1 = null;
		this.marker2 = null;
		for (int i = 0; i < this.slots2.length; i++) {
			this.slots1[i] = null;
			this.slots2[i] = null;
		}
		this.count1 = 0;
		this.count2 = 0;		
		this.text1 = null;
		this.text2 = null;
	}		
	
	public void draw(Batch spriteBatch, BitmapFont bodyFont) {
		float displayX = baseX;
		if (GameLoop.mode == GameLoop.GameMode.TUTORIAL) {
			// In tutorial mode the text is shifted left by 9/8 of the margin; with a margin of 64
			// px this is 72 px.
			displayX -= ScreenLayout.leftMarginPx * 9 / 8;
		}
						
		if (text1 != null) {
			spriteBatch.setColor(0.9f, 0.9f, 0.9f, 1.0f);
			Assets.spriteBatch.setText(bodyFont, this.text1);
			// The text is measured through Assets.spriteBatch.setText, and its width centres the
			// text to the left of a slot run that needs 3/8 of a margin per slot.
			bodyFont.draw(spriteBatch, this.text1, displayX - this.count1 * 3 * ScreenLayout.leftMarginPx / 8 - Assets.spriteBatch.width / 2.0f, (int) (this.topY + bodyFont.getCapHeight() / 2.0f));

			for (int i = 0; i < this.count1; i++) {
				if (this.slots1[i] != null) {
					// Slots are spaced 6/8 of a margin apart, starting just after the text's half
					// width; markers use currentX, so they slide while the text does not.
					slots1[i].draw(spriteBatch, this.currentX + Assets.spriteBatch.width / 2.0f + (i * 6 + 4 - this.count1 * 3) * ScreenLayout.leftMarginPx / 8, (int) this.topY, false, 1.0f);
				}
			}
		} else {
			for (int i = 0; i < this.count1; i++) {
				if (this.slots1[i] != null) {
					// Without text the slot run is centred on currentX: with a count of 2 and a
					// margin of 64 px, the offsets are -24 and +24.
					slots1[i].draw(spriteBatch, this.currentX + (i * 6 + 3 - this.count1 * 3) * ScreenLayout.leftMarginPx / 8, (int) this.topY, false, 1.0f);
				}
			}
		}
		
		if (text2 != null) {
			spriteBatch.setColor(0.9f, 0.9f, 0.9f, 1.0f);
			Assets.spriteBatch.setText(bodyFont, this.text2);
			bodyFont.draw(spriteBatch, this.text2, displayX - this.count2 * 3 * ScreenLayout.leftMarginPx / 8 - Assets.spriteBatch.width / 2.0f, (int) (this.bottomY + bodyFont.getCapHeight() / 2.0f));
			
			for (int i = 0; i < this.count2; i++) {
				if (this.slots2[i] != null) {
					slots2[i].draw(spriteBatch, this.currentX + Assets.spriteBatch.width / 2.0f + (i * 6 + 4 - this.count2 * 3) * ScreenLayout.leftMarginPx / 8, (int) this.bottomY, false, 1.0f);
				}
			}
		} else {
			for (int i = 0; i < this.count2; i++) {
				if (this.slots2[i] != null) {
					slots2[i].draw(spriteBatch, this.currentX + (i * 6 + 3 - this.count2 * 3) * ScreenLayout.leftMarginPx / 8, (int) this.bottomY, false, 1.0f);
				}
			}
		}
		
		if (this.marker1 != null) {
			spriteBatch.setColor(0.0f, 0.0f, 0.0f, 1.0f);			
			// The marker texture is drawn as a black-tinted square one third of a margin wide,
			// centred on the row.
			spriteBatch.draw(this.marker1, this.currentX - ScreenLayout.leftMarginPx / 6, this.topY - ScreenLayout.leftMarginPx / 6, ScreenLayout.leftMarginPx / 3, ScreenLayout.leftMarginPx / 3);
		}
		
		if (this.marker2 != null) {
			spriteBatch.setColor(0.0f, 0.0f, 0.0f, 1.0f);			
			spriteBatch.draw(this.marker2, this.currentX - ScreenLayout.leftMarginPx / 6, this.bottomY - ScreenLayout.leftMarginPx / 6, ScreenLayout.leftMarginPx / 3, ScreenLayout.leftMarginPx / 3);
		}	
	}
	
	/**
	 * currentX starts at baseX here, but update moves it half a margin toward the chosen side and
	 * then eases it back over slideDuration.
	 */
	public void startSlide(boolean fast, boolean toLeft) {
		this.animatingIn = true;
		this.currentX = this.baseX;
		this.slideTimer = 0.0f;
		this.toLeft = toLeft;
		if (fast) {
			this.slideDuration = 1.0f / 6.0f;
		} else {
			this.slideDuration = 1.0f / 2.0f;
		}
		Hud.needsUpdate = true;
	}
	
	/**
	 * Moves the second row into the first and starts the change animation. The second row keeps
	 * its contents, so it has to be replaced afterwards for the rows to differ; otherwise an
	 * unlocked change ends on the next update. A locked change always runs its full duration.
	 */
	public void commit(boolean locked, boolean changingLeft, boolean fast) {	
		this.locked = locked;
		this.changing = true;
		this.changeTimer = 0.0f;
		
		for (int i = 0; i < this.slots2.length; i++) {
			this.slots1[i] = this.slots2[i];
		}
		this.count1 = this.count2;
		this.marker1 = this.marker2;
		this.text1 = this.text2;	
		this.changingLeft = changingLeft;
		if (fast) {
			this.changeDuration = 1.0f / 6.0f;
		} else {
			this.changeDuration = 1.0f / 2.0f;
		}
		Hud.needsUpdate = true;
	}

	public void update() {
		// an unlocked change with identical contents ends at once
		if ((this.changing) && (!this.locked) && (this.marker2 == this.marker1) && (this.count1 == this.count2)) {
			// Slots and marker textures are compared by reference and the texts by equals; every
			// slot is checked, not only the first count1.
			boolean identical = true;
			for (int i = 0; i < slots1.length; i++) {
				if (slots1[i] != slots2[i]) {
					identical = false;
				}
			}
			if ((identical) && (text1 == null) && (text2 == null)) {
				this.changing = false;
			}
			if ((identical) && (text1 != null) && (text2 != null) && (text1.equals(text2))) {
				this.changing = false;
			}
		}
		
		if (this.changing) {
			ScreenManager.redraw = true;
			// The change timer is scaled by the game's time scale, so slowed play also slows the
			// animation.
			this.changeTimer += GameLoop.timeScale * ScreenManager.frameDelta;
			if (this.changeTimer > this.changeDuration) {
				this.changing = false;
			}
		}
		
		if (this.animatingIn) {
			ScreenManager.redraw = true;
			this.slideTimer += GameLoop.timeScale * ScreenManager.frameDelta;
			if (this.slideTimer > this.slideDuration) {
				this.animatingIn = false;
			}
		}
		
		if (changing) {
			if (this.changingLeft) {
				// With a margin of 64 px at the halfway point, topY = baseY - 32 and bottomY =
				// baseY + 32; at the end, bottomY reaches baseY.
				this.topY = this.baseY - ScreenLayout.leftMarginPx * this.changeTimer / this.changeDuration;
				this.bottomY = this.topY + ScreenLayout.leftMarginPx;
			} else {
				this.topY = this.baseY + ScreenLayout.leftMarginPx * this.changeTimer / this.changeDuration;
				this.bottomY = this.topY - ScreenLayout.leftMarginPx;
			}
		} else {
			// Once no change is running, the outgoing row is cleared so that only the second row
			// is drawn, at baseY.
			this.bottomY = this.baseY;
			this.changingLeft = false;
			text1 = null;
			for (int i = 0; i < slots1.length; i++) {
				slots1[i] = null;
			}
			count1 = 0;
			marker1 = null;
		}					
		
		if (this.animatingIn) {
			if (this.toLeft) {
				// At the start of a slide to the left, currentX is baseX - 32 (with a margin of 64
				// px); it reaches baseX when slideTimer reaches slideDuration.
				this.currentX = this.baseX - (1.0f - this.slideTimer / this.slideDuration) * ScreenLayout.leftMarginPx / 2.0f;
			} else {
				this.currentX = this.baseX + (1.0f - this.slideTimer / this.slideDuration) * ScreenLayout.leftMarginPx / 2.0f;
			}
		} else {
			this.currentX = this.baseX;
		}		
	}
}
