/*
 * Builds and draws the strip across the top of the shot screen: scores, names, turn markers, a
 * centre message, the balls potted in a challenge and tutorial ticks. All state is static.
 * initialize() must run first, because it creates every element and lays them out through
 * resize(). The newChallenge, newMatch and newTutorial methods reset the elements. Each frame,
 * update() fills in the "2" fields from the game state, but only when isCheckThisFrame is set; it
 * then advances every element. render() draws them in layers, with a darkening overlay in the
 * middle.
 */
package com.talvario.snooker.HUD;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talvario.UI.BasicIcons;
import com.talvario.UI.FadeGraphic;
import com.talvario.UI.InterpGraphic;
import com.talvario.snooker.Assets;
import com.talvario.snooker.Display;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.match.AI;
import com.talvario.snooker.gameplay.match.Match;
import com.talvario.snooker.shot.ShotState;
import com.talvario.snooker.tutorial.Tutorial;

/**
 * Acts as UI at the top of the screen on the shot screen.
 */
public class ShotBar {
	/**
	 * When true, the next update() rebuilds the bar's contents from the game state. update() then
	 * clears it, so it has to be set again each time the contents need refreshing.
	 */
	public static boolean isCheckThisFrame;

	public static InterpGraphic[] playerNames;
	public static InterpGraphic[] matchScores;
	public static InterpGraphic[] frameScores;
	public static InterpGraphic[] subFrameScores;
	public static InterpGraphic[] playerTurns;

	/**
	 * Holds 22 slots (7*3+1). Several loops below hard-code 22 for this array, 3 for tutorialTicks
	 * and 2 for the per-player arrays, so those bounds must change together with the sizes.
	 */
	public static InterpGraphic[] pottedBalls;
	public static InterpGraphic centralText;

	public static InterpGraphic[] tutorialTicks;

	public static FadeGraphic[] playerTurnFades;

	public static void initialize() {
		// 2 players
		matchScores = new InterpGraphic[2];
		// resize() runs at the end of initialize() and sets x and y again for the scores, turn
		// markers and names, so these positions are replaced.
		matchScores[0] = new InterpGraphic(Display.screenWidthPixels/2-Display.shotBarCentreWidthPixels/2-Display.shotBarPlayerWidthPixels+Display.shotBarHeightPixels/2,Display.screenHeightPixels-Display.shotBarHeightPixels/2);
		matchScores[1] = new InterpGraphic(Display.screenWidthPixels/2+Display.shotBarCentreWidthPixels/2+Display.shotBarPlayerWidthPixels-Display.shotBarHeightPixels/2,Display.screenHeightPixels-Display.shotBarHeightPixels/2);
		frameScores = new InterpGraphic[2];
		frameScores[0] = new InterpGraphic(Display.screenWidthPixels/2-Display.shotBarCentreWidthPixels/2-Display.shotBarHeightPixels/2,Display.screenHeightPixels-Display.shotBarHeightPixels/2);
		frameScores[1] = new InterpGraphic(Display.screenWidthPixels/2+Display.shotBarCentreWidthPixels/2+Display.shotBarHeightPixels/2,Display.screenHeightPixels-Display.shotBarHeightPixels/2);
		subFrameScores = new InterpGraphic[2];
		subFrameScores[0] = new InterpGraphic(Display.screenWidthPixels/2-Display.shotBarCentreWidthPixels/2-Display.shotBarHeightPixels/2,Display.screenHeightPixels-Display.shotBarHeightPixels/2);
		subFrameScores[1] = new InterpGraphic(Display.screenWidthPixels/2+Display.shotBarCentreWidthPixels/2+Display.shotBarHeightPixels/2,Display.screenHeightPixels-Display.shotBarHeightPixels/2);
		playerTurns = new InterpGraphic[2];
		// Each side starts with its not-in-turn picture as the second texture; render draws any
		// non-null textureRegion1 and textureRegion2.
		playerTurns[0] = new InterpGraphic(null,Assets.tr_notturn_left);
		playerTurns[1] = new InterpGraphic(null,Assets.tr_notturn_right);
		playerNames = new InterpGraphic[2];
		playerNames[0] = new InterpGraphic();
		playerNames[1] = new InterpGraphic();

		// In a challenge, update() indexes ShotState.ballsPottedOrder by the same slot number, so
		// that array needs at least this many entries.
		pottedBalls = new InterpGraphic[7*3+1];
		for(int i=0;i<pottedBalls.length;i++){
			pottedBalls[i] = new InterpGraphic();
		}

		centralText = new InterpGraphic(22);

		tutorialTicks = new InterpGraphic[3];
		for(int i=0;i<tutorialTicks.length;i++){
			tutorialTicks[i] = new InterpGraphic();
		}

		playerTurnFades = new FadeGraphic[2];
		playerTurnFades[0] = new FadeGraphic(Assets.textureWhite,0,0,0,0.5f);
		playerTurnFades[1]=new FadeGraphic(Assets.textureWhite,0,0,0,0.5f);

		// Must come after all the arrays above are filled, since resize() writes into every
		// element.
		resize();
	}

