/*
 * Applies snooker rules to a 22-ball table: index 0 is the cue ball, 1 to 15 are reds, and 16 to
 * 21 are the colours, whose value is index minus 14 (2 to 7). The engine reports each shot as it
 * happens: notifyFirstBallCollision and notifyBallPotted record fouls in the static ShotState, and
 * endShot adds the no-contact and free-ball checks. calculateNextPlayState then reads those flags
 * together with the PlayState copied into the Shot before it was played. From them it awards
 * points, re-spots colours and the cue ball, decides who plays next and whether the frame is over,
 * and refreshes the balls on and callable balls. The static replace methods re-spot a colour,
 * trying its own spot first, then the highest free spot, then the nearest clear point along the
 * table's long axis.
 */
package com.talvario.snooker.gameplay.match;

import com.talvario.maths.Rand;
import com.talvario.snooker.AudioController;
import com.talvario.snooker.JsonData;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.MovingBalls;
import com.talvario.snooker.gameplay.Snookers;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.gameplay.physics.PhysicsBall;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

/**
 * Rules for a two-player frame; player indices are 0 and 1, so the next player is always computed
 * as (player + 1) % 2.
 */
public class SnookerRuleset extends Ruleset {
    
    /**
     * Builds the opening layout: the six colours go on their spots and the fifteen reds form a
     * triangle behind the pink spot. The cue ball is only reset here, not placed. Each coordinate
     * gets a small random offset scaled by 0.0005, so no two racks are exactly alike.
     */
    @Override
    public void rerack(BallState ballState, PlayState playState) {
        // Reset every ball, potted or not, before any placement, so later intersection tests only
        // see balls from this rack.
        for (int i = 0; i < 22; i++) {
            ballState.physicsBalls[i].reset();
        }
        // Indices 16, 17 and 18 (colour values 2, 3 and 4) sit on the baulk line at -dRadius,
        // +dRadius and the centre; replaceOnOwnSpot uses the same three spots.
        MovingBalls.placeBall(ballState, Table.baulkOffset + 0.0005 * (1 - 2 * Rand.next()), -Table.dRadius + 0.0005 * (1 - 2 * Rand.next()), 16, false);
        MovingBalls.placeBall(ballState, Table.baulkOffset + 0.0005 * (1 - 2 * Rand.next()), Table.dRadius + 0.0005 * (1 - 2 * Rand.next()), 17, false);
        MovingBalls.placeBall(ballState, Table.baulkOffset + 0.0005 * (1 - 2 * Rand.next()), 0.0005 * (1 - 2 * Rand.next()), 18, false);
        // Index 19 (value 5) goes at the origin, which is also the blue spot that the replace
        // methods use.
        MovingBalls.placeBall(ballState, 0.0005 * (1 - 2 * Rand.next()), 0.0005 * (1 - 2 * Rand.next()), 19, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset  + 0.0005 * (1 - 2 * Rand.next()), 0.0005 * (1 - 2 * Rand.next()), 20, false);
        MovingBalls.placeBall(ballState, Table.blackSpotOffset  + 0.0005 * (1 - 2 * Rand.next()), 0.0005 * (1 - 2 * Rand.next()), 21, false);
        // Apex red sits one ball diameter (2 * radius) beyond the pink spot along x.
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 0.0005 * (1 - 2 * Rand.next()), 1, false);
        // Each later row is 2r * sqrt(0.75) = r * sqrt(3) further along x, which is the row
        // spacing of touching balls in a close-packed triangle. Row k holds k + 1 reds spaced 2r
        // apart in z: offsets of ±r, then 0 and ±2r, then ±r and ±3r, then 0, ±2r and ±4r, for 15
        // reds in total.
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 2.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), 1.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 2, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 2.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), -1.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 13, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 4.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), 0.0 + 0.0005 * (1 - 2 * Rand.next()), 8, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 4.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), 2.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 11, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 4.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), -2.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 6, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 6.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), 1.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 10, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 6.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), -1.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 5, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 6.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), 3.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 4, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 6.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), -3.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 15, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 8.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), 0.0 + 0.0005 * (1 - 2 * Rand.next()), 9, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 8.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), 2.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 3, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 8.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), -2.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 14, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 8.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), 4.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 12, false);
        MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 8.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()), -4.0 * Balls.radius + 0.0005 * (1 - 2 * Rand.next()), 7, false);
    }
    
    /**
     * Re-spots a potted colour (colour value 2 to 7), falling back in turn when each placement
     * cannot find a free spot; the last fallback always places the ball.
     */
    public static void replaceColour(BallState ballState, int colour) {        
        if (!replaceOnOwnSpot(ballState, colour)) {
            if (!replaceOnHighestSpot(ballState, colour)) {
                replaceCloseToSpot(ballState, colour);
            }
        }
    }
    
    /**
     * Puts the colour back on its own spot if no other ball overlaps that point. Returns false if
     * the spot is blocked, or for a colour value outside 2 to 7, which matches no case and places
     * nothing.
     */
    public static boolean replaceOnOwnSpot(BallState ballState, int colour) {
        // Colour value to ball index; for example value 7 (black) is index 21.
        int index = colour + 14;
        boolean result = false;
        
        switch (colour) {
            case 7: {
                // intersectionTest returning false means the spot is clear. The ball is reset only
                // in that case, so a blocked spot leaves the ball's state untouched for the next
                // fallback.
                if (!MovingBalls.intersectionTest(ballState, index, Table.blackSpotOffset, 0.0, false)) {
                    ballState.physicsBalls[index].resetIfMoved();
                    MovingBalls.placeBall(ballState, Table.blackSpotOffset, 0.0, index, false);
                    result = true;
                }
                break;
            }
            case 6: {
                if (!MovingBalls.intersectionTest(ballState, index, Table.pinkSpotOffset, 0.0, false)) {
                    ballState.physicsBalls[index].resetIfMoved();
                    MovingBalls.placeBall(ballState, Table.pinkSpotOffset, 0.0, index, false);
                    result = true;
                }
                break;
            }
            case 5: {
                if (!MovingBalls.intersectionTest(ballState, index, 0.0, 0.0, false)) {
                    ballState.physicsBalls[index].resetIfMoved();
                    MovingBalls.placeBall(ballState, 0.0, 0.0, index, false);
                    result = true;
                }
                break;
            }
            case 4: {
                if (!MovingBalls.intersectionTest(ballState, index, Table.baulkOffset, 0.0, false)) {
                    ballState.physicsBalls[index].resetIfMoved();
                    MovingBalls.placeBall(ballState, Table.baulkOffset, 0.0, index, false);
                    result = true;
                }
                break;
            }
            case 3: {
                if (!MovingBalls.intersectionTest(ballState, index, Table.baulkOffset, Table.dRadius, false)) {
                    ballState.physicsBalls[index].resetIfMoved();
                    MovingBalls.placeBall(ballState, Table.baulkOffset, Table.dRadius, index, false);
                    result = true;
                }
                break;
            }
            case 2: {
                if (!MovingBalls.intersectionTest(ballState, index, Table.baulkOffset, -Table.dRadius, false)) {
                    ballState.physicsBalls[index].resetIfMoved();
                    MovingBalls.placeBall(ballState, Table.baulkOffset, -Table.dRadius, index, false);
                    result = true;
                }
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Puts the colour on the highest-value free spot, whatever its own colour. It tries, in order,
     * the black spot, the pink spot, the origin, the baulk centre, baulk at +dRadius and baulk at
     * -dRadius, and returns false only when all six are occupied.
     */
    public static boolean replaceOnHighestSpot(BallState ballState, int colour) {
        int index = colour + 14;
        boolean result = false;
        
        if (!MovingBalls.intersectionTest(ballState, index, Table.blackSpotOffset, 0.0, false)) {
            ballState.physicsBalls[index].resetIfMoved();
            MovingBalls.placeBall(ballState, Table.blackSpotOffset, 0.0, index, false);
            result = true;
        } else {
            if (!MovingBalls.intersectionTest(ballState, index, Table.pinkSpotOffset, 0.0, false)) {
                ballState.physicsBalls[index].resetIfMoved();
                MovingBalls.placeBall(ballState, Table.pinkSpotOffset, 0.0, index, false);
                result = true;
            } else {
                if (!MovingBalls.intersectionTest(ballState, index, 0.0, 0.0, false)) {
                    ballState.physicsBalls[index].resetIfMoved();
                    MovingBalls.placeBall(ballState, 0.0, 0.0, index, false);
                    result = true;
                } else {
                    if (!MovingBalls.intersectionTest(ballState, index, Table.baulkOffset, 0.0, false)) {
                        ballState.physicsBalls[index].resetIfMoved();
                        MovingBalls.placeBall(ballState, Table.baulkOffset, 0.0, index, false);
                        result = true;
                    } else {
                        if (!MovingBalls.intersectionTest(ballState, index, Table.baulkOffset, Table.dRadius, false)) {
                            ballState.physicsBalls[index].resetIfMoved();
                            MovingBalls.placeBall(ballState, Table.baulkOffset, Table.dRadius, index, false);
                            result = true;
                        } else {
                            if (!MovingBalls.intersectionTest(ballState, index, Table.baulkOffset, -Table.dRadius, false)) {
                                ballState.physicsBalls[index].resetIfMoved();
                                MovingBalls.placeBall(ballState, Table.baulkOffset, -Table.dRadius, index, false);
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Places the colour as near its own spot as possible when every spot is blocked. It starts on
     * the spot and slides the ball along x in the positive direction until it touches nothing. If
     * that would leave the playing area, it starts again from the spot and slides in the negative
     * direction. Colour value 5, and any value without a case, starts from the origin.
     */
    public static void replaceCloseToSpot(BallState ballState, int colour) {
        int index = colour + 14;
        // dirt means the last scan moved the ball, so all balls must be checked again against the
        // new position.
        boolean dirt = true;
        double startX = 0.0, startZ = 0.0;
        // Index of the ball just pushed past. The ball then only touches it, and floating-point
        // error could otherwise report it as overlapping again and stop the loop from making
        // progress.
        int lastBallClosestTo = -1;
        
        switch (colour) {
            case 7: {
                startX = Table.blackSpotOffset;
                break;
            }
            case 6: {
                startX = Table.pinkSpotOffset;
                break;
            }
            case 5: {
                break;
            }
            case 4: {
                startX = Table.baulkOffset;
                break;
            }
            case 3: {
                startX = Table.baulkOffset;
                startZ = Table.dRadius;
                break;
            }
            case 2: {
                startX = Table.baulkOffset;
                startZ = -Table.dRadius;
                break;
            }
        }
        
        // The ball is positioned directly here, bypassing placeBall. position.y holds the table z
        // coordinate passed to placeBall elsewhere.
        ballState.physicsBalls[index].resetIfMoved();
        ballState.physicsBalls[index].currentState.position.set(startX, startZ, 0);
        
        // Push the ball along the x axis past any ball it overlaps until it is clear
        while (dirt) {
            dirt = false;
            // Potted balls and the ball being placed are ignored; any overlap restarts the scan
            // from index 0.
            for (int i = 0; i < 22; i++) {
                if (i != index) {
                    PhysicsBall otherBall = ballState.physicsBalls[i];
                    if (!otherBall.currentState.isPotted) {
                        if (lastBallClosestTo != i) {
                            // Overlap test on squared distance: closer than two radii means the
                            // balls intersect.
                            if (ballState.physicsBalls[index].currentState.position.dst2(otherBall.currentState.position) < 4.0 * Balls.radiusSquared) {
                                double temp = otherBall.currentState.position.y - ballState.physicsBalls[index].currentState.position.y;
                                lastBallClosestTo = i;
                                // Moves the ball along +x to where the two centres are exactly 2r
                                // apart, given their z gap temp: x = other.x + sqrt(4r² - temp²).
                                // For example, with temp = 0 the ball goes to other.x + 2r, and
                                // with temp = r it goes to other.x + r * sqrt(3). temp² is under
                                // 4r² here because the balls overlap.
                                ballState.physicsBalls[index].currentState.position.x = otherBall.currentState.position.x + Math.sqrt(-(temp * temp) + (4.0 * Balls.radiusSquared));
                                // Ends the for loop early so the scan starts again with the moved
                                // ball.
                                i = 22;
                                dirt = true;
                            }
                        }
                    }
                }
            }
        }
        
        // Off the end of the table: start again and search in the other direction
        if (ballState.physicsBalls[index].currentState.position.x > Table.tablePlayWidthHalf - Balls.radius) {
            // Back to the spot, with the skip marker cleared so the first ball hit in this
            // direction is tested.
            ballState.physicsBalls[index].currentState.position.set(startX, startZ, 0.0);
            dirt = true;
            lastBallClosestTo = -1;
        } else {
            return;
        }
        
        // Same scan as above, mirrored: each push goes to other.x - sqrt(4r² - temp²), so the ball
        // moves toward negative x. No bounds check follows this loop.
        while (dirt) {
            dirt = false;
            for (int i = 0; i < 22; i++) {
                if (i != index) {
                    PhysicsBall otherBall = ballState.physicsBalls[i];
                    if (!otherBall.currentState.isPotted) {
                        if (lastBallClosestTo != i) {
                            if (ballState.physicsBalls[index].currentState.position.dst2(otherBall.currentState.position) < 4.0 * Balls.radiusSquared) {
                                double temp = otherBall.currentState.position.y - ballState.physicsBalls[index].currentState.position.y;
                                lastBallClosestTo = i;
                                ballState.physicsBalls[index].currentState.position.x = otherBall.currentState.position.x - Math.sqrt(-(temp * temp) + (4.0 * Balls.radiusSquared));
                                i = 22;
                                dirt = true;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Starts a frame: clears the play state, gives the break to playerToBreak, and gives that
     * player the cue ball in hand.
     */
    @Override
    public void newFrame(PlayState playState, int playerToBreak) {
        playState.reset();
        playState.playerInControl = playerToBreak;
        playState.isCueBallMovable = true;
    }

    /**
     * Works out the state after a shot, reading the pre-shot state from shot.initialPlayState and
     * the shot's events from ShotState. The order matters: points and turn first, then
     * re-spotting, then the reds-potted and lowest-colour recount, balls on, foul snooker,
     * end-of-frame checks, concede and applause, achievements, and finally callable balls from the
     * final flags.
     */
    @Override
    public void calculateNextPlayState(PlayState playState, BallState ball, Shot shot) {
        // These flags hold only for the next shot, so they are cleared first and set again below
        // only when this shot earns them.
        playState.isCueBallMovable = false;
        playState.isNominatePlayer = false;
        playState.isConcede = false;
        playState.isFreeBall = false;


        // A nominate decision or a concession is itself the shot: no balls were struck, so only
        // turn and frame flags change and the scoring below is skipped.
        if (shot.initialShotParameters.isNominatedPlayer || shot.initialShotParameters.isConceded) {
            if (shot.initialShotParameters.isNominatedPlayer) {
                // Nominating the opponent to play keeps ball-in-hand as it stood before the
                // decision.
                playState.isCueBallMovable = shot.initialPlayState.isCueBallMovable;
                playState.playerInControl = (playState.playerInControl + 1) % 2;
                playState.currentBreak = 0;
            }


            if (shot.initialShotParameters.isConceded) {
                playState.playerInControl = (playState.playerInControl + 1) % 2;
                playState.isFrameWon = true;
                playState.currentBreak = 0;
            }

        } else {


            // Foul: the turn passes, the break ends, and the opponent receives the foul value.
            if (ShotState.isFoul) {
                playState.isOnAnyColour = false;
                playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
                playState.currentBreak = 0;

                // Foul value is the highest of 4 and every ball value involved: the lowest colour
                // when reds are gone, the called colour when on any colour, a wrongly struck first
                // ball, and any colour potted on the foul. For example, a foul that pots the black
                // (index 21) gives 21 - 14 = 7.
                int maxPoints = 4;

                if (shot.initialPlayState.isRedAllPotted) {
                    maxPoints = Math.max(maxPoints, shot.initialPlayState.lowestColour);
                }

                if (shot.initialPlayState.isOnAnyColour) {
                    // A ballCalled of 0 gives a negative value here, which the max with 4
                    // discards.
                    maxPoints = Math.max(maxPoints, shot.initialShotParameters.ballCalled - 14);
                }


                if (ShotState.isFoulWrongBallFirst) {
                    maxPoints = Math.max(maxPoints, ShotState.firstBallStruck - 14);
                }

                if (ShotState.isFoulWrongBallPotted) {
                    for (int i = 16; i < 22; i++) {
                        if (ShotState.isBallPottedFoul[i]) {
                            maxPoints = Math.max(maxPoints, i - 14);
                        }
                    }
                }

                // Points go to the opponent of the player who took the shot, read from the
                // pre-shot state.
                playState.playerScores[(shot.initialPlayState.playerInControl + 1) % 2] += maxPoints;

            } else if (shot.initialPlayState.isOnAnyColour) {
                playState.isOnAnyColour = false;

                // After a red, a colour had to be called. A shot without a call, or one that does
                // not pot the called ball, ends the break.
                if (shot.initialShotParameters.ballCalled > 0) {
                    if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {
                        // With no foul, the first ball struck was the called colour
                        // (notifyFirstBallCollision marks any other first contact as a foul), so
                        // this adds the called colour's value.
                        playState.playerScores[shot.initialPlayState.playerInControl] += Balls.colours[ShotState.firstBallStruck];
                        playState.currentBreak += Balls.colours[ShotState.firstBallStruck];
                        playState.playerInControl = shot.initialPlayState.playerInControl;
                    } else {
                        playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
                        playState.currentBreak = 0;
                    }
                } else {
                    playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
                    playState.currentBreak = 0;
                }

            } else if (shot.initialPlayState.isRedAllPotted) {
                // Colours stage: potting the lowest remaining colour scores its value and the
                // player continues.
                if (ShotState.isBallPotted[shot.initialPlayState.lowestColour + 14]) {
                    playState.playerScores[shot.initialPlayState.playerInControl] += shot.initialPlayState.lowestColour;
                    playState.currentBreak += shot.initialPlayState.lowestColour;
                    playState.playerInControl = shot.initialPlayState.playerInControl;
                } else if (shot.initialPlayState.isFreeBall && shot.initialShotParameters.ballCalled > 0) {
                    if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {
                        playState.playerScores[shot.initialPlayState.playerInControl] += shot.initialPlayState.lowestColour;
                        playState.currentBreak += shot.initialPlayState.lowestColour;
                        playState.playerInControl = shot.initialPlayState.playerInControl;
                    } else {
                        playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
                        playState.currentBreak = 0;
                    }
                } else {
                    playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
                    playState.currentBreak = 0;
                }

            } else {
                // Reds stage: ballsPottedColour[1] is added straight to the score, with one point
                // per red. Any red potted earns a colour next.
                if (ShotState.ballsPottedColour[1] > 0) {
                    playState.playerScores[shot.initialPlayState.playerInControl] += ShotState.ballsPottedColour[1];
                    playState.currentBreak += ShotState.ballsPottedColour[1];
                    playState.playerInControl = shot.initialPlayState.playerInControl;
                    playState.isOnAnyColour = true;

                    // A nominated free ball potted together with reds adds one more point, as an
                    // extra red.
                    if (shot.initialPlayState.isFreeBall && shot.initialShotParameters.ballCalled > 0) {
                        if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {
                            playState.playerScores[shot.initialPlayState.playerInControl]++;
                            playState.currentBreak++;
                        }
                    }

                } else if (shot.initialPlayState.isFreeBall && shot.initialShotParameters.ballCalled > 0) {
                    if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {
                        playState.playerScores[shot.initialPlayState.playerInControl]++;
                        playState.currentBreak++;
                        playState.playerInControl = shot.initialPlayState.playerInControl;
                        playState.isOnAnyColour = true;
                    } else {
                        playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
                        playState.currentBreak = 0;
                    }
                } else {
                    playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
                    playState.currentBreak = 0;
                }

            }

            // Potted colours go back highest value first, so a higher colour gets the first claim
            // on a free spot during replaceOnHighestSpot.
            for (int i = 7; i > 1; i--) {
                if (ShotState.isBallPotted[i + 14]) {
                    // The exception needs all of these: reds gone before the shot, this colour was
                    // the lowest, no foul, and not a colour taken after a red.
                    if (shot.initialPlayState.isRedAllPotted & (shot.initialPlayState.lowestColour == i & !ShotState.isFoul & !shot.initialPlayState.isOnAnyColour)) {
                        // the lowest colour, legally potted in the colours sequence, stays down
                    } else {
                        replaceColour(ball, i);
                    }
                }
            }

            // A potted cue ball is put back and the next player gets it in hand.
            if (ShotState.isBallPotted[0]) {
                ball.replaceCueBall();
                playState.isCueBallMovable = true;
            }

            // Recount from the balls themselves: reds count as all potted only if none of indices
            // 1 to 15 is still on the table.
            playState.isRedAllPotted = true;
            for (int i = 1; i <= 15; i++) {
                if (!ball.physicsBalls[i].currentState.isPotted) {
                    playState.isRedAllPotted = false;
                }
            }

            if (playState.isRedAllPotted) {
                // The loop runs from 7 down to 2, so the last assignment is the lowest unpotted
                // colour. If all colours are potted it stays 8. For example, with values 2 and 3
                // potted it ends at 4.
                playState.lowestColour = 8;
                for (int i = 7; i >= 2; i--) {
                    if (!ball.physicsBalls[i + 14].currentState.isPotted) {
                        playState.lowestColour = i;
                    }
                }
            }

            // Balls on must be refreshed before the snooker checks, which run against the new
            // state.
            calculateBallsOn(playState, ball);


            // After a foul the incoming player is snookered only if isSnookered comes back true. A
            // foul for being snookered behind the nominated free ball never grants a free ball.
            // When the cue ball was potted, the D variant is used because the cue ball will be
            // played from hand.
            if (ShotState.isFoul) {
                if (!ShotState.isFoulSnookeredBehindFreeBall) {
                    if (ShotState.isFoulCueBallPotted) {
                        Snookers.calculateFoulSnookerInD(playState, ball);
                    } else {
                        Snookers.calculateFoulSnooker(playState, ball);
                    }
                    if (playState.isSnookered) {
                        playState.isFreeBall = true;
                    }
                }
                // Every foul lets the incoming player nominate who plays next.
                playState.isNominatePlayer = true;
            }
        }

        // Table cleared (lowestColour 8). On a tie the black is re-spotted and the cue ball goes
        // in hand to a randomly chosen player with a nominate decision. Otherwise the higher score
        // wins.
        if (playState.isRedAllPotted && playState.lowestColour == 8) {
            if (playState.playerScores[0] == playState.playerScores[1]) {
                replaceColour(ball, 7);
                playState.lowestColour = 7;
                ball.replaceCueBall();
                playState.isCueBallMovable = true;
                playState.playerInControl = Rand.next(2);
                playState.isNominatePlayer = true;
            } else {
                playState.playerInControl = playState.playerScores[0] > playState.playerScores[1] ? 0 : 1;
                playState.isFrameWon = true;
            }
        } else if (playState.isRedAllPotted && playState.lowestColour == 7) {

            // Only the black is left. After a foul the leader wins at once, while a tie plays on.
            // Without a foul, the frame ends only if the player not in control leads by more than
            // the black's 7. For example, at 60 to 50 with player 1 in control, 60 > 57, so player
            // 0 wins.
            if (ShotState.isFoul) {
                if (playState.playerScores[0] > playState.playerScores[1]) {
                    playState.playerInControl = 0;
                    playState.isFrameWon = true;
                }
                if (playState.playerScores[0] < playState.playerScores[1]) {
                    playState.playerInControl = 1;
                    playState.isFrameWon = true;
                }
            } else {
                if (playState.playerScores[0] > playState.playerScores[1] + 7) {
                    if (playState.playerInControl == 1) {
                        playState.playerInControl = 0;
                        playState.isFrameWon = true;
                    }
                }
                if (playState.playerScores[1] > playState.playerScores[0] + 7) {
                    if (playState.playerInControl == 0) {
                        playState.playerInControl = 1;
                        playState.isFrameWon = true;
                    }
                }
            }
        }
        if (!playState.isFrameWon) {
            // remaining is the most points still available to either player, compared below
            // against the score gap.
            int difference = Math.abs(playState.playerScores[0] - playState.playerScores[1]);
            int remaining = 0;

            // A colour is still owed after a red, worth at most 7.
            if (playState.isOnAnyColour) {
                remaining += 7;
            }

            // In the colours stage it is the sum of unpotted colour values, plus the lowest colour
            // again when a free ball is available.
            if (playState.isRedAllPotted) {
                if (playState.isFreeBall) {
                    remaining += playState.lowestColour;
                }
                for (int i = 16; i < 22; i++) {
                    if (!ball.physicsBalls[i].currentState.isPotted) {
                        remaining += (i - 14);
                    }
                }
            } else {
                // With reds left, each red is counted as 8 (red plus black), a free ball as one
                // more 8, and then all six colours: 2+3+4+5+6+7 = 27. For example, 3 reds left
                // with no free ball gives 24 + 27 = 51.
                if (playState.isFreeBall) {
                    remaining += 8;
                }
                for (int i = 1; i <= 15; i++) {
                    if (!ball.physicsBalls[i].currentState.isPotted) {
                        remaining += 8;
                    }
                }
                remaining += 27;
            }

            // A concession is offered to the player in control only when trailing by more than can
            // still be scored, and not while a nominate decision is pending.
            if (playState.playerScores[playState.playerInControl] < playState.playerScores[(playState.playerInControl + 1) % 2] && remaining < difference && !playState.isNominatePlayer) {
                playState.isConcede = true;
            }


            // Sounds are skipped during AI test shots.
            if (!ShotState.isAITest) {
                // A break that puts the player in control beyond reach gets applause once.
                // wasWinningShot carries forward so later shots in the same state do not repeat
                // it.
                if (playState.currentBreak > 0 && playState.playerScores[playState.playerInControl] > playState.playerScores[(playState.playerInControl + 1) % 2] && remaining < difference) {
                    if (!shot.initialPlayState.wasWinningShot) {
                        AudioController.crowdApplause();
                        playState.wasWinningShot = true;
                    }
                }

                // Applause when the break first crosses 100 or 50. A single shot that lifts a
                // break from below 50 to 100 or more triggers both.
                if (playState.currentBreak >= 100 && shot.initialPlayState.currentBreak < 100) {
                    AudioController.crowdApplause();
                }
                if (playState.currentBreak >= 50 && shot.initialPlayState.currentBreak < 50) {
                    AudioController.crowdApplause();
                }
            }
        }

        // Achievements are awarded only when the player who took the shot is human.
        if (!Match.isPlayerAI[shot.initialPlayState.playerInControl]) {
            for (int i = 20; i <= 100; i += 10) {
                if (playState.currentBreak >= i) {
                    // Each 10-point threshold from 20 to 100 reached maps to achievement id i / 10
                    // + 3, that is ids 5 to 13. For example, a break of 45 completes ids 5, 6 and
                    // 7.
                    JsonData.completeAchievement((i / 10) + 3);
                }
            }
        }
        

        // A pending nominate decision takes precedence over a concession offer.
        if (playState.isConcede && playState.isNominatePlayer) {
            playState.isConcede = false;
        }
        
        // Runs last so it sees the final isFreeBall, isOnAnyColour and lowestColour.
        calculateCallableBalls(playState, ball);
    }
    
    /**
     * Called on the cue ball's first contact and marks a wrong-ball-first foul. It uses
     * ShotState.firstBallStruck and the ball values in Balls.colours.
     */
    @Override
    public void notifyFirstBallCollision(BallState ballState, Shot shot, boolean isAudio) {
        // On a colour after a red: hitting a red first, hitting anything other than the called
        // colour, or hitting with no colour called are all fouls.
        if (shot.initialPlayState.isOnAnyColour) {
            if (Balls.colours[ShotState.firstBallStruck] == 1) {
                ShotState.isFoulWrongBallFirst = true;
                ShotState.isFoul = true;
            } else {
                if (shot.initialShotParameters.ballCalled > 0) {
                    if (ShotState.firstBallStruck != shot.initialShotParameters.ballCalled) {
                        ShotState.isFoulWrongBallFirst = true;
                        ShotState.isFoul = true;
                    }
                } else {
                    ShotState.isFoulWrongBallFirst = true;
                    ShotState.isFoul = true;
                }
            }
        } else {
            // Colours stage: the first contact must have the lowest colour's value, unless a free
            // ball was available and the nominated ball was hit.
            if (shot.initialPlayState.isRedAllPotted) {
                if (Balls.colours[ShotState.firstBallStruck] != shot.initialPlayState.lowestColour) {
                    if (!shot.initialPlayState.isFreeBall || ShotState.firstBallStruck != shot.initialShotParameters.ballCalled) {
                        ShotState.isFoulWrongBallFirst = true;
                        ShotState.isFoul = true;
                    }
                }
            } else {
                // Reds stage: the first contact must be a red (value 1), with the same free-ball
                // exception.
                if (Balls.colours[ShotState.firstBallStruck] != 1) {
                    if (!shot.initialPlayState.isFreeBall || ShotState.firstBallStruck != shot.initialShotParameters.ballCalled) {
                        ShotState.isFoulWrongBallFirst = true;
                        ShotState.isFoul = true;
                    }
                }
            }
        }
    }
    
    /**
     * Called for each ball potted during the shot. It marks the ball in isBallPottedFoul when its
     * pot is a foul, and these entries later set the foul value in calculateNextPlayState.
     */
    @Override
    public void notifyBallPotted(BallState ballState, Shot shot, int index, int pocketIndex, boolean isAudio) {
        // Potting the cue ball (index 0) is always a foul.
        if (index == 0) {
            ShotState.isBallPottedFoul[index] = true;
            ShotState.isFoulCueBallPotted = true;
            ShotState.isFoul = true;
        } else {
            // On a colour, any ball other than the called one, red or colour, fouls when potted.
            if (shot.initialPlayState.isOnAnyColour) {
                if (index != shot.initialShotParameters.ballCalled) {
                    ShotState.isBallPottedFoul[index] = true;
                    ShotState.isFoulWrongBallPotted = true;
                    ShotState.isFoul = true;
                }
            } else {
                // Colours stage: only the lowest colour, or the nominated free ball, may be
                // potted. Reds stage: only reds, or the nominated free ball.
                if (shot.initialPlayState.isRedAllPotted) {
                    if (Balls.colours[index] != shot.initialPlayState.lowestColour) {
                        if (!shot.initialPlayState.isFreeBall || index != shot.initialShotParameters.ballCalled) {
                            ShotState.isBallPottedFoul[index] = true;
                            ShotState.isFoulWrongBallPotted = true;
                            ShotState.isFoul = true;
                        }
                    }
                } else {
                    if (Balls.colours[index] != 1) {
                        if (!shot.initialPlayState.isFreeBall || index != shot.initialShotParameters.ballCalled) {
                            ShotState.isBallPottedFoul[index] = true;
                            ShotState.isFoulWrongBallPotted = true;
                            ShotState.isFoul = true;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Final foul checks once the balls have stopped, before calculateNextPlayState reads
     * ShotState.
     */
    @Override
    public void endShot(PlayState playState, BallState ballState, Shot shot, boolean isAudio) {
        // firstBallStruck still 0 (the cue ball's own index) means no object ball was hit.
        if (ShotState.firstBallStruck == 0) {
            ShotState.isFoulNoContact = true;
            ShotState.isFoul = true;
        }
        // Free-ball rule: when a nominated free ball was played and nothing was potted, the shot
        // is a foul if it leaves the opponent snookered behind that ball.
        if (!ShotState.isFoul) {
            if (ShotState.ballsPotted == 0) {
                if (shot.initialPlayState.isFreeBall) {
                    if (shot.initialShotParameters.ballCalled > 0) {
                        // The result comes back through playState.isSnookered and
                        // playState.snookeringBall.
                        Snookers.calculateFoulSnooker(playState, ballState);

                        if (playState.isSnookered) {
                            // Only a snooker caused by the nominated ball counts. A snooker behind
                            // any other ball is allowed.
                            if (playState.snookeringBall == shot.initialShotParameters.ballCalled) {
                                ShotState.isFoul = true;
                                ShotState.isFoulSnookeredBehindFreeBall = true;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Marks which balls, by index 1 to 21, the player in control may call. Reds and potted balls
     * are never callable.
     */
    public void calculateCallableBalls(PlayState playState, BallState ballState) {
        for (int i = 1; i < 22; i++) {
            if (ballState.physicsBalls[i].currentState.isPotted) {
                playState.isBallCallable[i] = false;
            } else {
                // With a free ball and not on a colour, any colour except the lowest may be
                // nominated. While on any colour, nothing is callable.
                if (playState.isFreeBall) {
                    if (i <= 15) {
                        playState.isBallCallable[i] = false;
                    } else {
                        if (playState.isOnAnyColour) {
                            playState.isBallCallable[i] = false;
                        } else {
                            if (i == playState.lowestColour + 14) {
                                playState.isBallCallable[i] = false;
                            } else {
                                playState.isBallCallable[i] = true;
                            }
                        }
                    }

                } else {
                    // Without a free ball, calling is needed only for the colour after a red, and
                    // then any unpotted colour may be called.
                    if (i <= 15) {
                        playState.isBallCallable[i] = false;
                    } else {
                        if (playState.isOnAnyColour) {
                            playState.isBallCallable[i] = true;
                        } else {
                            playState.isBallCallable[i] = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the balls the player may legally hit first. Reds are on unless a colour is owed.
     * Colours are on when one is owed, or in the colours stage when it is the lowest colour.
     * Potted balls are never on.
     */
    @Override
    public void calculateBallsOn(PlayState playState, BallState ballState) {
        for (int i = 1; i < 22; i++) {
            if (ballState.physicsBalls[i].currentState.isPotted) {
                playState.isBallOn[i] = false;
            } else {
                if (i <= 15) {
                    if (playState.isOnAnyColour) {
                        playState.isBallOn[i] = false;
                    } else {
                        playState.isBallOn[i] = true;
                    }
                } else {
                    if (playState.isOnAnyColour) {
                        playState.isBallOn[i] = true;
                    } else if (playState.isRedAllPotted) {
                        // i - 14 turns the index back into the colour value to compare with
                        // lowestColour.
                        if (i - 14 == playState.lowestColour) {
                            playState.isBallOn[i] = true;
                        } else {
                            playState.isBallOn[i] = false;
                        }
                    } else {
                        playState.isBallOn[i] = false;
                    }
                }
            }
        }
    }

}
