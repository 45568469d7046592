/*
 * Starts a game and drives its levels. startGame allocates the shared snapshot, table state and
 * play control and initialises the subsystems. loadLevel then picks a LevelStrategy from state and
 * lets it lay out gameState. update passes snapshot, gameState and playControl to the current
 * strategy on each call, and triggerEvent marks up to three stages per level.
 */
package com.talvario.snooker.level;

import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.blend.StateBlender;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.NominationState;
import com.talvario.snooker.gameplay.Physics;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.hud.Hud;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.state.GameSnapshot;

public class GameFlow {
	public static int state;	// selects the level strategy
	public static LevelStrategy strategy;
	public static boolean pendingSetup;
	public static boolean stage1Done;
	public static boolean stage2Done;
	public static boolean stage3Done;
	public static TableState gameState;
	public static GameSnapshot snapshot;
	public static PlayControl playControl;
	
	public static void startGame() {
		TableGeometry.configureTable(ScreenLayout.dpiLevel, 1);
		BallAssets.applyBallSet(0);
		
		// allocate buffers
		snapshot = new GameSnapshot();
		gameState = new TableState();
		playControl = new PlayControl();
		
		ScreenLayout.computeLayout();
				
		// blending initialisation
		StateBlender.init();
		
		Hud.resetLayout();
		
		Physics.initBuffers();
		NominationState.init();
		
		// Runs last because loadLevel resets snapshot and fills gameState, so both must already
		// exist.
		loadLevel(true);
	}
	
	public static void triggerEvent(int event) {
		switch(event) {
		case 1:
			// Each stage fires once per level: later calls with the same event do nothing until
			// loadLevel clears its flag, and events other than 1 to 3 are ignored.
			if(!stage1Done) {
				Hud.refreshAll(false, false, true);
				
				SoundEffects.playStar();
				stage1Done = true;
			}
			break;
		case 2:
			if(!stage2Done) {
				Hud.refreshAll(false, false, true);
				
				SoundEffects.playStar();
				stage2Done = true;
			}
			break;
		case 3:
			if(!stage3Done) {
				Hud.refreshAll(false, false, true);
				
				SoundEffects.playStar();
				stage3Done = true;
			}
			break;
		}
	}

	public static void loadLevel(boolean snapImmediately) {
		// The blend target is copied from gameState before the strategy overwrites it, so the old
		// layout blends into the new one.
		if(!snapImmediately)
			StateBlender.startBlend(gameState);
		
		pendingSetup = false;
		stage1Done = false;
		stage2Done = false;
		stage3Done = false;
		
		snapshot.reset();

		ShotEvents.clear();

		gameState.atRest = true;
		
		// initialise strategy
		switch(state) {
			// Values of state other than 0 to 3 leave strategy as it was.
			case 0:
				strategy = new OpeningSetup();
				break;
			case 1:
				strategy = new RackSetup();
				break;
			case 2:
				strategy = new PracticeSetup();
				break;
			case 3:
				strategy = new TutorialSetup();
				break;
		}
		
		// set up level
		strategy.setup(gameState);
	}
	
	public static void update() {
		// playControl's input is cleared right after this, so the strategy sees it for one update
		// only.
		strategy.update(snapshot, gameState, playControl);
		
		// reset player input
		playControl.reset();
	}
}
