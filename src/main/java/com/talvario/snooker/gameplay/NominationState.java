/*
 * Selection works as a cycle over shared static state. pickTarget chooses targetBall, the ball
 * nearest TiltController.projected[0] within five ball radii, then sets active and resets
 * dwellTime. tickDwell, called later, drops that target when the pointer leaves the range or when
 * the index-0 dwell rule fires. predict reads hoveredBall and, once the same ball has been hovered
 * for more than 0.4 s, writes it into shotParams.firstHitBall and commits the HUD entry. draw
 * reads targetBall, active and firstHitBall each frame to set every marker tween. init must run
 * first because draw uses the tweens it creates.
 */
package com.talvario.snooker.gameplay;

import com.talvario.math.Vector3;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.aim.TiltController;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.hud.Hud;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.level.GameFlow;
import com.talvario.ui.PositionTween;

/** Ball hover and target selection: picks the ball nearest the projected pointer,
 *  nominates a hovered ball after a short dwell, and animates the per-ball
 *  PositionTweens used to draw the target markers. */
public class NominationState
{
    /**
     * -1 means no target. pickTarget sets it; tickDwell can reset it to -1.
     */
    public static int targetBall = -1;
    public static int lastTarget = -1;

    // tween fields
    public static PositionTween[] ballTweens;
    public static PositionTween aimMarker;

    // scratch fields
    public static Vector3 vector;

    // hover tracking
    public static int hoveredBall;
    /**
     * hoveredBall as it was on the previous predict call; hoverTime grows only while the two
     * match.
     */
    public static int previousBall;
    public static boolean locked = false;
    /**
     * Seconds accumulated from the raw (unsmoothed) frame delta.
     */
    public static double hoverTime = 0.0;
    // Dwell / target locking
    public static double dwellTime = 0.0;
    /**
     * True only while pickTarget or tickDwell have left a target in place.
     */
    public static boolean active = false;

    public static void init()
    {
        vector = new Vector3();
        aimMarker = new PositionTween(Assets.ringTexture);
        ballTweens = new PositionTween[22];
        // One ring tween per ball index 0..21, matching the BallAssets tables.
        for (int i = 0; i < 22; i++) ballTweens[i] = new PositionTween(Assets.ringTexture);
    }

    public static void predict(GameSnapshot snapshot, TableState table, PlayControl playControl, double delta)
    {
        // Nothing to nominate if the hovered ball is already the first-hit ball.
        if (playControl.shotParams.firstHitBall != hoveredBall)
        {
            if (!playControl.shotParams.nominationLocked)
            {
                if (previousBall == hoveredBall)
                {
                    hoverTime += com.badlogic.gdx.Gdx.graphics.getRawDeltaTime();

                    // nominate the hovered ball once it has been held long enough
                    if (hoverTime > 0.4 || delta == 0.0)
                    {
                        // A hover of -1 is committed as well, which sets firstHitBall to -1 and
                        // clears the nomination. A delta of exactly 0 skips the 0.4 s wait.
                        if (hoveredBall == -1)
                        {
                            playControl.shotParams.firstHitBall = hoveredBall;
                            Hud.pottedBalls[snapshot.tick].commit(false, false, true);
                        }
                        else if (!playControl.shotParams.nominationLocked && snapshot.ballLanded[hoveredBall])
                        {
                            // A real ball is nominated only if the snapshot marks it as landed.
                            playControl.shotParams.firstHitBall = hoveredBall;
                            Hud.pottedBalls[snapshot.tick].commit(false, false, true);
                        }
                    }
                }
                else hoverTime = 0.0;
            }
        }

        // Updated on every call. Trace: hover changes from 3 to 5; the next call sees 3 ≠ 5 and
        // zeroes hoverTime; the call after that sees 5 = 5 and starts accumulating.
        previousBall = hoveredBall;
    }

