/*
 * Tests whether the cue ball is snookered on every ball that is on, by grazing lines past each
 * object ball, and names the nearest blocking ball. The static vectors and flag array are shared
 * scratch space reused by each method, so initialize must run before any other call.
 * calculateFoulSnookerInD repeats the single-position test over sample cue positions around the D.
 * It moves the real cue ball to each sample and puts it back afterwards.
 */
package com.talvario.snooker.gameplay;

import static com.talvario.snooker.gameplay.Balls.radius;
import static com.talvario.snooker.gameplay.Balls.radiusSquared;
import static com.talvario.snooker.gameplay.Table.baulkOffset;
import static com.talvario.snooker.gameplay.Table.dRadius;
import static com.talvario.snooker.gameplay.Table.tablePlayWidthHalf;
import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import com.talvario.maths.Vector3;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.gameplay.physics.Physics;
import com.talvario.snooker.gameplay.physics.PhysicsBall;
import com.talvario.snooker.playstate.PlayState;

public class Snookers {
	/**
	 * Scratch points that calculateFoulSnooker and calculateFoulSnookerInDComplex overwrite on
	 * every call, so their contents only hold until the next call.
	 */
	public static Vector3 ballLower, ballUpper, ballTop;
	/**
	 * One flag per ball index 0 to 21, cleared for each object ball in
	 * calculateFoulSnookerInDComplex and set when that ball's circle has already been followed.
	 */
	public static boolean[] ballsConsidered;
	
	public static void initialize() {
		ballLower=new Vector3();
		ballUpper=new Vector3();
		ballTop=new Vector3();
		ballsConsidered=new boolean[22];
	}
	
	/**
	 * Starts by assuming a snooker and clears it as soon as any unpotted ball on has at least one
	 * grazing line clear. With no unpotted ball on, isSnookered stays true. snookeringBall ends as
	 * the nearest blocking ball to the cue ball, or 0 if none blocks within range.
	 */
	public static void calculateFoulSnooker(PlayState playState, BallState ballState) {
		playState.isSnookered=true;
		PhysicsBall cueBall=ballState.physicsBalls[0];
		playState.snookeringBall=0;
		// Initial cut-off is (4 * half play width) squared, so a blocking ball farther than four
		// half-widths from the cue ball is never recorded; with a half-width of 0.9 the cut-off is
		// 3.6.
		double snookeringDistanceSquared=16*tablePlayWidthHalf*tablePlayWidthHalf;
		for (int i=1; i<22; i++) {
			PhysicsBall ball=ballState.physicsBalls[i];
			boolean isSnookeredLower=false;
			boolean isSnookeredUpper=false;
			if (!ball.currentState.isPotted&&playState.isBallOn[i]) {
				double distance=cueBall.currentState.position.dst(ball.currentState.position);
				double bearing=atan2(ball.currentState.position.y-cueBall.currentState.position.y, ball.currentState.position.x-cueBall.currentState.position.x);
				// Both grazing lines meet the object ball's 2*radius circle at an angle offset
				// either side of the bearing, where sin(offset) = 2r/d; for d = 4r the offset is
				// 30 degrees. Math.asin gives NaN when the balls are closer than 2r.
				double offset=asin(2*radius/distance);
				// tangent points on either side of the object ball, seen from the cue ball
				ballLower.set(cos(bearing-offset), sin(bearing-offset), 0);
				// cos(offset)*distance is the length from the cue ball centre to the tangent point
				// on the object ball's 2r circle.
				ballLower.mul(cos(offset)*distance);
				ballUpper.set(cos(bearing+offset), sin(bearing+offset), 0);
				ballUpper.mul(cos(offset)*distance);
				ballLower.add(cueBall.currentState.position);
				ballUpper.add(cueBall.currentState.position);
				// Only balls that are not on can block a line; a ball that is on is a legal first
				// contact anyway.
				for (int j=1; j<22; j++) { if (!playState.isBallOn[j]) {
					PhysicsBall otherBall=ballState.physicsBalls[j];
					if (!otherBall.currentState.isPotted) {
						double t=Physics.lineCircleTest(cueBall.currentState.position.x, cueBall.currentState.position.y, ballLower.x, ballLower.y, otherBall.currentState.position.x, otherBall.currentState.position.y, radius+radius);
						boolean isSnookeringBall=false;
						// A result below 1 is taken as the 2r circle of the other ball crossing
						// the segment before its tangent end point, so that side is blocked.
						if (t<1) {
							isSnookeringBall=true;
							isSnookeredLower=true;
						}
						if (Physics.lineCircleTest(cueBall.currentState.position.x, cueBall.currentState.position.y, ballUpper.x, ballUpper.y, otherBall.currentState.position.x, otherBall.currentState.position.y, radius+radius)<1) {
							isSnookeringBall=true;
							isSnookeredUpper=true;
						}
						// Keeps the closest blocker seen over every ball on; a blocker is recorded
						// even if the other side of that ball on is clear.
						if (isSnookeringBall&&cueBall.currentState.position.dst2(otherBall.currentState.position)<snookeringDistanceSquared) {
							snookeringDistanceSquared=cueBall.currentState.position.dst2(otherBall.currentState.position);
							playState.snookeringBall=j;
						}
					}
				} }
				// A ball on counts as hittable when either side is clear, so one clear ball on
				// ends the snooker.
				if (!isSnookeredLower&&!isSnookeredUpper) {
					playState.isSnookered=false;
				}
			}
		}
	}
	
