package com.talvario.snooker.gameplay;

import com.talvario.snooker.gameplay.physics.Arc;
import com.talvario.snooker.gameplay.physics.Cushion;
import com.talvario.snooker.gameplay.physics.CushionJaw;
import com.talvario.snooker.gameplay.physics.PocketJaw;
import com.talvario.snooker.gameplay.physics.ShotSimulation;

/** The next event of a time step: its kind, its time, the balls and the table parts involved. */
public class ShotState
{
    public double time;
    public int kind;
    public ShotSimulation ball;
    public ShotSimulation otherBall;
    /**
     * Collision.findNextEvent sets the part of the event's kind; the others keep older values.
     */
    public Cushion cushion;
    public Arc arc;
    public PocketJaw pocketJaw;
    public CushionJaw pocket;
}
