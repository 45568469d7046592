/*
 * Lets the player browse stored per-shot states in challenge and match modes. startTransition
 * points GameLoop's active frame, world and table at the idle copies and fills them from the
 * chosen shot, previousItem and nextItem step the selection with wraparound, and cancelTransition
 * points the active references back at the live state held by ChallengeController or MatchManager.
 * Each selection change sets pendingTransition and zeroes transitionTimer, and tickTransition,
 * called each frame, later restarts the cue ball sprite animation and resets the frame once.
 * resetTransition only clears the flags and restores normal time scale.
 */
package com.talvario.snooker.gameplay;

import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.blend.StateBlender;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.challenge.ChallengeController;
import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.hud.Hud;

public class GameTransitions {
	public static boolean isActive;
	public static int selectedIndex;
	public static float transitionTimer;
	public static boolean pendingTransition;
	/**
	 * Seconds tickTransition waits after a selection change; with the default 1, the replay fires
	 * on the first tick after more than one second of frameDelta has accumulated.
	 */
	public static float transitionDelay = 1f;

	/**
	 * The timer keeps running while nothing is pending; clearing pendingTransition makes the
	 * replay fire once per selection change rather than on every later tick.
	 */
	public static void tickTransition() {
		transitionTimer += ScreenManager.frameDelta;
		if (pendingTransition) {
			if (transitionTimer > transitionDelay) {
				GameLoop.ballSprites[GameLoop.activeTable.cueBallIndex]
						.startAnimation(true);
				pendingTransition = false;
				GameLoop.resetFrame();
			}
		}
	}

	public static void startTransition(int index) {
		GameLoop.turnEndPending = false;
		ButtonManager.dimmerLeft.startAnimation(true);
		isActive = true;
		selectedIndex = index;
		// The blender is handed the world being left, before any reference swap or copy changes
		// it.
		StateBlender.startBlend(GameLoop.activeWorld);
		Hud.refreshAll(false, true, true);
		pendingTransition = true;
		transitionTimer = 0;
		switch (GameLoop.mode) {
		case CHALLENGE:
			// References are switched to the idle objects before copying, so filling them from the
			// stored shot never overwrites the live table state; the frame is copied first because
			// world and table are then filled from its state and snapshot.
			GameLoop.activeWorld = GameLoop.idleWorld;
			GameLoop.activeTable = GameLoop.idleTable;
			GameLoop.activeFrame = GameLoop.idleFrame;
			GameLoop.activeFrame.copyFrom(ChallengeController.playerStates[selectedIndex]);
			GameLoop.activeWorld.copyFrom(GameLoop.activeFrame.state);
			GameLoop.activeTable.copyFrom(GameLoop.activeFrame.snapshot);
			ShotEvents.clear();
			break;
		case MATCH:
			GameLoop.activeWorld = GameLoop.idleWorld;
			GameLoop.activeTable = GameLoop.idleTable;
			GameLoop.activeFrame = GameLoop.idleFrame;
			GameLoop.activeFrame.copyFrom(MatchManager.shotStates[selectedIndex]);
			GameLoop.activeWorld.copyFrom(GameLoop.activeFrame.state);
			GameLoop.activeTable.copyFrom(GameLoop.activeFrame.snapshot);
			ShotEvents.clear();
		default:
			break;
		}
	}

	public static void resetTransition() {
		isActive = false;
		GameLoop.timeScale = 1f;
		transitionTimer = 0;
		pendingTransition = false;
	}

	public static void cancelTransition() {
		GameLoop.turnEndPending = false;
		StateBlender.startBlend(GameLoop.activeWorld);
		Hud.refreshAll(false, false, false);
		ButtonManager.dimmerLeft.startAnimation(true);
		isActive = false;
		GameLoop.timeScale = 1f;
		switch (GameLoop.mode) {
		case CHALLENGE:
			// Only references are reassigned here; the idle copies keep the browsed shot and
			// nothing is copied back.
			GameLoop.activeFrame = ChallengeController.playerStates[ChallengeController.shotIndex];
			ShotEvents.clear();
			GameLoop.activeWorld = ChallengeController.tableState;
			GameLoop.activeTable = ChallengeController.aimState;
			break;
		case MATCH:
			GameLoop.activeFrame = MatchManager.shotStates[MatchManager.shotIndex];
			ShotEvents.clear();
			GameLoop.activeWorld = MatchManager.tableState;
			GameLoop.activeTable = MatchManager.shotState;
		default:
			break;
		}
	}

	public static void previousItem() {
		GameLoop.turnEndPending = false;
		// Copies below go into whatever the active references point at, so this expects
		// startTransition to have already pointed them at the idle copies.
		selectedIndex--;
		StateBlender.startBlend(GameLoop.activeWorld);
		Hud.refreshAll(false, true, true);
		pendingTransition = true;
		transitionTimer = 0;
		switch (GameLoop.mode) {
		case CHALLENGE:
			// Wraps below zero to the newest stored shot: with shotIndex 3, stepping back from 0
			// gives -1 and then 2.
			if (selectedIndex < 0) {
				selectedIndex = ChallengeController.shotIndex - 1;
			}
			GameLoop.activeFrame.copyFrom(ChallengeController.playerStates[selectedIndex]);
			ShotEvents.clear();
			GameLoop.activeWorld.copyFrom(GameLoop.activeFrame.state);
			GameLoop.activeTable.copyFrom(GameLoop.activeFrame.snapshot);
			break;
		case MATCH:
			if (selectedIndex < 0) {
				selectedIndex = MatchManager.shotIndex - 1;
			}
			GameLoop.activeFrame.copyFrom(MatchManager.shotStates[selectedIndex]);
			ShotEvents.clear();
			GameLoop.activeWorld.copyFrom(GameLoop.activeFrame.state);
			GameLoop.activeTable.copyFrom(GameLoop.activeFrame.snapshot);
		default:
			break;
		}
	}

	public static void nextItem() {
		boolean cyclingFrame = false;
		GameLoop.turnEndPending = false;
		selectedIndex++;
		pendingTransition = true;
		transitionTimer = 0;
		StateBlender.startBlend(GameLoop.activeWorld);
		switch (GameLoop.mode) {
		case CHALLENGE:
			// Wraps past the newest stored shot back to 0: with shotIndex 3, stepping from 2 gives
			// 3, which exceeds 2, so the selection becomes 0 and cyclingFrame is set.
			if (selectedIndex > ChallengeController.shotIndex - 1) {
				selectedIndex = 0;
				cyclingFrame = true;
			}
			GameLoop.activeFrame.copyFrom(ChallengeController.playerStates[selectedIndex]);
			ShotEvents.clear();
			GameLoop.activeWorld.copyFrom(GameLoop.activeFrame.state);
			GameLoop.activeTable.copyFrom(GameLoop.activeFrame.snapshot);
			break;
		case MATCH:
			if (selectedIndex > MatchManager.shotIndex - 1) {
				selectedIndex = 0;
				cyclingFrame = true;
			}
			GameLoop.activeFrame.copyFrom(MatchManager.shotStates[selectedIndex]);
			ShotEvents.clear();
			GameLoop.activeWorld.copyFrom(GameLoop.activeFrame.state);
			GameLoop.activeTable.copyFrom(GameLoop.activeFrame.snapshot);
		case TUTORIAL:
			break;
		default:
			break;
		}
		// The HUD refresh runs after the switch so it can be told whether the selection wrapped.
		Hud.refreshAll(false, cyclingFrame, true);
	}
}
