/*
 * Holds menu state in static fields: the current and previous screen, a timer for screen
 * transitions, and 22 background balls that roll across a view halfWidth by halfHeight in size.
 * init builds the welcome screen and its menu tree, loads options and player names and places the
 * balls. update then moves and spins each ball, respawns any that leave the view or were parked,
 * and advances the transition until transitionTime passes 1/6. changeScreen reads current, so init
 * has to run first.
 */
package com.talvario.snooker.menu;

import com.talvario.math.RandomUtil;
import com.talvario.math.Vector3;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.blend.SceneRenderer;
import com.talvario.snooker.gameplay.Ball;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.BallSprite;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.Collision;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.hud.Options;
import com.talvario.snooker.hud.PlayerNameEntry;

public class ScreenManager
{
	public static MenuScreen current;
	public static MenuScreen previous;

	public static WelcomeScreen welcomeScreen;
	
	public static com.badlogic.gdx.graphics.Color fadeColor;
	public static com.badlogic.gdx.graphics.Color highlightColor;
	public static float fadeAlpha;
	public static BallSprite[] ballSprites;
	public static BallSprite[] ballSpritesTarget;
	public static float ballAlpha;
	
	public static float transitionTime;
	
	public static boolean inputEnabled;
	
	public static ShotSimulation[] balls;
	public static double halfWidth;
	/**
	 * Half the view height in table units; halfWidth is derived from it through
	 * ScreenLayout.scaleX on each update and before placement in reset.
	 */
	public static double halfHeight = 3.0 / 2.0;

	public static void init()
	{
		welcomeScreen = new WelcomeScreen();
		welcomeScreen.tick();
		welcomeScreen.show();
		
		current = welcomeScreen;
		previous = null;
		transitionTime = 0;
		inputEnabled = true;
		
		Options.load();

		PlayerNameEntry.loadPlayerNames();

		SoundEffects.startFade(0.5f);

		reset();
	}

	public static void changeScreen(MenuScreen screen)
	{
		// current must already be set, which init() does, or previous.select throws.
		previous = current;
		
		// The screen being left gets select(1) and the new one select(2), and update calls
		// select(0) on current once the transition ends.
		previous.select(1);
		
		transitionTime = 0.0f;
		
		current = screen;
		current.show();
		current.hide();
		current.select(2);
	}

