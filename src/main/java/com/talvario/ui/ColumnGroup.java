/*
 * Stacks one or two rows of SelectorColumn spinners vertically inside a rectangle and scrolls them
 * as one list, while each column can still spin sideways by itself. layout must run first: it
 * turns the stored fractions into pixel bounds, lays out every column, and derives maxScroll and
 * the scrollbar height from the first row's heights. Each frame, updateScroll moves the list and
 * sets every column's y, and draw builds a stencil or depth mask, then draws the columns through
 * it and adds the scrollbar. Touches go through checkTouch on press, updateDrag while moving and
 * endDrag on release, and the first real move of a touch decides whether it scrolls the list or
 * spins a column.
 */
package com.talvario.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.aim.TiltController;
import com.talvario.snooker.blend.SceneRenderer;

public class ColumnGroup {
	
	/**
	 * Largest scrollOffset in pixels: stacked content height minus visible height, floored at 0,
	 * so 0 means the content fits, no scrollbar is drawn and covers shrink to the content height.
	 */
	public float maxScroll;
	/**
	 * Pixel bounds come from layout; scrollOffset pushes the whole list up in pixels and
	 * scrollVelocity is its rate in pixels per second.
	 */
	public float leftX, rightX, topY, bottomY, rowGap, barHeight,
		scrollVelocity, scrollOffset;
	/**
	 * touchStarted holds from press until the first move decides between list scroll and column
	 * spin; dragging means the list follows the finger.
	 */
	public boolean dragging, hasSecondRow, touchStarted;
	/**
	 * Both arrays hold nulls until filled; every method dereferences each slot, so all columns
	 * must be set before layout or any other call.
	 */
	public SelectorColumn[] firstRow, secondRow;
	/**
	 * rowOffsets[i] is the distance from the top of the first row down to the bottom of row i.
	 */
	public float[] rowOffsets;
	public float leftFraction, rightFraction, topFraction, bottomFraction,
		gapFraction;
	
	public ColumnGroup(int firstRowLength,
		float leftFraction, float rightFraction, float topFraction,
		float bottomFraction, float gapFraction, boolean hasSecondRow) {
		// secondRow gets the same length as firstRow; only the first row's heights feed
		// rowOffsets.
		firstRow = new SelectorColumn[firstRowLength];
		if (hasSecondRow) {
			this.hasSecondRow = true;
			secondRow = new SelectorColumn[firstRowLength];
		}
		rowOffsets = new float[firstRowLength];
		
		this.leftFraction = leftFraction;
		this.rightFraction = rightFraction;
		this.topFraction = topFraction;
		this.bottomFraction = bottomFraction;
		this.gapFraction = gapFraction;
	}
	
