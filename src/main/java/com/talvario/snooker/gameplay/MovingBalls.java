package com.talvario.snooker.gameplay;

import com.talvario.maths.Vector3;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.controls.Controls;
import com.talvario.snooker.controls.TakeShot;
import com.talvario.snooker.gameplay.match.Match;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.gameplay.physics.LineCushion;
import com.talvario.snooker.gameplay.physics.OuterArcCushion;
import com.talvario.snooker.gameplay.physics.Physics;
import com.talvario.snooker.gameplay.physics.Pocket;
import com.talvario.snooker.shot.ShotState;
import com.talvario.snooker.tutorial.Tutorial;

/*
 * Manages the movable ball (normally the cue ball) during pre-shot movement.
 * 
 */

public class MovingBalls {

	/*
	 * Public data
	 */
	// Whether a ball is being moved
	public static boolean isMovingBall;
	// Fade amount (0=invisible, 1=fully visible)
	public static float fade = 1f;
	// Offset from touch point to ball center
	public static Vector3 moveOffset;
	// Target ball position used in collision detection
	public static Vector3 targetPosition;
	// Temp variable for position
	public static Vector3 tempPosition;
	
	/**
	 * Initializer.
	 * 
	 */
	public static void initialize() {
		// These vectors stay null until this runs, so touch, drag and placeBall must not be called
		// before it. placeBall writes into targetPosition and tempPosition as shared scratch, so
		// calls must not overlap.
		moveOffset = new Vector3();
		targetPosition = new Vector3();
		tempPosition = new Vector3();
	}
	
