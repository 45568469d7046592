/*
 * Applies snooker rules to a 22-ball table: index 0 is the cue ball, 1 to 15 are reds, and 16 to
 * 21 are colours whose value is the index minus 14. prepareTable racks the balls, and the static
 * respot methods put a potted colour back on its spot, a free spot or the nearest clear point.
 * During a shot, placeCue and setCueState judge each pot and the first contact, and
 * takeShotWithFlag adds clock and no-contact fouls. They record what they find in the static
 * ShotEvents flags. takeShot reads those flags with the pre-shot state in control.snapshot and
 * writes the next state into snapshot, so the checks must run before it for their fouls to count.
 */
package com.talvario.snooker.gameplay.ai;

import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.SaveManager;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.StatsTracker;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.AimAssist;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.math.RandomUtil;

/** Snooker implementation of ShotEvaluator: respotting, frame setup, scoring,
 *  foul detection and turn changes after each shot. */
public class SnookerRules extends ShotEvaluator {
    /**
     * Number of reds left in play when the table is racked: prepareTable marks every red above
     * this index as pocketed, so 15 gives a full rack and 6 keeps only reds 1 to 6.
     */
    int firstBall;

    public SnookerRules(int firstBall) {
        this.firstBall = firstBall;
    }

    // ==================== Table Setup & Respot ====================

    /** Respots a colour on its own spot. If that is occupied, uses the highest-value
     *  free spot; if none is free, places it as close to its own spot as possible. */
    public static void prepareFrame(TableState table, int player) {
        // Try the colour's own spot
        if (!tryRespotPreferred(table, player)) {
            // Try the highest-value free spot
            if (!tryRespotAnywhere(table, player)) {
                // Place it next to its own spot
                findFreeRespotSpot(table, player);
            }
        }
    }

