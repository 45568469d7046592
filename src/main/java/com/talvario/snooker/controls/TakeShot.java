package com.talvario.snooker.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.talvario.maths.Quaternion;
import com.talvario.maths.Vector3;
import com.talvario.snooker.AudioController;
import com.talvario.snooker.Display;
import com.talvario.snooker.HUD.OptionsPage;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.CallingBalls;
import com.talvario.snooker.gameplay.Collision;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.Hamperers;
import com.talvario.snooker.gameplay.MovingBalls;
import com.talvario.snooker.gameplay.Replay;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.match.Match;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.gameplay.physics.Physics;
import com.talvario.snooker.gameplay.physics.PhysicsBall;
import com.talvario.snooker.tutorial.Tutorial;

/**
 * TakeShot handles taking shots and the aiming options.
 */

public class TakeShot {

	// Simple method to check if controls are inversed.
	
	public static boolean isInverseControls()
	{
		boolean inc = false;
		// Returns true only when the relevant control option 0 has selection 0. Other game types
		// never invert.
		switch (Game.gameType)
		{
		case CHALLENGE: if (OptionsPage.singlePlayerControls.options1[0].selected == 0) { inc = true; } break;
		// Against the AI the single-player setting applies. In two-player play, options1 belongs
		// to player 0 and options2 to the other player.
		case MATCH: if (Match.isPlayerAI[1]) { if (OptionsPage.singlePlayerControls.options1[0].selected == 0) { inc = true; } } else { if (Match.currentPlayState.playerInControl == 0) { if (OptionsPage.twoPlayerControls.options1[0].selected == 0) { inc = true; } } else { if (OptionsPage.twoPlayerControls.options2[0].selected == 0) { inc = true; } } } break;
		case TUTORIAL: if (OptionsPage.singlePlayerControls.options1[0].selected == 0) { inc = true; } break;
		default: break;
		}
		
		return (inc);
	}

	// This section contains temporary and helper variables used throughout the update method.
	
	public static Vector3 velocity;
	public static Vector3 angularVelocity;
	public static Vector3 hamperedSpin;
	public static Vector3 topSpinVector;
	public static Vector3 sideSpinVector;
	public static Vector3 shotDirection;
	public static Collision firstCollision;
	public static BallState firstCollisionState;
	public static Quaternion tempQ;
	public static float projectedCueTime;
	private static PhysicsBall cueBallMoving;
	public static Vector3 currentProjectedCuePosition;
	public static Vector3 lastProjectedCuePosition;
	
	public static void initialize()
	{
		// This must run before update, touch or drag, since every working vector and mesh is
		// allocated here and reused each frame.
		velocity = new Vector3();
		hamperedSpin = new Vector3();
		topSpinVector = new Vector3();
		sideSpinVector = new Vector3();
		angularVelocity = new Vector3();
		shotDirection = new Vector3();
		firstCollision = new Collision();
		firstCollisionState = new BallState();
		tempQ = new Quaternion();
		cueBallMoving = new PhysicsBall(new Vector3(), 0);
		currentProjectedCuePosition = new Vector3();
		lastProjectedCuePosition = new Vector3();
		
        // The ribbon indices are the same for every ribbon, so they can be defined once and reused.
        
        ballIndices = new short[numberOfFrames * 6];
        // Each frame v adds one quad between vertex pairs v and v+1, as the triangles (2v, 2v+2,
        // 2v+3) and (2v, 2v+3, 2v+1). With 256 frames that is 1536 indices reaching vertex 513, so
        // the mesh needs 514 vertices. Indices are shorts, so numberOfFrames must stay at or below
        // 16383.
        for (int v = 0; v < numberOfFrames; v++)
        {
        	ballIndices[v * 6] = (short) (v * 2);
        	ballIndices[v * 6 + 1] = (short) (v * 2 + 2);
        	ballIndices[v * 6 + 2] = (short) (v * 2 + 3);
        	ballIndices[v * 6 + 3] = (short) (v * 2);
        	ballIndices[v * 6 + 4] = (short) (v * 2 + 3);
        	ballIndices[v * 6 + 5] = (short) (v * 2 + 1);
        }
        
		// Define the variables used to create tapering ribbon effects for the cue ball.
		
		cueBallPositions = new Vector3[numberOfFrames];
		cueBallSpeeds = new float[numberOfFrames];
        for (int v = 0; v < numberOfFrames; v++)
        {
        	cueBallPositions[v] = new Vector3();
        }
        
        // Define the Meshes used for rendering.

        cueBallMesh = new Mesh(true, numberOfFrames * 2 + 2, numberOfFrames * 6,
				new VertexAttribute(0, 3, "a_position"),
				new VertexAttribute(5, 4, "a_color"));
        cueBallMesh.setIndices(ballIndices);
        // Each vertex takes four floats: x, y, z and one packed colour float. Vertex pair 0 sits
        // at the ball's start and pair v+1 at recorded frame v, so each pair spans 8 floats.
        // Nothing writes z (offset 2), so it stays 0.
        cueBallVertices = new float[(numberOfFrames * 2 + 2) * 4];
        cueBallNormal = new Vector3();
        collisionPosition = new Vector3();
        
		objectBallPositions = new Vector3[numberOfFrames];
		objectBallSpeeds = new float[numberOfFrames];
		objectBallErrors = new float[numberOfFrames];
        for (int v = 0; v < numberOfFrames; v++)
        {
        	objectBallPositions[v] = new Vector3();
        }
        
        objectBall1Mesh = new Mesh(true, numberOfFrames * 2 + 2, numberOfFrames * 6,
				new VertexAttribute(0, 3, "a_position"),
				new VertexAttribute(5, 4, "a_color"));
        objectBall1Mesh.setIndices(ballIndices);
        objectBall1Vertices = new float[(numberOfFrames * 2 + 2) * 4];
        objectBallNormal = new Vector3();
        
		cueBall2Positions = new Vector3[numberOfFrames];
		cueBall2Speeds = new float[numberOfFrames];
		cueBall2Errors = new float[numberOfFrames];
        for (int v = 0; v < numberOfFrames; v++)
        {
        	cueBall2Positions[v] = new Vector3();
        }
        
        cueBall2Mesh = new Mesh(true, numberOfFrames * 2 + 2, numberOfFrames * 6,
				new VertexAttribute(0, 3, "a_position"),
				new VertexAttribute(5, 4, "a_color"));
        cueBall2Mesh.setIndices(ballIndices);
        cueBall2Vertices = new float[(numberOfFrames * 2 + 2) * 4];
        cueBall2Normal = new Vector3();
	}