	/**
	 * Resets every element before a challenge, so values from the previous mode are not carried
	 * over.
	 */
	public static void newChallenge() {
		for(int i=0;i<2;i++){
			matchScores[i].reset();
			frameScores[i].reset();
			subFrameScores[i].reset();
			playerTurns[i].reset();
			playerNames[i].reset();
			playerTurnFades[i].reset();
		}
		centralText.reset();
		for(int i=0;i<3;i++){
			tutorialTicks[i].reset();
		}
		for(int i=0;i<22;i++){
			pottedBalls[i].reset();
		}
	}
	
	/**
	 * Same resets as the other modes. It then puts the not-in-turn pictures back on both sides
	 * until update() marks the player in control.
	 */
	public static void newMatch() {
		for(int i=0;i<2;i++){
			matchScores[i].reset();
			frameScores[i].reset();
			subFrameScores[i].reset();
			playerTurns[i].reset();
			playerNames[i].reset();
			playerTurnFades[i].reset();
		}
		centralText.reset();
		for(int i=0;i<3;i++){
			tutorialTicks[i].reset();
		}
		for(int i=0;i<22;i++){
			pottedBalls[i].reset();
		}

		playerTurns[0].textureRegion2 = Assets.tr_notturn_left;
		playerTurns[1].textureRegion2 = Assets.tr_notturn_right;
	}

	/**
	 * Same resets as newChallenge, with no further setup for the tutorial.
	 */
	public static void newTutorial(){
		for(int i=0;i<2;i++){
			matchScores[i].reset();
			frameScores[i].reset();
			subFrameScores[i].reset();
			playerTurns[i].reset();
			playerNames[i].reset();
			playerTurnFades[i].reset();
		}
		centralText.reset();
		for(int i=0;i<3;i++){
			tutorialTicks[i].reset();
		}
		for(int i=0;i<22;i++){
			pottedBalls[i].reset();
		}
	}