	/**
	 * Reports a snooker only when every sampled cue position is snookered, and stops sampling at
	 * the first clear position. It leaves snookeringBall from the last sampled position.
	 */
	public static void calculateFoulSnookerInD(PlayState playState, BallState ballState) {
		playState.isSnookered=false;
		boolean isSnookered=true;
		boolean startIsPotted=ballState.physicsBalls[0].currentState.isPotted;
		double startX=ballState.physicsBalls[0].currentState.position.x;
		double startY=ballState.physicsBalls[0].currentState.position.y;
		// The cue ball's potted flag and position are saved above and restored at the end, so the
		// caller's ball state comes back unchanged.
		ballState.physicsBalls[0].currentState.isPotted=false;
		// sample cue ball positions along the baulk line, then around the arc of the D
		int i=0;
		for (; i<32 && isSnookered; i++) {
			// Steps along the baulk line from y = -dRadius; with 32 samples i = 31 gives y =
			// 0.9375 * dRadius, so the top end itself is not tested here.
			ballState.physicsBalls[0].currentState.position.set(baulkOffset, dRadius*(-1+2*(i/32.0f)), 0);
			calculateFoulSnooker(playState, ballState);
			if (!playState.isSnookered) {
				isSnookered=false;
			}
		}
		for (i=0; i<32 && isSnookered; i++) {
			// Walks half of the D's circle: i = 0 is (baulkOffset, -dRadius) and i = 16 is the
			// back of the D at (baulkOffset - dRadius, 0).
			ballState.physicsBalls[0].currentState.position.set(baulkOffset-dRadius*sin(PI*(i/32.0f)), -dRadius*cos(PI*(i/32.0f)), 0);
			calculateFoulSnooker(playState, ballState);
			if (!playState.isSnookered) {
				isSnookered=false;
			}
		}
		if (isSnookered) {
			playState.isSnookered=true;
		}
		// Restores the cue ball last, after all samples, since calculateFoulSnooker reads the cue
		// ball's current position.
		ballState.physicsBalls[0].currentState.isPotted=startIsPotted;
		ballState.physicsBalls[0].currentState.position.set(startX, startY, 0);
	}

