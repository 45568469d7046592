package com.talvario.snooker.gameplay.ai;

import com.talvario.math.RandomUtil;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.TableState;

public class BreakSetup extends ShotEvaluator
{
	@Override
	public void prepareFrame(GameSnapshot base, int recurse)
	{
	}

	@Override
	public void takeShot(GameSnapshot base, TableState end, PlayControl control)
	{
		// tick alternates 0 and 1. cueBallIndex copies it, and startPlanning uses it as a ball
		// index.
		base.tick = (control.snapshot.tick + 1) % 2;
		base.cueBallIndex = base.tick;
		if (ShotEvents.ballHit[0])
		{
		}
	}

	@Override
	public void takeShotWithFlag(GameSnapshot base, TableState end, PlayControl control, boolean first)
	{
	}

	@Override
	public void prepareTable(TableState end, GameSnapshot base)
	{
		// Reset every ball and mark it as potted.
		for(int ii=0; ii<22; ii++)
		{
			end.balls[ii].flushNow();
			end.balls[ii].current.pocketed = true;
		}

		// Bring back the cue ball and balls 1 and 2, then place balls 1 and 2 with a small random offset.
		end.balls[0].current.pocketed = false;
		end.balls[1].current.pocketed = false;
		end.balls[2].current.pocketed = false;
		// Each coordinate gets up to 0.0005 of random offset either way. Ball 1 goes near
		// frameHalfWidth, and ball 2 near the arc centre at -arcRadius.
		CueBallPlanner.planCueBallPath(end, TableGeometry.frameHalfWidth + 0.0005 * (1.0 - 2.0 * RandomUtil.nextDouble()), 0.0005 * (1.0 - 2.0 * RandomUtil.nextDouble()), 1, false);
		CueBallPlanner.planCueBallPath(end, TableGeometry.arcCenterX + 0.0005 * (1.0 - 2.0 * RandomUtil.nextDouble()), -TableGeometry.arcRadius + 0.0005 * (1.0 - 2.0 * RandomUtil.nextDouble()), 2, false);
	}

	@Override
	public void placeCue(TableState end, PlayControl control, int megapixelCount, int chunkCount, boolean parallel)
	{
	}

	@Override
	public void setCueState(TableState end, PlayControl control, boolean random)
	{
	}
}