	public void snapRows() {
		// Zeroing the list speed first keeps updateScroll from carrying the rows away again after
		// they are snapped.
		scrollVelocity = 0;
		
		for (int i=0; i<firstRow.length; i++) {
			firstRow[i].snapToSelected();
		}
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].snapToSelected();
			}
		}
	}
	
	public void draw(Batch spriteBatch, BitmapFont fontSmall,
		BitmapFont fontLarge, float alpha) {
		
		//Dark cover and crop of selector
		if (SceneRenderer.useStencil) {
			// Stencil path: each fragment drawn next passes and writes 1, so the dark title cover
			// marks its area in the stencil buffer.
			Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
			Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 1);
			Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
		} else {
			// Depth path: depth is cleared to 0 and written by every draw, so the cover under the
			// back matrix and the viewport quad under the mid matrix leave distinct depth values
			// that columns match with GL_EQUAL.
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glClearDepthf(0);
			Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
			
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
			Gdx.gl.glDepthFunc(GL20.GL_ALWAYS);
			spriteBatch.setTransformMatrix(SceneRenderer.backMatrix);
		}
		
		spriteBatch.setColor(0, 0, 0, 0.4f * alpha);
		// The cover runs from titleEdge to viewLeft of the first column of the second row when one
		// exists, otherwise of the first row; it fills the whole view height when scrolling, else
		// hangs rowOffsets[last] pixels down from topY.
		if (!hasSecondRow) {
			if (maxScroll > 0) {
				spriteBatch.draw(Assets.whiteTexture,
					firstRow[0].titleEdge, bottomY,
					firstRow[0].viewLeft - firstRow[0].titleEdge, topY - bottomY);
			} else {
				spriteBatch.draw(Assets.whiteTexture,
					firstRow[0].titleEdge, topY - rowOffsets[firstRow.length - 1],
					firstRow[0].viewLeft - firstRow[0].titleEdge,
					rowOffsets[firstRow.length - 1]);
			}
		} else {
			if (maxScroll > 0) {
				spriteBatch.draw(Assets.whiteTexture,
					secondRow[0].titleEdge, bottomY,
					secondRow[0].viewLeft - secondRow[0].titleEdge, topY - bottomY);
			} else {
				spriteBatch.draw(Assets.whiteTexture,
					secondRow[0].titleEdge, topY - rowOffsets[secondRow.length - 1],
					secondRow[0].viewLeft - secondRow[0].titleEdge,
					rowOffsets[secondRow.length - 1]);
			}
		}
		
		if (!SceneRenderer.useStencil) {
			spriteBatch.setTransformMatrix(SceneRenderer.midMatrix);
			// Alpha 0 paints nothing visible but still writes mid-matrix depth over the viewport,
			// which is the crop area the cells later test against.
			spriteBatch.setColor(0, 0, 0, 0);
			
			if (maxScroll > 0) {
				spriteBatch.draw(Assets.whiteTexture,
					firstRow[0].viewLeft, bottomY,
					firstRow[0].viewRight - firstRow[0].viewLeft, topY - bottomY);
			} else {
				spriteBatch.draw(Assets.whiteTexture,
					firstRow[0].viewLeft, topY - rowOffsets[firstRow.length - 1],
					firstRow[0].viewRight - firstRow[0].viewLeft,
					rowOffsets[firstRow.length - 1]);
			}
			
			if (hasSecondRow) {
				if (maxScroll > 0) {
					spriteBatch.draw(Assets.whiteTexture,
						secondRow[0].viewLeft, bottomY,
						secondRow[0].viewRight - secondRow[0].viewLeft, topY - bottomY);
				} else {
					spriteBatch.draw(Assets.whiteTexture,
						secondRow[0].viewLeft, topY - rowOffsets[secondRow.length - 1],
						secondRow[0].viewRight - secondRow[0].viewLeft,
						rowOffsets[secondRow.length - 1]);
				}
			}
		}
		
		// The mask must reach the GPU before depth writes are switched off, so the columns can
		// test against it without changing it.
		spriteBatch.flush();
		
		Gdx.gl.glDepthMask(false); 
		
		for (int i=0; i<firstRow.length; i++) {
			firstRow[i].draw(spriteBatch, fontSmall, fontLarge, alpha, true);
		}
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].draw(spriteBatch, fontSmall, fontLarge, alpha, true);
			}
		}
		
		if (SceneRenderer.useStencil) {
			Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
		} else {
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		}
		
		//Scrollbar
		if (maxScroll > 0) {
			// The bar is rowGap wide at the right edge and slides from topY down to bottomY; e.g.
			// view 400 px (topY 600, bottomY 200), maxScroll 400, barHeight 200: at scrollOffset
			// 200 its bottom is 600 − 200 − 200 × 0.5 = 300.
			spriteBatch.setColor(.9f, .9f, .9f, 0.25f * alpha);
			spriteBatch.draw(Assets.whiteTexture,
				rightX - rowGap,
				topY - barHeight
				- (topY - bottomY - barHeight) * scrollOffset/maxScroll, rowGap, barHeight);
		}
		
		spriteBatch.flush();
	}
	
	public void loadSelections() {
		for (int i=0; i<firstRow.length; i++) {
			firstRow[i].loadSelection();
		}
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].loadSelection();
			}
		}
	}
	
	public void saveSelections() {
		for (int i=0; i<firstRow.length; i++) {
			firstRow[i].saveSelection();
		}
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].saveSelection();
			}
		}
	}
	
	public void updateScroll() {
		
		// Redraw is requested only while the list moves; the offset uses the speed from the
		// previous frame before damping.
		if (scrollVelocity != 0) {
			ScreenManager.redraw = true;
			scrollOffset += scrollVelocity * ScreenManager.frameDelta;
		}

		// Below 2 px/s the speed shrinks to 0.7 of itself per 60 Hz frame, scaled to the real
		// frame time; faster motion loses 3 × speed × delta, about 5% per 60 Hz frame.
		if (Math.abs(scrollVelocity) < 2) scrollVelocity *=
			Math.pow(0.7f, ScreenManager.frameDelta / 0.01666);
		else scrollVelocity -= 3 * scrollVelocity * ScreenManager.frameDelta;
		
		// Hitting either end stops the list dead instead of letting it bounce.
		if (scrollOffset < 0) {
			scrollOffset = 0;
			scrollVelocity = 0;
		}
		if (scrollOffset > maxScroll) {
			scrollOffset = maxScroll;
			scrollVelocity = 0;
		}
		
		for (int i=0; i<firstRow.length; i++) {
			// Row centre is topY minus half a row minus i rows and gaps, using this column's own
			// height for every earlier row; e.g. topY 600, rowHeight 100, rowGap 20, i 2, no
			// scroll: 600 − 50 − 240 = 310.
			firstRow[i].y = (int)(topY
				- (firstRow[i].rowHeight / 2)
				- ((firstRow[i].rowHeight + rowGap) * i)
				+ scrollOffset);
			firstRow[i].update();
		}
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].y = (int)(topY
					- (secondRow[i].rowHeight / 2)
					- ((secondRow[i].rowHeight + rowGap) * i)
					+ scrollOffset);
				secondRow[i].update();
			}
		}
	}
	
	public void checkTouch() {
		// A press inside the group's rectangle starts a list drag and lets each column test
		// whether the press hit its own row.
		if (TiltController.positions[0].x < rightX
			&& TiltController.positions[0].x > leftX
			&& TiltController.positions[0].y < topY
			&& TiltController.positions[0].y > bottomY) {
			
			touchStarted = true;
			dragging = true;
			
			if (!hasSecondRow) {
				for (int i=0; i<firstRow.length; i++) {
					firstRow[i].checkTouch();
				}
			} else {
				for (int i=0; i<firstRow.length; i++) {
					firstRow[i].checkTouch();
				}
				for (int i=0; i<secondRow.length; i++) {
					secondRow[i].checkTouch();
				}
			}
		}
		// Second-row columns are tested here whatever the rectangle test gave; each applies its
		// own viewport and row bounds.
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].checkTouch();
			}
		}
	}
	
	public void updateDrag() {
		// The direction is decided once, when velocities[0] first lies more than 3 units from
		// startPos; touchStarted is cleared so later moves keep the choice.
		if (touchStarted && TiltController.startPos.distance(
			TiltController.velocities[0]) > 3) {
			touchStarted = false;
			if (Math.abs(TiltController.startPos.x - TiltController.velocities[0].x)
				> Math.abs(TiltController.startPos.y - TiltController.velocities[0].y)) {
				//Horizontal movement: stop scrolling the group
				dragging = false;
				scrollVelocity = 0;
			} else {
				//Vertical movement: end the column drags
				if (!hasSecondRow) {
					for (int i=0; i<firstRow.length; i++) {
						firstRow[i].endDrag();
						firstRow[i].velocity = 0;
					}
				} else {
					for (int i=0; i<firstRow.length; i++) {
						firstRow[i].endDrag();
						firstRow[i].velocity = 0;
					}
					for (int i=0; i<secondRow.length; i++) {
						secondRow[i].endDrag();
						secondRow[i].velocity = 0;
					}
				}
			}
		}
		
		if (dragging) {
			// List speed is the y change between the two newest velocities entries, divided by the
			// frame time, giving pixels per second.
			scrollVelocity = (float)(TiltController.velocities[0].y - TiltController.velocities[1].y)
				/ ScreenManager.frameDelta;
		}
		// Columns update after the list decision so one whose drag just ended no longer follows
		// the finger.
		for (int i=0; i<firstRow.length; i++) {
			firstRow[i].updateDrag();
		}
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].updateDrag();
			}
		}
	}
	
	public void endDrag() {
		// Releasing keeps scrollVelocity, so the list coasts and updateScroll damps it.
		dragging = false;
		for (int i=0; i<firstRow.length; i++) {
			firstRow[i].endDrag();
		}
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].endDrag();
			}
		}
	}
	
	public void layout() {
		
		// topY and bottomY are offset by rightMarginPx and scaled by gameHeight, while x bounds
		// scale by screen width.
		leftX = leftFraction * ScreenLayout.screenWidth;
		rightX = rightFraction * ScreenLayout.screenWidth;
		bottomY = (int)(ScreenLayout.rightMarginPx
			+ (bottomFraction * ScreenLayout.gameHeight));
		topY = (int)(ScreenLayout.rightMarginPx
			+ (topFraction * ScreenLayout.gameHeight));
		rowGap = (int)(gapFraction * ScreenLayout.gameHeight);
		
		for (int i=0; i<firstRow.length; i++) {
			// Each column lays out before its rowHeight is read below, and its gap is overwritten
			// with the group's rowGap.
			firstRow[i].layout();
			firstRow[i].gap = rowGap;
		}
		if (hasSecondRow) {
			for (int i=0; i<secondRow.length; i++) {
				secondRow[i].layout();
				secondRow[i].gap = rowGap;
			}
		}
		
		// E.g. three rows of 100 with rowGap 20 give offsets 100, 220, 340; with a 200 px view
		// maxScroll is 140 and barHeight is 200 × 200 / 340 ≈ 118; with no overflow barHeight
		// equals the view height.
		rowOffsets[0] = firstRow[0].rowHeight;
		for (int i=1; i<firstRow.length; i++) {
			rowOffsets[i] = rowOffsets[i-1]
				+ firstRow[i].rowHeight + rowGap;
		}
		
		//Get maximum scroll
		maxScroll = Math.max(0, rowOffsets[firstRow.length - 1]
			- topY + bottomY);
		
		//Scrollbar
		barHeight = (topY - bottomY) * (topY - bottomY)
			/ (maxScroll + topY - bottomY);
	}

}
