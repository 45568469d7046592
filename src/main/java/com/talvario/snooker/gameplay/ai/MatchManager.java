/*
 * Holds the match-wide static state for a two-seat cue match and drives the frame cycle.
 * startMatch sets up the seats, chooses the rules agent by game type, and allocates the snapshot,
 * the table and a pool of PlayControl slots. It then initialises the subsystems and calls
 * startFrame. updateShot hands the current slot to the agent, books a won frame, and moves on to
 * the next slot, growing the pool when it runs out. nextTurn picks the next breaker from
 * lastPlayer and racks a new frame. Every method reads the shared static fields, so startMatch has
 * to run before any of the others.
 */
package com.talvario.snooker.gameplay.ai;

import com.talvario.math.RandomUtil;
import com.talvario.snooker.SaveManager;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.aim.AimOverlay;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.blend.StateBlender;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.gameplay.AimAssist;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.GameTransitions;
import com.talvario.snooker.gameplay.NominationState;
import com.talvario.snooker.gameplay.Physics;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.hud.Hud;

public class MatchManager {

	/**
	 * Seats are 0 and 1. breakMode selects a rule in nextPlayer, and lastPlayer stays -1 until
	 * updateShot credits a frame.
	 */
	public static int activePlayer, framesToWin, breakMode, lastPlayer;
	public static int[] frameScores;
	public static boolean[] isAiPlayer;
	public static boolean matchRunning, matchWon, turnChanged;
	public static PlayControl[] shotStates;
	public static ShotEvaluator agent;
	public static GameSnapshot shotState;
	public static TableState tableState;
	public static ShotTuning difficultySettings;

	/**
	 * Index into shotStates for the slot being played; startFrame sets it back to 0.
	 */
	public static int shotIndex = 0;

	public static enum GameType {SNOOKER, BILLIARDS};

	/** Chooses the next starting player according to the break mode and the last winner. */
	public static int nextPlayer(int player, int victor) {
		// Mode 0 alternates (player 1 gives 0), mode 1 lets the frame winner break, mode 2 gives
		// the break to the other seat, mode 3 picks at random, and any other mode always returns
		// seat 0.
		switch (breakMode) {
			case 0: return (player + 1) % 2;
			case 1: return victor;
			case 2: return (victor + 1) % 2;
			// For a draw in [0,1), multiplying by 2 and flooring yields 0 or 1.
			case 3: return (int)Math.floor(RandomUtil.nextDouble() * 2);
			default: return 0;
		}
	}

	/** Runs the agent logic for the current shot and advances the shot index. */
	public static void updateShot() {
		// takeShot runs before onShotEnd, so the end hook sees the snapshot after the shot; in
		// ShotEvaluator the hook is a no-op unless a subclass overrides it.
		agent.takeShot(shotState, tableState, shotStates[shotIndex]);
		agent.onShotEnd(shotState, tableState, shotStates[shotIndex]);
		// A set frameWon ends the frame here: the seat at tick is credited one frame and
		// becomes lastPlayer, which nextTurn passes on as the victor.
		if (shotState.frameWon) {
			MatchManager.turnChanged = true;
			lastPlayer = shotState.tick;
			shotState.mayNominatePlayer = false;
			frameScores[shotState.tick]++;
			Hud.scores[shotState.tick].commit(true, false, false);
			// framesToWin is frameCount + 1, so frameCount 1 means the first seat to two frames
			// wins the match.
			if (frameScores[shotState.tick] >= framesToWin) {
				matchWon = true;
				lastPlayer = shotState.tick;
				// Achievements only count when a human in seat 0 beats an AI in seat 1 in a
				// two-frame match; the tuning level picks the counter.
				if (framesToWin == 2 && isAiPlayer[1] && lastPlayer == 0) {
					if (difficultySettings.level == 0) SaveManager.incrementAchievement("easy_match");
					if (difficultySettings.level == 1) SaveManager.incrementAchievement("medium_match");
					if (difficultySettings.level == 2) SaveManager.incrementAchievement("hard_match");
					if (difficultySettings.level == 3) SaveManager.incrementAchievement("expert_match");
				}
			}
		}
		// When the index reaches the pool length (20 at first), the pool grows to 30 and so on.
		// Old slots keep their objects and the new ones get fresh PlayControls, so
		// shotStates[shotIndex] below is always filled.
		shotIndex++;
		if (shotIndex == shotStates.length) {
			PlayControl[] temp = new PlayControl[MatchManager.shotStates.length];
			for (int i = 0; i < temp.length; i++) temp[i] = shotStates[i];
			MatchManager.shotStates = new PlayControl[shotStates.length + 10];
			for (int i = 0; i < temp.length; i++) shotStates[i] = temp[i];
			for (int i = temp.length; i < shotStates.length; i++) MatchManager.shotStates[i] = new PlayControl();
			System.gc();
		}
		GameLoop.activeFrame = shotStates[shotIndex];
		// Planning is skipped after a won frame because turnChanged stays true until startFrame
		// clears it.
		if (isAiPlayer[shotState.tick] && !turnChanged) ShotPlanner.startPlanning(shotState, GameLoop.activeWorld, GameLoop.activeFrame);
	}

