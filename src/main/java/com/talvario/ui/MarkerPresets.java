/*
 * Builds the shared rack markers in three colours, each in an opaque form and a half-transparent
 * form. initialize() must run before any field is read, because until then every field is null.
 * Each call replaces all six instances.
 */
package com.talvario.ui;

import com.badlogic.gdx.graphics.Color;

public class MarkerPresets {		
	public static Marker yellowMarker;
	public static Marker greyMarker;
	public static Marker greenMarker;
	public static Marker yellowFaintMarker;
	public static Marker greyFaintMarker;
	public static Marker greenFaintMarker;
	
	public static void initialize() {
		MarkerPresets.yellowMarker = new ToggleIconWidget(new Color(1.0f, 0.85490197f, 0.0f, 1.0f), false);
		MarkerPresets.greyMarker = new DotMarker(new Color(0.7529412f, 0.7529412f, 0.7529412f, 1.0f));
		MarkerPresets.greenMarker = new IconWidget(new Color(0.39215687f, 0.7529412f, 0.09803922f, 1.0f));
		// The faint variants use the same colours with an alpha of 0.5.
		MarkerPresets.yellowFaintMarker = new ToggleIconWidget(new Color(1.0f, 0.85490197f, 0.0f, 0.5f), false);
		MarkerPresets.greyFaintMarker = new DotMarker(new Color(0.7529412f, 0.7529412f, 0.7529412f, 0.5f));
		MarkerPresets.greenFaintMarker = new IconWidget(new Color(0.39215687f, 0.7529412f, 0.09803922f, 0.5f));		
	}
}
