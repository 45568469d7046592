/*
 * Runs challenge levels on one shared table. loadWorld takes the world at worldIndex from
 * SaveManager, configures table geometry and screen layout, allocates one TableState, one
 * GameSnapshot and 80 PlayControl objects, loads the level at levelIndex and only then calls
 * Physics.initBuffers. previousLevel and nextLevel move levelIndex, mirror it into the current
 * screen and reload. updateShot passes aimState, tableState and the PlayControl at shotIndex to
 * applyShotInput, which scores the shot into the snapshot and recomputes allRedsPotted, playerTurn
 * and the moved and landed flags. All state is static, so loadWorld must run before the other
 * methods.
 */
package com.talvario.snooker.gameplay.challenge;

import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.SaveManager;
import com.talvario.snooker.aim.AimOverlay;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.blend.StateBlender;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.Physics;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.ai.SnookerRules;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.hud.Hud;
import com.talvario.snooker.menu.ScreenManager;

public class ChallengeController {
    public static ChallengeWorldData currentWorld;
    public static ChallengeLevelData currentLevel;
    public static int worldIndex;
    public static int levelIndex;
    public static TableState tableState;
    public static GameSnapshot aimState;
    public static PlayControl[] playerStates;
    public static int shotIndex;
    public static boolean inShot;

    public static void loadWorld() {
        currentWorld = SaveManager.challengeWorlds[worldIndex];
        TableGeometry.configureTable(currentWorld.ts, currentWorld.tc);
        TableGeometry.gapEpsilon = 0.003d;
        ScreenLayout.computeLayout();
        tableState = new TableState();
        aimState = new GameSnapshot();
        StateBlender.init();
        playerStates = new PlayControl[80];
        for (int ball = 0; ball < playerStates.length; ball++) {
            playerStates[ball] = new PlayControl();
        }
        // Must follow the allocations above, since loadLevel resets tableState and aimState and
        // reads playerStates[0]; passing true skips StateBlender.startBlend.
        loadLevel(true);
        Physics.initBuffers();
    }

    public static void onShotStart(TableState table, PlayControl playControl) {
    }

    public static void onShotEnd(TableState table, PlayControl playControl) {
    }

    public static void applyShotInput(GameSnapshot snapshot, TableState table, PlayControl playControl) {
        // Scoring runs only for a shot that was not cancelled, while the prepareFrame loop and
        // flag updates below run either way; each award goes to both scores[0] and shotCount.
        if (!ShotEvents.shotCancelled) {
            // When the PlayControl's snapshot is inPlay, the target snapshot's inPlay is cleared
            // and the first contact type's value is awarded if the first-hit ball is above 0 and
            // marked in ballHit, e.g. firstContactType 4 adds scoreValues[4].
            if (playControl.snapshot.inPlay) {
                snapshot.inPlay = false;
                if (playControl.shotParams.firstHitBall > 0 && ShotEvents.ballHit[playControl.shotParams.firstHitBall]) {
                    snapshot.scores[0] += BallAssets.scoreValues[ShotEvents.firstContactType];
                    snapshot.shotCount += BallAssets.scoreValues[ShotEvents.firstContactType];
                }
            } else if (playControl.snapshot.allRedsPotted) {
                if (ShotEvents.ballHit[playControl.snapshot.playerTurn + 14]) {
                    snapshot.scores[0] += playControl.snapshot.playerTurn;
                    snapshot.shotCount += playControl.snapshot.playerTurn;
                } else if (playControl.snapshot.freeBall && playControl.shotParams.firstHitBall > 0 && ShotEvents.ballHit[playControl.shotParams.firstHitBall]) {
                    snapshot.scores[0] += playControl.snapshot.playerTurn;
                    snapshot.shotCount += playControl.snapshot.playerTurn;
                }
            } else if (ShotEvents.typeCounts[1] > 0) {
                snapshot.scores[0] += ShotEvents.typeCounts[1];
                snapshot.shotCount += ShotEvents.typeCounts[1];
                snapshot.inPlay = true;
                if (playControl.snapshot.freeBall && playControl.shotParams.firstHitBall > 0 && ShotEvents.ballHit[playControl.shotParams.firstHitBall]) {
                    snapshot.scores[0]++;
                    snapshot.shotCount++;
                }
            } else if (playControl.snapshot.freeBall && playControl.shotParams.firstHitBall > 0 && ShotEvents.ballHit[playControl.shotParams.firstHitBall]) {
                snapshot.scores[0]++;
                snapshot.shotCount++;
                snapshot.inPlay = true;
            }
        }
        // Walks balls 21 down to 16 (group number ball - 14). Each hit ball gets prepareFrame
        // unless all of these hold: allRedsPotted, playerTurn equal to that group, shot not
        // cancelled, not inPlay.
        for (int ball = 7; ball > 1; ball--) {
            if (ShotEvents.ballHit[ball + 14]) {
                if (!playControl.snapshot.allRedsPotted || (!(playControl.snapshot.playerTurn == ball) || (!(ShotEvents.shotCancelled ^ true)) || (!(playControl.snapshot.inPlay ^ true)))) {
                    SnookerRules.prepareFrame(table, ball);
                }
            }
        }
        // allRedsPotted stays true only when every ball 1..15 is potted.
        snapshot.allRedsPotted = true;
        for (int i = 1; i <= 15; i++) {
            if (!table.balls[i].current.pocketed) {
                snapshot.allRedsPotted = false;
            }
        }
        // Scanning 7 down to 2 lets the last unpotted group win, so playerTurn becomes the lowest
        // group whose ball (group + 14) is on the table, or 8 if none; e.g. balls 16 and 17 potted
        // and 18 not gives 4.
        if (snapshot.allRedsPotted) {
            snapshot.playerTurn = 8;
            for (int ball = 7; ball >= 2; ball--) {
                if (!table.balls[ball + 14].current.pocketed) {
                    snapshot.playerTurn = ball;
                }
            }
        }
        // Both flag passes read the inPlay, allRedsPotted and playerTurn values settled above, so
        // they must come last.
        updateMovedFlags(snapshot, table);
        updateLandedFlags(snapshot, table);
    }