    /**
     * Respots only on the spot that belongs to the given value, which runs from 2 to 7. Any other
     * value matches no case and returns false without moving anything. For example, value 4 means
     * ball 18 and the point (arcCenterX, 0), which is used only if isPathBlocked reports it clear.
     */
    public static boolean tryRespotPreferred(TableState table, int player) {
        // Turns the colour value into a ball index: 2 becomes 16 and 7 becomes 21, which matches
        // the layout prepareTable uses.
        int ballIndex = player + 14;
        switch (player) {
        case 7:
            if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.pocketSpan, 0, false)) {
                // Every placement in this file flushes the ball first and then writes the position
                // through planCueBallPath. Respotting a ball that was never placed follows the
                // same pattern.
                table.balls[ballIndex].flushIfDirty();
                CueBallPlanner.planCueBallPath(table, TableGeometry.pocketSpan, 0, ballIndex, false);
                return true;
            }
            break;
        case 6:
            if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.frameHalfWidth, 0, false)) {
                table.balls[ballIndex].flushIfDirty();
                CueBallPlanner.planCueBallPath(table, TableGeometry.frameHalfWidth, 0, ballIndex, false);
                return true;
            }
            break;
        case 5:
            if (!CueBallPlanner.isPathBlocked(table, ballIndex, 0, 0, false)) {
                table.balls[ballIndex].flushIfDirty();
                CueBallPlanner.planCueBallPath(table, 0, 0, ballIndex, false);
                return true;
            }
            break;
        case 4:
            if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.arcCenterX, 0, false)) {
                table.balls[ballIndex].flushIfDirty();
                CueBallPlanner.planCueBallPath(table, TableGeometry.arcCenterX, 0, ballIndex, false);
                return true;
            }
            break;
        case 3:
            if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.arcCenterX, TableGeometry.arcRadius, false)) {
                table.balls[ballIndex].flushIfDirty();
                CueBallPlanner.planCueBallPath(table, TableGeometry.arcCenterX, TableGeometry.arcRadius, ballIndex, false);
                return true;
            }
            break;
        case 2:
            if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.arcCenterX, -TableGeometry.arcRadius, false)) {
                table.balls[ballIndex].flushIfDirty();
                CueBallPlanner.planCueBallPath(table, TableGeometry.arcCenterX, -TableGeometry.arcRadius, ballIndex, false);
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Ignores which colour is being respotted when it picks a point. It tests the six spots in a
     * fixed order, starting with the one tryRespotPreferred uses for value 7 and going down to the
     * one for value 2, and takes the first clear one. It returns false only when all six are
     * blocked, which sends prepareFrame on to findFreeRespotSpot.
     */
    public static boolean tryRespotAnywhere(TableState table, int player) {
        int ballIndex = player + 14;
        // Try search points in priority order
        if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.pocketSpan, 0, false)) {
            table.balls[ballIndex].flushIfDirty();
            CueBallPlanner.planCueBallPath(table, TableGeometry.pocketSpan, 0, ballIndex, false);
            return true;
        }
        if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.frameHalfWidth, 0, false)) {
            table.balls[ballIndex].flushIfDirty();
            CueBallPlanner.planCueBallPath(table, TableGeometry.frameHalfWidth, 0, ballIndex, false);
            return true;
        }
        if (!CueBallPlanner.isPathBlocked(table, ballIndex, 0, 0, false)) {
            table.balls[ballIndex].flushIfDirty();
            CueBallPlanner.planCueBallPath(table, 0, 0, ballIndex, false);
            return true;
        }
        if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.arcCenterX, 0, false)) {
            table.balls[ballIndex].flushIfDirty();
            CueBallPlanner.planCueBallPath(table, TableGeometry.arcCenterX, 0, ballIndex, false);
            return true;
        }
        if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.arcCenterX, TableGeometry.arcRadius, false)) {
            table.balls[ballIndex].flushIfDirty();
            CueBallPlanner.planCueBallPath(table, TableGeometry.arcCenterX, TableGeometry.arcRadius, ballIndex, false);
            return true;
        }
        if (!CueBallPlanner.isPathBlocked(table, ballIndex, TableGeometry.arcCenterX, -TableGeometry.arcRadius, false)) {
            table.balls[ballIndex].flushIfDirty();
            CueBallPlanner.planCueBallPath(table, TableGeometry.arcCenterX, -TableGeometry.arcRadius, ballIndex, false);
            return true;
        }
        return false;
    }

    /** Places the ball on its own spot and slides it along x in the positive direction
     *  past every ball it touches; if that takes it off the table, slides it the other way. */
    public static void findFreeRespotSpot(TableState table, int player) {
        // The same value-to-index mapping as the other respot methods. startY stays fixed for the
        // whole search, so the ball only ever moves along x.
        int ballIndex = player + 14;

        // Both coordinates default to 0, so a value outside 2 to 7 starts from the same point as
        // value 5.
        double startX = 0, startY = 0;
        switch (player) {
        case 7: startX = TableGeometry.pocketSpan; break;
        case 6: startX = TableGeometry.frameHalfWidth; break;
        case 5: startX = 0; break;
        case 4: startX = TableGeometry.arcCenterX; break;
        case 3: startX = TableGeometry.arcCenterX; startY = TableGeometry.arcRadius; break;
        case 2: startX = TableGeometry.arcCenterX; startY = -TableGeometry.arcRadius; break;
        }

        table.balls[ballIndex].flushIfDirty();
        // The z coordinate is zeroed so the distance tests below compare positions on the table
        // plane.
        table.balls[ballIndex].current.position.set(startX, startY, 0.);

        // The ball just moved past is skipped on the next pass, since it is left exactly touching
        boolean freed = true;
        // The scan restarts from ball 0 after each push, because moving past one ball can create a
        // new overlap with a ball that was already checked. The loop ends only after a full pass
        // over the other balls finds no overlap.
        int exclude = -1;
        while (freed) {
            freed = false;
            // Checks all 22 balls, the cue ball included, so a colour is never left overlapping
            // the cue ball either.
            for (int i = 0; i < 22; i++) {
                if (i == ballIndex) continue;
                ShotSimulation other = table.balls[i];
                if (other.current.pocketed) continue;
                if (exclude == i) continue;
                // Two balls overlap when their centres are closer than two radii, and comparing
                // squared distances against 4r² avoids a square root.
                if (table.balls[ballIndex].current.position.distanceSquared(
                        other.current.position) < 4.0 * BallAssets.ballRadiusSquared) {
                    // Solves for the x that puts the centres exactly 2r apart, given the fixed y
                    // gap. For example, with r = 1 and a y gap of 1, the ball lands sqrt(4 - 1),
                    // about 1.732, past the other ball's x.
                    table.balls[ballIndex].current.position.x = other.current.position.x +
                        Math.sqrt(4.0 * BallAssets.ballRadiusSquared - (other.current.position.y - startY) * (other.current.position.y - startY));
                    freed = true;
                    exclude = i;
                    break;
                }
            }
        }
        // Sliding forward can carry the ball past the end rail at halfLength minus one radius. In
        // that case the search starts again from the spot and slides toward negative x.
        if (table.balls[ballIndex].current.position.x > TableGeometry.halfLength - BallAssets.ballRadius) {
            table.balls[ballIndex].current.position.set(startX, startY, 0.);
            freed = true;
            exclude = -1;
            while (freed) {
                freed = false;
                for (int i = 0; i < 22; i++) {
                    if (i == ballIndex) continue;
                    ShotSimulation other = table.balls[i];
                    if (other.current.pocketed) continue;
                    if (exclude == i) continue;
                    if (table.balls[ballIndex].current.position.distanceSquared(
                            other.current.position) < 4.0 * BallAssets.ballRadiusSquared) {
                        // The mirror of the forward push: it uses the same root, subtracted, so
                        // the ball ends up touching the near side of the ball it overlapped.
                        table.balls[ballIndex].current.position.x = other.current.position.x -
                            Math.sqrt(4.0 * BallAssets.ballRadiusSquared - (other.current.position.y - startY) * (other.current.position.y - startY));
                        freed = true;
                        exclude = i;
                        break;
                    }
                }
            }
        }
    }

    // ==================== Frame/Turn Management ====================

    @Override
    public void prepareFrame(GameSnapshot snapshot, int ballOnCount) {
        // tick is the index (0 or 1) of the player to play, and here it comes from ballOnCount.
        // The opening shot is taken with the ball in hand. The clearance and maximum flags start
        // true, and later misses and fouls can only clear them.
        snapshot.reset();
        snapshot.tick = ballOnCount;
        snapshot.ballInHand = true;
        snapshot.clearancePossible = true;
        snapshot.maximumPossible = true;
    }

    /**
     * Fills ballMoved for balls 1 to 21 from the phase flags; the cue ball at index 0 is skipped.
     * Pocketed balls are always false. Reds are true only when inPlay is false, and colours are
     * true when inPlay is set. Once the reds are gone, only the colour whose value equals
     * playerTurn is true; for example, playerTurn 4 marks only index 18. In every other case the
     * flag is false.
     */
    @Override
    public void updateMovedFlags(GameSnapshot snapshot, TableState table) {
        for (int i = 1; i < 22; i++) {
            if (table.balls[i].current.pocketed) {
                snapshot.ballMoved[i] = false;
                continue;
            }
            if (i <= 15) {
                if (snapshot.inPlay) {
                    snapshot.ballMoved[i] = false;
                    continue;
                }
                snapshot.ballMoved[i] = true;
                continue;
            }
            if (snapshot.inPlay) {
                snapshot.ballMoved[i] = true;
                continue;
            }
            if (snapshot.allRedsPotted) {
                if (i - 14 == snapshot.playerTurn) {
                    snapshot.ballMoved[i] = true;
                    continue;
                }
                snapshot.ballMoved[i] = false;
                continue;
            }
            snapshot.ballMoved[i] = false;
        }
    }

    /**
     * Builds the post-shot state in snapshot from the pre-shot state in control.snapshot and the
     * ShotEvents flags. It runs in stages. First it scores a normal shot or, when struck or done
     * is set, simply passes the turn. Then it respots balls and works out the phase, checks for
     * the end of the frame, and compares the lead with the points still on the table. It finishes
     * with sounds and statistics, and refreshes ballLanded last.
     */
    @Override
    public void takeShot(GameSnapshot snapshot, TableState table, PlayControl control) {
        // --- Determine new tick (which player's turn) and advance game state ---
        snapshot.ballInHand = false;
        snapshot.mayNominatePlayer = false;
        snapshot.mayConcede = false;
        snapshot.freeBall = false;
        // The flags are copied from before the shot, so each branch below only needs to clear them
        // when a miss or foul ends the chance.
        snapshot.clearancePossible = control.snapshot.clearancePossible;
        snapshot.maximumPossible = control.snapshot.maximumPossible;

        // Covers every shot that was neither struck nor done; foul penalties, pots and respotting
        // all happen inside this branch.
        if (!control.shotParams.struck && !control.shotParams.done) {
            if (ShotEvents.shotCancelled) {
                // === Foul — penalty to the opponent ===
                snapshot.clearancePossible = false;
                snapshot.maximumPossible = false;
                snapshot.inPlay = false;
                // (tick + 1) % 2 swaps the player, 0 to 1 and 1 to 0. The same expression names
                // the opponent wherever it appears.
                snapshot.tick = (control.snapshot.tick + 1) % 2;
                snapshot.shotCount = 0;
                // Determine penalty from most severe ball involved (max, not sum)
                int penalty = 4;
                if (control.snapshot.allRedsPotted) {
                    penalty = Math.max(4, control.snapshot.playerTurn);
                }
                if (control.snapshot.inPlay) {
                    // When a colour was nominated, its value counts. If firstHitBall is a red
                    // index, the result is 1 or less and the penalty stays at 4.
                    penalty = Math.max(penalty, control.shotParams.firstHitBall - 14);
                }
                if (ShotEvents.railHit) {
                    penalty = Math.max(penalty, ShotEvents.firstContactType - 14);
                }
                if (ShotEvents.spinApplied) {
                    // Only colour indices are scanned, so reds potted in a foul never lift the
                    // penalty above 4.
                    for (int i = 16; i < 22; i++) {
                        if (ShotEvents.ballScored[i])
                            penalty = Math.max(penalty, i - 14);
                    }
                }
                if (ShotEvents.cueSlipped) {
                    snapshot.ballInHand = control.snapshot.ballInHand;
                    // This replaces any higher value found above with exactly 5. It also keeps the
                    // ball-in-hand flag from before the shot instead of clearing it.
                    penalty = 5;
                }
                // The penalty is added to the shooter's opponent; the shooter's own score never
                // changes on a foul.
                snapshot.scores[(control.snapshot.tick + 1) % 2] += penalty;
            } else if (control.snapshot.inPlay) {
                // === Colours phase — pots and spot fouls ===
                snapshot.inPlay = false;
                // firstHitBall greater than 0 means a colour was nominated before this shot.
                // Without one, the else branch below passes the turn.
                if (control.shotParams.firstHitBall > 0) {
                    if (ShotEvents.ballHit[control.shotParams.firstHitBall]) {
                        // When setCueState has run, a first contact that differs from the
                        // nominated ball would have cancelled the shot, so here the scored contact
                        // is the nominated colour.
                        snapshot.scores[control.snapshot.tick] += BallAssets.scoreValues[ShotEvents.firstContactType];
                        snapshot.shotCount += BallAssets.scoreValues[ShotEvents.firstContactType];
                        snapshot.tick = control.snapshot.tick;
                        // A maximum can continue only when index 21 is taken after each red, so
                        // potting any other colour here clears the flag.
                        if (control.shotParams.firstHitBall != 21)
                            snapshot.maximumPossible = false;
                    } else {
                        // The nominated colour was not potted, so the break ends, the opponent
                        // plays, and neither clearance nor maximum is still possible.
                        snapshot.tick = (control.snapshot.tick + 1) % 2;
                        snapshot.shotCount = 0;
                        snapshot.clearancePossible = false;
                        snapshot.maximumPossible = false;
                    }
                } else {
                    snapshot.tick = (control.snapshot.tick + 1) % 2;
                    snapshot.shotCount = 0;
                    snapshot.clearancePossible = false;
                    snapshot.maximumPossible = false;
                }
            } else if (control.snapshot.allRedsPotted) {
                // === Reds gone — pot the colours in order ===
                if (ShotEvents.ballHit[control.snapshot.playerTurn + 14]) {
                    // Scores the value of the colour that was on, which is playerTurn, since after
                    // the reds only that colour is a legal pot.
                    snapshot.scores[control.snapshot.tick] += control.snapshot.playerTurn;
                    snapshot.shotCount += control.snapshot.playerTurn;
                    snapshot.tick = control.snapshot.tick;
                    // Potting value 7 in this phase finishes the clearance. Each flag still true
                    // from before the shot adds one to the matching statistic for the player at
                    // the table.
                    if (control.snapshot.playerTurn == 7) {
                        if (control.snapshot.clearancePossible)
                            StatsTracker.addStat("total_clearances", 1, snapshot.tick);
                        if (control.snapshot.maximumPossible)
                            StatsTracker.addStat("maximum_clearances", 1, snapshot.tick);
                    }
                } else {
                    snapshot.clearancePossible = false;
                    snapshot.maximumPossible = false;
                    // A potted free ball scores as the colour that was on, so its own value does
                    // not count here.
                    if (control.snapshot.freeBall && control.shotParams.firstHitBall > 0) {
                        if (ShotEvents.ballHit[control.shotParams.firstHitBall]) {
                            snapshot.scores[control.snapshot.tick] += control.snapshot.playerTurn;
                            snapshot.shotCount += control.snapshot.playerTurn;
                            snapshot.tick = control.snapshot.tick;
                        } else {
                            snapshot.tick = (control.snapshot.tick + 1) % 2;
                            snapshot.shotCount = 0;
                        }
                    } else {
                        snapshot.tick = (control.snapshot.tick + 1) % 2;
                        snapshot.shotCount = 0;
                    }
                }
            } else {
                // === Red phase — potting a red ===
                if (ShotEvents.typeCounts[1] > 0) {
                    // typeCounts[1] is the number of reds potted in this shot, and each one scores
                    // 1. Potting two reds adds 2 and also clears maximumPossible, because of the
                    // check below.
                    snapshot.scores[control.snapshot.tick] += ShotEvents.typeCounts[1];
                    snapshot.shotCount += ShotEvents.typeCounts[1];
                    snapshot.tick = control.snapshot.tick;
                    // After a red the next shot must be on a colour, so inPlay is set.
                    snapshot.inPlay = true;
                    // A nominated free ball potted together with reds adds one more point, the
                    // value of a red.
                    if (control.snapshot.freeBall && control.shotParams.firstHitBall > 0) {
                        if (ShotEvents.ballHit[control.shotParams.firstHitBall]) {
                            snapshot.scores[control.snapshot.tick]++;
                            snapshot.shotCount++;
                        }
                    }
                    if (ShotEvents.typeCounts[1] > 1)
                        snapshot.maximumPossible = false;
                } else if (control.snapshot.freeBall && control.shotParams.firstHitBall > 0) {
                    // With no red potted, a free ball that was potted counts as a red: it scores 1
                    // and puts a colour on next.
                    if (ShotEvents.ballHit[control.shotParams.firstHitBall]) {
                        snapshot.scores[control.snapshot.tick]++;
                        snapshot.shotCount++;
                        snapshot.tick = control.snapshot.tick;
                        snapshot.inPlay = true;
                    } else {
                        snapshot.tick = (control.snapshot.tick + 1) % 2;
                        snapshot.shotCount = 0;
                    }
                } else {
                    // A miss passes the turn. The scan below clears the clearance flags only when
                    // at least one red is already pocketed. That includes reds that prepareTable
                    // removed because firstBall was below 15, so with a short rack every miss ends
                    // the clearance.
                    snapshot.tick = (control.snapshot.tick + 1) % 2;
                    snapshot.shotCount = 0;
                    if (control.snapshot.clearancePossible) {
                        // A miss after any red has been potted ends the clearance
                        boolean noRedsPotted = true;
                        for (int i = 1; i <= 15; i++) {
                            if (table.balls[i].current.pocketed)
                                noRedsPotted = false;
                        }
                        if (!noRedsPotted) {
                            snapshot.clearancePossible = false;
                            snapshot.maximumPossible = false;
                        }
                    }
                }
            }

            // --- Respot potted colours, except the colour legally potted once the reds are gone ---
            for (int i = 7; i > 1; i--) {
                // Checks colour values 7 down to 2. Each potted colour goes back on the table
                // through the static TableState overload of prepareFrame.
                if (ShotEvents.ballHit[i + 14]) {
                    // A colour potted legally in the final phase stays down: the reds were already
                    // gone, it was the colour on, the shot was not cancelled, and no colour was
                    // due after a red.
                    if (control.snapshot.allRedsPotted && control.snapshot.playerTurn == i && !ShotEvents.shotCancelled && !control.snapshot.inPlay)
                        continue;
                    prepareFrame(table, i);
                }
            }
            // A potted cue ball is reset and gives the next player the ball in hand.
            if (ShotEvents.ballHit[0]) {
                table.resetCueBall();
                snapshot.ballInHand = true;
            }

            // --- Determine ball-in-hand state and playerTurn ---
            snapshot.allRedsPotted = true;
            // allRedsPotted is true only when all fifteen reds are pocketed. It is recomputed on
            // every shot from the table, not carried over.
            for (int i = 1; i <= 15; i++) {
                if (!table.balls[i].current.pocketed)
                    snapshot.allRedsPotted = false;
            }
            // The loop runs from 7 down to 2 and the last assignment wins, so playerTurn ends up
            // as the lowest-value colour still on the table. For example, with values 2 and 3
            // potted it becomes 4, and it stays 8 when every colour is gone.
            if (snapshot.allRedsPotted) {
                snapshot.playerTurn = 8;
                for (int i = 7; i >= 2; i--) {
                    if (!table.balls[i + 14].current.pocketed)
                        snapshot.playerTurn = i;
                }
            }

            // This must run after allRedsPotted and playerTurn are recomputed, because it reads both.
            updateMovedFlags(snapshot, table);

            // After any foul, the next player may have a free ball and may nominate. cushionHit,
            // which placeCue sets when the cue ball is potted, decides which aim search checks for
            // a snooker.
            if (ShotEvents.shotCancelled) {
                // cueLifted is set by the free-ball check in takeShotWithFlag. In that case no aim
                // search runs and freeBall is not granted for the next turn.
                if (!ShotEvents.cueLifted) {
                    if (ShotEvents.cushionHit) {
                        AimAssist.searchAimAngle(snapshot, table);
                    } else {
                        AimAssist.scanTargets(snapshot, table);
                    }
                    if (snapshot.snookered)
                        snapshot.freeBall = true;
                }
                // Once this is set, mayConcede is cleared further down, so a player cannot be
                // offered a concession in the same state where a nomination is pending.
                snapshot.mayNominatePlayer = true;
            }
        } else {
            // === Shot scratched or flagged as foul — turn passes ===
            snapshot.clearancePossible = false;
            snapshot.maximumPossible = false;
            // The turn passes but ball in hand is kept from before the shot, and the break resets.
            if (control.shotParams.struck) {
                snapshot.ballInHand = control.snapshot.ballInHand;
                snapshot.tick = (snapshot.tick + 1) % 2;
                snapshot.shotCount = 0;
            }
            // done gives the frame to the other player: tick swaps and frameWon is set, so the
            // statistics below credit that player.
            if (control.shotParams.done) {
                snapshot.tick = (snapshot.tick + 1) % 2;
                snapshot.frameWon = true;
                snapshot.shotCount = 0;
            }
        }

        // --- End of frame: a tie re-spots the black, otherwise the leader takes the frame ---
        if (snapshot.allRedsPotted && snapshot.playerTurn == 8) {
            // With all balls potted, a tie re-spots the black and gives a random player the first
            // shot. Otherwise the leader takes the frame, and frameWon marks the frame as
            // decided for the statistics below.
            if (snapshot.scores[0] == snapshot.scores[1]) {
                // playerTurn 8 means every colour is gone. On equal scores the black is respotted
                // through the static overload, and play continues on it with the ball in hand.
                prepareFrame(table, 7);
                snapshot.playerTurn = 7;
                table.resetCueBall();
                snapshot.ballInHand = true;
                // The player to take the first shot on the re-spotted black is chosen at random, 0
                // or 1.
                snapshot.tick = RandomUtil.nextInt(2);
                snapshot.mayNominatePlayer = true;
            } else {
                // With unequal scores, tick is set to the leader and frameWon marks the frame as
                // decided.
                if (snapshot.scores[0] > snapshot.scores[1]) {
                    snapshot.tick = 0;
                } else {
                    snapshot.tick = 1;
                }
                snapshot.frameWon = true;
            }
        } else if (snapshot.allRedsPotted && snapshot.playerTurn == 7) {
            // A foul while only the black is left ends the frame for whoever leads after the
            // penalty. Equal scores leave frameWon unset, so play continues.
            if (ShotEvents.shotCancelled) {
                if (snapshot.scores[0] > snapshot.scores[1]) {
                    snapshot.tick = 0;
                    snapshot.frameWon = true;
                }
                if (snapshot.scores[0] < snapshot.scores[1]) {
                    snapshot.tick = 1;
                    snapshot.frameWon = true;
                }
            } else {
                // Only the black left: a lead of more than 7 decides the frame
                if (snapshot.scores[0] > snapshot.scores[1] + 7 && snapshot.tick == 1) {
                    // The lead has to be strictly more than 7, and the trailing player has to be
                    // the one to play. For example, 60 to 52 decides the frame for player 0
                    // because 60 > 59, but 59 to 52 does not.
                    snapshot.tick = 0;
                    snapshot.frameWon = true;
                }
                if (snapshot.scores[1] > snapshot.scores[0] + 7 && snapshot.tick == 0) {
                    snapshot.tick = 1;
                    snapshot.frameWon = true;
                }
            }
        }

        // --- Frame statistics, or compare the lead with the points remaining ---
        if (snapshot.frameWon) {
            // frameWon here means the frame has been decided. tick is the winner.
            if (!ShotEvents.silent) {
                StatsTracker.incrementNumerator("frames", 1, snapshot.tick);
                StatsTracker.incrementDenominator("frames", -1, snapshot.tick);
            }
        } else {
            // totalScore is the size of the lead, whichever player holds it. maxPotential adds up
            // what is still available to the player at the table.
            int totalScore = Math.abs(snapshot.scores[0] - snapshot.scores[1]);
            int maxPotential = 0;
            // A colour is due after a red, so the highest colour, 7, is still available on top of
            // the rest.
            if (snapshot.inPlay) maxPotential = 7;
            if (!snapshot.allRedsPotted) {
                // Each remaining red is worth at most 8 (red and black), the colours 27
                if (snapshot.freeBall)
                    maxPotential += 8;
                // For example, 3 reds left with no free ball and inPlay false gives 3 × 8 + 27 =
                // 51.
                for (int i = 1; i <= 15; i++) {
                    if (!table.balls[i].current.pocketed)
                        maxPotential += 8;
                }
                maxPotential += 27;
            } else {
                // In the final phase the free ball counts at the value of the colour on. The loop
                // then adds the value of each colour still on the table; with playerTurn 3 that is
                // 3 + 4 + 5 + 6 + 7 = 25.
                if (snapshot.freeBall)
                    maxPotential += snapshot.playerTurn;
                for (int i = 16; i < 22; i++) {
                    if (!table.balls[i].current.pocketed)
                        maxPotential += i - 14;
                }
            }
            // This ends the frame only when the player to play is behind and the deficit exceeds
            // everything left. It does not apply while mayNominatePlayer is set.
            if (snapshot.scores[snapshot.tick] < snapshot.scores[(snapshot.tick + 1) % 2]
                    && maxPotential < totalScore && !snapshot.mayNominatePlayer)
                snapshot.mayConcede = true;
            // This plays once, when the player at the table first moves beyond reach. wasWinningShot
            // from the previous state guards against repeats.
            if (!ShotEvents.silent && snapshot.shotCount > 0 &&
                    snapshot.scores[snapshot.tick] > snapshot.scores[(snapshot.tick + 1) % 2]
                    && maxPotential < totalScore && !control.snapshot.wasWinningShot) {
                // Setting the flag in the new state makes later shots see wasWinningShot in
                // control.snapshot, which stops the applause from repeating.
                SoundEffects.playApplause();
                snapshot.wasWinningShot = true;
            }
        }

        // --- Break sounds and statistics ---
        if (!ShotEvents.silent) {
            // shotCount is the running break. Its high value is recorded for the player at the
            // table, and only player 0's breaks are sent to submitScore.
            if (snapshot.shotCount > 0) {
                StatsTracker.recordMax("high_break", snapshot.shotCount, snapshot.tick);
                if (snapshot.tick == 0)
                    ScreenManager.inputHandler.submitScore(snapshot.shotCount);
            }
            // Each milestone is counted once per break, because the break before the shot must be
            // below the threshold and the break after it must be at or above it.
            if (snapshot.shotCount >= 100 && control.snapshot.shotCount < 100) {
                SoundEffects.playApplause();
                StatsTracker.incrementNumerator("100_breaks", 1, snapshot.tick);
            }
            if (snapshot.shotCount >= 50 && control.snapshot.shotCount < 50) {
                SoundEffects.playApplause();
                StatsTracker.incrementNumerator("50_breaks", 1, snapshot.tick);
            }
        }

        // Checks thresholds 25, 50, 75, 100 and 125 for a human shooter. A break of 80 increments
        // the 25, 50 and 75 achievements, and it does so on every shot while the break stays that
        // high.
        if (!MatchManager.isAiPlayer[control.snapshot.tick]) {
            for (int i = 25; i <= 125; i += 25) {
                if (snapshot.shotCount >= i)
                    SaveManager.incrementAchievement(i + "_break");
            }
        }

        // --- Clear mayConcede when mayNominatePlayer was set by this shot ---
        if (snapshot.mayConcede && snapshot.mayNominatePlayer)
            snapshot.mayConcede = false;

        // --- Stats ---
        if (!ShotEvents.silent) {
            // Statistics go to the shooter from before the shot. A shot counts as a pot when the
            // same player stays at the table, and otherwise it adds to the denominator.
            StatsTracker.addStat("shots", 1, control.snapshot.tick);
            if (snapshot.tick == control.snapshot.tick)
                StatsTracker.incrementNumerator("pots", 1, control.snapshot.tick);
            else
                StatsTracker.incrementDenominator("pots", 1, control.snapshot.tick);
            // Both players' point gains go into the "points" statistic under index 0: player 0's
            // gain in the numerator and player 1's gain in the denominator.
            StatsTracker.incrementNumerator("points", snapshot.scores[0] - control.snapshot.scores[0], 0);
            StatsTracker.incrementDenominator("points", snapshot.scores[1] - control.snapshot.scores[1], 0);
        }

        // This runs last so that ballLanded sees the final freeBall, inPlay and playerTurn of this
        // state.
        updatePlayableFlags(snapshot, table);
    }

    /**
     * Adds fouls that the per-ball checks cannot see, before takeShot reads the flags. When active
     * is set, cueSlipped and shotCancelled are raised, which later fixes the penalty at 5. A first
     * contact of 0, meaning no ball was hit, raises pocketHit and cancels the shot. The free-ball
     * test runs only when nothing has already cancelled the shot.
     */
    @Override
    public void takeShotWithFlag(GameSnapshot snapshot, TableState table, PlayControl control, boolean isAi) {
        // A shot the clock ran out on is a foul with a fixed 5 penalty in takeShot.
        if (control.shotParams.active) {
            ShotEvents.cueSlipped = true;
            ShotEvents.shotCancelled = true;
        } else {
            if (ShotEvents.firstContactType == 0) {
                ShotEvents.pocketHit = true;
                ShotEvents.shotCancelled = true;
            }

            // Free ball: a foul if the nominated ball is the one reported by scanTargets
            if (!ShotEvents.shotCancelled && ShotEvents.hitCount == 0
                    && control.snapshot.freeBall && control.shotParams.firstHitBall > 0) {
                // scanTargets writes snookered and snookeringBall into the new snapshot, and the
                // nominated ball is then compared with them.
                AimAssist.scanTargets(snapshot, table);
                if (snapshot.snookered && snapshot.snookeringBall == control.shotParams.firstHitBall) {
                    ShotEvents.shotCancelled = true;
                    // cueLifted tells takeShot to skip the aim search, so this foul never grants a
                    // free ball for the next turn.
                    ShotEvents.cueLifted = true;
                }
            }
        }
    }

    /**
     * Every ball is flushed first, so the placements below start from a clean state. Each
     * coordinate then gets a small random offset, 0.0005 times a value from (1 - 2 × nextDouble),
     * so no two balls sit at exactly the computed points.
     */
    @Override
    public void prepareTable(TableState table, GameSnapshot snapshot) {
        for (int i = 0; i < 22; i++)
            table.balls[i].flushNow();

        // Place colours on their spots
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.arcCenterX + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            -TableGeometry.arcRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 16, false);
        // The value-3 ball (index 17) goes at +arcRadius and the value-2 ball (index 16) at
        // -arcRadius, the same points the respot methods use.
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.arcCenterX + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            TableGeometry.arcRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 17, false);

        // Index 18 (value 4) at (arcCenterX, 0), then index 19 (value 5) at the origin.
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.arcCenterX + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 18, false);
        CueBallPlanner.planCueBallPath(table,
            0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 19, false);
        // Index 20 (value 6) at frameHalfWidth and index 21 (value 7) at pocketSpan, both on the
        // centre line.
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 20, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.pocketSpan + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 21, false);

        // Place reds in triangle formation
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 1, false);

        // Rows of the triangle are 2r·sqrt(0.75) apart in x, which is r·sqrt(3), about 1.732 when
        // r = 1. This is the spacing at which balls in neighbouring rows, offset by r in y, touch
        // exactly.
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 2 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            1 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 2, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 2 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            -1 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 3, false);

        // Row k holds k balls spaced 2r apart in y. The rows use indices 1; 2–3; 4–6; 7–10; 11–15,
        // though the order within a row varies.
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 4 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            0 + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 5, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 4 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            2 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 4, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 4 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            -2 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 6, false);

        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 6 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            1 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 9, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 6 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            -1 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 7, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 6 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            3 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 8, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 6 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            -3 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 10, false);

        // The back row holds reds 11 to 15, so a firstBall of 10 removes exactly this row.
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 8 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            0 + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 14, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 8 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            2 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 12, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 8 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            -2 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 11, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 8 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            4 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 13, false);
        CueBallPlanner.planCueBallPath(table,
            TableGeometry.frameHalfWidth + 2 * BallAssets.ballRadius + 8 * BallAssets.ballRadius * Math.sqrt(0.75) + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()),
            -4 * BallAssets.ballRadius + 0.0005 * (1 - 2 * (double) RandomUtil.nextDouble()), 15, false);

        // Reds above firstBall are marked pocketed after the full rack has been placed. A
        // firstBall of 6 leaves only the first three rows.
        for (int i = firstBall + 1; i <= 15; i++)
            table.balls[i].current.pocketed = true;
    }

    /**
     * Judges ball ballIdx as a pot. A legal pot changes nothing, and the shot still counts in
     * takeShot. A potted cue ball sets cushionHit as well as cancelling the shot, which later
     * picks the aim search. An illegal colour or red sets ballScored and spinApplied, which makes
     * takeShot take the highest potted colour value into the penalty.
     */
    @Override
    public void placeCue(TableState table, PlayControl control,
                            int ballIdx, int shotScore, boolean trialRun) {
        if (ballIdx == 0) {
            ShotEvents.ballScored[ballIdx] = true;
            ShotEvents.cushionHit = true;
            ShotEvents.shotCancelled = true;
            return;
        }

        // Foul checks
        if (control.snapshot.inPlay) {
            // After a red only the nominated colour may drop. This compares ball indices, so any
            // other ball, red or colour, is a foul.
            if (ballIdx != control.shotParams.firstHitBall) {
                ShotEvents.ballScored[ballIdx] = true;
                ShotEvents.spinApplied = true;
                ShotEvents.shotCancelled = true;
            }
        } else if (control.snapshot.allRedsPotted) {
            // In the final phase a pot is legal when its value equals playerTurn, or when it is
            // the ball nominated as a free ball.
            if (BallAssets.scoreValues[ballIdx] != control.snapshot.playerTurn
                    && (!control.snapshot.freeBall || ballIdx != control.shotParams.firstHitBall)) {
                ShotEvents.ballScored[ballIdx] = true;
                ShotEvents.spinApplied = true;
                ShotEvents.shotCancelled = true;
            }
        } else {
            // While reds remain, any red is legal, since reds are recognised by a score value of
            // 1. Any other ball is legal only as the nominated free ball.
            if (BallAssets.scoreValues[ballIdx] != 1
                    && (!control.snapshot.freeBall || ballIdx != control.shotParams.firstHitBall)) {
                ShotEvents.ballScored[ballIdx] = true;
                ShotEvents.spinApplied = true;
                ShotEvents.shotCancelled = true;
            }
        }
    }

    /**
     * Judges the first ball the cue ball touched. Any foul raises railHit, and takeShot then uses
     * firstContactType - 14 as a penalty candidate. For example, hitting index 21 first while on a
     * red gives 7, but hitting a wrong red gives at most 1, so the penalty stays 4.
     */
    @Override
    public void setCueState(TableState table, PlayControl control, boolean trialRun) {
        if (control.snapshot.inPlay) {
            // When a colour is due, touching a red first is always a foul. With no colour
            // nominated, any first contact is a foul.
            if (BallAssets.scoreValues[ShotEvents.firstContactType] == 1) {
                ShotEvents.railHit = true;
                ShotEvents.shotCancelled = true;
            } else if (control.shotParams.firstHitBall > 0) {
                // A nominated colour must be the first ball struck; this compares indices.
                if (ShotEvents.firstContactType != control.shotParams.firstHitBall) {
                    ShotEvents.railHit = true;
                    ShotEvents.shotCancelled = true;
                }
            } else {
                ShotEvents.railHit = true;
                ShotEvents.shotCancelled = true;
            }
        } else if (control.snapshot.allRedsPotted) {
            // In the final phase, the first contact must have the value of the colour on or be the
            // nominated free ball.
            if (BallAssets.scoreValues[ShotEvents.firstContactType] != control.snapshot.playerTurn
                    && (!control.snapshot.freeBall || ShotEvents.firstContactType != control.shotParams.firstHitBall)) {
                ShotEvents.railHit = true;
                ShotEvents.shotCancelled = true;
            }
        } else {
            // While reds remain, the first contact must be a red or the nominated free ball.
            if (BallAssets.scoreValues[ShotEvents.firstContactType] != 1
                    && (!control.snapshot.freeBall || ShotEvents.firstContactType != control.shotParams.firstHitBall)) {
                ShotEvents.railHit = true;
                ShotEvents.shotCancelled = true;
            }
        }
    }

    /**
     * Fills ballLanded for balls 1 to 21; pocketed balls and reds are always false. With a free
     * ball, colours are true only when no colour is due and they are not the colour on. For
     * example, with the reds gone, playerTurn 3 and a free ball, every remaining colour except
     * index 17 is true. Without a free ball, colours are true exactly when a colour is due after a
     * red.
     */
    public void updatePlayableFlags(GameSnapshot snapshot, TableState table) {
        for (int i = 1; i < 22; i++) {
            if (table.balls[i].current.pocketed) {
                snapshot.ballLanded[i] = false;
            } else if (snapshot.freeBall) {
                if (i <= 15) {
                    snapshot.ballLanded[i] = false;
                } else if (snapshot.inPlay) {
                    snapshot.ballLanded[i] = false;
                } else if (i == snapshot.playerTurn + 14) {
                    snapshot.ballLanded[i] = false;
                } else {
                    snapshot.ballLanded[i] = true;
                }
            } else if (i <= 15) {
                snapshot.ballLanded[i] = false;
            } else if (snapshot.inPlay) {
                snapshot.ballLanded[i] = true;
            } else {
                snapshot.ballLanded[i] = false;
            }
        }
    }
}