	/**
	 * Updates the UI according to the current game state if required.
	 */
	public static void update() {
		// Only the target ("2") fields are written here. The per-element update() calls at the end
		// run every frame whether or not this block ran.
		if(isCheckThisFrame){
			switch(Game.gameType){
				case MATCH:
					for(int i=0;i<playerNames.length;i++){
						playerNames[i].name2=KeyboardPage.name[i];
					}
					for(int i=0;i<matchScores.length;i++){
						matchScores[i].name2=String.valueOf(Match.playerScores[i]);
					}
					for(int i=0;i<frameScores.length;i++){
						frameScores[i].name2=String.valueOf(Game.currentPlayState.playerScores[i]);
					}
					for(int i=0;i<frameScores.length;i++){
						// Only the player in control gets an icon. On a colour it is the called
						// ball, or nothing if none is called (ballCalled 0). Once the reds are
						// gone it is lowestColour+14, capped at 21; for example, 2 gives 16 and 8
						// gives 22, which is capped to 21. Otherwise it is icon 1.
						if(Game.currentPlayState.playerInControl==i){
							if(Game.currentPlayState.isOnAnyColour) {
								if (Game.currentShot.initialShotParameters.ballCalled > 0) {
									subFrameScores[i].icons2[0]=Balls.ballIconsSnooker[0][Game.currentShot.initialShotParameters.ballCalled];
									subFrameScores[i].numberOfIcons2=1;
								} else {
									subFrameScores[i].numberOfIcons2=0;
								}
							}else if(Game.currentPlayState.isRedAllPotted) {
								subFrameScores[i].icons2[0]=Balls.ballIconsSnooker[0][Math.min(21,Game.currentPlayState.lowestColour + 14)];
								subFrameScores[i].numberOfIcons2=1;
							}else{
								subFrameScores[i].icons2[0]=Balls.ballIconsSnooker[0][1];
								subFrameScores[i].numberOfIcons2=1;
							}
						}else{
							subFrameScores[i].numberOfIcons2=0;
						}
					}
					// Gives the player in control the in-turn picture for their side and the other
					// player the not-in-turn one.
					for(int i=0;i<playerTurns.length;i++){
						if(Game.currentPlayState.playerInControl==i){
							if(i==0){
								playerTurns[i].textureRegion2 = Assets.tr_turn_left;
							}else{
								playerTurns[i].textureRegion2 = Assets.tr_turn_right;
							}
						}else{
							if(i==0){
								playerTurns[i].textureRegion2 = Assets.tr_notturn_left;
							}else{
								playerTurns[i].textureRegion2 = Assets.tr_notturn_right;
							}
						}
					}

					// Clearing name2 first lets each foul check below test name2==null, so only
					// the first matching foul fills the text.
					centralText.name2=null;
					centralText.numberOfIcons2=0;
					if (Game.currentPlayState.isFrameWon) {
						if (Match.isMatchWon) {
							centralText.name2 = "Match won";
						} else {
							centralText.name2 = "Frame won";
						}
					} else if (ShotState.isStarted&&!ShotState.isAITest) {
						if(!ShotState.isEnded) {
							if (Game.currentPlayState.currentBreak > 0) {
								centralText.name2 = String.valueOf(Game.currentPlayState.currentBreak);
							}
						}else if(!ShotState.isFoul&&!Game.currentShot.initialShotParameters.isNominatedPlayer
								&&!Game.currentShot.initialShotParameters.isNominatedReplaceBalls
								&&!Game.currentShot.initialShotParameters.isConceded){
							// Nothing to display after a clean shot
							centralText.name2 = null;
						}else{
							// Only the first matching foul is described
							if (ShotState.isFoulWrongBallPotted && centralText.name2==null) {
								centralText.name2 = "Foul - potted";
								// Adds one icon per ball flagged in isBallPottedFoul. The count
								// starts at 0, set above, so the icons fill from index 0.
								for(int i=0;i<ShotState.isBallPottedFoul.length;i++){
									if(ShotState.isBallPottedFoul[i]){
										centralText.icons2[centralText.numberOfIcons2] = Balls.ballIcons[Balls.balls[i].number];
										centralText.numberOfIcons2++;
									}
								}
							}
							// Skipped when a wrong-ball foul already set the text, so the cue ball
							// icon only appears when that foul did not match.
							if (ShotState.isFoulCueBallPotted && centralText.name2==null){
								centralText.name2 = "Foul - potted";
								centralText.icons2[centralText.numberOfIcons2] = Balls.ballIcons[Balls.balls[0].number];
								centralText.numberOfIcons2++;
							}
							if(ShotState.isFoulWrongBallFirst && centralText.name2==null){
								centralText.name2 = "Foul - hit";
								// Replaces the icon list with the single ball that was struck
								// first.
								centralText.icons2[0]=Balls.ballIcons[Balls.balls[ShotState.firstBallStruck].number];
								centralText.numberOfIcons2=1;
							}
							if(ShotState.isFoulSnookeredBehindFreeBall && centralText.name2==null){
								centralText.name2="Foul - snookered behind free ball";
							}
							if(ShotState.isFoulNoContact && centralText.name2==null){
								centralText.name2 = "Foul - hit nothing";
							}
							// These three checks ignore name2 and overwrite any foul text. Because
							// the concession is checked last, it wins. (playerInControl+1)%2 names
							// the other player: 0 gives 1 and 1 gives 0.
							if(Game.currentShot.initialShotParameters.isNominatedPlayer){
								centralText.name2="Passed play to "+KeyboardPage.name[(Game.currentPlayState.playerInControl+1)%2];
							}
							if(Game.currentShot.initialShotParameters.isNominatedReplaceBalls){
								centralText.name2="Elected to retake shot";
							}
							if(Game.currentShot.initialShotParameters.isConceded){
								centralText.name2="Conceded frame";
							}
						}
					}else if(AI.isCalculatingAIShot){
						centralText.name2 = "Opponent thinking";
					} else {
						// A break above 0 overwrites "Free ball", so the break count takes
						// priority.
						if(Game.currentPlayState.isFreeBall){
							centralText.name2 = "Free ball";
						}
						if (Game.currentPlayState.currentBreak > 0) {
							centralText.name2 = String.valueOf(Game.currentPlayState.currentBreak);
						}
					}
					// Target fade 1 for the player not in control, so render darkens that half of
					// the bar; the player in control fades to 0.
					for(int i=0;i<playerTurnFades.length;i++){
						if(Game.currentPlayState.playerInControl==i){
							playerTurnFades[i].targetFade = 0;
						}else{
							playerTurnFades[i].targetFade = 1;
						}
					}
					break;
				case TUTORIAL:
					// Each tick is cleared, then shows a green tick only if its completion flag is
					// set.
					tutorialTicks[0].numberOfIcons2=0;
					tutorialTicks[1].numberOfIcons2=0;
					tutorialTicks[2].numberOfIcons2=0;
					if(Tutorial.isComplete1){
						tutorialTicks[0].icons2[0]=BasicIcons.greenTick;
						tutorialTicks[0].numberOfIcons2=1;
					}
					if(Tutorial.isComplete2){
						tutorialTicks[1].icons2[0]=BasicIcons.greenTick;
						tutorialTicks[1].numberOfIcons2=1;
					}
					if(Tutorial.isComplete3){
						tutorialTicks[2].icons2[0]=BasicIcons.greenTick;
						tutorialTicks[2].numberOfIcons2=1;
					}
					// Any currentType outside 0 to 3 leaves name2 as it was, because this branch
					// never clears it.
					switch(Tutorial.currentType){
						case 0:
							if(Tutorial.isComplete1 && Tutorial.isComplete2 && Tutorial.isComplete3){
								centralText.name2="You can cancel a shot by releasing where you started dragging";
							}else{
								// In type 0, finishing the third step alone switches the hint to
								// starting a shot away from the cue ball.
								if(Tutorial.isComplete3){
									centralText.name2="Try touching somewhere other than the cue ball to start a shot";
								}else{
									centralText.name2="Touch the screen anywhere then drag and release to take a shot";
								}
							}
							break;
						case 1:
							if(Tutorial.isComplete1 && Tutorial.isComplete2 && Tutorial.isComplete3){
								centralText.name2="It is possible to invert the drag direction in options";
							}else{
								centralText.name2="Pot all of the balls - drag further for a harder shot";
							}
							break;
						case 2:
							if(Tutorial.isComplete1 && Tutorial.isComplete2 && Tutorial.isComplete3){
								centralText.name2="You can set the device's tilt to control spin in options";
							}else{
								centralText.name2="Tap on the cue ball to adjust your spin and cue elevation";
							}
							break;
						case 3:
							centralText.name2="Touch the cue ball and drag to move it";
							break;
					}
					break;
				case CHALLENGE:
					for(int i=0;i<pottedBalls.length;i++){
						// A slot shows only while the shot is running and the slot holds a ball
						// index (0 or more). Once the shot ends, every slot is hidden.
						if(ShotState.ballsPottedOrder[i]>=0&&!ShotState.isEnded) {
							pottedBalls[i].icons2[0] = Balls.ballIcons[Balls.balls[ShotState.ballsPottedOrder[i]].number];
							pottedBalls[i].numberOfIcons2=1;
							// Centres the row of potted balls, replacing the x set by resize().
							// With ballsPotted=3, slots 0, 1 and 2 sit at W/2-H, W/2 and W/2+H,
							// where H is the bar height.
							pottedBalls[i].x=Display.screenWidthPixels/2+(2*i-ShotState.ballsPotted+1)*Display.shotBarHeightPixels/2;
						}else{
							pottedBalls[i].numberOfIcons2=0;
						}
					}
					centralText.name2=null;
					centralText.numberOfIcons2=0;
					// Shows the current break; a break of 0 leaves the centre empty.
					if(Game.currentPlayState.currentBreak>0){
						centralText.name2=String.valueOf(Game.currentPlayState.currentBreak);
					}
					break;
			}
		}
		// Runs every frame so elements keep moving toward their targets even when nothing was
		// rebuilt.
		for(int i=0;i<2;i++){
			matchScores[i].update();
			frameScores[i].update();
			subFrameScores[i].update();
			playerTurns[i].update();
			playerNames[i].update();
			playerTurnFades[i].update();
		}
		centralText.update();
		for(int i=0;i<3;i++){
			tutorialTicks[i].update();
		}
		for(int i=0;i<22;i++){
			pottedBalls[i].update();
		}
		isCheckThisFrame=false;
	}

