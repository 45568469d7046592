/*
 * Moves the cue ball when it is placed by hand. planCueBallPath takes a requested point and, if
 * isPathBlocked rejects it, tries positions that just touch the D, cushions, pocket jaws, arcs and
 * other balls, then writes the nearest legal one into the table state. isPathBlocked is the one
 * legality test that every candidate goes through. beginAim stores the offset between the first
 * touch and the cue ball, and updateAimPlan adds that offset to the current touch point before
 * planning, so the ball follows the drag without jumping. canAim gates beginAim and updateAimFade,
 * and initialise must run first because it allocates the shared vectors.
 */
package com.talvario.snooker.gameplay;

import com.talvario.math.Vector3;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.aim.AimGuide;
import com.talvario.snooker.aim.TiltController;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.physics.Arc;
import com.talvario.snooker.gameplay.physics.Collision;
import com.talvario.snooker.gameplay.physics.Cushion;
import com.talvario.snooker.gameplay.physics.CushionJaw;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.level.GameFlow;

public class CueBallPlanner
{
	/**
	 * Visibility ramp for the aim hint, kept between 0 and 1 by updateAimFade; the static block
	 * starts it at 1 (fully shown).
	 */
	public static float aimFade;
	/**
	 * Set true by beginAim once a drag on the cue ball has started.
	 */
	public static boolean aiming = false;

	/**
	 * Cue-ball position minus the touch point at the start of a drag, so later touch points can be
	 * shifted back onto the ball.
	 */
	public static Vector3 aimOffset;

	/**
	 * Shared scratch vectors: trialPosition holds the requested point and scratchPoint each
	 * candidate. planCueBallPath overwrites both on every call, and they stay null until
	 * initialise runs.
	 */
	public static Vector3 trialPosition, scratchPoint;

	static
	{
		aimFade = 1.0f;
	}

	/**
	 * Must be called before planCueBallPath, beginAim or updateAimPlan; otherwise the static
	 * vectors are still null and the first set() call throws.
	 */
	public static void initialise ()
	{
		aimOffset = new Vector3();
		trialPosition = new Vector3();
		scratchPoint = new Vector3();
	}

