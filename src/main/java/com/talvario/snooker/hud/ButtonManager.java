/*
 * Drives the on-screen snooker HUD buttons as a set of static TargetMarker widgets plus three
 * animators, all shared global state built once by init. On each call, updateVisibility resets
 * every button to a default enabled state and then re-enables the ones that fit the current
 * sub-screen, main screen, game mode and match flags, before running each widget's own update.
 * render and tick pass touch checks to every button in the same order. handleClicks polls each
 * button's release and turns it into game, menu or screen actions. layout places everything in
 * multiples of rightMarginPx and reads the fields, so it must run after they exist; init ensures
 * this by calling it last.
 */
package com.talvario.snooker.hud;

import static com.talvario.snooker.ScreenLayout.rightMarginPx;
import static com.talvario.snooker.ScreenLayout.screenHeight;
import static com.talvario.snooker.ScreenLayout.screenWidth;

import com.talvario.snooker.Achievements;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.Strings;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.GameTransitions;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.ai.ShotPlanner;
import com.talvario.snooker.gameplay.challenge.ChallengeController;
import com.talvario.snooker.menu.MatchMenu;
import com.talvario.snooker.level.GameFlow;
import com.talvario.ui.FadeAnimator;
import com.talvario.ui.TargetMarker;
import com.talvario.ui.ValueAnimator;

// Contains logic to manage all on-screen buttons
public class ButtonManager {

	/**
	 * Each button below is a static singleton shared by the whole game; until init runs, these
	 * fields are null.
	 */
	public static TargetMarker resumeButton;
	public static TargetMarker menuButton;
	public static TargetMarker newFrameButton;
	public static TargetMarker skipButton;
	public static TargetMarker pauseButton;
	public static TargetMarker statsButton;
	public static TargetMarker optionsButton;
	public static TargetMarker passButton;
	public static TargetMarker playButton;
	public static TargetMarker confirmButton;
	public static TargetMarker nextFrameButton;
	public static TargetMarker purchaseButton;
	public static TargetMarker retryButton;
	public static TargetMarker nextLevelButton;
	public static TargetMarker lastButton;
	/**
	 * Slides to sit under whichever speed button in buttonArray[0..2] matches GameLoop.timeScale;
	 * its target is 1 only while the unpaused transition controls are shown.
	 */
	public static FadeAnimator ballIcon;
	/**
	 * updateVisibility raises these to target 1: dimmerLeft while the transition controls run
	 * unpaused, dimmerRight whenever the game is paused.
	 */
	public static ValueAnimator dimmerLeft;
	public static ValueAnimator dimmerRight;
	/**
	 * Transition control bar, indexed by role: 0 to 2 set the time scale to 0.25, 1 and 4; 3 steps
	 * to the previous item; 4 shows and starts the selected item; 5 steps to the next item.
	 * handleClicks switches on these indices, so reordering the array means changing that switch
	 * too.
	 */
	public static TargetMarker[] buttonArray;

	/**
	 * Builds every widget and then lays them out; layout dereferences the fields, so the call has
	 * to stay last.
	 */
	public static void init() {
		resumeButton = new TargetMarker(Assets.optionBarSprite2);
		menuButton = new TargetMarker(Assets.optionBarSprite1);
		newFrameButton = new TargetMarker(Assets.optionBarSprite9);
		skipButton = new TargetMarker(Assets.optionBarSprite5);
		pauseButton = new TargetMarker(Assets.optionBarSprite6);
		statsButton = new TargetMarker(Assets.optionBarSprite3);
		optionsButton = new TargetMarker(Assets.optionBarSprite4);
		buttonArray = new TargetMarker[6];
		buttonArray[0] = new TargetMarker(Assets.optionBarSprite10);
		buttonArray[1] = new TargetMarker(Assets.optionBarSprite11);
		buttonArray[2] = new TargetMarker(Assets.optionBarSprite12);
		buttonArray[3] = new TargetMarker(Assets.optionBarSprite7);
		// Starts with an empty label because updateVisibility writes the one-based selected index
		// into it while transitions are active.
		buttonArray[4] = new TargetMarker("");
		buttonArray[5] = new TargetMarker(Assets.optionBarSprite8);
		// passButton and nextFrameButton also start blank; updateVisibility fills in their labels
		// depending on the game state.
		passButton = new TargetMarker("");
		playButton = new TargetMarker(Strings.translate("Play"));
		confirmButton = new TargetMarker(Strings.translate("Confirm"));
		nextFrameButton = new TargetMarker("");
		purchaseButton = new TargetMarker(Strings.translate("Purchase full game"));
		retryButton = new TargetMarker(Strings.translate("Retry"));
		lastButton = new TargetMarker(Strings.translate("Last"));
		nextLevelButton = new TargetMarker(Strings.translate("Next"));
		ballIcon = new FadeAnimator(Assets.whiteTexture, 0.9f, 0.9f, 0.9f, 1f);
		dimmerLeft = new ValueAnimator(Assets.replayIconTexture, 0, 0, 0, 0.25f);
		dimmerRight = new ValueAnimator(Assets.pauseIconTexture, 0, 0, 0, 0.25f);
		layout();
	}

