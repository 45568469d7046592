/*
 * Tutorial layout with the cue ball, ball 1 and ball 19. Until GameFlow.stage2Done is set, update
 * lays the table out again on every call. placed therefore ends each update true only when that
 * re-layout happened.
 */
package com.talvario.snooker.level;

import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.state.GameSnapshot;

public class TutorialSetup extends LevelStrategy {	// tutorial setup strategy

	public TutorialSetup() {
		placed = false;
		locked = false;
		freeBallRule = true;
	}

	@Override
	public void update(GameSnapshot gameState, TableState worldState, PlayControl playControl) {
		// Cleared first so it reports only this update's re-layout.
		placed = false;

		// if cue ball hit, put it back
		if(ShotEvents.ballHit[0]) {
			worldState.balls[0].flushIfDirty();
			// When stage 2 is not done, the setup call just below overwrites this placement.
			CueBallPlanner.planCueBallPath(worldState, TableGeometry.arcCenterX, 0, 0, true);
		}

		if(!GameFlow.stage2Done)
			setup(worldState);
	}

	@Override
	public void setup(TableState worldState) { 
		placed = true;		// balls are placed

		// clear cue ball and object balls
		for(int i = 0; i < 22; i++)
			worldState.balls[i].flushIfDirty();

		// take all balls off the table
		for(int i = 0; i < 22; i++)
			worldState.balls[i].current.pocketed = true;

		// cue ball
		worldState.balls[0].current.position.set(TableGeometry.arcCenterX, 0, 0);
		worldState.balls[0].current.pocketed = false;

		// One ball radius in from halfLength and halfWidth, so the ball's edge meets both limits.
		worldState.balls[1].current.position.set(TableGeometry.halfLength - BallAssets.ballRadius, TableGeometry.halfWidth - BallAssets.ballRadius, 0);
		worldState.balls[1].current.pocketed = false;

		// On x = 0, eight radii (four diameters) along y.
		worldState.balls[19].current.position.set(0, 8*BallAssets.ballRadius, 0);
		worldState.balls[19].current.pocketed = false;
	}

	@Override
	public void afterShot(TableState worldState, PlayControl playControl) {
		
	}
}