    /**
     * Covers balls 1..21, so ball 0 is never touched. Balls 1..15 and potted balls are always
     * false. With freeBall, 16..21 are true unless inPlay or the ball is the current turn's.
     * Otherwise they are true only while inPlay.
     */
    public static void updateLandedFlags(GameSnapshot snapshot, TableState table) {
        for (int ball = 1; ball < 22; ball++) {
            if (table.balls[ball].current.pocketed) {
                snapshot.ballLanded[ball] = false;
            } else if (snapshot.freeBall) {
                if (ball <= 15) {
                    snapshot.ballLanded[ball] = false;
                } else if (snapshot.inPlay) {
                    snapshot.ballLanded[ball] = false;
                } else if (ball == snapshot.playerTurn + 14) {
                    snapshot.ballLanded[ball] = false;
                } else {
                    snapshot.ballLanded[ball] = true;
                }
            } else if (ball <= 15) {
                snapshot.ballLanded[ball] = false;
            } else if (snapshot.inPlay) {
                snapshot.ballLanded[ball] = true;
            } else {
                snapshot.ballLanded[ball] = false;
            }
        }
    }

    /**
     * Covers balls 1..21 like updateLandedFlags. Potted balls are never marked; balls 1..15 only
     * when not inPlay; balls 16..21 when inPlay, or with allRedsPotted only the current turn's
     * ball, e.g. playerTurn 5 marks ball 19 alone.
     */
    public static void updateMovedFlags(GameSnapshot snapshot, TableState table) {
        for (int ball = 1; ball < 22; ball++) {
            if (table.balls[ball].current.pocketed) {
                snapshot.ballMoved[ball] = false;
            } else if (ball <= 15) {
                if (snapshot.inPlay) {
                    snapshot.ballMoved[ball] = false;
                } else {
                    snapshot.ballMoved[ball] = true;
                }
            } else if (snapshot.inPlay) {
                snapshot.ballMoved[ball] = true;
            } else if (snapshot.allRedsPotted) {
                if (ball - 14 == snapshot.playerTurn) {
                    snapshot.ballMoved[ball] = true;
                } else {
                    snapshot.ballMoved[ball] = false;
                }
            } else {
                snapshot.ballMoved[ball] = false;
            }
        }
    }

    /**
     * Clamps ChallengeEditor.selected to the new level's last ball slot, e.g. 3 balls and selected
     * 5 gives 2. With fade false the blend starts from the world active before this load, ahead of
     * any reset.
     */
    public static void loadLevel(boolean fade) {
        currentLevel = currentWorld.levels[levelIndex];
        ChallengeEditor.selected = Math.min(currentLevel.n - 1, ChallengeEditor.selected);
        if (!fade) {
            StateBlender.startBlend(GameLoop.activeWorld);
        }
        ShotEvents.clear();
        tableState.reset();
        aimState.reset();
        setupTable();
        // All 22 balls are first parked at (halfLength, 0, 0) and marked pocketed, so only balls
        // the level lists end up unpocketed.
        for (int ball = 0; ball < 22; ball++) {
            tableState.balls[ball].current.position.set(TableGeometry.halfLength, 0.0d, 0.0d);
            tableState.balls[ball].current.pocketed = true;
        }
        // Level positions are fractions of the half dimensions, e.g. bx = -0.5 gives x =
        // -0.5·halfLength; each listed ball is unpocketed and passed with its scaled position to
        // planCueBallPath.
        for (int i = 0; i < currentLevel.n; i++) {
            tableState.balls[currentLevel.bn[i]].current.pocketed = false;
            CueBallPlanner.planCueBallPath(tableState, TableGeometry.halfLength * currentLevel.bx[i], TableGeometry.halfWidth * currentLevel.by[i], currentLevel.bn[i], false);
        }
        inShot = false;
        shotIndex = 0;
        GameLoop.activeFrame = playerStates[0];
        GameLoop.activeWorld = tableState;
    }

    /**
     * Steps one level back, writes the index into the current screen's first option and refreshes
     * it, then reloads with a blend and resets the aim overlay; nextLevel does the same one level
     * forward.
     */
    public static void previousLevel() {
        Hud.refreshAll(true, true, true);
        levelIndex--;
        ScreenManager.current.options[0].selected = levelIndex;
        ScreenManager.current.refresh();
        loadLevel(false);
        AimOverlay.reset();
    }

    public static void nextLevel() {
        Hud.refreshAll(true, false, true);
        levelIndex++;
        ScreenManager.current.options[0].selected = levelIndex;
        ScreenManager.current.refresh();
        loadLevel(false);
        AimOverlay.reset();
    }

    public static void updateShot() {
        applyShotInput(aimState, tableState, playerStates[shotIndex]);
    }

    private static void setupTable() {
        BallAssets.applyBallSet(0);
    }
}
