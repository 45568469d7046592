package com.talvario.snooker.gameplay;

import com.talvario.snooker.gameplay.physics.Arc;
import com.talvario.snooker.gameplay.physics.Cushion;
import com.talvario.snooker.gameplay.physics.CushionJaw;
import com.talvario.snooker.gameplay.physics.PocketJaw;
import com.talvario.snooker.gameplay.physics.ShotSimulation;

/** Shot playback state: time, index, simulations and the table parts involved. */
public class ShotState
{
    public double time;
    public int index;
    public ShotSimulation simulation;
    public ShotSimulation previewSimulation;
    /**
     * These four references stay null until something outside this class assigns them.
     */
    public Cushion cushion;
    public Arc arc;
    public PocketJaw pocketJaw;
    public CushionJaw cushionJaw;
}
