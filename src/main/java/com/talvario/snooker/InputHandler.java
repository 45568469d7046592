/*
 * Routes libGDX keyboard events into shared game state once register has installed this object as
 * the input processor. Typed letters feed player name entry while the keyboard sub-screen is
 * shown. Key presses are handled only on desktop: they toggle pause, request a redraw, delete a
 * name character, drive the challenge editor, and lock or unlock all progress. Left shift and left
 * alt are tracked as held flags between keyDown and keyUp, so other keys can read them as
 * modifiers. Every handler returns false.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.talvario.snooker.gameplay.challenge.ChallengeController;
import com.talvario.snooker.gameplay.challenge.ChallengeEditor;
import com.talvario.snooker.hud.Hud;
import com.talvario.snooker.hud.PlayerNameEntry;

public class InputHandler implements InputProcessor {

	// key states
	public boolean shiftDown;
	public boolean altDown;
	
	public void register() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean keyTyped(char c) {
		
		// Only letters reach name entry, so digits, spaces and punctuation are dropped; deleting a
		// character is handled in keyDown instead.
		if(Character.isLetter(c)) {
			if(ScreenManager.subScreen == ScreenManager.ScreenType.KEYBOARD) {
				PlayerNameEntry.addCharacter(String.valueOf(c));
			}
		}
		
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// called when key is first pressed
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if(keycode == Input.Keys.P) {
				ScreenManager.paused = !ScreenManager.paused;
			}
			
			// Every key press on desktop requests a redraw, not only the keys handled below.
			ScreenManager.redraw = true;
			
			// The editor block below also reacts to DEL, so both checks can act on the same press.
			if(keycode == Input.Keys.DEL) {
				if(ScreenManager.subScreen == ScreenManager.ScreenType.KEYBOARD) {
					PlayerNameEntry.deleteCharacter();
				}
			}
			
			if(keycode == Input.Keys.SHIFT_LEFT) {
				shiftDown = true;
			}
			
			if(keycode == Input.Keys.ALT_LEFT) {
				altDown = true;
			}
			
			// Works only when exportLevels is set. It flips edit mode, refreshes the HUD, reloads
			// the level and then persists, and persist is also where SaveManager writes the level
			// data.
			if(keycode == Input.Keys.ENTER && SaveManager.exportLevels) {
				ChallengeEditor.editMode = !ChallengeEditor.editMode;
				Hud.refreshAll(false, false, true);
				ChallengeController.loadLevel(false);
				SaveManager.persist();
			}
			
			// U fills every achievement counter up to its target, and shift+U resets progress
			// instead; both paths finish in SaveData.resolve, which recomputes the unlock flags.
			if(keycode == Input.Keys.U) {
				if(shiftDown) {
					SaveManager.save.lockAll();
				} else {
					SaveManager.save.unlockAll();
				}
			}

			// Editor keys act only on the main game screen with edit mode on. Modifiers come from
			// the held flags, so shift+period passes false to pressPeriod.
			if(ScreenManager.currentScreen == ScreenManager.MainScreen.GAMESCREEN && ChallengeEditor.editMode) {
				// handle keypresses
				if(keycode == Input.Keys.SPACE) {
					ChallengeEditor.pressSpace();
				}
		
				if(keycode == Input.Keys.S) {
					ChallengeEditor.pressS();
				}

				if(keycode == Input.Keys.DEL) {
					ChallengeEditor.pressDelete();
				}

				if(keycode == Input.Keys.PERIOD) {
					ChallengeEditor.pressPeriod(!shiftDown);
				}

				if(keycode == Input.Keys.V) {
					ChallengeEditor.pressV();
				}

				if(keycode == Input.Keys.B) {
					ChallengeEditor.pressB(!shiftDown);
				}

				if(keycode == Input.Keys.TAB) {
					if(shiftDown) {
						ChallengeEditor.pressShiftTab();
					} else {
						ChallengeEditor.pressTab();
					}
				}

				// The arrow direction codes are 0 right, 1 left, 2 up and 3 down, and both held
				// modifier flags are passed along.
				if(keycode == Input.Keys.RIGHT) {
					ChallengeEditor.pressArrow(0, shiftDown, altDown);
				}

				if(keycode == Input.Keys.LEFT) {
					ChallengeEditor.pressArrow(1, shiftDown, altDown);
				}

				if(keycode == Input.Keys.UP) {
					ChallengeEditor.pressArrow(2, shiftDown, altDown);
				}

				if(keycode == Input.Keys.DOWN) {
					ChallengeEditor.pressArrow(3, shiftDown, altDown);
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// called when key is released
		if(keycode == Input.Keys.SHIFT_LEFT) {
			// Unlike keyDown, keyUp is not limited to desktop, so a release always clears the
			// modifier flag.
			shiftDown = false;
		}
		
		if(keycode == Input.Keys.ALT_LEFT) {
			altDown = false;
		}
		
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
}
