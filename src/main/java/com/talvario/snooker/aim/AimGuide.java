/*
 * Turns the aiming input read from TiltController into a strike and draws a preview of where that
 * strike goes. endAiming starts an aim by clearing power and vectors and setting isAiming. While
 * isAiming holds, beginAiming refreshes shotPower, aimAngle and the spin offset; updateShot then
 * copies them into the active frame's shotParams and clears isAiming. Each frame, update turns
 * either the live values (no transition active, isPlayerTurn() false) or the stored shotParams
 * into linear and angular velocity with computeStrike. buildPreview then runs a copy of the table
 * through stepSimulation and writes three black, alpha-faded triangle-strip meshes: the main path,
 * the hit ball's path and the path of balls[0] after first contact. All state is static and
 * shared, so initialize must run first: every other method uses the vectors, arrays and meshes it
 * allocates.
 */
package com.talvario.snooker.aim;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.talvario.math.Quaternion;
import com.talvario.math.Vector3;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.GameTransitions;
import com.talvario.snooker.gameplay.NominationState;
import com.talvario.snooker.gameplay.Physics;
import com.talvario.snooker.gameplay.ShotState;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.physics.Arc;
import com.talvario.snooker.gameplay.physics.Collision;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.hud.Hud;
import com.talvario.snooker.hud.Options;
import com.talvario.snooker.level.GameFlow;

public class AimGuide
{
    /**
     * Separate one-ball simulation that update relaunches every half second from the origin, with
     * aimOrigin as velocity and aimTarget as angular velocity, then steps by the frame time; its
     * positions feed lastPos and cuePos.
     */
    private static ShotSimulation cueSimulation;
    /**
     * Position of cueSimulation as of the previous frame, because update copies lastPos in before
     * stepping; it is set to zero on the frame the simulation is relaunched.
     */
    public static Vector3 cuePos;
    public static Quaternion cueAxis;
    /**
     * aimAngle captured at the latest relaunch of cueSimulation.
     */
    public static double lastAngle;
    public static Vector3 lastPos;

	/**
	 * Overwritten at the start of every buildPreview call from the guide option (true only when it
	 * equals 3), so this initial value holds only until the first preview.
	 */
	public static boolean guideEnabled = true;
	/**
	 * Sizes the path arrays, the shared index buffer (6 indices per segment) and each vertex
	 * buffer (2 * maxSegments + 2 vertices). Indices are stored as short and the largest is 2 *
	 * maxSegments + 1, so 256 gives 513, while any value above 16383 would overflow.
	 */
	public static int maxSegments = 256;
	/**
	 * Multiplies the alpha of every preview vertex. beginAiming derives it from the edge distance,
	 * update forces 1 when a transition is active or isPlayerTurn() is true, and the short guide
	 * recomputes it from the strike speed.
	 */
	public static float fadeAlpha;

	/**
	 * Where balls[0] was when stepSimulation saw the first event or the ball stopped, with
	 * cueBallSpeed its speed at that moment; the secondary path starts here and its spread is
	 * measured from here.
	 */
	public static Vector3 cueBallPos;
	public static float cueBallSpeed;
	/**
	 * Output slots of computeStrike: aimOrigin receives the linear velocity (its vectorToCue) and
	 * aimTarget the angular velocity (its cuePointOffset), both later handed to buildPreview and
	 * cueSimulation.
	 */
	public static Vector3 aimOrigin;
	public static Vector3 aimTarget;
	/**
	 * Shared scratch: computeStrike stores the unit aim direction here, while beginAiming and
	 * updateShot store the raw direction read from TiltController.
	 */
	public static Vector3 aimDirection;
	/**
	 * Scratch vectors of computeStrike, left holding their scaled spin components afterwards.
	 */
	public static Vector3 perpendicular;
	public static Vector3 spinVector;
	public static Vector3 ballVelocity;
	/**
	 * Strike power, 0 when idle; beginAiming maps input into 0 to 7.5, and update ramps it from
	 * the stored shot when not live-aiming.
	 */
	public static double shotPower;
	public static double aimAngle;
	/**
	 * Smallest distance of the aim point from any screen edge, in the same units as
	 * ScreenLayout.screenWidth; at 4 or less the shot is cancelled.
	 */
	public static double edgeDistance;
	/**
	 * True from endAiming starting an aim until updateShot releases it; beginAiming does its work
	 * only while it holds.
	 */
	public static boolean isAiming;
	
	/**
	 * First event found by stepSimulation. buildPreview reads kind, otherBall, cushion and arc
	 * from it, so the shotState passed to buildPreview must be this same object.
	 */
	public static ShotState shotState;
	/**
	 * Scratch table overwritten from GameLoop.activeWorld at the start of each preview, so
	 * stepping it leaves the live balls where they are.
	 */
	public static TableState simulation;
	/**
	 * Seconds since cueSimulation was last relaunched.
	 */
	public static float timeAccumulator;

	/**
	 * Main path samples: mainPath[j] with speed mainSpeeds[j] becomes vertex pair j + 1 of
	 * mainMesh, and pair 0 is the current position of balls[0].
	 */
	public static Vector3[] mainPath;
	public static float[] mainSpeeds;
	/**
	 * One index buffer shared by all three meshes, since they use the same strip layout.
	 */
	public static short[] indices;
	public static Mesh mainMesh;
	public static float[] mainVertices;
	/**
	 * Scratch for the unit left-hand normal (-dy, dx) of a path segment.
	 */
	public static Vector3 tempVec;
	
	public static void initialize()
	{
		aimOrigin = new Vector3();
		ballVelocity = new Vector3();
		perpendicular = new Vector3();
		spinVector = new Vector3();
		aimTarget = new Vector3();
		aimDirection = new Vector3();
		
		shotState = new ShotState();
		simulation = new TableState();
		
		cueAxis = new Quaternion();
		cueSimulation = new ShotSimulation(new Vector3(), 0);
		lastPos = new Vector3();
		cuePos = new Vector3();
		
		// Each segment i is a quad between vertex pairs i and i + 1, split into triangles (2i,
		// 2i+2, 2i+3) and (2i, 2i+3, 2i+1); segment 0 uses vertices 0, 2, 3 and 0, 3, 1.
		indices = new short[maxSegments * 6];
		for (int i = 0; i < maxSegments; i++)
		{
			indices[i * 6 + 0] = (short)(i * 2 + 0);
			indices[i * 6 + 1] = (short)(i * 2 + 2);
			indices[i * 6 + 2] = (short)(i * 2 + 3);
			indices[i * 6 + 3] = (short)(i * 2 + 0);
			indices[i * 6 + 4] = (short)(i * 2 + 3);
			indices[i * 6 + 5] = (short)(i * 2 + 1);
		}

		mainPath = new Vector3[maxSegments];
		mainSpeeds = new float[maxSegments];
		
		// Path entries are allocated once and afterwards only set, so buildPreview creates no
		// vectors per frame.
		for (int i = 0; i < maxSegments; i++) mainPath[i] = new Vector3();

		// Usage 1 = position, usage 4 = packed colour
		mainMesh = new Mesh(true,
			maxSegments * 2 + 2, maxSegments * 6,
			new VertexAttribute(1, 3, "a_position"),
			new VertexAttribute(4, 4, "a_color"));
		mainMesh.setIndices(indices, 0, maxSegments * 6);
		// Four floats per vertex: x, y, z and the packed colour. z at offset 2 is never written
		// and keeps the 0 it had on allocation.
		mainVertices = new float[(maxSegments * 2 + 2) * 4];

		tempVec = new Vector3();
		cueBallPos = new Vector3();
		
		// The hit ball's path uses the same layout, plus a spread per sample that widens the
		// strip.
		objectBallPath = new Vector3[maxSegments];
		objectBallSpeeds = new float[maxSegments];
		objectBallSpread = new float[maxSegments];
		
		for (int i = 0; i < maxSegments; i++) objectBallPath[i] = new Vector3();

		objectBallMesh = new Mesh(true,
			maxSegments * 2 + 2, maxSegments * 6,
			new VertexAttribute(1, 3, "a_position"),
			new VertexAttribute(4, 4, "a_color"));
		objectBallMesh.setIndices(indices);
		objectBallVertices = new float[(maxSegments * 2 + 2) * 4];

		tempDir = new Vector3();
		
		// Same layout again for the path of balls[0] after its first contact.
		cueBallPath = new Vector3[maxSegments];
		cueBallSpeeds = new float[maxSegments];
		cueBallSpread = new float[maxSegments];
		
		for (int i = 0; i < maxSegments; i++) cueBallPath[i] = new Vector3();

		cueBallMesh = new Mesh(true,
			maxSegments * 2 + 2, maxSegments * 6,
			new VertexAttribute(1, 3, "a_position"),
			new VertexAttribute(4, 4, "a_color"));
		cueBallMesh.setIndices(indices);
		cueBallVertices = new float[(maxSegments * 2 + 2) * 4];

		tempNormal = new Vector3();
	}
	
