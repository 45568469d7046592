/*
 * Builds and holds, in static fields, a snooker table's size, its collision outline, a small
 * half-ring render mesh and a colour palette. initGeometry must run first, because configureTable
 * writes into the mesh, the six position vectors and the colours it allocates. configureTable then
 * sizes the table from a length in feet, fills the mesh, lays out a 2×3 grid of positions, and
 * builds pocket, jaw, straight-cushion and arc pieces. Cushion lines and arcs are created once in
 * flat arrays and then placed, by reference, into per-rail groups. updateBallPositions can later
 * overwrite the grid with screen-based offsets.
 */
package com.talvario.snooker.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.talvario.math.Vector3;
import com.talvario.snooker.gameplay.physics.Arc;
import com.talvario.snooker.gameplay.physics.Cushion;
import com.talvario.snooker.gameplay.physics.CushionJaw;
import com.talvario.snooker.gameplay.physics.PocketJaw;
import com.talvario.snooker.menu.ScreenManager;

public class TableGeometry {
   /**
    * Mesh with one position attribute, sized from segmentCount in initGeometry and filled by
    * configureTable.
    */
   public static Mesh arcMesh;
   public static double aspectRatio;
   /**
    * Twenty-four collision arcs, two on each side of each of the six pocket mouths; the six
    * *PocketArcs arrays hold references into this array.
    */
   public static Arc[] arcSegments;
   public static double arcCenterX;
   public static double arcRadius;
   public static float arcThickness;
   /**
    * Six vectors allocated once and then updated in place with set, so the same objects are reused
    * across calls.
    */
   public static Vector3[] ballPositions;
   public static Color[] ballColors;
   public static Color currentColor;
   public static Cushion[] bottomCushion;
   public static Arc[] bottomLeftPocketArcs;
   public static Arc[] bottomPocketArcs;
   public static Arc[] bottomRightPocketArcs;
   /**
    * Eighteen straight lines, three per rail: the rail itself plus one jaw line at each pocket
    * mouth.
    */
   public static Cushion[] cushionSegments;
   /**
    * Holds 0.005 from the static block only until the first configureTable call sets it to 0.003.
    */
   public static double gapEpsilon;
   public static Cushion[] leftCushionLower;
   public static Cushion[] leftCushionUpper;
   public static double outerHalfLength;
   public static double halfLength;
   public static double halfWidth;
   /**
    * Uses the same formula as halfWidth, so the two always hold equal values.
    */
   public static double frameHalfWidth;
   public static double pocketSpan;
   public static CushionJaw[] pockets;
   public static double pocketRadiusPad;
   public static PocketJaw[] pocketJaws;
   public static Arc[] rightPocketArcs;
   public static Cushion[] rightCushionLower;
   /**
    * Sets the mesh size in initGeometry and the loop counts in configureTable, so both calls must
    * see the same value.
    */
   public static int segmentCount;
   public static float tableScale;
   public static Cushion[] topCushionLeft;
   public static Cushion[] topCushionRight;
   public static Arc[] topLeftPocketArcs;
   public static Arc[] topPocketArcs;
   public static double outerHalfWidth;
   public static Color whiteColor;

   static {
      // In this class only gapEpsilon is reassigned later, by configureTable.
      segmentCount = 24;
      arcThickness = 0.004f;
      pocketRadiusPad = 0.002;
      gapEpsilon = 0.005;
   }

   public static void initGeometry() {
      // With 24 segments this gives 50 vertices (an inner and an outer vertex for each of 25
      // steps) and 144 indices (two triangles per segment), each vertex being three floats.
      arcMesh = new Mesh(true, segmentCount * 2 + 2, segmentCount * 6, new VertexAttribute(1, 3, "a_position"));
      ballPositions = new Vector3[6];
      ballPositions[0] = new Vector3();
      ballPositions[1] = new Vector3();
      ballPositions[2] = new Vector3();
      ballPositions[3] = new Vector3();
      ballPositions[4] = new Vector3();
      ballPositions[5] = new Vector3();
      whiteColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
      // Seven opaque colours; configureTable picks one by ballColorIndex, so valid indices are 0
      // to 6 and any other index throws.
      ballColors = new Color[7];
      ballColors[0] = new Color(0.13114753f, 0.32786885f, 0.6229508f, 1.0f);
      ballColors[1] = new Color(0.19672132f, 0.55737704f, 0.13114753f, 1.0f);
      ballColors[2] = new Color(0.75409836f, 0.6393443f, 0.0f, 1.0f);
      ballColors[3] = new Color(0.6885246f, 0.41967213f, 0.032786883f, 1.0f);
      ballColors[4] = new Color(0.6262295f, 0.19672132f, 0.19672132f, 1.0f);
      ballColors[5] = new Color(0.44262296f, 0.27868852f, 0.6032787f, 1.0f);
      ballColors[6] = new Color(0.19672132f, 0.19672132f, 0.19672132f, 1.0f);
   }

