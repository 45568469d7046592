/*
 * Computes and stores, in static fields, the geometry of a snooker table: its play-area half sizes
 * and spot offsets, a triangle mesh for a semicircular band around the baulk offset, six light
 * positions, a cloth colour palette, and the pockets and cushion segments. initialize must run
 * first, because it creates the light vectors, the colour palette and the mesh that the other two
 * methods only move, pick from or refill. initializeMenuTable places the lights over the menu
 * background. initializeSnookerTable recomputes every dimension from a table size, rewrites the
 * mesh data, moves the lights and replaces all pocket and cushion arrays. Every field is public
 * and shared, so each call overwrites what the previous one set.
 */
package com.talvario.snooker.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.talvario.maths.Vector3;
import com.talvario.snooker.gameplay.physics.InnerArcCushion;
import com.talvario.snooker.gameplay.physics.LineCushion;
import com.talvario.snooker.gameplay.physics.OuterArcCushion;
import com.talvario.snooker.gameplay.physics.Pocket;
import com.talvario.snooker.menu.Menu;

public class Table {
	/**
	 * Holds the last tableSize passed to initializeSnookerTable and stays 0 until that method
	 * runs.
	 */
	public static float size;
	/**
	 * initialize allocates this with room for (numberOfSegments * 2) + 2 vertices and
	 * numberOfSegments * 6 indices, so numberOfSegments must keep the same value until
	 * initializeSnookerTable fills it, or the arrays built there will not match that capacity.
	 */
	public static Mesh meshD;
	/**
	 * The six vectors are created once in initialize and afterwards only moved with set, so a
	 * reference taken earlier still sees the current positions.
	 */
	public static Vector3[] lights;

	/**
	 * Sets the number of quads in the semicircular band: with 24, the mesh gets 50 vertices and
	 * 144 indices.
	 */
	public static int numberOfSegments = 24;
	public static float lineWidth = 0.004f;
	public static double pocketEdgeDistance = 0.002;
	/**
	 * Every initializeSnookerTable call sets this to 0.003, and nothing here restores the 0.005
	 * default, for example for the menu.
	 */
	public static double cueRadius = 0.005;

	/**
	 * Only initializeSnookerTable sets these values; each total half size is the matching play
	 * half size plus a fixed 0.08 border.
	 */
	public static double tablePlayWidthHalf;
	public static double tablePlayHeightHalf;
	public static double tableTotalWidthHalf;
	public static double tableTotalHeightHalf;
	public static double tableRatio;
	public static double pinkSpotOffset;
	public static double blackSpotOffset;
	public static double baulkOffset;
	public static double dRadius;

	public static Pocket[] pockets;
	public static InnerArcCushion[] innerArcCushions;
	public static LineCushion[] lineCushions;
	public static OuterArcCushion[] outerArcCushions;
	/**
	 * Each region array holds the same objects as lineCushions or outerArcCushions, not copies.
	 * Together the six line groups contain each of the 18 line cushions exactly once, and the six
	 * arc groups contain each of the 24 outer arcs exactly once.
	 */
	public static LineCushion[] lineCushionsNW;
	public static LineCushion[] lineCushionsW;
	public static LineCushion[] lineCushionsSW;
	public static LineCushion[] lineCushionsSE;
	public static LineCushion[] lineCushionsE;
	public static LineCushion[] lineCushionsNE;
	public static OuterArcCushion[] outerArcCushionsNW;
	public static OuterArcCushion[] outerArcCushionsW;
	public static OuterArcCushion[] outerArcCushionsSW;
	public static OuterArcCushion[] outerArcCushionsSE;
	public static OuterArcCushion[] outerArcCushionsE;
	public static OuterArcCushion[] outerArcCushionsNE;

	public static Color white;
	/**
	 * Seven RGBA cloth colours, indexed by the cloth argument of initializeSnookerTable.
	 */
	public static Color[] colours;
	/**
	 * Points at the palette entry for the current table, so changing it also changes that entry in
	 * colours.
	 */
	public static Color colour;

