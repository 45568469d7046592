/*
 * Finds, for each object ball still on the table, the range of cue-ball directions that reach it
 * without first touching another ball, an open pocket arc or a cushion. It then finds the range of
 * directions in which that ball can travel into each of the six pockets, and combines the two
 * ranges into per-ball, per-pocket aim, risk, follow and power values in a ShotScoreTable.
 * computeAimRanges does all the work, reading ball positions from TableState and the fixed layout
 * from TableGeometry. initBuffers must run first, because every call writes into the same static
 * scratch vectors and flag arrays. The aim range comes from starting at the two grazing edges of
 * the cue-to-target window and rotating each edge inward past every object it meets until a full
 * pass finds nothing.
 */
package com.talvario.snooker.gameplay.ai;

import com.talvario.math.AngleMath;
import com.talvario.math.Vector3;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.Collision;
import com.talvario.snooker.gameplay.physics.Cushion;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.state.GameSnapshot;

/**
 * Every member is static, so all callers share the buffers below, and each call to
 * computeAimRanges overwrites them.
 */
public class AimPlanner {
   /**
    * Scratch vector for the ghost-ball point in the pocket-risk stage; its value matters only
    * inside the statement block that sets lossRisk or pocketChance.
    */
   public static Vector3 scratchPoint;
   /**
    * Indexed by ball number; the loops touch slots 1 to 21 only. A true entry means one edge
    * search has already rotated past that ball's shadow, so it is skipped on later passes.
    */
   public static boolean[] ballUsed;
   /**
    * One flag per TableGeometry.cushionSegments entry, with the same role as ballUsed for
    * cushions.
    */
   public static boolean[] cushionUsed;
   /**
    * One flag per TableGeometry.arcSegments entry, with the same role as ballUsed for pocket arcs.
    */
   public static boolean[] circleUsed;
   public static boolean[] pocketUsed;
   /**
    * Cue-ball centre position at the end of the current lower (clockwise) edge; the edge direction
    * is the angle from the cue ball to this point.
    */
   public static Vector3 clockwisePath;
   /**
    * Cue-ball centre position at the end of the current upper (anticlockwise) edge, read the same
    * way as clockwisePath.
    */
   public static Vector3 anticlockwisePath;

   /**
    * Sizes the flag arrays from TableGeometry, so it has to run after that geometry is built and
    * before the first computeAimRanges; 22 slots cover ball indices 0 to 21.
    */
   public static void initBuffers() {
      scratchPoint = new Vector3();
      ballUsed = new boolean[22];
      cushionUsed = new boolean[TableGeometry.cushionSegments.length];
      circleUsed = new boolean[TableGeometry.arcSegments.length];
      pocketUsed = new boolean[TableGeometry.pockets.length];
      clockwisePath = new Vector3();
      anticlockwisePath = new Vector3();
   }

