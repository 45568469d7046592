package com.talvario.snooker.gameplay.challenge;

import java.io.Serializable;

public class ChallengeLevelData implements Serializable {
    public int s;
    // balls placed at level start: ball numbers and positions as fractions of the table's half length and half width
    public int[] bn;
    /**
     * n must equal the lengths of bn, bx and by. loadLevel reads the first n entries of each.
     */
    public int n;
    public double[] bx;
    public double[] by;
    public int[] sn;
    public double[] sx;
    public double[] sy;

    public ChallengeLevelData() {
    }

    /**
     * Builds a level with one ball, 0, at x = -0.5 * halfLength on the centre line. sx holds -0.5,
     * 0 and 0.5.
     */
    public ChallengeLevelData(int i, int j, int s, int k, int l, int m) {
        this.s = s;
        this.n = 1;
        this.bn = new int[this.n];
        this.bx = new double[this.n];
        this.by = new double[this.n];
        this.bn[0] = 0;
        this.bx[0] = -0.5d;
        this.by[0] = 0.0d;
        this.sn = new int[3];
        this.sx = new double[3];
        this.sy = new double[3];
        this.sx[0] = -0.5d;
        this.sx[2] = 0.5d;
    }
}
