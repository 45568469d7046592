/*
 * Static controller for the menus: it holds the current and previous screens and forwards input,
 * start and back to the current one. It also animates 22 background balls that roll in straight
 * lines. initialize() builds the front screen and calls open(), which creates and places the
 * balls. update() then moves and spins them each frame, respawns any that leave or are hidden, and
 * blends the previous screen's colours and renders into the current one's for a short time after
 * switchTo. renderBalls() draws each visible ball with renders1 and overlays renders2 at the blend
 * factor.
 */
package com.talvario.snooker.menu;

import com.badlogic.gdx.graphics.Color;
import com.talvario.maths.Rand;
import com.talvario.maths.Vector3;
import com.talvario.snooker.AudioController;
import com.talvario.snooker.Display;
import com.talvario.snooker.HUD.KeyboardPage;
import com.talvario.snooker.HUD.OptionsPage;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.gameplay.Ball;
import com.talvario.snooker.gameplay.BallRender;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.Physics;
import com.talvario.snooker.gameplay.physics.PhysicsBall;
import com.talvario.snooker.rendering.Renderer;

public class Menu {
	
	/**
	 * current receives input; last is the screen switched away from and is null until the first
	 * switchTo, which keeps update from blending.
	 */
	public static MenuScreen current, last;
	
	public static FrontMenuScreen main;
	
	public static float fadeDownTime;
	public static boolean isFadeDown;
	/**
	 * Set true by initialize() and start(), and false by back() when the current screen has a
	 * parent.
	 */
	public static boolean isIn;
	
	/**
	 * Time since the last switchTo; update stops adding once it reaches 0.5/3, and below that it
	 * drives the blend.
	 */
	public static float interpolatingTime;
	
	/**
	 * Half the background height; the half width is derived from it and the aspect ratio in open()
	 * and update().
	 */
	public static double backgroundHeightHalf = 1.5;
	public static double backgroundWidthHalf;
	
	public static PhysicsBall[] physicsBall;
	
	/**
	 * Slot 1 is the base look and slot 2 the look blended over it by the interpolation factors,
	 * which run from 0 to 1.
	 */
	public static Color colour1, colour2;
	public static BallRender[] renders1, renders2;
	public static float colourInterpolation, rendersInterpolation;
	
	
	public static void initialize() {
		main = new FrontMenuScreen();
		main.update();
		main.load();
		current = main;
		last = null;
		interpolatingTime = 0;
		isIn = true;
		OptionsPage.load();
		KeyboardPage.load();
		AudioController.startThemeMusic(0.5f);
		open();
	}
	
	public static void touch() {
		current.touch();
	}
	
	public static void drag() {
		current.drag();
	}
	
	public static void untouch() {
		current.untouch();
	}
	
	public static void update() {
		
		ScreenController.isNotStill = true;
		
		// Recomputed every frame so a change of aspect ratio moves the respawn bounds at once.
		backgroundWidthHalf = backgroundHeightHalf*Display.gameAspectRatio;
		
		for (int i=0; i<physicsBall.length; i++) {
			physicsBall[i].currentState.position.add(physicsBall[i].currentState.velocity.x*ScreenController.frameTime,physicsBall[i].currentState.velocity.y*ScreenController.frameTime,0);
			// Angular velocity for rolling without slipping: (-vy/r, vx/r, 0), so a ball at speed
			// 2 spins at 2/r.
			physicsBall[i].currentState.angularVelocity.set(-physicsBall[i].currentState.velocity.y/Balls.radius,physicsBall[i].currentState.velocity.x/Balls.radius,0);
			double angle = physicsBall[i].currentState.angularVelocity.len();
			physicsBall[i].axis.set(physicsBall[i].currentState.angularVelocity);
			// A still ball has zero angular speed; skipping the division leaves the axis as the
			// zero vector.
			if (angle!=0) physicsBall[i].axis.div(angle);
			angle *= ScreenController.frameTime;
			// Premultiplies by the quaternion (axis·sin(a/2), cos(a/2)) for this frame's rotation;
			// nor() stops rounding from drifting away from unit length.
			physicsBall[i].currentState.orientation.mulLeft(physicsBall[i].axis.x*Math.sin(angle/2),physicsBall[i].axis.y*Math.sin(angle/2),physicsBall[i].axis.z*Math.sin(angle/2),Math.cos(angle/2));
			physicsBall[i].currentState.orientation.nor();
			// A ball is respawned on an edge when it is hidden or its centre is more than two
			// radii past any side, so it has fully left view.
			if (physicsBall[i].currentState.isPotted ||
					physicsBall[i].currentState.position.x>backgroundWidthHalf+2*Balls.radius || physicsBall[i].currentState.position.y>backgroundHeightHalf+2*Balls.radius ||
					physicsBall[i].currentState.position.x<-backgroundWidthHalf-2*Balls.radius || physicsBall[i].currentState.position.y<-backgroundHeightHalf-2*Balls.radius) {
				placeMenuBall(i,true);
			}
		}
		
		if (interpolatingTime<0.5f/3) interpolatingTime += ScreenController.frameTime;
		
		current.update();
		
		// The factor grows linearly: at interpolatingTime 0.0833 it is 0.5. Once the time is up,
		// or with no previous screen, the current screen sets the background itself.
		if (interpolatingTime<(0.5f/3) && last!=null) {
			colourInterpolation = interpolatingTime/(0.5f/3);
			rendersInterpolation = interpolatingTime/(0.5f/3);
		} else {
			current.setBackground(0);
		}
		
	}
	
