/*
 * Turns device orientation and the primary touch into aiming input, one frame per update call. A
 * base orientation follows roll, pitch and azimuth with a dead zone and smoothing, and the tilt
 * away from the orientation captured at touch start gives a horizontal direction and a strength
 * from 0 to 1. The touch is kept in history arrays, with index 0 the newest frame, then filtered
 * and converted into a table-space aim direction and a force measured back to the press point.
 * init must run before update, which uses everything init allocates.
 */
package com.talvario.snooker.aim;

import com.badlogic.gdx.Gdx;
import com.talvario.math.Matrix42;
import com.talvario.math.Vector3;
import com.talvario.snooker.InputHandler;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;

public class TiltController
{
	public static InputHandler inputHandler;

	public static Vector3 startPos;
	public static Vector3 startVel;
	public static Vector3 tmp;
	
	public static Vector3[] positions;
	public static Vector3[] velocities;
	public static Vector3[] smoothed;
	public static boolean[] touching;
	
	public static Vector3[] projected;
	public static Vector3[] views;
	public static Vector3[] aimDirs;
	public static double[] forces;
	
	public static Vector3 gravity;
	public static Vector3 baseAngles;
	public static Matrix42 rotation;
	public static Matrix42 inverseRotation;
	public static Vector3 upAxis;
	public static Vector3 normal;
	public static Vector3 dir;
	
	public static double strength;
	
	public static boolean touchDown;
	public static boolean wasTouchingDown;
	
	public static boolean wasPressed;
	
	/**
	 * Frames kept in each history array; init sizes the arrays from it and update reads index 1,
	 * so it must be at least 2 and be set before init.
	 */
	public static int historySize = 5;
	
	public static void init()
	{
		inputHandler = new InputHandler();
		inputHandler.register();

		startPos = new Vector3();
		startVel = new Vector3();
		tmp = new Vector3();
		
		positions = new Vector3[historySize];
		velocities = new Vector3[historySize];
		smoothed = new Vector3[historySize];
		touching = new boolean[historySize];
		
		projected = new Vector3[historySize];
		views = new Vector3[historySize];
		aimDirs = new Vector3[historySize];
		forces = new double[historySize];

		gravity = new Vector3();
		baseAngles = new Vector3();
		rotation = new Matrix42();
		inverseRotation = new Matrix42();
		upAxis = new Vector3();
		normal = new Vector3();
		dir = new Vector3();
		
		for (int i = 0; i < historySize; i++)
		{
			positions[i] = new Vector3();
			velocities[i] = new Vector3();
			smoothed[i] = new Vector3();

			projected[i] = new Vector3();
			views[i] = new Vector3();
			aimDirs[i] = new Vector3();
		}
	}

	public static void toTableSpace(Vector3 v)
	{
		// Translate from pixel-space into table-space
		v.set(ScreenLayout.unitSizeScaled * v.x / ScreenLayout.screenWidth - ScreenLayout.unitSizeScaled * 0.5f,
				ScreenLayout.unitSize * v.y / ScreenLayout.gameHeight - ScreenLayout.unitSize * 0.5f * (1.0f + 2.0f * ScreenLayout.rightMarginPx / ScreenLayout.gameHeight),
				v.z);
	}