	// Resets the shot power.
	
	public static void reset()
	{
		cuePower = 0.0;
	}

	// Update simulates the planned, replayed or AI shot.
	
	public static void update()
	{
		// Calculate the initial ball velocity and angular velocity, depending on whether the state is a replay, an AI shot or manual planning.
		// For replays and AI shots, use the stored initial shot parameters with a shot power that ramps up over time.
		// For manual shot planning, use the current power, shot angle and spin.
		
		if (Replay.isReplay || Game.isAI())
		{
			// No drag sets the fade during replays or AI shots, so it is held at full.
			shotFade = 1.0F;
			// Power ramps with the clock. In a replay it is zero for the first third of waitTime
			// and rises linearly to full at two thirds; with waitTime 3 it starts at t = 1 and is
			// full at t = 2. For the AI, the same ramp runs on aiWaitTime: zero until 2/3, full at
			// 4/3.
			if (Replay.isReplay) { cuePower = Game.currentShot.initialShotParameters.cueSpeed * Math.max(0.0F, Math.min(1.0F, Replay.time / Replay.waitTime * 3.0F - 1.0F)); }
						    else { cuePower = Game.currentShot.initialShotParameters.cueSpeed * Math.max(0.0F, Math.min(1.0F, Game.aiWaitTime / 2.0F * 3.0F - 1.0F)); }
			TakeShot.calculateCueBall(velocity, angularVelocity, cuePower, Game.currentShot.initialShotParameters.angle, Game.currentShot.initialShotParameters.spin, Game.currentShot.initialShotParameters.elevation);
		}
		else
		{
			TakeShot.calculateCueBall(velocity, angularVelocity, cuePower, shotAngle, AdjustSpin.spin, AdjustSpin.elevation);
		}
		
		// Orient the chalk mark from the hampered spin offset, relative to the cue ball's current orientation.
		
        tempQ.set(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.orientation);
        // This runs after calculateCueBall, which calls Hamperers.calculateCueBallHampering first,
        // so the offsets used here are this frame's.
        tempQ.conjugate();
        // The axis (−y, x) lies in the table plane, perpendicular to the offset, and the angle is
        // given in degrees. asin needs offsetHamperedMagnitude·0.8 ≤ 1, which means a magnitude of
        // at most 1.25.
        Game.currentBallStateSimulated.chalkOrientation.set(-Hamperers.offsetHamperedDirection.y, Hamperers.offsetHamperedDirection.x, 0.0,
        												180.0 * Math.asin(Hamperers.offsetHamperedMagnitude * 0.8) / Math.PI,
        												false);
        // Multiplying by the conjugate of the ball's orientation expresses the mark in the ball's
        // own frame. nor then pulls the result back to unit length.
        Game.currentBallStateSimulated.chalkOrientation.mulLeft(tempQ);
		Game.currentBallStateSimulated.chalkOrientation.nor();
        
		// Advance the projected cue ball movement by one frame, restarting the projection every second.
		
		projectedCueTime += ScreenController.frameTime;
		lastProjectedCuePosition.set(currentProjectedCuePosition);
		// touch sets projectedCueTime to 1, so the first update after a touch restarts the
		// projection at once.
		if (projectedCueTime > 1.0F)
		{
			projectedCueTime = 0.0F;
			// The projection starts from the origin rather than the table position, so it traces
			// the cue ball's motion relative to its start.
			lastProjectedCuePosition.set(0.0, 0.0, 0.0);
			cueBallMoving.currentState.position.set(0.0, 0.0, 0.0);
			cueBallMoving.currentState.velocity.set(velocity);
			cueBallMoving.currentState.angularVelocity.set(angularVelocity);
			cueBallMoving.currentState.motion = 2;
			initialCueBallAngle = shotAngle;
		}
		cueBallMoving.calculateProjectedState(ScreenController.frameTime);
		cueBallMoving.currentState.set(cueBallMoving.projectedState);
		currentProjectedCuePosition.set(cueBallMoving.currentState.position);
		
		// Calculate the ball state at the first collision event of the shot.
        // This allows predictions of the cue ball's and object ball's paths after first contact.
		
		calculateCollisionState(firstCollisionState, firstCollision, velocity, angularVelocity);
		
		// Use the first object ball hit as the automatic call, if that ball may be called.
		
		CallingBalls.autoCallBallIndex = objectBall;
		// objectBall is 0 when nothing was hit, so the callable check also runs for index 0.
		if ((CallingBalls.autoCallBallIndex >= 0) && (!Game.currentPlayState.isBallCallable[CallingBalls.autoCallBallIndex])) { CallingBalls.autoCallBallIndex = -1; }
	}
	
	// This section contains cue ball aiming render meshes and various variables referring to their construction.
	
	public static int objectBall;
	public static double shotAngle;
	public static double initialCueBallAngle;
	public static double cuePower;
	public static double distanceFromEdge;
	public static boolean isTakingShot;
	
	public static float shotFade;

    public static Mesh cueBallMesh;
	public static boolean isCueBall2;
	/**
	 * The arrays and meshes are sized from this only in initialize, so changing it afterwards
	 * leaves them mismatched.
	 */
	public static int numberOfFrames = 256;
	public static short[] ballIndices;
	public static float[] cueBallVertices;
	public static Vector3 cueBallNormal;
	public static Vector3[] cueBallPositions;
	public static float[] cueBallSpeeds;
	public static float[] cueBall2Vertices;
	public static Vector3 cueBall2Normal;
	public static Vector3[] cueBall2Positions;
	public static float[] cueBall2Speeds;
	public static float[] cueBall2Errors;
    public static Mesh cueBall2Mesh;
	public static Vector3 collisionPosition;
	
