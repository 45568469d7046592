/*
 * Practice layout with only the cue ball and ball 4 on the table. After either ball is hit, update
 * puts it back at its starting spot.
 */
package com.talvario.snooker.level;

import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.state.GameSnapshot;

public class PracticeSetup extends LevelStrategy {	// practice setup strategy

	public PracticeSetup() {
		placed = false;
		locked = false;
		freeBallRule = true;
	}

	@Override
	public void update(GameSnapshot gameState, TableState worldState, PlayControl playControl) {
		// if cue ball hit, put it back
		if(ShotEvents.ballHit[0]) {
			worldState.balls[0].flushIfDirty();
			// Same spot that setup uses for the cue ball.
			CueBallPlanner.planCueBallPath(worldState, TableGeometry.arcCenterX, 0, 0, true);
		}
		
		// put ball 4 back if it was hit
		if(ShotEvents.ballHit[4] & !GameFlow.pendingSetup) {
			// Skipped while GameFlow.pendingSetup is set. pocketed is cleared afterwards so the
			// ball counts as on the table.
			CueBallPlanner.planCueBallPath(worldState, TableGeometry.frameHalfWidth, TableGeometry.halfWidth/4, 4, false);
			worldState.balls[4].current.pocketed = false;
		}
	}

	@Override
	public void setup(TableState worldState) { 
		// clear cue ball and object balls
		for(int i = 0; i < 22; i++)
			worldState.balls[i].flushIfDirty();

		// take all balls off the table
		for(int i = 0; i < 22; i++)
			worldState.balls[i].current.pocketed = true;

		// cue ball
		worldState.balls[0].current.position.set(TableGeometry.arcCenterX, 0, 0);
		// Must follow the loop above, which marks every ball pocketed.
		worldState.balls[0].current.pocketed = false;

		// Ball 4 sits at frameHalfWidth with y = halfWidth/4, the spot that update restores.
		worldState.balls[4].current.position.set(TableGeometry.frameHalfWidth, TableGeometry.halfWidth/4, 0);
		worldState.balls[4].current.pocketed = false;
	}

	@Override
	public void afterShot(TableState worldState, PlayControl playControl) {
		
	}
}