	// Sends a ball along a random line, starting on the background edge or inside it;
	// the ball is hidden (potted) if its path would come too close to another ball
	public static boolean placeMenuBall(int whichBall, boolean onEdge) {
		// (rand1, rand2) is a uniform point inside the background, one radius in from each edge.
		double rand1 = -backgroundWidthHalf+Balls.radius+(2*backgroundWidthHalf-2*Balls.radius)*Rand.next();
		double rand2 = -backgroundHeightHalf+Balls.radius+(2*backgroundHeightHalf-2*Balls.radius)*Rand.next();
		double vdx,vdy;
		// The slope comes from an angle uniform in [0, π), and c makes the line pass through
		// (rand1, rand2).
		double m = Math.tan(Math.PI*Rand.next());
		boolean reverse;
		double c = rand2-m*rand1;
		if (Rand.next()>0.5) reverse = true; else reverse = false;
		// These are where the line meets the spawn boundary, two radii outside the background: x =
		// ±(W+2r) for the sides and y = ±(H+2r) for top and bottom.
		double xFrontY = m*(backgroundWidthHalf+2*Balls.radius)+c;
		double xBackY = m*(-backgroundWidthHalf-2*Balls.radius)+c;
		double yFrontX = (backgroundHeightHalf+2*Balls.radius-c)/m;
		double yBackX = (-backgroundHeightHalf-2*Balls.radius-c)/m;
		// A top or bottom crossing is tried first, and a side crossing inside the boundary then
		// overwrites it. With m near 0, yFrontX and yBackX become huge and fail the range test, so
		// the side crossing is used. If no test passes, the ball keeps its old position.
		if (onEdge) {
			if (m>0) {
				if (yBackX>-backgroundWidthHalf-2*Balls.radius && yBackX<backgroundWidthHalf+2*Balls.radius) {
					if (!reverse) {
						physicsBall[whichBall].currentState.position.x = yBackX;
						physicsBall[whichBall].currentState.position.y = -backgroundHeightHalf-2*Balls.radius;
					} else {
						physicsBall[whichBall].currentState.position.x = yFrontX;
						physicsBall[whichBall].currentState.position.y = backgroundHeightHalf+2*Balls.radius;
					}
				}
			} else {
				if (yFrontX>-backgroundWidthHalf-2*Balls.radius && yFrontX<backgroundWidthHalf+2*Balls.radius) {
					if (!reverse) {
						physicsBall[whichBall].currentState.position.x = yFrontX;
						physicsBall[whichBall].currentState.position.y = backgroundHeightHalf+2*Balls.radius;
					} else {
						physicsBall[whichBall].currentState.position.x = yBackX;
						physicsBall[whichBall].currentState.position.y = -backgroundHeightHalf-2*Balls.radius;
					}
				}
			}
			if (m>-1 && m<1) {
				if (xBackY>-backgroundHeightHalf-2*Balls.radius && xBackY<backgroundHeightHalf+2*Balls.radius) {
					if (!reverse) {
						physicsBall[whichBall].currentState.position.x = -backgroundWidthHalf-2*Balls.radius;
						physicsBall[whichBall].currentState.position.y = xBackY;
					} else {
						physicsBall[whichBall].currentState.position.x = backgroundWidthHalf+2*Balls.radius;
						physicsBall[whichBall].currentState.position.y = xFrontY;
					}
				}
			} else {
				if (xFrontY>-backgroundHeightHalf-2*Balls.radius && xFrontY<backgroundHeightHalf+2*Balls.radius) {
					if (!reverse) {
						physicsBall[whichBall].currentState.position.x = backgroundWidthHalf+2*Balls.radius;
						physicsBall[whichBall].currentState.position.y = xFrontY;
					} else {
						physicsBall[whichBall].currentState.position.x = -backgroundWidthHalf-2*Balls.radius;
						physicsBall[whichBall].currentState.position.y = xBackY;
					}
				}
			}
		} else {
			physicsBall[whichBall].currentState.position.x = rand1;
			physicsBall[whichBall].currentState.position.y = rand2;
		}
		// Speed is always 2 along the line: (1, m)/sqrt(1+m²) doubled, so m = 1 gives about
		// (1.414, 1.414); reverse flips the direction.
		if (!reverse) {
			physicsBall[whichBall].currentState.velocity.x = 2/Math.sqrt(1+m*m);
			physicsBall[whichBall].currentState.velocity.y = 2*m/Math.sqrt(1+m*m);
		} else {
			physicsBall[whichBall].currentState.velocity.x = -2/Math.sqrt(1+m*m);
			physicsBall[whichBall].currentState.velocity.y = -2*m/Math.sqrt(1+m*m);
		}
		// For each other ball, the relative position at time -1000 and at +1000 along both
		// straight paths gives a segment. Physics.lineCircleTest then checks whether that segment
		// passes within three radii of the origin, and a result below 1 counts as too close.
		for (int j=0; j<physicsBall.length; j++) {
			if (whichBall!=j) {
				vdx = physicsBall[j].currentState.position.x-1000*physicsBall[j].currentState.velocity.x-(physicsBall[whichBall].currentState.position.x-1000*physicsBall[whichBall].currentState.velocity.x);
				vdy = physicsBall[j].currentState.position.y-1000*physicsBall[j].currentState.velocity.y-(physicsBall[whichBall].currentState.position.y-1000*physicsBall[whichBall].currentState.velocity.y);
				double p = physicsBall[j].currentState.position.x+1000*physicsBall[j].currentState.velocity.x-(physicsBall[whichBall].currentState.position.x+1000*physicsBall[whichBall].currentState.velocity.x);
				double q = physicsBall[j].currentState.position.y+1000*physicsBall[j].currentState.velocity.y-(physicsBall[whichBall].currentState.position.y+1000*physicsBall[whichBall].currentState.velocity.y);
				double dst = Physics.lineCircleTest(vdx,vdy,p,q,0,0,3*Balls.radius);
				if (dst<1) {
					// A rejected ball is parked off the left edge, stopped and marked potted;
					// update sees isPotted on the next frame and tries again.
					physicsBall[whichBall].currentState.position.x = -backgroundWidthHalf-3*Balls.radius;
					physicsBall[whichBall].currentState.velocity.x = physicsBall[whichBall].currentState.velocity.y = 0;
					physicsBall[whichBall].currentState.isPotted = true;
					return false;
				} else if (physicsBall[j].currentState.position.dst2(physicsBall[whichBall].currentState.position)<9*Balls.radiusSquared) {
					physicsBall[whichBall].currentState.position.x = -backgroundWidthHalf-3*Balls.radius;
					physicsBall[whichBall].currentState.velocity.x = physicsBall[whichBall].currentState.velocity.y = 0;
					physicsBall[whichBall].currentState.isPotted = true;
					return false;
				}
			}
		}
		// Clearing isPotted is what lets renderBalls draw the ball.
		physicsBall[whichBall].currentState.isPotted = false;
		return true;
	}
	
