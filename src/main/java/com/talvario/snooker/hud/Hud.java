/*
 * Draws and refreshes a one-row heads-up display along the top edge of the screen for a two-player
 * snooker game. create builds every element once and calls layout to place them. When needsUpdate
 * is set, update fills each element's text2, slots2 and count2 from the game state for the current
 * mode (match, challenge or tutorial), and it calls update on every element each time it runs.
 * render draws the shot clock, both players' scores, breaks, ball images, turn markers and names,
 * then the two half-screen flashes, then hints, challenge balls and the message. All fields are
 * static and shared, so a caller sets needsUpdate after a state change and calls update before
 * render to see it.
 */
package com.talvario.snooker.hud;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.Strings;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.NominationState;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.ai.ShotPlanner;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.level.GameFlow;
import com.talvario.ui.MarkerPresets;
import com.talvario.ui.ScoreRack;
import com.talvario.ui.ValueAnimator;

/**
 * Static heads-up display for both players' names, scores, breaks, ball-on, shot clock, flashes,
 * challenge hit order, tutorial hints and one central message. All state is static, so create()
 * must run before render(), update() or any reset.
 */
public class Hud {

    /**
     * Each two-element array holds player 0 at index 0 and player 1 at index 1, and the match code
     * matches these indexes against GameLoop.activeTable.tick. balls holds 22 slots for the
     * challenge hit order and hints holds 3 slots, one per tutorial stage.
     */
    public static ScoreRack[] scores, breaks, pottedBalls, playerIndicators, playerNames, balls, hints;
    public static ScoreRack message;
    /**
     * One flash per player, each covering one half of the top row; update sets their target and
     * render draws them only while current is above zero.
     */
    public static ValueAnimator[] flashes;

    /**
     * Set by callers to ask for one refill from game state; update clears it at its end, so a
     * single set causes a single refill.
     */
    public static boolean needsUpdate;

    /**
     * Must run before any other method here, because every other method reads the arrays built
     * here without null checks. The coordinates given to the constructors are overwritten by
     * layout at the end; pottedBalls starts at the same position as breaks until layout moves it
     * inward by leftMarginPx.
     */
    public static void create()
    {
        scores = new ScoreRack[2];
        scores[0] = new ScoreRack(ScreenLayout.screenWidth / 2 - ScreenLayout.halfWidth / 2 - ScreenLayout.quarterWidth + ScreenLayout.leftMarginPx / 2, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2);
        scores[1] = new ScoreRack(ScreenLayout.screenWidth / 2 + ScreenLayout.halfWidth / 2 + ScreenLayout.quarterWidth - ScreenLayout.leftMarginPx / 2, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2);

        breaks = new ScoreRack[2];
        breaks[0] = new ScoreRack(ScreenLayout.screenWidth / 2 - ScreenLayout.halfWidth / 2 - ScreenLayout.leftMarginPx / 2, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2);
        breaks[1] = new ScoreRack(ScreenLayout.screenWidth / 2 + ScreenLayout.halfWidth / 2 + ScreenLayout.leftMarginPx / 2, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2);

        pottedBalls = new ScoreRack[2];
        pottedBalls[0] = new ScoreRack(ScreenLayout.screenWidth / 2 - ScreenLayout.halfWidth / 2 - ScreenLayout.leftMarginPx / 2, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2);
        pottedBalls[1] = new ScoreRack(ScreenLayout.screenWidth / 2 + ScreenLayout.halfWidth / 2 + ScreenLayout.leftMarginPx / 2, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2);

        playerIndicators = new ScoreRack[2];
        // Turn markers start with the inactive sprites, the same pair that resetAndAssignImages
        // restores and that update assigns to the waiting player.
        playerIndicators[0] = new ScoreRack(null, Assets.turnSprite1);
        playerIndicators[1] = new ScoreRack(null, Assets.turnSprite2);

        playerNames = new ScoreRack[2];
        playerNames[0] = new ScoreRack();
        playerNames[1] = new ScoreRack();

        // balls displayed for challenges
        balls = new ScoreRack[22];
        for (int n = 0; n < balls.length; n++) {
            balls[n] = new ScoreRack();
        }

        message = new ScoreRack(22);

        hints = new ScoreRack[3];
        for (int n = 0; n < hints.length; n++) {
            hints[n] = new ScoreRack();
        }

        flashes = new ValueAnimator[2];
        flashes[0] = new ValueAnimator(Assets.whiteTexture, 0f, 0f, 0f, 0.5f);
        flashes[1] = new ValueAnimator(Assets.whiteTexture, 0f, 0f, 0f, 0.5f);

        // Places everything from the current ScreenLayout values; calling layout again later
        // re-places elements after a screen size change without rebuilding them.
        layout();
    }

