/*
 * Builds static lookup tables for 22 ball indices: score values, colours, highlights and sprites,
 * in a standard set and a three-colour alternate set. The apply methods then point colors,
 * highlights and sprites at one set, rebuild balls from scoreValues, and recompute the
 * radius-based physics constants. init must run before either set method, because those methods
 * read the arrays init fills, and init itself reads Assets.uniformTexture. applyLargeBallSize
 * changes only the physics constants, so it is called after a set method rather than instead of
 * one.
 */
package com.talvario.snooker.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.talvario.snooker.Assets;
import com.talvario.ui.BallHighlight;

public class BallAssets
{
    /**
     * Indexed by ball index 0..21 and copied into Ball.points each time a set is applied.
     */
    public static int[] scoreValues;
    /**
     * Replaced with 22 new Ball objects on every applyBallSet or applyAltBallSet call, so Ball
     * references held from an earlier call are not the current ones.
     */
    public static Ball[] balls;

    /**
     * The active set: these three fields are assigned the row arrays themselves, so writing
     * through them changes ballColors or altBallColors too.
     */
    public static Color[] colors;
    public static BallHighlight[] highlights;
    public static BallSprite[] sprites;

    /**
     * The first index is the set index; init sizes it to 1 and fills only row 0, so any setIndex
     * other than 0 throws ArrayIndexOutOfBoundsException.
     */
    public static Color[][] ballColors;
    public static BallHighlight[][] ballHighlights;
    public static BallSprite[][] ballSprites;

    /**
     * Alternate set with the same 22-slot layout but only three distinct colours, repeated by
     * index.
     */
    public static Color[][] altBallColors;
    public static BallHighlight[][] altBallHighlights;
    public static BallSprite[][] altBallSprites;

    /**
     * All 22 slots hold the same white sprite object.
     */
    public static BallSprite[] defaultSprites;

    /**
     * 0.02625 after either set method, 0.16 after applyLargeBallSize; the squared value and
     * inertia are derived from it in the same call.
     */
    public static double ballRadius;
    public static double ballRadiusSquared;
    /**
     * Reset to 1.0 by every apply method before inverseMass and inertia are computed from it.
     */
    public static double mass = 1.0f;
    public static double inverseMass;
    public static double inertia;
    public static double inverseInertia;