	public static boolean moveBallOnTable(int i, boolean moveToRandomPositionInView)
	{
		// Move the ball to a random position on the table and give it a random direction...
		double x1 = -halfWidth + BallAssets.ballRadius + (2 * halfWidth - 2 * BallAssets.ballRadius) * RandomUtil.nextDouble();
		double y1 = -halfHeight + BallAssets.ballRadius + (2 * halfHeight - 2 * BallAssets.ballRadius) * RandomUtil.nextDouble();
		double slope = Math.tan(Math.PI * RandomUtil.nextDouble());
		double constant = y1 - slope * x1;
		boolean down = RandomUtil.nextDouble() <= 0.5;

		// ...and, if asked to, place it where its path crosses the edge of the view
		double a = (-halfHeight - 2 * BallAssets.ballRadius - constant) / slope;
		double b = (halfHeight + 2 * BallAssets.ballRadius - constant) / slope;
		double c = (-halfWidth - 2 * BallAssets.ballRadius) * slope + constant;
		double d = constant + (halfWidth + 2 * BallAssets.ballRadius) * slope;
		// Later assignments override earlier ones, so a valid side crossing replaces a top or
		// bottom one; if no test passes, the position keeps its previous value.
		if (moveToRandomPositionInView)
		{
			if (slope > 0)
			{
				if (a > -halfWidth - 2 * BallAssets.ballRadius && a < halfWidth + 2 * BallAssets.ballRadius)
					if (down)
					{
						balls[i].current.position.x = a;
						balls[i].current.position.y = -halfHeight - 2 * BallAssets.ballRadius;
					}
					else
					{
						balls[i].current.position.x = b;
						balls[i].current.position.y = halfHeight + 2 * BallAssets.ballRadius;
					}
			}
			else
			{
				if (b > -halfWidth - 2 * BallAssets.ballRadius && b < halfWidth + 2 * BallAssets.ballRadius)
					if (down)
					{
						balls[i].current.position.x = b;
						balls[i].current.position.y = halfHeight + 2 * BallAssets.ballRadius;
					}
					else
					{
						balls[i].current.position.x = a;
						balls[i].current.position.y = -halfHeight - 2 * BallAssets.ballRadius;
					}
			}
			if (slope > -1 && slope < 1)
			{
				if (c > -halfHeight - 2 * BallAssets.ballRadius && c < halfHeight + 2 * BallAssets.ballRadius)
					if (down)
					{
						balls[i].current.position.x = -halfWidth - 2 * BallAssets.ballRadius;
						balls[i].current.position.y = c;
					}
					else
					{
						balls[i].current.position.x = halfWidth + 2 * BallAssets.ballRadius;
						balls[i].current.position.y = d;
					}
			}
			else
			{
				if (down ? (c > -halfHeight - 2 * BallAssets.ballRadius && c < halfHeight + 2 * BallAssets.ballRadius)
						: (d > -halfHeight - 2 * BallAssets.ballRadius && d < halfHeight + 2 * BallAssets.ballRadius))
					if (down)
					{
						balls[i].current.position.x = -halfWidth - 2 * BallAssets.ballRadius;
						balls[i].current.position.y = c;
					}
					else
					{
						balls[i].current.position.x = halfWidth + 2 * BallAssets.ballRadius;
						balls[i].current.position.y = d;
					}
			}
		}
		else
		{
			balls[i].current.position.x = x1;
			balls[i].current.position.y = y1;
		}
		// Velocity is (1, slope) scaled to length 2 and negated when down is false, so slope 0
		// gives (2,0) or (-2,0).
		if (down)
		{
			balls[i].current.velocity.x = 2 / Math.sqrt(1 + slope * slope);
			balls[i].current.velocity.y = 2 * slope / Math.sqrt(1 + slope * slope);
		}
		else
		{
			balls[i].current.velocity.x = -2 / Math.sqrt(1 + slope * slope);
			balls[i].current.velocity.y = -2 * slope / Math.sqrt(1 + slope * slope);
		}

		// If the ball could run into another ball, park it off the table
		for (int j = 0; j < balls.length; j++)
		{
			if (i == j)
				continue;

			// For each other ball, the relative positions 1000 velocity steps back and 1000
			// forward, together with a three-radius distance, go to collisionTime; a result below
			// 1 parks this ball.
			if (1 > Collision.collisionTime(balls[j].current.position.x - 1000 * balls[j].current.velocity.x - (balls[i].current.position.x - 1000 * balls[i].current.velocity.x),
					balls[j].current.position.y - 1000 * balls[j].current.velocity.y - (balls[i].current.position.y - 1000 * balls[i].current.velocity.y),
					balls[j].current.position.x + 1000 * balls[j].current.velocity.x - (balls[i].current.position.x + 1000 * balls[i].current.velocity.x),
					balls[j].current.position.y + 1000 * balls[j].current.velocity.y - (balls[i].current.position.y + 1000 * balls[i].current.velocity.y), 0, 0, 3 * BallAssets.ballRadius))
			{
				// The ball is parked just past the left edge with pocketed set, so update retries
				// the placement on a later frame.
				balls[i].current.position.x = -halfWidth - 3 * BallAssets.ballRadius;
				balls[i].current.velocity.x = 0;
				balls[i].current.velocity.y = 0;
				balls[i].current.pocketed = true;
				return false;
			}
			else if (balls[j].current.position.distanceSquared(balls[i].current.position) < 9 * BallAssets.ballRadiusSquared)
			{
				balls[i].current.position.x = -halfWidth - 3 * BallAssets.ballRadius;
				balls[i].current.velocity.x = 0;
				balls[i].current.velocity.y = 0;
				balls[i].current.pocketed = true;
				return false;
			}
		}

		balls[i].current.pocketed = false;
		return true;
	}

	public static void resume()
	{
		current.reset();
	}

	public static void pause()
	{
		current.pause();
	}
	
	public static void hide()
	{
		current.handleInput();
	}
	
