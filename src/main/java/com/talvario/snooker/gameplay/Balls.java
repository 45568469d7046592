/*
 * Builds the per-ball colour, icon and render tables for the snooker and billiards ball sets, and
 * sets the shared physical constants used by the rest of the game. initialize fills every table
 * once and reads Assets.textureBallUniform, so it must run after assets load and before any other
 * method here. initializeSnookerBalls and initializeBilliardsBalls then set the radius-based
 * constants, point ballColours, ballIcons and ballRenders at one set, and create a fresh Ball
 * array. initializeMenuBalls sets only the physical constants, with a larger radius, and leaves
 * the ball arrays untouched. All state is static and shared by every caller.
 */
package com.talvario.snooker.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.talvario.UI.BallIcon;
import com.talvario.snooker.Assets;

public class Balls {
	/**
	 * Sizes every per-ball array; the same index means the same ball in colours, each set table
	 * and balls.
	 */
	public static final int number = 22;
	/**
	 * Group code passed to each Ball constructor: 0 for index 0, 1 for indices 1 to 15, then 2 to
	 * 7 for indices 16 to 21.
	 */
	public static int[] colours;
	/**
	 * The outer index is the _ballSet argument, but only row 0 is ever filled, so any other
	 * _ballSet makes the game initializers throw ArrayIndexOutOfBoundsException.
	 */
	public static BallIcon[][] ballIconsSnooker, ballIconsBilliards;
	public static BallRender[][] ballRendersSnooker, ballRendersBilliards;
	public static Color[][] ballColoursSnooker, ballColoursBilliards;
	public static BallRender[] ballRendersWhite;

	/**
	 * mass starts at 1, but the radius-derived values stay 0 until one of the initialize*Balls
	 * methods runs.
	 */
	public static double mass = 1, radius, radiusSquared, inverseMass,
			inertiaTensor, inverseInertiaTensor;

	/**
	 * These point at rows of the set tables rather than holding copies, so the entries are the
	 * same objects as in the chosen set.
	 */
	public static BallRender[] ballRenders;
	public static Color[] ballColours;
	public static BallIcon[] ballIcons;
	public static Ball[] balls;

	/**
	 * Builds the colours, BallIcons and BallRenders for each ball set.
	 */