    public static void draw()
    {
        // The first argument is 75 × density × unitSizeScaled / screenWidth, with 0.5 as the last
        // argument; when not aiming, every argument is zero.
        if (CueBallPlanner.aiming) aimMarker.moveTo((75 * ScreenLayout.density) * ScreenLayout.unitSizeScaled / (float)ScreenLayout.screenWidth, 0, 0, 0, 0.5f);
        else aimMarker.moveTo(0, 0, 0, 0, 0);
        aimMarker.update();

        for (int i = 0; i < ballTweens.length; i++)
        {
            // The cue ball's tween is always sent to all zeros.
            if (i != GameLoop.activeTable.cueBallIndex)
            {
                // For the targeted ball, the second argument is 1 when it is also the nominated
                // first-hit ball and 0 otherwise.
                if ((active) && (targetBall == i))
                {
                    if (targetBall == GameLoop.activeFrame.shotParams.firstHitBall) ballTweens[i].moveTo((75 * ScreenLayout.density) * ScreenLayout.unitSizeScaled / (float)ScreenLayout.screenWidth, 1, 0, 0, 0.5f);
                    else ballTweens[i].moveTo((75 * ScreenLayout.density) * ScreenLayout.unitSizeScaled / (float)ScreenLayout.screenWidth, 0, 0, 0, 0.5f);
                }
                else
                {
                    // A nominated ball that is not the current target gets 2.25 radii (≈0.0591 at
                    // r = 0.02625), with 0.5 when the nomination is locked and 0.25 otherwise. It
                    // collapses when the ball is pocketed and, in MATCH mode, while the table is
                    // in play.
                    if (GameLoop.activeFrame.shotParams.firstHitBall == i)
                    {
                        if (GameLoop.mode == GameLoop.GameMode.MATCH)
                        {
                            if (GameLoop.activeWorld.balls[i].current.pocketed) ballTweens[i].moveTo(0, 0, 0, 0, 0.25f);
                            else if (GameLoop.activeTable.inPlay) ballTweens[i].moveTo(0, 0, 0, 0, 0.25f);
                            else if (GameLoop.activeFrame.shotParams.nominationLocked) ballTweens[i].moveTo((float)BallAssets.ballRadius * 2.25f, 0, 0, 0, 0.5f);
                            else ballTweens[i].moveTo((float)BallAssets.ballRadius * 2.25f, 0, 0, 0, 0.25f);
                        }
                        // In any mode other than MATCH or TUTORIAL, this branch issues no moveTo,
                        // so the tween keeps its earlier goal.
                        if (GameLoop.mode == GameLoop.GameMode.TUTORIAL)
                        {
                            if (GameLoop.activeWorld.balls[i].current.pocketed) ballTweens[i].moveTo(0, 0, 0, 0, 0.25f);
                            else if (GameLoop.activeFrame.shotParams.nominationLocked) ballTweens[i].moveTo((float)BallAssets.ballRadius * 2.25f, 0, 0, 0, 0.5f);
                            else ballTweens[i].moveTo((float)BallAssets.ballRadius * 2.25f, 0, 0, 0, 0.25f);
                        }
                    }
                    else
                    {
                        ballTweens[i].moveTo(0, 0, 0, 0, 0);
                    }
                }
            }
            else ballTweens[i].moveTo(0, 0, 0, 0, 0);

            // Every tween is updated every frame, including those just sent to zero.
            ballTweens[i].update();
        }
    }

    public static void pickTarget()
    {
        // dist2 compares squared distances, so 25·r² means a reach of 5 radii, which is 0.13125 at
        // the standard radius.
        double lowestDist = 25.0 * BallAssets.ballRadiusSquared;
        targetBall = -1;

        // The cue ball is tested first; because later checks use <=, a ball at an equal distance
        // replaces it.
        if (TiltController.projected[0].dist2(GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex].current.position) <= lowestDist)
        {
            lowestDist = TiltController.projected[0].dist2(GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex].current.position);
            targetBall = GameLoop.activeTable.cueBallIndex;
        }

        if (GameLoop.mode == GameLoop.GameMode.MATCH)
        {
            // After a turn change, no object balls are considered in MATCH mode, so only the cue
            // ball can become the target.
            if (!MatchManager.turnChanged)
            {
                for (int i = 0; i < 22; i++)
                {
                    if ((GameLoop.activeTable.ballLanded[i]) && (GameLoop.activeTable.cueBallIndex != i))
                    {
                        double dist = TiltController.projected[0].dist2(GameLoop.activeWorld.balls[i].current.position);
                        if (dist <= lowestDist)
                        {
                            lowestDist = dist;
                            targetBall = i;
                        }
                    }
                }
            }
        }

        if (GameLoop.mode == GameLoop.GameMode.TUTORIAL)
        {
            for (int i = 0; i < 22; i++)
            {
                // The tutorial ignores ballLanded and checks only pocketed, GameFlow.strategy.locked
                // and the cue ball.
                if (!GameLoop.activeWorld.balls[i].current.pocketed) if (GameFlow.strategy.locked) if (GameLoop.activeTable.cueBallIndex != i)
                {
                    double dist = TiltController.projected[0].dist2(GameLoop.activeWorld.balls[i].current.position);
                    if (dist <= lowestDist)
                    {
                        lowestDist = dist;
                        targetBall = i;
                    }
                }
            }

            // a nearer pocket cancels the ball target
            for (int i = 0; i < TableGeometry.pockets.length; i++)
                if (GameFlow.strategy.locked)
            {
                // A pocket anchor at the same distance or nearer clears targetBall. These anchors
                // are checked after all balls, so a pocket wins any tie.
                double dist = TiltController.projected[0].dist2(TableGeometry.pockets[i].anchor);
                if (dist <= lowestDist)
                {
                    lowestDist = dist;
                    targetBall = -1;
                }
            }
        }

        // Any found target restarts the dwell timer, even if it is the same ball as before.
        if (targetBall >= 0)
        {
            active = true;
            dwellTime = 0;
        }
        else active = false;
    }

    public static void tickDwell()
    {
        if (targetBall >= 0)
        {
            // Moving the pointer beyond the 5-radius range drops the target.
            if (TiltController.projected[0].dist2(GameLoop.activeWorld.balls[targetBall].current.position) > 25.0 * BallAssets.ballRadiusSquared)
            {
                targetBall = -1;
                active = false;
            }
        }

        if (active)
        {
            dwellTime += com.badlogic.gdx.Gdx.graphics.getRawDeltaTime();
            // Index 0 is released after more than 0.2 s of dwell, or earlier if forces[1] exceeds
            // 0.1.
            if ((targetBall == 0) && ((dwellTime > 0.2) || (TiltController.forces[1] > 0.1)))
            {
                targetBall = -1;
                active = false;
            }
        }
    }
}