	/** Passes the shot to the agent unless the shot parameters are already flagged. */
	public static void playShot(GameSnapshot shotState, TableState tableState, PlayControl playState, boolean passive) {
		// Slots already struck, hitting or done are ignored; applyShotResult sets two of these
		// flags.
		if (playState.shotParams.struck || playState.shotParams.hitting || playState.shotParams.done) return;
		agent.takeShotWithFlag(shotState, tableState, playState, passive);
	}

	/** Initializes a new match with the given settings. */
	public static void startMatch(GameType gameType, int breakRule, int breakModeVal, int frameCount, float tableVariant, int clothVariant, int ballSetVariant, int aiOpponent, int snookerVariant) {
		// aiOpponent 0 means two humans with no tuning. Otherwise seat 1 is the AI at level
		// aiOpponent - 1, so aiOpponent 3 gives level 2, which is the hard_match counter.
		isAiPlayer = new boolean[2];
		if (aiOpponent == 0) {
			isAiPlayer[0] = false;
			isAiPlayer[1] = false;
			difficultySettings = null;
		} else {
			isAiPlayer[0] = false;
			isAiPlayer[1] = true;
			difficultySettings = new ShotTuning(aiOpponent - 1);
		}
		switch (gameType) {
			case SNOOKER: agent = new SnookerRules(snookerVariant); break;
			case BILLIARDS: agent = new BreakSetup(); break;
		}
		frameScores = new int[2];
		frameScores[0] = 0; frameScores[1] = 0;
		matchRunning = true; matchWon = false;
		lastPlayer = -1;
		MatchManager.breakMode = breakModeVal;
		framesToWin = frameCount + 1;
		switch (gameType) {
			case SNOOKER: BallAssets.applyBallSet(ballSetVariant); break;
			case BILLIARDS: BallAssets.applyAltBallSet(ballSetVariant); break;
		}
		TableGeometry.configureTable(tableVariant, clothVariant);
		ScreenLayout.computeLayout();
		tableState = new TableState();
		shotState = new GameSnapshot();
		// Starts with 20 slots; updateShot adds ten whenever the index hits the end.
		shotStates = new PlayControl[20];
		for (int i = 0; i < shotStates.length; i++) shotStates[i] = new PlayControl();
		GameTransitions.resetTransition();
		Hud.resetAndAssignImages();
		Hud.refreshAll(false, false, false);
		StateBlender.init();
		Physics.initBuffers();
		AimAssist.initRays();
		ShotPlanner.init();
		AimPlanner.initBuffers();
		NominationState.init();
		// breakRule 0 picks at random, 1 picks seat 0 and 2 picks seat 1; any other value leaves
		// activePlayer as it was.
		switch (breakRule) {
			case 0: activePlayer = (int)Math.floor(RandomUtil.nextDouble() * 2); break;
			case 1: activePlayer = 0; break;
			case 2: activePlayer = 1; break;
		}
		// GameLoop has to point at the new table before startFrame, which passes
		// GameLoop.activeWorld to the planner.
		GameLoop.activeWorld = tableState;
		GameLoop.activeTable = shotState;
		startFrame();
	}

	/** Chooses the next starting player and begins a new frame. */
	public static void nextTurn() {
		// lastPlayer holds the winner of the frame that just ended and is passed to the break rule
		// as the victor.
		activePlayer = nextPlayer(activePlayer, lastPlayer);
		StateBlender.startBlend(GameLoop.activeWorld);
		startFrame();
		// The preview is copied after startFrame so that it matches the freshly racked table.
		GameLoop.previewWorld.copyFrom(GameLoop.activeWorld);
	}

	/** Resets agent and physics state to begin a new frame. */
	public static void startFrame() {
		AimOverlay.reset();
		turnChanged = false;
		// The snapshot is reset before the agent seeds it with the breaker, and the table is then
		// built from that seeded snapshot.
		shotState.reset();
		agent.prepareFrame(shotState, activePlayer);
		agent.prepareTable(tableState, shotState);
		agent.updateMovedFlags(shotState, tableState);
		for (int i = 0; i < shotStates.length; i++) shotStates[i].reset();
		GameLoop.activeFrame = shotStates[0];
		shotIndex = 0;
		tableState.resetCueBall();
		tableState.atRest = true;
		// tick is the seat to play. When that seat is an AI, a foul check is armed and planning
		// starts at once, with no shot played first.
		if (isAiPlayer[shotState.tick]) {
			GameLoop.foulPending = true;
			GameLoop.foulTimer = 0f;
			ShotPlanner.startPlanning(shotState, GameLoop.activeWorld, GameLoop.activeFrame);
		}
	}

	/** Copies the snapshot flags to the active frame's shot parameters and resets the frame. */
	public static void applyShotResult() {
		// Marking the slot struck or done makes playShot skip it.
		if (shotState.mayNominatePlayer) GameLoop.activeFrame.shotParams.struck = true;
		if (shotState.mayConcede) GameLoop.activeFrame.shotParams.done = true;
		GameLoop.resetFrame();
	}
}
