/*
 * Draws and drives one horizontal spinner of count cells whose fractional position slides under a
 * fixed centre x, with cell i centred at x + (i − position) × z. layout converts fractions to
 * pixels; update then integrates velocity, clamps the range, rounds position to selected and
 * either springs to that index or chases a tap target. checkTouch, updateDrag and endDrag turn
 * horizontal finger motion into velocity and tell taps from flings. draw masks cells to the
 * viewport by stencil or depth, then draws per-cell content by kind; loadSelection and
 * saveSelection keep selected in preferences under storageKey.
 */
package com.talvario.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvario.snooker.Assets;
import com.talvario.snooker.Prefs;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.Strings;
import com.talvario.snooker.aim.TiltController;
import com.talvario.snooker.blend.SceneRenderer;

public class SelectorColumn {
	
	/**
	 * z is the cell width in pixels; selected is the rounded position; titleEdge, icon sizes,
	 * rowHeight and subOffsetY are pixel values set by layout.
	 */
	public int count, titleEdge, iconWidth, iconHeight, rowHeight,
		subOffsetY, selected, z, defaultIndex;
	/**
	 * position is the fractional cell index at centre x and velocity its rate in cells per second;
	 * displayPos is position clamped to 0..count−1.
	 */
	public float x, labelScale, labelOffsetY, displayPos, position, velocity,
		viewLeft, viewRight, snapTarget, dragTime, xFraction, yFraction,
		leftFraction, rightFraction, offsetFraction, titleFraction, gap,
		originalLeft;
	/**
	 * counts, ticked and crossed exist only in columns built by the counts constructor, and draw
	 * reads them only when hasCounts is set.
	 */
	public int[] counts;
	public boolean bigLabels, dragging, snapping, wideCells, hasCounts;
	public boolean disabled[], comingSoon[], locked[], ticked[], crossed[];
	/**
	 * Per-cell content; draw skips null items, images and labels.
	 */
	public Marker[] items;
	public TextureRegion[] images;
	public String[] labels;
	public String title, storageKey;
	/**
	 * Row centre in pixels, set by layout and then reset by ColumnGroup.updateScroll each frame.
	 */
	public int y;
	
	public SelectorColumn(String storageKey, int count,
		float xFraction, float yFraction, float leftFraction, float rightFraction,
		float labelScale, boolean bigLabels, float offsetFraction, int defaultIndex) {
		// wideCells stays false here, so cells are two row heights wide.
		this.storageKey = storageKey;
		this.count = count;
		items = new Marker[count];
		images = new TextureRegion[count];
		labels = new String[count];
		disabled = new boolean[count];
		locked = new boolean[count];
		comingSoon = new boolean[count];
		this.xFraction = xFraction;
		this.yFraction = yFraction;
		this.leftFraction = leftFraction;
		this.rightFraction = rightFraction;
		this.labelScale = labelScale;
		this.bigLabels = bigLabels;
		this.position = 0;
		this.velocity = 0;
		this.selected = 0;
		this.offsetFraction = offsetFraction;
		this.defaultIndex = defaultIndex;
	}
	
	public SelectorColumn(String storageKey, int count,
		float xFraction, float yFraction, float leftFraction, float rightFraction,
		float labelScale, boolean bigLabels, boolean wideCells, int defaultIndex) {
		// offsetFraction stays 0 here, so cell content sits at row centre y.
		this.storageKey = storageKey;
		this.count = count;
		items = new Marker[count];
		images = new TextureRegion[count];
		labels = new String[count];
		disabled = new boolean[count];
		locked = new boolean[count];
		comingSoon = new boolean[count];
		this.xFraction = xFraction;
		this.yFraction = yFraction;
		this.leftFraction = leftFraction;
		this.rightFraction = rightFraction;
		this.labelScale = labelScale;
		this.bigLabels = bigLabels;
		this.wideCells = wideCells;
		this.position = 0;
		this.velocity = 0;
		this.selected = 0;
		this.defaultIndex = defaultIndex;
	}
	