	/**
	 * Drops power to zero and unlocks the nomination, so the next update decides afresh whether it
	 * should lock.
	 */
	public static void reset()
	{
		shotPower = 0;
		
		NominationState.locked = false;
	}

	/**
	 * Turns power, aim angle and cue angle into a linear velocity in vectorToCue and an angular
	 * velocity in cuePointOffset; callers pass aimOrigin and aimTarget. The parameter named
	 * cueBallPos receives the spin offset vector, and ballVelocity is read as it stands after the
	 * Physics.simulateCueBall call.
	 */
	public static void computeStrike(Vector3 vectorToCue, Vector3 cuePointOffset, double power, double angle, Vector3 cueBallPos, double spinAngle)
	{
		Physics.simulateCueBall(GameLoop.activeTable, GameLoop.activeWorld, ballVelocity, power, angle, cueBallPos, spinAngle);
		
		// Power is rescaled by a factor that falls as ballVelocity grows. With ballVelocity zero
		// the factor is (1 + sqrt(0.87 - 0.4545)) / 1.286, about 1.279.
		double adjustedPower = (1 + Math.sqrt(0.87 - 0.4545454545454546 * (1 + 0.625 * ballVelocity.lengthSquared()))) * power / (1.286 + 0.625 * ballVelocity.lengthSquared());

		aimDirection.set(Math.cos(angle), Math.sin(angle), 0);

		vectorToCue.set(
			adjustedPower * Math.cos(angle),
			adjustedPower * Math.sin(angle),
			0);
		
		// A raised cue angle spinAngle shortens the horizontal velocity by cos(spinAngle); at 0
		// the full adjusted power goes along the aim.
		vectorToCue.scale(Math.cos(spinAngle));

		// The along-aim part of ballVelocity gives spin about perpendicular, which is the aim
		// rotated by -90 degrees. The sideways part gives spin about spinVector, a unit axis
		// tilted from vertical towards the aim by spinAngle.
		double spinMagnitude = -adjustedPower * 5 * 0.5 * aimDirection.dot(ballVelocity) / (2 * BallAssets.ballRadius);
		perpendicular.set(Math.sin(angle), -Math.cos(angle), 0);
		double topSpinMagnitude = -adjustedPower * 5 * 0.5 * perpendicular.dot(ballVelocity) / (2 * BallAssets.ballRadius);
		spinVector.set(Math.sin(spinAngle) * Math.cos(angle), Math.sin(spinAngle) * Math.sin(angle), Math.cos(spinAngle));

		perpendicular.scale(spinMagnitude);
		spinVector.scale(topSpinMagnitude);

		// Worked case with adjusted power P: angle 0, spinAngle 0 and ballVelocity (0, v, 0) give
		// spinMagnitude 0 and topSpinMagnitude 1.25 * P * v / ballRadius, so cuePointOffset is (0,
		// 0, -1.25 * P * v / ballRadius).
		cuePointOffset.set(0, 0, 0);
		cuePointOffset.add(perpendicular);
		cuePointOffset.subtract(spinVector);
	}

	/**
	 * Scratch normals for the hit-ball and secondary strips, kept apart from tempVec.
	 */
	public static Vector3 tempNormal;
	public static Vector3 tempDir;

	public static Vector3[] objectBallPath;
	public static float[] objectBallSpeeds;
	/**
	 * Index of the ball that balls[0] strikes first, or 0 otherwise; 0 also keeps the hit-ball
	 * strip from being rebuilt.
	 */
	public static int hitBallIndex;
	public static Mesh objectBallMesh;
	public static float[] objectBallVertices;
	/**
	 * Angular widening of a path per unit travelled: a sample at distance d from its start widens
	 * the strip by deflectionAngle * d on each side.
	 */
	public static float deflectionAngle;
	public static float[] objectBallSpread;

	/**
	 * True when the latest preview rebuilt the strip for balls[0] after first contact.
	 */
	public static boolean showSecondaryPath;
	public static Vector3[] cueBallPath;
	public static float[] cueBallSpeeds;
	public static float[] cueBallSpread;
	public static Mesh cueBallMesh;
	public static float[] cueBallVertices;