   /**
    * Needs initGeometry to have run, and reads BallAssets.ballRadius for the pocket objects. Every
    * length scales with (tableSize − 0.291666667) × 0.3048, except the pocket-mouth shapes, which
    * use fixed sizes in metres placed relative to halfLength and halfWidth.
    */
   public static void configureTable(final float tableSize, final int ballColorIndex) {
      tableScale = tableSize;
      currentColor = TableGeometry.ballColors[ballColorIndex];
      // Overrides the static-block default on every call.
      TableGeometry.gapEpsilon = 0.003;
      // table size is given in feet; 0.3048 converts to metres
      TableGeometry.halfLength = 0.5 * (tableSize - 0.291666667) * 0.3048;
      // Width is half the length; for tableSize 12, (12 − 0.291666667) × 0.3048 ≈ 3.5687, so
      // halfLength ≈ 1.7844 and halfWidth ≈ 0.8922.
      TableGeometry.halfWidth = 0.25 * (tableSize - 0.291666667) * 0.3048;
      // A 0.08 margin on each axis; for tableSize 12 that gives outer extents ≈ 1.8644 and 0.9722,
      // so aspectRatio ≈ 1.918.
      TableGeometry.outerHalfLength = TableGeometry.halfLength + 0.08;
      TableGeometry.outerHalfWidth = TableGeometry.halfWidth + 0.08;
      TableGeometry.aspectRatio = TableGeometry.outerHalfLength / TableGeometry.outerHalfWidth;
      TableGeometry.frameHalfWidth = 0.25 * (tableSize - 0.291666667) * 0.3048;
      // These scale linearly with the same length; for tableSize 12 they give pocketSpan ≈ 1.4594,
      // arcCenterX ≈ −1.0444 and arcRadius ≈ 0.2950.
      TableGeometry.pocketSpan = 0.408938078 * (tableSize - 0.291666667) * 0.3048;
      TableGeometry.arcCenterX = -0.292659008 * (tableSize - 0.291666667) * 0.3048;
      TableGeometry.arcRadius = 0.0826562062 * (tableSize - 0.291666667) * 0.3048;
      // half ring strip: inner and outer vertex per step
      final float[] arcVertices = new float[(TableGeometry.segmentCount * 2 + 2) * 3];
      // The angle runs from 0 to π in segmentCount steps. x subtracts the sine, so the ring bulges
      // toward −x from arcCenterX: step 0 is straight up at (arcCenterX, radius), step 12 is the
      // leftmost point at y = 0, and step 24 is straight down. Vertex 2i is inner and 2i+1 is
      // outer, six floats per step.
      for (int i = 0; i <= TableGeometry.segmentCount; ++i) {
         arcVertices[i * 6] = (float)(TableGeometry.arcCenterX - (TableGeometry.arcRadius - TableGeometry.arcThickness / 2.0f) * Math.sin(3.141592653589793 * i / TableGeometry.segmentCount));
         arcVertices[i * 6 + 1] = (float)((TableGeometry.arcRadius - TableGeometry.arcThickness / 2.0f) * Math.cos(3.141592653589793 * i / TableGeometry.segmentCount));
         arcVertices[i * 6 + 2] = 0.0f;
         arcVertices[i * 6 + 3] = (float)(TableGeometry.arcCenterX - (TableGeometry.arcRadius + TableGeometry.arcThickness / 2.0f) * Math.sin(3.141592653589793 * i / TableGeometry.segmentCount));
         arcVertices[i * 6 + 4] = (float)((TableGeometry.arcRadius + TableGeometry.arcThickness / 2.0f) * Math.cos(3.141592653589793 * i / TableGeometry.segmentCount));
         arcVertices[i * 6 + 5] = 0.0f;
      }
      final short[] arcIndices = new short[TableGeometry.segmentCount * 6];
      // Segment j joins steps j and j+1 with triangles (2j, 2j+2, 2j+3) and (2j, 2j+3, 2j+1). With
      // 24 segments the largest index is 49, which fits in a short.
      for (int j = 0; j < TableGeometry.segmentCount; ++j) {
         arcIndices[j * 6] = (short)(j * 2);
         arcIndices[j * 6 + 1] = (short)(j * 2 + 2);
         arcIndices[j * 6 + 2] = (short)(j * 2 + 3);
         arcIndices[j * 6 + 3] = (short)(j * 2);
         arcIndices[j * 6 + 4] = (short)(j * 2 + 3);
         arcIndices[j * 6 + 5] = (short)(j * 2 + 1);
      }
      // The array lengths must match the counts the mesh was created with in initGeometry.
      TableGeometry.arcMesh.setVertices(arcVertices);
      TableGeometry.arcMesh.setIndices(arcIndices);
      // The grid has columns at −¾, 0 and +¾ of halfLength and rows at ±halfWidth/2, all at z
      // 0.75. Indices 0–2 are the +y row and 3–5 the −y row, each from −x to +x; for tableSize 12,
      // x ≈ ±1.3383 and y ≈ ±0.4461.
      TableGeometry.ballPositions[0].set(-3.0 * TableGeometry.halfLength / 4.0, TableGeometry.halfWidth / 2.0, 0.75);
      TableGeometry.ballPositions[1].set(0.0, TableGeometry.halfWidth / 2.0, 0.75);
      TableGeometry.ballPositions[2].set(3.0 * TableGeometry.halfLength / 4.0, TableGeometry.halfWidth / 2.0, 0.75);
      TableGeometry.ballPositions[3].set(-3.0 * TableGeometry.halfLength / 4.0, -TableGeometry.halfWidth / 2.0, 0.75);
      TableGeometry.ballPositions[4].set(0.0, -TableGeometry.halfWidth / 2.0, 0.75);
      TableGeometry.ballPositions[5].set(3.0 * TableGeometry.halfLength / 4.0, -TableGeometry.halfWidth / 2.0, 0.75);
      // h ≈ 0.0905 is how far short of each corner the straight rails stop: cushion 0 runs from
      // −halfWidth + h to halfWidth − h, and cushion 3 starts at halfLength − h.
      final double h = 0.128 / Math.sqrt(2.0);
      final double rc = Math.toRadians(28.7);
      final double rg = Math.toRadians(18.6);
      // The local frame here has x measured from the corner along the rail toward the table
      // middle, and y measured outward. b2 is the centre of the 0.1145 arc. It lies on the line
      // from the 0.076 arc's centre (h, 0.076) through their shared point, shifted back by the
      // radius difference 0.0385, so both arcs touch there with one tangent. b2 ≈ (0.1090,
      // 0.1098).
      final double b2x = h - (0.076 - 0.1145) * Math.sin(rc);
      final double b2y = 0.076 - (0.076 - 0.1145) * Math.cos(rc);
      // b3 is the end of the 0.1145 arc after turning a further rg, at ≈ (0.0249, 0.0321).
      final double b3x = b2x - Math.sin(rc + rg) * 0.1145;
      final double b3y = b2y - Math.cos(rc + rg) * 0.1145;
      // b4 is 0.1 along the tangent from b3, at ≈ (−0.0430, 0.1056); the line b3→b4 becomes the
      // corner jaw line.
      final double b4x = b3x - Math.cos(rc + rg) * 0.1;
      final double b4y = b3y + 0.1 * Math.sin(rc + rg);
      // The middle mouth is a radius-0.08 arc touching the rail at x = 0.11 and turning by rm,
      // then a radius-0.053 arc turning by rr. Since rm + rr is a quarter turn, the profile ends
      // on a line perpendicular to the rail.
      final double rm = Math.toRadians(37.7);
      final double rr = 1.5707963267948966 - rm;
      // b6 is the centre of the 0.053 arc, found the same way as b2 but with a radius difference
      // of 0.027, ≈ (0.0935, 0.0586); the jaw lines then sit at x ≈ ±0.0405.
      final double b6x = 0.11 - (0.08 - 0.053) * Math.sin(rm);
      final double b6y = 0.08 - (0.08 - 0.053) * Math.cos(rm);
      // Indices run counterclockwise from the +x,+y corner: corner, middle, corner along +y, then
      // corner, middle, corner along −y. Each index is also passed as the fifth argument.
      TableGeometry.pockets = new CushionJaw[6];
      // Corner pocket centres sit 0.048 m out on both axes, and middle ones 0.052 m out. The angle
      // argument points from each pocket toward the table centre. Each radius is widened by
      // pocketRadiusPad. BallAssets.ballRadius is read here, so it must already be set.
      TableGeometry.pockets[0] = new CushionJaw(new Vector3(TableGeometry.halfLength + 0.048, TableGeometry.halfWidth + 0.048, 0.0), 0.09, 0.09 + TableGeometry.pocketRadiusPad, -2.356194490192345, 0, 0, BallAssets.ballRadius, TableGeometry.halfLength, TableGeometry.halfWidth);
      TableGeometry.pockets[1] = new CushionJaw(new Vector3(0.0, TableGeometry.halfWidth + 0.052, 0.0), 0.054, 0.054 + TableGeometry.pocketRadiusPad, -1.5707963267948966, 1, 0, BallAssets.ballRadius, TableGeometry.halfLength, TableGeometry.halfWidth);
      TableGeometry.pockets[2] = new CushionJaw(new Vector3(-TableGeometry.halfLength - 0.048, TableGeometry.halfWidth + 0.048, 0.0), 0.09, 0.09 + TableGeometry.pocketRadiusPad, -0.7853981633974483, 2, 0, BallAssets.ballRadius, TableGeometry.halfLength, TableGeometry.halfWidth);
      TableGeometry.pockets[3] = new CushionJaw(new Vector3(-TableGeometry.halfLength - 0.048, -TableGeometry.halfWidth - 0.048, 0.0), 0.09, 0.09 + TableGeometry.pocketRadiusPad, 0.7853981633974483, 3, 0, BallAssets.ballRadius, TableGeometry.halfLength, TableGeometry.halfWidth);
      TableGeometry.pockets[4] = new CushionJaw(new Vector3(0.0, -TableGeometry.halfWidth - 0.052, 0.0), 0.054, 0.054 + TableGeometry.pocketRadiusPad, 1.5707963267948966, 4, 0, BallAssets.ballRadius, TableGeometry.halfLength, TableGeometry.halfWidth);
      TableGeometry.pockets[5] = new CushionJaw(new Vector3(TableGeometry.halfLength + 0.048, -TableGeometry.halfWidth - 0.048, 0.0), 0.09, 0.09 + TableGeometry.pocketRadiusPad, 2.356194490192345, 5, 0, BallAssets.ballRadius, TableGeometry.halfLength, TableGeometry.halfWidth);
      TableGeometry.pocketJaws = new PocketJaw[6];
      // Corner jaws sit exactly at the rail corner, and middle jaws sit 0.02 inside the rail line.
      // Each angle points away from the table centre, opposite to the pockets' angles. The second
      // argument is 0.075 at corners and 0.1 in the middles, and the last argument is the same for
      // all six.
      TableGeometry.pocketJaws[0] = new PocketJaw(new Vector3(TableGeometry.halfLength + 0.0, TableGeometry.halfWidth + 0.0, 0.0), 0.075, 0.7853981633974483, 1.1780972450961724);
      TableGeometry.pocketJaws[1] = new PocketJaw(new Vector3(0.0, TableGeometry.halfWidth + -0.02, 0.0), 0.1, 1.5707963267948966, 1.1780972450961724);
      TableGeometry.pocketJaws[2] = new PocketJaw(new Vector3(-TableGeometry.halfLength - 0.0, TableGeometry.halfWidth + 0.0, 0.0), 0.075, 2.356194490192345, 1.1780972450961724);
      TableGeometry.pocketJaws[3] = new PocketJaw(new Vector3(-TableGeometry.halfLength - 0.0, -TableGeometry.halfWidth - 0.0, 0.0), 0.075, -2.356194490192345, 1.1780972450961724);
      TableGeometry.pocketJaws[4] = new PocketJaw(new Vector3(0.0, -TableGeometry.halfWidth - -0.02, 0.0), 0.1, -1.5707963267948966, 1.1780972450961724);
      TableGeometry.pocketJaws[5] = new PocketJaw(new Vector3(TableGeometry.halfLength + 0.0, -TableGeometry.halfWidth - 0.0, 0.0), 0.075, -0.7853981633974483, 1.1780972450961724);
      // The lines go counterclockwise, starting with the +x rail going toward +y, then the +y rail
      // going toward −x, and so on around. At each mouth the jaw lines alternate between heading
      // out of the table and coming back in.
      TableGeometry.cushionSegments = new Cushion[18];
      TableGeometry.cushionSegments[0] = new Cushion(new Vector3(TableGeometry.halfLength, -TableGeometry.halfWidth + h, 0.0), new Vector3(TableGeometry.halfLength, TableGeometry.halfWidth - h, 0.0));
      // Each corner jaw line is the local segment b3→b4 mapped into that corner by swapping and
      // negating axes; on the +x side local x runs along −y and local y along +x.
      TableGeometry.cushionSegments[1] = new Cushion(new Vector3(TableGeometry.halfLength + b3y, TableGeometry.halfWidth - b3x, 0.0), new Vector3(TableGeometry.halfLength + b4y, TableGeometry.halfWidth - b4x, 0.0));
      TableGeometry.cushionSegments[2] = new Cushion(new Vector3(TableGeometry.halfLength - b4x, TableGeometry.halfWidth + b4y, 0.0), new Vector3(TableGeometry.halfLength - b3x, TableGeometry.halfWidth + b3y, 0.0));
      // The rail ends at x = 0.11, where middle arc 4 touches it with a shared tangent.
      TableGeometry.cushionSegments[3] = new Cushion(new Vector3(TableGeometry.halfLength - h, TableGeometry.halfWidth, 0.0), new Vector3(0.11, TableGeometry.halfWidth, 0.0));
      TableGeometry.cushionSegments[4] = new Cushion(new Vector3(b6x - 0.053, TableGeometry.halfWidth + b6y, 0.0), new Vector3(b6x - 0.053, TableGeometry.halfWidth + b6y + 0.1, 0.0));
      TableGeometry.cushionSegments[5] = new Cushion(new Vector3(-b6x + 0.053, TableGeometry.halfWidth + b6y + 0.1, 0.0), new Vector3(-b6x + 0.053, TableGeometry.halfWidth + b6y, 0.0));
      TableGeometry.cushionSegments[6] = new Cushion(new Vector3(-0.11, TableGeometry.halfWidth, 0.0), new Vector3(-TableGeometry.halfLength + h, TableGeometry.halfWidth, 0.0));
      TableGeometry.cushionSegments[7] = new Cushion(new Vector3(-TableGeometry.halfLength + b3x, TableGeometry.halfWidth + b3y, 0.0), new Vector3(-TableGeometry.halfLength + b4x, TableGeometry.halfWidth + b4y, 0.0));
      TableGeometry.cushionSegments[8] = new Cushion(new Vector3(-TableGeometry.halfLength - b4y, TableGeometry.halfWidth - b4x, 0.0), new Vector3(-TableGeometry.halfLength - b3y, TableGeometry.halfWidth - b3x, 0.0));
      TableGeometry.cushionSegments[9] = new Cushion(new Vector3(-TableGeometry.halfLength, TableGeometry.halfWidth - h, 0.0), new Vector3(-TableGeometry.halfLength, -TableGeometry.halfWidth + h, 0.0));
      TableGeometry.cushionSegments[10] = new Cushion(new Vector3(-TableGeometry.halfLength - b3y, -TableGeometry.halfWidth + b3x, 0.0), new Vector3(-TableGeometry.halfLength - b4y, -TableGeometry.halfWidth + b4x, 0.0));
      TableGeometry.cushionSegments[11] = new Cushion(new Vector3(-TableGeometry.halfLength + b4x, -TableGeometry.halfWidth - b4y, 0.0), new Vector3(-TableGeometry.halfLength + b3x, -TableGeometry.halfWidth - b3y, 0.0));
      TableGeometry.cushionSegments[12] = new Cushion(new Vector3(-TableGeometry.halfLength + h, -TableGeometry.halfWidth, 0.0), new Vector3(-0.11, -TableGeometry.halfWidth, 0.0));
      TableGeometry.cushionSegments[13] = new Cushion(new Vector3(-b6x + 0.053, -TableGeometry.halfWidth - b6y, 0.0), new Vector3(-b6x + 0.053, -TableGeometry.halfWidth - b6y - 0.1, 0.0));
      TableGeometry.cushionSegments[14] = new Cushion(new Vector3(b6x - 0.053, -TableGeometry.halfWidth - b6y - 0.1, 0.0), new Vector3(b6x - 0.053, -TableGeometry.halfWidth - b6y, 0.0));
      TableGeometry.cushionSegments[15] = new Cushion(new Vector3(0.11, -TableGeometry.halfWidth, 0.0), new Vector3(TableGeometry.halfLength - h, -TableGeometry.halfWidth, 0.0));
      TableGeometry.cushionSegments[16] = new Cushion(new Vector3(TableGeometry.halfLength - b3x, -TableGeometry.halfWidth - b3y, 0.0), new Vector3(TableGeometry.halfLength - b4x, -TableGeometry.halfWidth - b4y, 0.0));
      TableGeometry.cushionSegments[17] = new Cushion(new Vector3(TableGeometry.halfLength + b4y, -TableGeometry.halfWidth + b4x, 0.0), new Vector3(TableGeometry.halfLength + b3y, -TableGeometry.halfWidth + b3x, 0.0));
      // Each group holds, in traversal order, a jaw line, one straight rail, and the next jaw
      // line, all shared with cushionSegments.
      TableGeometry.topCushionLeft = new Cushion[3];
      TableGeometry.leftCushionUpper = new Cushion[3];
      TableGeometry.leftCushionLower = new Cushion[3];
      TableGeometry.bottomCushion = new Cushion[3];
      TableGeometry.rightCushionLower = new Cushion[3];
      TableGeometry.topCushionRight = new Cushion[3];
      // Slot 0 of this group is filled last from cushion 17, giving the order 17, 0, 1 across the
      // −y/+x corner.
      TableGeometry.rightCushionLower[1] = TableGeometry.cushionSegments[0];
      TableGeometry.rightCushionLower[2] = TableGeometry.cushionSegments[1];
      TableGeometry.topCushionRight[0] = TableGeometry.cushionSegments[2];
      TableGeometry.topCushionRight[1] = TableGeometry.cushionSegments[3];
      TableGeometry.topCushionRight[2] = TableGeometry.cushionSegments[4];
      TableGeometry.topCushionLeft[0] = TableGeometry.cushionSegments[5];
      TableGeometry.topCushionLeft[1] = TableGeometry.cushionSegments[6];
      TableGeometry.topCushionLeft[2] = TableGeometry.cushionSegments[7];
      TableGeometry.leftCushionUpper[0] = TableGeometry.cushionSegments[8];
      TableGeometry.leftCushionUpper[1] = TableGeometry.cushionSegments[9];
      TableGeometry.leftCushionUpper[2] = TableGeometry.cushionSegments[10];
      TableGeometry.leftCushionLower[0] = TableGeometry.cushionSegments[11];
      TableGeometry.leftCushionLower[1] = TableGeometry.cushionSegments[12];
      TableGeometry.leftCushionLower[2] = TableGeometry.cushionSegments[13];
      TableGeometry.bottomCushion[0] = TableGeometry.cushionSegments[14];
      TableGeometry.bottomCushion[1] = TableGeometry.cushionSegments[15];
      TableGeometry.bottomCushion[2] = TableGeometry.cushionSegments[16];
      TableGeometry.rightCushionLower[0] = TableGeometry.cushionSegments[17];
      // The arcs follow the same counterclockwise order as the cushions. At each mouth the arc
      // touching the rail (0.076 or 0.08) comes first, then the inner one (0.1145 or 0.053).
      TableGeometry.arcSegments = new Arc[24];
      TableGeometry.bottomRightPocketArcs = new Arc[4];
      TableGeometry.bottomLeftPocketArcs = new Arc[4];
      TableGeometry.bottomPocketArcs = new Arc[4];
      TableGeometry.topPocketArcs = new Arc[4];
      TableGeometry.rightPocketArcs = new Arc[4];
      TableGeometry.topLeftPocketArcs = new Arc[4];
      // The third argument is the direction halfway through the sweep. Arc 0 touches the rail at
      // angle π from its centre and is given π − rc/2; arc 1 carries on from π − rc and is given π
      // − rc − rg/2.
      TableGeometry.arcSegments[0] = new Arc(new Vector3(TableGeometry.halfLength + 0.076, TableGeometry.halfWidth - h, 0.0), 0.076, 3.141592653589793 - rc / 2.0, rc);
      TableGeometry.arcSegments[1] = new Arc(new Vector3(TableGeometry.halfLength + b2y, TableGeometry.halfWidth - b2x, 0.0), 0.1145, 3.141592653589793 - rc - rg / 2.0, rg);
      TableGeometry.arcSegments[2] = new Arc(new Vector3(TableGeometry.halfLength - b2x, TableGeometry.halfWidth + b2y, 0.0), 0.1145, rg / 2.0 + (-1.5707963267948966 + rc), rg);
      TableGeometry.arcSegments[3] = new Arc(new Vector3(TableGeometry.halfLength - h, TableGeometry.halfWidth + 0.076, 0.0), 0.076, rc / 2.0 + -1.5707963267948966, rc);
      // Arc 4 meets the rail at angle −π/2 from its centre and turns toward −π/2 − rm, so it is
      // given −π/2 − rm/2.
      TableGeometry.arcSegments[4] = new Arc(new Vector3(0.11, TableGeometry.halfWidth + 0.08, 0.0), 0.08, -1.5707963267948966 - rm / 2.0, rm);
      TableGeometry.arcSegments[5] = new Arc(new Vector3(b6x, TableGeometry.halfWidth + b6y, 0.0), 0.053, -1.5707963267948966 - rm - rr / 2.0, rr);
      TableGeometry.arcSegments[6] = new Arc(new Vector3(-b6x, TableGeometry.halfWidth + b6y, 0.0), 0.053, rr / 2.0 + (-1.5707963267948966 + rm), rr);
      TableGeometry.arcSegments[7] = new Arc(new Vector3(-0.11, TableGeometry.halfWidth + 0.08, 0.0), 0.08, rm / 2.0 + -1.5707963267948966, rm);
      TableGeometry.arcSegments[8] = new Arc(new Vector3(-TableGeometry.halfLength + h, TableGeometry.halfWidth + 0.076, 0.0), 0.076, -1.5707963267948966 - rc / 2.0, rc);
      TableGeometry.arcSegments[9] = new Arc(new Vector3(-TableGeometry.halfLength + b2x, TableGeometry.halfWidth + b2y, 0.0), 0.1145, -1.5707963267948966 - rc - rg / 2.0, rg);
      TableGeometry.arcSegments[10] = new Arc(new Vector3(-TableGeometry.halfLength - b2y, TableGeometry.halfWidth - b2x, 0.0), 0.1145, rc + rg / 2.0, rg);
      TableGeometry.arcSegments[11] = new Arc(new Vector3(-TableGeometry.halfLength - 0.076, TableGeometry.halfWidth - h, 0.0), 0.076, rc / 2.0, rc);
      TableGeometry.arcSegments[12] = new Arc(new Vector3(-TableGeometry.halfLength - 0.076, -TableGeometry.halfWidth + h, 0.0), 0.076, -rc / 2.0, rc);
      TableGeometry.arcSegments[13] = new Arc(new Vector3(-TableGeometry.halfLength - b2y, -TableGeometry.halfWidth + b2x, 0.0), 0.1145, -rc - rg / 2.0, rg);
      TableGeometry.arcSegments[14] = new Arc(new Vector3(-TableGeometry.halfLength + b2x, -TableGeometry.halfWidth - b2y, 0.0), 0.1145, rg / 2.0 + (1.5707963267948966 + rc), rg);
      TableGeometry.arcSegments[15] = new Arc(new Vector3(-TableGeometry.halfLength + h, -TableGeometry.halfWidth - 0.076, 0.0), 0.076, rc / 2.0 + 1.5707963267948966, rc);
      TableGeometry.arcSegments[16] = new Arc(new Vector3(-0.11, -TableGeometry.halfWidth - 0.08, 0.0), 0.08, 1.5707963267948966 - rm / 2.0, rm);
      TableGeometry.arcSegments[17] = new Arc(new Vector3(-b6x, -TableGeometry.halfWidth - b6y, 0.0), 0.053, 1.5707963267948966 - rm - rr / 2.0, rr);
      TableGeometry.arcSegments[18] = new Arc(new Vector3(b6x, -TableGeometry.halfWidth - b6y, 0.0), 0.053, rr / 2.0 + (1.5707963267948966 + rm), rr);
      TableGeometry.arcSegments[19] = new Arc(new Vector3(0.11, -TableGeometry.halfWidth - 0.08, 0.0), 0.08, rm / 2.0 + 1.5707963267948966, rm);
      TableGeometry.arcSegments[20] = new Arc(new Vector3(TableGeometry.halfLength - h, -TableGeometry.halfWidth - 0.076, 0.0), 0.076, 1.5707963267948966 - rc / 2.0, rc);
      TableGeometry.arcSegments[21] = new Arc(new Vector3(TableGeometry.halfLength - b2x, -TableGeometry.halfWidth - b2y, 0.0), 0.1145, 1.5707963267948966 - rc - rg / 2.0, rg);
      TableGeometry.arcSegments[22] = new Arc(new Vector3(TableGeometry.halfLength + b2y, -TableGeometry.halfWidth + b2x, 0.0), 0.1145, rg / 2.0 + (-3.141592653589793 + rc), rg);
      TableGeometry.arcSegments[23] = new Arc(new Vector3(TableGeometry.halfLength + 0.076, -TableGeometry.halfWidth + h, 0.0), 0.076, rc / 2.0 + -3.141592653589793, rc);
      // Each group of four holds the arcs at both ends of one straight rail, matching a cushion
      // group: rightPocketArcs with rightCushionLower, topPocketArcs with topCushionRight,
      // topLeftPocketArcs with topCushionLeft, and so on. Slots 0 and 1 here are filled last, from
      // arcs 22 and 23.
      TableGeometry.rightPocketArcs[2] = TableGeometry.arcSegments[0];
      TableGeometry.rightPocketArcs[3] = TableGeometry.arcSegments[1];
      TableGeometry.topPocketArcs[0] = TableGeometry.arcSegments[2];
      TableGeometry.topPocketArcs[1] = TableGeometry.arcSegments[3];
      TableGeometry.topPocketArcs[2] = TableGeometry.arcSegments[4];
      TableGeometry.topPocketArcs[3] = TableGeometry.arcSegments[5];
      TableGeometry.topLeftPocketArcs[0] = TableGeometry.arcSegments[6];
      TableGeometry.topLeftPocketArcs[1] = TableGeometry.arcSegments[7];
      TableGeometry.topLeftPocketArcs[2] = TableGeometry.arcSegments[8];
      TableGeometry.topLeftPocketArcs[3] = TableGeometry.arcSegments[9];
      TableGeometry.bottomLeftPocketArcs[0] = TableGeometry.arcSegments[10];
      TableGeometry.bottomLeftPocketArcs[1] = TableGeometry.arcSegments[11];
      TableGeometry.bottomLeftPocketArcs[2] = TableGeometry.arcSegments[12];
      TableGeometry.bottomLeftPocketArcs[3] = TableGeometry.arcSegments[13];
      TableGeometry.bottomPocketArcs[0] = TableGeometry.arcSegments[14];
      TableGeometry.bottomPocketArcs[1] = TableGeometry.arcSegments[15];
      TableGeometry.bottomPocketArcs[2] = TableGeometry.arcSegments[16];
      TableGeometry.bottomPocketArcs[3] = TableGeometry.arcSegments[17];
      TableGeometry.bottomRightPocketArcs[0] = TableGeometry.arcSegments[18];
      TableGeometry.bottomRightPocketArcs[1] = TableGeometry.arcSegments[19];
      TableGeometry.bottomRightPocketArcs[2] = TableGeometry.arcSegments[20];
      TableGeometry.bottomRightPocketArcs[3] = TableGeometry.arcSegments[21];
      TableGeometry.rightPocketArcs[0] = TableGeometry.arcSegments[22];
      TableGeometry.rightPocketArcs[1] = TableGeometry.arcSegments[23];
   }

