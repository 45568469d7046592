/*
 * Base for level layouts: GameFlow.loadLevel calls setup on gameState, GameFlow.update calls
 * update, and each subclass constructor sets the three flags.
 */
package com.talvario.snooker.level;

import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.state.GameSnapshot;

// level setup and per-shot behaviour
public abstract class LevelStrategy {
	public boolean placed;
	public boolean locked;
	public boolean freeBallRule;

	public abstract void setup(TableState state); 
	public abstract void update(GameSnapshot gameState, TableState worldState, PlayControl playControl);
	public abstract void afterShot(TableState world, PlayControl playControl);
}