	public static float collisionSpeed;
	public static float collisionError;
    public static Mesh objectBall1Mesh;
	public static float[] objectBall1Vertices;
	public static Vector3 objectBallNormal;
	public static Vector3[] objectBallPositions;
	public static float[] objectBallSpeeds;
	public static float[] objectBallErrors;
	
	// Simulates the shot up to its first collision, records the paths of the cue ball and the first object ball, and builds the aiming meshes.
	
	public static void calculateCollisionState(BallState ballState, Collision collision, Vector3 initialVelocity, Vector3 initialAngularVelocity)
	{
		// Start from the current ball state with the cue ball sliding at the given velocities.
		
		ballState.set(Game.currentBallStateSimulated);
		ballState.physicsBalls[0].currentState.motion = 2;
		ballState.physicsBalls[0].currentState.velocity.set(initialVelocity);
		ballState.physicsBalls[0].currentState.angularVelocity.set(initialAngularVelocity);
		// Extents are recomputed for every ball after the cue ball's velocities are replaced and
		// before the first collision search.
		for (PhysicsBall physicsBall : ballState.physicsBalls) { physicsBall.calculateExtents(); }
		int v = 0;
		
		// Step the physics at double time steps until the cue ball collides or comes to rest.
		// With the detailed aiming option, store the cue ball's position and speed at each step.
		
		while (updatePhysicsToCollision(ballState))
		{
			// Only the first numberOfFrames steps are recorded. The loop still runs to the
			// collision or rest, so a longer path is cut short on screen but not in the
			// simulation.
			if (((OptionsPage.scrollOptions[1].options1[0].selected == 2)
			) & !(Replay.isReplay || Game.isAI()))
			{
				if (v < numberOfFrames)
				{
					cueBallPositions[v].set(ballState.physicsBalls[0].currentState.position);
					cueBallSpeeds[v] = (float) ballState.physicsBalls[0].currentState.velocity.len();
					v++;
				}
			}
		}
		if (((OptionsPage.scrollOptions[1].options1[0].selected == 2)
		) & !(Replay.isReplay || Game.isAI()))
		{
			if (v < numberOfFrames)
			{
				cueBallPositions[v].set(collisionPosition);
				cueBallSpeeds[v] = collisionSpeed;
				v++;
			}
			// The remaining slots are padded with the final state so every slot holds a valid
			// point. Repeated points keep the previous edge normal.
			for (int x = v; x < numberOfFrames; x++)
			{
				cueBallPositions[x].set(ballState.physicsBalls[0].currentState.position);
				cueBallSpeeds[x] = (float) ballState.physicsBalls[0].currentState.velocity.len();
			}
		}
		
		// Store the index of the first object ball hit (0 for none) if this is not a replay or AI shot.
		
		objectBall = 0;
		// update passes the static firstCollision as collision, and updatePhysicsToCollision
		// writes that same object, so collision.type here is the event that ended the loop.
		// Replays and AI shots leave objectBall at 0, which suppresses the object-ball path and
		// the auto call.
		if ((((collision.type == 1)
		) & !(Replay.isReplay || Game.isAI())))
		{
			objectBall = collision.ball2.index;
		}
		
		if ((((collision.type == 1)
		) & ((OptionsPage.scrollOptions[1].options1[0].selected > 0)
		) & !(Replay.isReplay || Game.isAI())))
		{
			v = 0;
			double angle0 = Math.atan2(ballState.physicsBalls[0].currentState.position.y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y, ballState.physicsBalls[0].currentState.position.x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x);
			double angle1 = Math.atan2(Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y, Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x);
			double deltaAngle = angle0 - angle1;
			// By the sine rule, with d the distance the cue ball travelled to contact and 2R the
			// centre distance at contact, asin(d·sin(deltaAngle)/2R) is the angle at the object
			// ball between the two lines. angleB and angleC repeat this with the aim shifted by a
			// small fixed angle either way.
			double angleA = Math.asin(ballState.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(deltaAngle) / (2.0 * Balls.radius));
			double angleB = Math.asin(ballState.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(deltaAngle + 0.0020943951023931952) / (2.0 * Balls.radius));
			double angleC = Math.asin(ballState.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(deltaAngle - 0.0020943951023931952) / (2.0 * Balls.radius));
			// When a shifted aim would miss the ball, the asin argument exceeds 1 and the result
			// is NaN, so only the other side's difference is used. Otherwise the smaller of the
			// two changes is kept.
			if (Double.isNaN(angleB))
			{
				collisionError = (float) (angleA - angleC);
			}
			else if (Double.isNaN(angleC))
			{
				collisionError = (float) (angleB - angleA);
			}
			else
			{
				collisionError = (float) Math.min(angleB - angleA, angleA - angleC);
			}
			while (ballState.physicsBalls[objectBall].currentState.motion != 0)
			{
				ballState.physicsBalls[objectBall].calculateProjectedState(Game.timeStep * 2.0);
				ballState.physicsBalls[objectBall].currentState.set(ballState.physicsBalls[objectBall].projectedState);
				if (v < numberOfFrames)
				{
					objectBallPositions[v].set(ballState.physicsBalls[objectBall].currentState.position);
					objectBallSpeeds[v] = (float) ballState.physicsBalls[objectBall].currentState.velocity.len();
					// The half-width grows linearly with the distance from the object ball's
					// start. An error of 0.01 after 1.5 units widens each side by 0.015.
					objectBallErrors[v] = collisionError * (float) objectBallPositions[v].dst(Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position);
					v++;
				}
			}
		}
		// When no object-ball path was recorded, these slots take ball 0's state. They are only
		// drawn when objectBall > 0.
		for (int x = v; x < numberOfFrames; x++)
		{
			objectBallPositions[x].set(ballState.physicsBalls[objectBall].currentState.position);
			objectBallSpeeds[x] = (float) ballState.physicsBalls[objectBall].currentState.velocity.len();
			objectBallErrors[x] = 0.0F;
		}
		
		// Without the detailed aiming option (or for replays and AI shots), simulate the cue ball alone until it comes to rest.
		// Otherwise, if the cue ball hit a ball or a cushion, follow its deflected path after the collision.
		
		if (((OptionsPage.scrollOptions[1].options1[0].selected < 2)
		) || ((Replay.isReplay || Game.isAI())))
		{
			isCueBall2 = false;
		
			// Run double time step propagation until the cue ball reaches rest, storing its position and speed at each step.
			
			v = 0;
			ballState.set(Game.currentBallStateSimulated);
			ballState.physicsBalls[0].currentState.motion = 2;
			ballState.physicsBalls[0].currentState.velocity.set(initialVelocity);
			ballState.physicsBalls[0].currentState.angularVelocity.set(initialAngularVelocity);
			// Under options 0 and 1 the cue ball is stepped alone from the shot's start, with no
			// collision search.
			while (ballState.physicsBalls[0].currentState.motion != 0)
			{
				ballState.physicsBalls[0].calculateProjectedState(Game.timeStep * 2.0);
				ballState.physicsBalls[0].currentState.set(ballState.physicsBalls[0].projectedState);
				if (v < numberOfFrames)
				{
					cueBallPositions[v].set(ballState.physicsBalls[0].currentState.position);
					cueBallSpeeds[v] = (float) ballState.physicsBalls[0].currentState.velocity.len();
					v++;
				}
			}
			for (int x = v; x < numberOfFrames; x++)
			{
				cueBallPositions[x].set(ballState.physicsBalls[0].currentState.position);
				cueBallSpeeds[x] = (float) ballState.physicsBalls[0].currentState.velocity.len();
			}
		}
		else if (collision.type != 0 && collision.type <= 3)
		{
			// For type 1, collisionError still holds the object-ball value computed above.
			// Reaching this branch needs option 2, which also passed the > 0 test. Type 2 uses a
			// fixed error, and types 4 to 6 draw no deflected path.
			isCueBall2 = true;
		
			// Run double time step propagation until the cue ball reaches rest, storing its position, speed and widening error at each step.
			
			v = 0;
			if (collision.type == 2) { collisionError = 0.015707964F; }
			if (collision.type == 3)
			{
				double angle0 = Math.atan2(ballState.physicsBalls[0].currentState.position.y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y, ballState.physicsBalls[0].currentState.position.x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x);
				double angle1 = Math.atan2(collision.outerArcCushion.position.y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y, collision.outerArcCushion.position.x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x);
				double deltaAngle = angle0 - angle1;
				double angleA = Math.asin(ballState.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(deltaAngle) / (Balls.radius + collision.outerArcCushion.radius));
				double angleB = Math.asin(ballState.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(deltaAngle + 0.0020943951023931952) / (Balls.radius + collision.outerArcCushion.radius));
				double angleC = Math.asin(ballState.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(deltaAngle - 0.0020943951023931952) / (Balls.radius + collision.outerArcCushion.radius));
				if (Double.isNaN(angleB))
				{
					collisionError = (float) (angleA - angleC);
				}
				else if (Double.isNaN(angleC))
				{
					collisionError = (float) (angleB - angleA);
				}
				else
				{
					collisionError = (float) Math.min(angleB - angleA, angleA - angleC);
				}
			}
			// ballState continues from the first loop, where the collision was already resolved,
			// so this follows the cue ball's velocity after contact.
			while (ballState.physicsBalls[0].currentState.motion != 0)
			{
				ballState.physicsBalls[0].calculateProjectedState(Game.timeStep * 2.0);
				ballState.physicsBalls[0].currentState.set(ballState.physicsBalls[0].projectedState);
				if (v < numberOfFrames)
				{
					cueBall2Positions[v].set(ballState.physicsBalls[0].currentState.position);
					cueBall2Speeds[v] = (float) ballState.physicsBalls[0].currentState.velocity.len();
					// The error widens from collisionPosition, the contact point, not from where
					// the cue ball started.
					cueBall2Errors[v] = collisionError * (float) cueBall2Positions[v].dst(collisionPosition);
					v++;
				}
			}
		}
		else
		{
			isCueBall2 = false;
		}
		for (int x = v; x < numberOfFrames; x++)
		{
			cueBall2Positions[x].set(ballState.physicsBalls[0].currentState.position);
			cueBall2Speeds[x] = (float) ballState.physicsBalls[0].currentState.velocity.len();
		}
		
		// Build the ribbon meshes for the cue ball, object ball and deflected cue ball paths, fading with speed.

		cueBallNormal.set(-(cueBallPositions[0].y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y),
						   cueBallPositions[0].x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x, 0.0);
		// The first normal comes from the segment between the ball's start and frame 0.
		cueBallNormal.nor();
		cueBallVertices[0] = (float) (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x - Balls.radius * cueBallNormal.x);
		cueBallVertices[1] = (float) (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y - Balls.radius * cueBallNormal.y);
		// Alpha is min(128, shotFade·0.75·255·(speed/10)^0.75). At full fade, speed 2 gives about
		// 57 and speed 10 gives 191, capped at 128. A ball at rest gives 0, so padded resting
		// slots draw nothing.
		cueBallVertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (shotFade * 0.75F * 255.0F * Math.pow(cueBallSpeeds[0] / 10.0F, 0.75))));
		cueBallVertices[4] = (float) (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x + Balls.radius * cueBallNormal.x);
		cueBallVertices[5] = (float) (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y + Balls.radius * cueBallNormal.y);
		cueBallVertices[7] = cueBallVertices[3];
		for (v = 0; v < numberOfFrames; v++)
		{
			// The previous normal is kept when two points coincide or at the last frame, because a
			// zero-length segment has no direction to normalise.
			if ((v >= numberOfFrames - 1) || (cueBallPositions[v + 1].y - cueBallPositions[v].y == 0.0 && cueBallPositions[v + 1].x - cueBallPositions[v].x == 0.0)) { }
			else
			{
				// (−dy, dx) is the segment's left-hand perpendicular. The two edge vertices lie
				// one radius (plus any error) either side of the path.
				cueBallNormal.set(-(cueBallPositions[v + 1].y - cueBallPositions[v].y),
								   cueBallPositions[v + 1].x - cueBallPositions[v].x, 0.0);
				cueBallNormal.nor();
			}
			cueBallVertices[(v + 1) * 8] = (float) (cueBallPositions[v].x - Balls.radius * cueBallNormal.x);
			cueBallVertices[(v + 1) * 8 + 1] = (float) (cueBallPositions[v].y - Balls.radius * cueBallNormal.y);
			cueBallVertices[(v + 1) * 8 + 3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (shotFade * 0.75F * 255.0F * Math.pow(cueBallSpeeds[v] / 10.0F, 0.75))));
			cueBallVertices[(v + 1) * 8 + 4] = (float) (cueBallPositions[v].x + Balls.radius * cueBallNormal.x);
			cueBallVertices[(v + 1) * 8 + 5] = (float) (cueBallPositions[v].y + Balls.radius * cueBallNormal.y);
			cueBallVertices[(v + 1) * 8 + 7] = cueBallVertices[(v + 1) * 8 + 3];
		}
		cueBallMesh.setVertices(cueBallVertices);
		if (objectBall > 0)
		{
			objectBallNormal.set(-(objectBallPositions[0].y - Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.y),
					objectBallPositions[0].x - Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.x, 0.0);
			objectBallNormal.nor();
			objectBall1Vertices[0] = (float) (Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.x - Balls.radius * objectBallNormal.x);
			objectBall1Vertices[1] = (float) (Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.y - Balls.radius * objectBallNormal.y);
			objectBall1Vertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (shotFade * 0.75F * 255.0F * Math.pow(objectBallSpeeds[0] / 10.0F, 0.75))));
			objectBall1Vertices[4] = (float) (Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.x + Balls.radius * objectBallNormal.x);
			objectBall1Vertices[5] = (float) (Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.y + Balls.radius * objectBallNormal.y);
			objectBall1Vertices[7] = objectBall1Vertices[3];
			for (v = 0; v < numberOfFrames; v++)
			{
				if ((v >= numberOfFrames - 1) || (objectBallPositions[v + 1].y - objectBallPositions[v].y == 0.0 && objectBallPositions[v + 1].x - objectBallPositions[v].x == 0.0)) { }
				else
				{
					objectBallNormal.set(-(objectBallPositions[v + 1].y - objectBallPositions[v].y),
							objectBallPositions[v + 1].x - objectBallPositions[v].x, 0.0);
					objectBallNormal.nor();
				}
				objectBall1Vertices[(v + 1) * 8] = (float) (objectBallPositions[v].x - (Balls.radius + objectBallErrors[v]) * objectBallNormal.x);
				objectBall1Vertices[(v + 1) * 8 + 1] = (float) (objectBallPositions[v].y - (Balls.radius + objectBallErrors[v]) * objectBallNormal.y);
				objectBall1Vertices[(v + 1) * 8 + 3] = Color.toFloatBits(0, 0, 0, Math.max(0, Math.min(128, (int) (shotFade * 0.75F * 255.0F * Math.pow(objectBallSpeeds[v] / 10.0F, 0.75)))));
				objectBall1Vertices[(v + 1) * 8 + 4] = (float) (objectBallPositions[v].x + (Balls.radius + objectBallErrors[v]) * objectBallNormal.x);
				objectBall1Vertices[(v + 1) * 8 + 5] = (float) (objectBallPositions[v].y + (Balls.radius + objectBallErrors[v]) * objectBallNormal.y);
				objectBall1Vertices[(v + 1) * 8 + 7] = objectBall1Vertices[(v + 1) * 8 + 3];
			}
			objectBall1Mesh.setVertices(objectBall1Vertices);
		}
		if (isCueBall2)
		{
			cueBall2Normal.set(-(cueBall2Positions[0].y - collisionPosition.y),
							   cueBall2Positions[0].x - collisionPosition.x, 0.0);
			cueBall2Normal.nor();
			cueBall2Vertices[0] = (float) (collisionPosition.x - Balls.radius * cueBall2Normal.x);
			cueBall2Vertices[1] = (float) (collisionPosition.y - Balls.radius * cueBall2Normal.y);
			cueBall2Vertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (shotFade * 0.75F * 255.0F * Math.pow(cueBall2Speeds[0] / 10.0F, 0.75))));
			cueBall2Vertices[4] = (float) (collisionPosition.x + Balls.radius * cueBall2Normal.x);
			cueBall2Vertices[5] = (float) (collisionPosition.y + Balls.radius * cueBall2Normal.y);
			cueBall2Vertices[7] = cueBall2Vertices[3];
			for (v = 0; v < numberOfFrames; v++)
			{
				if ((v >= numberOfFrames - 1) || (cueBall2Positions[v + 1].y - cueBall2Positions[v].y == 0.0 && cueBall2Positions[v + 1].x - cueBall2Positions[v].x == 0.0)) { }
				else
				{
					cueBall2Normal.set(-(cueBall2Positions[v + 1].y - cueBall2Positions[v].y),
									   cueBall2Positions[v + 1].x - cueBall2Positions[v].x, 0.0);
					cueBall2Normal.nor();
				}
				cueBall2Vertices[(v + 1) * 8] = (float) (cueBall2Positions[v].x - (Balls.radius + cueBall2Errors[v]) * cueBall2Normal.x);
				cueBall2Vertices[(v + 1) * 8 + 1] = (float) (cueBall2Positions[v].y - (Balls.radius + cueBall2Errors[v]) * cueBall2Normal.y);
				cueBall2Vertices[(v + 1) * 8 + 3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (shotFade * 0.75F * 255.0F * Math.pow(cueBall2Speeds[v] / 10.0F, 0.75))));
				cueBall2Vertices[(v + 1) * 8 + 4] = (float) (cueBall2Positions[v].x + (Balls.radius + cueBall2Errors[v]) * cueBall2Normal.x);
				cueBall2Vertices[(v + 1) * 8 + 5] = (float) (cueBall2Positions[v].y + (Balls.radius + cueBall2Errors[v]) * cueBall2Normal.y);
				cueBall2Vertices[(v + 1) * 8 + 7] = cueBall2Vertices[(v + 1) * 8 + 3];
			}
			cueBall2Mesh.setVertices(cueBall2Vertices);
		}
	}
	
	// Propagates the simulated ball state by one double time step and returns true if the cue ball has neither reached rest nor collided.
	
	public static boolean updatePhysicsToCollision(BallState ballState)
	{
		// Calculate a projected state for the cue ball, and then find the first collision within the time step.
		
		if (ballState.physicsBalls[0].currentState.motion != 0) { ballState.physicsBalls[0].calculateProjectedState(Game.timeStep * 2.0); }
		// Only the cue ball was projected above; every other ball keeps its current state through
		// the step.
		Physics.calculateFirstCollision(ballState, firstCollision, Game.timeStep * 2.0);
		if (firstCollision.type == 0)
		{
			if (ballState.physicsBalls[0].currentState.motion != 0)
			{
				ballState.physicsBalls[0].currentState.position.set(ballState.physicsBalls[0].projectedState.position);
				ballState.physicsBalls[0].currentState.velocity.set(ballState.physicsBalls[0].projectedState.velocity);
				ballState.physicsBalls[0].currentState.orientation.set(ballState.physicsBalls[0].projectedState.orientation);
				ballState.physicsBalls[0].currentState.angularVelocity.set(ballState.physicsBalls[0].projectedState.angularVelocity);
				ballState.physicsBalls[0].currentState.motion = ballState.physicsBalls[0].projectedState.motion;
			}
		}
		if (ballState.physicsBalls[0].currentState.motion != 0) { ballState.physicsBalls[0].interpolate(firstCollision.time, Game.timeStep * 2.0); }
		if (firstCollision.type != 0 || ballState.physicsBalls[0].currentState.motion == 0)
		{
			// This is captured before the collision is resolved below, so it holds the contact
			// point and the pre-impact speed.
			collisionPosition.set(ballState.physicsBalls[0].currentState.position);
			collisionSpeed = (float) ballState.physicsBalls[0].currentState.velocity.len();
		}
		switch (firstCollision.type)
		{
		case 1: Physics.resolveBallBallCollision(firstCollision.ball1, firstCollision.ball2, false); break;
		case 2: Physics.resolveBallLineCushionCollision(firstCollision.ball1, firstCollision.lineCushion, false); break;
		case 3: Physics.resolveBallOuterArcCushionCollision(firstCollision.ball1, firstCollision.outerArcCushion, false); break;
		case 4: Physics.resolveBallInnerArcCushionCollision(firstCollision.ball1, firstCollision.innerArcCushion, false); break;
		case 5: firstCollision.ball1.currentState.isPotted = true;
				firstCollision.ball1.currentState.pocketIndex = firstCollision.circlePocket.index;
				ballState.potBall(firstCollision.ball1.index);
				break;
		case 6: firstCollision.ball1.currentState.motion = 0;
				// A ball in the pocket is stopped and placed on the pocket's inner radius, along
				// the pocket's orientation from its position.
				firstCollision.ball1.currentState.position.set(Math.cos(Table.pockets[firstCollision.ball1.currentState.pocketIndex].orientation), Math.sin(Table.pockets[firstCollision.ball1.currentState.pocketIndex].orientation), 0.0);
				firstCollision.ball1.currentState.position.mul(Table.pockets[firstCollision.ball1.currentState.pocketIndex].innerRadius);
				firstCollision.ball1.currentState.position.add(Table.pockets[firstCollision.ball1.currentState.pocketIndex].position);
				break;
		default: break;
		}
		// Returns true only while the cue ball is moving and no event occurred this step. The
		// caller's loop therefore stops at the first collision, pot or rest.
		return ((ballState.physicsBalls[0].currentState.motion != 0) && (firstCollision.type == 0));
	}
	
	// A touch has occurred - start moving a ball, calling a ball or taking a shot.
	
	public static void touch()
	{
		MovingBalls.touch();
		if (Game.gameType == Game.GameType.TUTORIAL)
		{
			if (Tutorial.currentTutorialRuleset.isCalling || Tutorial.currentTutorialRuleset.isSpin) { CallingBalls.touch(); }
		}
		else
		{
			CallingBalls.touch();
		}
		
		// The user is neither moving nor calling a ball.
		// Start taking a shot and calculating the correct responses to drag gestures.
		
		if (!MovingBalls.isMovingBall & !CallingBalls.isCalling)
		{
			if (Game.gameType == Game.GameType.TUTORIAL && Tutorial.currentType == 0)
			{
				// dst2 is squared, so 25·radiusSquared means the touch lies more than five ball
				// radii from the cue ball.
				if (Controls.touchPointsRawScaled[0].dst2(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) > 25.0 * Balls.radiusSquared)
				{
					Tutorial.complete(1);
				}
			}
			Game.chalkFades[Game.currentPlayState.currentCueBallIndex].startInterpolating(true);
			isTakingShot = true;
			TakeShot.cuePower = 0.0;
			shotDirection.set(0.0, 0.0, 0.0);
			velocity.set(0.0, 0.0, 0.0);
			angularVelocity.set(0.0, 0.0, 0.0);
			projectedCueTime = 1.0F;
			// The projected ball copies the cue ball at touch time; update then advances it from
			// that copy.
			cueBallMoving.set(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex]);
		}
	}
	
	// Take shot touch events.
	// The finger is dragging, so calculate shot variables from touch controls.
	
	public static void drag()
	{
		// If the user is calling a ball, update it as appropriate.
		
		if (CallingBalls.isCalling)
		{
			CallingBalls.drag();
			if (!(CallingBalls.isCalling | MovingBalls.isMovingBall)) { isTakingShot = true; }
		}
		
		// If the user is moving a ball, update it as appropriate.
		
		if (MovingBalls.isMovingBall)
		{
			MovingBalls.drag();
		}
		
		// If the user is planning a shot, calculate new power and direction variables.
		
		if (isTakingShot)
		{
			// This is the distance in pixels from the second touch point to the nearest screen
			// edge. Within 4 pixels the shot is cancelled rather than powered.
			distanceFromEdge = Math.min(Math.min(Controls.touchPointsRaw[1].x, Display.screenWidthPixels - Controls.touchPointsRaw[1].x), Math.min(Controls.touchPointsRaw[1].y, Display.screenHeightPixels - Controls.touchPointsRaw[1].y));
			if (distanceFromEdge > 4.0)
			{
				double controlScale = 1.0;
				
				// Scale power according to the user-selected control sensitivity.
				
				if (Game.gameType == Game.GameType.MATCH)
				{
					// Sensitivity is 1 + 0.5·selected, so selected 2 gives a scale of 2. Against
					// the AI the single-player setting applies; otherwise each player uses their
					// own setting.
					if (Match.isPlayerAI[1]) { controlScale = 1.0F + 0.5F * OptionsPage.singlePlayerControls.options1[2].selected; }
										else { if (Match.currentPlayState.playerInControl == 0) { controlScale = 1.0F + 0.5F * OptionsPage.twoPlayerControls.options1[2].selected; } else { controlScale = 1.0F + 0.5F * OptionsPage.twoPlayerControls.options2[2].selected; } }
				}
				else
				{
					controlScale = 1.0F + 0.5F * OptionsPage.singlePlayerControls.options1[2].selected;
				}
				
				// A larger dead zone applies until the power first rises above zero.
				// Then map the power through a curve and scale it by 10.
				
				if (cuePower == 0.0)
				{
					cuePower = Controls.touchMagnitudesSmoothed[0] * controlScale;
					// The dead zone is 0.15 while power is zero and 0.10 once it has risen. Power
					// therefore starts only past 0.15 but drops back to zero only below 0.10.
					cuePower = Math.max(0.0, cuePower - 0.15);
					// The power is normalised against the table's play height less 0.1, then
					// clamped to 1.
					cuePower *= 1.0 / (2.0 * Table.tablePlayHeightHalf - 0.1);
					cuePower = Math.min(1.0, cuePower);
					if ((cuePower > 0.0) && (Game.gameType == Game.GameType.TUTORIAL) && (Tutorial.currentType == 0) && (Tutorial.isComplete1)) { Tutorial.complete(2); }
					switch (Game.gameType)
					{
					case MATCH: if (cuePower > 0.0) { ShotBar.startInterpolation(false, false, true); } break;
					default: break;
					}
				}
				else
				{
					cuePower = Controls.touchMagnitudesSmoothed[0] * controlScale;
					cuePower = Math.max(0.0, cuePower - 0.10);
					cuePower *= 1.0 / (2.0 * Table.tablePlayHeightHalf - 0.1);
					cuePower = Math.min(1.0, cuePower);
					if (cuePower == 0.0)
					{
						switch (Game.gameType)
						{
						case MATCH: ShotBar.startInterpolation(false, true, true); break;
						default: break;
						}
					}
				}
				// The curve 0.1√x + 0.15x + 0.75x⁴ maps 0 to 0 and 1 to 1, so the next cuePower ==
				// 0 test still means no power. x = 0.5 gives about 0.193 and x = 0.25 about 0.090,
				// which become 1.93 and 0.90 after the ×10.
				cuePower = 0.1 * Math.pow(cuePower, 0.5) + 0.15 * cuePower + 0.75 * Math.pow(cuePower, 4);
				cuePower *= 10.0;
			
				// Copy the latest shot direction from the touch controls, inverting it if controls are set to inverse.
				
				shotDirection.set(Controls.touchDirectionsSmoothed[0]);
				if (isInverseControls()) { shotDirection.mul(-1); }
				shotAngle = Math.atan2(shotDirection.y, shotDirection.x);
				
				// With tilt for spin, rotate the tilt offset into the shot's frame to set the spin.
				
				if (AdjustSpin.isTiltForSpin())
				{
					AdjustSpin.spin.set( Math.sin(shotAngle) * Controls.offsetVector.x - Math.cos(shotAngle) * Controls.offsetVector.y,
										 Math.cos(shotAngle) * Controls.offsetVector.x + Math.sin(shotAngle) * Controls.offsetVector.y, 0.0);
				}
				
				// If a shot is being planned, automatically calculate an appropriate shot call for it.
				// The arguments passed to the method are the play state, the ball state, the shot to write the call to, and the shot cue power.
				
				if (isTakingShot)
				{
					switch (Game.gameType)
					{
					case MATCH: if (!Match.isFrameWon) { CallingBalls.calculateAutoCalls(Match.currentPlayState, Game.currentBallStateSimulated, Game.currentShot, cuePower); } break;
					case TUTORIAL: CallingBalls.calculateAutoCalls(Tutorial.currentPlayState, Game.currentBallStateSimulated, Game.currentShot, cuePower); break;
					default: break;
					}
				}
			}
			else
			{
				TakeShot.cuePower = 0.0;
				Hamperers.clearCueBallHampering();
			}
		
			// Fade the aiming meshes out as the touch nears a screen edge (fully faded at 4 pixels from an edge).

			TakeShot.shotFade = 1.0F;
			// The fade is 0.2·(distance − 4), capped at 1: 0.5 at 6.5 pixels and full from 9
			// pixels.
			TakeShot.shotFade *= (float) Math.min(1.0, 0.20 * (distanceFromEdge - 4.0));
		}
	}
	
	// The touch is released.
	// Finish calling or moving a ball, or, if a shot is being planned with some power, take the shot.
	
	public static void untouch()
	{
		if (CallingBalls.isCalling)
		{
			CallingBalls.isCalling = false;
			if (CallingBalls.tempBallCalled == Game.currentPlayState.currentCueBallIndex)
			{
				AdjustSpin.isActive = true;
				AudioController.menuSlide();
				if (Game.gameType == Game.GameType.TUTORIAL && Tutorial.currentType == 2) { Tutorial.complete(1); }
			}
			else if (CallingBalls.tempBallCalled > 0)
			{
				// Calling the ball that is already called clears the call.
				if (Game.currentShot.initialShotParameters.ballCalled == CallingBalls.tempBallCalled)
				{
					Game.currentShot.initialShotParameters.ballCalled = -1;
					Game.currentShot.initialShotParameters.isBallCalled = false;
					ShotBar.subFrameScores[Game.currentPlayState.playerInControl].startInterpolating(false, false, true);
				}
				else
				{
					if (CallingBalls.tempBallCalled == 0)
					{
						Game.currentShot.initialShotParameters.pocketCalled = -1;
						Game.currentShot.initialShotParameters.isPocketCalled = false;
					}
					Game.currentShot.initialShotParameters.ballCalled = CallingBalls.tempBallCalled;
					Game.currentShot.initialShotParameters.isBallCalled = true;
					ShotBar.subFrameScores[Game.currentPlayState.playerInControl].startInterpolating(false, false, true);
				}
			}
		}
		if (MovingBalls.isMovingBall)
		{
			MovingBalls.isMovingBall = false;
			if (!AdjustSpin.isActive) { if (Game.gameType == Game.GameType.TUTORIAL) { if (Tutorial.currentType == 3) { Tutorial.complete(2); } } }
		}
		if (isTakingShot)
		{
			if (cuePower > 0.0D)
			{
				// This reads the last buffered direction slot rather than slot 0 used while
				// dragging, so the stored angle can differ from the last one drawn.
				shotDirection.set(Controls.touchDirectionsSmoothed[Controls.framesToBuffer - 1]);
				if (isInverseControls()) { shotDirection.mul(-1.0); }
				shotAngle = Math.atan2(shotDirection.y, shotDirection.x);
				
				// Store the initial shot parameters (including spin and elevation) for replays.
				
				Game.currentShot.initialShotParameters.cueSpeed = cuePower;
				Game.currentShot.initialShotParameters.angle = shotAngle;
				Game.currentShot.initialShotParameters.spin.set(AdjustSpin.spin);
				Game.currentShot.initialShotParameters.elevation = AdjustSpin.elevation;
				
				switch (Game.gameType)
				{
				case TUTORIAL:
					if (Tutorial.currentType == 0) { Tutorial.complete(3); }
					if (Tutorial.currentType == 2) { if ((AdjustSpin.elevation != 0) || !(AdjustSpin.spin.isZero())) { Tutorial.complete(3); } }
					if (Tutorial.currentType == 3) { if (Tutorial.isComplete2) { Tutorial.complete(3); } }
					break;
				default: break;
				}
				// Take the shot and reset the shot power.
				
				Game.takeShot();
				cuePower = 0.0D;
			}
			isTakingShot = false;
			Game.chalkFades[Game.currentPlayState.currentCueBallIndex].startInterpolating(true);
		}
	}
	
	// Calculates the cue ball's initial velocity and angular velocity from the shot speed, angle, spin and elevation.
	
	public static void calculateCueBall(Vector3 finalVelocity, Vector3 finalAngularVelocity, double cueSpeed, double angle, Vector3 spin, double elevation)
	{
		// This must come first, because hamperedSpin is read below.
		Hamperers.calculateCueBallHampering(Game.currentPlayState, Game.currentBallStateSimulated, hamperedSpin, cueSpeed, angle, spin, elevation);
		
		// The horizontal velocity points along the shot direction, reduced by the cue elevation.
	
		shotDirection.set(Math.cos(angle), Math.sin(angle), 0.0);
		finalVelocity.set(cueSpeed * shotDirection.x, shotDirection.y * cueSpeed, 0.0);
		// Only cos(elevation) of the speed is horizontal; an elevation of 0.5 rad keeps about 88%.
		finalVelocity.mul(Math.cos(elevation));
		
		// Top spin magnitude from the hampered spin component along the shot direction.
		
		double topSpin = (5.0D * cueSpeed * shotDirection.dot(hamperedSpin) * 0.55F / (2.0D * Math.PI * Balls.radius));
		
		// Create a perpendicular horizontal vector from this:
		
		topSpinVector.set(shotDirection.y, -shotDirection.x, 0.0);
		
		// Side spin magnitude from the hampered spin component across the shot direction.
		
		double sideSpin = (5.0D * cueSpeed * topSpinVector.dot(hamperedSpin) * 0.55F / (2.0D * Math.PI * Balls.radius));
		
		// Side spin axis, tilted towards the shot direction by the cue elevation.
		
		sideSpinVector.set(Math.sin(elevation) * shotDirection.x, Math.sin(elevation) * shotDirection.y, Math.cos(elevation));
		
		// Scale the spin axes by their magnitudes.
		
		topSpinVector.mul(topSpin);
		// Both magnitudes use the factor 5·0.55/(2π) ≈ 0.438, giving 0.438·cueSpeed·(hampered spin
		// component)/radius. Top spin uses the component along the shot; side spin uses the
		// component along (y, −x).
		sideSpinVector.mul(sideSpin);
		
		// Combine the two vectors into the final angular velocity.
		
		finalAngularVelocity.set(0.0, 0.0, 0.0);
		// topSpinVector is the shot direction turned a quarter clockwise. It serves as the axis
		// for measuring side spin and, negated, as the top-spin axis.
		finalAngularVelocity.sub(topSpinVector);
		// At elevation 0 the side-spin axis is vertical (0, 0, 1); raising the cue tilts it toward
		// the shot direction.
		finalAngularVelocity.add(sideSpinVector);
	}
}
