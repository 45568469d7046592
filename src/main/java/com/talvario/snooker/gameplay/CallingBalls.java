/*
 * Lets the player nominate a ball by touch and animates ring icons on the called ball and on a
 * ball being moved. touch picks the nearest eligible ball within five radii as a provisional call
 * in tempBallCalled. drag cancels that call when the finger leaves that range or lingers on index
 * 0. update sets each ring's target every frame from the provisional call, the shot's ballCalled,
 * the simulated ball state and the game type. calculateAutoCalls writes autoCallBallIndex into the
 * shot once it has stayed the same long enough. All state is static, and the methods read Game's
 * current shot, play state and simulated ball state.
 */
package com.talvario.snooker.gameplay;

import com.badlogic.gdx.Gdx;
import com.talvario.UI.CallIcon;
import com.talvario.maths.Vector3;
import com.talvario.snooker.Assets;
import com.talvario.snooker.Display;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.controls.Controls;
import com.talvario.snooker.gameplay.match.Match;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.tutorial.Tutorial;

public class CallingBalls {

	/**
	 * True only while touch or drag holds a provisional call in tempBallCalled.
	 */
	public static boolean isCalling;
	/**
	 * -1 means no ball. lastAutoCallBallIndex keeps the previous call's autoCallBallIndex, so
	 * calculateAutoCalls can time how long it has stayed unchanged.
	 */
	public static int tempBallCalled = -1, autoCallBallIndex,
			lastAutoCallBallIndex, tempColourNominated = -1;
	/**
	 * Both are seconds accumulated from Gdx raw frame delta times.
	 */
	public static double timeCallingBall, timeOnSameAutoCall;
	public static CallIcon[] ballCallIcon;
	public static CallIcon ballMoveIcon;
	public static Vector3 collisionDirection;

	/**
	 * Must run before update or touch, which index ballCallIcon by ball number.
	 */
	public static void initialize() {
		collisionDirection = new Vector3();
		ballMoveIcon = new CallIcon(Assets.textureRing);
		ballCallIcon = new CallIcon[Balls.number];
		for (int i = 0; i < Balls.number; i++)
			ballCallIcon[i] = new CallIcon(Assets.textureRing);
	}

	/**
	 * The screen-sized ring size is 75 × screenDensity × gameWidthReal / screenWidthPixels, e.g.
	 * 75 × 2 × 3.6 / 1080 = 0.5. A target of all zeros shrinks a ring away.
	 */
	public static void update() {
		if (MovingBalls.isMovingBall)
			ballMoveIcon.startInterpolating((float) (75f * Display.screenDensity
					* Display.gameWidthReal / Display.screenWidthPixels), 0, 0,
					0, 0.5f);
		else
			ballMoveIcon.startInterpolating(0, 0, 0, 0, 0);
		ballMoveIcon.update();

		for (int i = 0; i < ballCallIcon.length; i++) {
			if (i != Game.currentPlayState.currentCueBallIndex) { // no call icon
																	// on the
																	// cue ball
				if (isCalling && tempBallCalled == i) {
					// The second argument is 1 when the touched ball is already the shot's call
					// and 0 otherwise.
					if (tempBallCalled == Game.currentShot.initialShotParameters.ballCalled)
						ballCallIcon[i]
								.startInterpolating(
										(float) (75f * Display.screenDensity
												* Display.gameWidthReal / Display.screenWidthPixels),
										1, 0, 0, 0.5f);
					else
						ballCallIcon[i]
								.startInterpolating(
										(float) (75f * Display.screenDensity
												* Display.gameWidthReal / Display.screenWidthPixels),
										0, 0, 0, 0.5f);
				} else if (Game.currentShot.initialShotParameters.ballCalled == i) {
					// In a match the ring hides once the ball is potted in the simulation or the
					// player is on any colour. Otherwise it sizes to 2.25 radii (about 0.059 for
					// snooker), with last argument 0.5 for a manual call and 0.25 for an automatic
					// one.
					if (Game.gameType == Game.GameType.MATCH) {
						if (Game.currentBallStateSimulated.physicsBalls[i].currentState.isPotted)
							ballCallIcon[i].startInterpolating(0, 0, 0, 0,
									0.25f);
						else if (Game.currentPlayState.isOnAnyColour)
							ballCallIcon[i].startInterpolating(0, 0, 0, 0,
									0.25f);
						else if (Game.currentShot.initialShotParameters.isBallCalled)
							ballCallIcon[i]
									.startInterpolating(
											(float) Balls.radius
													* 2.25f,
											0, 0, 0, 0.5f);
						else
							ballCallIcon[i]
									.startInterpolating(
											(float) Balls.radius
													* 2.25f,
											0, 0, 0, 0.25f);
					}

					// The tutorial uses the same rules without the isOnAnyColour check.
					if (Game.gameType == Game.GameType.TUTORIAL) {
						if (Game.currentBallStateSimulated.physicsBalls[i].currentState.isPotted)
							ballCallIcon[i].startInterpolating(0, 0, 0, 0,
									0.25f);
						else if (Game.currentShot.initialShotParameters.isBallCalled)
							ballCallIcon[i]
									.startInterpolating(
											(float) Balls.radius
													* 2.25f,
											0, 0, 0, 0.5f);
						else
							ballCallIcon[i]
									.startInterpolating(
											(float) Balls.radius
													* 2.25f,
											0, 0, 0, 0.25f);
					}

				} else
					ballCallIcon[i].startInterpolating(0, 0, 0, 0, 0);
			} else
				ballCallIcon[i].startInterpolating(0, 0, 0, 0, 0);
			// Runs for every index, including hidden rings, so shrinking animations still
			// complete.
			ballCallIcon[i].update();
		}
	}