    //colours, score values, sprites, highlights
    public static void init()
    {
        // Index 0 scores 0, indices 1..15 score 1 each, and 16..21 score 2 through 7.
        scoreValues = new int[22];
        scoreValues[0] = 0;
        scoreValues[1] = 1;
        scoreValues[2] = 1;
        scoreValues[3] = 1;
        scoreValues[4] = 1;
        scoreValues[5] = 1;
        scoreValues[6] = 1;
        scoreValues[7] = 1;
        scoreValues[8] = 1;
        scoreValues[9] = 1;
        scoreValues[10] = 1;
        scoreValues[11] = 1;
        scoreValues[12] = 1;
        scoreValues[13] = 1;
        scoreValues[14] = 1;
        scoreValues[15] = 1;
        scoreValues[16] = 2;
        scoreValues[17] = 3;
        scoreValues[18] = 4;
        scoreValues[19] = 5;
        scoreValues[20] = 6;
        scoreValues[21] = 7;

        defaultSprites = new BallSprite[22];

        // Dimension [1][22]: one set of 22 balls.
        ballColors = new Color[1][22];
        ballHighlights = new BallHighlight[1][22];
        ballSprites = new BallSprite[1][22];

        altBallColors = new Color[1][22];
        altBallHighlights = new BallHighlight[1][22];
        altBallSprites = new BallSprite[1][22];

        ////////////////////////////////////////////////////////////////////////

        Color cueCol = new Color(1, 1, 1, 1); //std white
        // Colour components are 0..255 values divided by 255 to fit libGDX's 0..1 float range.
        Color redCol = new Color(180.0f/255.0f, 0, 0, 1); //std red

        Color yelCol = new Color(232.0f/255.0f, 196.0f/255.0f, 27.0f/255.0f, 1); //std yellow

        Color blackCol = new Color(10.0f/255.0f, 10.0f/255.0f, 10.0f/255.0f, 1);
        // Used only for the highlight of index 21; that ball's sprite uses blackCol, so its
        // highlight is lighter than its body.
        Color marker = new Color(60.0f/255.0f, 60.0f/255.0f, 60.0f/255.0f, 1);

        Color creamCol = new Color(1.0f, 247.0f/255.0f, 190.0f/255.0f, 1); //std cream
        Color pinkCol = new Color(245.0f/255.0f, 159.0f/255.0f, 173.0f/255.0f, 1);
        Color blueCol = new Color(20.0f/255.0f, 45.0f/255.0f, 175.0f/255.0f, 1);
        Color greenCol = new Color(13.0f/255.0f, 127.0f/255.0f, 63.0f/255.0f, 1);
        Color brownCol = new Color(111.0f/255.0f, 65.0f/255.0f, 25.0f/255.0f, 1);

        ////////////////////////////////////////////////////////////////////////

        //snooker colours
        ballColors[0][0] = creamCol;
        ballColors[0][1] = redCol;
        ballColors[0][2] = redCol;
        ballColors[0][3] = redCol;
        ballColors[0][4] = redCol;
        ballColors[0][5] = redCol;
        ballColors[0][6] = redCol;
        ballColors[0][7] = redCol;
        ballColors[0][8] = redCol;
        ballColors[0][9] = redCol;
        ballColors[0][10] = redCol;
        ballColors[0][11] = redCol;
        ballColors[0][12] = redCol;
        ballColors[0][13] = redCol;
        ballColors[0][14] = redCol;
        ballColors[0][15] = redCol;
        ballColors[0][16] = yelCol;
        ballColors[0][17] = greenCol;
        ballColors[0][18] = brownCol;
        ballColors[0][19] = blueCol;
        ballColors[0][20] = pinkCol;
        ballColors[0][21] = blackCol;

        //snooker highlights
        ballHighlights[0][0] = new BallHighlight(ballColors[0][0]);//creamCol
        ballHighlights[0][1] = new BallHighlight(ballColors[0][1]);//redCol
        // The fifteen reds share a single highlight object, so changing its state changes it for
        // every red.
        ballHighlights[0][2] = ballHighlights[0][1];//redCol
        ballHighlights[0][3] = ballHighlights[0][1];//redCol
        ballHighlights[0][4] = ballHighlights[0][1];//redCol
        ballHighlights[0][5] = ballHighlights[0][1];//redCol
        ballHighlights[0][6] = ballHighlights[0][1];//redCol
        ballHighlights[0][7] = ballHighlights[0][1];//redCol
        ballHighlights[0][8] = ballHighlights[0][1];//redCol
        ballHighlights[0][9] = ballHighlights[0][1];//redCol
        ballHighlights[0][10] = ballHighlights[0][1];//redCol
        ballHighlights[0][11] = ballHighlights[0][1];//redCol
        ballHighlights[0][12] = ballHighlights[0][1];//redCol
        ballHighlights[0][13] = ballHighlights[0][1];//redCol
        ballHighlights[0][14] = ballHighlights[0][1];//redCol
        ballHighlights[0][15] = ballHighlights[0][1];//redCol
        ballHighlights[0][16] = new BallHighlight(ballColors[0][16]);//yelCol
        ballHighlights[0][17] = new BallHighlight(ballColors[0][17]);//greenCol
        ballHighlights[0][18] = new BallHighlight(ballColors[0][18]);//brownCol
        ballHighlights[0][19] = new BallHighlight(ballColors[0][19]);//blueCol
        ballHighlights[0][20] = new BallHighlight(ballColors[0][20]);//pinkCol
        // Index 21 gets its highlight from marker, not from ballColors[0][21].
        ballHighlights[0][21] = new BallHighlight(marker);

        //snooker sprites
        ballSprites[0][0] = new BallSprite(Assets.uniformTexture, ballColors[0][0]);//creamCol
        ballSprites[0][1] = new BallSprite(Assets.uniformTexture, ballColors[0][1]);//redCol
        // As with highlights, all reds share one sprite object.
        ballSprites[0][2] = ballSprites[0][1];//redCol
        ballSprites[0][3] = ballSprites[0][1];//redCol
        ballSprites[0][4] = ballSprites[0][1];//redCol
        ballSprites[0][5] = ballSprites[0][1];//redCol
        ballSprites[0][6] = ballSprites[0][1];//redCol
        ballSprites[0][7] = ballSprites[0][1];//redCol
        ballSprites[0][8] = ballSprites[0][1];//redCol
        ballSprites[0][9] = ballSprites[0][1];//redCol
        ballSprites[0][10] = ballSprites[0][1];//redCol
        ballSprites[0][11] = ballSprites[0][1];//redCol
        ballSprites[0][12] = ballSprites[0][1];//redCol
        ballSprites[0][13] = ballSprites[0][1];//redCol
        ballSprites[0][14] = ballSprites[0][1];//redCol
        ballSprites[0][15] = ballSprites[0][1];//redCol
        ballSprites[0][16] = new BallSprite(Assets.uniformTexture, ballColors[0][16]);//yelCol
        ballSprites[0][17] = new BallSprite(Assets.uniformTexture, ballColors[0][17]);//greenCol
        ballSprites[0][18] = new BallSprite(Assets.uniformTexture, ballColors[0][18]);//brownCol
        ballSprites[0][19] = new BallSprite(Assets.uniformTexture, ballColors[0][19]);//blueCol
        ballSprites[0][20] = new BallSprite(Assets.uniformTexture, ballColors[0][20]);//pinkCol
        ballSprites[0][21] = new BallSprite(Assets.uniformTexture, ballColors[0][21]);//blackCol

        ////////////////////////////////////////////////////////////////////////

        //alternate set colours
        altBallColors[0][0] = creamCol;
        // Only slots 0..2 are built directly; the loop below fills the rest from them.
        altBallColors[0][1] = yelCol;
        altBallColors[0][2] = redCol;

        //alternate set highlights
        altBallHighlights[0][0] = new BallHighlight(creamCol);
        altBallHighlights[0][1] = new BallHighlight(yelCol);
        altBallHighlights[0][2] = new BallHighlight(redCol);

        //alternate set sprites
        altBallSprites[0][0] = new BallSprite(Assets.uniformTexture, altBallColors[0][0]);//creamCol
        altBallSprites[0][1] = new BallSprite(Assets.uniformTexture, altBallColors[0][1]);//yelCol
        altBallSprites[0][2] = new BallSprite(Assets.uniformTexture, altBallColors[0][2]);//redCol

        ////////////////////////////////////////////////////////////////////////

        for (int i = 3; i < 22; i++)
        {
            // Copies slot i % 3. For example, 7 maps to 1 (yellow), 8 to 2 (red) and 9 to 0
            // (cream), so cream repeats at every multiple of 3 up to 21.
            altBallColors[0][i] = altBallColors[0][i % 3];
            altBallHighlights[0][i] = altBallHighlights[0][i % 3];
            altBallSprites[0][i] = altBallSprites[0][i % 3];
        }

        ////////////////////////////////////////////////////////////////////////

        //cue ball
        defaultSprites[0] = new BallSprite(Assets.uniformTexture, cueCol);

        // Aliases every slot to the cue sprite instead of creating 21 more objects.
        for (int i = 1; i < 22; i++) defaultSprites[i] = defaultSprites[0];

    }