	public static void initialize() {
		// Fixed table that both game initializers pass to Ball, so billiards balls get these same
		// group codes.
		colours = new int[number];
		colours[0] = 0;
		colours[1] = 1;
		colours[2] = 1;
		colours[3] = 1;
		colours[4] = 1;
		colours[5] = 1;
		colours[6] = 1;
		colours[7] = 1;
		colours[8] = 1;
		colours[9] = 1;
		colours[10] = 1;
		colours[11] = 1;
		colours[12] = 1;
		colours[13] = 1;
		colours[14] = 1;
		colours[15] = 1;
		colours[16] = 2;
		colours[17] = 3;
		colours[18] = 4;
		colours[19] = 5;
		colours[20] = 6;
		colours[21] = 7;

		// Each set has a single row of 22 entries, which is why only index 0 is used below.
		ballRendersWhite = new BallRender[number];
		ballColoursSnooker = new Color[1][number];
		ballIconsSnooker = new BallIcon[1][number];
		ballRendersSnooker = new BallRender[1][number];
		ballColoursBilliards = new Color[1][number];
		ballIconsBilliards = new BallIcon[1][number];
		ballRendersBilliards = new BallRender[1][number];

		Color
				colorWhite = new Color(1.0f, 1.0f, 1.0f, 1),
				colorCueBall = new Color(1.0f, 0.96862745f, 0.74509805f, 1),
				colorRed = new Color(0.7058824f, 0, 0, 1),
				colorYellow = new Color(0.9098039f, 0.76862746f, 0.105882354f,
						1),
				colorGreen = new Color(0.050980393f, 0.49803922f, 0.24705882f,
						1),
				colorBrown = new Color(0.43529412f, 0.25490198f, 0.09803922f, 1),
				colorBlue = new Color(0.078431375f, 0.1764706f, 0.6862745f, 1),
				colorPink = new Color(0.9607843f, 0.62352943f, 0.6784314f, 1),
				colorBlack = new Color(0.039215688f, 0.039215688f, 0.039215688f,
						1),
				colorBlackIcon = new Color(0.23529412f, 0.23529412f, 0.23529412f,
						1);

		// Snooker order is the cue ball, fifteen reds sharing one Color object, then yellow,
		// green, brown, blue, pink and black at indices 16 to 21.
		ballColoursSnooker[0][0] = colorCueBall;
		ballColoursSnooker[0][1] = colorRed;
		ballColoursSnooker[0][2] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][3] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][4] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][5] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][6] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][7] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][8] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][9] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][10] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][11] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][12] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][13] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][14] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][15] = ballColoursSnooker[0][1];
		ballColoursSnooker[0][16] = colorYellow;
		ballColoursSnooker[0][17] = colorGreen;
		ballColoursSnooker[0][18] = colorBrown;
		ballColoursSnooker[0][19] = colorBlue;
		ballColoursSnooker[0][20] = colorPink;
		ballColoursSnooker[0][21] = colorBlack;

		// Ball icons
		ballIconsSnooker[0][0] = new BallIcon(ballColoursSnooker[0][0]);
		// All fifteen reds share one BallIcon instance. The black icon uses colorBlackIcon, a
		// lighter grey than the black render colour.
		ballIconsSnooker[0][1] = new BallIcon(ballColoursSnooker[0][1]);
		ballIconsSnooker[0][2] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][3] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][4] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][5] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][6] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][7] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][8] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][9] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][10] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][11] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][12] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][13] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][14] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][15] = ballIconsSnooker[0][1];
		ballIconsSnooker[0][16] = new BallIcon(ballColoursSnooker[0][16]);
		ballIconsSnooker[0][17] = new BallIcon(ballColoursSnooker[0][17]);
		ballIconsSnooker[0][18] = new BallIcon(ballColoursSnooker[0][18]);
		ballIconsSnooker[0][19] = new BallIcon(ballColoursSnooker[0][19]);
		ballIconsSnooker[0][20] = new BallIcon(ballColoursSnooker[0][20]);
		ballIconsSnooker[0][21] = new BallIcon(colorBlackIcon);

		// Each distinct colour gets one BallRender on the same uniform texture, and the reds share
		// one instance, so changing one red's render changes all fifteen.
		ballRendersSnooker[0][0] = new BallRender(Assets.textureBallUniform,
				ballColoursSnooker[0][0]);
		ballRendersSnooker[0][1] = new BallRender(Assets.textureBallUniform,
				ballColoursSnooker[0][1]);
		ballRendersSnooker[0][2] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][3] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][4] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][5] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][6] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][7] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][8] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][9] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][10] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][11] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][12] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][13] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][14] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][15] = ballRendersSnooker[0][1];
		ballRendersSnooker[0][16] = new BallRender(
				Assets.textureBallUniform, ballColoursSnooker[0][16]);
		ballRendersSnooker[0][17] = new BallRender(
				Assets.textureBallUniform, ballColoursSnooker[0][17]);
		ballRendersSnooker[0][18] = new BallRender(
				Assets.textureBallUniform, ballColoursSnooker[0][18]);
		ballRendersSnooker[0][19] = new BallRender(
				Assets.textureBallUniform, ballColoursSnooker[0][19]);
		ballRendersSnooker[0][20] = new BallRender(
				Assets.textureBallUniform, ballColoursSnooker[0][20]);
		ballRendersSnooker[0][21] = new BallRender(
				Assets.textureBallUniform, ballColoursSnooker[0][21]);

		// Billiards balls

		ballColoursBilliards[0][0] = colorCueBall;
		// Billiards uses three distinct colours: cue at 0, yellow at 1, red at 2.
		ballColoursBilliards[0][1] = colorYellow;
		ballColoursBilliards[0][2] = colorRed;

		// i % 3 repeats the first three colours through the rest of the array, for example i = 4
		// gets yellow, i = 5 gets red, and i = 21 gets the cue colour.
		for (int i = 3; i < number; i++) {
			ballColoursBilliards[0][i] = ballColoursBilliards[0][i % 3];
		}

		ballIconsBilliards[0][0] = new BallIcon(ballColoursBilliards[0][0]);
		ballIconsBilliards[0][1] = new BallIcon(ballColoursBilliards[0][1]);
		ballIconsBilliards[0][2] = new BallIcon(ballColoursBilliards[0][2]);

		// Same three-way repeat as the colours, so the entries share the three icon instances.
		for (int i = 3; i < number; i++) {
			ballIconsBilliards[0][i] = ballIconsBilliards[0][i % 3];
		}

		ballRendersBilliards[0][0] = new BallRender(
				Assets.textureBallUniform, ballColoursBilliards[0][0]);
		ballRendersBilliards[0][1] = new BallRender(
				Assets.textureBallUniform, ballColoursBilliards[0][1]);
		ballRendersBilliards[0][2] = new BallRender(
				Assets.textureBallUniform, ballColoursBilliards[0][2]);

		// Same repeat for renders; only three BallRender objects exist for the billiards set.
		for (int i = 3; i < number; i++) {
			ballRendersBilliards[0][i] = ballRendersBilliards[0][i % 3];
		}

		// A single white render that every index shares.
		ballRendersWhite[0] = new BallRender(Assets.textureBallUniform,
				colorWhite);

		for (int i = 1; i < number; i++)
			ballRendersWhite[i] = ballRendersWhite[0];
	}

	/**
	 * The moment of inertia is the solid sphere value 0.4 m r², e.g. 0.4 × 1 × 0.0256 = 0.01024,
	 * inverse about 97.66.
	 */
	public static void initializeMenuBalls() {
		// Variables that are required on the menu screens
		radius = 0.16;
		mass = 1.0;
		radiusSquared = radius * radius;
		inverseMass = 1.0 / mass;
		inertiaTensor = 0.4 * mass * radiusSquared;
		inverseInertiaTensor = 1.0 / inertiaTensor;
	}

	/**
	 * With radius 0.02625, radiusSquared is 0.0006890625, inertiaTensor is 0.000275625 and its
	 * inverse is about 3628.1.
	 */
	public static void initializeSnookerBalls(int _ballSet) {
		// Main variables
		radius = 0.02625;
		mass = 1.0;
		radiusSquared = radius * radius;
		inverseMass = 1.0 / mass;
		inertiaTensor = 0.4 * mass * radiusSquared;
		inverseInertiaTensor = 1.0 / inertiaTensor;

		// Choose ball configuration and initialize balls
		ballColours = ballColoursSnooker[_ballSet];
		ballIcons = ballIconsSnooker[_ballSet];
		ballRenders = ballRendersSnooker[_ballSet];
		// A new array replaces any balls from an earlier call.
		balls = new Ball[number];
		for (int i = 0; i < number; i++) {
			balls[i] = new Ball(i, colours[i]);
		}
	}

	/**
	 * Uses the same physical constants as snooker; only the colour, icon and render tables differ.
	 */
	public static void initializeBilliardsBalls(int _ballSet) {
		// Main variables
		radius = 0.02625;
		mass = 1.0;
		radiusSquared = radius * radius;
		inverseMass = 1.0 / mass;
		inertiaTensor = 0.4 * mass * radiusSquared;
		inverseInertiaTensor = 1.0 / inertiaTensor;

		// Choose ball configuration and initialize balls
		ballColours = ballColoursBilliards[_ballSet];
		ballIcons = ballIconsBilliards[_ballSet];
		ballRenders = ballRendersBilliards[_ballSet];
		balls = new Ball[number];
		for (int i = 0; i < number; i++) {
			balls[i] = new Ball(i, colours[i]);
		}
	}
}