   /**
    * Runs three stages for object balls 1 to 21: the clear aim window from the cue ball, the open
    * pocket window for each of the six pockets, and then, while ball 0 is on the table, the
    * overlap of the two, which yields risk, follow and power values. The stages must run in this
    * order because the last stage reads angles, distances, targetScores and ballScores from the
    * first stage and potChance, cushionChance and hitChance from the second.
    */
   public static void computeAimRanges(final TableState table, final GameSnapshot snapshot, final ShotScoreTable scores) {
      // Cleared first because later stages only write some entries: pottable is set to true only
      // for balls whose window clears, and other entries are set only under conditions.
      scores.reset();
      // The aim-window stage takes the cue ball from snapshot.cueBallIndex; the pocket-risk stage
      // below reads table.balls[0] instead.
      final ShotSimulation cueBall = table.balls[snapshot.cueBallIndex];
      for (int ballIdx = 1; ballIdx < 22; ++ballIdx) {
         final ShotSimulation ball = table.balls[ballIdx];
         if (!table.balls[ballIdx].current.pocketed) {
            // The flags are cleared for each target, so a blocker handled for one ball is
            // considered again for the next ball.
            for (int n = 0; n < AimPlanner.ballUsed.length; ++n) {
               AimPlanner.ballUsed[n] = false;
            }
            for (int n = 0; n < AimPlanner.cushionUsed.length; ++n) {
               AimPlanner.cushionUsed[n] = false;
            }
            for (int n = 0; n < AimPlanner.circleUsed.length; ++n) {
               AimPlanner.circleUsed[n] = false;
            }
            boolean searching = true;
            final double distance = cueBall.current.position.distance(ball.current.position);
            // Direction from the cue-ball centre to the target centre; every other angle in this
            // pass is rewrapped to within π of it.
            final double aimAngle = Math.atan2(ball.current.position.y - cueBall.current.position.y, ball.current.position.x - cueBall.current.position.x);
            // Half-width of the window in which the cue-ball centre path passes within 2r of the
            // target centre. For example, at distance 4r, asin(0.5) = π/6, so the full window is
            // π/3 (60°).
            final double halfSpread = Math.asin(2.0 * BallAssets.ballRadius / distance);
            // targetScores holds the lower (clockwise) grazing direction and ballScores the upper
            // one, both normalized; the pocket-risk stage uses them as the full, unblocked cut
            // range.
            scores.targetScores[ballIdx] = AngleMath.normalize(aimAngle - halfSpread);
            scores.ballScores[ballIdx] = AngleMath.normalize(aimAngle + halfSpread);
            // The grazing point lies d·cos(halfSpread) along the lower edge, the foot of the
            // perpendicular from the target centre, whose length is d·sin(halfSpread) = 2r, so the
            // cue ball just touches the target there.
            clockwisePath.set(Math.cos(aimAngle - halfSpread), Math.sin(aimAngle - halfSpread), 0.0);
            clockwisePath.scale(Math.cos(halfSpread) * distance);
            clockwisePath.add(cueBall.current.position);
            // Move the lower edge of the aim window past every ball, pocket arc and cushion that blocks it.
        clockwiseSearch:
            while (searching) {
               // Each pass either marks one new object as used and restarts from ball 1, breaks
               // out, or finishes. The loop therefore runs at most 20 + arcs + cushions + 1 times.
               // Restarting is needed because moving the edge can bring an object that was missed
               // earlier into the path.
               for (int otherIdx = 1; otherIdx < 22; ++otherIdx) {
                  if (ballIdx != otherIdx) {
                     if (!AimPlanner.ballUsed[otherIdx]) {
                        final ShotSimulation other = table.balls[otherIdx];
                        // A result below 1.0 is taken to mean the cue ball meets this ball, within
                        // 2r of its centre, before reaching the current end point.
                        if (!other.current.pocketed && Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.clockwisePath.x, AimPlanner.clockwisePath.y, other.current.position.x, other.current.position.y, BallAssets.ballRadius + BallAssets.ballRadius) < 1.0) {
                           final double otherDist = cueBall.current.position.distance(other.current.position);
                           double otherAngle = Math.atan2(other.current.position.y - cueBall.current.position.y, other.current.position.x - cueBall.current.position.x);
                           final double otherHalf = Math.asin(2.0 * BallAssets.ballRadius / otherDist);
                           // Rewraps otherAngle to within π of aimAngle, so the comparisons below
                           // are not thrown off by the ±π seam. For example, with aimAngle = 3.0
                           // and otherAngle = −3.1, the difference is −6.1, so otherAngle becomes
                           // 3.183.
                           if (otherAngle - aimAngle > 3.141592653589793) {
                              otherAngle -= 6.283185307179586;
                           }
                           if (otherAngle - aimAngle < -3.141592653589793) {
                              otherAngle += 6.283185307179586;
                           }
                           // Clearing this blocker means rotating the lower edge to its far
                           // tangent. If that tangent lies beyond the window's upper edge, no
                           // clear line is left, so the search stops and pottable keeps the value
                           // reset gave it.
                           if (otherAngle + otherHalf > aimAngle + halfSpread) {
                              break clockwiseSearch;
                           }
                           // Moves the lower edge to the blocker's upper grazing direction and
                           // puts the end point at the grazing position beside the blocker.
                           AimPlanner.clockwisePath.set(Math.cos(otherAngle + otherHalf), Math.sin(otherAngle + otherHalf), 0.0);
                           AimPlanner.clockwisePath.scale(Math.cos(otherHalf) * otherDist);
                           AimPlanner.clockwisePath.add(cueBall.current.position);
                           // If the new edge meets the target before reaching the blocker, the cue
                           // ball touches the target first, and the limit is the position touching
                           // both balls.
                           if (Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.clockwisePath.x, AimPlanner.clockwisePath.y, ball.current.position.x, ball.current.position.y, 2.0 * BallAssets.ballRadius) < 1.0) {
                              final double otherBallDist = ball.current.position.distance(other.current.position);
                              final double otherBallAngle = Math.atan2(other.current.position.y - ball.current.position.y, other.current.position.x - ball.current.position.x);
                              // The cue-ball centre is 2r from both centres, so it forms an
                              // isosceles triangle over the target-to-blocker base, whose base
                              // angle is acos((dist/2)/(2r)) = acos(dist/(4r)); the minus sign
                              // picks the clockwise one of the two positions.
                              final double tangentAngle = Math.acos(otherBallDist / (4.0 * BallAssets.ballRadius));
                              AimPlanner.clockwisePath.set(Math.cos(otherBallAngle - tangentAngle), Math.sin(otherBallAngle - tangentAngle), 0.0);
                              AimPlanner.clockwisePath.scale(2.0 * BallAssets.ballRadius);
                              AimPlanner.clockwisePath.add(ball.current.position);
                              ballUsed[otherIdx] = true;
                              searching = true;
                              continue clockwiseSearch;
                           } else {
                              AimPlanner.clockwisePath.set(Math.cos(otherAngle + otherHalf), Math.sin(otherAngle + otherHalf), 0.0);
                              // Ray-circle intersection: along a direction φ off the centre line,
                              // the cue ball first reaches 2r from the target at d·cos φ −
                              // sqrt(4r² − d²·sin² φ). The end point becomes that first-contact
                              // position.
                              AimPlanner.clockwisePath.scale(Math.cos(otherAngle + otherHalf - aimAngle) * distance - Math.sqrt(-distance * distance * Math.sin(otherAngle + otherHalf - aimAngle) * Math.sin(otherAngle + otherHalf - aimAngle) + 4.0 * BallAssets.ballRadiusSquared));
                              AimPlanner.clockwisePath.add(cueBall.current.position);
                              ballUsed[otherIdx] = true;
                              searching = true;
                              continue clockwiseSearch;
                           }
                        }
                     }
                  }
               }
               // Pocket arcs are treated like blocking balls with radius arc.radius + r. Only the
               // part of each arc where isOpenAt holds can block.
               for (int pocketIdx = 0; pocketIdx < TableGeometry.arcSegments.length; ++pocketIdx) {
                  if (!AimPlanner.circleUsed[pocketIdx]) {
                     // The cue-ball centre meets the arc at a distance of arc radius plus one ball
                     // radius.
                     final double hitT = Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.clockwisePath.x, AimPlanner.clockwisePath.y, TableGeometry.arcSegments[pocketIdx].center.x, TableGeometry.arcSegments[pocketIdx].center.y, TableGeometry.arcSegments[pocketIdx].radius + BallAssets.ballRadius);
                     if (hitT < 1.0) {
                        // Rebuilds the hit point as cue + hitT·(path − cue), relative to the arc
                        // centre. The x part is split across hitX and the atan2 argument.
                        final double hitY = AimPlanner.clockwisePath.y * hitT + (1.0 - hitT) * cueBall.current.position.y - TableGeometry.arcSegments[pocketIdx].center.y;
                        final double hitX = AimPlanner.clockwisePath.x * hitT;
                        final double hitAngle = Math.atan2(hitY, (1.0 - hitT) * cueBall.current.position.x + hitX - TableGeometry.arcSegments[pocketIdx].center.x);
                        // An arc reached at an angle where isOpenAt is false does not block, and
                        // the search moves on to the next arc.
                        if (TableGeometry.arcSegments[pocketIdx].isOpenAt(hitAngle)) {
                           final double pocketDist = cueBall.current.position.distance(TableGeometry.arcSegments[pocketIdx].center);
                           double pocketAngle = Math.atan2(TableGeometry.arcSegments[pocketIdx].center.y - cueBall.current.position.y, TableGeometry.arcSegments[pocketIdx].center.x - cueBall.current.position.x);
                           // Half-width of the arc's shadow as seen from the cue ball, using the
                           // same grazing formula as for balls with radius R + r.
                           final double pocketHalf = Math.asin((BallAssets.ballRadius + TableGeometry.arcSegments[pocketIdx].radius) / pocketDist);
                           if (pocketAngle - aimAngle > 3.141592653589793) {
                              pocketAngle -= 6.283185307179586;
                           }
                           if (pocketAngle - aimAngle < -3.141592653589793) {
                              pocketAngle += 6.283185307179586;
                           }
                           // As with balls, if clearing the arc would push the lower edge past the
                           // window's upper edge, no clear line remains.
                           if (pocketAngle + pocketHalf > aimAngle + halfSpread) {
                              break clockwiseSearch;
                           }
                           AimPlanner.clockwisePath.set(Math.cos(pocketAngle + pocketHalf), Math.sin(pocketAngle + pocketHalf), 0.0);
                           AimPlanner.clockwisePath.scale(Math.cos(pocketHalf) * pocketDist);
                           AimPlanner.clockwisePath.add(cueBall.current.position);
                           // As with balls, if the target is met before the arc's grazing point,
                           // the limit becomes the position touching both the target and the arc.
                           if (Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.clockwisePath.x, AimPlanner.clockwisePath.y, ball.current.position.x, ball.current.position.y, 2.0 * BallAssets.ballRadius) < 1.0) {
                              final double ballPocketDist = ball.current.position.distance(TableGeometry.arcSegments[pocketIdx].center);
                              final double ballPocketAngle = Math.atan2(TableGeometry.arcSegments[pocketIdx].center.y - ball.current.position.y, TableGeometry.arcSegments[pocketIdx].center.x - ball.current.position.x);
                              // Law of cosines in the triangle of target centre, arc centre and
                              // cue-ball centre, with sides 2r, R + r and ballPocketDist, gives
                              // the angle at the target between the arc direction and the contact
                              // position.
                              final double tangentAngle = Math.acos((4.0 * BallAssets.ballRadiusSquared + ballPocketDist * ballPocketDist - (TableGeometry.arcSegments[pocketIdx].radius + BallAssets.ballRadius) * (TableGeometry.arcSegments[pocketIdx].radius + BallAssets.ballRadius)) / (ballPocketDist * (4.0 * BallAssets.ballRadius)));
                              AimPlanner.clockwisePath.set(Math.cos(ballPocketAngle - tangentAngle), Math.sin(ballPocketAngle - tangentAngle), 0.0);
                              AimPlanner.clockwisePath.scale(2.0 * BallAssets.ballRadius);
                              AimPlanner.clockwisePath.add(ball.current.position);
                              circleUsed[pocketIdx] = true;
                              searching = true;
                              continue clockwiseSearch;
                           } else {
                              AimPlanner.clockwisePath.set(Math.cos(pocketAngle + pocketHalf), Math.sin(pocketAngle + pocketHalf), 0.0);
                              // Same first-contact distance as for balls, taken along the arc's
                              // grazing direction.
                              AimPlanner.clockwisePath.scale(Math.cos(pocketAngle + pocketHalf - aimAngle) * distance - Math.sqrt(-distance * distance * Math.sin(pocketAngle + pocketHalf - aimAngle) * Math.sin(pocketAngle + pocketHalf - aimAngle) + 4.0 * BallAssets.ballRadiusSquared));
                              AimPlanner.clockwisePath.add(cueBall.current.position);
                              circleUsed[pocketIdx] = true;
                              searching = true;
                              continue clockwiseSearch;
                           }
                        }
                     }
                  }
               }
               // Cushions come last in each pass. Any ball or arc hit is handled first, and the
               // pass restarts.
               for (int cushionIdx = 0; cushionIdx < TableGeometry.cushionSegments.length; ++cushionIdx) {
                  if (!AimPlanner.cushionUsed[cushionIdx]) {
                     final Cushion cushion = TableGeometry.cushionSegments[cushionIdx];
                     // The cue ball centre is tested against the segment shifted one ball radius
                     // along cushion.normal.
                     if (Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.clockwisePath.x, AimPlanner.clockwisePath.y, cushion.start.x + cushion.normal.x * BallAssets.ballRadius, cushion.start.y + cushion.normal.y * BallAssets.ballRadius, cushion.end.x + cushion.normal.x * BallAssets.ballRadius, cushion.end.y + cushion.normal.y * BallAssets.ballRadius) < 1.0) {
                        // Stops the search when cushion.end, in a frame turned to aimAngle, lies
                        // on the anticlockwise side of the centre line and no further along it
                        // than the target plus one radius. Pottable then keeps its reset value.
                        if ((cushion.end.x - cueBall.current.position.x) * Math.cos(aimAngle) + (cushion.end.y - cueBall.current.position.y) * Math.sin(aimAngle) < BallAssets.ballRadius + distance && -(cushion.end.x - cueBall.current.position.x) * Math.sin(aimAngle) + (cushion.end.y - cueBall.current.position.y) * Math.cos(aimAngle) > 0.0) {
                           break clockwiseSearch;
                        }
                        // Cross product of the cushion vector with end − target, divided by the
                        // cushion length: the target centre's signed perpendicular distance from
                        // the cushion line.
                        final double cushionOffset = ((cushion.start.x - cushion.end.x) * (cushion.end.y - ball.current.position.y) - (cushion.end.x - ball.current.position.x) * (cushion.start.y - cushion.end.y)) / cushion.start.distance(cushion.end);
                        // Direction pointing against cushion.normal; the contact positions below
                        // are measured by rotating away from it.
                        final double cushionNormalAngle = Math.atan2(-cushion.normal.y, -cushion.normal.x);
                        double cushionAngle = 0.0;
                        boolean endAffected = false;
                        // The target projects before cushion.start along cushion.normal. There,
                        // an offset beyond r sends the edge straight to the cushion end.
                        if ((ball.current.position.x - cushion.start.x) * cushion.normal.x + (ball.current.position.y - cushion.start.y) * cushion.normal.y < 0.0) {
                           if (Math.abs(cushionOffset) > BallAssets.ballRadius) {
                              endAffected = true;
                           }
                           else {
                              // With the target before the start, an offset of r gives π − acos(1)
                              // = π, and an offset of −r gives π − π/2 = π/2.
                              cushionAngle = 3.141592653589793 - Math.acos((cushionOffset + BallAssets.ballRadius) / (2.0 * BallAssets.ballRadius));
                           }
                        } else if (cushionOffset > BallAssets.ballRadius) {
                           // The cue-ball centre must be 2r from the target and r from the cushion
                           // line, so offset − 2r·cos(angle) = r. For example, an offset of 2r
                           // gives acos(0.5) = π/3.
                           cushionAngle = Math.acos((cushionOffset - BallAssets.ballRadius) / (2.0 * BallAssets.ballRadius));
                        } else {
                           // The same formula written with asin: π/2 + asin((r − o)/(2r)) equals
                           // acos((o − r)/(2r)), so the two branches agree and meet at π/2 when
                           // the offset is r.
                           cushionAngle = 1.5707963267948966 + Math.asin((BallAssets.ballRadius - cushionOffset) / (2.0 * BallAssets.ballRadius));
                        }
                        // The candidate limit is the position touching both the target and the
                        // cushion, 2r from the target centre and rotated clockwise from the
                        // reversed normal.
                        AimPlanner.clockwisePath.set(Math.cos(cushionNormalAngle - cushionAngle), Math.sin(cushionNormalAngle - cushionAngle), 0.0);
                        AimPlanner.clockwisePath.scale(2.0 * BallAssets.ballRadius);
                        AimPlanner.clockwisePath.add(ball.current.position);
                        // If the candidate falls past cushion.end along cushion.direction, or the
                        // target lay before the start, the shifted cushion end sets the edge
                        // instead.
                        if (endAffected || (cushion.end.x - AimPlanner.clockwisePath.x) * cushion.direction.x + (cushion.end.y - AimPlanner.clockwisePath.y) * cushion.direction.y > 0.0) {
                           // Direction from the cue ball to the cushion end shifted one radius
                           // along the normal, rewrapped to within π of aimAngle as before.
                           double endAngle = Math.atan2(cushion.end.y + BallAssets.ballRadius * cushion.normal.y - cueBall.current.position.y, cushion.end.x + BallAssets.ballRadius * cushion.normal.x - cueBall.current.position.x);
                           if (endAngle - aimAngle > 3.141592653589793) {
                              endAngle -= 6.283185307179586;
                           }
                           if (endAngle - aimAngle < -3.141592653589793) {
                              endAngle += 6.283185307179586;
                           }
                           // If even the shifted end lies beyond the window's upper edge, no clear
                           // line remains.
                           if (endAngle > aimAngle + halfSpread) {
                              break clockwiseSearch;
                           }
                           AimPlanner.clockwisePath.set(Math.cos(endAngle), Math.sin(endAngle), 0.0);
                           // The edge moves to the direction of the shifted end, with its end
                           // point at first contact with the target along that direction.
                           AimPlanner.clockwisePath.scale(Math.cos(endAngle - aimAngle) * distance - Math.sqrt(-distance * distance * Math.sin(endAngle - aimAngle) * Math.sin(endAngle - aimAngle) + 4.0 * BallAssets.ballRadiusSquared));
                           AimPlanner.clockwisePath.add(cueBall.current.position);
                           cushionUsed[cushionIdx] = true;
                           searching = true;
                           continue clockwiseSearch;
                        } else {
                           // Here the position touching both the target and the cushion, set
                           // above, stays as the end point.
                           cushionUsed[cushionIdx] = true;
                           searching = true;
                           continue clockwiseSearch;
                        }
                     }
                  }
               }
               // Reached only when a whole pass over balls, arcs and cushions finds nothing in the
               // way. The final lower edge is stored in angles, and the ball is flagged pottable.
               scores.angles[ballIdx] = Math.atan2(AimPlanner.clockwisePath.y - cueBall.current.position.y, AimPlanner.clockwisePath.x - cueBall.current.position.x);
               scores.pottable[ballIdx] = true;
               searching = false;
            }
            // The upper-edge search runs only when the lower-edge search found a clear line.
            if (scores.pottable[ballIdx]) {
               boolean searchingAnticlockwise = true;
               // Mirror of the lower-edge start: the grazing position on the upper edge, at
               // aimAngle + halfSpread.
               anticlockwisePath.set(Math.cos(aimAngle + halfSpread), Math.sin(aimAngle + halfSpread), 0.0);
               anticlockwisePath.scale(Math.cos(halfSpread) * distance);
               anticlockwisePath.add(cueBall.current.position);
               // Same search from the upper edge of the aim window.
           anticlockwiseSearch:
               while (searchingAnticlockwise) {
                  // The used flags are not cleared between the two searches, so any ball, arc or
                  // cushion the lower-edge search already moved past is skipped here.
                  for (int otherIdx = 1; otherIdx < 22; ++otherIdx) {
                     if (ballIdx != otherIdx) {
                        if (!AimPlanner.ballUsed[otherIdx]) {
                           final ShotSimulation other = table.balls[otherIdx];
                           if (!other.current.pocketed && Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.anticlockwisePath.x, AimPlanner.anticlockwisePath.y, other.current.position.x, other.current.position.y, BallAssets.ballRadius + BallAssets.ballRadius) < 1.0) {
                              final double otherDist = cueBall.current.position.distance(other.current.position);
                              double otherAngle = Math.atan2(other.current.position.y - cueBall.current.position.y, other.current.position.x - cueBall.current.position.x);
                              final double otherHalf = Math.asin(2.0 * BallAssets.ballRadius / otherDist);
                              if (otherAngle - aimAngle > 3.141592653589793) {
                                 otherAngle -= 6.283185307179586;
                              }
                              if (otherAngle - aimAngle < -3.141592653589793) {
                                 otherAngle += 6.283185307179586;
                              }
                              // Mirror test: stops when the blocker's lower grazing direction
                              // falls below the window's lower edge.
                              if (otherAngle - otherHalf < aimAngle - halfSpread) {
                                 searchingAnticlockwise = false;
                                 break anticlockwiseSearch;
                              }
                              AimPlanner.anticlockwisePath.set(Math.cos(otherAngle - otherHalf), Math.sin(otherAngle - otherHalf), 0.0);
                              AimPlanner.anticlockwisePath.scale(Math.cos(otherHalf) * otherDist);
                              AimPlanner.anticlockwisePath.add(cueBall.current.position);
                              if (Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.anticlockwisePath.x, AimPlanner.anticlockwisePath.y, ball.current.position.x, ball.current.position.y, 2.0 * BallAssets.ballRadius) < 1.0) {
                                 final double otherBallDist = ball.current.position.distance(other.current.position);
                                 final double otherBallAngle = Math.atan2(other.current.position.y - ball.current.position.y, other.current.position.x - ball.current.position.x);
                                 final double tangentAngle = Math.acos(otherBallDist / (4.0 * BallAssets.ballRadius));
                                 // The plus sign picks the anticlockwise one of the two positions
                                 // touching both balls.
                                 AimPlanner.anticlockwisePath.set(Math.cos(otherBallAngle + tangentAngle), Math.sin(otherBallAngle + tangentAngle), 0.0);
                                 AimPlanner.anticlockwisePath.scale(2.0 * BallAssets.ballRadius);
                                 AimPlanner.anticlockwisePath.add(ball.current.position);
                                 ballUsed[otherIdx] = true;
                                 searchingAnticlockwise = true;
                                 continue anticlockwiseSearch;
                              } else {
                                 AimPlanner.anticlockwisePath.set(Math.cos(otherAngle - otherHalf), Math.sin(otherAngle - otherHalf), 0.0);
                                 // First contact with the target along the blocker's lower grazing
                                 // direction, using the same ray-circle formula as the lower-edge
                                 // search.
                                 AimPlanner.anticlockwisePath.scale(Math.cos(otherAngle - otherHalf - aimAngle) * distance - Math.sqrt(-distance * distance * Math.sin(otherAngle - otherHalf - aimAngle) * Math.sin(otherAngle - otherHalf - aimAngle) + 4.0 * BallAssets.ballRadiusSquared));
                                 AimPlanner.anticlockwisePath.add(cueBall.current.position);
                                 ballUsed[otherIdx] = true;
                                 searchingAnticlockwise = true;
                                 continue anticlockwiseSearch;
                              }
                           }
                        }
                     }
                  }
                  for (int pocketIdx = 0; pocketIdx < TableGeometry.arcSegments.length; ++pocketIdx) {
                     if (!AimPlanner.circleUsed[pocketIdx]) {
                        final double hitT = Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.anticlockwisePath.x, AimPlanner.anticlockwisePath.y, TableGeometry.arcSegments[pocketIdx].center.x, TableGeometry.arcSegments[pocketIdx].center.y, TableGeometry.arcSegments[pocketIdx].radius + BallAssets.ballRadius);
                        if (hitT < 1.0) {
                           final double hitY = AimPlanner.anticlockwisePath.y * hitT + (1.0 - hitT) * cueBall.current.position.y - TableGeometry.arcSegments[pocketIdx].center.y;
                           final double hitX = AimPlanner.anticlockwisePath.x * hitT;
                           final double hitAngle = Math.atan2(hitY, (1.0 - hitT) * cueBall.current.position.x + hitX - TableGeometry.arcSegments[pocketIdx].center.x);
                           if (TableGeometry.arcSegments[pocketIdx].isOpenAt(hitAngle)) {
                              final double pocketDist = cueBall.current.position.distance(TableGeometry.arcSegments[pocketIdx].center);
                              double pocketAngle = Math.atan2(TableGeometry.arcSegments[pocketIdx].center.y - cueBall.current.position.y, TableGeometry.arcSegments[pocketIdx].center.x - cueBall.current.position.x);
                              final double pocketHalf = Math.asin((BallAssets.ballRadius + TableGeometry.arcSegments[pocketIdx].radius) / pocketDist);
                              if (pocketAngle - aimAngle > 3.141592653589793) {
                                 pocketAngle -= 6.283185307179586;
                              }
                              if (pocketAngle - aimAngle < -3.141592653589793) {
                                 pocketAngle += 6.283185307179586;
                              }
                              // Mirror of the arc test: stops when the arc's lower grazing
                              // direction falls below the window's lower edge.
                              if (pocketAngle - pocketHalf < aimAngle - halfSpread) {
                                 searchingAnticlockwise = false;
                                 break anticlockwiseSearch;
                              }
                              AimPlanner.anticlockwisePath.set(Math.cos(pocketAngle - pocketHalf), Math.sin(pocketAngle - pocketHalf), 0.0);
                              AimPlanner.anticlockwisePath.scale(Math.cos(pocketHalf) * pocketDist);
                              AimPlanner.anticlockwisePath.add(cueBall.current.position);
                              if (Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.anticlockwisePath.x, AimPlanner.anticlockwisePath.y, ball.current.position.x, ball.current.position.y, 2.0 * BallAssets.ballRadius) < 1.0) {
                                 final double ballPocketDist = ball.current.position.distance(TableGeometry.arcSegments[pocketIdx].center);
                                 final double ballPocketAngle = Math.atan2(TableGeometry.arcSegments[pocketIdx].center.y - ball.current.position.y, TableGeometry.arcSegments[pocketIdx].center.x - ball.current.position.x);
                                 final double tangentAngle = Math.acos((4.0 * BallAssets.ballRadiusSquared + ballPocketDist * ballPocketDist - (TableGeometry.arcSegments[pocketIdx].radius + BallAssets.ballRadius) * (TableGeometry.arcSegments[pocketIdx].radius + BallAssets.ballRadius)) / (ballPocketDist * (4.0 * BallAssets.ballRadius)));
                                 // The law-of-cosines angle is added, picking the anticlockwise
                                 // position touching both the target and the arc.
                                 AimPlanner.anticlockwisePath.set(Math.cos(ballPocketAngle + tangentAngle), Math.sin(ballPocketAngle + tangentAngle), 0.0);
                                 AimPlanner.anticlockwisePath.scale(2.0 * BallAssets.ballRadius);
                                 AimPlanner.anticlockwisePath.add(ball.current.position);
                                 circleUsed[pocketIdx] = true;
                                 searchingAnticlockwise = true;
                                 continue anticlockwiseSearch;
                              } else {
                                 AimPlanner.anticlockwisePath.set(Math.cos(pocketAngle - pocketHalf), Math.sin(pocketAngle - pocketHalf), 0.0);
                                 AimPlanner.anticlockwisePath.scale(Math.cos(pocketAngle - pocketHalf - aimAngle) * distance - Math.sqrt(-distance * distance * Math.sin(pocketAngle - pocketHalf - aimAngle) * Math.sin(pocketAngle - pocketHalf - aimAngle) + 4.0 * BallAssets.ballRadiusSquared));
                                 AimPlanner.anticlockwisePath.add(cueBall.current.position);
                                 circleUsed[pocketIdx] = true;
                                 searchingAnticlockwise = true;
                                 continue anticlockwiseSearch;
                              }
                           }
                        }
                     }
                  }
                  for (int cushionIdx = 0; cushionIdx < TableGeometry.cushionSegments.length; ++cushionIdx) {
                     if (!AimPlanner.cushionUsed[cushionIdx]) {
                        final Cushion cushion = TableGeometry.cushionSegments[cushionIdx];
                        if (Collision.collisionTime(cueBall.current.position.x, cueBall.current.position.y, AimPlanner.anticlockwisePath.x, AimPlanner.anticlockwisePath.y, cushion.start.x + cushion.normal.x * BallAssets.ballRadius, cushion.start.y + cushion.normal.y * BallAssets.ballRadius, cushion.end.x + cushion.normal.x * BallAssets.ballRadius, cushion.end.y + cushion.normal.y * BallAssets.ballRadius) < 1.0) {
                           // Mirror of the lower-edge cushion test. It uses cushion.start and the
                           // clockwise side of the centre line (a negative perpendicular
                           // component).
                           if ((cushion.start.x - cueBall.current.position.x) * Math.cos(aimAngle) + (cushion.start.y - cueBall.current.position.y) * Math.sin(aimAngle) < BallAssets.ballRadius + distance && -(cushion.start.x - cueBall.current.position.x) * Math.sin(aimAngle) + (cushion.start.y - cueBall.current.position.y) * Math.cos(aimAngle) < 0.0) {
                              searchingAnticlockwise = false;
                              break anticlockwiseSearch;
                           }
                           final double cushionOffset = ((cushion.start.x - cushion.end.x) * (cushion.end.y - ball.current.position.y) - (cushion.end.x - ball.current.position.x) * (cushion.start.y - cushion.end.y)) / cushion.start.distance(cushion.end);
                           final double cushionNormalAngle = Math.atan2(-cushion.normal.y, -cushion.normal.x);
                           double cushionAngle = 0.0;
                           boolean endAffected = false;
                           if ((ball.current.position.x - cushion.start.x) * cushion.normal.x + (ball.current.position.y - cushion.start.y) * cushion.normal.y < 0.0) {
                              if (Math.abs(cushionOffset) > BallAssets.ballRadius) {
                                 endAffected = true;
                              }
                              else {
                                 cushionAngle = 3.141592653589793 - Math.acos((cushionOffset + BallAssets.ballRadius) / (2.0 * BallAssets.ballRadius));
                              }
                           }
                           else if (cushionOffset > BallAssets.ballRadius) {
                              cushionAngle = Math.acos((cushionOffset - BallAssets.ballRadius) / (2.0 * BallAssets.ballRadius));
                           }
                           else {
                              cushionAngle = 1.5707963267948966 + Math.asin((BallAssets.ballRadius - cushionOffset) / (2.0 * BallAssets.ballRadius));
                           }
                           // The position touching both the target and the cushion is rotated
                           // anticlockwise from the reversed normal.
                           AimPlanner.anticlockwisePath.set(Math.cos(cushionNormalAngle + cushionAngle), Math.sin(cushionAngle + cushionNormalAngle), 0.0);
                           AimPlanner.anticlockwisePath.scale(2.0 * BallAssets.ballRadius);
                           AimPlanner.anticlockwisePath.add(ball.current.position);
                           // The end test uses cushion.start, with the inequality reversed along
                           // cushion.direction.
                           if (endAffected || (cushion.start.x - AimPlanner.anticlockwisePath.x) * cushion.direction.x + (cushion.start.y - AimPlanner.anticlockwisePath.y) * cushion.direction.y < 0.0) {
                              double endAngle = Math.atan2(cushion.start.y + BallAssets.ballRadius * cushion.normal.y - cueBall.current.position.y, cushion.start.x + BallAssets.ballRadius * cushion.normal.x - cueBall.current.position.x);
                              if (endAngle - aimAngle > 3.141592653589793) {
                                 endAngle -= 6.283185307179586;
                              }
                              if (endAngle - aimAngle < -3.141592653589793) {
                                 endAngle += 6.283185307179586;
                              }
                              // If the shifted start lies below the window's lower edge, no clear
                              // line remains.
                              if (endAngle < aimAngle - halfSpread) {
                                 searchingAnticlockwise = false;
                                 break anticlockwiseSearch;
                              }
                              AimPlanner.anticlockwisePath.set(Math.cos(endAngle), Math.sin(endAngle), 0.0);
                              AimPlanner.anticlockwisePath.scale(Math.cos(endAngle - aimAngle) * distance - Math.sqrt(-distance * distance * Math.sin(endAngle - aimAngle) * Math.sin(endAngle - aimAngle) + 4.0 * BallAssets.ballRadiusSquared));
                              AimPlanner.anticlockwisePath.add(cueBall.current.position);
                              cushionUsed[cushionIdx] = true;
                              searchingAnticlockwise = true;
                              continue anticlockwiseSearch;
                           } else {
                              cushionUsed[cushionIdx] = true;
                              searchingAnticlockwise = true;
                              continue anticlockwiseSearch;
                           }
                        }
                     }
                  }
                  // Set when a full pass finds no blocker. Every break above also sets it false
                  // first.
                  searchingAnticlockwise = false;
               }
               // Because the flag is false on every way out of the loop, distances always receives
               // the angle of the point where the upper edge ended.
               if (!searchingAnticlockwise) {
                  scores.distances[ballIdx] = Math.atan2(AimPlanner.anticlockwisePath.y - cueBall.current.position.y, AimPlanner.anticlockwisePath.x - cueBall.current.position.x);
               }
            }
         }
      }
      // Fixed at six pockets. These two tables are cleared for all balls because the last stage
      // writes them only for some pairs.
      for (int ballIdx = 1; ballIdx < 22; ++ballIdx) {
         for (int pocketIdx = 0; pocketIdx < 6; ++pocketIdx) {
            scores.riskValues[ballIdx][pocketIdx] = 0.0;
            scores.followValues[ballIdx][pocketIdx] = 0.0;
         }
      }
      for (int ballIdx = 1; ballIdx < 22; ++ballIdx) {
         final ShotSimulation ball = table.balls[ballIdx];
         if (!ball.current.pocketed) {
            // Angular window between the pocket jaws as seen from the ball.
            for (int pocketIdx = 0; pocketIdx < 6; ++pocketIdx) {
               final double pocketDist = ball.current.position.distance(TableGeometry.pockets[pocketIdx].pointA);
               final double pocketAngle = Math.atan2(TableGeometry.pockets[pocketIdx].pointA.y - ball.current.position.y, TableGeometry.pockets[pocketIdx].pointA.x - ball.current.position.x);
               final double pocketHalf = Math.asin((BallAssets.ballRadius + TableGeometry.pockets[pocketIdx].halfSize) / pocketDist);
               // potChance is the pointA edge turned clockwise; cushionChance is the pointB edge
               // turned anticlockwise. The window is measured as angleDistance(potChance −
               // cushionChance).
               scores.potChance[ballIdx][pocketIdx] = AngleMath.normalize(pocketAngle - pocketHalf);
               final double jawDist = ball.current.position.distance(TableGeometry.pockets[pocketIdx].pointB);
               final double jawAngle = Math.atan2(TableGeometry.pockets[pocketIdx].pointB.y - ball.current.position.y, TableGeometry.pockets[pocketIdx].pointB.x - ball.current.position.x);
               final double jawHalf = Math.asin((BallAssets.ballRadius + TableGeometry.pockets[pocketIdx].halfSize) / jawDist);
               scores.cushionChance[ballIdx][pocketIdx] = AngleMath.normalize(jawHalf + jawAngle);
               // 4.71238898038469 is 3π/2. A window whose measured width is below that counts as
               // open, and hitChance starts at 1.0.
               if (AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx] - scores.cushionChance[ballIdx][pocketIdx]) < 4.71238898038469) {
                  scores.hitChance[ballIdx][pocketIdx] = 1.0;
               }
            }
            // Each other ball casts a shadow of ±otherHalf around otherAngle, seen from this ball,
            // and can narrow or close the window of every pocket still open.
            for (int otherIdx = 1; otherIdx < 22; ++otherIdx) {
               if (otherIdx != ballIdx) {
                  final ShotSimulation other = table.balls[otherIdx];
                  if (!other.current.pocketed) {
                     final double otherDist = ball.current.position.distance(other.current.position);
                     final double otherAngle = Math.atan2(other.current.position.y - ball.current.position.y, other.current.position.x - ball.current.position.x);
                     final double otherHalf = Math.asin(2.0 * BallAssets.ballRadius / otherDist);
                     for (int pocketIdx2 = 0; pocketIdx2 < 6; ++pocketIdx2) {
                        if (scores.hitChance[ballIdx][pocketIdx2] > 0.0) {
                           // If both edges of the window lie inside this ball's shadow, the whole
                           // window is covered and the pocket is closed.
                           if (AngleMath.angleDistance(scores.cushionChance[ballIdx][pocketIdx2] - otherAngle + otherHalf) < 2.0 * otherHalf) {
                              if (AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx2] - otherAngle + otherHalf) < 2.0 * otherHalf) {
                                 scores.hitChance[ballIdx][pocketIdx2] = 0.0;
                              }
                           }
                           // If the shadow's upper edge falls inside the window, counted from
                           // cushionChance, the cushionChance edge moves up to it. A width over π
                           // afterwards closes the pocket.
                           if (AngleMath.angleDistance(otherAngle + otherHalf - scores.cushionChance[ballIdx][pocketIdx2]) < AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx2] - scores.cushionChance[ballIdx][pocketIdx2])) {
                              scores.cushionChance[ballIdx][pocketIdx2] = AngleMath.normalize(otherAngle + otherHalf);
                              if (AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx2] - scores.cushionChance[ballIdx][pocketIdx2]) > 3.141592653589793) {
                                 scores.hitChance[ballIdx][pocketIdx2] = 0.0;
                              }
                           }
                           // Likewise, if the shadow's lower edge falls inside the window, the
                           // potChance edge moves down to it.
                           if (AngleMath.angleDistance(otherAngle - otherHalf - scores.cushionChance[ballIdx][pocketIdx2]) < AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx2] - scores.cushionChance[ballIdx][pocketIdx2])) {
                              scores.potChance[ballIdx][pocketIdx2] = AngleMath.normalize(otherAngle - otherHalf);
                              if (AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx2] - scores.cushionChance[ballIdx][pocketIdx2]) > 3.141592653589793) {
                                 scores.hitChance[ballIdx][pocketIdx2] = 0.0;
                              }
                           }
                        }
                     }
                  }
               }
            }
            for (int pocketIdx = 0; pocketIdx < 6; ++pocketIdx) {
               if (scores.hitChance[ballIdx][pocketIdx] > 0.0) {
                  // The width is scaled so that π/2 or more counts as 1. The 8th-power curve then
                  // rises quickly: a width of π/20 gives 1 − 0.9⁸ ≈ 0.57, and π/4 gives 1 − 0.5⁸ ≈
                  // 0.996.
                  final double min = Math.min(1.0, AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx] - scores.cushionChance[ballIdx][pocketIdx]) * 2.0 / 3.141592653589793);
                  scores.hitChance[ballIdx][pocketIdx] = 1.0 - Math.pow(1.0 - min, 8.0);
                  // Square root of the distance to the pocket anchor over 2.75. For example, a
                  // distance of 2.75 gives 1.0, and 0.6875 gives 0.5.
                  scores.positionValues[ballIdx][pocketIdx] = Math.sqrt(table.balls[ballIdx].current.position.distance(TableGeometry.pockets[pocketIdx].anchor) / 2.75);
               }
            }
            // This stage measures from table.balls[0]. While that ball is pocketed, the risk,
            // follow and power entries for this ball stay as cleared or reset.
            if (!table.balls[0].current.pocketed) {
               for (int pocketIdx = 0; pocketIdx < 6; ++pocketIdx) {
                  // && binds tighter than ||, so the freeBall && ballLanded case enters
                  // whatever hitChance and pottable hold.
                  if (scores.hitChance[ballIdx][pocketIdx] > 0.0 && scores.pottable[ballIdx] && snapshot.ballMoved[ballIdx] || snapshot.freeBall && snapshot.ballLanded[ballIdx]) {
                     // On the upper grazing edge (ballScores), the object ball leaves about π/2
                     // clockwise from the cue direction. If that departure lies inside the pocket
                     // window, the whole edge is usable, and lossRisk takes ballScores.
                     if (AngleMath.angleDistance(scores.ballScores[ballIdx] - 1.0E-5 - 1.5707963267948966 - scores.cushionChance[ballIdx][pocketIdx]) < AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx] - scores.cushionChance[ballIdx][pocketIdx])) {
                        scores.lossRisk[ballIdx][pocketIdx] = scores.ballScores[ballIdx];
                     }
                     else if (AngleMath.angleDistance(scores.cushionChance[ballIdx][pocketIdx] - (scores.ballScores[ballIdx] - 1.0E-5 - 1.5707963267948966)) < AngleMath.angleDistance(3.141592653589793 + scores.targetScores[ballIdx] - scores.ballScores[ballIdx] + 2.0E-4)) {
                        // Otherwise, if cushionChance lies within the reachable departure span,
                        // which is π − 2·halfSpread wide, lossRisk becomes the direction from ball
                        // 0 to the ghost-ball point, 2r behind the object ball opposite
                        // cushionChance. Outside the span it is 0.0.
                        AimPlanner.scratchPoint.set(Math.cos(scores.cushionChance[ballIdx][pocketIdx]), Math.sin(scores.cushionChance[ballIdx][pocketIdx]), 0.0);
                        AimPlanner.scratchPoint.scale(-2.0 * BallAssets.ballRadius);
                        AimPlanner.scratchPoint.add(ball.current.position);
                        scores.lossRisk[ballIdx][pocketIdx] = Math.atan2(AimPlanner.scratchPoint.y - table.balls[0].current.position.y, AimPlanner.scratchPoint.x - table.balls[0].current.position.x);
                     }
                     else {
                        scores.lossRisk[ballIdx][pocketIdx] = 0.0;
                     }
                     // Mirror of the lossRisk test: on the lower edge (targetScores), the
                     // departure is π/2 anticlockwise from the cue direction.
                     if (AngleMath.angleDistance(scores.targetScores[ballIdx] + 1.0E-5 + 1.5707963267948966 - scores.cushionChance[ballIdx][pocketIdx]) < AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx] - scores.cushionChance[ballIdx][pocketIdx])) {
                        scores.pocketChance[ballIdx][pocketIdx] = scores.targetScores[ballIdx];
                     }
                     else if (AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx] - (scores.ballScores[ballIdx] - 1.0E-5 - 1.5707963267948966)) < AngleMath.angleDistance(3.141592653589793 + scores.targetScores[ballIdx] - scores.ballScores[ballIdx] + 2.0E-4)) {
                        // The ghost-ball point for the potChance edge, 2r behind the object ball.
                        // Its direction from ball 0 becomes pocketChance.
                        AimPlanner.scratchPoint.set(Math.cos(scores.potChance[ballIdx][pocketIdx]), Math.sin(scores.potChance[ballIdx][pocketIdx]), 0.0);
                        AimPlanner.scratchPoint.scale(-2.0 * BallAssets.ballRadius);
                        AimPlanner.scratchPoint.add(ball.current.position);
                        scores.pocketChance[ballIdx][pocketIdx] = Math.atan2(AimPlanner.scratchPoint.y - table.balls[0].current.position.y, AimPlanner.scratchPoint.x - table.balls[0].current.position.x);
                     }
                     else {
                        scores.pocketChance[ballIdx][pocketIdx] = 0.0;
                     }
                     // 0.0 serves as the no-direction marker for both values, so a direction of
                     // exactly 0.0 is treated as missing.
                     if (scores.pocketChance[ballIdx][pocketIdx] != 0.0 || scores.lossRisk[ballIdx][pocketIdx] != 0.0) {
                        scores.riskValues[ballIdx][pocketIdx] = 1.0;
                        // If the clear-window upper edge (distances) lies between pocketChance and
                        // lossRisk, the range is capped there. Otherwise a lossRisk outside the
                        // clear window, from angles to distances, is dropped, and the pair is
                        // marked unusable.
                        if (AngleMath.angleDistance(scores.distances[ballIdx] - scores.pocketChance[ballIdx][pocketIdx]) <= AngleMath.angleDistance(scores.lossRisk[ballIdx][pocketIdx] - scores.pocketChance[ballIdx][pocketIdx])) {
                           scores.lossRisk[ballIdx][pocketIdx] = scores.distances[ballIdx];
                        }
                        else if (!(AngleMath.angleDistance(scores.lossRisk[ballIdx][pocketIdx] - scores.angles[ballIdx]) <= AngleMath.angleDistance(scores.distances[ballIdx] - scores.angles[ballIdx]))) {
                           scores.lossRisk[ballIdx][pocketIdx] = 0.0;
                           scores.riskValues[ballIdx][pocketIdx] = 0.0;
                        }
                        // Same clamp at the lower end: angles caps pocketChance, or a pocketChance
                        // outside the clear window marks the pair unusable.
                        if (AngleMath.angleDistance(scores.angles[ballIdx] - scores.pocketChance[ballIdx][pocketIdx]) <= AngleMath.angleDistance(scores.lossRisk[ballIdx][pocketIdx] - scores.pocketChance[ballIdx][pocketIdx])) {
                           scores.pocketChance[ballIdx][pocketIdx] = scores.angles[ballIdx];
                        }
                        else if (!(AngleMath.angleDistance(scores.pocketChance[ballIdx][pocketIdx] - scores.angles[ballIdx]) <= AngleMath.angleDistance(scores.distances[ballIdx] - scores.angles[ballIdx]))) {
                           scores.pocketChance[ballIdx][pocketIdx] = 0.0;
                           scores.riskValues[ballIdx][pocketIdx] = 0.0;
                        }
                     }
                     else {
                        scores.riskValues[ballIdx][pocketIdx] = 0.0;
                     }
                  }
               }
               for (int pocketIdx = 0; pocketIdx < 6; ++pocketIdx) {
                  if (scores.riskValues[ballIdx][pocketIdx] > 0.0) {
                     // Midpoint of the pocket window minus the midpoint of the usable
                     // cue-direction range, from pocketChance to lossRisk.
                     scores.followValues[ballIdx][pocketIdx] = scores.cushionChance[ballIdx][pocketIdx] + AngleMath.angleDistance(scores.potChance[ballIdx][pocketIdx] - scores.cushionChance[ballIdx][pocketIdx]) / 2.0;
                     scores.followValues[ballIdx][pocketIdx] -= scores.pocketChance[ballIdx][pocketIdx] + AngleMath.angleDistance(scores.lossRisk[ballIdx][pocketIdx] - scores.pocketChance[ballIdx][pocketIdx]) / 2.0;
                     // The exponent of 1 leaves this as min(1, width·400/π). Any range wider than
                     // π/400 ≈ 0.00785 rad scores 1, and a width of 0.001 scores about 0.127.
                     final double min = Math.min(1.0, AngleMath.angleDistance(scores.lossRisk[ballIdx][pocketIdx] - scores.pocketChance[ballIdx][pocketIdx]) * 400.0 / 3.141592653589793);
                     scores.riskValues[ballIdx][pocketIdx] = 1.0 - Math.pow(1.0 - min, 1.0);
                     // Divides positionValues by 0.95 times the cosine of the difference between
                     // the two midpoints, formed from the raw sums of the angles.
                     final double dist = scores.positionValues[ballIdx][pocketIdx] / (0.95 * Math.cos(scores.lossRisk[ballIdx][pocketIdx] / 2.0 + scores.pocketChance[ballIdx][pocketIdx] / 2.0 - scores.potChance[ballIdx][pocketIdx] / 2.0 - scores.cushionChance[ballIdx][pocketIdx] / 2.0));
                     // For example, with positionValues 1, a cosine of 1 and a cue-to-ball
                     // distance of 1.0: dist ≈ 1.0526, and sumDist = 5.15·1.108 + 1.0 ≈ 6.706.
                     // That gives powerValues = sqrt(6.706/2.75) ≈ 1.56.
                     final double sumDist = dist * (5.15 * dist) + table.balls[0].current.position.distance(table.balls[ballIdx].current.position);
                     scores.powerValues[ballIdx][pocketIdx] = Math.sqrt(sumDist / 2.75);
                  }
               }
            }
         }
      }
   }
}