        public static void applyBallSet(int setIndex)
    {
        // Worked example: r = 0.02625 gives r² = 0.0006890625 and inertia = 0.4 × 1 × r² =
        // 0.000275625, so inverseInertia ≈ 3628.1.
        ballRadius = 0.02625;
        mass = 1.0f;

        ballRadiusSquared = ballRadius * ballRadius;
        inverseMass = 1.0 / mass;
        // Solid-sphere moment of inertia, 2/5·m·r².
        inertia = (2.0/5.0) * mass * ballRadiusSquared;
        inverseInertia = 1.0 / inertia;

        //std
        colors = ballColors[setIndex];
        highlights = ballHighlights[setIndex];
        sprites = ballSprites[setIndex];

        balls = new Ball[22];
        // Each Ball takes its index as id and the matching scoreValues entry as points.
        for (int i = 0; i < 22; i++) balls[i] = new Ball(i, scoreValues[i]);
    }

    /** Sets the physical constants for a larger ball radius; colours and balls are left unchanged. */
    public static void applyLargeBallSize()
    {
        // With r = 0.16, r² = 0.0256, inertia = 0.01024 and inverseInertia ≈ 97.66.
        ballRadius = 0.16;
        mass = 1.0f;

        ballRadiusSquared = ballRadius * ballRadius;
        inverseMass = 1.0 / mass;
        inertia = (2.0/5.0) * mass * ballRadiusSquared;
        inverseInertia = 1.0 / inertia;
    }

    /**
     * Same steps as applyBallSet except that the three active arrays come from the alternate
     * tables.
     */
    public static void applyAltBallSet(int setIndex)
    {
        ballRadius = 0.02625;
        mass = 1.0f;

        ballRadiusSquared = ballRadius * ballRadius;
        inverseMass = 1.0 / mass;
        inertia = (2.0/5.0) * mass* ballRadiusSquared;
        inverseInertia = 1.0 / inertia;


        // Setting these changes only what is drawn; ids and scores still come from scoreValues.
        colors = altBallColors[setIndex];
        highlights = altBallHighlights[setIndex];
        sprites = altBallSprites[setIndex];

        balls = new Ball[22];
        for (int i = 0; i < 22; i++) balls[i] = new Ball(i, scoreValues[i]);
    }
}
