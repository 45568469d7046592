package com.talvario.snooker.gameplay;

import com.talvario.math.Vector3;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.gameplay.physics.Collision;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.physics.TableState;

public class AimAssist {

	public static boolean[] blocked;

	public static Vector3 leftRay, rightRay, nearestDistance;

	public static void initRays() {
		leftRay = new Vector3();
		rightRay = new Vector3();
		nearestDistance = new Vector3();
		blocked = new boolean[22];
	}

	/**
	 * Sets snookered false if any unpocketed ball with ballMoved set has both edge paths unblocked.
	 * snookeringBall becomes the nearest unpocketed ball with ballMoved unset that blocks an edge
	 * path, or stays 0 when nothing blocks.
	 */
	public static void scanTargets(GameSnapshot gameState, TableState tableState) {
		gameState.snookered = true;

		ShotSimulation ball = tableState.balls[0];
		gameState.snookeringBall = 0;
		// 16 * halfLength² equals (2 × table length)², which is larger than any squared distance
		// on the table.
		double leastDistanceSquared = 16d
				* TableGeometry.halfLength * TableGeometry.halfLength; // Minimum
																		// distance
																		// of
																		// the
																		// cue
																		// ball
																		// to
																		// any
																		// ball
																		// on
																		// the
																		// line
																		// at
																		// which
																		// it
																		// can
																		// hit
																		// the
																		// target
																		// ball.
		for (int i = 1; i < 22; i++) {
			ShotSimulation target = tableState.balls[i];
			boolean leftBlocked = false;
			boolean rightBlocked = false;
			if (!target.current.pocketed // Target not potted.
					&& gameState.ballMoved[i]) {
				double distance = ball.current.position.distance(target.current.position);
				double theta = Math.atan2(target.current.position.y
						- ball.current.position.y, target.current.position.x
						- ball.current.position.x);
				// Half-angle at which the cue ball just grazes the target on either side. At a
				// distance of 4 radii this is asin(0.5) = 30°, giving a ray length of about 3.46
				// radii. Balls closer than 2 radii push asin's argument above 1 and give NaN.
				double sine = Math.asin(2d * BallAssets.ballRadius / distance);
				leftRay.set(Math.cos(theta - sine), Math.sin(theta - sine),
						0);
				leftRay.scale(Math.cos(sine) * distance);
				rightRay.set(Math.cos(theta + sine),
						Math.sin(theta + sine), 0);
				rightRay.scale(Math.cos(sine) * distance);
				leftRay.add(ball.current.position);
				rightRay.add(ball.current.position);
				for (int j = 1; j < 22; j++) {
					if (!gameState.ballMoved[j]) {
						ShotSimulation otherBall = tableState.balls[j];
						if (!otherBall.current.pocketed) {
							boolean impinge = false;
							double p = Collision.collisionTime(
									ball.current.position.x,
									ball.current.position.y, leftRay.x,
									leftRay.y, otherBall.current.position.x,
									otherBall.current.position.y,
									BallAssets.ballRadius + BallAssets.ballRadius);
							if (p < 1) {
								impinge = true;
								leftBlocked = true;
							}
							p = Collision.collisionTime(
									ball.current.position.x,
									ball.current.position.y, rightRay.x,
									rightRay.y, otherBall.current.position.x,
									otherBall.current.position.y,
									BallAssets.ballRadius + BallAssets.ballRadius);
							if (p < 1) {
								impinge = true;
								rightBlocked = true;
							}
							if (impinge) {
								if (ball.current.position
										.distanceSquared(otherBall.current.position) < leastDistanceSquared) {
									leastDistanceSquared = ball.current.position
											.distanceSquared(otherBall.current.position);
									gameState.snookeringBall = j;
								}
							}
						}
					}
				}
				if (!leftBlocked && !rightBlocked) {
					gameState.snookered = false;
				}
			}
		}
	}

	/**
	 * Probes up to 64 cue-ball positions and stops at the first one that clears snookered. snookered
	 * ends true only if every probe kept it true. The cue ball's pocketed flag and x, y are
	 * restored, but z comes back as 0. snookeringBall is left from the last probe.
	 */
	public static void searchAimAngle(GameSnapshot gameState,
			TableState tableState) {

		gameState.snookered = false;
		boolean pocketedFlag = tableState.balls[0].current.pocketed;
		double posX = tableState.balls[0].current.position.x;
		double posY = tableState.balls[0].current.position.y;
		tableState.balls[0].current.pocketed = false;

		boolean finished = true;
		for (int i = 0; i < 32 && finished; i++) {
			// Probes the line x = arcCenterX, with y running from -arcRadius to 0.9375 * arcRadius
			// in 32 steps. +arcRadius itself is never reached.
			tableState.balls[0].current.position.set(TableGeometry.arcCenterX,
					TableGeometry.arcRadius * (-1f + 2f * ((float) i / 32f)), 0);
			scanTargets(gameState, tableState);
			if (!gameState.snookered) {
				finished = false;
			}
		}
		for (int i = 0; i < 32 && finished; i++) {
			// Probes a half circle from (arcCenterX, -arcRadius) through (arcCenterX - arcRadius,
			// 0), stopping at 31/32 of π.
			tableState.balls[0].current.position.set(
					TableGeometry.arcCenterX
							- TableGeometry.arcRadius
							* Math.sin(Math.PI * ((float) i / 32)),
					-TableGeometry.arcRadius
							* Math.cos(Math.PI * ((float) i / 32)), 0);
			scanTargets(gameState, tableState);
			if (!gameState.snookered) {
				finished = false;
			}
		}
		if (finished) {
			gameState.snookered = true;
		}

		tableState.balls[0].current.pocketed = pocketedFlag;
		tableState.balls[0].current.position.set(posX, posY, 0);
	}
}
