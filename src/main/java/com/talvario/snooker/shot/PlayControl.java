package com.talvario.snooker.shot;

import com.badlogic.gdx.Gdx;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.aim.AimGuide;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.GameTransitions;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.hud.Options;
import com.talvario.snooker.state.GameSnapshot;

/**
 * Holds the control values for a shot, together with table and game state snapshots.
 */
public class PlayControl {
	public TableState state;				// snapshot of table state
	public GameSnapshot snapshot;	// snapshot of game state
	public ShotParams shotParams;			// shot parameters

	public PlayControl() {
		state = new TableState();
		snapshot = new GameSnapshot();
		shotParams = new ShotParams();
	}

	/**
	 * Deep copy through each member's own copyFrom. snapshot.respotCueBall and shotParams.active keep
	 * their current values.
	 */
	public void copyFrom(PlayControl playControl) {
		state.copyFrom(playControl.state);
		snapshot.copyFrom(playControl.snapshot);
		shotParams.copyFrom(playControl.shotParams);
	}

	/**
	 * Strikes only when no shot phase flag is set. The game state is restored from the snapshot
	 * and shotStarted is raised on every call either way.
	 */
	public void takeShot(TableState world, GameSnapshot gameState, boolean silent) {
		// if shot not in progress, strike the ball
		if(!shotParams.struck && !shotParams.hitting && !shotParams.done && !shotParams.active) {
			if(!silent) {
				SoundEffects.playCueHit(world.balls[gameState.cueBallIndex].current.position, shotParams.power);

				// vibrate (if enabled)
				if(canUseAim() && (!GameTransitions.isActive & !GameLoop.isPlayerTurn()))
					Gdx.input.vibrate(30);
			}
			
			// The struck ball index comes from gameState.cueBallIndex, read before gameState
			// is overwritten from the snapshot below.
			AimGuide.computeStrike(world.balls[gameState.cueBallIndex].current.velocity, world.balls[gameState.cueBallIndex].current.angularVelocity, shotParams.power, shotParams.spin, shotParams.aim, shotParams.timeLeft);
			
			world.balls[gameState.cueBallIndex].current.phase = 2;
			world.balls[gameState.cueBallIndex].moving = true;

			world.atRest = false;
			
			for(ShotSimulation ball : world.balls)
				ball.updateBounds();
		}

		// restore game state
		gameState.copyFrom(snapshot);
		
		// flag shot started
		ShotEvents.shotStarted = true;
		// recordHit reads this to skip HUD updates for silent shots.
		ShotEvents.silent = silent;
	}

	/**
	 * Reads controls item 3 for the current player. Modes not listed return false.
	 */
	public boolean canUseAim() {
		boolean result = false;
		
		switch(GameLoop.mode) {
			case CHALLENGE:
				result = Options.controlsPage.firstRow[3].selected > 0;
				break;
			case MATCH:
				if(MatchManager.isAiPlayer[1]) {
					result = Options.controlsPage.firstRow[3].selected > 0;
				}
				else if(MatchManager.shotState.tick == 0)
					result = Options.inGameControlsPage.firstRow[3].selected > 0;
				else
					result = Options.inGameControlsPage.secondRow[3].selected > 0;
				break;
			case TUTORIAL:
				result = Options.controlsPage.firstRow[3].selected > 0;
				break;
			default:
				break;
		}
		
		return result;
	}

	public void reset() {
		shotParams.reset();
	}
}