	/**
	 * The only output is tableState.balls[cueBallIndex].current.position. A free request is used
	 * as is; otherwise each candidate that passes isPathBlocked and is strictly nearer the request
	 * than the best so far replaces it. A later candidate that ties keeps the earlier one. If
	 * nothing beats the starting bound, the ball stays where it was. Loops over other balls read
	 * 22 slots, so balls must have at least that many entries.
	 */
	public static void planCueBallPath (TableState tableState, double x, double y, int cueBallIndex, boolean isAffectedByD)
	{
		double dist, newDist, t_height, phi, theta, A, X, d_sq;

		trialPosition.set(x, y, 0.0);
		// Squared distance from the request to where the cue ball already sits. It is the first
		// bound: a candidate must be nearer the request than the current spot, or the ball does
		// not move.
		dist = trialPosition.distanceSquared(tableState.balls[cueBallIndex].current.position);
		// Fast path: an unblocked request is taken exactly, and none of the contact searches run.
		if (!isPathBlocked(tableState, cueBallIndex, trialPosition.x, trialPosition.y, isAffectedByD))
		{
			tableState.balls[cueBallIndex].current.position.set(trialPosition);
			return;
		}
		// newDist is the squared distance of the best candidate so far. Every later test compares
		// against it, so it only shrinks.
		newDist = dist;

		// D-restricted placement: first clamp the request into the half-disc, then try spots that
		// touch balls lying on the baulk line or on the D arc.
		if (isAffectedByD)
		{
			// touching D
			if (trialPosition.x > TableGeometry.arcCenterX) scratchPoint.set(TableGeometry.arcCenterX, trialPosition.y, 0.0);
			else scratchPoint.set(trialPosition);
			// If the clamped point is still outside the arc circle, project it radially onto that
			// circle. For example, with arc radius R, a request at (arcCenterX - 2R, 0) gives phi
			// = pi and lands at (arcCenterX - R, 0).
			if (scratchPoint.distanceSquared(TableGeometry.arcCenterX, 0.0, 0.0) > TableGeometry.arcRadius * TableGeometry.arcRadius)
			{
				phi = Math.atan2(scratchPoint.y, scratchPoint.x - TableGeometry.arcCenterX);
				scratchPoint.set(TableGeometry.arcCenterX + TableGeometry.arcRadius * Math.cos(phi), TableGeometry.arcRadius * Math.sin(phi), 0.0);
			}
			// Accepted only when nearer than the current spot and not blocked, like every
			// candidate below.
			d_sq = trialPosition.distanceSquared(scratchPoint);
			if (d_sq < newDist && !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
			{
				tableState.balls[cueBallIndex].current.position.set(scratchPoint);
				newDist = d_sq;
			}
			// touching cornered ones
			for (int i = 0; i < 22; i++)
			{
				// The cue ball itself and pocketed balls are skipped in every ball loop of this
				// method.
				if (i == cueBallIndex || tableState.balls[i].current.pocketed) continue;
				// Horizontal gap from ball i to the straight edge of the D at x = arcCenterX; only
				// balls whose contact circle reaches that line give candidates.
				X = (-tableState.balls[i].current.position.x + TableGeometry.arcCenterX);
				if (X < 2 * (BallAssets.ballRadius + 0.001) && X > -2 * (BallAssets.ballRadius + 0.001))
				{
					// cos(phi) = X / (2 * ballRadius + 0.001), so the contact point's x offset
					// from ball i equals X and the point lies on the line x = arcCenterX.
					phi = Math.acos(X / (2 * BallAssets.ballRadius + 0.001));
					// sin(pi/2 - phi) = cos(phi) and cos(pi/2 - phi) = sin(phi), so this is ball i
					// plus the contact radius times (cos phi, sin phi). Because acos gives phi in
					// [0, pi], sin(phi) is not negative and this is the upper touching point.
					scratchPoint.set(Math.sin(Math.PI / 2 - phi), Math.cos(Math.PI / 2 - phi), 0.0);
					scratchPoint.scale(2 * BallAssets.ballRadius + 0.001);
					scratchPoint.add(tableState.balls[i].current.position);
					// The candidate must keep the cue ball inside the cushion band in y, with the
					// same 0.001 margin, before the full blocking test runs.
					if (scratchPoint.y > -TableGeometry.halfWidth + BallAssets.ballRadius + 0.001 && scratchPoint.y < TableGeometry.halfWidth - BallAssets.ballRadius - 0.001
							&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
					// cos(pi/2 + phi) = -sin(phi), so this mirrors the previous candidate in y
					// about ball i: the lower touching point on the same line.
					scratchPoint.set(Math.sin(Math.PI / 2 + phi), Math.cos(Math.PI / 2 + phi), 0.0);
					scratchPoint.scale(2 * BallAssets.ballRadius + 0.001);
					scratchPoint.add(tableState.balls[i].current.position);
					if (scratchPoint.y > -TableGeometry.halfWidth + BallAssets.ballRadius + 0.001 && scratchPoint.y < TableGeometry.halfWidth - BallAssets.ballRadius - 0.001
							&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
				}
			}
			// touching arc balls
			for (int i = 0; i < 22; i++)
			{
				if (i == cueBallIndex || tableState.balls[i].current.pocketed) continue;
				// Balls whose centre lies within a contact radius of the D arc circle, measured
				// radially, can touch a cue ball that sits on the arc.
				if (Math.abs(tableState.balls[i].current.position.distance(TableGeometry.arcCenterX, 0.0, 0.0) - TableGeometry.arcRadius) < 2 * BallAssets.ballRadius + 0.001)
				{
					phi = Math.atan2(tableState.balls[i].current.position.y, tableState.balls[i].current.position.x - TableGeometry.arcCenterX);
					// t_height is reused here as the distance from the arc centre to ball i.
					t_height = tableState.balls[i].current.position.distance(TableGeometry.arcCenterX, 0.0, 0.0);
					// Law of cosines in the triangle formed by the arc centre, ball i and the
					// contact point: A is the cosine of the angle at the arc centre. With arc
					// radius 3, t_height 4 and contact radius 5, A = (9 + 16 - 25) / 24 = 0, so
					// the points sit 90 degrees either side of phi.
					A = (-(2 * BallAssets.ballRadius + 0.001) * (2 * BallAssets.ballRadius + 0.001)
							+ TableGeometry.arcRadius * TableGeometry.arcRadius + t_height * t_height) / (t_height * 2 * TableGeometry.arcRadius);
					// Point on the arc circle at phi - acos(A). It may fall on the side x >
					// arcCenterX, where isPathBlocked rejects it.
					scratchPoint.set(Math.cos(phi - Math.acos(A)), Math.sin(phi - Math.acos(A)), 0.0);
					scratchPoint.scale(TableGeometry.arcRadius);
					scratchPoint.add(TableGeometry.arcCenterX, 0.0, 0.0);
					if (!isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
					// The matching point on the other side of ball i, at phi + acos(A).
					scratchPoint.set(Math.cos(phi + Math.acos(A)), Math.sin(phi + Math.acos(A)), 0.0);
					scratchPoint.scale(TableGeometry.arcRadius);
					scratchPoint.add(TableGeometry.arcCenterX, 0.0, 0.0);
					if (!isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
				}
			}
		}

		// touching straights
		for (int i = 0; i < TableGeometry.cushionSegments.length; i++)
		{
			// The cross product of (start - end) with (shifted end - trial), divided by the
			// segment length on the next line, gives the signed distance from the request to the
			// cushion line. That line is moved out along the normal by ballRadius + 0.001, which
			// is where a touching cue-ball centre would sit.
			t_height = (TableGeometry.cushionSegments[i].start.x - TableGeometry.cushionSegments[i].end.x)
					* (TableGeometry.cushionSegments[i].end.y + (BallAssets.ballRadius + 0.001) * TableGeometry.cushionSegments[i].normal.y - trialPosition.y)
					- (TableGeometry.cushionSegments[i].end.x + (BallAssets.ballRadius + 0.001) * TableGeometry.cushionSegments[i].normal.x - trialPosition.x)
					* (TableGeometry.cushionSegments[i].start.y - TableGeometry.cushionSegments[i].end.y);
			t_height /= TableGeometry.cushionSegments[i].start.distance(TableGeometry.cushionSegments[i].end);
			// Only cushions whose offset line is nearer than the best candidate so far are
			// searched, along with the corner and ball contacts on them below.
			if (t_height * t_height < newDist)
			{
				// Projection test against start along direction. When it is negative, the
				// candidate is the start corner pushed out along the normal by the contact offset.
				if ((TableGeometry.cushionSegments[i].start.x - trialPosition.x) * TableGeometry.cushionSegments[i].direction.x
						+ (TableGeometry.cushionSegments[i].start.y - trialPosition.y)
								* TableGeometry.cushionSegments[i].direction.y < 0.0)
				{
					// touching end point
					scratchPoint.set(TableGeometry.cushionSegments[i].normal);
					scratchPoint.scale(BallAssets.ballRadius + 0.001);
					scratchPoint.add(TableGeometry.cushionSegments[i].start);
					d_sq = trialPosition.distanceSquared(scratchPoint);
					if (d_sq < newDist && !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						tableState.balls[cueBallIndex].current.position.set(scratchPoint);
						newDist = d_sq;
					}
				}
				else if ((TableGeometry.cushionSegments[i].end.x - trialPosition.x) * TableGeometry.cushionSegments[i].direction.x
						+ (TableGeometry.cushionSegments[i].end.y - trialPosition.y)
								* TableGeometry.cushionSegments[i].direction.y > 0.0)
				{
					// touching end point
					scratchPoint.set(TableGeometry.cushionSegments[i].normal);
					scratchPoint.scale(BallAssets.ballRadius + 0.001);
					scratchPoint.add(TableGeometry.cushionSegments[i].end);
					d_sq = trialPosition.distanceSquared(scratchPoint);
					if (d_sq < newDist && !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						tableState.balls[cueBallIndex].current.position.set(scratchPoint);
						newDist = d_sq;
					}
				}
				else
				{
					// touching flat side
					scratchPoint.set(TableGeometry.cushionSegments[i].normal);
					// Shifting the request along the normal by -t_height puts it on the offset
					// line; the added 0.001 moves it a little further along the normal.
					scratchPoint.scale(-t_height + 0.001);
					scratchPoint.add(trialPosition);
					d_sq = trialPosition.distanceSquared(scratchPoint);
					if (d_sq < newDist && !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						tableState.balls[cueBallIndex].current.position.set(scratchPoint);
						newDist = d_sq;
					}
				}

				// touching corners
				for (int j = 0; j < TableGeometry.pockets.length; j++)
				{
					// phi points against the cushion normal. A is the signed distance from the
					// pocket centre to the shifted line, divided by baseY + 0.001. The two
					// meeting points of line and circle are taken at phi ± acos(A). When |A| > 1,
					// acos gives NaN, every comparison with NaN is false, and the span test
					// rejects the candidate.
					phi = Math.atan2(-TableGeometry.cushionSegments[i].normal.y, -TableGeometry.cushionSegments[i].normal.x);
					A = (TableGeometry.cushionSegments[i].start.x - TableGeometry.cushionSegments[i].end.x)
							* (TableGeometry.cushionSegments[i].end.y + (BallAssets.ballRadius + 0.001) * TableGeometry.cushionSegments[i].normal.y - TableGeometry.pockets[j].anchor.y)
							- (TableGeometry.cushionSegments[i].end.x + (BallAssets.ballRadius + 0.001) * TableGeometry.cushionSegments[i].normal.x - TableGeometry.pockets[j].anchor.x)
							* (TableGeometry.cushionSegments[i].start.y - TableGeometry.cushionSegments[i].end.y);
					// Dividing by the length turns the cross product into a signed distance, and
					// dividing by the jaw radius baseY + 0.001 makes it a cosine. If the distance
					// equals that radius, A = 1, acos gives 0, and both meeting points coincide at
					// the tangent point.
					A = A / TableGeometry.cushionSegments[i].start.distance(TableGeometry.cushionSegments[i].end) / (TableGeometry.pockets[j].baseY + 0.001);
					scratchPoint.set(Math.cos(phi - Math.acos(A)), Math.sin(phi - Math.acos(A)), 0.0);
					scratchPoint.scale(TableGeometry.pockets[j].baseY + 0.001);
					scratchPoint.add(TableGeometry.pockets[j].anchor);
					// Span test: the point must be on the positive side of start and the negative
					// side of end, measured along direction, so it lies on the cushion itself and
					// not on its extension.
					if ((TableGeometry.cushionSegments[i].start.x - scratchPoint.x) * TableGeometry.cushionSegments[i].direction.x
							+ (TableGeometry.cushionSegments[i].start.y - scratchPoint.y) * TableGeometry.cushionSegments[i].direction.y > 0.0
							&& (TableGeometry.cushionSegments[i].end.x - scratchPoint.x) * TableGeometry.cushionSegments[i].direction.x
									+ (TableGeometry.cushionSegments[i].end.y - scratchPoint.y) * TableGeometry.cushionSegments[i].direction.y < 0.0
							&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
					// Second meeting point of the offset line with the jaw circle, tested the same
					// way.
					scratchPoint.set(Math.cos(phi + Math.acos(A)), Math.sin(phi + Math.acos(A)), 0.0);
					scratchPoint.scale(TableGeometry.pockets[j].baseY + 0.001);
					scratchPoint.add(TableGeometry.pockets[j].anchor);
					if ((TableGeometry.cushionSegments[i].start.x - scratchPoint.x) * TableGeometry.cushionSegments[i].direction.x
							+ (TableGeometry.cushionSegments[i].start.y - scratchPoint.y) * TableGeometry.cushionSegments[i].direction.y > 0.0
							&& (TableGeometry.cushionSegments[i].end.x - scratchPoint.x) * TableGeometry.cushionSegments[i].direction.x
									+ (TableGeometry.cushionSegments[i].end.y - scratchPoint.y) * TableGeometry.cushionSegments[i].direction.y < 0.0
							&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
				}
				// touching straight ones
				for (int j = 0; j < 22; j++)
				{
					// Same line-circle meeting as the corner case, but the circle is ball j's
					// contact circle of radius 2 * ballRadius + 0.001. The result is spots on the
					// offset cushion line that also touch ball j.
					if (j == cueBallIndex || tableState.balls[j].current.pocketed) continue;
					phi = Math.atan2(-TableGeometry.cushionSegments[i].normal.y, -TableGeometry.cushionSegments[i].normal.x);
					A = (TableGeometry.cushionSegments[i].start.x - TableGeometry.cushionSegments[i].end.x)
							* (TableGeometry.cushionSegments[i].end.y + (BallAssets.ballRadius + 0.001) * TableGeometry.cushionSegments[i].normal.y - tableState.balls[j].current.position.y)
							- (TableGeometry.cushionSegments[i].end.x + (BallAssets.ballRadius + 0.001) * TableGeometry.cushionSegments[i].normal.x - tableState.balls[j].current.position.x)
							* (TableGeometry.cushionSegments[i].start.y - TableGeometry.cushionSegments[i].end.y);
					// A cosine above 1 in size means the offset line misses ball j's contact
					// circle. acos then gives NaN and the span test rejects both points.
					A = A / TableGeometry.cushionSegments[i].start.distance(TableGeometry.cushionSegments[i].end) / (2 * BallAssets.ballRadius + 0.001);
					scratchPoint.set(Math.cos(phi - Math.acos(A)), Math.sin(phi - Math.acos(A)), 0.0);
					scratchPoint.scale(2 * BallAssets.ballRadius + 0.001);
					scratchPoint.add(tableState.balls[j].current.position);
					if ((TableGeometry.cushionSegments[i].start.x - scratchPoint.x) * TableGeometry.cushionSegments[i].direction.x
							+ (TableGeometry.cushionSegments[i].start.y - scratchPoint.y) * TableGeometry.cushionSegments[i].direction.y > 0.0
							&& (TableGeometry.cushionSegments[i].end.x - scratchPoint.x) * TableGeometry.cushionSegments[i].direction.x
									+ (TableGeometry.cushionSegments[i].end.y - scratchPoint.y) * TableGeometry.cushionSegments[i].direction.y < 0.0
							&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
					scratchPoint.set(Math.cos(phi + Math.acos(A)), Math.sin(phi + Math.acos(A)), 0.0);
					scratchPoint.scale(2 * BallAssets.ballRadius + 0.001);
					scratchPoint.add(tableState.balls[j].current.position);
					if ((TableGeometry.cushionSegments[i].start.x - scratchPoint.x) * TableGeometry.cushionSegments[i].direction.x
							+ (TableGeometry.cushionSegments[i].start.y - scratchPoint.y) * TableGeometry.cushionSegments[i].direction.y > 0.0
							&& (TableGeometry.cushionSegments[i].end.x - scratchPoint.x) * TableGeometry.cushionSegments[i].direction.x
									+ (TableGeometry.cushionSegments[i].end.y - scratchPoint.y) * TableGeometry.cushionSegments[i].direction.y < 0.0
							&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
				}
			}
		}

		// touching ends
		for (int i = 0; i < TableGeometry.arcSegments.length; i++)
		{
			// Coarse distance gate: only arc cushions near the request are examined, along with
			// their pocket and ball contacts.
			if (TableGeometry.arcSegments[i].center.distanceSquared(trialPosition) < (BallAssets.ballRadius + newDist + TableGeometry.arcSegments[i].radius + 0.001)
					* (BallAssets.ballRadius + newDist + TableGeometry.arcSegments[i].radius + 0.001))
			{
				// The request overlaps the arc circle grown by ballRadius, so the first candidate
				// pushes it radially out to radius + ballRadius + 0.001.
				if (trialPosition.distanceSquared(TableGeometry.arcSegments[i].center) < (BallAssets.ballRadius + TableGeometry.arcSegments[i].radius)
						* (BallAssets.ballRadius + TableGeometry.arcSegments[i].radius))
				{
					scratchPoint.set(trialPosition);
					scratchPoint.subtract(TableGeometry.arcSegments[i].center);
					scratchPoint.normalize();
					scratchPoint.scale(BallAssets.ballRadius + TableGeometry.arcSegments[i].radius + 0.001);
					scratchPoint.add(TableGeometry.arcSegments[i].center);
					// Angle of the pushed point about the arc centre; isOpenAt decides whether
					// that angle is on the part of the circle the arc covers.
					phi = Math.atan2(scratchPoint.y - TableGeometry.arcSegments[i].center.y, scratchPoint.x - TableGeometry.arcSegments[i].center.x);
					if (TableGeometry.arcSegments[i].isOpenAt(phi)
							&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
				}

				for (int j = 0; j < TableGeometry.pockets.length; j++)
				{
					// touching arc
					if (TableGeometry.arcSegments[i].center.distanceSquared(TableGeometry.pockets[j].anchor)
							< (TableGeometry.pockets[j].baseY + 0.001 + TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001)
									* (TableGeometry.pockets[j].baseY + 0.001 + TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001))
					{
						// phi points from the arc centre to the pocket anchor, and t_height is
						// their distance, used in the law of cosines below.
						phi = Math.atan2(TableGeometry.pockets[j].anchor.y - TableGeometry.arcSegments[i].center.y,
								TableGeometry.pockets[j].anchor.x - TableGeometry.arcSegments[i].center.x);
						t_height = TableGeometry.arcSegments[i].center.distance(TableGeometry.pockets[j].anchor);
						// Law of cosines again, this time between the grown arc circle (radius +
						// ballRadius + 0.001) and the pocket circle (baseY + 0.001). theta
						// checks that each meeting point lies on the covered part of the arc.
						A = (-(TableGeometry.pockets[j].baseY + 0.001) * (TableGeometry.pockets[j].baseY + 0.001) + t_height * t_height + (TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001) * (TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001))
								/ (t_height * 2 * (TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001));
						scratchPoint.set(Math.cos(phi - Math.acos(A)), Math.sin(phi - Math.acos(A)), 0.0);
						scratchPoint.scale(TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001);
						scratchPoint.add(TableGeometry.arcSegments[i].center);
						// theta is the angle of the meeting point about the arc centre. It is
						// checked with isOpenAt so that only points on the covered part of the arc
						// are kept.
						theta = Math.atan2(scratchPoint.y - TableGeometry.arcSegments[i].center.y, scratchPoint.x - TableGeometry.arcSegments[i].center.x);
						if (TableGeometry.arcSegments[i].isOpenAt(theta)
								&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
						{
							d_sq = trialPosition.distanceSquared(scratchPoint);
							if (d_sq < newDist)
							{
								tableState.balls[cueBallIndex].current.position.set(scratchPoint);
								newDist = d_sq;
							}
						}

						scratchPoint.set(Math.cos(phi + Math.acos(A)), Math.sin(phi + Math.acos(A)), 0.0);
						scratchPoint.scale(TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001);
						scratchPoint.add(TableGeometry.arcSegments[i].center);
						theta = Math.atan2(scratchPoint.y - TableGeometry.arcSegments[i].center.y, scratchPoint.x - TableGeometry.arcSegments[i].center.x);
						if (TableGeometry.arcSegments[i].isOpenAt(theta)
								&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
						{
							d_sq = trialPosition.distanceSquared(scratchPoint);
							if (d_sq < newDist)
							{
								tableState.balls[cueBallIndex].current.position.set(scratchPoint);
								newDist = d_sq;
							}
						}
					}
				}
				// touching circle ones
				for (int j = 0; j < 22; j++)
				{
					if (j == cueBallIndex || tableState.balls[j].current.pocketed) continue;
					// touching arc
					if (TableGeometry.arcSegments[i].center.distanceSquared(tableState.balls[j].current.position) < (2 * BallAssets.ballRadius + TableGeometry.arcSegments[i].radius + 0.001 + BallAssets.ballRadius + 0.001)
							* (2 * BallAssets.ballRadius + TableGeometry.arcSegments[i].radius + 0.001 + BallAssets.ballRadius + 0.001))
					{
						// phi points from the arc centre to ball j and t_height is their distance,
						// as in the pocket case above.
						phi = Math.atan2(tableState.balls[j].current.position.y - TableGeometry.arcSegments[i].center.y,
								tableState.balls[j].current.position.x - TableGeometry.arcSegments[i].center.x);
						t_height = TableGeometry.arcSegments[i].center.distance(tableState.balls[j].current.position);
						// Cosine of the angle at the arc centre in the triangle formed by the arc
						// centre, ball j and a cue-ball centre that touches both the grown arc and
						// ball j. acos of a value outside [-1, 1] gives NaN, and isOpenAt then
						// receives NaN as theta.
						A = (-(2 * BallAssets.ballRadius + 0.001) * (2 * BallAssets.ballRadius + 0.001) + (TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001) * (TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001) + t_height * t_height)
								/ (t_height * 2 * (TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001));
						scratchPoint.set(Math.cos(phi - Math.acos(A)), Math.sin(phi - Math.acos(A)), 0.0);
						scratchPoint.scale(TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001);
						scratchPoint.add(TableGeometry.arcSegments[i].center);
						theta = Math.atan2(scratchPoint.y - TableGeometry.arcSegments[i].center.y, scratchPoint.x - TableGeometry.arcSegments[i].center.x);
						if (TableGeometry.arcSegments[i].isOpenAt(theta)
								&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
						{
							d_sq = trialPosition.distanceSquared(scratchPoint);
							if (d_sq < newDist)
							{
								tableState.balls[cueBallIndex].current.position.set(scratchPoint);
								newDist = d_sq;
							}
						}
						scratchPoint.set(Math.cos(phi + Math.acos(A)), Math.sin(phi + Math.acos(A)), 0.0);
						scratchPoint.scale(TableGeometry.arcSegments[i].radius + BallAssets.ballRadius + 0.001);
						scratchPoint.add(TableGeometry.arcSegments[i].center);
						theta = Math.atan2(scratchPoint.y - TableGeometry.arcSegments[i].center.y, scratchPoint.x - TableGeometry.arcSegments[i].center.x);
						if (TableGeometry.arcSegments[i].isOpenAt(theta)
								&& !isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
						{
							d_sq = trialPosition.distanceSquared(scratchPoint);
							if (d_sq < newDist)
							{
								tableState.balls[cueBallIndex].current.position.set(scratchPoint);
								newDist = d_sq;
							}
						}
					}
				}
			}
		}
		// touching pockets
		for (int i = 0; i < TableGeometry.pockets.length; i++)
		{
			// touching ends
			if (TableGeometry.pockets[i].anchor.distanceSquared(trialPosition) < (TableGeometry.pockets[i].baseY + newDist + 0.001) * (TableGeometry.pockets[i].baseY + newDist + 0.001))
			{
				// baseY alone bounds the cue-ball centre, as in hitsCircle, so no ball
				// radius is added. The push-out lands 0.001 beyond it.
				if (trialPosition.distanceSquared(TableGeometry.pockets[i].anchor) < TableGeometry.pockets[i].baseY * TableGeometry.pockets[i].baseY)
				{
					// Pushes the request radially away from the anchor until the centre is baseY +
					// 0.001 from it, the nearest point outside the jaw circle.
					scratchPoint.set(trialPosition);
					scratchPoint.subtract(TableGeometry.pockets[i].anchor);
					scratchPoint.normalize();
					scratchPoint.scale(TableGeometry.pockets[i].baseY + 0.001);
					scratchPoint.add(TableGeometry.pockets[i].anchor);
					if (!isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
				}
				// touching balls
				for (int j = 0; j < 22; j++)
				{
					if (j == cueBallIndex || tableState.balls[j].current.pocketed) continue;
					if (TableGeometry.pockets[i].anchor.distanceSquared(tableState.balls[j].current.position)
							< (2 * BallAssets.ballRadius + 0.001 + TableGeometry.pockets[i].baseY + 0.001)
									* (2 * BallAssets.ballRadius + 0.001 + TableGeometry.pockets[i].baseY + 0.001))
					{
						// phi points from the pocket anchor to ball j, and t_height is their
						// centre distance for the cosine below.
						phi = Math.atan2(tableState.balls[j].current.position.y - TableGeometry.pockets[i].anchor.y,
								tableState.balls[j].current.position.x - TableGeometry.pockets[i].anchor.x);
						t_height = TableGeometry.pockets[i].anchor.distance(tableState.balls[j].current.position);
						// Meeting points of the pocket circle (baseY + 0.001) and ball j's
						// contact circle (2 * ballRadius + 0.001), found by the law of cosines
						// with t_height as the centre distance.
						A = (-(2 * BallAssets.ballRadius + 0.001) * (2 * BallAssets.ballRadius + 0.001)
								+ (TableGeometry.pockets[i].baseY + 0.001) * (TableGeometry.pockets[i].baseY + 0.001)
								+ t_height * t_height)
								/ (t_height * 2 * (TableGeometry.pockets[i].baseY + 0.001));
						// First meeting point of the two circles, at phi - acos(A) on the pocket
						// circle; the next block takes phi + acos(A).
						scratchPoint.set(Math.cos(phi - Math.acos(A)), Math.sin(phi - Math.acos(A)), 0.0);
						scratchPoint.scale(TableGeometry.pockets[i].baseY + 0.001);
						scratchPoint.add(TableGeometry.pockets[i].anchor);
						if (!isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
						{
							d_sq = trialPosition.distanceSquared(scratchPoint);
							if (d_sq < newDist)
							{
								tableState.balls[cueBallIndex].current.position.set(scratchPoint);
								newDist = d_sq;
							}
						}
						scratchPoint.set(Math.cos(phi + Math.acos(A)), Math.sin(phi + Math.acos(A)), 0.0);
						scratchPoint.scale(TableGeometry.pockets[i].baseY + 0.001);
						scratchPoint.add(TableGeometry.pockets[i].anchor);
						if (!isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
						{
							d_sq = trialPosition.distanceSquared(scratchPoint);
							if (d_sq < newDist)
							{
								tableState.balls[cueBallIndex].current.position.set(scratchPoint);
								newDist = d_sq;
							}
						}
					}
				}
			}
		}
		// touching other balls
		for (int i = 0; i < 22; i++)
		{
			// Each remaining ball gives a push-out candidate, and each later ball paired with it
			// gives two candidates that touch both.
			if (i == cueBallIndex || tableState.balls[i].current.pocketed) continue;
			if (tableState.balls[i].current.position.distanceSquared(trialPosition) < (2 * BallAssets.ballRadius + newDist - 0.001) * (2 * BallAssets.ballRadius + newDist + 0.001))
			{
				// The request overlaps ball i, so the candidate is the request pushed radially out
				// to contact distance 2 * ballRadius + 0.001 from ball i.
				if (trialPosition.distanceSquared(tableState.balls[i].current.position) < (2 * BallAssets.ballRadius + 0.001) * (2 * BallAssets.ballRadius + 0.001))
				{
					scratchPoint.set(trialPosition);
					scratchPoint.subtract(tableState.balls[i].current.position);
					// coincident centres: push out along x
					if (scratchPoint.length() == 0.0) scratchPoint.set(1.0, 0.0, 0.0);
					// After the x fallback, normalize always has a non-zero vector to work on
					// here.
					scratchPoint.normalize();
					scratchPoint.scale(2 * BallAssets.ballRadius + 0.001);
					scratchPoint.add(tableState.balls[i].current.position);
					if (!isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
					{
						d_sq = trialPosition.distanceSquared(scratchPoint);
						if (d_sq < newDist)
						{
							tableState.balls[cueBallIndex].current.position.set(scratchPoint);
							newDist = d_sq;
						}
					}
				}
				// touching two balls at once
				for (int j = i + 1; j < 22; j++)
				{
					// j starts at i + 1, so each pair of balls is tried only once.
					if (j == cueBallIndex || tableState.balls[j].current.pocketed) continue;
					if (tableState.balls[i].current.position.distanceSquared(tableState.balls[j].current.position)
							< 2 * (2 * BallAssets.ballRadius + 0.001) * (2 * (2 * BallAssets.ballRadius + 0.001)))
					{
						// phi points from ball i to ball j along the line of centres.
						phi = Math.atan2(tableState.balls[j].current.position.y - tableState.balls[i].current.position.y,
								tableState.balls[j].current.position.x - tableState.balls[i].current.position.x);
						// The candidate is the apex of an isosceles triangle whose base is ball i
						// to ball j and whose equal sides are the contact radius. A is half the
						// base over a side, the cosine of the base angle. For balls exactly one
						// contact radius apart, A = 0.5, acos gives 60 degrees, and the triangle
						// is equilateral.
						A = tableState.balls[i].current.position.distance(tableState.balls[j].current.position) / (2 * (2 * BallAssets.ballRadius + 0.001));
						// Apex on one side of the line of centres, measured from ball i; the block
						// after it takes the other side.
						scratchPoint.set(Math.cos(phi - Math.acos(A)), Math.sin(phi - Math.acos(A)), 0.0);
						scratchPoint.scale(2 * BallAssets.ballRadius + 0.001);
						scratchPoint.add(tableState.balls[i].current.position);
						if (!isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
						{
							d_sq = trialPosition.distanceSquared(scratchPoint);
							if (d_sq < newDist)
							{
								tableState.balls[cueBallIndex].current.position.set(scratchPoint);
								newDist = d_sq;
							}
						}
						scratchPoint.set(Math.cos(phi + Math.acos(A)), Math.sin(phi + Math.acos(A)), 0.0);
						scratchPoint.scale(2 * BallAssets.ballRadius + 0.001);
						scratchPoint.add(tableState.balls[i].current.position);
						if (!isPathBlocked(tableState, cueBallIndex, scratchPoint.x, scratchPoint.y, isAffectedByD))
						{
							d_sq = trialPosition.distanceSquared(scratchPoint);
							if (d_sq < newDist)
							{
								tableState.balls[cueBallIndex].current.position.set(scratchPoint);
								newDist = d_sq;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A segment counts as hit when Collision.collisionTime is below 1 for a ball of ballRadius at
	 * (x, y).
	 */
	private static boolean hitsSegment (double x, double y, Cushion seg)
	{
		return Collision.collisionTime(seg.start.x, seg.start.y, seg.end.x, seg.end.y, x, y, BallAssets.ballRadius) < 1;
	}

	/**
	 * Blocks when the cue-ball centre is inside the arc circle grown by ballRadius, but only at
	 * angles where isOpenAt reports the arc is present, so gaps in the arc let the ball through.
	 */
	private static boolean hitsArc (double x, double y, Arc arc)
	{
		if (arc.center.distanceSquared(x, y, 0.0) < (arc.radius + BallAssets.ballRadius) * (arc.radius + BallAssets.ballRadius)
				&& arc.isOpenAt(Math.atan2(y - arc.center.y, x - arc.center.x)))
			return true;
		return false;
	}

	/**
	 * Jaw circles are tested against the cue-ball centre alone; isPathBlocked uses them for pocket
	 * indices 0 to 5.
	 */
	private static boolean hitsCircle (double x, double y, CushionJaw jaw)
	{
		// The strict < lets a centre placed exactly baseY + 0.001 away pass.
		return jaw.anchor.distanceSquared(x, y, 0.0) < jaw.baseY * jaw.baseY;
	}

	/**
	 * Returns true on the first obstacle found. The order is the D limits (only when
	 * isAffectedByD), the table bounding box, the cushion segments, arcs and jaws picked by region
	 * flags, and finally the other balls. The cue ball's own slot and pocketed balls are ignored.
	 */
	public static boolean isPathBlocked (TableState tableState, int cueBallIndex, double x, double y, boolean isAffectedByD)
	{
		// Together with the next line, the D allows only the half-disc x <= arcCenterX within
		// arcRadius of (arcCenterX, 0). For example, a point at arcCenterX + 0.01 is blocked at
		// once.
		if (x > TableGeometry.arcCenterX && isAffectedByD) return true;
		if ((x - TableGeometry.arcCenterX) * (x - TableGeometry.arcCenterX) + y * y > TableGeometry.arcRadius * TableGeometry.arcRadius && isAffectedByD) return true;

		// Cheap bounding box that allows the centre up to one ballRadius past each half extent;
		// cushion detail is left to the region tests below.
		if (x > TableGeometry.halfLength + BallAssets.ballRadius) return true;
		if (x < -TableGeometry.halfLength - BallAssets.ballRadius) return true;
		if (y > TableGeometry.halfWidth + BallAssets.ballRadius) return true;
		if (y < -TableGeometry.halfWidth - BallAssets.ballRadius) return true;

		boolean isLessX, isGreaterX, isLessMinusX, isGreaterMinusX, isLessY, isGreaterMinusY;
		isLessX = isGreaterX = isLessMinusX = isGreaterMinusX = isLessY = isGreaterMinusY = false;
		// Each flag is true when the whole ball lies on the inner side of a line: x = 0, x =
		// halfLength, x = -halfLength, y = halfWidth or y = -halfWidth. A false flag means the
		// ball reaches that band, and only then are the cushions there tested.
		if (BallAssets.ballRadius + x < 0) isLessX = true;
		if (x - BallAssets.ballRadius > 0) isGreaterX = true;
		if (BallAssets.ballRadius + x < TableGeometry.halfLength) isLessMinusX = true;
		if (x - BallAssets.ballRadius > -TableGeometry.halfLength) isGreaterMinusX = true;
		if (BallAssets.ballRadius + y < TableGeometry.halfWidth) isLessY = true;
		if (y - BallAssets.ballRadius > -TableGeometry.halfWidth) isGreaterMinusY = true;

		// Ball reaches the x >= 0 half: test its top, end and bottom cushion groups, and jaw
		// indices 0 and 5.
		if (!isLessX)
		{
			if (!isLessY)
			{
				for (Cushion seg : TableGeometry.topCushionRight)
					if (hitsSegment(x, y, seg)) return true;
				for (Arc arc : TableGeometry.topPocketArcs)
					if (hitsArc(x, y, arc)) return true;
				if (hitsCircle(x, y, TableGeometry.pockets[0])) return true;
			}
			if (!isLessMinusX)
			{
				for (Cushion seg : TableGeometry.rightCushionLower)
					if (hitsSegment(x, y, seg)) return true;
				for (Arc arc : TableGeometry.rightPocketArcs)
					if (hitsArc(x, y, arc)) return true;
			}
			if (!isGreaterMinusY)
			{
				for (Cushion seg : TableGeometry.bottomCushion)
					if (hitsSegment(x, y, seg)) return true;
				for (Arc arc : TableGeometry.bottomRightPocketArcs)
					if (hitsArc(x, y, arc)) return true;
				if (hitsCircle(x, y, TableGeometry.pockets[5])) return true;
			}
		}

		// Ball reaches the x <= 0 half: test the matching left-side groups, and jaw indices 2 and
		// 3.
		if (!isGreaterX)
		{
			if (!isLessY)
			{
				for (Cushion seg : TableGeometry.topCushionLeft)
					if (hitsSegment(x, y, seg)) return true;
				for (Arc arc : TableGeometry.topLeftPocketArcs)
					if (hitsArc(x, y, arc)) return true;
				if (hitsCircle(x, y, TableGeometry.pockets[2])) return true;
			}
			if (!isGreaterMinusX)
			{
				for (Cushion seg : TableGeometry.leftCushionUpper)
					if (hitsSegment(x, y, seg)) return true;
				for (Arc arc : TableGeometry.bottomLeftPocketArcs)
					if (hitsArc(x, y, arc)) return true;
			}
			if (!isGreaterMinusY)
			{
				for (Cushion seg : TableGeometry.leftCushionLower)
					if (hitsSegment(x, y, seg)) return true;
				for (Arc arc : TableGeometry.bottomPocketArcs)
					if (hitsArc(x, y, arc)) return true;
				if (hitsCircle(x, y, TableGeometry.pockets[3])) return true;
			}
		}

		// Jaws 1 and 4 are tested whenever the ball reaches the top or bottom band, whichever half
		// it is in.
		if (!isLessY && hitsCircle(x, y, TableGeometry.pockets[1])) return true;
		if (!isGreaterMinusY && hitsCircle(x, y, TableGeometry.pockets[4])) return true;

		for (int i = 0; i < 22; i++)
		{
			if (i == cueBallIndex || tableState.balls[i].current.pocketed) continue;
			// distanceSquared is compared with 4 * ballRadiusSquared: centres closer than two radii,
			// as in beginAim.
			if (tableState.balls[i].current.position.distanceSquared(x, y, 0.0) < 4 * BallAssets.ballRadiusSquared) return true;
		}
		return false;
	}

	/**
	 * Aiming is allowed in a match when shotState.ballInHand is set. In the tutorial it is allowed
	 * only while a hint is active and no shot has started. In any other mode it is never allowed.
	 */
	public static boolean canAim ()
	{
		boolean result = false;
		if (GameLoop.mode == GameLoop.GameMode.MATCH)
		{
			result = MatchManager.shotState.ballInHand;
		}
		else if (GameLoop.mode == GameLoop.GameMode.TUTORIAL)
		{
			// In the tutorial the flag comes from GameFlow.strategy.placed and
			// ShotEvents.shotStarted.
			if (GameFlow.strategy.placed && !ShotEvents.shotStarted) result = true;
		}
		return result;
	}

	/**
	 * Moves aimFade linearly toward 1 or 0 by frameDelta / 0.16666667 per call, clamped at both
	 * ends. At a frameDelta of 1/60, a full fade takes ten calls.
	 */
	public static void updateAimFade ()
	{
		// Fades in only when aiming is allowed, AimGuide is not aiming, no shot has started and
		// GameLoop.isPlayerTurn() is false; any other combination fades out.
		if (canAim() && !AimGuide.isAiming && !ShotEvents.shotStarted && !GameLoop.isPlayerTurn())
		{
			if (aimFade < 1.0f)
			{
				aimFade += ScreenManager.frameDelta / 0.16666667f;
				if (aimFade > 1.0f) aimFade = 1.0f;
			}
		}
		else
		{
			if (aimFade > 0.0f)
			{
				aimFade -= ScreenManager.frameDelta / 0.16666667f;
				if (aimFade < 0.0f) aimFade = 0.0f;
			}
		}
	}

	public static void beginAim ()
	{
		// A drag starts only if the first touch is within squared distance 25 * ballRadiusSquared
		// of the cue ball.
		double maxDist = 25.0 * BallAssets.ballRadiusSquared;
		// 25 * ballRadiusSquared is a squared distance, so the touch must land within five ball
		// radii of the cue-ball centre.
		if (canAim() && TiltController.projected[0].distanceSquared(GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex].current.position) < maxDist)
		{
			aiming = true;
			// The offset is cue ball minus touch point. updateAimPlan adds it back to later touch
			// points, so the ball keeps its grip offset and does not jump under the finger.
			aimOffset.set(GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex].current.position);
			aimOffset.subtract(TiltController.projected[0]);

			// In the tutorial, starting a drag while GameFlow.state is 3 fires GameFlow event 1.
			if (GameLoop.mode == GameLoop.GameMode.TUTORIAL && GameFlow.state == 3)
			{
				GameFlow.triggerEvent(1);
			}
		}
	}

	/**
	 * Feeds the current touch point plus aimOffset into planCueBallPath, always with the D
	 * restriction on. A match uses MatchManager.shotState.cueBallIndex and the tutorial uses index
	 * 0; any other mode does nothing. canAim is not checked here, and aimOffset keeps the value
	 * from the last beginAim.
	 */
	public static void updateAimPlan ()
	{
		if (GameLoop.mode == GameLoop.GameMode.MATCH)
			CueBallPlanner.planCueBallPath(GameLoop.activeWorld, TiltController.projected[0].x + CueBallPlanner.aimOffset.x, TiltController.projected[0].y + CueBallPlanner.aimOffset.y,
					MatchManager.shotState.cueBallIndex, true);
		if (GameLoop.mode == GameLoop.GameMode.TUTORIAL)
			CueBallPlanner.planCueBallPath(GameLoop.activeWorld, TiltController.projected[0].x + CueBallPlanner.aimOffset.x, TiltController.projected[0].y + CueBallPlanner.aimOffset.y, 0, true);
	}
}
