/*
 * Draws a clipped, scrollable panel in one of three modes: wrapped text lines, achievement rows
 * with progress, or stat rows from StatsTracker. The mode depends on which constructor set a
 * positive count. layout() turns the screen fractions into pixel bounds, measures the content and
 * sets maxScroll and the scrollbar size, so it must run after lines are filled and before draw().
 * Each frame, update() advances the pulse and the scroll inertia and clamps scrollOffset to
 * 0..maxScroll. checkTouch(), applyFlick() and endDrag() drive dragging from TiltController input.
 */
package com.talvario.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.talvario.achievements.Achievement;
import com.talvario.snooker.Achievements;
import com.talvario.snooker.Assets;
import com.talvario.snooker.SaveManager;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.StatsTracker;
import com.talvario.snooker.aim.TiltController;
import com.talvario.snooker.blend.SceneRenderer;

public class ScrollingListPanel {

	/**
	 * Set by checkTouch() when touch 0 starts inside the panel and cleared only by endDrag();
	 * applyFlick() does nothing while it is false.
	 */
	public boolean dragging;

	/**
	 * Alpha factor for newly unlocked achievement text, kept between 0.5 and 1 by update(), or
	 * exactly 1 when no unlock is pending.
	 */
	public float pulse;

	public int itemHeight;
	public int itemGap;
	public int splitX;
	public int barX;
	public float top;
	public float bottom;
	public float left;
	public float right;
	public float padding;
	/**
	 * Distance in pixels the content has moved up from rest; row and line y positions add it, so a
	 * larger offset shows later content.
	 */
	public float scrollOffset;
	public float scrollVelocity;
	public float maxScroll;
	public float scrollbarHeight;
	
	/**
	 * Each constructor sets only one of the three counts; draw() and layout() test lineCount, then
	 * achievementCount, and otherwise use the stat mode.
	 */
	public int lineCount;
	public String[] lines;
	public float[] lineHeights;
	public int achievementCount;
	/**
	 * Allocated empty; draw() reads SaveManager.save.achievements[i] as the progress of
	 * achievements[i], so the two must share indices.
	 */
	public Achievement[] achievements;
	public int entryCount;
	
	/**
	 * Panel bounds as fractions, left and right of screenWidth, top, bottom and padding of
	 * gameHeight; only layout() reads them.
	 */
	public float leftFraction;
	public float rightFraction;
	public float topFraction;
	public float bottomFraction;
	public float paddingFraction;
	
	public ScrollingListPanel(int lineCount, float leftFraction, float rightFraction, float topFraction, float bottomFraction, float paddingFraction)
	{
		this.lineCount = lineCount;
		lines = new String[lineCount];
		lineHeights = new float[lineCount];
		this.leftFraction = leftFraction;
		this.rightFraction = rightFraction;
		this.topFraction = topFraction;
		this.bottomFraction = bottomFraction;
		this.paddingFraction = paddingFraction;
	}
	
	/**
	 * Achievement mode; the trailing boolean is never read and only selects this overload.
	 */
	public ScrollingListPanel(int achievementCount, float leftFraction, float rightFraction, float topFraction, float bottomFraction, float paddingFraction, boolean unused)
	{
		this.achievementCount = achievementCount;
		achievements = new Achievement[achievementCount];
		this.leftFraction = leftFraction;
		this.rightFraction = rightFraction;
		this.topFraction = topFraction;
		this.bottomFraction = bottomFraction;
		this.paddingFraction = paddingFraction;
	}
	
	/**
	 * Stat mode; draw() calls StatsTracker.stats.get(i) for every i below entryCount.
	 */
	public ScrollingListPanel(int entryCount, float leftFraction, float rightFraction, float topFraction, float bottomFraction, float paddingFraction, boolean unused, boolean unused2)
	{
		this.entryCount = entryCount;
		this.leftFraction = leftFraction;
		this.rightFraction = rightFraction;
		this.topFraction = topFraction;
		this.bottomFraction = bottomFraction;
		this.paddingFraction = paddingFraction;
	}
	
