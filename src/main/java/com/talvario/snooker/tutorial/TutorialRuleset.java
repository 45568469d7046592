/*
 * Defines the stage contract that Tutorial drives. rerack lays out balls on reset,
 * calculateNextPlayState runs after each shot, and updateShot and endShot are per-shot hooks. Each
 * constructor sets the three flags.
 */
package com.talvario.snooker.tutorial;

import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;

public abstract class TutorialRuleset {
	public boolean isMovable;
	public boolean isCalling;
	public boolean isSpin;
	
	public abstract void rerack(BallState ballState);
	public abstract void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot);
	public abstract void updateShot(BallState ballState, Shot shot);
	public abstract void endShot(BallState ballState, Shot shot);
}