	/**
	 * Returns whether a ball can be moved for the current game type and state.
	 * 
	 */
	public static boolean isCueBallMovable() {
		
		// Game types other than match and tutorial never allow the ball to be moved.
		boolean result = false;
		
		if(Game.gameType == Game.GameType.MATCH) {
			result = Match.currentPlayState.isCueBallMovable;
		} else if(Game.gameType == Game.GameType.TUTORIAL) {
			// The cue ball is movable if the tutorial type allows it 
			// and the shot has not been started
			if(Tutorial.currentTutorialRuleset.isMovable && !ShotState.isStarted) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Update fade amount.
	 * 
	 */
	public static void update() {
		
		// Fade in/out the ball
		if(isCueBallMovable() && !TakeShot.isTakingShot && !ShotState.isStarted && !Game.isAI()) {
			if(fade < 1f) {
				// A full fade between 0 and 1 takes 0.16666667 of accumulated frameTime. Example:
				// frames of 0.0166667 step fade by 0.1, so it takes 10 frames.
				fade += ScreenController.frameTime / 0.16666667f;
				// Clamped so fade stays within 0..1.
				if(fade > 1f) fade = 1f;
			}
		} else {
			if(fade > 0f) {
				// Fades out when movement is not allowed, a shot is being taken or has started, or
				// the AI is playing.
				fade -= ScreenController.frameTime / 0.16666667f;
				if(fade < 0f) fade = 0f;
			}
		}
	}
	
	/**
	 * Test to see if a ball was touched.
	 * 
	 */
	public static void touch() {
		
		// 25·radius² is (5·radius)², so a touch within five ball radii of the centre grabs the
		// ball. Example: radius 1 accepts a touch 4.9 away.
		double maxTouchDistanceSquared = 25.0 * Balls.radiusSquared;
		double distanceSquared;
		
		if(isCueBallMovable()) {
			// Only the first touch point is tested.
			distanceSquared = Controls.touchPointsRawScaled[0].dst2(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position);
			if(distanceSquared < maxTouchDistanceSquared) {
				isMovingBall = true;
				// The offset is ball position minus the touch point, and drag adds it back. The
				// ball keeps its position relative to the finger instead of jumping its centre
				// under it.
				moveOffset.set(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position);
				moveOffset.sub(Controls.touchPointsRawScaled[0]);
				if(Game.gameType == Game.GameType.TUTORIAL && Tutorial.currentType == 3) {
					Tutorial.complete(1);
				}
			}
		}
	}
	
	/**
	 * Drag the ball.
	 * 
	 */
	public static void drag() {
		
		// Match places the current cue ball, while the tutorial always places ball 0. Both pass
		// isInD = true, so dragging is always confined to the D.
		if(Game.gameType == Game.GameType.MATCH) {
			placeBall(Game.currentBallStateSimulated,
					  Controls.touchPointsRawScaled[0].x + moveOffset.x,
					  Controls.touchPointsRawScaled[0].y + moveOffset.y,
					  Match.currentPlayState.currentCueBallIndex,
					  true);
		}
		
		if(Game.gameType == Game.GameType.TUTORIAL) {
			placeBall(Game.currentBallStateSimulated,
					  Controls.touchPointsRawScaled[0].x + moveOffset.x,
					  Controls.touchPointsRawScaled[0].y + moveOffset.y,
					  0,
					  true);
		}
	}
	
	/**
	 * When the player drags a ball, the ball follows the player touch point.
	 * If the touch point lands on a collision area, that area is avoided.
	 * The ball is placed as near the target point as possible without overlapping.
	 * 
	 * @param ballState					The ball state to modify.
	 * @param x							The x base-coord of the target point.
	 * @param y							The y base-coord of the target point.
	 * @param ball						The index of the ball to place.
	 * @param isInD						Restrict placement to be inside the D area.
	 */
	 public static void placeBall(BallState ballState, double x, double y, int ball, boolean isInD) {
		
		// The search keeps one rule throughout: the ball's position changes only to a candidate
		// that fails intersectionTest and is strictly nearer the target than the best found so
		// far. The ball's current position is the starting best, so if nothing beats it the ball
		// stays where it was. The loops over 22 balls require physicsBalls to hold at least that
		// many entries.
		int j,k;
		
		double distanceSquared;
		double distanceSquaredMinimum;
		double distance;
		double angle;
		double arcAngle;
		double offset;
		
		targetPosition.set(x, y, 0);
		// Starting best distance: the ball's existing distance from the target.
		distanceSquaredMinimum = targetPosition.dst2(ballState.physicsBalls[ball].currentState.position);

		/*
		 * If in a collision area, look for candidate points on the edges of the collision areas and keep the one nearest the touch point.
		 */

		// If point in area
		if(intersectionTest(ballState, ball, targetPosition.x, targetPosition.y, isInD)) {

			/*
			 * Edge of the D
			 */
			
			if(isInD) {
				
				// Load the target point into temp. Move it back onto the baulk line, if necessary.
				if(targetPosition.x > Table.baulkOffset) {
					// Clamping x to the baulk line and then projecting radially onto the D circle
					// gives the nearest point of the half-disc to the target. Example: a target
					// far to the side ends at (baulkOffset, ±dRadius).
					tempPosition.set(Table.baulkOffset, targetPosition.y, 0);
				} else {
					tempPosition.set(targetPosition);
				}
				
				// Check whether the temp point is outside the circle of the 'D'
				if(tempPosition.dst2(Table.baulkOffset, 0, 0) > Table.dRadius * Table.dRadius) {
					
					// Calculate the angle of the projection from the 'center' of the circle of the 'D' to the the temp point
					angle = Math.atan2(tempPosition.y, tempPosition.x - Table.baulkOffset);
					
					// Load the position on the edge of the 'D' into temp
					tempPosition.set(Table.baulkOffset + Table.dRadius * Math.cos(angle), Table.dRadius * Math.sin(angle), 0);
				}
					
				// Calculate the distance squared
				distanceSquared = targetPosition.dst2(tempPosition);
				
				// If better, update distance squared and position
				if(distanceSquared < distanceSquaredMinimum) {
					// The point on the D edge may still overlap a ball or cushion, so it is tested
					// before being used.
					if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
						ballState.physicsBalls[ball].currentState.position.set(tempPosition);
						distanceSquaredMinimum = distanceSquared;
					}
				}
				
				/*
				 * On the baulk line, touching another ball
				 */
				
				for(j=0; j<22; j++) {

					if(j != ball && !ballState.physicsBalls[j].currentState.isPotted) {
						
						// The direction to the baulk line, measured from ball j's centre.
						angle = Math.PI / 2;
						distance = -ballState.physicsBalls[j].currentState.position.x + Table.baulkOffset;
						
						if(distance < 2.0 * (Balls.radius + 0.001) && distance > -2.0 * (Balls.radius + 0.001)) {
							
							// With angle fixed at pi/2, (sin(angle∓offset), cos(angle∓offset))
							// equals (cos offset, ±sin offset). Scaled by the contact distance,
							// its x part equals distance, so both candidates land exactly on the
							// baulk line, one on each side of ball j in y. Example: ball j centred
							// on the line gives offset pi/2 and candidates straight above and
							// below it.
							offset = Math.acos(distance / (2.0 * Balls.radius + 0.001));
							
							tempPosition.set(Math.sin(angle - offset), Math.cos(angle - offset), 0);
							// Every contact candidate sits 2r+0.001 from the other centre. That is
							// just over the 2r overlap limit in intersectionTest's strict
							// comparison, so the candidate itself passes the test.
							tempPosition.mul(2.0 * Balls.radius + 0.001);
							tempPosition.add(ballState.physicsBalls[j].currentState.position);

							// Check that position is within the table
							if(tempPosition.y > -Table.tablePlayHeightHalf + Balls.radius + 0.001 && 
									tempPosition.y < Table.tablePlayHeightHalf - Balls.radius - 0.001) {
								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									distanceSquared = targetPosition.dst2(tempPosition);
									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}
							}
							
							tempPosition.set(Math.sin(angle + offset), Math.cos(angle + offset), 0);
							tempPosition.mul(2.0 * Balls.radius + 0.001);
							tempPosition.add(ballState.physicsBalls[j].currentState.position);

							// Check that position is within the table
							if(tempPosition.y > -Table.tablePlayHeightHalf + Balls.radius + 0.001 && 
									tempPosition.y < Table.tablePlayHeightHalf - Balls.radius - 0.001) {
								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									distanceSquared = targetPosition.dst2(tempPosition);
									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}
							}
						}
					}
				}
			
				/*
				 * On the arc of the D, touching another ball
				 */

				for(j=0; j<22; j++) {

					// Only balls whose centre lies within the contact distance of the D circle can
					// be touched by a ball sitting on that circle.
					if(j != ball && !ballState.physicsBalls[j].currentState.isPotted
							&& Math.abs(ballState.physicsBalls[j].currentState.position.dst(Table.baulkOffset, 0, 0) - Table.dRadius) < 2.0 * Balls.radius + 0.001) {
						
						// Position of ball relative to the center of 'D' circle
						angle = Math.atan2(ballState.physicsBalls[j].currentState.position.y, ballState.physicsBalls[j].currentState.position.x - Table.baulkOffset);
						
						distance = ballState.physicsBalls[j].currentState.position.dst(Table.baulkOffset, 0, 0);
						
						// Angle of projected circle as seen from 'D' circle center
						offset = Math.acos(
								(-(2.0 * Balls.radius + 0.001) * (2.0 * Balls.radius + 0.001) + Table.dRadius * Table.dRadius + distance * distance) /
								(2.0 * distance * Table.dRadius));
						
						// Place at first projected circle intersection
						tempPosition.set(Math.cos(angle - offset), Math.sin(angle - offset), 0);
						tempPosition.mul(Table.dRadius);
						tempPosition.add(Table.baulkOffset, 0, 0);
						
						if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
							distanceSquared = targetPosition.dst2(tempPosition);
							if(distanceSquared < distanceSquaredMinimum) {
								ballState.physicsBalls[ball].currentState.position.set(tempPosition);
								distanceSquaredMinimum = distanceSquared;
							}
						}
						
						// Place at second projected circle intersection
						tempPosition.set(Math.cos(angle + offset), Math.sin(angle + offset), 0);
						tempPosition.mul(Table.dRadius);
						tempPosition.add(Table.baulkOffset, 0, 0);
						
						if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
							distanceSquared = targetPosition.dst2(tempPosition);
							if(distanceSquared < distanceSquaredMinimum) {
								ballState.physicsBalls[ball].currentState.position.set(tempPosition);
								distanceSquaredMinimum = distanceSquared;
							}
						}
					}
				}
			}


			/*
			 * Line cushions regular-points
			 */
			
			// Check the perpendicular distance of the target point to every line cushion line
			for(j=0; j<Table.lineCushions.length; j++) {

				// Signed perpendicular distance from the target to the cushion line moved out
				// along its normal by radius+0.001. A ball centre on that shifted line just clears
				// the cushion. It is the cross product of the segment with the point offset,
				// divided by the segment length.
				distance = ((Table.lineCushions[j].position1.x - Table.lineCushions[j].position2.x) * (Table.lineCushions[j].position2.y + (Balls.radius + 0.001) * Table.lineCushions[j].normalVector.y - targetPosition.y) - 
							(Table.lineCushions[j].position2.x + (Balls.radius + 0.001) * Table.lineCushions[j].normalVector.x - targetPosition.x) * (Table.lineCushions[j].position1.y - Table.lineCushions[j].position2.y))
								 /
							Table.lineCushions[j].position1.dst(Table.lineCushions[j].position2);
				
				// Only if it's possible that we may find a better point on this line
				if(distance * distance < distanceSquaredMinimum) {

					// If the target point lies 'beyond' end1
					if(((Table.lineCushions[j].position1.x - targetPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position1.y - targetPosition.y) * Table.lineCushions[j].parallelVector.y) < 0) {

						tempPosition.set(Table.lineCushions[j].normalVector);
						tempPosition.mul(Balls.radius + 0.001);
						tempPosition.add(Table.lineCushions[j].position1);

						distanceSquared = targetPosition.dst2(tempPosition);
						if(distanceSquared < distanceSquaredMinimum) {
							if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
								ballState.physicsBalls[ball].currentState.position.set(tempPosition);
								distanceSquaredMinimum = distanceSquared;
							}
						}
						
					// If the target point lies 'beyond' end2
					} else if(((Table.lineCushions[j].position2.x - targetPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position2.y - targetPosition.y) * Table.lineCushions[j].parallelVector.y) > 0) {
						
						tempPosition.set(Table.lineCushions[j].normalVector);
						tempPosition.mul(Balls.radius + 0.001);
						tempPosition.add(Table.lineCushions[j].position2);

						distanceSquared = targetPosition.dst2(tempPosition);
						if(distanceSquared < distanceSquaredMinimum) {
							if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
								ballState.physicsBalls[ball].currentState.position.set(tempPosition);
								distanceSquaredMinimum = distanceSquared;
							}							
						}
						
					// If the target point lies 'along' the 'line'
					} else {
												
						tempPosition.set(Table.lineCushions[j].normalVector);
						// Moves the target along the normal by its signed distance, landing it on
						// the shifted line, plus 0.001 further along the normal.
						tempPosition.mul(-distance + 0.001);
						tempPosition.add(targetPosition);

						distanceSquared = targetPosition.dst2(tempPosition);
						if(distanceSquared < distanceSquaredMinimum) {
							if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
								ballState.physicsBalls[ball].currentState.position.set(tempPosition);
								distanceSquaredMinimum = distanceSquared;
							}
						}
					}

					
					/*
					 * Check near pockets
					 */

					for(k=0; k<Table.pockets.length; k++) {

						// Direction pointing against the cushion normal, about which the two
						// candidates are placed.
						angle = Math.atan2(-Table.lineCushions[j].normalVector.y, -Table.lineCushions[j].normalVector.x);								

						distance = ((Table.lineCushions[j].position1.x - Table.lineCushions[j].position2.x) * (Table.lineCushions[j].position2.y + (Balls.radius + 0.001) * Table.lineCushions[j].normalVector.y - Table.pockets[k].position.y) -
									(Table.lineCushions[j].position2.x + (Balls.radius + 0.001) * Table.lineCushions[j].normalVector.x - Table.pockets[k].position.x) * (Table.lineCushions[j].position1.y - Table.lineCushions[j].position2.y))
										 /
									Table.lineCushions[j].position1.dst(Table.lineCushions[j].position2);
						
						// Angle of projected circle as seen from pocket center
						offset = Math.acos(distance / (Table.pockets[k].outerRadius + 0.001));
						
						tempPosition.set(Math.cos(angle - offset), Math.sin(angle - offset), 0);
						tempPosition.mul(Table.pockets[k].outerRadius + 0.001);
						tempPosition.add(Table.pockets[k].position);
						
						// Check whether the point is within the line segment
						if(((Table.lineCushions[j].position1.x - tempPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position1.y - tempPosition.y) * Table.lineCushions[j].parallelVector.y) > 0 &&
 						   ((Table.lineCushions[j].position2.x - tempPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position2.y - tempPosition.y) * Table.lineCushions[j].parallelVector.y) < 0) {
							
							if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
								
								distanceSquared = targetPosition.dst2(tempPosition);							
								
								if(distanceSquared < distanceSquaredMinimum) {
									ballState.physicsBalls[ball].currentState.position.set(tempPosition);
									distanceSquaredMinimum = distanceSquared;
								}
							}
						}
						
						tempPosition.set(Math.cos(angle + offset), Math.sin(angle + offset), 0);
						tempPosition.mul(Table.pockets[k].outerRadius + 0.001);
						tempPosition.add(Table.pockets[k].position);

						// Check whether the point is within the line segment
						if(((Table.lineCushions[j].position1.x - tempPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position1.y - tempPosition.y) * Table.lineCushions[j].parallelVector.y) > 0 &&
 						   ((Table.lineCushions[j].position2.x - tempPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position2.y - tempPosition.y) * Table.lineCushions[j].parallelVector.y) < 0) {
							
							if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
								
								distanceSquared = targetPosition.dst2(tempPosition);							
								
								if(distanceSquared < distanceSquaredMinimum) {
									ballState.physicsBalls[ball].currentState.position.set(tempPosition);
									distanceSquaredMinimum = distanceSquared;
								}
							}
						}					
					}
				
					
					/*
					 * Check near balls
					 */

					for(k=0; k<22; k++) {
						if(k != ball && !ballState.physicsBalls[k].currentState.isPotted) {
							
							// Same construction as for pockets, using ball k's contact circle of
							// 2r+0.001 in place of the pocket circle.
							angle = Math.atan2(-Table.lineCushions[j].normalVector.y, -Table.lineCushions[j].normalVector.x);								

							// Perpendicular distance of the other ball to the line
							distance = ((Table.lineCushions[j].position1.x - Table.lineCushions[j].position2.x) * (Table.lineCushions[j].position2.y + (Balls.radius + 0.001) * Table.lineCushions[j].normalVector.y - ballState.physicsBalls[k].currentState.position.y) -
										(Table.lineCushions[j].position2.x + (Balls.radius + 0.001) * Table.lineCushions[j].normalVector.x - ballState.physicsBalls[k].currentState.position.x) * (Table.lineCushions[j].position1.y - Table.lineCushions[j].position2.y))
											 /
										Table.lineCushions[j].position1.dst(Table.lineCushions[j].position2);
							
							// Angle of projected circle as seen from ball center
							offset = Math.acos(distance / (2.0 * Balls.radius + 0.001));
							
							tempPosition.set(Math.cos(angle - offset), Math.sin(angle - offset), 0);
							tempPosition.mul(2.0 * Balls.radius + 0.001);
							tempPosition.add(ballState.physicsBalls[k].currentState.position);

							// Check whether the point is within the line segment
							if(((Table.lineCushions[j].position1.x - tempPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position1.y - tempPosition.y) * Table.lineCushions[j].parallelVector.y) > 0 &&
	 						   ((Table.lineCushions[j].position2.x - tempPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position2.y - tempPosition.y) * Table.lineCushions[j].parallelVector.y) < 0) {
								
								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									distanceSquared = targetPosition.dst2(tempPosition);							
									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}								
							}
							
							tempPosition.set(Math.cos(angle + offset), Math.sin(angle + offset), 0);
							tempPosition.mul(2.0 * Balls.radius + 0.001);
							tempPosition.add(ballState.physicsBalls[k].currentState.position);

							// Check whether the point is within the line segment
							if(((Table.lineCushions[j].position1.x - tempPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position1.y - tempPosition.y) * Table.lineCushions[j].parallelVector.y) > 0 &&
	 						   ((Table.lineCushions[j].position2.x - tempPosition.x) * Table.lineCushions[j].parallelVector.x + (Table.lineCushions[j].position2.y - tempPosition.y) * Table.lineCushions[j].parallelVector.y) < 0) {
								
								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									distanceSquared = targetPosition.dst2(tempPosition);							
									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}								
							}							
						}
					}					
				}
			}
			
			
			/*
			 * Outer Arc Cushions - regular points
			 */
			
			for(j=0; j<Table.outerArcCushions.length; j++) {
				
				if(Table.outerArcCushions[j].position.dst2(targetPosition) < (Balls.radius + distanceSquaredMinimum + Table.outerArcCushions[j].radius + 0.001) * (Balls.radius + distanceSquaredMinimum + Table.outerArcCushions[j].radius + 0.001)) {

					/*
					 * On arc-edge
					 */

					if(targetPosition.dst2(Table.outerArcCushions[j].position) < (Balls.radius + Table.outerArcCushions[j].radius) * (Balls.radius + Table.outerArcCushions[j].radius)) {
					
						tempPosition.set(targetPosition);
						tempPosition.sub(Table.outerArcCushions[j].position);
						tempPosition.nor();
						tempPosition.mul(Balls.radius + Table.outerArcCushions[j].radius + 0.001);
						tempPosition.add(Table.outerArcCushions[j].position);

						angle = Math.atan2(tempPosition.y - Table.outerArcCushions[j].position.y, tempPosition.x - Table.outerArcCushions[j].position.x);
						
						if(Table.outerArcCushions[j].isInArc(angle)) {
							if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
								distanceSquared = targetPosition.dst2(tempPosition);							
								if(distanceSquared < distanceSquaredMinimum) {
									ballState.physicsBalls[ball].currentState.position.set(tempPosition);
									distanceSquaredMinimum = distanceSquared;
								}
							}
						}
					}

					
					/*
					 * Near pockets
					 */

					for(k=0; k<Table.pockets.length; k++) {
						
						if(Table.outerArcCushions[j].position.dst2(Table.pockets[k].position) < (Table.pockets[k].outerRadius + 0.001 + Table.outerArcCushions[j].radius + Balls.radius + 0.001) * (Table.pockets[k].outerRadius + 0.001 + Table.outerArcCushions[j].radius + Balls.radius + 0.001)) {
							
							// Direction from outer arc cushion center to pocket
							angle = Math.atan2(Table.pockets[k].position.y - Table.outerArcCushions[j].position.y, Table.pockets[k].position.x - Table.outerArcCushions[j].position.x);
							
							// Distance from outer arc cushion center to pocket
							distance = Table.outerArcCushions[j].position.dst(Table.pockets[k].position);
							
							// Angle of the circle intersections as seen from the outer arc cushion center
							offset = Math.acos(
									(-(Table.pockets[k].outerRadius + 0.001) * (Table.pockets[k].outerRadius + 0.001) + distance * distance + (Table.outerArcCushions[j].radius + Balls.radius + 0.001) * (Table.outerArcCushions[j].radius + Balls.radius + 0.001)) /
									(2.0 * distance * (Table.outerArcCushions[j].radius + Balls.radius + 0.001)));
							
							tempPosition.set(Math.cos(angle - offset), Math.sin(angle - offset), 0);
							tempPosition.mul(Table.outerArcCushions[j].radius + Balls.radius + 0.001);
							tempPosition.add(Table.outerArcCushions[j].position);
							
							arcAngle = Math.atan2(tempPosition.y - Table.outerArcCushions[j].position.y, tempPosition.x - Table.outerArcCushions[j].position.x);
							
							// Check whether the point is on the arc
							if(Table.outerArcCushions[j].isInArc(arcAngle)) {
							
								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {

									distanceSquared = targetPosition.dst2(tempPosition);							

									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}
							}
							
							tempPosition.set(Math.cos(angle + offset), Math.sin(angle + offset), 0);
							tempPosition.mul(Table.outerArcCushions[j].radius + Balls.radius + 0.001);
							tempPosition.add(Table.outerArcCushions[j].position);
							
							arcAngle = Math.atan2(tempPosition.y - Table.outerArcCushions[j].position.y, tempPosition.x - Table.outerArcCushions[j].position.x);
							
							// Check whether the point is on the arc
							if(Table.outerArcCushions[j].isInArc(arcAngle)) {

								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									distanceSquared = targetPosition.dst2(tempPosition);							

									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}
							}					
						}
					}
				

					/*
					 * Near balls
					 */

					for(k=0; k<22; k++) {
						
						if(k != ball && !ballState.physicsBalls[k].currentState.isPotted && Table.outerArcCushions[j].position.dst2(ballState.physicsBalls[k].currentState.position) < (2.0 * Balls.radius + Table.outerArcCushions[j].radius + 0.001 + Balls.radius + 0.001) * (2.0 * Balls.radius + Table.outerArcCushions[j].radius + 0.001 + Balls.radius + 0.001)) {
							
							// Direction from outer arc cushion center to the other ball
							angle = Math.atan2(ballState.physicsBalls[k].currentState.position.y - Table.outerArcCushions[j].position.y, ballState.physicsBalls[k].currentState.position.x - Table.outerArcCushions[j].position.x);

							// Distance from outer arc cushion center to the other ball
							distance = Table.outerArcCushions[j].position.dst(ballState.physicsBalls[k].currentState.position);
							
							// Same two-circle intersection, with the pocket circle replaced by the
							// contact circle of radius 2r+0.001 around ball k.
							offset = Math.acos(
									(-(2.0 * Balls.radius + 0.001) * (2.0 * Balls.radius + 0.001) +
											(Table.outerArcCushions[j].radius + Balls.radius + 0.001) * (Table.outerArcCushions[j].radius + Balls.radius + 0.001) + distance * distance) /
									(2.0 * distance * (Table.outerArcCushions[j].radius + Balls.radius + 0.001)));
							
							tempPosition.set(Math.cos(angle - offset), Math.sin(angle - offset), 0);
							tempPosition.mul(Table.outerArcCushions[j].radius + Balls.radius + 0.001);
							tempPosition.add(Table.outerArcCushions[j].position);
							
							arcAngle = Math.atan2(tempPosition.y - Table.outerArcCushions[j].position.y, tempPosition.x - Table.outerArcCushions[j].position.x);
							
							// Check whether the point is on the arc
							if(Table.outerArcCushions[j].isInArc(arcAngle)) {

								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									
									distanceSquared = targetPosition.dst2(tempPosition);							
									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}
							}
							
							tempPosition.set(Math.cos(angle + offset), Math.sin(angle + offset), 0);
							tempPosition.mul(Table.outerArcCushions[j].radius + Balls.radius + 0.001);
							tempPosition.add(Table.outerArcCushions[j].position);
							
							arcAngle = Math.atan2(tempPosition.y - Table.outerArcCushions[j].position.y, tempPosition.x - Table.outerArcCushions[j].position.x);
							
							// Check whether the point is on the arc
							if(Table.outerArcCushions[j].isInArc(arcAngle)) {

								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									distanceSquared = targetPosition.dst2(tempPosition);							

									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}
							}
						}
					}
				}
			}
			
			
			/*
			 * Pockets
			 */
			
			for(j=0; j<Table.pockets.length; j++) {
		
				if(Table.pockets[j].position.dst2(targetPosition) < (Table.pockets[j].outerRadius + distanceSquaredMinimum + 0.001) * (Table.pockets[j].outerRadius + distanceSquaredMinimum + 0.001)) {
					
					// The pocket test uses the ball centre against outerRadius with no ball radius
					// added. The radial push therefore goes to outerRadius+0.001.
					if(targetPosition.dst2(Table.pockets[j].position) < Table.pockets[j].outerRadius * Table.pockets[j].outerRadius) {
						
						tempPosition.set(targetPosition);
						tempPosition.sub(Table.pockets[j].position);
						tempPosition.nor();
						tempPosition.mul(Table.pockets[j].outerRadius + 0.001);
						tempPosition.add(Table.pockets[j].position);

						if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {

							distanceSquared = targetPosition.dst2(tempPosition);							
							if(distanceSquared < distanceSquaredMinimum) {
								ballState.physicsBalls[ball].currentState.position.set(tempPosition);
								distanceSquaredMinimum = distanceSquared;
							}
						}
					}

					// Near balls
					for(k=0; k<22; k++) {
						
						if(k != ball && !ballState.physicsBalls[k].currentState.isPotted) {
							
							if(Table.pockets[j].position.dst2(ballState.physicsBalls[k].currentState.position) < (2.0 * Balls.radius + 0.001 + Table.pockets[j].outerRadius + 0.001) * (2.0 * Balls.radius + 0.001 + Table.pockets[j].outerRadius + 0.001)) {
							
								angle = Math.atan2(ballState.physicsBalls[k].currentState.position.y - Table.pockets[j].position.y, ballState.physicsBalls[k].currentState.position.x - Table.pockets[j].position.x);

								// Distance from pocket center to the other ball
								distance = Table.pockets[j].position.dst(ballState.physicsBalls[k].currentState.position);
								
								// Intersection of the pocket clearance circle (outerRadius+0.001)
								// with ball k's contact circle (2r+0.001). Each candidate clears
								// both the pocket and ball k.
								offset = Math.acos(
										(-(2.0 * Balls.radius + 0.001) * (2.0 * Balls.radius + 0.001) +
												(Table.pockets[j].outerRadius + 0.001) * (Table.pockets[j].outerRadius + 0.001) + distance * distance) /
										(2.0 * distance * (Table.pockets[j].outerRadius + 0.001)));
								
								tempPosition.set(Math.cos(angle - offset), Math.sin(angle - offset), 0);
								tempPosition.mul(Table.pockets[j].outerRadius + 0.001);
								tempPosition.add(Table.pockets[j].position);
								
								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									distanceSquared = targetPosition.dst2(tempPosition);							
									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}
								
								tempPosition.set(Math.cos(angle + offset), Math.sin(angle + offset), 0);
								tempPosition.mul(Table.pockets[j].outerRadius + 0.001);
								tempPosition.add(Table.pockets[j].position);
								
								if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
									distanceSquared = targetPosition.dst2(tempPosition);							
									if(distanceSquared < distanceSquaredMinimum) {
										ballState.physicsBalls[ball].currentState.position.set(tempPosition);
										distanceSquaredMinimum = distanceSquared;
									}
								}
							}
						}
					}
				}
			}
			
			/*
			 * Other balls
			 */
			
			for(j=0; j<22; j++) {
				
				if(j != ball && !ballState.physicsBalls[j].currentState.isPotted && ballState.physicsBalls[j].currentState.position.dst2(targetPosition) < (2.0 * Balls.radius + distanceSquaredMinimum - 0.001) * (2.0 * Balls.radius + distanceSquaredMinimum + 0.001)) {

					/*
					 * On ball-edge
					 */
					
					if(targetPosition.dst2(ballState.physicsBalls[j].currentState.position) < (2.0 * Balls.radius + 0.001) * (2.0 * Balls.radius + 0.001)) {

						tempPosition.set(targetPosition);
						tempPosition.sub(ballState.physicsBalls[j].currentState.position);
						
						// A target exactly on ball j's centre gives a zero vector with no
						// direction to normalise, so +x is used instead.
						if(tempPosition.len2() == 0.0) tempPosition.set(1.0, 0.0, 0.0);
						
						tempPosition.nor();
						tempPosition.mul(2.0 * Balls.radius + 0.001);
						tempPosition.add(ballState.physicsBalls[j].currentState.position);

						if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
							distanceSquared = targetPosition.dst2(tempPosition);							
							if(distanceSquared < distanceSquaredMinimum) {
								ballState.physicsBalls[ball].currentState.position.set(tempPosition);
								distanceSquaredMinimum = distanceSquared;
							}
						}
					}
					
					/*
					 * Touching two balls at once
					 */
					
					for(k = j+1; k<22; k++) {
						if(k != ball && !ballState.physicsBalls[k].currentState.isPotted && ballState.physicsBalls[j].currentState.position.dst2(ballState.physicsBalls[k].currentState.position) < 2.0 * (2.0 * Balls.radius + 0.001) * (2.0 * (2.0 * Balls.radius + 0.001))) {
							
							angle = Math.atan2(ballState.physicsBalls[k].currentState.position.y - ballState.physicsBalls[j].currentState.position.y, ballState.physicsBalls[k].currentState.position.x - ballState.physicsBalls[j].currentState.position.x);

							// Distance between the two balls
							distance = ballState.physicsBalls[j].currentState.position.dst(ballState.physicsBalls[k].currentState.position);
							
							// Candidate touching balls j and k at once: it sits 2r+0.001 from both
							// centres, so the half-base d/2 over that side gives cos(offset).
							// Example: r=1 and touching balls with d=2.001 give cos = 0.5, so
							// offset is 60 degrees and the three centres form an equilateral
							// triangle.
							offset = Math.acos(
									distance / (2.0 * (2.0 * Balls.radius + 0.001)));
									
							tempPosition.set(Math.cos(angle - offset), Math.sin(angle - offset), 0);
							tempPosition.mul(2.0 * Balls.radius + 0.001);
							tempPosition.add(ballState.physicsBalls[j].currentState.position);
							
							if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
								distanceSquared = targetPosition.dst2(tempPosition);							
								if(distanceSquared < distanceSquaredMinimum) {
									ballState.physicsBalls[ball].currentState.position.set(tempPosition);
									distanceSquaredMinimum = distanceSquared;
								}
							}
							
							tempPosition.set(Math.cos(angle + offset), Math.sin(angle + offset), 0);
							tempPosition.mul(2.0 * Balls.radius + 0.001);
							tempPosition.add(ballState.physicsBalls[j].currentState.position);
							
							if(!intersectionTest(ballState, ball, tempPosition.x, tempPosition.y, isInD)) {
								distanceSquared = targetPosition.dst2(tempPosition);							
								if(distanceSquared < distanceSquaredMinimum) {
									ballState.physicsBalls[ball].currentState.position.set(tempPosition);
									distanceSquaredMinimum = distanceSquared;
								}
							}
						}
					}
				}
			}
		
		// If touch point is not in collision area then use the touch point
		} else {
			
			// Load the point
			ballState.physicsBalls[ball].currentState.position.set(targetPosition);
		}
	}

	/**
	 * Used in ball-placing collision checks when player drags a ball. Checks whether a point in base-coords collides with the given ball state.
	 * 
	 * @param ballState					The ball state to check.
	 * @param ball						The ball to ignore in the collision test.
	 * @param x							The x base-coordinate of the center of the 'cursor' ball.
	 * @param y							The y base-coordinate of the center of the 'cursor' ball.
	 * @param isInD						If true the 'D' area will be checked for validity.
	 * @return							If the point has a potential collision then the returned value is true.
	 */
	public static boolean intersectionTest(BallState ballState, int ball, double x, double y, boolean isInD) {
		
		int j;
		
		// If beyond the baulk line
		if(x > Table.baulkOffset && isInD) {
			
			return true;

		// If not in the 'D'
		} else if((x - Table.baulkOffset) * (x - Table.baulkOffset) + y * y > Table.dRadius * Table.dRadius && isInD) {
			
			return true;
		
		// Outside Table
		} else if(x > Table.tablePlayWidthHalf + Balls.radius) {
			
			return true;
		} else if(x < -Table.tablePlayWidthHalf - Balls.radius) {
			
			return true;			
		} else if(y > Table.tablePlayHeightHalf + Balls.radius) {
			
			return true;
		} else if(y < -Table.tablePlayHeightHalf - Balls.radius) {
			
			return true;
		
		} else {
			
			boolean isOnRight = false;
			boolean isOnLeft = false;
			boolean isCullRight = false;
			boolean isCullLeft = false;
			boolean isCullTop = false;
			boolean isCullBottom = false;
			
			// isOnLeft or isOnRight is set when the whole ball lies on one side of x=0, which lets
			// the opposite half's cushions be skipped. Each isCull flag is set when the ball's
			// edge stops short of that side's play boundary, and then that side's cushions are
			// skipped.
			if(Balls.radius + x < 0) isOnLeft = true;
			if(x - Balls.radius > 0) isOnRight = true;
			
			if(Balls.radius + x < Table.tablePlayWidthHalf) isCullRight = true;
			if(x - Balls.radius > -Table.tablePlayWidthHalf) isCullLeft = true;

			if(Balls.radius + y < Table.tablePlayHeightHalf) isCullTop = true;
			if(y - Balls.radius > -Table.tablePlayHeightHalf) isCullBottom = true;
			
			// Right half of the table
			if(!isOnLeft) {
				if(!isCullTop) {
					for(LineCushion lineCushion: Table.lineCushionsNE) { if(checkIntersecting(x, y, lineCushion)) return true; }
					for(OuterArcCushion outerArcCushion: Table.outerArcCushionsNE) { if(checkIntersecting(x, y, outerArcCushion)) return true; }
					// Pocket 0 is tested with the NE group, 5 with SE, 2 with NW and 3 with SW.
					if(checkIntersecting(x, y, Table.pockets[0])) return true;
				}
				if(!isCullRight) {
					for(LineCushion lineCushion: Table.lineCushionsE) { if(checkIntersecting(x, y, lineCushion)) return true; }
					for(OuterArcCushion outerArcCushion: Table.outerArcCushionsE) { if(checkIntersecting(x, y, outerArcCushion)) return true; }
				}
				if(!isCullBottom) {
					for(LineCushion lineCushion: Table.lineCushionsSE) { if(checkIntersecting(x, y, lineCushion)) return true; }
					for(OuterArcCushion outerArcCushion: Table.outerArcCushionsSE) { if(checkIntersecting(x, y, outerArcCushion)) return true; }
					if(checkIntersecting(x, y, Table.pockets[5])) return true;
				}
			}
			
			// Left half of the table
			if(!isOnRight) {
				if(!isCullTop) {
					for(LineCushion lineCushion: Table.lineCushionsNW) { if(checkIntersecting(x, y, lineCushion)) return true; }
					for(OuterArcCushion outerArcCushion: Table.outerArcCushionsNW) { if(checkIntersecting(x, y, outerArcCushion)) return true; }
					if(checkIntersecting(x, y, Table.pockets[2])) return true;
				}
				if(!isCullLeft) {
					for(LineCushion lineCushion: Table.lineCushionsW) { if(checkIntersecting(x, y, lineCushion)) return true; }
					for(OuterArcCushion outerArcCushion: Table.outerArcCushionsW) { if(checkIntersecting(x, y, outerArcCushion)) return true; }
				}
				if(!isCullBottom) {
					for(LineCushion lineCushion: Table.lineCushionsSW) { if(checkIntersecting(x, y, lineCushion)) return true; }
					for(OuterArcCushion outerArcCushion: Table.outerArcCushionsSW) { if(checkIntersecting(x, y, outerArcCushion)) return true; }
					if(checkIntersecting(x, y, Table.pockets[3])) return true;
				}
			}
			
			// Middle pockets
			if(!isCullTop && checkIntersecting(x, y, Table.pockets[1])) return true;
			if(!isCullBottom && checkIntersecting(x, y, Table.pockets[4])) return true;
			
			// Other balls
			for(j=0; j<22; j++)
				if(j != ball && !ballState.physicsBalls[j].currentState.isPotted && ballState.physicsBalls[j].currentState.position.dst2(x, y, 0) < 4.0 * Balls.radiusSquared) 
					return true;
		}
		
		return false;
	}
	
	/**
	 * Makes a quick circular test to see if a pocket potentially collides with a point.
	 * 
	 */
	private static boolean checkIntersecting(double x, double y, Pocket pocket) {

		// Only the ball centre is tested against outerRadius.
		if(pocket.position.dst2(x, y, 0) < pocket.outerRadius * pocket.outerRadius) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Makes a quick circular test to see if the outer arc cushion potentially collides with a point.
	 * 
	 */
	private static boolean checkIntersecting(double x, double y, OuterArcCushion outerArcCushion) {
	
		// A hit needs the point within radius+ball radius of the arc centre and also on a bearing
		// inside the arc's angular range.
		if(outerArcCushion.position.dst2(x, y, 0) < (outerArcCushion.radius + Balls.radius) * (outerArcCushion.radius + Balls.radius)) {
			
			double angle = Math.atan2(y - outerArcCushion.position.y, x - outerArcCushion.position.x);
			
			if(outerArcCushion.isInArc(angle)) {
				return true;
			}
		}
		
		return false;
	}	
	
	/**
	 * Makes a quick circular test to see if the line cushion collides with a point.
	 * 
	 */
	private static boolean checkIntersecting(double x, double y, LineCushion lineCushion) {
		
		// A lineCircleTest result below 1 counts as a hit against the segment for a circle of ball
		// radius.
		if(Physics.lineCircleTest(lineCushion.position1.x, lineCushion.position1.y, lineCushion.position2.x, lineCushion.position2.y, x, y, Balls.radius) < 1) {
			return true;
		}
		
		return false;
	}		
}