	public static void back() {
		// current.back() runs either way; only the isIn flag depends on a parent existing.
		if (current.hasParent) {
			isIn = false;
		}
		current.back();
	}
	
	public static void open() {
		// Balls.balls and physicsBall share index i, from 0 to 21.
		Balls.balls = new Ball[22];
		Balls.initializeMenuBalls();
		for (int i=0; i<22; i++) Balls.balls[i] = new Ball(i,0);
		physicsBall = new PhysicsBall[22];
		for (int i=0; i<physicsBall.length; i++) physicsBall[i] = new PhysicsBall(new Vector3(),i);
		// The half width must be set before placing, since placeMenuBall reads it.
		backgroundWidthHalf = backgroundHeightHalf*Display.gameAspectRatio;
		// Balls start inside the area so the screen is populated at once; any placement that
		// clashes leaves the ball hidden until update respawns it on an edge.
		for (int i=0; i<physicsBall.length; i++) placeMenuBall(i,false);
		Table.initializeMenuTable();
	}
	
	public static void resize() {
		main.resize();
	}
	
	/**
	 * Order matters: the old screen fills slot 1, the timer resets, and the new screen loads,
	 * opens and fills slot 2, so update blends old into new.
	 */
	public static void switchTo(MenuScreen menu) {
		last = current;
		last.setBackground(1);
		interpolatingTime = 0;
		current = menu;
		current.load();
		current.open();
		current.setBackground(2);
	}
	
	public static void start() {
		isIn = true;
		AudioController.menuNavForward();
		current.start();
	}
	
	public static void renderBalls() {
		for (int i=0; i<physicsBall.length; i++) {
			if (!physicsBall[i].currentState.isPotted) {
				Renderer.renderBall(physicsBall[i],renders1[i],1,Renderer.menuBallCamera);
				// The second render is drawn only while blending and only when it differs from the
				// first, weighted by rendersInterpolation.
				if (rendersInterpolation>0 && renders2[i]!=renders1[i]) Renderer.renderBall(physicsBall[i],renders2[i],rendersInterpolation,Renderer.menuBallCamera);
			}
		}
	}
	
}
