/*
 * Drawing contract for rack markers: a subclass draws itself at (x, y) with the given alpha.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class Marker {
	public abstract void draw(Batch spriteBatch, float x, float y, boolean perspective, float alpha);
}