	/**
	 * Simulates vectorToCue and cuePointOffset on a copy of the table and fills the meshes. Option
	 * value 3 draws short straight lines of fixed alpha from one simulation step. Any other value
	 * steps until the first event and can trace whole paths with speed-based alpha and spread.
	 */
	public static void buildPreview(TableState simulation, ShotState shotState, Vector3 vectorToCue, Vector3 cuePointOffset)
	{
		guideEnabled = Options.pages[1].firstRow[0].selected == 3;

		if (guideEnabled)
		{
			cueBallSpeed = 0;
			
			// Fade tracks strike speed here: a vectorToCue of length 0.25 gives 0.5, and a length
			// of 0.5 or more gives 1.
			fadeAlpha = Math.min(1, (float)vectorToCue.length() * 2);
			
			simulation.copyFrom(GameLoop.activeWorld);
			// A non-zero phase marks the ball as moving; every stepping loop in this class runs
			// until phase returns to 0.
			simulation.balls[0].current.phase = 2;
	
			{
				// Only the direction of the strike is kept, with the speed fixed at 600 whatever
				// the power, so how far the single step below reaches does not depend on power.
				simulation.balls[0].current.velocity.set(vectorToCue);
				simulation.balls[0].current.velocity.normalize();
				simulation.balls[0].current.velocity.scale(600);
			}

			for (ShotSimulation  s : simulation.balls) s.updateBounds();
			
			// A single step: afterwards shotState describes the first event within it, if any, and
			// balls[0].current is where the line below ends.
			stepSimulation(simulation);
			
			// When live-aiming, the line runs to where the step left balls[0]; otherwise it keeps
			// that direction but is cut to length 10.
			if (!GameTransitions.isActive && !GameLoop.isPlayerTurn())
			{
				mainPath[0].set(GameLoop.activeWorld.balls[0].current.position);
				mainSpeeds[0] = 1;
				mainPath[1].set(simulation.balls[0].current.position);
				mainSpeeds[1] = 1;
			}
			else
			{
				mainPath[0].set(GameLoop.activeWorld.balls[0].current.position);
				mainSpeeds[0] = 1;
				mainPath[1].set(simulation.balls[0].current.position);
				mainPath[1].subtract(GameLoop.activeWorld.balls[0].current.position);
				mainPath[1].normalize();
				mainPath[1].scale(10);
				mainPath[1].add(GameLoop.activeWorld.balls[0].current.position);
				mainSpeeds[1] = 1;
			}

			// Left-hand unit normal of the line; each end gets one vertex ballRadius to either
			// side, so the strip is one ball diameter wide.
			tempVec.set(-(mainPath[1].y - mainPath[0].y), mainPath[1].x - mainPath[0].x, 0);
			tempVec.normalize();

			mainVertices[0] = (float)(GameLoop.activeWorld.balls[0].current.position.x - BallAssets.ballRadius * tempVec.x);
			mainVertices[1] = (float)(GameLoop.activeWorld.balls[0].current.position.y - BallAssets.ballRadius * tempVec.y);
			// The int form of libGDX Color.toFloatBits takes 0 to 255 per channel, so this is
			// black at alpha 64 * fadeAlpha, at most 64.
			mainVertices[3] = Color.toFloatBits(0, 0, 0, (int)(64 * fadeAlpha));
			mainVertices[4] = (float)(GameLoop.activeWorld.balls[0].current.position.x + BallAssets.ballRadius * tempVec.x);
			mainVertices[5] = (float)(GameLoop.activeWorld.balls[0].current.position.y + BallAssets.ballRadius * tempVec.y);
			mainVertices[7] = mainVertices[3];

			mainVertices[8] = (float)(mainPath[1].x - BallAssets.ballRadius * tempVec.x);
			mainVertices[9] = (float)(mainPath[1].y - BallAssets.ballRadius * tempVec.y);
			mainVertices[11] = Color.toFloatBits(0, 0, 0, (int)(64 * fadeAlpha));
			mainVertices[12] = (float)(mainPath[1].x + BallAssets.ballRadius * tempVec.x);
			mainVertices[13] = (float)(mainPath[1].y + BallAssets.ballRadius * tempVec.y);
			mainVertices[15] = mainVertices[11];

			// Every later pair is stacked on pair 1 with alpha 0, so the remaining quads of the
			// shared index buffer have zero area.
			for (int i = 2; i < maxSegments; i++)
			{
				mainVertices[i * 8 + 0] = mainVertices[8];
				mainVertices[i * 8 + 1] = mainVertices[9];
				mainVertices[i * 8 + 3] = Color.toFloatBits(0, 0, 0, 0);
				mainVertices[i * 8 + 4] = mainVertices[12];
				mainVertices[i * 8 + 5] = mainVertices[13];
				mainVertices[i * 8 + 7] = mainVertices[i * 8 + 3];
			}
			
			mainMesh.setVertices(mainVertices);

			hitBallIndex = 0;
			showSecondaryPath = false;
			// Ball hit: straight stubs for both balls, with lengths scaled by the cut angle.
			if (shotState.kind == 1 & (!GameTransitions.isActive && !GameLoop.isPlayerTurn()))
			{
				hitBallIndex = shotState.otherBall.index;
				showSecondaryPath = true;

				Vector3 cueCenter = GameLoop.activeWorld.balls[0].current.position;
				Vector3 cueImpact = simulation.balls[0].current.position;
				Vector3 objectCenter = GameLoop.activeWorld.balls[hitBallIndex].current.position;
				
				// Distance is floored at 0.16, so the stub lengths, which divide by it, stay
				// bounded for touching balls: at most 0.5 / 0.16 = 3.125.
				double objectDistance = Math.max(0.16, objectCenter.distance(cueCenter));
				// Angle between the line of centres at contact and the travel direction; it is 0
				// for a full-ball hit.
				double relativeAngle = Math.atan2(objectCenter.y - cueImpact.y, objectCenter.x - cueImpact.x)
					- Math.atan2(cueImpact.y - cueCenter.y, cueImpact.x - cueCenter.x);
				
				objectBallPath[0].set(objectCenter);
				cueBallPath[0].set(cueImpact);
				cueBallPath[1].set(cueImpact);
				cueBallPath[1].subtract(cueCenter);
				cueBallPath[1].normalize();
				tempDir.set(objectCenter);
				tempDir.subtract(cueImpact);
				tempDir.normalize();
				// Removes 95% of the travel direction's component along the line of centres,
				// leaving mostly the tangent direction. The stub length is 0.5 * |sin| / distance,
				// e.g. 0.25 at distance 1 with a 30 degree cut, while the object stub below gets
				// 0.5 * |cos| / distance, about 0.433.
				tempDir.scale(tempDir.dot(cueBallPath[1]));
				tempDir.scale(-0.95);
				cueBallPath[1].add(tempDir);
				cueBallPath[1].scale(0.5 * Math.abs(Math.sin(relativeAngle)) / objectDistance);
				cueBallPath[1].add(cueImpact);
				
				objectBallPath[1].set(objectCenter);
				objectBallPath[1].subtract(cueImpact);
				objectBallPath[1].normalize();
				objectBallPath[1].scale(Math.abs(Math.cos(relativeAngle)) * 0.5 / objectDistance);
				objectBallPath[1].add(objectCenter);
				
				tempDir.set(-(objectBallPath[1].y - objectBallPath[0].y), objectBallPath[1].x - objectBallPath[0].x, 0);
				tempDir.normalize();

				objectBallVertices[0] = (float)(objectBallPath[0].x - BallAssets.ballRadius * tempDir.x);
				objectBallVertices[1] = (float)(objectBallPath[0].y - BallAssets.ballRadius * tempDir.y);
				objectBallVertices[3] = Color.toFloatBits(0, 0, 0, (int)(64 * fadeAlpha));
				objectBallVertices[4] = (float)(objectBallPath[0].x + BallAssets.ballRadius * tempDir.x);
				objectBallVertices[5] = (float)(objectBallPath[0].y + BallAssets.ballRadius * tempDir.y);
				objectBallVertices[7] = objectBallVertices[3];
			
				objectBallVertices[8] = (float)(objectBallPath[1].x - BallAssets.ballRadius * tempDir.x);
				objectBallVertices[9] = (float)(objectBallPath[1].y - BallAssets.ballRadius * tempDir.y);
				// The far end has alpha 0, so the stub fades out.
				objectBallVertices[11] = Color.toFloatBits(0, 0, 0, 0);
				objectBallVertices[12] = (float)(objectBallPath[1].x + BallAssets.ballRadius * tempDir.x);
				objectBallVertices[13] = (float)(objectBallPath[1].y + BallAssets.ballRadius * tempDir.y);
				objectBallVertices[15] = objectBallVertices[11];
				
				for (int i = 2; i < maxSegments; i++)
				{
					objectBallVertices[i * 8 + 0] = objectBallVertices[8];
					objectBallVertices[i * 8 + 1] = objectBallVertices[9];
					objectBallVertices[i * 8 + 3] = Color.toFloatBits(0, 0, 0, 0);
					objectBallVertices[i * 8 + 4] = objectBallVertices[12];
					objectBallVertices[i * 8 + 5] = objectBallVertices[13];
					objectBallVertices[i * 8 + 7] = objectBallVertices[i * 8 + 3];
				}
				objectBallMesh.setVertices(objectBallVertices);
			}

			// Cushion hit: the travel direction d is mirrored in the cushion normal n with factor
			// 1.65 instead of 2.
			if (shotState.kind == 2 & (!GameTransitions.isActive && !GameLoop.isPlayerTurn()))
			{
				showSecondaryPath = true;

				Vector3 cueCenter = GameLoop.activeWorld.balls[0].current.position;
				Vector3 cueImpact = simulation.balls[0].current.position;
				
				cueBallPath[0].set(cueImpact);
				cueBallPath[1].set(cueImpact);
				cueBallPath[1].subtract(cueCenter);

				cueBallPath[1].normalize();

				// Reflect off the cushion normal of the recorded collision
				tempVec.set(AimGuide.shotState.cushion.normal);
				// (n·d)n is the same for n and -n, so the sign of the normal does not matter. With
				// d = (1, 0) and n = (-1, 0) this gives (-0.65, 0), scaled below to length 0.1625.
				tempVec.scale(tempVec.dot(cueBallPath[1]));
				tempVec.scale(-1.65);
				cueBallPath[1].add(tempVec);
				cueBallPath[1].scale(0.25);
				cueBallPath[1].add(cueImpact);
			}

			// Arc hit: the same mirror as for a cushion, with the direction from the impact point
			// to the arc centre as the normal.
			if (shotState.kind == 3 & (!GameTransitions.isActive && !GameLoop.isPlayerTurn()))
			{
				showSecondaryPath = true;

				Arc cueArc = AimGuide.shotState.arc;
				Vector3 cueCenter = GameLoop.activeWorld.balls[0].current.position;
				Vector3 cueImpact = simulation.balls[0].current.position;
				
				double magB = cueArc.center.distance(cueCenter);
				
				double angleToCenter = Math.atan2(cueArc.center.y - cueCenter.y, cueArc.center.x - cueCenter.x);
				double impactAngle = Math.atan2(cueImpact.y - cueCenter.y, cueImpact.x - cueCenter.x);
				double theta = angleToCenter - impactAngle;
				
				// sinC is the distance from the start of balls[0] to the arc centre, divided by
				// the contact distance ballRadius + arc radius. slideAngle applies the law of
				// sines to theta, and the stub length below is 5 * |sin(slideAngle - theta)| / |1
				// + px / sqrt(pd)|.
				double sinC = magB / (BallAssets.ballRadius + cueArc.radius);
				double slideAngle = Math.asin(sinC * Math.sin(theta));
				
				double propagationAngle = slideAngle - theta;
				
				double px = sinC * Math.cos(theta);
				double py = sinC * Math.sin(theta);

				double pr = Math.sin(theta);
				double pd = 1 - pr * sinC * py;
				double s = 1 + px / Math.sqrt(pd);
				double distanceToEnemy = Math.abs(s);

				cueBallPath[0].set(cueImpact);
				cueBallPath[1].set(cueImpact);
				cueBallPath[1].subtract(cueCenter);

				cueBallPath[1].normalize();
				tempVec.set(cueArc.center);
				tempVec.subtract(cueImpact);
				tempVec.normalize();
				tempVec.scale(tempVec.dot(cueBallPath[1]));
				tempVec.scale(-1.65);
				cueBallPath[1].add(tempVec);
				cueBallPath[1].scale(5 * Math.abs(Math.sin(propagationAngle)) / distanceToEnemy);
				cueBallPath[1].add(cueImpact);
			}

			// The secondary strip starts at the contact point with alpha 64 * fadeAlpha and fades
			// to 0 at its far end.
			if (showSecondaryPath)
			{
				tempVec.set(-(cueBallPath[1].y - cueBallPath[0].y), cueBallPath[1].x - cueBallPath[0].x, 0);
				tempVec.normalize();

				cueBallVertices[0] = (float)(cueBallPath[0].x - BallAssets.ballRadius * tempVec.x);
				cueBallVertices[1] = (float)(cueBallPath[0].y - BallAssets.ballRadius * tempVec.y);
				cueBallVertices[3] = Color.toFloatBits(0, 0, 0, (int)(64 * fadeAlpha));
				cueBallVertices[4] = (float)(cueBallPath[0].x + BallAssets.ballRadius * tempVec.x);
				cueBallVertices[5] = (float)(cueBallPath[0].y + BallAssets.ballRadius * tempVec.y);
				cueBallVertices[7] = cueBallVertices[3];
			
				cueBallVertices[8] = (float)(cueBallPath[1].x - BallAssets.ballRadius * tempVec.x);
				cueBallVertices[9] = (float)(cueBallPath[1].y - BallAssets.ballRadius * tempVec.y);
				cueBallVertices[11] = Color.toFloatBits(0, 0, 0, 0);
				cueBallVertices[12] = (float)(cueBallPath[1].x + BallAssets.ballRadius * tempVec.x);
				cueBallVertices[13] = (float)(cueBallPath[1].y + BallAssets.ballRadius * tempVec.y);
				cueBallVertices[15] = cueBallVertices[11];
				
				for (int i = 2; i < maxSegments; i++)
				{
					cueBallVertices[i * 8 + 0] = cueBallVertices[8];
					cueBallVertices[i * 8 + 1] = cueBallVertices[9];
					cueBallVertices[i * 8 + 3] = Color.toFloatBits(0, 0, 0, 0);
					cueBallVertices[i * 8 + 4] = cueBallVertices[12];
					cueBallVertices[i * 8 + 5] = cueBallVertices[13];
					cueBallVertices[i * 8 + 7] = cueBallVertices[i * 8 + 3];
				}
				cueBallMesh.setVertices(cueBallVertices);
			}
		}
		else
		{
			// Traced branch: balls[0] gets the real strike velocity and spin.
			simulation.copyFrom(GameLoop.activeWorld);
			simulation.balls[0].current.phase = 2;
			simulation.balls[0].current.velocity.set(vectorToCue);
			simulation.balls[0].current.angularVelocity.set(cuePointOffset);
			
			for (ShotSimulation s : simulation.balls) s.updateBounds();
			
			int i = 0;
			
			// Steps until stepSimulation sees the first event or balls[0] stops; once the loop
			// ends, that event's collision response has already been applied.
			while (stepSimulation(simulation))
			{
				// Samples are recorded only for option value 2 while live-aiming, and at most
				// maxSegments of them.
				if (Options.pages[1].firstRow[0].selected == 2 & (!GameTransitions.isActive && !GameLoop.isPlayerTurn()))
				{
					if (i < maxSegments)
					{
						mainPath[i].set(simulation.balls[0].current.position);
						mainSpeeds[i] = (float)simulation.balls[0].current.velocity.length();
						i++;
					}
				}
			}
			// The last sample is the contact point. The remaining entries repeat the final
			// position, which the mesh loop below treats as zero-length segments.
			if (Options.pages[1].firstRow[0].selected == 2 & (!GameTransitions.isActive && !GameLoop.isPlayerTurn()))
			{
				if (i < maxSegments)
				{
					mainPath[i].set(cueBallPos);
					mainSpeeds[i] = cueBallSpeed;
					i++;
				}
				for (int j = i; j < maxSegments; j++)
				{
					mainPath[j].set(simulation.balls[0].current.position);
					mainSpeeds[j] = (float)simulation.balls[0].current.velocity.length();
				}
			}
			
			hitBallIndex = 0;
			if (shotState.kind == 1 & (!GameTransitions.isActive && !GameLoop.isPlayerTurn())) hitBallIndex = shotState.otherBall.index;
			
			// deflectionAngle measures how far the hit ball's direction moves when the travel
			// direction of balls[0] is turned by pi/1500 either way.
			if (shotState.kind == 1 && (Options.pages[1].firstRow[0].selected > 0 & (!GameTransitions.isActive && !GameLoop.isPlayerTurn())))
			{
				i = 0;

				double deflectCue = Math.atan2(simulation.balls[0].current.position.y - GameLoop.activeWorld.balls[0].current.position.y, simulation.balls[0].current.position.x - GameLoop.activeWorld.balls[0].current.position.x)
					- Math.atan2(GameLoop.activeWorld.balls[hitBallIndex].current.position.y - GameLoop.activeWorld.balls[0].current.position.y, GameLoop.activeWorld.balls[hitBallIndex].current.position.x - GameLoop.activeWorld.balls[0].current.position.x);
				// Take D as the distance travelled to contact. asin(D * sin(deflectCue) / 2r) is
				// the law-of-sines angle at the object centre, in the triangle formed by the start
				// of balls[0], its centre at contact and the object centre. This is evaluated for
				// the actual aim and for aims pi/1500 to either side.
				double elasticCorrection = Math.asin(simulation.balls[0].current.position.distance(GameLoop.activeWorld.balls[0].current.position) * Math.sin(deflectCue) / (2 * BallAssets.ballRadius));
				double minimumDeviation = Math.asin(simulation.balls[0].current.position.distance(GameLoop.activeWorld.balls[0].current.position) * Math.sin(deflectCue + Math.PI / 1500) / (2 * BallAssets.ballRadius));
				double initialDotOffset = simulation.balls[0].current.position.distance(GameLoop.activeWorld.balls[0].current.position);
				double previousIteration = Math.asin(Math.sin(deflectCue - Math.PI / 1500) * initialDotOffset / (2 * BallAssets.ballRadius));

				// An asin argument beyond 1 gives NaN when a turned aim would miss; then only the
				// other side is used, and when both are valid the smaller change wins.
				if (Double.isNaN(minimumDeviation)) deflectionAngle = (float)(elasticCorrection - previousIteration);
				else if (Double.isNaN(previousIteration)) deflectionAngle = (float)(minimumDeviation - elasticCorrection);
				else deflectionAngle = (float)(Math.min(minimumDeviation - elasticCorrection, elasticCorrection - previousIteration));
				
				// Only the hit ball is stepped here, and Collision.findNextEvent is not called. step
				// fills next, and copying it into current is what advances the ball; the loop ends
				// when its state reaches 0.
				while (simulation.balls[hitBallIndex].current.phase != 0)
				{
					simulation.balls[hitBallIndex].step(2 * GameLoop.frameStepSeconds);
					simulation.balls[hitBallIndex].current.copyFrom(simulation.balls[hitBallIndex].next);
					if (i < maxSegments)
					{
						objectBallPath[i].set(simulation.balls[hitBallIndex].current.position);
						objectBallSpeeds[i] = (float)simulation.balls[hitBallIndex].current.velocity.length();
						// Spread grows with distance from the hit ball's start: a deflectionAngle
						// of 0.01 at distance 2 adds 0.02 to each side of the strip.
						objectBallSpread[i] = deflectionAngle * (float)objectBallPath[i].distance(GameLoop.activeWorld.balls[hitBallIndex].current.position);
						i++;
					}
				}
			}
			
			// Unfilled entries repeat the final state with no spread. i carries over from
			// whichever recording loop ran last, so it may start above 0.
			for (int j = i; j < maxSegments; j++)
			{
				objectBallPath[j].set(simulation.balls[hitBallIndex].current.position);
				objectBallSpeeds[j] = (float)simulation.balls[hitBallIndex].current.velocity.length();
				objectBallSpread[j] = 0;
			}
			
			// The path of balls[0] after contact is traced only for option values 2 and above
			// while live-aiming, and only after a ball, cushion or arc event.
			if (Options.pages[1].firstRow[0].selected >= 2 && !GameTransitions.isActive && !GameLoop.isPlayerTurn())
			{
				if (shotState.kind != 0 && shotState.kind <= 3)
				{
					showSecondaryPath = true;
					
					i = 0;

					// A cushion uses a fixed spread of pi/200, while a ball hit keeps the
					// deflectionAngle computed in the hit-ball block above.
					if (shotState.kind == 2) deflectionAngle = (float)Math.PI / 200;

					if (shotState.kind == 3)
					{
						double deflectCue = Math.atan2(simulation.balls[0].current.position.y - GameLoop.activeWorld.balls[0].current.position.y,
						simulation.balls[0].current.position.x - GameLoop.activeWorld.balls[0].current.position.x)
								- Math.atan2(shotState.arc.center.y - GameLoop.activeWorld.balls[0].current.position.y,
						shotState.arc.center.x - GameLoop.activeWorld.balls[0].current.position.x);
	
						// The same law-of-sines measure as for a ball hit, with contact distance
						// ballRadius + arc radius instead of 2r.
						double elasticCorrection = Math.asin(simulation.balls[0].current.position.distance(GameLoop.activeWorld.balls[0].current.position) * Math.sin(deflectCue) / (BallAssets.ballRadius + shotState.arc.radius));
						double minimumDeviation = Math.asin(simulation.balls[0].current.position.distance(GameLoop.activeWorld.balls[0].current.position) * Math.sin(deflectCue + Math.PI / 1500) / (BallAssets.ballRadius + shotState.arc.radius));
						double initialDotOffset = simulation.balls[0].current.position.distance(GameLoop.activeWorld.balls[0].current.position);
						double previousIteration = Math.asin(Math.sin(deflectCue - Math.PI / 1500) * initialDotOffset / (BallAssets.ballRadius + shotState.arc.radius));
	
						if (Double.isNaN(minimumDeviation)) deflectionAngle = (float)(elasticCorrection - previousIteration);
						else if (Double.isNaN(previousIteration)) deflectionAngle = (float)(minimumDeviation - elasticCorrection);
						else deflectionAngle = (float)(Math.min(minimumDeviation - elasticCorrection, elasticCorrection - previousIteration));
						
					}

					// The cue ball continues from its state after Collision.resolve in
					// stepSimulation, so this records the path after the first contact; spread is
					// measured from the contact point cueBallPos.
					while (simulation.balls[0].current.phase != 0)
					{
						simulation.balls[0].step(2 * GameLoop.frameStepSeconds);
						simulation.balls[0].current.copyFrom(simulation.balls[0].next);
						if (i < maxSegments)
						{
							cueBallPath[i].set(simulation.balls[0].current.position);
							cueBallSpeeds[i] = (float)simulation.balls[0].current.velocity.length();
							cueBallSpread[i] = deflectionAngle * (float)cueBallPath[i].distance(cueBallPos);
							i++;
						}
					}
				}
				else
				{
					showSecondaryPath = false;
				}
			}
			else
			{
				// Otherwise balls[0] is relaunched from its start and stepped without
				// findNextEvent, so no event is detected or resolved along mainPath before the
				// ball stops.
				showSecondaryPath = false;
				
				i = 0;

				simulation.copyFrom(GameLoop.activeWorld);
				simulation.balls[0].current.phase = 2;
				simulation.balls[0].current.velocity.set(vectorToCue);
				simulation.balls[0].current.angularVelocity.set(cuePointOffset);

				while (simulation.balls[0].current.phase != 0)
				{
					simulation.balls[0].step(2 * GameLoop.frameStepSeconds);
					simulation.balls[0].current.copyFrom(simulation.balls[0].next);
					if (i < maxSegments)
					{
						mainPath[i].set(simulation.balls[0].current.position);
						mainSpeeds[i] = (float)simulation.balls[0].current.velocity.length();
						i++;
					}
				}

				for (int j = i; j < maxSegments; j++)
				{
					mainPath[j].set(simulation.balls[0].current.position);
					mainSpeeds[j] = (float)simulation.balls[0].current.velocity.length();
				}
			}
			
			// Pads the secondary path with the final state of balls[0]; i keeps the count of
			// whichever loop ran last.
			for (; i < maxSegments; i++)
			{
				cueBallPath[i].set(simulation.balls[0].current.position);
				cueBallSpeeds[i] = (float)simulation.balls[0].current.velocity.length();
			}
			
			// Pair 0 sits at the live position of balls[0], oriented along the segment to the
			// first sample.
			tempVec.set(-(mainPath[0].y - GameLoop.activeWorld.balls[0].current.position.y), mainPath[0].x - GameLoop.activeWorld.balls[0].current.position.x, 0);
			tempVec.normalize();

			mainVertices[0] = (float)(GameLoop.activeWorld.balls[0].current.position.x - BallAssets.ballRadius * tempVec.x);
			mainVertices[1] = (float)(GameLoop.activeWorld.balls[0].current.position.y - BallAssets.ballRadius * tempVec.y);
			// Alpha rises with speed: fadeAlpha 1 with speed 1 gives 191.25 * 10^-0.75, about 34,
			// and speed 10 gives 191, capped at 128.
			mainVertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int)(fadeAlpha * 0.75f * 255 * Math.pow(mainSpeeds[0] / 10f, 0.75))));
			mainVertices[4] = (float)(GameLoop.activeWorld.balls[0].current.position.x + BallAssets.ballRadius * tempVec.x);
			mainVertices[5] = (float)(GameLoop.activeWorld.balls[0].current.position.y + BallAssets.ballRadius * tempVec.y);
			mainVertices[7] = mainVertices[3];

			for (int j = 0; j < maxSegments; j++)
			{
				// A zero-length segment, as in the padded tail, keeps the previous normal instead
				// of normalising a zero vector. The last sample reuses the normal of the one
				// before it, and pairs 1 to maxSegments are all written.
				if (j < maxSegments - 1 && (mainPath[j + 1].y - mainPath[j].y != 0 || mainPath[j + 1].x - mainPath[j].x != 0))
				{
					tempVec.set(-(mainPath[j + 1].y - mainPath[j].y), mainPath[j + 1].x - mainPath[j].x, 0);
					tempVec.normalize();
				}
				mainVertices[(j + 1) * 8 + 0] = (float)(mainPath[j].x - BallAssets.ballRadius * tempVec.x);
				mainVertices[(j + 1) * 8 + 1] = (float)(mainPath[j].y - BallAssets.ballRadius * tempVec.y);
				mainVertices[(j + 1) * 8 + 3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int)(fadeAlpha * 0.75f * 255 * Math.pow(mainSpeeds[j] / 10f, 0.75))));
				mainVertices[(j + 1) * 8 + 4] = (float)(mainPath[j].x + BallAssets.ballRadius * tempVec.x);
				mainVertices[(j + 1) * 8 + 5] = (float)(mainPath[j].y + BallAssets.ballRadius * tempVec.y);
				mainVertices[(j + 1) * 8 + 7] = mainVertices[(j + 1) * 8 + 3];
			}
			mainMesh.setVertices(mainVertices);

			// The hit-ball strip is rebuilt only when a ball is hit first; it starts at that
			// ball's live position and widens by objectBallSpread.
			if (hitBallIndex > 0)
			{
				tempDir.set(-(objectBallPath[0].y - GameLoop.activeWorld.balls[hitBallIndex].current.position.y), objectBallPath[0].x - GameLoop.activeWorld.balls[hitBallIndex].current.position.x, 0);
				tempDir.normalize();

				objectBallVertices[0] = (float)(GameLoop.activeWorld.balls[hitBallIndex].current.position.x - BallAssets.ballRadius * tempDir.x);
				objectBallVertices[1] = (float)(GameLoop.activeWorld.balls[hitBallIndex].current.position.y - BallAssets.ballRadius * tempDir.y);
				objectBallVertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int)(fadeAlpha * 0.75f * 255 * Math.pow(objectBallSpeeds[0] / 10f, 0.75))));
				objectBallVertices[4] = (float)(GameLoop.activeWorld.balls[hitBallIndex].current.position.x + BallAssets.ballRadius * tempDir.x);
				objectBallVertices[5] = (float)(GameLoop.activeWorld.balls[hitBallIndex].current.position.y + BallAssets.ballRadius * tempDir.y);
				objectBallVertices[7] = objectBallVertices[3];
				
				for (int j = 0; j < maxSegments; j++)
				{
					if (j < maxSegments - 1 && (objectBallPath[j + 1].y - objectBallPath[j].y != 0 || objectBallPath[j + 1].x - objectBallPath[j].x != 0))
					{
						tempDir.set(-(objectBallPath[j + 1].y - objectBallPath[j].y), objectBallPath[j + 1].x - objectBallPath[j].x, 0);
						tempDir.normalize();
					}
					objectBallVertices[(j + 1) * 8 + 0] = (float)(objectBallPath[j].x - (BallAssets.ballRadius + objectBallSpread[j]) * tempDir.x);
					objectBallVertices[(j + 1) * 8 + 1] = (float)(objectBallPath[j].y - (BallAssets.ballRadius + objectBallSpread[j]) * tempDir.y);
					objectBallVertices[(j + 1) * 8 + 3] = Color.toFloatBits(0, 0, 0, Math.max(0, Math.min(128, (int)(fadeAlpha * 0.75f * 255 * Math.pow(objectBallSpeeds[j] / 10f, 0.75)))));
					objectBallVertices[(j + 1) * 8 + 4] = (float)(objectBallPath[j].x + (BallAssets.ballRadius + objectBallSpread[j]) * tempDir.x);
					objectBallVertices[(j + 1) * 8 + 5] = (float)(objectBallPath[j].y + (BallAssets.ballRadius + objectBallSpread[j]) * tempDir.y);
					objectBallVertices[(j + 1) * 8 + 7] = objectBallVertices[(j + 1) * 8 + 3];
				}
				objectBallMesh.setVertices(objectBallVertices);
			}

			if (showSecondaryPath)
			{
				// The secondary strip starts at the contact point cueBallPos, oriented towards its
				// first sample.
				tempNormal.set(-(cueBallPath[0].y - cueBallPos.y), cueBallPath[0].x - cueBallPos.x, 0);
				tempNormal.normalize();

				cueBallVertices[0] = (float)(cueBallPos.x - BallAssets.ballRadius * tempNormal.x);
				cueBallVertices[1] = (float)(cueBallPos.y - BallAssets.ballRadius * tempNormal.y);
				cueBallVertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int)(fadeAlpha * 0.75f * 255 * Math.pow(cueBallSpeeds[0] / 10f, 0.75))));
				cueBallVertices[4] = (float)(cueBallPos.x + BallAssets.ballRadius * tempNormal.x);
				cueBallVertices[5] = (float)(cueBallPos.y + BallAssets.ballRadius * tempNormal.y);
				cueBallVertices[7] = cueBallVertices[3];
				
				for (int j = 0; j < maxSegments; j++)
				{
					if (j < maxSegments - 1 && (cueBallPath[j + 1].y - cueBallPath[j].y != 0 || cueBallPath[j + 1].x - cueBallPath[j].x != 0))
					{
						tempNormal.set(-(cueBallPath[j + 1].y - cueBallPath[j].y), cueBallPath[j + 1].x - cueBallPath[j].x, 0);
						tempNormal.normalize();
					}
					cueBallVertices[(j + 1) * 8 + 0] = (float)(cueBallPath[j].x - (BallAssets.ballRadius + cueBallSpread[j]) * tempNormal.x);
					cueBallVertices[(j + 1) * 8 + 1] = (float)(cueBallPath[j].y - (BallAssets.ballRadius + cueBallSpread[j]) * tempNormal.y);
					cueBallVertices[(j + 1) * 8 + 3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int)(fadeAlpha * 0.75f * 255 * Math.pow(cueBallSpeeds[j] / 10f, 0.75))));
					cueBallVertices[(j + 1) * 8 + 4] = (float)(cueBallPath[j].x + (BallAssets.ballRadius + cueBallSpread[j]) * tempNormal.x);
					cueBallVertices[(j + 1) * 8 + 5] = (float)(cueBallPath[j].y + (BallAssets.ballRadius + cueBallSpread[j]) * tempNormal.y);
					cueBallVertices[(j + 1) * 8 + 7] = cueBallVertices[(j + 1) * 8 + 3];
				}
				cueBallMesh.setVertices(cueBallVertices);
			}
		}
	}
	
	/**
	 * Advances the cue ball by one double frame step, lets Collision.findNextEvent record the first
	 * event in shotState, and applies that event's response. Returns true only while the cue ball
	 * is still moving and no event was recorded.
	 */
	public static boolean stepSimulation(TableState simulation)
	{
		boolean result = false;

		// Only balls[0] is stepped here, and the candidate state goes to next, not current.
		if (simulation.balls[0].current.phase != 0) simulation.balls[0].step(GameLoop.frameStepSeconds * 2);
		
		// Scans the same double step for the first event and writes it, with its time, into the
		// static shotState.
		Collision.findNextEvent(simulation, shotState, GameLoop.frameStepSeconds * 2);

		// With no event, the whole step is accepted by copying next into current field by field.
		if (shotState.kind == 0 && simulation.balls[0].current.phase != 0)
		{
			simulation.balls[0].current.position.set(simulation.balls[0].next.position);
			simulation.balls[0].current.velocity.set(simulation.balls[0].next.velocity);
			simulation.balls[0].current.orientation.set(simulation.balls[0].next.orientation);
			simulation.balls[0].current.angularVelocity.set(simulation.balls[0].next.angularVelocity);
			simulation.balls[0].current.phase = simulation.balls[0].next.phase;
		}

		if (simulation.balls[0].current.phase != 0) simulation.balls[0].interpolate(shotState.time, GameLoop.frameStepSeconds * 2);
		
		// Contact point and speed are captured before the response below changes them.
		if (shotState.kind != 0 || simulation.balls[0].current.phase == 0)
		{
			cueBallPos.set(simulation.balls[0].current.position);
			cueBallSpeed = (float)simulation.balls[0].current.velocity.length();
		}
		
		// Event kinds as handled here: 1 ball, 2 cushion, 3 arc, 4 pocket hit, 5 potted. Kind 6
		// stops the ball at a point set by the pocket's angle, baseX and anchor.
		switch (shotState.kind)
		{
			case 1:
			{
				Collision.resolve(shotState.ball, shotState.otherBall, false);
				break;
			}
			case 2:
			{
				Collision.resolve(shotState.ball, shotState.cushion, false);
				break;
			}
			case 3:
			{
				Collision.resolve(shotState.ball, shotState.arc, false);
				break;
			}
			case 4:
			{
				Collision.resolve(shotState.ball, shotState.pocketJaw, false);
				break;
			}
			case 5:
			{
				// Potting marks the ball, records which pocket it entered, and hands its index to
				// simulation.pot.
				shotState.ball.current.pocketed = true;
				shotState.ball.current.pocketIndex = shotState.pocket.index;
				simulation.pot(shotState.ball.index);
				break;
			}
			case 6:
			{
				shotState.ball.current.phase = 0;
				shotState.ball.current.position.set(Math.cos(TableGeometry.pockets[shotState.ball.current.pocketIndex].angle), Math.sin(TableGeometry.pockets[shotState.ball.current.pocketIndex].angle), 0);
				shotState.ball.current.position.scale(TableGeometry.pockets[shotState.ball.current.pocketIndex].baseX);
				shotState.ball.current.position.add(TableGeometry.pockets[shotState.ball.current.pocketIndex].anchor);
				break;
			}
			default:
				break;
		}
		
		// True only while balls[0] is still moving and no event was found, which is the condition
		// the caller's loop continues on.
		return simulation.balls[0].current.phase != 0 && shotState.kind == 0 ? true : result;
	}
	
	/**
	 * Returns true when the mode's controls option is 0. In a match the option page depends on
	 * isAiPlayer[1] and on whether MatchManager.shotState.tick is 0; other modes always give
	 * false.
	 */
	public static boolean canAim()
	{
		boolean result = true;
		switch (GameLoop.mode)
		{
			case CHALLENGE:
			{
				if (Options.controlsPage.firstRow[0].selected != 0) result = false;
				break;
			}
			case TUTORIAL:
			{
				if (Options.controlsPage.firstRow[0].selected != 0) result = false;
				break;
			}
			case MATCH:
			{
				if (MatchManager.isAiPlayer[1])
				{
					if (Options.controlsPage.firstRow[0].selected != 0) result = false;
				}
				else
				{
					if (MatchManager.shotState.tick == 0)
					{
						if (Options.inGameControlsPage.firstRow[0].selected != 0) result = false;
					}
					else
					{
						if (Options.inGameControlsPage.secondRow[0].selected != 0) result = false;
					}
				}
				break;
			}
			default:
			{
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Runs each frame. It rebuilds the strike vectors, the table rotation, the cueSimulation
	 * sample and the preview, then keeps the nomination lock in step with the first event.
	 */
	public static void update()
	{
		// Aim updating
		if (!GameTransitions.isActive && !GameLoop.isPlayerTurn()) computeStrike(aimOrigin, aimTarget, shotPower, aimAngle, AimOverlay.spinVector, AimOverlay.cueAngle);
		else
		{
			fadeAlpha = 1;
			// The stored power is ramped by clamp(3 * ratio - 1, 0, 1): it stays 0 for the first
			// third of the ratio and reaches full power at two thirds. For the foul timer the
			// ratio is foulTimer / 2, so foulTimer 1 gives half power.
			if (GameTransitions.isActive) shotPower = GameLoop.activeFrame.shotParams.power * Math.max(0, Math.min(1, 3 * (GameTransitions.transitionTimer / GameTransitions.transitionDelay) - 1));
			else shotPower = GameLoop.activeFrame.shotParams.power * Math.max(0, Math.min(1, 3 * (GameLoop.foulTimer / 2) - 1));
			// updateShot stored aimAngle in spin, the spin offset in aim and the cue angle in
			// timeLeft, so these slots reproduce the committed strike.
			computeStrike(aimOrigin, aimTarget, shotPower, GameLoop.activeFrame.shotParams.spin, GameLoop.activeFrame.shotParams.aim, GameLoop.activeFrame.shotParams.timeLeft);
		}
		
		// Conjugating the cue ball's orientation gives its inverse. That inverse is composed after
		// a rotation about (-displacement.y, displacement.x, 0) by asin(0.8 * speed) in degrees;
		// speed 0.5 gives about 23.6 degrees.
		cueAxis.set(GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex].current.orientation);
		cueAxis.conjugate();
		GameLoop.activeWorld.rotation.setRotation(-Physics.displacement.y, Physics.displacement.x, 0, (180 * Math.asin(0.8 * Physics.speed)) / Math.PI, false);
		GameLoop.activeWorld.rotation.multiply(cueAxis);
		GameLoop.activeWorld.rotation.apply();
		
		timeAccumulator += ScreenManager.frameDelta;
		// cuePos gets the previous frame's sample before stepping, so it trails lastPos by one
		// frame.
		cuePos.set(lastPos);
		
		// Every half second the sample ball is relaunched from the origin with the current strike
		// vectors; endAiming sets the accumulator to 1 to force this on the next frame.
		if (timeAccumulator > 0.5f)
		{
			timeAccumulator = 0;
			cuePos.set(0, 0, 0);
			cueSimulation.current.position.set(0, 0, 0);
			cueSimulation.current.velocity.set(aimOrigin);
			cueSimulation.current.angularVelocity.set(aimTarget);
			cueSimulation.current.phase = 2;
			lastAngle = aimAngle;
		}

		cueSimulation.step(ScreenManager.frameDelta);
		cueSimulation.current.copyFrom(cueSimulation.next);
		lastPos.set(cueSimulation.current.position);

		// The preview uses the static simulation and shotState, the same objects stepSimulation
		// writes.
		buildPreview(simulation, shotState, aimOrigin, aimTarget);
		
		NominationState.hoveredBall = hitBallIndex;
		// The hovered ball is cleared to -1 when activeTable.ballLanded is false for it.
		if (NominationState.hoveredBall >= 0 && !GameLoop.activeTable.ballLanded[NominationState.hoveredBall]) NominationState.hoveredBall = -1;
		
		// The nomination locks only while the table is in play, no first-hit ball is set and the
		// first event is other than none or a ball hit. Hud.refreshBalls runs only when the lock
		// flips, not every frame.
		if (!GameLoop.activeTable.inPlay || GameLoop.activeFrame.shotParams.firstHitBall > 0 || !(shotState.kind > 1))
		{
			if (NominationState.locked)
			{
				NominationState.locked = false;
				Hud.refreshBalls(true, true);
			}
		}
		else
		{
			if (!NominationState.locked)
			{
				NominationState.locked = true;
				Hud.refreshBalls(false, true);
			}
		}
	}
	
	/**
	 * Handles live aiming input. It finishes a pending nomination and updates the cue ball
	 * planner. While isAiming holds, it turns TiltController's force and direction into shotPower,
	 * aimAngle and the spin offset.
	 */
	public static void beginAiming()
	{
		if (NominationState.active)
		{
			NominationState.tickDwell();
			// Aiming starts once the nomination dwell ends, unless the cue ball planner is aiming.
			if (!NominationState.active && !CueBallPlanner.aiming) isAiming = true;
		}
		
		if (CueBallPlanner.aiming) CueBallPlanner.updateAimPlan();

		if (isAiming)
		{
			// Distance of the touch from the nearest screen edge
			edgeDistance = Math.min(Math.min(TiltController.positions[1].x, ScreenLayout.screenWidth - TiltController.positions[1].x), Math.min(TiltController.positions[1].y, ScreenLayout.screenHeight - TiltController.positions[1].y));
			// Aim points within 4 of an edge cancel the shot instead.
			if (edgeDistance > 4)
			{
				double sensitivity;
				// Sensitivity is 1 + 0.5 per option step, so option 2 doubles the force; in a
				// match the row is picked by the same player and tick tests as canAim.
				if (GameLoop.mode == GameLoop.GameMode.MATCH)
				{
					if (MatchManager.isAiPlayer[1]) sensitivity = 0.5f * Options.controlsPage.firstRow[2].selected + 1f;
					else if (MatchManager.shotState.tick == 0) sensitivity = 0.5f * Options.inGameControlsPage.firstRow[2].selected + 1f;
					else sensitivity = 0.5f * Options.inGameControlsPage.secondRow[2].selected + 1f;
				}
				else sensitivity = 0.5f * Options.controlsPage.firstRow[2].selected + 1f;

				// Starting from zero the dead zone is 0.15, and once power is non-zero it is 0.1,
				// so power does not flicker around a single threshold. The result is divided by 2
				// * halfWidth - 0.1 and capped at 1.
				if (shotPower == 0)
				{
					shotPower = sensitivity * TiltController.forces[0];
					shotPower = Math.max(0, shotPower - 0.15);
					shotPower *= 1 / (2 * TableGeometry.halfWidth - 0.1);
					shotPower = Math.min(1, shotPower);
					if (shotPower > 0 && GameLoop.mode == GameLoop.GameMode.TUTORIAL && GameFlow.state == 0 && GameFlow.stage1Done) GameFlow.triggerEvent(2);
					switch (GameLoop.mode)
					{
						case MATCH:
						{
							// In a match the HUD is refreshed on each call that starts from zero
							// power, and in the branch below when power drops back to zero.
							Hud.refreshAll(false, false, true);
							break;
						}
						default:
							break;
					}
				}
				else
				{
					shotPower = sensitivity * TiltController.forces[0];
					shotPower = Math.max(0, shotPower - 0.1);
					shotPower *= 1 / (2 * TableGeometry.halfWidth - 0.1);
					shotPower = Math.min(1, shotPower);
					if (shotPower == 0)
					{
						switch (GameLoop.mode)
						{
							case MATCH:
							{
								Hud.refreshAll(false, true, true);
								break;
							}
							default:
								break;
						}
					}
				}

				// The curve gives fine control at low power: 0.5 becomes 0.5^2.5 * 7.5, about
				// 1.33, and the cap of 1 becomes 7.5.
				shotPower = Math.pow(shotPower, 2.5);
				shotPower *= 7.5;

				aimDirection.set(TiltController.aimDirs[0]);
				// The raw direction is reversed when canAim reports its option as 0.
				if (canAim()) aimDirection.scale(-1);
				aimAngle = Math.atan2(aimDirection.y, aimDirection.x);

				// TiltController.normal is rotated into the aim frame so the spin offset follows the aim angle.
				if (AimOverlay.hasSpinControl()) AimOverlay.spinVector.set(Math.sin(aimAngle) * TiltController.normal.x - Math.cos(aimAngle) * TiltController.normal.y, Math.cos(aimAngle) * TiltController.normal.x + Math.sin(aimAngle) * TiltController.normal.y, 0);

				if (isAiming)
				{
					switch (GameLoop.mode)
					{
						case MATCH:
						{
							// Match and tutorial modes refresh the nomination prediction with the
							// new power; in a match this is skipped right after a turn change.
							if (!MatchManager.turnChanged) NominationState.predict(MatchManager.shotState, GameLoop.activeWorld, GameLoop.activeFrame, shotPower);
							break;
						}
						case TUTORIAL:
						{
							NominationState.predict(GameFlow.snapshot, GameLoop.activeWorld, GameLoop.activeFrame, shotPower);
							break;
						}
						default:
							break;
					}
				}
			}
			else
			{
				// Too close to an edge: power is dropped and the physics contacts are cleared.
				shotPower = 0;
				Physics.clearContacts();
			}

			fadeAlpha = 1;
			// The fade ramps up away from the edge: distance 6 gives 0.4, and 9 or more gives 1.
			fadeAlpha *= (float)Math.min(1, 0.2 * (edgeDistance - 4));
		}
	}

	/**
	 * Releases the current input. It resolves a pending nomination and ends the cue ball planner's
	 * aim. If power was built up, it commits the strike to the active frame's shotParams and
	 * resets the frame.
	 */
	public static void updateShot()
	{
		if (NominationState.active)
		{
			NominationState.active = false;
			// Picking the cue ball opens the spin overlay rather than nominating it.
			if (NominationState.targetBall == GameLoop.activeTable.cueBallIndex)
			{
				AimOverlay.active = true;
				SoundEffects.playMenuSlide();
				if (GameLoop.mode == GameLoop.GameMode.TUTORIAL && GameFlow.state == 2) GameFlow.triggerEvent(1);
			}
			else if (NominationState.targetBall > 0)
			{
				// Picking the ball already nominated clears the nomination, and picking another
				// ball sets it as firstHitBall and locks it. Either way, the potted-balls HUD
				// entry for the current tick is committed.
				if (GameLoop.activeFrame.shotParams.firstHitBall == NominationState.targetBall)
				{
					GameLoop.activeFrame.shotParams.firstHitBall = -1;
					GameLoop.activeFrame.shotParams.nominationLocked = false;
					Hud.pottedBalls[GameLoop.activeTable.tick].commit(false, false, true);
				}
				else
				{
					if (NominationState.targetBall == 0)
					{
						GameLoop.activeFrame.shotParams.cushionHits = -1;
						GameLoop.activeFrame.shotParams.cueHit = false;
					}
					GameLoop.activeFrame.shotParams.firstHitBall = NominationState.targetBall;
					GameLoop.activeFrame.shotParams.nominationLocked = true;
					Hud.pottedBalls[GameLoop.activeTable.tick].commit(false, false, true);
				}
			}
		}
		
		if (CueBallPlanner.aiming)
		{
			CueBallPlanner.aiming = false;
			if (!AimOverlay.active && GameLoop.mode == GameLoop.GameMode.TUTORIAL && GameFlow.state == 3) GameFlow.triggerEvent(2);
		}

		if (isAiming)
		{
			if (shotPower > 0)
			{
				// Direction comes from the last history entry, whereas beginAiming used entry 0.
				aimDirection.set(TiltController.aimDirs[TiltController.historySize - 1]);
				if (canAim()) aimDirection.scale(-1);
				aimAngle = Math.atan2(aimDirection.y, aimDirection.x);

				// These are the slots update reads back into computeStrike when a transition is
				// active or isPlayerTurn() is true.
				GameLoop.activeFrame.shotParams.power = shotPower;
				GameLoop.activeFrame.shotParams.spin = aimAngle;
				GameLoop.activeFrame.shotParams.aim.set(AimOverlay.spinVector);
				GameLoop.activeFrame.shotParams.timeLeft = AimOverlay.cueAngle;

				switch (GameLoop.mode)
				{
					case TUTORIAL:
					{
						if (GameFlow.state == 0) GameFlow.triggerEvent(3);
						if (GameFlow.state == 2 && (AimOverlay.cueAngle != 0 || !AimOverlay.spinVector.isZero())) GameFlow.triggerEvent(3);
						if (GameFlow.state == 3 && GameFlow.stage2Done) GameFlow.triggerEvent(3);
						break;
					}
					default:
						break;
				}

				// The frame is reset and shotPower zeroed, so no power carries into the next aim.
				GameLoop.resetFrame();
				shotPower = 0;
			}
			// isAiming is cleared and the cue ball sprite animation started even when no shot was
			// committed.
			isAiming = false;
			GameLoop.ballSprites[GameLoop.activeTable.cueBallIndex].startAnimation(true);
		}
	}

	/**
	 * Starts a new interaction. The cue ball planner and the nomination get the first claim on it,
	 * and if neither takes it, a fresh aim begins.
	 */
	public static void endAiming()
	{
		CueBallPlanner.beginAim();

		if (GameLoop.mode == GameLoop.GameMode.TUTORIAL)
		{
			// In the tutorial a target is picked only when the strategy is locked or the free-ball
			// rule applies.
			if (GameFlow.strategy.locked || GameFlow.strategy.freeBallRule) NominationState.pickTarget();
		}
		else NominationState.pickTarget();

		if (!CueBallPlanner.aiming && !NominationState.active)
		{
			// The tutorial event fires when the input point is more than 5 ball radii from
			// balls[0], i.e. beyond 25 radii squared.
			if (GameLoop.mode == GameLoop.GameMode.TUTORIAL && GameFlow.state == 0
				&& TiltController.projected[0].distanceSquared(GameLoop.activeWorld.balls[0].current.position) > 25 * BallAssets.ballRadiusSquared)
				{
					GameFlow.triggerEvent(1);
				}

			GameLoop.ballSprites[GameLoop.activeTable.cueBallIndex].startAnimation(true);

			isAiming = true;
			shotPower = 0;
			aimDirection.set(0, 0, 0);
			aimOrigin.set(0, 0, 0);
			aimTarget.set(0, 0, 0);
			// An accumulator above 0.5 makes the next update relaunch cueSimulation at once.
			timeAccumulator = 1f;
			
			// cueSimulation starts from the cue ball's live state.
			cueSimulation.copyFrom(GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex]);
		}
	}
}
