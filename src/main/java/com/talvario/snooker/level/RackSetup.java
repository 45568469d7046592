/*
 * Rack layout with the cue ball and three object balls in a small triangle, each coordinate nudged
 * by a tiny random offset. Hits on balls 1, 2 and 3 are reported after a shot as GameFlow events
 * 1, 2 and 3. A hit cue ball is put back at its start.
 */
package com.talvario.snooker.level;

import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.math.RandomUtil;

public class RackSetup extends LevelStrategy {	// rack setup strategy

	public RackSetup() {
		placed = false;
		locked = false;
		freeBallRule = false;
	}

	@Override
	public void update(GameSnapshot gameState, TableState worldState, PlayControl playControl) {
		// if cue ball hit, put it back
		if(ShotEvents.ballHit[0]) {
			worldState.balls[0].flushIfDirty();
			CueBallPlanner.planCueBallPath(worldState, TableGeometry.arcCenterX, 0, 0, true);
		}
	}

	@Override
	public void setup(TableState worldState) { 
		// clear cue ball and object balls
		for(int i = 0; i < 22; i++)
			worldState.balls[i].flushIfDirty();
	
		// cue ball
		worldState.balls[0].current.position.set(TableGeometry.arcCenterX, 0, 0);
		
		// three balls in a triangle, each with a small random offset
		double spacer = 0.0005;
		// The apex is one ball diameter past frameHalfWidth.
		double apex = TableGeometry.frameHalfWidth + 2.0*BallAssets.ballRadius;
		// A row spacing of r*sqrt(3) makes the balls touch. The centres of balls 1 and 2 are
		// sqrt(3r² + r²) = 2r apart, and balls 2 and 3 sit 2r apart across y.
		double gap = 2.0*BallAssets.ballRadius*Math.sqrt(0.75);
		
		// Each offset is 0.0005*(1 - 2u) for a draw u; u = 0.25 gives +0.00025.
		CueBallPlanner.planCueBallPath(worldState, 1*(apex + spacer*(1 - 2.0*RandomUtil.nextDouble())), spacer*(1 - 2.0*RandomUtil.nextDouble()), 1, false);
		CueBallPlanner.planCueBallPath(worldState, apex + gap + spacer*(1 - 2.0*RandomUtil.nextDouble()), 1*BallAssets.ballRadius + spacer*(1 - 2.0*RandomUtil.nextDouble()), 2, false);
		CueBallPlanner.planCueBallPath(worldState, apex + gap + spacer*(1 - 2.0*RandomUtil.nextDouble()), -1*BallAssets.ballRadius + spacer*(1 - 2.0*RandomUtil.nextDouble()), 3, false);

		// balls 0-3 on the table, the rest off
		for(int i = 0; i < 4; i++)
			worldState.balls[i].current.pocketed = false;
		for(int i = 4; i < 22; i++)
			worldState.balls[i].current.pocketed = true;
	}

	@Override
	public void afterShot(TableState worldState, PlayControl playControl) {
		// GameFlow.triggerEvent ignores repeats, so a ball hit on several shots completes its
		// stage once.
		if(ShotEvents.ballHit[1])
			GameFlow.triggerEvent(1);

		if(ShotEvents.ballHit[2])
			GameFlow.triggerEvent(2);

		if(ShotEvents.ballHit[3])
			GameFlow.triggerEvent(3);
	}
}