	/**
	 * Starts transitions only for the centre items (potted balls and centre text), always with
	 * force false.
	 */
	public static void startInterpolationCentre(boolean backwards,boolean fast){
		for(int i=0;i<pottedBalls.length;i++){
			pottedBalls[i].startInterpolating(false,backwards,fast);
		}
		centralText.startInterpolating(false,backwards,fast);
	}

	/**
	 * Starts transitions on every element; the fade overlays only take the fast flag.
	 */
	public static void startInterpolation(boolean force,boolean backwards,boolean fast){
		for(int i=0;i<playerNames.length;i++){
			playerNames[i].startInterpolating(force,backwards,fast);
		}
		for(int i=0;i<playerTurns.length;i++){
			playerTurns[i].startInterpolating(force,backwards,fast);
		}
		for(int i=0;i<matchScores.length;i++){
			matchScores[i].startInterpolating(force,backwards,fast);
		}
		for(int i=0;i<frameScores.length;i++){
			frameScores[i].startInterpolating(force,backwards,fast);
		}
		for(int i=0;i<subFrameScores.length;i++){
			subFrameScores[i].startInterpolating(force,backwards,fast);
		}
		for(int i=0;i<pottedBalls.length;i++){
			pottedBalls[i].startInterpolating(force,backwards,fast);
		}
		for(int i=0;i<tutorialTicks.length;i++){
			tutorialTicks[i].startInterpolating(force,backwards,fast);
		}
		centralText.startInterpolating(force,backwards,fast);
		for(int i=0;i<playerTurnFades.length;i++) {
			playerTurnFades[i].startInterpolating(fast);
		}
	}