    /**
     * Draw order sets the layering: clock bar, player row, flashes over the player row, then
     * hints, challenge balls and the message on top.
     */
    public static void render(Batch batch, BitmapFont font)
    {
        // clock
        if (GameLoop.shotClock > 0) {
            // Grey tint for the clock bar; it applies to the draws below it until the next
            // setColor call.
            batch.setColor(0.35f, 0.35f, 0.35f, 1.0f);

            // The bar sits beside the player whose index equals tick and its width is quarterWidth
            // * shotClock / startRemaining. For example, with quarterWidth 200, shotClock 5 and
            // startRemaining 10, the width is 100.
            if (GameLoop.activeTable.tick == 0) {
                // Player 0's bar starts at the left edge of the name area (name centre minus
                // quarterWidth / 2) and shrinks toward the left as the clock runs down.
                batch.draw(Assets.whiteTexture, playerNames[0].baseX - ScreenLayout.quarterWidth / 2, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx, ScreenLayout.quarterWidth * GameLoop.shotClock / GameLoop.startRemaining, ScreenLayout.leftMarginPx);

            } else {
                // Player 1's bar is right-aligned to the name area's right edge: its left x is
                // that edge minus the width, so with the example width 100 and quarterWidth 200 it
                // starts at the name centre.
                batch.draw(Assets.whiteTexture, playerNames[1].baseX + ScreenLayout.quarterWidth / 2 - ScreenLayout.quarterWidth * GameLoop.shotClock / GameLoop.startRemaining, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx, ScreenLayout.quarterWidth * GameLoop.shotClock / GameLoop.startRemaining, ScreenLayout.leftMarginPx);

            }
        }

        for (int n = 0; n < scores.length; n++) {
            scores[n].draw(batch, font);
        }
        for (int n = 0; n < pottedBalls.length; n++) {
            pottedBalls[n].draw(batch, font);
        }
        for (int n = 0; n < breaks.length; n++) {
            breaks[n].draw(batch, font);
        }
        // Near-white tint for the turn marker sprites below.
        batch.setColor(0.9f, 0.9f, 0.9f, 1.0f);
        for (int n = 0; n < playerIndicators.length; n++) {
            if (playerIndicators[n].marker1 != null) {
                // Each marker is leftMarginPx / 2 wide and leftMarginPx tall, centred horizontally
                // on baseX and vertically on topY for marker1 or bottomY for marker2.
                batch.draw(playerIndicators[n].marker1, playerIndicators[n].baseX - ScreenLayout.leftMarginPx / 4, playerIndicators[n].topY - ScreenLayout.leftMarginPx / 2, ScreenLayout.leftMarginPx / 2, ScreenLayout.leftMarginPx);
            }
            if (playerIndicators[n].marker2 != null) {
                batch.draw(playerIndicators[n].marker2, playerIndicators[n].baseX - ScreenLayout.leftMarginPx / 4, playerIndicators[n].bottomY - ScreenLayout.leftMarginPx / 2, ScreenLayout.leftMarginPx / 2, ScreenLayout.leftMarginPx);
            }
        }
        for (int n = 0; n < playerNames.length; n++) {
            playerNames[n].draw(batch, font);
        }
        // Submits everything queued so far before the flash quads, which change the batch colour
        // for each flash.
        batch.flush();
        for (int n = 0; n < flashes.length; n++) {
            if (flashes[n].current > 0f) {
                // Opacity is the flash's current value times its alpha, so a current of 0.5 with
                // an alpha of 0.5 draws at 0.25.
                batch.setColor(flashes[n].red, flashes[n].green, flashes[n].blue, flashes[n].current * flashes[n].alpha);
                batch.draw(flashes[n].texture, flashes[n].x - flashes[n].width / 2, flashes[n].y - flashes[n].height / 2, flashes[n].width, flashes[n].height);
            }
        }
        batch.flush();

        for (int n = 0; n < hints.length; n++) {
            hints[n].draw(batch, font);
        }
        for (int n = 0; n < balls.length; n++) {
            balls[n].draw(batch, font);
        }

        message.draw(batch, font);
    }