	/**
	 * Clips everything to the panel rectangle, draws the mode's rows that intersect it, then the
	 * scrollbar, and restores GL state; alpha scales every colour.
	 */
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.g2d.BitmapFont altFont, float alpha)
	{
		// mark the panel area in the stencil or depth buffer so later draws are clipped to it
		if (SceneRenderer.useStencil)
		{
			Gdx.gl.glEnable(2960); // GL_STENCIL_TEST
			// With ref 8 and mask 8, the quad below writes 8 into the stencil over the panel
			// rectangle.
			Gdx.gl.glStencilFunc(519, 8, 8); // GL_ALWAYS
			Gdx.gl.glStencilOp(7681, 7681, 7681); // GL_REPLACE
		} else {
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glEnable(2929); // GL_DEPTH_TEST
			Gdx.gl.glDepthFunc(519); // GL_ALWAYS
			// The quad is drawn under midMatrix, and the content keeps that matrix until the end,
			// so it lands on the depth the quad writes.
			batch.setTransformMatrix(SceneRenderer.midMatrix);
		}
		batch.setColor(0f, 0f, 0f, 0f);
		batch.draw(Assets.whiteTexture, left, bottom, right - left, top - bottom);
		// Flush so the mask is written before the test switches to EQUAL.
		batch.flush();
		if (SceneRenderer.useStencil) {
			// Now only pixels whose low four stencil bits equal 8 pass, and KEEP stops the content
			// from altering the mask.
			Gdx.gl.glStencilFunc(514, 8, 15); // GL_EQUAL
			Gdx.gl.glStencilOp(7680, 7680, 7680); // GL_KEEP
		} else {
			Gdx.gl.glDepthFunc(514); // GL_EQUAL
		}
		if (lineCount > 0)
		{
			batch.setColor(0f, 0f, 0f, 0.7f * alpha);
			batch.draw(Assets.whiteTexture, left, bottom, right - left, top - bottom);
			font.setColor(1, 1, 1, alpha);
			if (scrollOffset < lineHeights[0] - font.getDescent())
				font.draw(batch, lines[0], left + padding, top + scrollOffset, right - left - 2 * padding, 8, true);
			for (int i = 1; i < lineCount; i++) {
				// Line i starts lineHeights[i-1] below the top; it is skipped once scrolled above
				// the panel or while still below its bottom edge, with ascent and descent allowing
				// for glyph overhang.
				if (scrollOffset < lineHeights[i] - font.getDescent() && scrollOffset > lineHeights[i-1] - font.getAscent() - top + bottom)
					font.draw(batch, lines[i], left + padding, top - lineHeights[i-1] + scrollOffset, right - left - 2 * padding, 8, true);			}
		} else if (achievementCount > 0) {
			batch.setColor(0f, 0f, 0f, 0.4f * alpha);
			batch.draw(Assets.whiteTexture, left, bottom, splitX - left, top - bottom);
			batch.setColor(0f, 0f, 0f, 0.5f * alpha);
			// The first pass draws the name column from left to splitX; the second pass fills the
			// progress column from barX to right.
			for (int i = 0; i < achievementCount; i++) {
				// Row i spans offsets (h+g)i to (h+g)i+h, so it shows while the offset lies
				// between that end and the start minus the panel height; with h 90, g 12 and a 400
				// panel, row 3 shows for offsets -94 to 396.
				if (scrollOffset < ((itemHeight + itemGap) * i + itemHeight) && scrollOffset > (itemHeight + itemGap) * i - top + bottom) {
					// newly unlocked achievements pulse
					if (achievements[i].newlyUnlocked)
						font.setColor(0.9f, 0.9f, 0.9f, pulse * alpha);
					else {
						font.setColor(0.9f, 0.9f, 0.9f, alpha);
					}
					// Row bottom is top + scrollOffset - i(h+g) - h, cast to whole pixels; with
					// top 500 and offset 0, row 0 sits at 410.
					batch.draw(Assets.whiteTexture, left, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight), splitX - left, itemHeight);
					// Measures the name wrapped to the column width so its height centres it
					// vertically; 1 is centre alignment.
					Assets.spriteBatch.setText(font, achievements[i].name, Color.WHITE, splitX - left - 2 * padding, 1, true);
					font.draw(batch, achievements[i].name, left + padding, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + Assets.spriteBatch.height / 2f), splitX - left - 2 * padding, 1, true);
				}
			}
			for (int i = 0; i < achievementCount; i++) {
				if (scrollOffset < ((itemHeight + itemGap) * i + itemHeight) && scrollOffset > ((itemHeight + itemGap) * i) - top + bottom) {
					if (achievements[i].newlyUnlocked)
					{
						font.setColor(0.9f, 0.9f, 0.9f, pulse * alpha);
					} else {
						font.setColor(0.9f, 0.9f, 0.9f, alpha);
					}
					// Finished achievements show their description instead of a counter.
					if (SaveManager.save.achievements[i] >= achievements[i].target) {
						batch.setColor(0f, 0f, 0f, 0.55f * alpha);
						batch.draw(Assets.whiteTexture, barX, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight), right - barX, itemHeight);
						font.draw(batch, achievements[i].description, barX + padding, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + font.getCapHeight() / 2f), right - barX - 4 * font.getSpaceXadvance(), 1, true);
					}
					else {
						batch.setColor(0f, 0f, 0f, 0.4f * alpha);
						batch.draw(Assets.whiteTexture, barX, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight), right - barX, itemHeight);
						// centred progress bar
						if (SaveManager.save.achievements[i] >= 1) {
							batch.setColor(0f, 0f, 0f, 0.25f * alpha);
							// Width is the progress share of the column and x centres it; with
							// barX 600, right 1000 and 3 of 10, the 120-wide bar runs from 740 to
							// 860.
							batch.draw(Assets.whiteTexture, (float) (barX + right - (right - barX) * ((float) SaveManager.save.achievements[i] / (float) achievements[i].target)) / 2, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight), (right - barX) * ((float) SaveManager.save.achievements[i] / achievements[i].target), itemHeight);
						}
						// The separator is centred on the column's middle, with the count
						// right-aligned to its left and the target left-aligned to its right.
						String separator = " / ";
						Assets.spriteBatch.setText(font, separator);
						float separatorWidth = Assets.spriteBatch.width;
						String progressText = "" + SaveManager.save.achievements[i];
						Assets.spriteBatch.setText(font, progressText);
						font.draw(batch, "" + SaveManager.save.achievements[i], barX / 2 + right / 2 - Assets.spriteBatch.width - separatorWidth / 2, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + font.getCapHeight() / 2f));
						font.draw(batch, " / ", barX / 2 + right / 2 - separatorWidth / 2, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + font.getCapHeight() / 2f));
						font.draw(batch, "" + achievements[i].target, separatorWidth / 2 + (barX / 2 + right / 2), (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + font.getCapHeight() / 2f));
					}
				}
			}
		} else {
			batch.setColor(0f, 0f, 0f, 0.4f * alpha);
			batch.draw(Assets.whiteTexture, left, bottom, splitX - left, top - bottom);
			batch.setColor(0f, 0f, 0f, 0.5f * alpha);
			for (int i = 0; i < entryCount; i++) {
				if (scrollOffset < ((itemHeight + itemGap) * i + itemHeight) && scrollOffset > (itemHeight + itemGap) * i - top + bottom) {
					font.setColor(0.9f, 0.9f, 0.9f, alpha);
					batch.draw(Assets.whiteTexture, left, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight), splitX - left, itemHeight);
					Assets.spriteBatch.setText(font, StatsTracker.stats.get(i).name, Color.WHITE, splitX - left - 2 * padding, 1, true);
					font.draw(batch, StatsTracker.stats.get(i).name, left + padding, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + Assets.spriteBatch.height / 2f), splitX - left - 2 * padding, 1, true);
				}
			}
			for (int i = 0; i < entryCount; i++) {
				if (scrollOffset < ((itemHeight + itemGap) * i + itemHeight) && scrollOffset > ((itemHeight + itemGap) * i) - top + bottom) {
					int successes = StatsTracker.stats.get(i).getSuccesses(com.talvario.snooker.StatEntry.StatPeriod.TOTAL);
					int failures = StatsTracker.stats.get(i).getFailures(com.talvario.snooker.StatEntry.StatPeriod.TOTAL);
					if (StatsTracker.stats.get(i).showsRatio) {
						font.setColor(0.9f, 0.9f, 0.9f, alpha);
						batch.setColor(0f, 0f, 0f, 0.4f * alpha);
						batch.draw(Assets.whiteTexture, barX, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight), right - barX, itemHeight);
						batch.setColor(0f, 0f, 0f, 0.25f * alpha);
						// The bar length is the success share of successes plus failures, centred
						// as in the achievement column.
						batch.draw(Assets.whiteTexture, (float) (barX + right - (right - barX) * ((float) successes / (float) (successes + failures))) / 2, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight), (right - barX) * ((float) successes / (float) (successes + failures)), itemHeight);
						String separator = " / ";
						Assets.spriteBatch.setText(font, separator);
						float separatorWidth = Assets.spriteBatch.width;
						String str = "" + successes;
						Assets.spriteBatch.setText(font, str);
						font.draw(batch, "" + successes, barX / 2 + right / 2 - Assets.spriteBatch.width - separatorWidth / 2, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + font.getCapHeight() / 2f));
						font.draw(batch, " / ", barX / 2 + right / 2 - separatorWidth / 2, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + font.getCapHeight() / 2f));
						// The right-hand number is the failure count, not total attempts.
						font.draw(batch, failures + "", separatorWidth / 2 + (barX / 2 + right / 2), (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + font.getCapHeight() / 2f));
					} else {
						font.setColor(0.9f, 0.9f, 0.9f, alpha);
						batch.setColor(0f, 0f, 0f, 0.4f * alpha);
						batch.draw(Assets.whiteTexture, barX, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight), right - barX, itemHeight);
						String str = "" + successes;
						Assets.spriteBatch.setText(font, str);
						// Without a ratio, only the success count is shown, centred in the column.
						font.draw(batch, "" + successes, barX / 2 + right / 2 - Assets.spriteBatch.width / 2, (int) (- i * (itemHeight + itemGap) + top + scrollOffset - itemHeight / 2 + font.getCapHeight() / 2f));
					}
				}
			}
		}
		if (maxScroll > 0)
		{
			batch.setColor(0.9f, 0.9f, 0.9f, 0.25f * alpha);
			// The thumb is padding/2 wide at the right edge and slides from the top at offset 0 to
			// the bottom at maxScroll.
			batch.draw(Assets.whiteTexture, right - padding / 2, top - scrollbarHeight - (top - bottom - scrollbarHeight) * scrollOffset / maxScroll, padding / 2, scrollbarHeight);
		}
		// Flush while the test is still on so all content is clipped; the depth path then also
		// returns the batch to frontMatrix.
		batch.flush();
		if (SceneRenderer.useStencil) {
			Gdx.gl.glDisable(2960); // GL_STENCIL_TEST
		} else {
			Gdx.gl.glDisable(2929); // GL_DEPTH_TEST
			batch.setTransformMatrix(SceneRenderer.frontMatrix);
		}
	}
	
	public void update()
	{
		if (Achievements.newUnlock)
		{
			ScreenManager.redraw = true;
			// Fractional part of milliseconds over 800, a ramp from 0 to 1 every 0.8 s; the next
			// line folds it into a triangle between 0.5 and 1.
			pulse = (float) ((System.currentTimeMillis() / 800.0) - System.currentTimeMillis() / 800);
			pulse = Math.max(pulse, 1 - pulse);
		}
		else
			pulse = 1;

		if (scrollVelocity != 0) {
			ScreenManager.redraw = true;
			scrollOffset += scrollVelocity * ScreenManager.frameDelta;
		}
		// frame-rate independent damping of the scroll speed
		if (Math.abs(scrollVelocity) < 2)
			scrollVelocity *= Math.pow(0.7f, ScreenManager.frameDelta / 0.01666);
		else
			scrollVelocity -= scrollVelocity * 3 * ScreenManager.frameDelta;
		// Above 2, the speed loses 3·frameDelta of itself per frame, so 100 falls to 95 at 1/60 s;
		// below 2 it scales by 0.7 per sixtieth of a second. Hitting either end stops it dead.
		if (scrollOffset < 0) {
			scrollOffset = 0;
			scrollVelocity = 0;
		}
		if (scrollOffset > maxScroll) {
			scrollOffset = maxScroll;
			scrollVelocity = 0;
		}
	}
	
	public void checkTouch()
	{
	      // Only touch 0 is tested, with strict bounds, so a touch on the edge does not start a
	      // drag.
	      if (TiltController.positions[0].x < right && TiltController.positions[0].x > left && TiltController.positions[0].y < top && TiltController.positions[0].y > bottom)
	          dragging = true;
	}
	
	public void stopScroll()
	{
		scrollVelocity = 0;
	}
	
	public void applyFlick()
	{
        if (dragging)
        {
            // The y difference between TiltController.velocities entries 0 and 1, divided by
            // frameDelta, replaces any existing momentum.
            scrollVelocity = (float) (TiltController.velocities[0].y - TiltController.velocities[1].y) / ScreenManager.frameDelta;
        }
	}
	
	public void endDrag()
	{
		dragging = false;
	}
	
	public void layout()
	{
		// Horizontal bounds scale screenWidth; vertical bounds and padding scale gameHeight above
		// ScreenLayout.rightMarginPx and are truncated to whole pixels.
		left = leftFraction * ScreenLayout.screenWidth;
		right = rightFraction * ScreenLayout.screenWidth;
		bottom = (int) (ScreenLayout.rightMarginPx + bottomFraction * ScreenLayout.gameHeight);
		top = (int) (ScreenLayout.rightMarginPx + topFraction * ScreenLayout.gameHeight);
		padding = (int) (paddingFraction * ScreenLayout.gameHeight);
		if (lineCount > 0)
		{
			// lineHeights holds the cumulative height up to and including each line
			Assets.spriteBatch.setText(Assets.fontMedium, lines[0], Color.WHITE, right - left - 2 * padding, 8, true);
			// Heights are measured with Assets.fontMedium at the padded width, while draw() wraps
			// with whatever font it is passed.
			lineHeights[0] = Assets.spriteBatch.height;
			for (int i = 1; i < lineCount; i++) {
				Assets.spriteBatch.setText(Assets.fontMedium, lines[i], Color.WHITE, right - left - 2 * padding, 8, true);
				lineHeights[i] = Assets.spriteBatch.height + lineHeights[i-1];
			}
			// The scroll range is content height minus panel height, floored at 0; 1000 px of text
			// in a 400 px panel allows 600.
			maxScroll = Math.max(0, lineHeights[lineCount - 1] - top + bottom);
		} else if (achievementCount > 0) {
			itemHeight = (int) (0.15f * ScreenLayout.gameHeight);
			itemGap = (int) (0.02f * ScreenLayout.gameHeight);
			// splitX and barX are the same point, 60% of the way from left to right, so the two
			// columns meet.
			splitX = (int) (0.4f * left + 0.6f * right);
			barX = (int) (0.4f * left + 0.6f * right);
			// Rows plus gaps, less the gap after the last row; 10 rows of 90 with gap 12 give
			// 1008, so a 400 panel scrolls 608.
			maxScroll = Math.max(0, achievementCount * (itemHeight + itemGap) - itemGap - top + bottom);
		} else {
			itemHeight = (int) (0.15f * ScreenLayout.gameHeight);
			itemGap = (int) (0.02f * ScreenLayout.gameHeight);
			splitX = (int) (0.4f * left + 0.6f * right);
			barX = (int) (0.4f * left + 0.6f * right);
			maxScroll = Math.max(0, entryCount * (itemHeight + itemGap) - itemGap - top + bottom);
		}
		// Panel height times the visible share, which is the panel squared over the content; 400
		// squared over 1008 gives about 159, and with no overflow the thumb fills the panel.
		scrollbarHeight = (top - bottom) * (top - bottom) / (maxScroll + top - bottom);
	}
	
}
