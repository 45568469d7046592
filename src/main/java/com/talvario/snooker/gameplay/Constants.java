package com.talvario.snooker.gameplay;

/**
 * These are compile-time constants, so Java inlines them into the classes that read them; changing
 * one means rebuilding those classes.
 */
public class Constants {
	// Physics constants
	public final static double gravity = 9.8;
	public final static double rBallBall = 0.95; // The coefficient of
													// restitution for a
													// collision between 2
													// balls.
	public final static double rBallCushion = 0.7; // The coefficient of
													// restitution for
													// collisions between the
													// ball and the cushion.
	public final static double rBallPocket = 0.4; // The coefficient of
													// restitution for the ball
													// falling into a pocket.

	public final static double ballBreakSeparation = 0.0005; // Separation
																// between
																// balls on
																// the break

	public final static double fBallBall = 0; // The coefficient of
												// friction between 2 balls.
	public final static double fBallClothSliding = 0.15; // The coefficient of
															// friction between
															// the balls and the
															// table surface.
	public final static double fBallClothRolling = 0.009;
	/**
	 * At 112 this is far above the other friction values, which all lie between 0 and 1.
	 */
	public final static double fBallClothSpin = 112; // The coefficient of
														// friction between the
														// balls and the table
														// surface during a spin
														// motion of the ball.
	public final static double fBallCushion = 0.6; // The coefficient of
													// friction between the ball
													// and the cushion during a
													// collision.
	public final static double fBallPocket = 0.8; // Coefficient of friction
													// between the ball and
													// the edge of the
													// pocket.

	public final static float shortInterpolateTime = 0.16666667f;
	/**
	 * 0.16666667f is 1/6, so the long time is three times the short one.
	 */
	public final static float longInterpolateTime = 0.5f;
}