	/** With a title drawn to the left of the column. */
	public SelectorColumn(String storageKey, int count,
			float xFraction, float yFraction, float leftFraction, float rightFraction,
			float labelScale, boolean bigLabels, boolean wideCells,
			String title, float titleFraction, float outLeftFraction, int defaultIndex) {
			// outLeftFraction becomes the viewport's left edge and is also kept in originalLeft;
			// the leftFraction argument is not stored.
			this.storageKey = storageKey;
			this.count = count;
			items = new Marker[count];
			images = new TextureRegion[count];
			labels = new String[count];
			disabled = new boolean[count];
			locked = new boolean[count];
			comingSoon = new boolean[count];
			this.xFraction = xFraction;
			this.yFraction = yFraction;
			this.leftFraction = outLeftFraction;
			this.rightFraction = rightFraction;
			this.labelScale = labelScale;
			this.bigLabels = bigLabels;
			this.wideCells = wideCells;
			this.position = 0;
			this.velocity = 0;
			this.selected = 0;
			this.title = title;
			this.titleFraction = titleFraction;
			this.originalLeft = outLeftFraction;
			this.defaultIndex = defaultIndex;
		}
	
	/** Column that shows counts and tick/cross marks. */
	public SelectorColumn(String storageKey, int count,
			float xFraction, float yFraction, float leftFraction, float rightFraction,
			int defaultIndex) {
			// labelScale and offsetFraction stay 0, so labels and marks are placed only by the yT
			// shifts in draw.
			this.storageKey = storageKey;
			this.count = count;
			items = new Marker[count];
			images = new TextureRegion[count];
			labels = new String[count];
			disabled = new boolean[count];
			locked = new boolean[count];
			comingSoon = new boolean[count];
			this.xFraction = xFraction;
			this.yFraction = yFraction;
			this.leftFraction = leftFraction;
			this.rightFraction = rightFraction;
			bigLabels = true;
			wideCells = true;
			hasCounts = true;
			position = 0;
			velocity = 0;
			selected = 0;
			counts = new int[count];
			ticked = new boolean[count];
			crossed = new boolean[count];
			this.defaultIndex = defaultIndex;
		}
	
	public void update() {
		// Position moves with last frame's speed; redraw is requested only while moving.
		if (velocity != 0) {
			ScreenManager.redraw = true;
			position += velocity * ScreenManager.frameDelta;
		}
		// Clamping just inside ±0.5 past the ends keeps Math.round on a valid index: count − 0.501
		// rounds to count − 1 and −0.499 rounds to 0.
		if (position >= count - 0.5f) {
			position = count - 0.5f - 0.001f;
			velocity = 0;
		}
		if (position <= -0.5f) {
			position = -0.499f;
			velocity = 0;
		}
		
		selected = Math.round(position);
		displayPos = Math.max(0, Math.min(count - 1, position));
		
		// A tap snap moves with speed 10 × distance, closing about 15% per 60 Hz frame, and hands
		// over to the spring once within 0.05.
		if (snapping) {
			if (Math.abs(position - snapTarget) < 0.05f) snapping = false;
			else velocity = -10 * (position - snapTarget);
		} else {
			// Slow motion is pulled toward the nearest index by a spring, damped to 0.7 per 60 Hz
			// frame, and locked exactly on it within 0.005; fast flings decay by 3 × speed × delta
			// until slow.
			if (Math.abs(velocity) < 2) {
				velocity -= 180 * (position - selected) * ScreenManager.frameDelta;
				velocity *= Math.pow(.7f, ScreenManager.frameDelta / 0.01666);
				if (Math.abs(position - selected) < 0.005f) {
					velocity = 0;
					position = selected;
				}
			}
			else velocity -= 3 * velocity * ScreenManager.frameDelta;
		}
		
	}
	