	/**
	 * Recomputes the positions of all of the UI elements for the current screen size.
	 */
	public static void resize(){
		// The right side mirrors the left around the screen centre. A score sits half a bar height
		// in from the outer edge of its player area, and every item is centred vertically half a
		// bar height below the top of the screen.
		matchScores[0].x=Display.screenWidthPixels/2-Display.shotBarCentreWidthPixels/2-Display.shotBarPlayerWidthPixels+Display.shotBarHeightPixels/2;
		matchScores[0].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		matchScores[1].x=Display.screenWidthPixels/2+Display.shotBarCentreWidthPixels/2+Display.shotBarPlayerWidthPixels-Display.shotBarHeightPixels/2;
		matchScores[1].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		frameScores[0].x=Display.screenWidthPixels/2-Display.shotBarCentreWidthPixels/2-Display.shotBarHeightPixels/2;
		frameScores[0].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		frameScores[1].x=Display.screenWidthPixels/2+Display.shotBarCentreWidthPixels/2+Display.shotBarHeightPixels/2;
		frameScores[1].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		// The small icons sit one bar height inside the centre area, on the inner side of the
		// frame scores.
		subFrameScores[0].x=Display.screenWidthPixels/2-Display.shotBarCentreWidthPixels/2+Display.shotBarHeightPixels;
		subFrameScores[0].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		subFrameScores[1].x=Display.screenWidthPixels/2+Display.shotBarCentreWidthPixels/2-Display.shotBarHeightPixels;
		subFrameScores[1].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		// render draws these H/2 wide centred on x. The left one therefore spans from the centre
		// area's left edge to H/2 inside it, and the right one mirrors this.
		playerTurns[0].x=Display.screenWidthPixels/2-Display.shotBarCentreWidthPixels/2+Display.shotBarHeightPixels/4;
		playerTurns[0].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		playerTurns[1].x=Display.screenWidthPixels/2+Display.shotBarCentreWidthPixels/2-Display.shotBarHeightPixels/4;
		playerTurns[1].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		playerNames[0].x=Display.screenWidthPixels/2-Display.shotBarCentreWidthPixels/2-Display.shotBarPlayerWidthPixels/2;
		playerNames[0].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		playerNames[1].x=Display.screenWidthPixels/2+Display.shotBarCentreWidthPixels/2+Display.shotBarPlayerWidthPixels/2;
		playerNames[1].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		for(int i=0;i<pottedBalls.length;i++){
			// Default spacing of one bar height from the centre; in a challenge, update()
			// recomputes x.
			pottedBalls[i].x=Display.screenWidthPixels/2+Display.shotBarHeightPixels*i;
			pottedBalls[i].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		}
		for(int i=0;i<tutorialTicks.length;i++){
			// Puts the ticks against the right edge: i=0, 1 and 2 give W-2.5H, W-1.5H and W-0.5H.
			tutorialTicks[i].x=Display.screenWidthPixels+Display.shotBarHeightPixels*(i-2.5f);
			tutorialTicks[i].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		}
		centralText.x=Display.screenWidthPixels/2;
		centralText.y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;

		// Each overlay covers half the screen width: the left spans 0 to W/2 and the right W/2 to
		// W, one bar high at the same centre height as the other items.
		playerTurnFades[0].x=Display.screenWidthPixels/4;
		playerTurnFades[0].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		playerTurnFades[0].width=Display.screenWidthPixels/2;
		playerTurnFades[0].height=Display.shotBarHeightPixels;
		playerTurnFades[1].x=Display.screenWidthPixels*3/4;
		playerTurnFades[1].y=Display.screenHeightPixels-Display.shotBarHeightPixels/2;
		playerTurnFades[1].width=Display.screenWidthPixels/2;
		playerTurnFades[1].height=Display.shotBarHeightPixels;
	}