    /**
     * Commits only the challenge ball row and the message, leaving the player row, hints and
     * flashes as they are.
     */
    public static void refreshBalls(boolean animate, boolean instant)
    {
        for (int n = 0; n < balls.length; n++) {
            balls[n].commit(false, animate, instant);
        }
        message.commit(false, animate, instant);
    }

    /**
     * Commits every element with the same three flags, then starts each flash's animation using
     * animateFlashes.
     */
    public static void refreshAll(boolean animate, boolean instant, boolean animateFlashes)
    {
        for (int n = 0; n < playerNames.length; n++) {
            playerNames[n].commit(animate, instant, animateFlashes);
        }
        for (int n = 0; n < playerIndicators.length; n++) {
            playerIndicators[n].commit(animate, instant, animateFlashes);
        }
        for (int n = 0; n < scores.length; n++) {
            scores[n].commit(animate, instant, animateFlashes);
        }
        for (int n = 0; n < breaks.length; n++) {
            breaks[n].commit(animate, instant, animateFlashes);
        }
        for (int n = 0; n < pottedBalls.length; n++) {
            pottedBalls[n].commit(animate, instant, animateFlashes);
        }
        for (int n = 0; n < balls.length; n++) {
            balls[n].commit(animate, instant, animateFlashes);
        }
        for (int n = 0; n < hints.length; n++) {
            hints[n].commit(animate, instant, animateFlashes);
        }
        message.commit(animate, instant, animateFlashes);
        for (int n = 0; n < flashes.length; n++) {
            flashes[n].startAnimation(animateFlashes);
        }
    }

    /**
     * Clears every element and resets both flashes, then puts the inactive turn sprites back on
     * marker2 so both indicators show a waiting state. The loop bounds 2, 3 and 22 must match the
     * array sizes created in create.
     */
    public static void resetAndAssignImages()
    {
        for (int n = 0; n < 2; n++) {
            scores[n].clear();
            breaks[n].clear();
            pottedBalls[n].clear();
            playerIndicators[n].clear();
            playerNames[n].clear();
            flashes[n].reset();
        }
        message.clear();
        for (int n = 0; n < 3; n++) {
            hints[n].clear();
        }
        for (int n = 0; n < 22; n++) {
            balls[n].clear();
        }

        // clear() runs first in the loop above, so these assignments come after it and are what
        // remain on the indicators.
        playerIndicators[0].marker2 = Assets.turnSprite1;
        playerIndicators[1].marker2 = Assets.turnSprite2;
    }

    /**
     * Clears the same elements as resetAndAssignImages but does not reassign the turn sprites, and
     * it does not move anything; positions stay as layout set them.
     */
    public static void resetLayout()
    {
        for (int n = 0; n < 2; n++) {
            scores[n].clear();
            breaks[n].clear();
            pottedBalls[n].clear();
            playerIndicators[n].clear();
            playerNames[n].clear();
            flashes[n].reset();
        }
        message.clear();
        for (int n = 0; n < 3; n++) {
            hints[n].clear();
        }
        for (int n = 0; n < 22; n++) {
            balls[n].clear();
        }
    }