	public void draw(Batch spriteBatch, BitmapFont fontSmall,
		BitmapFont fontLarge, float alpha, boolean strictCrop) {
		
		//Dark cover and crop of selector
		if (leftFraction > 0 || rightFraction < 1) {
			if (SceneRenderer.useStencil) {
				Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
			} else {
				Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
			}
			
			if (SceneRenderer.useStencil) {
				// Title strip draws only where stencil bit 1 is set, or at back-matrix depth,
				// matching the group's cover.
				Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 1);
				Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
			} else {
				spriteBatch.setTransformMatrix(SceneRenderer.backMatrix);
				Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
			}
			
			if (title != null) {
				spriteBatch.setColor(0, 0, 0, 0.5f * alpha);
				spriteBatch.draw(Assets.whiteTexture,
					titleEdge, y - rowHeight / 2, viewLeft - titleEdge, rowHeight);
				fontSmall.setColor(.9f, .9f, .9f, alpha);
				// The wrapped title is measured first so half its height can centre the text
				// vertically on y.
				Assets.spriteBatch.setText(fontSmall, title,
					Color.WHITE, viewLeft - titleEdge - (2*fontSmall.getSpaceXadvance()), 1, true);
				fontSmall.draw(spriteBatch, title, titleEdge + fontSmall.getSpaceXadvance(),
						y + labelOffsetY + Assets.spriteBatch.height / 2,
					viewLeft - titleEdge - (2*fontSmall.getSpaceXadvance()), 1, true);
				
				spriteBatch.flush();
			}
			
			if (SceneRenderer.useStencil) {
				// The stencil test finally switches to bit 2; the depth path switches to the mid
				// matrix so cells match the viewport's depth.
				Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 1);
				Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_INCR, GL20.GL_INCR);
			} else {
				spriteBatch.setTransformMatrix(SceneRenderer.midMatrix);
				Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
			}
			
			if (SceneRenderer.useStencil) {
				Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 2, 2);
				Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
			}
		}
		
		for (int i=0; i<count; i++) {
			// Cells wholly outside the viewport, with 1 px slack on each side, are skipped.
			if (x - z/2 + (i - position) * z < viewRight + 1
				&& x + z/2 + (i - position) * z > viewLeft - 1) {
				
				float a = alpha;
				// Fades with distance from position: the centred cell stays full, e.g. position
				// 2.5 leaves cell 2 at 0.7 of alpha, and cells a whole index or more away drop to
				// 0.4.
				a *= 1 - 0.6f * Math.min(1, Math.abs(position - i));
				
				spriteBatch.setColor(0, 0, 0, a);
				spriteBatch.draw(Assets.whiteTexture,
					x - z/2 + (i - position) * z,
					y - rowHeight / 2, z, rowHeight);
				
				// Locked cells are halved only while ScreenManager.soundEnabled is set, the same
				// condition loadSelection uses to skip them.
				if (locked[i] && ScreenManager.soundEnabled) a *= 0.5f;
				
				if (disabled[i]) {
					if (comingSoon[i]) {
						//Coming soon
						fontLarge.setColor(.9f, .9f, .9f, a);
						fontLarge.draw(spriteBatch,
							Strings.translate("Coming\nSoon"),
							(int)(x + (i - position) * z),
							(int)(y + labelOffsetY + fontLarge.getCapHeight() / 2 + fontLarge.getLineHeight() / 2),
							0, 1, false);
					} else {
						//Locked
						spriteBatch.setColor(.9f, .9f, .9f, a);
						spriteBatch.draw(Assets.menuLockedSprite,
							(int)(x - iconWidth/2 + (i - position) * z),
							(int)(y - iconHeight/2));
					}
				} else if (hasCounts) {
					//Counts with tick and cross marks
					
					float yT = 0;
					// A tick raises the cell's content by a third of an icon height and a cross
					// lowers it, so both cancel out.
					if (ticked[i]) yT += iconHeight / 3;
					if (crossed[i]) yT -= iconHeight / 3;
					
					if (counts[i] > 0) {
						spriteBatch.setColor(1, 0.85490197f, 0, a);
						// Stars spread symmetrically about the centre: with 3 stars, multipliers
						// 2j + 1 − 3 give −2, 0, 2 thirds of an icon width.
						for (int j=0; j<counts[i]; j++) spriteBatch.draw(Assets.menuStarSprite,
							(int)((j*2 + 1 - counts[i]) * iconWidth/3 + x - iconWidth/4 + (i - position) * z),
							(int)(y + yT + subOffsetY - iconHeight*5/4));
					} else if (ticked[i]) {
						spriteBatch.setColor(0.39215687f, 0.75294118f, 0.09803922f, a);
						spriteBatch.draw(Assets.menuTickSprite,
							(int)(x - iconWidth/4 + (i - position) * z),
							(int)(y + yT + subOffsetY - iconHeight*5/4));
					}
					if (crossed[i]) {
						spriteBatch.setColor(0.75294118f, 0.75294118f, 0.75294118f, a);
						spriteBatch.draw(Assets.menuCrownSprite,
							(int)(x - iconWidth/4 + (i - position) * z),
							(int)(y + yT + iconHeight*3/4));
					}
					
					if (labels[i] != null) {
						fontLarge.setColor(.9f, .9f, .9f, a);
						fontLarge.draw(spriteBatch, labels[i],
							(int)(x + (i - position) * z),
							(int)(yT + y + labelOffsetY + fontLarge.getCapHeight() / 2), 0, 1, false);
					}
					
				} else {
					if (items[i] != null) {
						items[i].draw(spriteBatch,
							(int)(x + (i - position) * z), y + subOffsetY, true, a);
					}
					if (images[i] != null) {
						spriteBatch.setColor(.9f, .9f, .9f, a);
						spriteBatch.draw(images[i],
							(int)(x  - iconWidth/2 + (i - position) * z),
							y + subOffsetY - iconHeight/2);
					}
					if (bigLabels) {
						if (labels[i] != null) {
							fontLarge.setColor(.9f, .9f, .9f, a);
							fontLarge.draw(spriteBatch, labels[i],
								(int)(x + (i - position) * z),
								(int)(y + labelOffsetY + fontLarge.getCapHeight() / 2), 0, 1, false);
						}
					}
					else if (labels[i] != null) {
						fontSmall.setColor(.9f, .9f, .9f, a);
						fontSmall.draw(spriteBatch, labels[i],
							(int)(x + (i - position) * z),
							(int)(y + labelOffsetY + fontSmall.getCapHeight() / 2), 0, 1, false);
					}
				}
			}
		}
		
		//Cover partial selectors at ends of list
		spriteBatch.setColor(0, 0, 0, 0.4f * alpha);
		// Past-the-end area: when the slot after the last cell starts left of viewRight, the gap
		// up to viewRight is darkened.
		if (x - z/2 + (count - position) * z< viewRight) {
			float diff = viewRight - (x - z/2 + (count - position) * z);
			spriteBatch.draw(Assets.whiteTexture,
				x - z/2 + (count - position) * z,
				y - rowHeight / 2, diff, rowHeight);
		}
		// Before-the-start area: when cell 0's left edge lies right of viewLeft, the gap from
		// viewLeft is darkened.
		if (x - z/2 + (0 - position) * z > viewLeft) {
			float diff = x - z/2 + (0 - position) * z - viewLeft;
			spriteBatch.draw(Assets.whiteTexture,
				x - z/2 + (0 - position) * z - diff,
				y - rowHeight / 2, diff, rowHeight);
		}
		
		spriteBatch.flush();
		
		if (SceneRenderer.useStencil) {
			Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
		}
	}
	
	public void checkTouch() {
		// A press inside the viewport and within this row's height starts a drag, cancels any snap
		// and restarts the tap timer.
		if (TiltController.positions[0].x < viewRight
			&& TiltController.positions[0].x > viewLeft
			&& TiltController.positions[0].y < y + rowHeight/2
			&& TiltController.positions[0].y > y - rowHeight/2) {
			
			snapping = false;
			dragging = true;
			dragTime = 0;
		}
	}
	
	public void updateDrag() {
		if (dragging) {
			// Finger pixels per frame become cells per second, negated so a leftward drag moves to
			// higher indices; e.g. −30 px over 0.016 s with z 150 gives 12.5.
			velocity = -(float)(TiltController.velocities[0].x - TiltController.velocities[1].x)
				/ (ScreenManager.frameDelta * z);
			dragTime += Gdx.graphics.getRawDeltaTime();
		}
	}
	
	public boolean endDrag() {
		//Check for tap
		if (dragging) {
			dragging = false;
			// A tap means under 0.2 s of drag and under 100 px/s of motion (100 / z cells per
			// second).
			if (dragTime < 0.2 && Math.abs(velocity) < 100f / z) {
				// Target is the cell under the release point, rounded, then clamped just inside
				// the ends; e.g. x 500, z 100, position 2, release at 730 gives 2 + 2.3 ≈ 4.
				snapping = true;
				velocity = 0;
				
				//Snap to nearest integer
				snapTarget = Math.max((float)-0.49, Math.min(count - 0.51f,
					(int)Math.round((TiltController.positions[1].x - x)/z + position)));
				
				// Returns true only for a tap on the already selected cell; other taps play the
				// slide sound and return false.
				if (snapTarget == selected) return true;
				else SoundEffects.playMenuSlide();
			}
		}
		return false;
	}
	
	public void loadSelection() {
		//Load selection from memory
		selected = Prefs.prefs.getInteger(storageKey, defaultIndex);
		selected = Math.min(selected, disabled.length - 1);
		
		// An unavailable stored choice falls back to the lowest available index; if none is
		// available, selected keeps the stored value.
		if (disabled[selected] || (ScreenManager.soundEnabled && locked[selected])) {
			
			//Choose first available
			for (int i=0; i<count; i++) {
				if (!disabled[i]
					& !(ScreenManager.soundEnabled && locked[i])) {
					selected = i;
					// Setting i to count ends the loop at the first match.
					i = count;
				}
			}
		}
	}
	
	public void snapToSelected() {
		// Jumps with no animation; update then finds no offset from selected, so the spring stays
		// still.
		position = selected;
		displayPos = selected;
		velocity = 0;
	}
	
	public void saveSelection() {
		// The flush writes the choice out immediately, and the column is parked on it with any
		// drag dropped.
		Prefs.prefs.putInteger(storageKey, selected);
		Prefs.prefs.flush();
		dragging = false;
		velocity = 0;
		position = selected;
	}
	
	public void layout() {
		
		//Layout spinner elements usign pixel coordinates
		x = (int)(xFraction * ScreenLayout.screenWidth);
		y = (int)(ScreenLayout.rightMarginPx
			+ (yFraction * ScreenLayout.gameHeight));
		// E.g. gameHeight 720 with bigLabels gives rowHeight 230, and wideCells makes z 287 (230 ×
		// 5 / 4 in integer maths) instead of 460.
		if (bigLabels) rowHeight = (int)(0.32f * ScreenLayout.gameHeight);
		else rowHeight = (int)(0.15f * ScreenLayout.gameHeight);
		if (wideCells) z = rowHeight * 5/4;
		else z = rowHeight*2;
		
		viewLeft = (int)(leftFraction * ScreenLayout.screenWidth);
		viewRight = (int)(rightFraction * ScreenLayout.screenWidth);
		titleEdge = (int)(titleFraction * ScreenLayout.screenWidth);
		labelOffsetY = labelScale * rowHeight / 2;
		subOffsetY = (int)(offsetFraction * rowHeight / 2);
		// Icon size comes from the ball sprite, and lock and tick placement rely on it.
		iconWidth = Assets.menuBallSolidSprite.getRegionWidth();
		iconHeight = Assets.menuBallSolidSprite.getRegionHeight();
	}

}