	/**
	 * Recomputes visibility from scratch on each call: defaults are set first, so any button that
	 * no later branch re-enables ends up hidden; then every widget's update runs.
	 */
	public static void updateVisibility() {
		resumeButton.enabled = true;
		statsButton.enabled = true;
		optionsButton.enabled = true;
		for (int i = 0; i < buttonArray.length; i++)
			buttonArray[i].enabled = false;
		menuButton.enabled = false;
		newFrameButton.enabled = false;
		skipButton.enabled = false;
		pauseButton.enabled = false;
		confirmButton.enabled = false;
		purchaseButton.enabled = false;
		passButton.enabled = false;
		nextFrameButton.enabled = false;
		retryButton.enabled = false;
		lastButton.enabled = false;
		nextLevelButton.enabled = false;
		playButton.enabled = false;
		// Animator targets drop to 0 so the dimmers and speed marker fade out unless a branch
		// below raises them again.
		dimmerRight.target = 0;
		dimmerLeft.target = 0;
		ballIcon.target = 0;
		switch (ScreenManager.subScreen) {
		case NONE:
			switch (ScreenManager.currentScreen) {
			case GAMESCREEN:
				// While transitions are active, a paused game shows only pauseButton (whose
				// release clears GameLoop.paused) and the right dimmer. Otherwise the whole
				// control bar, the left dimmer and the speed marker appear.
				if (GameTransitions.isActive) {
					if (GameLoop.paused) {
						pauseButton.enabled = true;
						dimmerRight.target = 1;
					} else {
						dimmerLeft.target = 1;
						for (int i = 0; i < buttonArray.length; i++)
							buttonArray[i].enabled = true;
						ballIcon.target = 1;
						// Exact float comparisons match the literal values that handleClicks
						// assigns; any other timeScale leaves toValue where it was. For example,
						// timeScale 4 moves the marker toward buttonArray[2], the rightmost speed
						// button.
						if (GameLoop.timeScale == 0.250f)
							ballIcon.toValue = buttonArray[0].x;
						if (GameLoop.timeScale == 1f)
							ballIcon.toValue = buttonArray[1].x;
						if (GameLoop.timeScale == 4f)
							ballIcon.toValue = buttonArray[2].x;
						// skipButton stays hidden once the shot has ended.
						if (!ShotEvents.shotEnded)
							skipButton.enabled = true;
					}
					// Shows the selection one-based, so selectedIndex 0 displays 1.
					buttonArray[4].label.text = String.valueOf(GameTransitions.selectedIndex + 1);
				} else {
					if (GameLoop.paused)
						dimmerRight.target = 1;
					switch (GameLoop.mode) {
					case TUTORIAL:
						// The label mirrors handleClicks, where states 0 to 2 advance and state 3
						// or above exits. So at state 2 it reads Next, and after the press the
						// next update, at state 3, reads Finish.
						if (GameFlow.pendingSetup) {
							nextFrameButton.enabled = true;
							if (GameFlow.state < 3)
								nextFrameButton.label.text = Strings.translate("Next");
							else
								nextFrameButton.label.text = Strings.translate("Finish");
						}
						break;
					case MATCH:
						// After a turn change newFrameButton is offered. An unwon match adds Next
						// frame. A won match shows purchaseButton if soundEnabled is set, and
						// otherwise Back to Menu on nextFrameButton, whose release then calls
						// beginExit.
						if (MatchManager.turnChanged) {
							newFrameButton.enabled = true;
							if (!MatchManager.matchWon) {
								nextFrameButton.enabled = true;
								nextFrameButton.label.text = Strings.translate("Next frame");
							} else if (!nextFrameButton.enabled) {
								if (ScreenManager.soundEnabled) {
									purchaseButton.enabled = true;
								} else {
									nextFrameButton.enabled = true;
									nextFrameButton.label.text = Strings.translate("Back to Menu");
								}
							}
						} else {
							// This if/else chain enables at most one of newFrameButton,
							// pauseButton and skipButton, which layout gives identical setup
							// arguments.
							if (MatchManager.shotIndex > 0 && !ShotEvents.shotStarted && !ShotPlanner.planning
									&& GameLoop.startRemaining <= 0) {
								newFrameButton.enabled = true;
							} else if (GameLoop.paused) {
								pauseButton.enabled = true;
							} else {
								// Skip is offered only once the start countdown is over and the
								// active world is still moving.
								if (GameLoop.startRemaining <= 0 && !GameLoop.activeWorld.atRest)
									skipButton.enabled = true;
							}
							// Offered only when it is not the player's turn and no shot has
							// started.
							if (MatchManager.shotState.mayNominatePlayer && !GameLoop.isPlayerTurn() && !ShotEvents.shotStarted) {
								passButton.enabled = true;
								// The label is rebuilt from the current tick on every call. Player 0
								// names player 1 and player 1 names player 0; any other tick leaves
								// the label unchanged.
								if (MatchManager.shotState.tick == 0 || MatchManager.shotState.tick == 1) {
									if (MatchManager.shotState.tick == 0)
										passButton.label.text = Strings.translate("Pass to ") + PlayerNameEntry.playerNames[1];
									if (MatchManager.shotState.tick == 1)
										passButton.label.text = Strings.translate("Pass to ") + PlayerNameEntry.playerNames[0];
								}
							}
							// Runs after the nominate block, so when both flags hold, the Concede
							// frame label wins; whatever the label, a release of passButton calls
							// GameLoop.endMatch.
							if (MatchManager.shotState.mayConcede && !GameLoop.isPlayerTurn() && !ShotEvents.shotStarted) {
								passButton.enabled = true;
								passButton.label.text = Strings.translate("Concede frame");
							}
						}
						break;
					default:
						break;
					}
				}
				break;
			case MENUSCREEN:
				// On the welcome screen menuButton takes resumeButton's place; layout gives both
				// the same setup arguments.
				if (com.talvario.snooker.menu.ScreenManager.current == com.talvario.snooker.menu.ScreenManager.welcomeScreen) {
					resumeButton.enabled = false;
					menuButton.enabled = true;
				}
				// playButton starts enabled, and any option whose selected entry is disabled turns
				// it off; for a MatchMenu the first settings row is checked the same way. Example:
				// three options, one with its selected entry disabled, leave Play hidden.
				playButton.enabled = true;
				for (int i = 0; i < com.talvario.snooker.menu.ScreenManager.current.options.length; i++) {
					if (com.talvario.snooker.menu.ScreenManager.current.options[i].disabled[com.talvario.snooker.menu.ScreenManager.current.options[i].selected])
						playButton.enabled = false;
				}
				if (com.talvario.snooker.menu.ScreenManager.current instanceof MatchMenu) {
					for (int i = 0; i < ((MatchMenu) com.talvario.snooker.menu.ScreenManager.current).settings.firstRow.length; i++) {
						if (((MatchMenu) com.talvario.snooker.menu.ScreenManager.current).settings.firstRow[i].disabled[((MatchMenu) com.talvario.snooker.menu.ScreenManager.current).settings.firstRow[i].selected])
							playButton.enabled = false;
					}
				}
				// With soundEnabled set, a locked selected entry also hides Play and shows
				// purchaseButton instead, so the two never appear together here.
				if (ScreenManager.soundEnabled) {
					for (int i = 0; i < com.talvario.snooker.menu.ScreenManager.current.options.length; i++) {
						if (com.talvario.snooker.menu.ScreenManager.current.options[i].locked[com.talvario.snooker.menu.ScreenManager.current.options[i].selected]) {
							playButton.enabled = false;
							purchaseButton.enabled = true;
						}
					}
					if (com.talvario.snooker.menu.ScreenManager.current instanceof MatchMenu) {
						for (int i = 0; i < ((MatchMenu) com.talvario.snooker.menu.ScreenManager.current).settings.firstRow.length; i++) {
							if (((MatchMenu) com.talvario.snooker.menu.ScreenManager.current).settings.firstRow[i].locked[((MatchMenu) com.talvario.snooker.menu.ScreenManager.current).settings.firstRow[i].selected]) {
								playButton.enabled = false;
								purchaseButton.enabled = true;
							}
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		// Sub-screens hide statsButton and optionsButton. The keyboard and options screens add
		// confirmButton, whose release saves names or options respectively. resumeButton keeps its
		// default enabled state in all of them.
		case KEYBOARD:
			confirmButton.enabled = true;
			statsButton.enabled = false;
			optionsButton.enabled = false;
			break;
		case STATSCREEN:
			statsButton.enabled = false;
			optionsButton.enabled = false;
			break;
		case OPTIONSCREEN:
			confirmButton.enabled = true;
			statsButton.enabled = false;
			optionsButton.enabled = false;
			break;
		case EXIT:
			statsButton.enabled = false;
			optionsButton.enabled = false;
			break;
		default:
			break;
		}
		// Every widget's update runs regardless of its enabled flag.
		resumeButton.update();
		menuButton.update();
		newFrameButton.update();
		pauseButton.update();
		skipButton.update();
		statsButton.update();
		// Stats button animation follows Achievements.newUnlock on every call.
		if (Achievements.newUnlock)
			statsButton.animating = true;
		else
			statsButton.animating = false;
		optionsButton.update();
		for (int i = 0; i < buttonArray.length; i++)
			buttonArray[i].update();
		ballIcon.update();
		passButton.update();
		playButton.update();
		confirmButton.update();
		nextFrameButton.update();
		purchaseButton.update();
		retryButton.update();
		lastButton.update();
		nextLevelButton.update();
		dimmerLeft.update();
		dimmerRight.update();
	}

	/**
	 * Runs checkTouch on every button, hidden ones included; ballIcon and the dimmers are not
	 * touch targets.
	 */
	public static void render() {
		resumeButton.checkTouch();
		menuButton.checkTouch();
		newFrameButton.checkTouch();
		pauseButton.checkTouch();
		skipButton.checkTouch();
		statsButton.checkTouch();
		optionsButton.checkTouch();
		for (int i = 0; i < buttonArray.length; i++)
			buttonArray[i].checkTouch();
		passButton.checkTouch();
		playButton.checkTouch();
		confirmButton.checkTouch();
		nextFrameButton.checkTouch();
		purchaseButton.checkTouch();
		retryButton.checkTouch();
		lastButton.checkTouch();
		nextLevelButton.checkTouch();
	}

	/**
	 * Mirrors render with checkSecondTouch over the same buttons in the same order.
	 */
	public static void tick() {
		resumeButton.checkSecondTouch();
		menuButton.checkSecondTouch();
		newFrameButton.checkSecondTouch();
		pauseButton.checkSecondTouch();
		skipButton.checkSecondTouch();
		statsButton.checkSecondTouch();
		optionsButton.checkSecondTouch();
		for (int i = 0; i < buttonArray.length; i++)
			buttonArray[i].checkSecondTouch();
		passButton.checkSecondTouch();
		playButton.checkSecondTouch();
		confirmButton.checkSecondTouch();
		nextFrameButton.checkSecondTouch();
		purchaseButton.checkSecondTouch();
		retryButton.checkSecondTouch();
		lastButton.checkSecondTouch();
		nextLevelButton.checkSecondTouch();
	}

	/**
	 * Polls release on each button in a fixed order and acts on every one that reports true, so
	 * several actions could run in one call; nothing here checks the enabled flag itself.
	 */
	public static void handleClicks() {
		// resumeButton and menuButton both restore the panel and pop the current sub-screen.
		if (resumeButton.release()) {
			OverlayManager.showPanel(true, true);
			ScreenManager.popSubScreen();
		}
		if (menuButton.release()) {
			OverlayManager.showPanel(true, true);
			ScreenManager.popSubScreen();
		}
		if (purchaseButton.release()) {
			ScreenManager.inputHandler.setSignedIn(false);
		}
		// In a match or challenge, the transition starts one before the current shot index. If the
		// turn changed, or a challenge shot is in progress, it starts at 0 instead. Speed resets
		// to normal either way. Example: MatchManager.shotIndex 3 with no turn change starts
		// transition 2.
		if (newFrameButton.release()) {
			switch (GameLoop.mode) {
			case MATCH:
				if (!MatchManager.turnChanged) {
					GameTransitions.startTransition(MatchManager.shotIndex - 1);
					GameLoop.timeScale = 1;
				} else {
					GameTransitions.startTransition(0);
					GameLoop.timeScale = 1;
				}
				break;
			case CHALLENGE:
				if (!ChallengeController.inShot) {
					GameTransitions.startTransition(ChallengeController.shotIndex - 1);
					GameLoop.timeScale = 1;
				} else {
					GameTransitions.startTransition(0);
					GameLoop.timeScale = 1;
				}
				break;
			default:
				break;
			}
			SoundEffects.playMenuClick();
		}
		// pauseButton clears paused and skipButton sets it; both restart the dimmer animations,
		// and the next updateVisibility swaps which of the two is shown.
		if (pauseButton.release()) {
			GameLoop.paused = false;
			dimmerRight.startAnimation(true);
			dimmerLeft.startAnimation(true);
			SoundEffects.playMenuClick();
		}
		if (skipButton.release()) {
			GameLoop.paused = true;
			dimmerRight.startAnimation(true);
			dimmerLeft.startAnimation(true);
			SoundEffects.playMenuClick();
		}
		// Confirm acts only on the keyboard and options sub-screens. Each saves its data, hides
		// the sub-screen and, from the menu screen, also hides the current menu page.
		if (confirmButton.release()) {
			if (ScreenManager.subScreen == ScreenManager.ScreenType.KEYBOARD) {
				PlayerNameEntry.savePlayerNames();
				ScreenManager.hide();
				if (ScreenManager.currentScreen == ScreenManager.MainScreen.MENUSCREEN)
					com.talvario.snooker.menu.ScreenManager.current.hide();
				SoundEffects.playMenuForward();
			}
			if (ScreenManager.subScreen == ScreenManager.ScreenType.OPTIONSCREEN) {
				Options.save();
				ScreenManager.hide();
				if (ScreenManager.currentScreen == ScreenManager.MainScreen.MENUSCREEN)
					com.talvario.snooker.menu.ScreenManager.current.hide();
				SoundEffects.playMenuForward();
			}
		}
		// Stats and options both hide the panel and refresh their content before switching
		// sub-screen, so the new screen opens already up to date.
		if (statsButton.release()) {
			SoundEffects.playMenuForward();
			OverlayManager.showPanel(false, true);
			StatsScreen.update();
			ScreenManager.switchSubScreen(ScreenManager.ScreenType.STATSCREEN);
		}
		if (optionsButton.release()) {
			SoundEffects.playMenuForward();
			OverlayManager.showPanel(false, true);
			Options.refresh();
			ScreenManager.switchSubScreen(ScreenManager.ScreenType.OPTIONSCREEN);
		}
		// Index meanings follow the buttonArray field; the speed choices also pulse the marker,
		// and every index plays a click.
		for (int i = 0; i < buttonArray.length; i++) {
			if (buttonArray[i].release()) {
				switch (i) {
				case 0:
					GameLoop.timeScale = 0.250f;
					ballIcon.startPulse(true);
					break;
				case 1:
					GameLoop.timeScale = 1f;
					ballIcon.startPulse(true);
					break;
				case 2:
					GameLoop.timeScale = 4f;
					ballIcon.startPulse(true);
					break;
				case 3:
					GameTransitions.previousItem();
					break;
				case 5:
					GameTransitions.nextItem();
					break;
				case 4:
					// Starts the transition that the middle button's one-based label points at.
					GameTransitions.startTransition(GameTransitions.selectedIndex);
					break;
				default:
					break;
				}
				SoundEffects.playMenuClick();
			}
		}
		if (passButton.release()) {
			GameLoop.endMatch();
			SoundEffects.playMenuClick();
		}
		if (playButton.release()) {
			OverlayManager.showPanel(false, true);
			com.talvario.snooker.menu.ScreenManager.enableInput();
		}
		if (nextFrameButton.release()) {
			// In debug mode, any press outside the tutorial also logs in before the mode action
			// runs.
			if (ScreenManager.debugMode && GameLoop.mode != GameLoop.GameMode.TUTORIAL && ScreenManager.debugMode)
				ScreenManager.inputHandler.login();
			switch (GameLoop.mode) {
			case MATCH:
				// A won match exits. Otherwise the button hides itself at once, the HUD is
				// refreshed and the next turn starts.
				if (MatchManager.matchWon)
					ScreenManager.beginExit();
				else {
					nextFrameButton.enabled = false;
					Hud.refreshAll(false, false, false);
					MatchManager.nextTurn();
				}
				SoundEffects.playMenuClick();
				break;
			case TUTORIAL:
				// Tutorial states below 3 advance one step and load that level; state 3 or above
				// exits, matching the Finish label set by updateVisibility.
				if (GameFlow.state < 3) {
					Hud.refreshAll(false, false, true);
					GameFlow.state++;
					GameFlow.loadLevel(false);
					SoundEffects.playMenuClick();
				} else
					ScreenManager.beginExit();
				break;
			default:
				break;
			}
		}
		// retryButton, lastButton and nextLevelButton drive the challenge levels; updateVisibility
		// only ever disables these three.
		if (retryButton.release()) {
			Hud.refreshAll(false, false, false);
			ChallengeController.loadLevel(false);
			SoundEffects.playMenuClick();
		}
		if (lastButton.release()) {
			ChallengeController.previousLevel();
			SoundEffects.playMenuClick();
		}
		if (nextLevelButton.release()) {
			ChallengeController.nextLevel();
			SoundEffects.playMenuClick();
		}
	}

	// establish position and dimensions for all on-screen buttons
	public static void layout() {
		// All sizes are multiples of rightMarginPx, so the layout scales with that margin.
		// resumeButton and menuButton share identical arguments because only one of them is shown
		// at a time.
		resumeButton.setup(rightMarginPx, rightMarginPx / 2, 2 * rightMarginPx, 1.5f * rightMarginPx,
				2 * rightMarginPx, rightMarginPx, 2 * rightMarginPx, rightMarginPx);
		menuButton.setup(rightMarginPx, rightMarginPx / 2, 2 * rightMarginPx, 1.5f * rightMarginPx, 2 * rightMarginPx,
				rightMarginPx, 2 * rightMarginPx, rightMarginPx);
		// newFrameButton, pauseButton and skipButton share one slot; updateVisibility enables at
		// most one of them.
		newFrameButton.setup(3 * rightMarginPx, rightMarginPx / 2, 2 * rightMarginPx, 1.5f * rightMarginPx,
				2 * rightMarginPx, rightMarginPx, rightMarginPx, rightMarginPx);
		pauseButton.setup(3 * rightMarginPx, rightMarginPx / 2, 2 * rightMarginPx, 1.5f * rightMarginPx,
				2 * rightMarginPx, rightMarginPx, rightMarginPx, rightMarginPx);
		skipButton.setup(3 * rightMarginPx, rightMarginPx / 2, 2 * rightMarginPx, 1.5f * rightMarginPx, 2
				* rightMarginPx, rightMarginPx, rightMarginPx, rightMarginPx);
		// statsButton and optionsButton sit at the right edge, two margins apart.
		statsButton.setup(screenWidth - 3 * rightMarginPx, rightMarginPx / 2, 2 * rightMarginPx, 1.5f * rightMarginPx,
				2 * rightMarginPx, rightMarginPx, 2 * rightMarginPx, rightMarginPx);
		optionsButton.setup(screenWidth - rightMarginPx, rightMarginPx / 2, 2 * rightMarginPx, 1.5f * rightMarginPx,
				2 * rightMarginPx, rightMarginPx, 2 * rightMarginPx, rightMarginPx);
		// The first arguments spread the control bar around the screen centre in steps of 1.5
		// margins. Speed buttons 0 to 2 sit at +1.5, +3 and +4.5, and navigation buttons 3 to 5 at
		// -4.5, -3 and -1.5, so previous, selected and next read left to right.
		buttonArray[0].setup(screenWidth / 2 + 3 * rightMarginPx / 2, rightMarginPx / 2, 3 * rightMarginPx / 2,
				2 * rightMarginPx, 3 * rightMarginPx / 2, rightMarginPx, rightMarginPx, rightMarginPx);
		buttonArray[1].setup(screenWidth / 2 + 6 * rightMarginPx / 2, rightMarginPx / 2, 3 * rightMarginPx / 2,
				2 * rightMarginPx, 3 * rightMarginPx / 2, rightMarginPx, rightMarginPx, rightMarginPx);
		buttonArray[2].setup(screenWidth / 2 + 9 * rightMarginPx / 2, rightMarginPx / 2, 3 * rightMarginPx / 2,
				2 * rightMarginPx, 3 * rightMarginPx / 2, rightMarginPx, rightMarginPx, rightMarginPx);
		buttonArray[3].setup(screenWidth / 2 - 9 * rightMarginPx / 2, rightMarginPx / 2, 3 * rightMarginPx / 2,
				2 * rightMarginPx, 3 * rightMarginPx / 2, rightMarginPx, rightMarginPx, rightMarginPx);
		buttonArray[4].setup(screenWidth / 2 - 6 * rightMarginPx / 2, rightMarginPx / 2, 3 * rightMarginPx / 2,
				2 * rightMarginPx, 3 * rightMarginPx / 2, rightMarginPx, rightMarginPx, rightMarginPx);
		buttonArray[5].setup(screenWidth / 2 - 3 * rightMarginPx / 2, rightMarginPx / 2, 3 * rightMarginPx / 2,
				2 * rightMarginPx, 3 * rightMarginPx / 2, rightMarginPx, rightMarginPx, rightMarginPx);
		// ballIcon geometry also scales with the margin: line width is 1/24 of it, offset 1.25
		// times it and angle 1/12 of it.
		ballIcon.lineWidth = rightMarginPx / 24;
		ballIcon.offset = 1.25f * rightMarginPx;
		ballIcon.angle = rightMarginPx / 12;
		// passButton, playButton, confirmButton, nextFrameButton and purchaseButton share the
		// centre slot, and in every state updateVisibility enables at most one of them;
		// purchaseButton gets twice the width of the others.
		passButton.setup(screenWidth / 2, rightMarginPx / 2, 4 * rightMarginPx, 2 * rightMarginPx, 4 * rightMarginPx,
				rightMarginPx, 0, 0);
		playButton.setup(screenWidth / 2, rightMarginPx / 2, 4 * rightMarginPx, 2 * rightMarginPx, 4 * rightMarginPx,
				rightMarginPx, 0, 0);
		confirmButton.setup(screenWidth / 2, rightMarginPx / 2, 4 * rightMarginPx, 2 * rightMarginPx, 4 * rightMarginPx,
				rightMarginPx, 0, 0);
		retryButton.setup(screenWidth / 2, rightMarginPx / 2, 3 * rightMarginPx, 2 * rightMarginPx, 3 * rightMarginPx,
				rightMarginPx, 0, 0);
		// lastButton and nextLevelButton flank retryButton, three margins to either side.
		lastButton.setup(screenWidth / 2 - 3 * rightMarginPx, rightMarginPx / 2, 3 * rightMarginPx, 2 * rightMarginPx,
				3 * rightMarginPx, rightMarginPx, 0, 0);
		nextLevelButton.setup(screenWidth / 2 + 3 * rightMarginPx, rightMarginPx / 2, 3 * rightMarginPx,
				2 * rightMarginPx, 3 * rightMarginPx, rightMarginPx, 0, 0);
		nextFrameButton.setup(screenWidth / 2, rightMarginPx / 2, 4 * rightMarginPx, 2 * rightMarginPx, 4
				* rightMarginPx, rightMarginPx, 0, 0);
		purchaseButton.setup(screenWidth / 2, rightMarginPx / 2, 8 * rightMarginPx, 2 * rightMarginPx, 8
				* rightMarginPx, rightMarginPx, 0, 0);
		// Both dimmers are centred on the screen as two-margin squares.
		dimmerLeft.x = screenWidth / 2;
		dimmerLeft.y = screenHeight / 2;
		dimmerLeft.width = 2 * rightMarginPx;
		dimmerLeft.height = 2 * rightMarginPx;
		dimmerRight.x = screenWidth / 2;
		dimmerRight.y = screenHeight / 2;
		dimmerRight.width = 2 * rightMarginPx;
		dimmerRight.height = 2 * rightMarginPx;
	}

}