    /**
     * The mode switch runs only when needsUpdate is set, but the element update calls at the end
     * run on every call. A mode with no case here fills nothing.
     */
    public static void update()
    {
        if (needsUpdate) {
            // change what is displayed - fill the texts, image slots and counts to display
            switch (GameLoop.mode) {
                case MATCH:
                    for (int n = 0; n < playerNames.length; n++) {
                        playerNames[n].text2 = PlayerNameEntry.playerNames[n];
                    }
                    // Scores show MatchManager.frameScores while breaks show activeTable.scores,
                    // one string per player.
                    for (int n = 0; n < scores.length; n++) {
                        scores[n].text2 = String.valueOf(MatchManager.frameScores[n]);
                    }
                    for (int n = 0; n < breaks.length; n++) {
                        breaks[n].text2 = String.valueOf(GameLoop.activeTable.scores[n]);
                    }
                    for (int n = 0; n < breaks.length; n++) {
                        // Only the player whose index equals tick gets a ball image; the other
                        // player's count2 is set to 0.
                        if (GameLoop.activeTable.tick == n) {
                            // While a shot is in play the image is the ball first hit; otherwise
                            // it is the next ball to play, chosen by allRedsPotted.
                            if (GameLoop.activeTable.inPlay) {
                                // A firstHitBall of zero or below shows no image.
                                if (GameLoop.activeFrame.shotParams.firstHitBall > 0) {
                                    pottedBalls[n].slots2[0] = BallAssets.ballHighlights[0][GameLoop.activeFrame.shotParams.firstHitBall];
                                    pottedBalls[n].count2 = 1;
                                } else {
                                    pottedBalls[n].count2 = 0;
                                }
                            } else {
                                if (GameLoop.activeTable.allRedsPotted) {
                                    // The index is clamped to 21, the last ball image. For
                                    // example, playerTurn 3 gives 17, and any playerTurn of 7 or
                                    // more gives 21.
                                    pottedBalls[n].slots2[0] = BallAssets.ballHighlights[0][Math.min(21, GameLoop.activeTable.playerTurn + 14)];
                                    pottedBalls[n].count2 = 1;
                                } else {
                                    // Index 1 is the image used while reds remain.
                                    pottedBalls[n].slots2[0] = BallAssets.ballHighlights[0][1];
                                    pottedBalls[n].count2 = 1;
                                }
                            }
                        } else {
                            pottedBalls[n].count2 = 0;
                        }
                    }
                    // The player to move gets turnSprite3 or turnSprite4 and the other player gets
                    // turnSprite1 or turnSprite2.
                    for (int n = 0; n < playerIndicators.length; n++) {
                        if (GameLoop.activeTable.tick == n) {
                            if (n == 0) {
                                playerIndicators[n].marker2 = Assets.turnSprite3;
                            } else {
                                playerIndicators[n].marker2 = Assets.turnSprite4;
                            }
                        } else {
                            if (n == 0) {
                                playerIndicators[n].marker2 = Assets.turnSprite1;
                            } else {
                                playerIndicators[n].marker2 = Assets.turnSprite2;
                            }
                        }
                    }
                    // The message is rebuilt from scratch on each match refresh, so any text or
                    // images from the last refresh are dropped first.
                    message.text2 = null;
                    message.count2 = 0;
                    // A won frame takes priority over every shot message, and a won match replaces
                    // the frame text.
                    if (GameLoop.activeTable.frameWon) {
                        if (MatchManager.matchWon) {
                            message.text2 = Strings.translate("Match won");
                        } else {
                            message.text2 = Strings.translate("Frame won");
                        }
                    } else {
                        // A silent shot is treated as not started here, so it falls through to the
                        // thinking, nomination, free ball and count messages below.
                        if (ShotEvents.shotStarted && !ShotEvents.silent) {
                            if (!ShotEvents.shotEnded) {
                                if (GameLoop.activeTable.shotCount > 0) {
                                    message.text2 = String.valueOf(GameLoop.activeTable.shotCount);
                                }
                            } else {
                                // If none of these seven flags is set after the shot, the message
                                // stays empty.
                                if (ShotEvents.shotCancelled || GameLoop.activeFrame.shotParams.struck || GameLoop.activeFrame.shotParams.hitting || GameLoop.activeFrame.shotParams.done) {
                                    // The six foul checks each set text only while text2 is still
                                    // null, so the first true one in this order wins. For example,
                                    // with spinApplied and cueSlipped both true the message is
                                    // "Foul - potted".
                                    if (ShotEvents.spinApplied) {
                                        if (message.text2 == null) {
                                            message.text2 = Strings.translate("Foul - potted");
                                            for (int n = 0; n < ShotEvents.ballScored.length; n++) {
                                                if (ShotEvents.ballScored[n]) {
                                                    // One image per true entry of ballScored, in index
                                                    // order, each looked up through that ball's id.
                                                    message.slots2[message.count2] = BallAssets.highlights[BallAssets.balls[n].id];
                                                    message.count2++;
                                                }
                                            }
                                        }
                                    }
                                    if (ShotEvents.cueSlipped) {
                                        if (message.text2 == null) {
                                            message.text2 = Strings.translate("Time foul");
                                        }

                                    }
                                    if (ShotEvents.cushionHit) {
                                        if (message.text2 == null) {
                                            message.text2 = Strings.translate("Foul - potted");
                                            // Uses ball 0's image for this foul message.
                                            message.slots2[message.count2] = BallAssets.highlights[BallAssets.balls[0].id];
                                            message.count2++;
                                        }
                                    }
                                    if (ShotEvents.railHit) {
                                        if (message.text2 == null) {
                                            message.text2 = Strings.translate("Foul - hit");
                                            // firstContactType is used as an index into
                                            // BallAssets.balls, and setting count2 to 1 leaves a
                                            // single image.
                                            message.slots2[0] = BallAssets.highlights[BallAssets.balls[ShotEvents.firstContactType].id];
                                            message.count2 = 1;
                                        }
                                    }
                                    if (ShotEvents.cueLifted) {
                                        if (message.text2 == null) {
                                            message.text2 = Strings.translate("Foul - snookered behind free ball");
                                        }

                                    }
                                    if (ShotEvents.pocketHit) {
                                        if (message.text2 == null) {
                                            message.text2 = Strings.translate("Foul - hit nothing");

                                        }

                                    }
                                    // The struck, hitting and done checks replace text2 without
                                    // the null check, so when several are true the last one wins,
                                    // and any of them overrides a foul text set above.
                                    if (GameLoop.activeFrame.shotParams.struck) {
                                        // (tick + 1) % 2 names the other player: 0 gives
                                        // 1, and 1 gives 0.
                                        message.text2 = Strings.translate("Passed play to ") + PlayerNameEntry.playerNames[(GameLoop.activeTable.tick + 1) % 2];

                                    }
                                    if (GameLoop.activeFrame.shotParams.hitting) {
                                        message.text2 = Strings.translate("Elected to retake shot");

                                    }
                                    if (GameLoop.activeFrame.shotParams.done) {
                                        message.text2 = Strings.translate("Conceded frame");

                                    }
                                } else {
                                    message.text2 = null;
                                }
                            }
                        } else {
                            // Before a shot, the opponent-thinking text wins over nomination,
                            // which wins over the free ball and shot count texts.
                            if (ShotPlanner.planning) {
                                message.text2 = Strings.translate("Opponent thinking");

                            } else {
                                if (NominationState.locked) {
                                    message.text2 = Strings.translate("Tap or aim at a colour to nominate");

                                } else {
                                    if (GameLoop.activeTable.freeBall) {
                                        message.text2 = Strings.translate("Free ball");

                                    }
                                    // A positive shot count replaces the free ball text set just
                                    // above.
                                    if (GameLoop.activeTable.shotCount > 0) {
                                        message.text2 = String.valueOf(GameLoop.activeTable.shotCount);

                                    }
                                }
                            }
                        }
                    }
                    // The player to move gets a target of 0 and the waiting player a target of 1,
                    // so only the waiting player's half of the row flashes.
                    for (int n = 0; n < flashes.length; n++) {
                        if (GameLoop.activeTable.tick == n) {
                            flashes[n].target = 0f;
                        } else {
                            flashes[n].target = 1f;
                        }
                    }
                    break;
                case CHALLENGE:
                    for (int n = 0; n < balls.length; n++) {
                        // A negative hitOrder entry marks an empty slot; all slots are emptied
                        // once the shot ends. hitOrder must have at least 22 entries.
                        if (ShotEvents.hitOrder[n] >= 0 && !ShotEvents.shotEnded) {
                            balls[n].slots2[0] = BallAssets.highlights[BallAssets.balls[ShotEvents.hitOrder[n]].id];
                            balls[n].count2 = 1;
                            // Centres the row of hit balls on the screen, one leftMarginPx apart.
                            // For example, with hitCount 3, slots 0, 1 and 2 get offsets of
                            // -leftMarginPx, 0 and +leftMarginPx from the centre.
                            balls[n].baseX = ScreenLayout.screenWidth / 2 + (n * 2 - ShotEvents.hitCount + 1) * ScreenLayout.leftMarginPx / 2;
                        } else {
                            balls[n].count2 = 0;
                        }
                    }
                    message.text2 = null;
                    message.count2 = 0;
                    if (GameLoop.activeTable.shotCount > 0) {
                        message.text2 = String.valueOf(GameLoop.activeTable.shotCount);

                    }
                    break;
                case TUTORIAL:
                    // Each hint shows a green marker once its stage is done and nothing before
                    // that.
                    hints[0].count2 = 0;
                    hints[1].count2 = 0;
                    hints[2].count2 = 0;
                    if (GameFlow.stage1Done) {
                        hints[0].slots2[0] = MarkerPresets.greenMarker;
                        hints[0].count2 = 1;
                    }
                    if (GameFlow.stage2Done) {
                        hints[1].slots2[0] = MarkerPresets.greenMarker;
                        hints[1].count2 = 1;
                    }
                    if (GameFlow.stage3Done) {
                        hints[2].slots2[0] = MarkerPresets.greenMarker;
                        hints[2].count2 = 1;
                    }
                    // The message is not cleared in tutorial mode, so a state outside 0 to 3 keeps
                    // the text from the last refresh. Once all three stages are done, states 0, 1
                    // and 2 switch to their follow-up tip.
                    switch (GameFlow.state) {
                        case 3:
                            message.text2 = Strings.translate("Touch the cue ball and drag to move it");

                            break;
                        case 1:
                            if (GameFlow.stage1Done && GameFlow.stage2Done && GameFlow.stage3Done) {
                                message.text2 = Strings.translate("It is possible to invert the drag direction in options");

                            } else {
                                message.text2 = Strings.translate("Pot all of the balls - drag further for a harder shot");

                            }
                            break;
                        case 2:
                            if (GameFlow.stage1Done && GameFlow.stage2Done && GameFlow.stage3Done) {
                                message.text2 = Strings.translate("Multitouch can also be used to control spin");

                            } else {
                                message.text2 = Strings.translate("Tap on the cue ball to adjust your spin and cue elevation");

                            }
                            break;
                        case 0:
                            if (GameFlow.stage1Done && GameFlow.stage2Done && GameFlow.stage3Done) {
                                message.text2 = Strings.translate("You can cancel a shot by releasing where you started dragging");

                            } else {
                                if (GameFlow.stage3Done) {
                                    message.text2 = Strings.translate("Try touching somewhere other than the cue ball to start a shot");

                                } else {
                                    message.text2 = Strings.translate("Touch the screen anywhere then drag and release to take a shot");

                                }
                            }
                            break;
                    }
                    break;
            }
        }

        // update all elements
        for (int n = 0; n < 2; n++) {
            scores[n].update();
            breaks[n].update();
            pottedBalls[n].update();
            playerIndicators[n].update();
            playerNames[n].update();
            flashes[n].update();
        }
        message.update();
        for (int n = 0; n < 3; n++) {
            hints[n].update();
        }

        for (int n = 0; n < 22; n++) {
            balls[n].update();
        }
        // Cleared only after the refill and element updates, so a flag set during this call is
        // lost.
        needsUpdate = false;
    }