	public static void update()
	{
		com.talvario.snooker.ScreenManager.redraw = true;

		// halfWidth is recomputed each frame so the view follows the current aspect scale.
		halfWidth = halfHeight * ScreenLayout.scaleX;

		// Animate background balls
		for (int i = 0; i < balls.length; i++)
		{
			balls[i].current.position.add(balls[i].current.velocity.x * com.talvario.snooker.ScreenManager.frameDelta, balls[i].current.velocity.y * com.talvario.snooker.ScreenManager.frameDelta, 0);
			
			// The spin matches rolling without slipping, (-vy/r, vx/r, 0); the axis is only
			// normalised when the speed is non-zero, and parked balls have zero speed.
			balls[i].current.angularVelocity.set(-balls[i].current.velocity.y / BallAssets.ballRadius, balls[i].current.velocity.x / BallAssets.ballRadius, 0);
			double angle = balls[i].current.angularVelocity.length();
			balls[i].axis.set(balls[i].current.angularVelocity);
			if (angle != 0)
				balls[i].axis.divide(angle);
			
			angle *= com.talvario.snooker.ScreenManager.frameDelta;
			// Multiplies by the quaternion for a turn of angle*frameDelta about the axis, with sin
			// of half the angle on the axis and cos of it as the scalar, then renormalises.
			balls[i].current.orientation.multiply(balls[i].axis.x * Math.sin(angle / 2), balls[i].axis.y * Math.sin(angle / 2), balls[i].axis.z * Math.sin(angle / 2),
					Math.cos(angle / 2));
			balls[i].current.orientation.normalize();
			
			// Any ball more than two radii outside the view, or parked, is placed again at an edge
			// crossing.
			if (balls[i].current.pocketed || balls[i].current.position.x > halfWidth + 2 * BallAssets.ballRadius || balls[i].current.position.y > halfHeight + 2 * BallAssets.ballRadius
					|| balls[i].current.position.x < -halfWidth - 2 * BallAssets.ballRadius || balls[i].current.position.y < -halfHeight - 2 * BallAssets.ballRadius)
				moveBallOnTable(i, true);
		}
		
		// transitionTime stops growing once it reaches 1/6, and both alphas ramp from 0 to 1 over
		// that span; with frameDelta 1/60, five frames give 1/12 and an alpha of 0.5.
		if (transitionTime < 1.0f / 6)
			transitionTime += com.talvario.snooker.ScreenManager.frameDelta;
		
		current.tick();
		
		// With no previous screen, or once the span is over, current.select(0) is called on every
		// frame.
		if (transitionTime < 1.0f / 6 && previous != null)
		{
			fadeAlpha = transitionTime / (1.0f / 6);
			ballAlpha = transitionTime / (1.0f / 6);
		}
		else
			current.select(0);
	}
	
	/**
	 * inputEnabled is cleared only when current has a back target; enableInput sets it again.
	 */
	public static void show()
	{
		if(current.hasBack)
			inputEnabled = false;
		current.goBack();
	}
	
	/**
	 * Recreates all 22 Ball and ShotSimulation objects and puts each ball at a random point rather
	 * than on an edge; halfWidth is set first because placement reads it, and balls that fail stay
	 * parked.
	 */
	public static void reset()
	{
		BallAssets.balls = new Ball[22];
		BallAssets.init();
		
		for (int i = 0; i < 22; i++)
			BallAssets.balls[i] = new Ball(i, 0);
		
		balls = new ShotSimulation[22];
		for (int i = 0; i < balls.length; i++)
			balls[i] = new ShotSimulation(new Vector3(), i);
		halfWidth = halfHeight * ScreenLayout.scaleX;
		for (int i = 0; i < balls.length; i++)
			if (!moveBallOnTable(i, false))
				;
		
		TableGeometry.updateBallPositions();
	}
	
	public static void enableInput()
	{
		inputEnabled = true;
		SoundEffects.playMenuForward();
		
		current.update();
	}
	
	public static void drawWelcome()
	{
		welcomeScreen.resume();
	}
	
	/**
	 * Each visible ball is drawn with its current sprite at full opacity, then with its target
	 * sprite on top at ballAlpha when the two differ, giving a cross-fade; both sprite arrays need
	 * an entry for every ball.
	 */
	public static void drawBalls()
	{
		for (int i = 0; i < balls.length; i++)
			if (!balls[i].current.pocketed)
			{
				SceneRenderer.drawBallFaces(balls[i], ballSprites[i], 1.0f, SceneRenderer.boardCamera);
				if (ballAlpha > 0 && ballSpritesTarget[i] != ballSprites[i])
					SceneRenderer.drawBallFaces(balls[i], ballSpritesTarget[i], ballAlpha, SceneRenderer.boardCamera);
			}
	}
}
