package com.talvario.snooker.level;

import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.state.GameSnapshot;

public class OpeningSetup extends LevelStrategy {	// opening setup strategy

	public OpeningSetup() {
		placed = false;
		locked = false;
		freeBallRule = false;
	}

	@Override
	public void update(GameSnapshot gameState, TableState worldState, PlayControl playControl) {
		// if cue ball hit, put it back
		if(ShotEvents.ballHit[0]) {
			worldState.balls[0].flushIfDirty();
			// The replaced cue ball goes to halfWidth/2, not the centre line where setup places
			// it.
			CueBallPlanner.planCueBallPath(worldState, TableGeometry.arcCenterX, TableGeometry.halfWidth/2, 0, true);
		}
	}

	@Override
	public void setup(TableState worldState) { 
		// clear cue ball and object balls
		for(int i = 0; i < 22; i++)
			worldState.balls[i].flushIfDirty();

		// cue ball
		worldState.balls[0].current.position.set(TableGeometry.arcCenterX, 0, 0);

		// only the cue ball on the table
		for(int i = 0; i < 1; i++)
			worldState.balls[i].current.pocketed = false;
		// Balls 1 to 21 are taken off, leaving the cue ball as the only one in play.
		for(int i = 1; i < 22; i++)
			worldState.balls[i].current.pocketed = true;

	}

	@Override
	public void afterShot(TableState worldState, PlayControl playControl) {
		
	}
}
