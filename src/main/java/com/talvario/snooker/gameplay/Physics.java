/*
 * Derives an adjusted spin offset for a shot. simulateCueBall rotates the spin vector into table
 * coordinates, and only when power is positive it tests obstacle balls, arc segments and cushion
 * segments, each shifted by a vector along the aim. For every hit it pushes the offset forward by
 * the unused fraction of that vector, recording ball and cushion contacts as it goes. The final
 * offset is written to result, and speed and displacement are derived from it. All buffers and
 * outputs are shared statics, so initBuffers must run first and each call overwrites the previous
 * results.
 */
package com.talvario.snooker.gameplay;

import com.talvario.math.Vector3;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.gameplay.physics.Collision;
import com.talvario.snooker.gameplay.physics.TableState;

public class Physics {

	public static Vector3 normal, velocity, displacement;
	public static double speed;
	/**
	 * One flag per ball index 0 to 21; a call updates only unpocketed non-cue balls, so the rest
	 * keep earlier values until clearContacts.
	 */
	public static boolean[] ballContact;
	public static boolean cushionContact;
	public static double contactRadius;

	public static Vector3 ballPosition, ballPositionEnd, ballOffset;

	public static void initBuffers() {
		normal = new Vector3();
		velocity = new Vector3();
		displacement = new Vector3();
		ballContact = new boolean[22];
		// Obstacle balls are tested with this radius of 1.2 ball radii, giving a margin around
		// them.
		contactRadius = BallAssets.ballRadius * 1.2;
		ballPosition = new Vector3();
		ballPositionEnd = new Vector3();
		ballOffset = new Vector3();
	}

