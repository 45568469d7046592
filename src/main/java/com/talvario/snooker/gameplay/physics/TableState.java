package com.talvario.snooker.gameplay.physics;

import com.talvario.math.Quaternion;
import com.talvario.math.Vector3;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.TableGeometry;

/**
 * The 22 balls on the table (ball i carries index i, ball 0 is the cue ball), the balls potted
 * since the list was last cleared and the orientation of the chalk mark on the cue ball.
 */
public class TableState {
    public ShotSimulation[] balls;
    /**
     * True when no ball has a non-zero motion state.
     */
    public boolean atRest;
    /**
     * The balls potted since clearPotted, in order; -1 marks an empty slot.
     */
    public int[] ballData;
    public Quaternion rotation;

    public TableState() {
        balls = new ShotSimulation[22];
        for (int i = 0; i < balls.length; i++) {
            balls[i] = new ShotSimulation(new Vector3(), i);
        }
        ballData = new int[22];
        clearPotted();
        rotation = new Quaternion();
        atRest = true;
    }

    public void copyFrom(TableState other) {
        for (int i = 0; i < balls.length; i++) {
            balls[i].copyFrom(other.balls[i]);
        }
        System.arraycopy(other.ballData, 0, ballData, 0, ballData.length);
        atRest = other.atRest;
        rotation.set(other.rotation);
    }

    public void reset() {
        for (ShotSimulation ball : balls) {
            ball.flushNow();
        }
        clearPotted();
        atRest = true;
        rotation.set(0.0, 0.0, 0.0, 1.0);
    }

    public void clearPotted() {
        for (int i = 0; i < ballData.length; i++) {
            ballData[i] = -1;
        }
    }

    /**
     * Ball in hand: the cue ball comes back and is placed in the D, as near the baulk-line centre
     * as it is free.
     */
    public void resetCueBall() {
        balls[0].flushNow();
        CueBallPlanner.planCueBallPath(this, TableGeometry.arcCenterX, 0.0, 0, true);
    }

    public void pot(int ball) {
        for (int i = 0; i < ballData.length; i++) {
            if (ballData[i] == -1) {
                ballData[i] = ball;
                return;
            }
        }
    }
}