	/**
	 * Renders the shot bar items using the given SpriteBatch.
	 *
	 * @param spriteBatch the SpriteBatch to use
	 * @param font the font used for text
     */
	public static void render(SpriteBatch spriteBatch, BitmapFont font) {
		// Draw order sets the layering: scores, turn pictures and names, then the darkening
		// overlays, then ticks, potted balls and the centre text on top.
		for(int i=0;i<matchScores.length;i++){
			matchScores[i].render(spriteBatch,font);
		}
		for(int i=0;i<subFrameScores.length;i++) {
			subFrameScores[i].render(spriteBatch,font);
		}
		for(int i=0;i<frameScores.length;i++) {
			frameScores[i].render(spriteBatch,font);
		}
		// Resets the batch tint to opaque white so the turn pictures are drawn with their own
		// colours.
		spriteBatch.setColor(1,1,1,1);
		for (int i = 0; i < playerTurns.length; i++) {
			// Draws both textures, each at its own height (y1 or y2), so two pictures can show in
			// the same slot at once.
			if(playerTurns[i].textureRegion1!=null) {
				spriteBatch.draw(
						playerTurns[i].textureRegion1,
						playerTurns[i].x - Display.shotBarHeightPixels / 4,
						playerTurns[i].y1 - Display.shotBarHeightPixels / 2,
						Display.shotBarHeightPixels / 2,
						Display.shotBarHeightPixels
				);
			}
			if(playerTurns[i].textureRegion2!=null) {
				spriteBatch.draw(
						playerTurns[i].textureRegion2,
						playerTurns[i].x - Display.shotBarHeightPixels / 4,
						playerTurns[i].y2 - Display.shotBarHeightPixels / 2,
						Display.shotBarHeightPixels / 2,
						Display.shotBarHeightPixels
				);
			}
		}
		for(int i=0;i<playerNames.length;i++){
			playerNames[i].render(spriteBatch,font);
		}
		// flush() sends the queued sprites to the GPU before the overlay pass begins.
		spriteBatch.flush();
		for(int i=0;i<playerTurnFades.length;i++) {
			// Overlays with no fade are skipped. Alpha is fade times a; for example, fade 1 with a
			// 0.5 gives 0.5.
			if(playerTurnFades[i].fade > 0) {
				spriteBatch.setColor(playerTurnFades[i].r, playerTurnFades[i].g, playerTurnFades[i].b, playerTurnFades[i].fade*playerTurnFades[i].a);
				spriteBatch.draw(
						playerTurnFades[i].texture,
						playerTurnFades[i].x - playerTurnFades[i].width/2,
						playerTurnFades[i].y - playerTurnFades[i].height/2,
						playerTurnFades[i].width,
						playerTurnFades[i].height
				);
			}
		}
		spriteBatch.flush();
		for(int i=0;i<tutorialTicks.length;i++) {
			tutorialTicks[i].render(spriteBatch,font);
		}
		for(int i=0;i<pottedBalls.length;i++){
			pottedBalls[i].render(spriteBatch,font);
		}
		// Drawn last so the message sits above everything else in the bar.
		centralText.render(spriteBatch,font);
	}

}
