package com.talvario.snooker.gameplay;

/** Per-ball identity: index and point value. */
public class Ball
{
    /**
     * id is this ball's slot in the 22-entry tables; BallAssets fills points from scoreValues[id].
     */
    public int id, points;
    public Ball(int id, int points) { this.id = id; this.points = points; }
}