	public static void update()
	{
		// Get raw inputs
		gravity.set(-Gdx.input.getRoll(), -Gdx.input.getPitch(), -Gdx.input.getAzimuth());

		// A full turn is added or removed when base and reading are more than 180 apart, so the
		// blend goes the short way round: base 170 with reading -175 makes base -190, a gap of 15.
		if (baseAngles.x - gravity.x > 180.0)
			baseAngles.x -= 360.0;
		if (baseAngles.x - gravity.x < -180.0)
			baseAngles.x += 360.0;
		if (baseAngles.y - gravity.y > 180.0)
			baseAngles.y -= 360.0;
		if (baseAngles.y - gravity.y < -180.0)
			baseAngles.y += 360.0;
		if (baseAngles.z - gravity.z > 180.0)
			baseAngles.z -= 360.0;
		if (baseAngles.z - gravity.z < -180.0)
			baseAngles.z += 360.0;

		// Track the phone's base rotation
		if (baseAngles.distanceSquared(gravity) > 10.0)
		{
			// Past a squared gap of 10, base becomes two thirds old plus one third new; base 0
			// with reading (9,0,0) moves to 3.
			baseAngles.scale(2.0);
			baseAngles.add(gravity);
			baseAngles.scale(2.0f / 6.0f);
		}
		
		// Keep the angles within -180..180
		if (baseAngles.x > 180.0)
			baseAngles.x -= 360.0;
		if (baseAngles.x < -180.0)
			baseAngles.x += 360.0;
		if (baseAngles.y > 180.0)
			baseAngles.y -= 360.0;
		if (baseAngles.y < -180.0)
			baseAngles.y += 360.0;
		if (baseAngles.z > 180.0)
			baseAngles.z -= 360.0;
		if (baseAngles.z < -180.0)
			baseAngles.z += 360.0;
		
		// Compute new stroke vector
		rotation.setIdentity();
		rotation.rotateZ(baseAngles.z);
		rotation.rotateY(baseAngles.y);
		rotation.rotateX(baseAngles.x);

		upAxis.set(0, 0, 1);
		upAxis.set(inverseRotation.transform(upAxis));
		normal.set(upAxis);
		normal.set(rotation.transform(normal));
		dir.set(-normal.x, -normal.y, normal.z);
		if (dir.z < 0)
		{
			dir.z = 0;
			strength = 1;
			dir.normalize();
		}
		else
		{
			dir.z = 0;
			strength = dir.length();
			dir.normalize();
		}

		// Below 0.15 is zero, and 0.15 to 0.65 ramps as 2*(s-0.15), so 0.4 gives 0.5; the ramp
		// reaches 1 at 0.65, where the clamp takes over.
		if (strength < 0.15)
			strength = 0;
		else if (strength < 0.65)
			strength = 2.0 * (strength - 0.15);
		else
			strength = 1.0;

		normal.set(dir);
		normal.scale(strength);
		
		// Track the touch input
		wasTouchingDown = touchDown;
		touchDown = Gdx.input.isTouched(0);

		// Runs from the oldest slot down so each slot is copied before it is overwritten.
		for (int i = historySize - 1; i > 0; i--)
		{
			positions[i].set(positions[i - 1]);
			velocities[i].set(velocities[i - 1]);
			smoothed[i].set(smoothed[i - 1]);
			touching[i] = touching[i - 1];
			projected[i].set(projected[i - 1]);
			views[i].set(views[i - 1]);
			aimDirs[i].set(aimDirs[i - 1]);
			forces[i] = forces[i - 1];
		}

		if (touchDown)
		{
			positions[0].set(Gdx.input.getX(0), ScreenLayout.screenHeight - Gdx.input.getY(0), 0.0);
			if (positions[0].x < 0)
				positions[0].x = 0;
			if (positions[0].x > ScreenLayout.screenWidth)
				positions[0].x = ScreenLayout.screenWidth;
			if (positions[0].y < 0)
				positions[0].y = 0;
			if (positions[0].y > ScreenLayout.screenHeight)
				positions[0].y = ScreenLayout.screenHeight;

			projected[0].set(positions[0]);
			toTableSpace(projected[0]);

			velocities[0].set(positions[0]);
			smoothed[0].set(positions[0]);
			touching[0] = true;

			if (touching[1])
			{
				tmp.set(positions[0]);
				tmp.sub(positions[1]);
				double v = tmp.length();
				double d = positions[0].distance(startPos);

				// The previous filtered point moves by the step scaled by min(1, v/4), so a
				// 2-pixel step counts half, and is then pushed onto the circle of radius d around
				// startPos.
				velocities[0].set(velocities[1]);
				tmp.scale(Math.min(1, 0.25 * v));
				velocities[0].add(tmp);
				velocities[0].sub(startPos);
				velocities[0].normalize();
				velocities[0].scale(d);
				velocities[0].add(startPos);

				// f = v/100, clamped to 0..1, weights the raw point: a 20-pixel step takes 20% of
				// it, and a step of 100 pixels or more uses it alone.
				double f = Math.min(1, Math.max(0, v * 0.01));
				velocities[0].set(positions[0].x * f + (1 - f) * velocities[0].x,
						positions[0].y * f + (1 - f) * velocities[0].y, 0);

				// Keeps 60% of the previous smoothed point and takes 40% of the new one.
				smoothed[0].set(smoothed[1]);
				smoothed[0].scale(6.0 / 4.0);
				smoothed[0].add(velocities[0]);
				smoothed[0].scale(2.0f / 5.0f);
			}
			// Captured on the first frame of a press; the filter block above is skipped on that
			// frame because touching[1] is false.
			if (!wasTouchingDown)
			{
				startPos.set(positions[0]);
				startVel.set(projected[0]);
				
				inverseRotation.set(rotation);
				inverseRotation.invert();
			}

			views[0].set(smoothed[0]);
			toTableSpace(views[0]);

			// The aim points from the current smoothed point back to the start, like drawing back
			// a cue; dragging from (0,0) to (0,-0.3) gives direction (0,1) and force 0.3.
			aimDirs[0].set(views[0]);
			aimDirs[0].sub(startVel);
			aimDirs[0].scale(-1.0);
			forces[0] = aimDirs[0].length();
			aimDirs[0].normalize();
		}
		else
		{
			positions[0].set(0, 0, 0);
			velocities[0].set(0, 0, 0);
			touching[0] = false;
			aimDirs[0].set(0, 0, 0);
			forces[0] = 0;
		}

		// wasPressed limits popSubScreen to one call per press of the key.
		if (Gdx.input.isKeyPressed(4))
		{
			if (!wasPressed)
				ScreenManager.popSubScreen();
			wasPressed = true;
		}
		else
			wasPressed = false;
	}
}
