/*
 * Desktop keyboard input: initialize registers the instance as the libGDX input processor, keyDown
 * handles text deletion, the unlock shortcuts, toggling and driving the challenge editor, and
 * keyTyped feeds letters to the on-screen keyboard. Shift and Alt state is tracked between keyDown
 * and keyUp and changes what editor keys do. Every handler returns false, leaving events
 * unconsumed.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.talvario.snooker.HUD.KeyboardPage;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.gameplay.challenge.Challenge;
import com.talvario.snooker.gameplay.challenge.ChallengeEditor;

public class Keyboard implements InputProcessor {
	public boolean isShift, isAlt;
	

	public void initialize() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public boolean keyDown(int k) {


		// Key presses on other platforms are ignored entirely.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			ScreenController.isNotStill = true;
			// Backspace also deletes a ball when the editor is active, so both actions can happen
			// on one press.
			if (k == Keys.BACKSPACE) {
				if (ScreenController.overlayState == ScreenController.OverlayState.KEYBOARD) {
					KeyboardPage.deleteLetter();
				}
			}
			if (k == Keys.ALT_LEFT) {
				isAlt = true;
			}
			if (k == Keys.SHIFT_LEFT) {
				isShift = true;
			}
			// Toggles the editor only in editing mode, then restarts the challenge and saves so
			// edits are written out.
			if (k == Keys.ENTER) {
				if (JsonData.isEditing) {
					ChallengeEditor.isActive = !ChallengeEditor.isActive;
					ShotBar.startInterpolation(false, false, true);
					Challenge.retry(false);
					JsonData.save();
				}
			}
			// U unlocks everything; Shift+U locks everything.
			if (k == Keys.U) {
				if (isShift) {
					JsonData.saveData.lockAll();
				} else {
					JsonData.saveData.unlockAll();
				}
			}
			//level editing
			if (ScreenController.screenState == ScreenController.ScreenState.GAMESCREEN && ChallengeEditor.isActive) {
				if (k == Keys.SPACE)
					ChallengeEditor.addBall();
				if (k == Keys.S)
					ChallengeEditor.switchLevels();
				if (k == Keys.BACKSPACE)
					ChallengeEditor.deleteBall();
				if (k == Keys.PERIOD)
					ChallengeEditor.changeShotNumber(!isShift);
				if (k == Keys.V)
					ChallengeEditor.setBallPositions();

				if (k == Keys.B) {
					ChallengeEditor.changeBallColour(!isShift);
				}
				if (k == Keys.TAB) {
					if (isShift) {
						ChallengeEditor.cycleBack();
					} else {
						ChallengeEditor.cycleForward();
					}
				}

				// Direction codes are 0 right, 1 left, 2 up, 3 down; Shift and Alt are passed
				// through as modifiers.
				if (k == Keys.RIGHT) {
					ChallengeEditor.move(0, isShift, isAlt);
				}
				if (k == Keys.LEFT) {
					ChallengeEditor.move(1, isShift, isAlt);
				}
				if (k == Keys.UP) {
					ChallengeEditor.move(2, isShift, isAlt);
				}
				if (k == Keys.DOWN) {
					ChallengeEditor.move(3, isShift, isAlt);
				}

			}
		}

		return false;
	}

	@Override
	public boolean keyUp(int k) {
		// Only the left modifier keys are tracked.
		if (k == Keys.SHIFT_LEFT) {
			isShift = false;
		}
		if (k == Keys.ALT_LEFT) {
			isAlt = false;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char c) {
		if ((Character.isLetter(c))) {
			if (ScreenController.overlayState == ScreenController.OverlayState.KEYBOARD) {
				KeyboardPage.addLetter(String.valueOf(c));
			}
		}
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