	public static void calculateFoulSnookerInDComplex(PlayState playState, BallState ballState) {
		playState.isSnookered=true;
		for (int i=1; i<22; i++) {
			PhysicsBall ball=ballState.physicsBalls[i];
			if (!(ball.currentState.isPotted||!playState.isBallOn[i])) {
				for (int j=0; j<ballsConsidered.length; j++) {
					ballsConsidered[j]=false;
				}
				// The first branch is for a ball on whose 2r circle reaches into the D, meaning it
				// is within dRadius + 2r of the D centre and no more than 2r in front of the baulk
				// line.
				if (ball.currentState.position.dst2(baulkOffset, 0, 0)<(dRadius+2*radius)*(dRadius+2*radius)&&ball.currentState.position.x<baulkOffset+2*radius) {
					int lastBallConsidered=0;
					boolean baulkLineConsidered=false;
					boolean lastBaulkLineConsidered=false;
					boolean dConsidered=false;
					boolean lastDConsidered=false;
					// ballTop begins on the ball's 2r circle directly in front of it and is then
					// moved round that circle past obstacles.
					ballTop.set(ball.currentState.position.x+2*radius, ball.currentState.position.y, 0);
					for (boolean iterateAgain=true; iterateAgain;) {
						iterateAgain=false;
						for (int j=1; j<22; j++) { if (i!=j&&j!=lastBallConsidered) {
							PhysicsBall otherBall=ballState.physicsBalls[j];
							// Another ball lies across the circle when its centre is within 2r of
							// ballTop; ballsConsidered stops the same ball being followed twice.
							if (!otherBall.currentState.isPotted&&otherBall.currentState.position.dst2(ballTop)<4*radiusSquared) {
								if (ballsConsidered[j]) {
									break;
								}
								ballsConsidered[j]=true;
								lastBallConsidered=j;
								lastBaulkLineConsidered=false;
								lastDConsidered=false;
								double distance=ball.currentState.position.dst(otherBall.currentState.position);
								double bearing=atan2(otherBall.currentState.position.y-ball.currentState.position.y, otherBall.currentState.position.x-ball.currentState.position.x);
								// Circle intersection: two 2r circles whose centres are d apart
								// cross at acos(d / 4r) either side of the bearing; for d = 2r
								// this is 60 degrees.
								double offset=acos(distance/(4*radius));
								ballTop.set(cos(bearing+offset), sin(bearing+offset), 0);
								ballTop.mul(2*radius);
								ballTop.add(ball.currentState.position);
								iterateAgain=true;
							}
						} }
						if (!lastBaulkLineConsidered&&ballTop.x>baulkOffset) {
							if (baulkLineConsidered) {
								break;
							}
							baulkLineConsidered=true;
							lastBaulkLineConsidered=true;
							lastBallConsidered=0;
							lastDConsidered=false;
							// Puts ballTop where the ball's 2r circle crosses the baulk line, on
							// the upper side of the ball's y.
							double distance=sqrt(4*radiusSquared-pow(baulkOffset-ball.currentState.position.x, 2));
							ballTop.set(baulkOffset, ball.currentState.position.y+distance, 0);
							iterateAgain=true;
						}
						if (!lastDConsidered&&ballTop.dst2(baulkOffset, 0, 0)>dRadius*dRadius) {
							if (dConsidered) {
								break;
							}
							dConsidered=true;
							lastDConsidered=true;
							lastBallConsidered=0;
							lastBaulkLineConsidered=false;
							double distance=ball.currentState.position.dst(baulkOffset, 0, 0);
							double bearing=atan2(ball.currentState.position.y, ball.currentState.position.x-baulkOffset);
							// Law of cosines for the point where the ball's 2r circle meets the
							// D's circle of radius dRadius centred at (baulkOffset, 0).
							double offset=acos((distance*distance+dRadius*dRadius-4*radiusSquared)/(2*dRadius*distance));
							ballTop.set(baulkOffset+dRadius*cos(bearing+offset), dRadius*sin(bearing+offset), 0);
							iterateAgain=true;
						}
						playState.isSnookered=false;
					}
				}
				else {
					// A ball beside the D, in front of the baulk line and below dRadius - 2r, is
					// seen from the top end of the baulk line.
					if (ball.currentState.position.x>baulkOffset&&ball.currentState.position.y<dRadius-2*radius) {
						ballTop.set(baulkOffset, dRadius, 0);
					}
					else {
						double distance=ball.currentState.position.dst(baulkOffset, 0, 0);
						double bearing=atan2(ball.currentState.position.y, ball.currentState.position.x-baulkOffset);
						// Otherwise ballTop is placed on the D's arc, at angle acos((dRadius - 2r)
						// / distance) from the bearing to the ball.
						double offset=acos((dRadius-2*radius)/distance);
						ballTop.set(baulkOffset+dRadius*cos(bearing+offset), dRadius*sin(bearing+offset), 0);
					}
					for (boolean iterateAgain=true; iterateAgain;) {
						iterateAgain=false;
						double distance=ballTop.dst(ball.currentState.position);
						double bearing=atan2(ball.currentState.position.y-ballTop.y, ball.currentState.position.x-ballTop.x);
						double offset=asin(2*radius/distance);
						ballLower.set(cos(bearing-offset), sin(bearing-offset), 0);
						ballLower.mul(cos(offset)*distance);
						ballUpper.set(cos(bearing+offset), sin(bearing+offset), 0);
						ballUpper.mul(cos(offset)*distance);
						ballLower.add(ballTop);
						ballUpper.add(ballTop);
						playState.isSnookered=false;
					}
				}
			}
		}
	}

	public static boolean findClosestPointD(Vector3 closestPoint, Vector3 startPoint, double bearing) {
		return false;
	}
}