    /**
     * Every element sits on one row centred at screenHeight - leftMarginPx / 2. For example, with
     * screenWidth 800, halfWidth 400, quarterWidth 200 and leftMarginPx 40, player 0's items sit
     * left to right at score 20, name 100, break 180, indicator 210 and ball image 240, and player
     * 1 mirrors them about 400.
     */
    public static void layout()
    {
        scores[0].baseX = ScreenLayout.screenWidth / 2 - ScreenLayout.halfWidth / 2 - ScreenLayout.quarterWidth + ScreenLayout.leftMarginPx / 2;
        scores[0].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        scores[1].baseX = ScreenLayout.screenWidth / 2 + ScreenLayout.halfWidth / 2 + ScreenLayout.quarterWidth - ScreenLayout.leftMarginPx / 2;
        scores[1].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;

        breaks[0].baseX = ScreenLayout.screenWidth / 2 - ScreenLayout.halfWidth / 2 - ScreenLayout.leftMarginPx / 2;
        breaks[0].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        breaks[1].baseX = ScreenLayout.screenWidth / 2 + ScreenLayout.halfWidth / 2 + ScreenLayout.leftMarginPx / 2;
        breaks[1].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;

        // pottedBalls sits leftMarginPx inside the breaks' inner edge, which moves it away from
        // the position given in create.
        pottedBalls[0].baseX = ScreenLayout.screenWidth / 2 - ScreenLayout.halfWidth / 2 + ScreenLayout.leftMarginPx;
        pottedBalls[0].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        pottedBalls[1].baseX = ScreenLayout.screenWidth / 2 + ScreenLayout.halfWidth / 2 - ScreenLayout.leftMarginPx;
        pottedBalls[1].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;

        playerIndicators[0].baseX = ScreenLayout.screenWidth / 2 - ScreenLayout.halfWidth / 2 + ScreenLayout.leftMarginPx / 4;
        playerIndicators[0].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        playerIndicators[1].baseX = ScreenLayout.screenWidth / 2 + ScreenLayout.halfWidth / 2 - ScreenLayout.leftMarginPx / 4;
        playerIndicators[1].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;

        playerNames[0].baseX = ScreenLayout.screenWidth / 2 - ScreenLayout.halfWidth / 2 - ScreenLayout.quarterWidth / 2;
        playerNames[0].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        playerNames[1].baseX = ScreenLayout.screenWidth / 2 + ScreenLayout.halfWidth / 2 + ScreenLayout.quarterWidth / 2;
        playerNames[1].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;

        // Default spacing of one leftMarginPx from the screen centre; in challenge mode update
        // replaces baseX for each shown ball with a centred position.
        for (int n = 0; n < balls.length; n++) {
            balls[n].baseX = ScreenLayout.screenWidth / 2 + ScreenLayout.leftMarginPx * n;
            balls[n].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        }
        for (int n = 0; n < hints.length; n++) {
            // Offsets of -2.5, -1.5 and -0.5 margins from the right edge, so with leftMarginPx 40
            // and screenWidth 800 the hints sit at 700, 740 and 780.
            hints[n].baseX = ScreenLayout.screenWidth + ((float) n - 2.5f) * ScreenLayout.leftMarginPx;
            hints[n].baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        }
        message.baseX = ScreenLayout.screenWidth / 2;
        message.baseY = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        // Each flash is centred on one half of the screen and is half the screen wide. With a
        // width of 800, the centres are 200 and 600, and the flashes cover 0–400 and 400–800,
        // because render subtracts width / 2.
        flashes[0].x = ScreenLayout.screenWidth / 4;
        flashes[0].y = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        flashes[0].width = ScreenLayout.screenWidth / 2;
        flashes[0].height = ScreenLayout.leftMarginPx;
        flashes[1].x = ScreenLayout.screenWidth * 3 / 4;
        flashes[1].y = ScreenLayout.screenHeight - ScreenLayout.leftMarginPx / 2;
        flashes[1].width = ScreenLayout.screenWidth / 2;
        flashes[1].height = ScreenLayout.leftMarginPx;
    }
}