	public static void initialize() {
		// The mesh is static, and its single attribute is a three-float position, so the vertex
		// array needs three floats per vertex.
		meshD = new Mesh(true, (numberOfSegments * 2) + 2, numberOfSegments * 6, new VertexAttribute(0, 3, "a_position"));

		lights = new Vector3[6];
		lights[0] = new Vector3();
		lights[1] = new Vector3();
		lights[2] = new Vector3();
		lights[3] = new Vector3();
		lights[4] = new Vector3();
		lights[5] = new Vector3();

		white = new Color(1.0f, 1.0f, 1.0f, 1.0f);

		colours = new Color[7];

		colours[0] = new Color(0.13114753f, 0.32786885f, 0.6229508f, 1.0f);
		colours[1] = new Color(0.19672132f, 0.55737704f, 0.13114753f, 1.0f);
		colours[2] = new Color(0.75409836f, 0.6393443f, 0.0f, 1.0f);
		colours[3] = new Color(0.6885246f, 0.41967213f, 0.032786883f, 1.0f);
		colours[4] = new Color(0.6262295f, 0.19672132f, 0.19672132f, 1.0f);
		colours[5] = new Color(0.44262296f, 0.27868852f, 0.6032787f, 1.0f);
		colours[6] = new Color(0.19672132f, 0.19672132f, 0.19672132f, 1.0f);
	}

	public static void initializeMenuTable() {
		// Places three lights along the top edge and three along the bottom edge of the menu
		// background, at x equal to minus half its width, 0 and plus half its width, all at a
		// height equal to the full background height. Menu's half sizes are read when this method
		// is called.
		lights[0].set(-Menu.backgroundWidthHalf, Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2);
		lights[1].set(0.0000, Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2);
		lights[2].set(Menu.backgroundWidthHalf, Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2);
		lights[3].set(-Menu.backgroundWidthHalf, -Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2);
		lights[4].set(0.0000, -Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2);
		lights[5].set(Menu.backgroundWidthHalf, -Menu.backgroundHeightHalf, Menu.backgroundHeightHalf * 2);
	}