	/**
	 * Compares squared distances, where 25 × radiusSquared is five radii squared. The running best
	 * starts at the cue ball's distance or that limit, so a ball wins only within five radii and
	 * at least as close as anything found so far. Because of <=, a later index wins ties.
	 */
	public static void touch() {
		// Test touches
		double distanceToCueBall, distanceToBall;
		// if user touches within 5 ball radii of cue ball
		tempBallCalled = -1;
		if (Controls.touchPointsRawScaled[0].dst2(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position) <= 25 * Balls.radiusSquared) {
			distanceToCueBall = Controls.touchPointsRawScaled[0]
					.dst2(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position);
			tempBallCalled = Game.currentPlayState.currentCueBallIndex;
		} else
			distanceToCueBall = 25 * Balls.radiusSquared;

		// In a match only balls marked callable in the play state count, and none once the frame
		// is won.
		if (Game.gameType == Game.GameType.MATCH && !Match.isFrameWon) {
			for (int i = 0; i < Balls.number; i++) {
				if (Game.currentPlayState.isBallCallable[i] && Game.currentPlayState.currentCueBallIndex != i) {
					distanceToBall = Controls.touchPointsRawScaled[0].dst2(Game.currentBallStateSimulated.physicsBalls[i].currentState.position);
					// keep the closest ball touched so far
					if (distanceToBall <= distanceToCueBall) {
						distanceToCueBall = distanceToBall;
						tempBallCalled = i;
					}
				}
			}
		}
		// In a tutorial any unpotted ball counts when the ruleset allows calling.
		if (Game.gameType == Game.GameType.TUTORIAL) {
			for (int i = 0; i < Balls.number; i++) {
				if (!Game.currentBallStateSimulated.physicsBalls[i].currentState.isPotted) {
					if (Tutorial.currentTutorialRuleset.isCalling && Game.currentPlayState.currentCueBallIndex != i) {
						distanceToBall = Controls.touchPointsRawScaled[0]
								.dst2(Game.currentBallStateSimulated.physicsBalls[i].currentState.position);
						// keep the closest ball touched so far
						if (distanceToBall <= distanceToCueBall) {
							distanceToCueBall = distanceToBall;
							tempBallCalled = i;
						}
					}
				}
			}

			// Runs after the ball loop, so a pocket closer than the chosen ball clears the
			// selection, and it also shrinks the best distance that later pockets must beat.
			for (int i = 0; i < Table.pockets.length; i++) {
				if (Tutorial.currentTutorialRuleset.isCalling) {
					distanceToBall = Controls.touchPointsRawScaled[0].dst2(Table.pockets[i].position);
					if (distanceToBall <= distanceToCueBall) {
						distanceToCueBall = distanceToBall;
						tempBallCalled = -1;
					}
				}
			}
		}

		// The cue ball index also counts as calling here, and the timer restarts for drag.
		if (tempBallCalled >= 0) {
			isCalling = true;
			timeCallingBall = 0;
		} else
			isCalling = false;
	}

	public static void drag() {
		// if user drags beyond 5 ball radii, they are no longer calling a
		// ball
		if (tempBallCalled >= 0) {
			// Same five-radius limit as touch, measured from the provisionally called ball.
			if (Controls.touchPointsRawScaled[0]
					.dst2(Game.currentBallStateSimulated.physicsBalls[tempBallCalled].currentState.position) > 25 * Balls.radiusSquared) {
				tempBallCalled = -1;
				isCalling = false;
			}
		}

		if (isCalling) {
			timeCallingBall += (double) Gdx.graphics.getRawDeltaTime();

			// if moved pretty far on the cue, then no longer just calling ball
			// without knowing it.
			if (tempBallCalled == 0
					&& (timeCallingBall > 0.2 || Controls.touchMagnitudesSmoothed[1] > 0.1)) {
				// A provisional call on index 0 ends after 0.2 s or once
				// touchMagnitudesSmoothed[1] exceeds 0.1.
				tempBallCalled = -1;
				isCalling = false;
			}
		}
	}

	/**
	 * Writes autoCallBallIndex into the shot only if it differs from the current call, the player
	 * has not called manually, and it stayed unchanged for over 0.4 s or cue power is 0. For
	 * example, at 0.016 s per frame it commits on the 26th unchanged call. -1 clears the call
	 * unconditionally, while a ball index commits only if callable, and each commit restarts the
	 * player's sub-frame score animation.
	 */
	public static void calculateAutoCalls(PlayState _playState,
			BallState _ballState, Shot _shot, double _cuePower) {
		if (_shot.initialShotParameters.ballCalled != autoCallBallIndex) {
			if (!_shot.initialShotParameters.isBallCalled) {// player has not manually made a call
				if (lastAutoCallBallIndex == autoCallBallIndex) {
					timeOnSameAutoCall += (double) Gdx.graphics.getRawDeltaTime();
					if (timeOnSameAutoCall > 0.4 || _cuePower == 0) {
						if (autoCallBallIndex == -1) {
							_shot.initialShotParameters.ballCalled = autoCallBallIndex;
							ShotBar.subFrameScores[_playState.playerInControl]
									.startInterpolating(false, false, true);
						} else if (!_shot.initialShotParameters.isBallCalled) {//player has not manually made a call
							if (_playState.isBallCallable[autoCallBallIndex]) {
								_shot.initialShotParameters.ballCalled = autoCallBallIndex;
								ShotBar.subFrameScores[_playState.playerInControl]
										.startInterpolating(false, false, true);
							}
						}
					}
				} else
					timeOnSameAutoCall = 0;
			}
		}
		// Recorded after the comparison so the next call measures stability against this one.
		lastAutoCallBallIndex = autoCallBallIndex;
	}
}
