/*
 * Blends each of 22 balls' positions and orientations from a copied target state toward
 * GameLoop.previewWorld over a short fixed time. The result is published in current. init must run
 * before startBlend, which copies into target. advance is then called once per frame: while
 * blending it fills the reused buffer and points current at it, and otherwise current is
 * previewWorld itself.
 */
package com.talvario.snooker.blend;

import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.physics.TableState;

public class StateBlender {
	/**
	 * Either previewWorld or buffer; buffer is rewritten on every blending frame, so this points
	 * at shared storage.
	 */
	public static TableState current;
	public static TableState buffer;
	public static boolean blending;
	public static float elapsed;
	public static float duration;
	public static TableState target;		// blend target

	public static void init() {
		buffer = new TableState();
		target = new TableState();
	}

	public static void startBlend(TableState blendTarget) {
		target.copyFrom(blendTarget);		// copy state to be blended from
		
		blending = true;
		elapsed = 0f;
		duration = 1/6f;
	}

	public static void cancel() {
		blending = false;
		elapsed = 0f;
	}

	public static void advance() {
		if(!blending) {
			current = GameLoop.previewWorld;
			return;
		}
		
		ScreenManager.redraw = true;
		
		elapsed += ScreenManager.frameDelta;
		
		// The blend ends on the first frame where elapsed exceeds duration. cancel stops it
		// without touching current, which is only updated on the next advance.
		if(elapsed > duration) {
			blending = false;
			current = GameLoop.previewWorld;	// use actual state when blending ends
		} else {
			buffer.atRest = GameLoop.previewWorld.atRest;
			for(int i = 0; i < 22; i++) {
				// The weight 1 - elapsed/duration starts at 1 and falls toward 0; with frameDelta
				// 1/60 it is 0.5 after five frames (elapsed 1/12 of duration 1/6).
				buffer.balls[i].current.position.lerp(GameLoop.previewWorld.balls[i].current.position, target.balls[i].current.position, 1 - elapsed/duration);	// blend position
				buffer.balls[i].current.orientation.lerp(GameLoop.previewWorld.balls[i].current.orientation, target.balls[i].current.orientation, 1 - elapsed/duration);
				buffer.ballData[i] = GameLoop.previewWorld.ballData[i];
				buffer.balls[i].current.phase = target.balls[i].current.phase;
				buffer.balls[i].current.pocketed = GameLoop.previewWorld.balls[i].current.pocketed && target.balls[i].current.pocketed;	// off the table only if off in both states
				buffer.balls[i].current.pocketIndex = target.balls[i].current.pocketIndex;
			}
			buffer.balls[0].current.orientation.set(target.balls[0].current.orientation);	// cue ball orientation is not blended
			
			buffer.rotation.set(target.rotation);
			
			current = buffer;
		}
	}
}