	public static void simulateCueBall(GameSnapshot gameState,
			TableState tableState, Vector3 result, double power, double aim,
			Vector3 spin, double elevation) {

		// Rotates spin by the aim angle: with aim 0, spin (0, 1) becomes (1, 0) along the aim and
		// spin (1, 0) becomes (0, -1) across it; the result is then scaled to 0.8 radii in table
		// units.
		velocity.set(Math.sin(aim) * spin.x + Math.cos(aim) * spin.y,
				-Math.cos(aim) * spin.x + Math.sin(aim) * spin.y, 0);
		velocity.scale(0.8 * BallAssets.ballRadius);

		normal.set(Math.cos(aim), Math.sin(aim), 0);
		// The shift vector points along the aim. It is 1.5 radii long when elevation is 0 and
		// shrinks toward zero as elevation nears a right angle.
		normal.scale(BallAssets.ballRadius * 1.5 * Math.cos(elevation));

		if (power > 0) {

			// Each flag is true when the cue ball is at least 2.5 radii clear of that table edge;
			// a segment tagged with an edge is tested only when the matching flag is false, that
			// is, when the cue ball is within 2.5 radii of that edge.
			boolean nearRight = tableState.balls[gameState.cueBallIndex].current.position.x + 2.5
					* BallAssets.ballRadius < TableGeometry.halfLength;
			boolean nearLeft = tableState.balls[gameState.cueBallIndex].current.position.x - 2.5
					* BallAssets.ballRadius > -TableGeometry.halfLength;
			boolean nearTop = tableState.balls[gameState.cueBallIndex].current.position.y + 2.5
					* BallAssets.ballRadius < TableGeometry.halfWidth;
			boolean nearBottom = tableState.balls[gameState.cueBallIndex].current.position.y - 2.5
					* BallAssets.ballRadius > -TableGeometry.halfWidth;

			for (int i = 0; i < 22; i++) {
				if (!tableState.balls[i].current.pocketed
						&& i != gameState.cueBallIndex) {
					ballPosition.set(tableState.balls[i].current.position);
					ballPosition.add(normal);
					// An obstacle counts as in contact when its position plus the shift vector
					// lies within contactRadius plus one radius of the cue ball.
					if (ballPosition.distanceSquared(tableState.balls[gameState.cueBallIndex].current.position) < (contactRadius + BallAssets.ballRadius)
							* (contactRadius + BallAssets.ballRadius)) {
						ballOffset.set(tableState.balls[gameState.cueBallIndex].current.position);
						ballOffset.add(velocity);
						ballContact[i] = true;
						// The test runs from offset plus shift vector back to the offset, against
						// a circle of contactRadius plus gapEpsilon. When t is below 1, the offset
						// is pushed forward by the remaining fraction (1 - t) of the shift vector,
						// so several overlapping obstacles add up.
						double t = Collision.collisionTime(ballOffset.x
								+ normal.x, ballOffset.y + normal.y,
								ballOffset.x, ballOffset.y, ballPosition.x,
								ballPosition.y, contactRadius
										+ TableGeometry.gapEpsilon);
						if (t < 1) {
							velocity.add((1 - t) * normal.x, (1 - t) * normal.y,
									0);
						}
					} else {
						ballContact[i] = false;
					}
				}
			}

			// Reset before the arc and cushion loops so it reports only contacts found in this
			// call.
			cushionContact = false;
			for (int i = 0; i < TableGeometry.arcSegments.length; i++) {
				if ((!TableGeometry.arcSegments[i].nearRight || !nearRight)
						&& (!TableGeometry.arcSegments[i].nearLeft || !nearLeft)
						&& (!TableGeometry.arcSegments[i].nearTop || !nearTop)
						&& (!TableGeometry.arcSegments[i].nearBottom || !nearBottom)) {
					ballPosition.set(TableGeometry.arcSegments[i].center);
					ballPosition.add(normal);
					if (ballPosition.distanceSquared(tableState.balls[gameState.cueBallIndex].current.position) < (TableGeometry.arcSegments[i].radius + BallAssets.ballRadius)
							* (TableGeometry.arcSegments[i].radius + BallAssets.ballRadius)) {
						ballOffset.set(tableState.balls[gameState.cueBallIndex].current.position);
						ballOffset.add(velocity);
						cushionContact = true;
						double t = Collision.collisionTime(ballOffset.x
								+ normal.x, ballOffset.y + normal.y,
								ballOffset.x, ballOffset.y, ballPosition.x,
								ballPosition.y,
								TableGeometry.arcSegments[i].radius
										+ TableGeometry.gapEpsilon);
						if (t < 1) {
							// This is the angle, around the shifted arc center, of the point at
							// fraction t between offset plus shift vector and offset; the push
							// applies only where isOpenAt accepts that angle.
							double theta = Math.atan2(
									t
											* ballOffset.y
											+ (1 - t)
											* (ballOffset.y + normal.y)
											- ballPosition.y,
									t
											* ballOffset.x
											+ (1 - t)
											* (ballOffset.x + normal.x)
											- ballPosition.x);
							if (TableGeometry.arcSegments[i].isOpenAt(theta)) {
								velocity.add((1 - t) * normal.x,
										(1 - t) * normal.y, 0);
							}
						}
					}
				}
			}
			for (int i = 0; i < TableGeometry.cushionSegments.length; i++) {
				if ((!TableGeometry.cushionSegments[i].nearRight || !nearRight)
						&& (!TableGeometry.cushionSegments[i].nearLeft || !nearLeft)
						&& (!TableGeometry.cushionSegments[i].nearTop || !nearTop)
						&& (!TableGeometry.cushionSegments[i].nearBottom || !nearBottom)) {
					ballPosition.set(TableGeometry.cushionSegments[i].start);
					ballPosition.add(normal);
					ballPositionEnd.set(TableGeometry.cushionSegments[i].end);
					ballPositionEnd.add(normal);
					// Broad test that crosses the shifted segment, trimmed by one radius at each
					// end along its direction, with the cue ball's diameter along the segment
					// normal. Only when they cross is the precise test run.
					if (Collision
							.collisionTime(
									ballPosition.x
											+ BallAssets.ballRadius
											* TableGeometry.cushionSegments[i].direction.x,
									ballPosition.y
											+ BallAssets.ballRadius
											* TableGeometry.cushionSegments[i].direction.y,
									ballPositionEnd.x
											- BallAssets.ballRadius
											* TableGeometry.cushionSegments[i].direction.x,
									ballPositionEnd.y
											- BallAssets.ballRadius
											* TableGeometry.cushionSegments[i].direction.y,
									tableState.balls[gameState.cueBallIndex].current.position.x
											- BallAssets.ballRadius
											* TableGeometry.cushionSegments[i].normal.x,
									tableState.balls[gameState.cueBallIndex].current.position.y
											- BallAssets.ballRadius
											* TableGeometry.cushionSegments[i].normal.y,
									tableState.balls[gameState.cueBallIndex].current.position.x
											+ BallAssets.ballRadius
											* TableGeometry.cushionSegments[i].normal.x,
									tableState.balls[gameState.cueBallIndex].current.position.y
											+ BallAssets.ballRadius
											* TableGeometry.cushionSegments[i].normal.y) < 1) {
						ballOffset.set(tableState.balls[gameState.cueBallIndex].current.position);
						ballOffset.add(velocity);
						cushionContact = true;
						// The precise test moves the shifted segment out by gapEpsilon along its
						// normal and pushes the offset by (1 - t) of the shift vector, as for
						// balls.
						double t = Collision
								.collisionTime(
										ballOffset.x + normal.x,
										ballOffset.y + normal.y,
										ballOffset.x,
										ballOffset.y,
										ballPosition.x
												+ TableGeometry.cushionSegments[i].normal.x
												* TableGeometry.gapEpsilon,
										ballPosition.y
												+ TableGeometry.cushionSegments[i].normal.y
												* TableGeometry.gapEpsilon,
										ballPositionEnd.x
												+ TableGeometry.cushionSegments[i].normal.x
												* TableGeometry.gapEpsilon,
										ballPositionEnd.y
												+ TableGeometry.cushionSegments[i].normal.y
												* TableGeometry.gapEpsilon);
						if (t < 1) {
							velocity.add((1 - t) * normal.x, (1 - t) * normal.y,
									0);
						}
					}
				}
			}

		} else {
			// With no power the offset stays as the rotated spin and every contact flag is
			// cleared.
			clearContacts();
		}

		// Converts back to spin units. speed is the length capped at 1, so length 0.5 gives speed
		// 0.5 and a unit displacement, while length 1.3 gives speed 1 and a displacement equal to
		// the uncapped vector.
		velocity.divide(0.8 * BallAssets.ballRadius);
		speed = Math.min(1, velocity.length());
		if (speed == 0) {
			displacement.set(0, 0, 0);
		} else {
			displacement.set(velocity);
			displacement.divide(speed);
		}
		// result receives the uncapped offset in spin units, not the capped speed.
		result.set(velocity);
	}

	public static void clearContacts() {
		for (int i = 0; i < ballContact.length; i++) {
			ballContact[i] = false;
		}
		cushionContact = false;
	}

}