	public static void initializeSnookerTable(float tableSize, int cloth) {
		Table.size = tableSize;

		// cloth must be between 0 and 6; any other value throws an array index exception.
		colour = colours[cloth];

		cueRadius = 0.003;

		// Worked example: with tableSize 12, (12 − 0.291666667) × 0.5 × 0.3048 ≈ 1.7844 and the
		// height half is half of that, ≈ 0.8922. The total halves are then ≈ 1.8644 and ≈ 0.9722.
		tablePlayWidthHalf = (tableSize - 0.291666667) * 0.5 * 0.3048;
		tablePlayHeightHalf = (tableSize - 0.291666667) * 0.25 * 0.3048;
		tableTotalWidthHalf = tablePlayWidthHalf + 0.08;
		tableTotalHeightHalf = tablePlayHeightHalf + 0.08;
		// For tableSize 12 this gives about 1.9177; because of the fixed 0.08 border it is a
		// little under 2.
		tableRatio = tableTotalWidthHalf / tableTotalHeightHalf;
		// The factor is the same 0.25 used for tablePlayHeightHalf, so this always equals
		// tablePlayHeightHalf.
		pinkSpotOffset = (tableSize - 0.291666667) * 0.25 * 0.3048;
		// For tableSize 12 these evaluate to about 1.4594 for blackSpotOffset, −1.0444 for
		// baulkOffset and 0.2950 for dRadius. The negative baulk value puts it on the opposite
		// side of x = 0 from the black and pink offsets.
		blackSpotOffset = (tableSize - 0.291666667) * 0.408938078 * 0.3048;
		baulkOffset = -(tableSize - 0.291666667) * 0.292659008 * 0.3048;
		dRadius = (tableSize - 0.291666667) * 0.0826562062 * 0.3048;

		// Vertices come in pairs: index 2i is on the inner radius dRadius − lineWidth/2, and index
		// 2i + 1 is on the outer radius dRadius + lineWidth/2. Each vertex takes six floats per
		// pair, starting at i × 6.
		float[] vertices = new float[((numberOfSegments * 2) + 2) * 3];

		// The <= bound yields numberOfSegments + 1 pairs, covering angles 0 through π. At i = 0 a
		// point lies at (baulkOffset, r), at i = 12 at (baulkOffset − r, 0), and at i = 24 at
		// (baulkOffset, −r), so the band bulges toward negative x.
		for (int i = 0; i <= numberOfSegments; i++) {
			// Inner edge of the D line
			vertices[(i * 6)] = (float) (baulkOffset - ((dRadius - (lineWidth / 2)) * Math.sin(Math.PI * i / (double) numberOfSegments)));
			vertices[(i * 6) + 1] = (float) ((dRadius - (lineWidth / 2)) * Math.cos(Math.PI * i / (double) numberOfSegments));
			vertices[(i * 6) + 2] = 0;
			// Outer edge of the D line
			vertices[(i * 6) + 3] = (float) (baulkOffset - ((dRadius + (lineWidth / 2)) * Math.sin(Math.PI * i / (double) numberOfSegments)));
			vertices[(i * 6) + 4] = (float) ((dRadius + (lineWidth / 2)) * Math.cos(Math.PI * i / (double) numberOfSegments));
			vertices[(i * 6) + 5] = 0;

		}

		short[] indices = new short[numberOfSegments * 6];

		// Each segment i joins pairs i and i + 1 into a quad made of two triangles, (2i, 2i+2,
		// 2i+3) and (2i, 2i+3, 2i+1). The highest index is 2 × 23 + 3 = 49, the last of the 50
		// vertices.
		for (int i = 0; i < numberOfSegments; i++) {
			indices[i * 6] = (short) (i * 2);
			indices[(i * 6) + 1] = (short) ((i * 2) + 2);
			indices[(i * 6) + 2] = (short) ((i * 2) + 3);

			indices[(i * 6) + 3] = (short) (i * 2);
			indices[(i * 6) + 4] = (short) ((i * 2) + 3);
			indices[(i * 6) + 5] = (short) ((i * 2) + 1);
		}

		meshD.setVertices(vertices);
		meshD.setIndices(indices);

		// Lights sit on a 3 × 2 grid at x = −¾, 0 and +¾ of tablePlayWidthHalf and y = ±½ of
		// tablePlayHeightHalf, all at height 0.75.
		lights[0].set(-3.0 * tablePlayWidthHalf / 4.0, tablePlayHeightHalf / 2.0, 0.75);
		lights[1].set(0.0, tablePlayHeightHalf / 2.0, 0.75);
		lights[2].set(3.0 * tablePlayWidthHalf / 4.0, tablePlayHeightHalf / 2.0, 0.75);
		lights[3].set(-3.0 * tablePlayWidthHalf / 4.0, -tablePlayHeightHalf / 2.0, 0.75);
		lights[4].set(0.0, -tablePlayHeightHalf / 2.0, 0.75);
		lights[5].set(3.0 * tablePlayWidthHalf / 4.0, -tablePlayHeightHalf / 2.0, 0.75);

		// The corner-jaw constants describe one corner in a local frame, where the first arc of
		// radius1 is centred at (diamond2, radius1). The code below reflects that local shape into
		// each corner with swapped axes and flipped signs. diamond2 = 0.135 / √2 ≈ 0.0955.
		double pocketMouth = 0.135;
		double diamond2 = pocketMouth / Math.sqrt(2);
		double cornerR = 0.09;
		double cornerOffset = 0.048;
		double radius1 = 0.0760;
		double angle1 = Math.toRadians(28.7);
		double radius2 = 0.1145;
		double angle2 = Math.toRadians(18.6);
		double lineOffset = 0.1;

		// Moves the first arc's centre outward by radius2 − radius1 along its radial direction at
		// angle1. The larger second arc therefore starts where the first one ends, with a shared
		// tangent. The result is l1 ≈ (0.1140, 0.1098).
		double l1x = diamond2 - ((radius1 - radius2) * Math.sin(angle1));
		double l1y = radius1 - ((radius1 - radius2) * Math.cos(angle1));

		// Gives the end point of the second arc after it sweeps a further angle2, about (0.0298,
		// 0.0321).
		double l2x = l1x - (Math.sin(angle1 + angle2) * radius2);
		double l2y = l1y - (Math.cos(angle1 + angle2) * radius2);

		// Extends straight from l2 by lineOffset along the arc's tangent at that point, so the jaw
		// line continues smoothly from the arc. The result is about (−0.0380, 0.1056).
		double l3x = l2x - (Math.cos(angle1 + angle2) * lineOffset);
		double l3y = l2y + (Math.sin(angle1 + angle2) * lineOffset);

		double longSide = 0.115;
		double sideR = 0.0540;
		double sideOffset = 0.052;

		double radius3 = 0.08;
		double angle3 = Math.toRadians(37.7);
		double radius4 = 0.053;
		// angle3 + angle4 makes a quarter turn, so the second side-pocket arc ends pointing
		// straight along y. The side jaw lines at x = ±(l4x − radius4) then run vertically from
		// that end point.
		double angle4 = (Math.PI / 2) - angle3;

		// Works like l1: the centre of the smaller radius4 arc is pulled inward by radius3 −
		// radius4 along angle3, so it meets the radius3 arc with a shared tangent.
		double l4x = longSide - ((radius3 - radius4) * Math.sin(angle3));
		double l4y = radius3 - ((radius3 - radius4) * Math.cos(angle3));

		// Pockets go anticlockwise from the top-right corner: top right, top middle, top left,
		// bottom left, bottom middle, bottom right. Corner pockets sit cornerOffset diagonally
		// outside the play corner and side pockets sideOffset outside the long rail. Each angle
		// argument points back toward the table centre, for example −3π/4 for the top-right
		// pocket.
		pockets = new Pocket[6];

		pockets[0] = new Pocket(new Vector3(tablePlayWidthHalf + cornerOffset, tablePlayHeightHalf + cornerOffset, 0.0), cornerR, (cornerR + pocketEdgeDistance), -3 * Math.PI / 4, 0, 0);
		pockets[1] = new Pocket(new Vector3(0.0, tablePlayHeightHalf + sideOffset, 0.0), sideR, (sideR + pocketEdgeDistance), -Math.PI / 2, 1, 0);
		pockets[2] = new Pocket(new Vector3(-tablePlayWidthHalf - cornerOffset, tablePlayHeightHalf + cornerOffset, 0.0), cornerR, (cornerR + pocketEdgeDistance), -Math.PI / 4, 2, 0);
		pockets[3] = new Pocket(new Vector3(-tablePlayWidthHalf - cornerOffset, -tablePlayHeightHalf - cornerOffset, 0.0), cornerR, (cornerR + pocketEdgeDistance), Math.PI / 4, 3, 0);
		pockets[4] = new Pocket(new Vector3(0.0, -tablePlayHeightHalf - sideOffset, 0.0), sideR, (sideR + pocketEdgeDistance), Math.PI / 2, 4, 0);
		pockets[5] = new Pocket(new Vector3(tablePlayWidthHalf + cornerOffset, -tablePlayHeightHalf - cornerOffset, 0.0), cornerR, (cornerR + pocketEdgeDistance), 3 * Math.PI / 4, 5, 0);

		double backR = 0.075;
		double backAngle = 3 * Math.PI / 8;
		// With backOffset 0 the corner arcs are centred exactly on the play-area corners, while
		// backOffsetSide pulls the side arcs 0.02 inward from the top and bottom play edges.
		double backOffset = 0;
		double backRSide = 0.1;
		double backAngleSide = 3 * Math.PI / 8;
		double backOffsetSide = -0.02;

		innerArcCushions = new InnerArcCushion[6];

		// The angle arguments point away from the centre through each pocket, for example π/4 at
		// the top-right corner, and are the opposite of the pocket angles. All six arcs share the
		// sweep 3π/8.
		innerArcCushions[0] = new InnerArcCushion(new Vector3(tablePlayWidthHalf + backOffset, tablePlayHeightHalf + backOffset, 0.0), backR, Math.PI / 4, backAngle);
		innerArcCushions[1] = new InnerArcCushion(new Vector3(0.0, tablePlayHeightHalf + backOffsetSide, 0.0), backRSide, Math.PI / 2, backAngleSide);
		innerArcCushions[2] = new InnerArcCushion(new Vector3(-tablePlayWidthHalf - backOffset, tablePlayHeightHalf + backOffset, 0.0), backR, (3 * Math.PI) / 4, backAngle);
		innerArcCushions[3] = new InnerArcCushion(new Vector3(-tablePlayWidthHalf - backOffset, -tablePlayHeightHalf - backOffset, 0.0), backR, -(3 * Math.PI) / 4, backAngle);
		innerArcCushions[4] = new InnerArcCushion(new Vector3(0.0, -tablePlayHeightHalf - backOffsetSide, 0.0), backRSide, -Math.PI / 2, backAngleSide);
		innerArcCushions[5] = new InnerArcCushion(new Vector3(tablePlayWidthHalf + backOffset, -tablePlayHeightHalf - backOffset, 0.0), backR, -Math.PI / 4, backAngle);

		// Segment endpoints follow one anticlockwise walk around the table boundary: up the right
		// rail, leftward along the top, down the left rail, then rightward along the bottom. Each
		// jaw line runs into its pocket or out of it in that same direction.
		lineCushions = new LineCushion[18];

		// Right rail, top right corner jaws and top right rail
		lineCushions[0] = new LineCushion(new Vector3(+tablePlayWidthHalf, -tablePlayHeightHalf + diamond2, 0.0), new Vector3(+tablePlayWidthHalf, +tablePlayHeightHalf - diamond2, 0.0));
		// At the right-rail side of the top-right corner, the local frame is reflected across the
		// corner diagonal: local y is added to x, and local x is subtracted from y. Index 2 uses
		// the unreflected frame for the top-rail side.
		lineCushions[1] = new LineCushion(new Vector3(+tablePlayWidthHalf + l2y, +tablePlayHeightHalf - l2x, 0.0), new Vector3(+tablePlayWidthHalf + l3y, +tablePlayHeightHalf - l3x, 0.0));
		lineCushions[2] = new LineCushion(new Vector3(+tablePlayWidthHalf - l3x, +tablePlayHeightHalf + l3y, 0.0), new Vector3(+tablePlayWidthHalf - l2x, +tablePlayHeightHalf + l2y, 0.0));
		lineCushions[3] = new LineCushion(new Vector3(+tablePlayWidthHalf - diamond2, +tablePlayHeightHalf, 0.0), new Vector3(+longSide, +tablePlayHeightHalf, 0.0));

		// Top middle pocket jaws and top left rail
		lineCushions[4] = new LineCushion(new Vector3(l4x - radius4, tablePlayHeightHalf + l4y, 0.0), new Vector3(l4x - radius4, tablePlayHeightHalf + l4y + lineOffset, 0.0));
		// Mirrors index 4 about x = 0, with its endpoints swapped so that the walk direction stays
		// anticlockwise.
		lineCushions[5] = new LineCushion(new Vector3(-l4x + radius4, tablePlayHeightHalf + l4y + lineOffset, 0.0), new Vector3(-l4x + radius4, tablePlayHeightHalf + l4y, 0.0));
		lineCushions[6] = new LineCushion(new Vector3(-longSide, +tablePlayHeightHalf, 0.0), new Vector3(-tablePlayWidthHalf + diamond2, +tablePlayHeightHalf, 0.0));

		// Top left corner jaws and left rail
		lineCushions[7] = new LineCushion(new Vector3(-tablePlayWidthHalf + l2x, +tablePlayHeightHalf + l2y, 0.0), new Vector3(-tablePlayWidthHalf + l3x, +tablePlayHeightHalf + l3y, 0.0));
		lineCushions[8] = new LineCushion(new Vector3(-tablePlayWidthHalf - l3y, +tablePlayHeightHalf - l3x, 0.0), new Vector3(-tablePlayWidthHalf - l2y, +tablePlayHeightHalf - l2x, 0.0));
		lineCushions[9] = new LineCushion(new Vector3(-tablePlayWidthHalf, +tablePlayHeightHalf - diamond2, 0.0), new Vector3(-tablePlayWidthHalf, -tablePlayHeightHalf + diamond2, 0.0));

		// Bottom left corner jaws and bottom left rail
		lineCushions[10] = new LineCushion(new Vector3(-tablePlayWidthHalf - l2y, -tablePlayHeightHalf + l2x, 0.0), new Vector3(-tablePlayWidthHalf - l3y, -tablePlayHeightHalf + l3x, 0.0));
		lineCushions[11] = new LineCushion(new Vector3(-tablePlayWidthHalf + l3x, -tablePlayHeightHalf - l3y, 0.0), new Vector3(-tablePlayWidthHalf + l2x, -tablePlayHeightHalf - l2y, 0.0));
		lineCushions[12] = new LineCushion(new Vector3(-tablePlayWidthHalf + diamond2, -tablePlayHeightHalf, 0.0), new Vector3(-longSide, -tablePlayHeightHalf, 0.0));

		// Bottom middle pocket jaws and bottom right rail
		lineCushions[13] = new LineCushion(new Vector3(-l4x + radius4, -tablePlayHeightHalf + -l4y, 0.0), new Vector3(-l4x + radius4, -tablePlayHeightHalf - l4y - lineOffset, 0.0));
		lineCushions[14] = new LineCushion(new Vector3(l4x - radius4, -tablePlayHeightHalf - l4y - lineOffset, 0.0), new Vector3(l4x - radius4, -tablePlayHeightHalf + -l4y, 0.0));
		lineCushions[15] = new LineCushion(new Vector3(longSide, -tablePlayHeightHalf, 0.0), new Vector3(tablePlayWidthHalf - diamond2, -tablePlayHeightHalf, 0.0));

		// Bottom right corner jaws
		lineCushions[16] = new LineCushion(new Vector3(tablePlayWidthHalf - l2x, -tablePlayHeightHalf - l2y, 0.0), new Vector3(tablePlayWidthHalf - l3x, -tablePlayHeightHalf - l3y, 0.0));
		lineCushions[17] = new LineCushion(new Vector3(tablePlayWidthHalf + l3y, -tablePlayHeightHalf + l3x, 0.0), new Vector3(tablePlayWidthHalf + l2y, -tablePlayHeightHalf + l2x, 0.0));

		lineCushionsNW = new LineCushion[3];
		lineCushionsW = new LineCushion[3];
		lineCushionsSW = new LineCushion[3];
		lineCushionsSE = new LineCushion[3];
		lineCushionsE = new LineCushion[3];
		lineCushionsNE = new LineCushion[3];

		// The east group wraps around index 0 of lineCushions. It holds bottom-right jaw 17, the
		// right rail 0 and top-right jaw 1, in that order, and slot 0 is filled further down.
		lineCushionsE[1] = lineCushions[0];
		lineCushionsE[2] = lineCushions[1];
		lineCushionsNE[0] = lineCushions[2];
		lineCushionsNE[1] = lineCushions[3];
		lineCushionsNE[2] = lineCushions[4];

		lineCushionsNW[0] = lineCushions[5];
		lineCushionsNW[1] = lineCushions[6];
		lineCushionsNW[2] = lineCushions[7];

		lineCushionsW[0] = lineCushions[8];
		lineCushionsW[1] = lineCushions[9];
		lineCushionsW[2] = lineCushions[10];

		lineCushionsSW[0] = lineCushions[11];
		lineCushionsSW[1] = lineCushions[12];
		lineCushionsSW[2] = lineCushions[13];

		lineCushionsSE[0] = lineCushions[14];
		lineCushionsSE[1] = lineCushions[15];
		lineCushionsSE[2] = lineCushions[16];

		lineCushionsE[0] = lineCushions[17];

		// Each corner contributes four arcs, radius1 then radius2 on each side, and each side
		// pocket contributes two arcs per side, radius3 and radius4. That makes 4 × 4 + 2 × 4 =
		// 24.
		outerArcCushions = new OuterArcCushion[24];
		outerArcCushionsNW = new OuterArcCushion[4];
		outerArcCushionsW = new OuterArcCushion[4];
		outerArcCushionsSW = new OuterArcCushion[4];
		outerArcCushionsSE = new OuterArcCushion[4];
		outerArcCushionsE = new OuterArcCushion[4];
		outerArcCushionsNE = new OuterArcCushion[4];

		// Right top corner pocket
		outerArcCushions[0] = new OuterArcCushion(new Vector3(+tablePlayWidthHalf + radius1, tablePlayHeightHalf - diamond2, 0.0), radius1, Math.PI - (angle1 / 2), angle1);
		// The angle arguments in this block sit halfway through each arc's sweep. For arc 0, π −
		// angle1/2 is midway between π and π − angle1, and the last argument is the sweep itself.
		outerArcCushions[1] = new OuterArcCushion(new Vector3(+tablePlayWidthHalf + l1y, +tablePlayHeightHalf - l1x, 0.0), radius2, Math.PI - angle1 - (angle2 / 2), angle2);
		outerArcCushions[2] = new OuterArcCushion(new Vector3(+tablePlayWidthHalf - l1x, +tablePlayHeightHalf + l1y, 0.0), radius2, -(Math.PI / 2) + angle1 + (angle2 / 2), angle2);
		outerArcCushions[3] = new OuterArcCushion(new Vector3(+tablePlayWidthHalf - diamond2, tablePlayHeightHalf + radius1, 0.0), radius1, -(Math.PI / 2) + (angle1 / 2), angle1);

		// Top right middle pocket
		outerArcCushions[4] = new OuterArcCushion(new Vector3(+longSide, tablePlayHeightHalf + radius3, 0.0), radius3, -(Math.PI / 2) - (angle3 / 2), angle3);
		outerArcCushions[5] = new OuterArcCushion(new Vector3(+l4x, tablePlayHeightHalf + l4y, 0.0), radius4, -(Math.PI / 2) - angle3 - (angle4 / 2), angle4);

		// Arcs 6 and 7 mirror arcs 5 and 4 about x = 0, and their mid-angles are reflected to
		// match.
		outerArcCushions[6] = new OuterArcCushion(new Vector3(-l4x, tablePlayHeightHalf + l4y, 0.0), radius4, -(Math.PI / 2) + angle3 + (angle4 / 2), angle4);
		outerArcCushions[7] = new OuterArcCushion(new Vector3(-longSide, tablePlayHeightHalf + radius3, 0.0), radius3, -(Math.PI / 2) + (angle3 / 2), angle3);

		// Left top corner pocket
		outerArcCushions[8] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf + diamond2, tablePlayHeightHalf + radius1, 0.0), radius1, -(Math.PI / 2) - (angle1 / 2), angle1);
		outerArcCushions[9] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf + l1x, tablePlayHeightHalf + l1y, 0.0), radius2, -(Math.PI / 2) - angle1 - (angle2 / 2), angle2);
		outerArcCushions[10] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf - l1y, +tablePlayHeightHalf - l1x, 0.0), radius2, angle1 + (angle2 / 2), angle2);
		outerArcCushions[11] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf - radius1, +tablePlayHeightHalf - diamond2, 0.0), radius1, (angle1 / 2), angle1);

		// Left bottom corner pocket
		outerArcCushions[12] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf - radius1, -tablePlayHeightHalf + diamond2, 0.0), radius1, -(angle1 / 2), angle1);
		outerArcCushions[13] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf - l1y, -tablePlayHeightHalf + l1x, 0.0), radius2, -angle1 - (angle2 / 2), angle2);
		outerArcCushions[14] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf + l1x, -tablePlayHeightHalf - l1y, 0.0), radius2, (Math.PI / 2) + angle1 + (angle2 / 2), angle2);
		outerArcCushions[15] = new OuterArcCushion(new Vector3(-tablePlayWidthHalf + diamond2, -tablePlayHeightHalf - radius1, 0.0), radius1, (Math.PI / 2) + (angle1 / 2), angle1);

		// Bottom left middle pocket
		outerArcCushions[16] = new OuterArcCushion(new Vector3(-longSide, -tablePlayHeightHalf - radius3, 0.0), radius3, (Math.PI / 2) - (angle3 / 2), angle3);
		outerArcCushions[17] = new OuterArcCushion(new Vector3(-l4x, -tablePlayHeightHalf - l4y, 0.0), radius4, (Math.PI / 2) - angle3 - (angle4 / 2), angle4);

		outerArcCushions[18] = new OuterArcCushion(new Vector3(+l4x, -tablePlayHeightHalf - l4y, 0.0), radius4, (Math.PI / 2) + angle3 + (angle4 / 2), angle4);
		outerArcCushions[19] = new OuterArcCushion(new Vector3(+longSide, -tablePlayHeightHalf - radius3, 0.0), radius3, (Math.PI / 2) + (angle3 / 2), angle3);

		// Right bottom corner pocket
		outerArcCushions[20] = new OuterArcCushion(new Vector3(+tablePlayWidthHalf - diamond2, -tablePlayHeightHalf - radius1, 0.0), radius1, (Math.PI / 2) - (angle1 / 2), angle1);
		outerArcCushions[21] = new OuterArcCushion(new Vector3(+tablePlayWidthHalf - l1x, -tablePlayHeightHalf - l1y, 0.0), radius2, (Math.PI / 2) - angle1 - (angle2 / 2), angle2);
		outerArcCushions[22] = new OuterArcCushion(new Vector3(+tablePlayWidthHalf + l1y, -tablePlayHeightHalf + l1x, 0.0), radius2, -Math.PI + angle1 + (angle2 / 2), angle2);
		outerArcCushions[23] = new OuterArcCushion(new Vector3(+tablePlayWidthHalf + radius1, -tablePlayHeightHalf + diamond2, 0.0), radius1, -Math.PI + (angle1 / 2), angle1);

		// Group the arcs by table region
		outerArcCushionsE[2] = outerArcCushions[0];
		outerArcCushionsE[3] = outerArcCushions[1];

		outerArcCushionsNE[0] = outerArcCushions[2];
		outerArcCushionsNE[1] = outerArcCushions[3];
		outerArcCushionsNE[2] = outerArcCushions[4];
		outerArcCushionsNE[3] = outerArcCushions[5];

		outerArcCushionsNW[0] = outerArcCushions[6];
		outerArcCushionsNW[1] = outerArcCushions[7];
		outerArcCushionsNW[2] = outerArcCushions[8];
		outerArcCushionsNW[3] = outerArcCushions[9];

		outerArcCushionsW[0] = outerArcCushions[10];
		outerArcCushionsW[1] = outerArcCushions[11];
		outerArcCushionsW[2] = outerArcCushions[12];
		outerArcCushionsW[3] = outerArcCushions[13];

		outerArcCushionsSW[0] = outerArcCushions[14];
		outerArcCushionsSW[1] = outerArcCushions[15];
		outerArcCushionsSW[2] = outerArcCushions[16];
		outerArcCushionsSW[3] = outerArcCushions[17];

		outerArcCushionsSE[0] = outerArcCushions[18];
		outerArcCushionsSE[1] = outerArcCushions[19];
		outerArcCushionsSE[2] = outerArcCushions[20];
		outerArcCushionsSE[3] = outerArcCushions[21];

		// These last two east slots complete the wrap-around. Every region array is full only once
		// this method returns.
		outerArcCushionsE[0] = outerArcCushions[22];
		outerArcCushionsE[1] = outerArcCushions[23];
	}
}
