/*
 * Pairs one texture with one tint colour for a ball, each stored in a one-element array.
 */
package com.talvario.snooker.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

public class BallSprite
{
    public Texture[] textures = new Texture[1];
    public Color[] colors = new Color[1];

    public BallSprite(Texture texture, Color color)
    {
        textures[0] = texture;
        colors[0] = color;
    }
}