   /**
    * Replaces the table-based positions from configureTable with screen offsets, using the same
    * grid order and z = 2*halfHeight. A later configureTable restores the table-based ones.
    */
   public static void updateBallPositions() {
      // Needs initGeometry to have allocated the vectors. Columns move to ±ScreenManager.halfWidth
      // and rows to ±ScreenManager.halfHeight; no table-size field changes.
      TableGeometry.ballPositions[0].set(-ScreenManager.halfWidth, ScreenManager.halfHeight, ScreenManager.halfHeight * 2.0);
      TableGeometry.ballPositions[1].set(0.0, ScreenManager.halfHeight, 2.0 * ScreenManager.halfHeight);
      TableGeometry.ballPositions[2].set(ScreenManager.halfWidth, ScreenManager.halfHeight, ScreenManager.halfHeight * 2.0);
      TableGeometry.ballPositions[3].set(-ScreenManager.halfWidth, -ScreenManager.halfHeight, ScreenManager.halfHeight * 2.0);
      TableGeometry.ballPositions[4].set(0.0, -ScreenManager.halfHeight, 2.0 * ScreenManager.halfHeight);
      TableGeometry.ballPositions[5].set(ScreenManager.halfWidth, -ScreenManager.halfHeight, ScreenManager.halfHeight * 2.0);
   }
}
