/*
 * Renders each frame of the table game with libGDX, using only static state. init builds the
 * cameras, matrices, SpriteBatch, two GLSL shaders and the loading texture, and setupCameras then
 * sizes and rotates the cameras, so both must run before render. render clears the buffers and
 * draws either the menu (cloth tiles and balls, through drawMenu) or the game (table, balls,
 * shadows and aim guide, through drawGame). It then layers sub-screen panels, fades, the HUD and
 * an FPS counter. One SpriteBatch stays begun for the whole frame: every mesh pass ends it, begins
 * a shader, and begins the batch again afterwards. Masked passes mark screen areas either with
 * stencil bits or with depth values, as useStencil selects.
 */
package com.talvario.snooker.blend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.talvario.math.Quaternion;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.ScreenManager.MainScreen;
import com.talvario.snooker.ScreenManager.ScreenType;
import com.talvario.snooker.aim.AimGuide;
import com.talvario.snooker.aim.AimOverlay;
import com.talvario.snooker.aim.TiltController;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.BallSprite;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.GameTransitions;
import com.talvario.snooker.gameplay.NominationState;
import com.talvario.snooker.gameplay.Physics;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.challenge.ChallengeController;
import com.talvario.snooker.gameplay.challenge.ChallengeEditor;
import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.hud.ExitButtonMenu;
import com.talvario.snooker.hud.Hud;
import com.talvario.snooker.hud.Options;
import com.talvario.snooker.hud.OverlayManager;
import com.talvario.snooker.hud.PlayerNameEntry;
import com.talvario.snooker.hud.StatsScreen;

/**
 * Every member is static, so all draw methods share the cameras, scratch matrices, batch and
 * shaders declared here. A method that changes the batch colour, projection or GL state leaves
 * that change for the next caller, which is why most passes set their own colour and test state
 * first.
 */
public class SceneRenderer {
	/**
	 * Screen and blur cameras work in screen pixels, centred on the screen. Board and world
	 * cameras are centred on the origin, sized from the menu ScreenManager and ScreenLayout units. blurCamera
	 * is rebuilt with a zoom during menu transitions.
	 */
	public static OrthographicCamera screenCamera, blurCamera, boardCamera, worldCamera;
	/**
	 * Scratch matrices rewritten on each mesh draw. modelMatrix holds one object's translation,
	 * scale and rotation. combinedMatrix is the camera's combined matrix multiplied by that model,
	 * and it is what the shaders receive as u_projectionViewMatrix.
	 */
	public static Matrix4 modelMatrix, combinedMatrix;
	/**
	 * Pure z translations set once in init, at 1, 0.99 and 0.98. In the depth scheme, midMatrix
	 * becomes the batch transform, so batched quads land at a fixed depth that the later EQUAL,
	 * LESS or GREATER tests compare against.
	 */
	public static Matrix4 frontMatrix, midMatrix, backMatrix;
	/**
	 * The single batch used for every 2D draw. render() begins it, and any method that renders a
	 * mesh must call end() before a shader's begin() and call begin() again after the shader's
	 * end(), keeping the pairs balanced.
	 */
	public static SpriteBatch batch;
	/**
	 * ballShader multiplies a texture sample by the u_colour uniform. colourShader ignores
	 * textures and outputs the per-vertex a_color. Both read the u_projectionViewMatrix uniform
	 * that the draw methods fill from combinedMatrix.
	 */
	public static ShaderProgram ballShader, colourShader;
	/**
	 * loadingTexture is drawn by drawLoadingScreen and during the first menu transition. drawGame
	 * points clothTexture at the table bed texture just before drawTableFrame uses it, so it is
	 * only meaningful during a game frame.
	 */
	public static Texture loadingTexture, clothTexture;
	/**
	 * Chooses the masking scheme for the whole renderer. When true, marks are stencil bits set
	 * with REPLACE or INCR and tested with EQUAL or NOTEQUAL. When false, marks are depth writes
	 * tested with EQUAL, LESS or GREATER. Each masked pass carries both branches, and they must
	 * stay in step.
	 */
	public static boolean useStencil = false;
	/**
	 * frameOffset is added to the source y of every tableCompoundTexture region, and drawGame
	 * resets it to 0 each frame. fps holds the last rate read by drawFps.
	 */
	public static int frameOffset, fps;
	/**
	 * Degrees of roll about the z axis, applied to all four cameras in setupCameras and again
	 * whenever render rebuilds blurCamera.
	 */
	public static int cameraRotation = 0;
	/**
	 * Holds double components, which drawBall casts to float into tempVector so that
	 * Matrix4.rotate can use them.
	 */
	static Quaternion colour;
	static com.badlogic.gdx.math.Quaternion tempVector; //temp objects reused every frame
	/**
	 * Fraction of the screen height used as the side of the centred loading square. For example,
	 * scale 1 on a 1920x1080 screen gives a 1080 square starting at x = 420, with a 420-wide
	 * border strip on each side.
	 */
	public static float scale = 1;
	public static FPSLogger tempSprite;
	/**
	 * When set, render draws the FPS counter as its last step before batch.end().
	 */
	public static boolean showFps = false;

	/**
	 * Must run once, with a GL context present, before setupCameras or any draw method, because
	 * those dereference every object created here. Calling it again replaces the batch, shaders
	 * and texture without disposing the old ones.
	 */
	public static void init() {
		screenCamera = new OrthographicCamera();
		blurCamera = new OrthographicCamera();
		boardCamera = new OrthographicCamera();
		worldCamera = new OrthographicCamera();
		modelMatrix = new Matrix4();
		combinedMatrix = new Matrix4();
		frontMatrix = new Matrix4();
		// z = 1, 0.99 and 0.98 keep the three layers in a fixed depth order. Only midMatrix is
		// applied by the draw methods in this class.
		frontMatrix.setToTranslation(0, 0, 1);
		midMatrix = new Matrix4();
		midMatrix.setToTranslation(0, 0, 0.99f);
		backMatrix = new Matrix4();
		backMatrix.setToTranslation(0, 0, 0.98f);
		tempSprite = new FPSLogger();
		batch = new SpriteBatch();
		// If building ballShader throws a NullPointerException, the app is asked to exit, yet the
		// rest of init still runs, since nothing returns after the call.
		try {
			// The vertex stage passes a_texCoord0 through and transforms a_position by
			// u_projectionViewMatrix. The fragment stage tints the sampled texel with u_colour, so
			// u_colour's alpha sets the mesh's opacity.
			ballShader = new ShaderProgram(
					"attribute vec4 a_position; \t\t\t\t\t\t\t\t\t\nattribute vec4 a_normal; \t\t\t\t\t\t\t\t\t\t\nattribute vec2 a_texCoord0; \t\t\t\t\t\t\t\t\t\nvarying vec2 v_texCoords;\t\t\t\t\t\t\t\t\t\t\nuniform mat4 u_projectionViewMatrix;\t\t\t\t\t\t\t\nvoid main()\t\t\t\t\t\t\t\t\t\t\t\t\t\n{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n   v_texCoords = a_texCoord0;\t\t\t\t\t\t\t\t\t\n\tgl_Position = u_projectionViewMatrix* a_position;\t\t\t\n}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n",
					"#ifdef GL_ES \t\t\t\t\t\t\t\t\t\t\t\t\t\n#define LOWP lowp\t\t\t\t\t\t\t\t\t\t\t\t\nprecision mediump float;\t\t\t\t\t\t\t\t\t\t\n#else\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n#define LOWP\t\t\t\t\t\t\t\t\t\t\t\t\t\n#endif \t\t\t\t\t\t\t\t\t\t\t\t\t\t\nvarying vec2 v_texCoords;\t\t\t\t\t\t\t\t\t\t\nuniform sampler2D u_texture;\t\t\t\t\t\t\t\t\t\nuniform vec4 u_colour;\t\t\t\t\t\t\t\t\t\t\t\nvoid main()\t\t\t\t\t\t\t\t\t\t\t\t\t\n{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\tgl_FragColor = u_colour*texture2D(u_texture, v_texCoords);\t\n}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
		}
		catch (NullPointerException e) {
			Gdx.app.exit();
		}
		// The vertex stage forwards a_color unchanged. The fragment stage writes it as the pixel
		// colour with no texture sampling, which suits the aim-guide meshes that carry their own
		// vertex colours.
		colourShader = new ShaderProgram(
				"attribute vec4 a_position; \t\t\t\t\t\t\t\t\t\nattribute vec4 a_color; \t\t\t\t\t\t\t\t\t\t\nvarying vec4 v_color;\t\t\t\t\t\t\t\t\t\t\t\nuniform mat4 u_projectionViewMatrix;\t\t\t\t\t\t\t\nvoid main()\t\t\t\t\t\t\t\t\t\t\t\t\t\n{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n   v_color = a_color;\t\t\t\t\t\t\t\t\t\t\t\n\tgl_Position = u_projectionViewMatrix* a_position;\t\t\t\n}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n",
				"#ifdef GL_ES \t\t\t\t\t\t\t\t\t\t\t\t\t\n#define LOWP lowp\t\t\t\t\t\t\t\t\t\t\t\t\nprecision mediump float;\t\t\t\t\t\t\t\t\t\t\n#else\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n#define LOWP\t\t\t\t\t\t\t\t\t\t\t\t\t\n#endif \t\t\t\t\t\t\t\t\t\t\t\t\t\t\nvarying vec2 v_texCoords;\t\t\t\t\t\t\t\t\t\t\nvarying vec4 v_color;\t\t\t\t\t\t\t\t\t\t\t\nvoid main()\t\t\t\t\t\t\t\t\t\t\t\t\t\n{\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\tgl_FragColor = v_color;\t\t\t\t\t\t\t\t\t\t\n}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
		// Linear filtering on both min and mag keeps the image smooth, because render and
		// drawLoadingScreen scale it to the screen height.
		loadingTexture = new Texture(Gdx.files.internal("common/loading.png"));
		loadingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Both quaternions are allocated once here, so drawBall and drawBallFaces can reuse them
		// on every call without allocating.
		colour = new Quaternion();
		tempVector = new com.badlogic.gdx.math.Quaternion();
	}

	/**
	 * Draws an opaque-looking black strip of height leftMarginPx along the top of the screen at
	 * alpha fadeAlpha, marking its pixels. The overlay's two text lines are then drawn only inside
	 * that mark. render calls it on the menu with the transition progress, or with 1 once the
	 * transition is over.
	 */
	public static void drawFade(float fadeAlpha) {
		if (useStencil) {
			// ALWAYS with mask 0 lets every strip pixel pass, and INCR on every outcome raises the
			// stencil from its cleared 0 to 1. That 1 is the value the EQUAL 1 test below looks
			// for.
			Gdx.gl.glEnable(2960);
			Gdx.gl.glStencilFunc(519, 0, 0);
			Gdx.gl.glStencilOp(7682, 7682, 7682);
		}
		else {
			// Depth writes are turned on and the test set to ALWAYS, so the strip stamps
			// midMatrix's z into the depth buffer. The EQUAL test below then passes only at that
			// stamped depth.
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glEnable(2929);
			Gdx.gl.glDepthFunc(519);
			batch.setTransformMatrix(midMatrix);
		}
		batch.setColor(0, 0, 0, fadeAlpha);
		batch.draw(Assets.whiteTexture, 0, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx, ScreenLayout.screenWidth, ScreenLayout.leftMarginPx);
		// The flush draws the strip under the marking state. Without it, the batch would hold the
		// quad until after the test switches to EQUAL, and the strip would be tested against a
		// mark it had not yet written.
		batch.flush();
		// EQUAL 1 on bit 1 with KEEP restricts the text to the strip without changing the stencil
		// values.
		if (useStencil) {
			Gdx.gl.glStencilFunc(514, 1, 1);
			Gdx.gl.glStencilOp(7680, 7680, 7680);
		}
		else {
			// Depth writes go off so the text cannot alter the mark, and EQUAL admits only pixels
			// at the strip's depth.
			Gdx.gl.glDepthMask(false);
			Gdx.gl.glDepthFunc(514);
		}
		// White at the same alpha, so the text fades in together with the strip.
		batch.setColor(1, 1, 1, fadeAlpha);
		Assets.fontSmall.setColor(1, 1, 1, fadeAlpha);
		// The text draws at topY and bottomY, each raised by half the font's cap height so the
		// capitals are centred on those y values.
		if (OverlayManager.overlay.text1 != null) {
			// Align value 1 with target width 0 centres each line horizontally on baseX. A null
			// line is skipped, so either line may be absent.
			Assets.fontSmall.draw(batch, OverlayManager.overlay.text1, OverlayManager.overlay.baseX, OverlayManager.overlay.topY + Assets.fontSmall.getCapHeight() / 2.0f, 0.0f, 1, false);
		}
		if (OverlayManager.overlay.text2 != null) {
			Assets.fontSmall.draw(batch, OverlayManager.overlay.text2, OverlayManager.overlay.baseX, OverlayManager.overlay.bottomY + Assets.fontSmall.getCapHeight() / 2.0f, 0.0f, 1, false);
		}
		// The flush has to come before the test is disabled; otherwise the buffered text would
		// render unmasked.
		batch.flush();
		if (useStencil) {
			Gdx.gl.glDisable(2960);
		}
		else {
			Gdx.gl.glDisable(2929);
		}
	}

	/**
	 * Draws one ball mesh from StateBlender.current, textured with the chalk texture and faded by
	 * GameLoop.ballSprites[index].alpha. ballShader must already be begun; drawBalls and
	 * drawBallLayers wrap the call in the batch-end and shader-begin pair and use it for index 0
	 * only.
	 */
	public static void drawBall(int index) {
		Gdx.gl.glEnable(3042);
		// The ball's own orientation is combined with StateBlender.current.rotation through mul,
		// so both rotations show on the mesh.
		colour.set(StateBlender.current.balls[index].current.orientation);
		colour.mul(StateBlender.current.rotation);
		tempVector.set((float) colour.x, (float) colour.y, (float) colour.z, (float) colour.w);
		// The unit sphere mesh is scaled uniformly by ballRadius and placed at the ball's x and y
		// with z = −ballRadius. The rotation applied afterwards acts in model space, so the ball
		// spins about its own centre.
		modelMatrix.setToTranslationAndScaling((float) StateBlender.current.balls[index].current.position.x, (float) StateBlender.current.balls[index].current.position.y, -(float) BallAssets.ballRadius,
				(float) BallAssets.ballRadius, (float) BallAssets.ballRadius, (float) BallAssets.ballRadius);
		modelMatrix.rotate(tempVector);
		// The combined matrix is the world camera's combined matrix times the model, which puts
		// the ball in world units on screen.
		combinedMatrix.set(worldCamera.combined).mul(modelMatrix);
		ballShader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
		// The sampler reads unit 0, where the bind() call below places the chalk texture.
		ballShader.setUniformi("u_texture", 0);
		// The alpha is the sprite's alpha, further multiplied by AimGuide.fadeAlpha while
		// isAiming is set. Example: sprite 0.8 with fade 0.5 gives 0.4.
		if (AimGuide.isAiming) {
			// The aiming factor can only lower the opacity, because both factors are expected to
			// lie within 0 to 1.
			ballShader.setUniformf("u_colour", 1.0f, 1.0f, 1.0f, AimGuide.fadeAlpha * GameLoop.ballSprites[index].alpha);
		}
		else {
			ballShader.setUniformf("u_colour", 1.0f, 1.0f, 1.0f, GameLoop.ballSprites[index].alpha);
		}
		Assets.ballChalkTexture.bind();
		// Primitive 4 is GL_TRIANGLES, the mode every mesh render call in this class uses.
		Assets.ballModel.render(ballShader, 4);
	}

	/**
	 * Casts one soft shadow per entry of TableGeometry.ballPositions, each rotated and stretched
	 * away from that point's x and y. The point's z acts as its height above the ball centre. The
	 * caller must have an open batch with a projection already set, since only quads are queued
	 * here.
	 */
	public static void drawPocketShadows(ShotSimulation ball) {
		for (int i = 0; i < TableGeometry.ballPositions.length; i++) {
			// The angle runs from the point to the ball, in degrees, so the quad's +x side faces
			// away from the point after rotation.
			float angle = 180.0f * (float) (Math.atan2(ball.current.position.y - TableGeometry.ballPositions[i].y, ball.current.position.x - TableGeometry.ballPositions[i].x) / 3.141592653589793);
			// The ratio is the ground distance divided by the height above the ball's centre (z −
			// radius), which is the tangent of the point's slant.
			float distanceRatio = (float) (ball.current.position.distanceTo(TableGeometry.ballPositions[i].x, TableGeometry.ballPositions[i].y, 0.0) / (TableGeometry.ballPositions[i].z - BallAssets.ballRadius));
			// stretch is sqrt(ratio² + 1). For example, ratio 0 gives stretch 1, offset 0 and
			// alpha 0.1, while ratio 1 gives stretch about 1.414, offset about −0.707 and alpha
			// about 0.071. Farther points therefore give longer, fainter shadows.
			float stretch = (float) Math.sqrt(distanceRatio * distanceRatio + 1.0f);
			float offset = -distanceRatio / stretch;
			batch.setColor(0, 0, 0, 0.1f / stretch);
			// The pivot, (2 + offset)·0.75·radius, sits exactly on the ball centre. A negative
			// offset moves the pivot toward the quad's start, so more of the 3R quad lies on the
			// far side and the scaleX stretch grows away from the point. With offset 0, the pivot
			// is the quad's middle.
			batch.draw(Assets.ballShadowTexture, (float) ball.current.position.x - (2.0f + offset) * 1.5f * (float) BallAssets.ballRadius / 2.0f,
					(float) ball.current.position.y - 1.5f * (float) BallAssets.ballRadius, (offset + 2.0f) * 1.5f * (float) BallAssets.ballRadius / 2.0f,
					1.5f * (float) BallAssets.ballRadius, 3.0f * (float) BallAssets.ballRadius, 3.0f * (float) BallAssets.ballRadius, stretch, 1.0f, angle,
					0, 0, 32, 32, false, false);
		}
	}

	/**
	 * Draws every texture layer of a ball sprite as a sphere mesh, with each layer's colour alpha
	 * scaled by ghostAlpha. The ball is also marked for later passes. A ball whose index is 0 sets
	 * stencil bit 4 with REPLACE, or writes depth with an ALWAYS test; drawTableEdgeGlow tests for
	 * this mark with EQUAL 4 and drawAimGuide with NOTEQUAL 4. The ball whose index equals
	 * AimGuide.hitBallIndex sets stencil bit 2, in the stencil scheme only.
	 */
	public static void drawBallFaces(ShotSimulation ball, BallSprite ballSprite, final float ghostAlpha, Camera camera) {
		// Blending lets ghostAlpha and each layer's colour alpha fade the faces.
		Gdx.gl.glEnable(3042);
		// The orientation is cast to float for Matrix4.rotate. Unlike drawBall, no extra blender
		// rotation is applied here.
		tempVector.set((float) ball.current.orientation.x, (float) ball.current.orientation.y, (float) ball.current.orientation.z, (float) ball.current.orientation.w);
		modelMatrix.setToTranslationAndScaling((float) ball.current.position.x, (float) ball.current.position.y, -(float) BallAssets.ballRadius, (float) BallAssets.ballRadius, (float) BallAssets.ballRadius, (float) BallAssets.ballRadius);
		modelMatrix.rotate(tempVector);
		// The camera is a parameter, so the same faces can be drawn through worldCamera in a game
		// or another camera elsewhere.
		combinedMatrix.set(camera.combined).mul(modelMatrix);
		ballShader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
		ballShader.setUniformi("u_texture", 0);
		if (ball.index == 0) {
			if (useStencil) {
				Gdx.gl.glEnable(2960);
				// ALWAYS with ref 4 and mask 4, plus REPLACE, writes bit 4 wherever the ball's
				// triangles land. drawTableEdgeGlow later draws only there, and drawAimGuide draws
				// only outside.
				Gdx.gl.glStencilFunc(519, 4, 4);
				Gdx.gl.glStencilOp(7681, 7681, 7681);
			}
			else {
				// In the depth scheme, ball 0's triangles write their depth with ALWAYS. That
				// depth is the mark the later LESS and GREATER tests compare against.
				Gdx.gl.glEnable(2929);
				Gdx.gl.glDepthFunc(519);
				Gdx.gl.glDepthMask(true);
			}
		}
		else if (ball.index == AimGuide.hitBallIndex && useStencil) {
			// Bit 2 is written the same way for the ball the aim line hits, and only when stencils
			// are in use.
			Gdx.gl.glEnable(2960);
			Gdx.gl.glStencilFunc(519, 2, 2);
			Gdx.gl.glStencilOp(7681, 7681, 7681);
		}
		// Each texture layer is rendered as a separate pass over the same mesh, blended over the
		// previous one. An empty textures array draws nothing but still sets and clears the marks.
		for (int i = 0; i < ballSprite.textures.length; i++) {
			ballSprite.textures[i].bind();
			// Each layer keeps its own RGBA, and only its alpha is scaled by ghostAlpha. For
			// example, a layer alpha of 0.5 with ghostAlpha 0.6 draws at 0.3.
			ballShader.setUniformf("u_colour", ballSprite.colors[i].r, ballSprite.colors[i].g, ballSprite.colors[i].b, ballSprite.colors[i].a * ghostAlpha);
			// GL_REPEAT on the S and T wrap modes of GL_TEXTURE_2D, set after bind() so it applies
			// to the layer just bound. It lets texture coordinates outside 0 to 1 wrap.
			Gdx.gl.glTexParameterf(3553, 10242, 10497.0f);
			Gdx.gl.glTexParameterf(3553, 10243, 10497.0f);
			Assets.ballModel.render(ballShader, 4);
		}
		// Either marking branch is undone here, so later passes start with the test disabled and
		// depth writes off.
		if (ball.index == 0 || ball.index == AimGuide.hitBallIndex) {
			if (useStencil) {
				Gdx.gl.glDisable(2960);
			}
			else {
				Gdx.gl.glDisable(2929);
				Gdx.gl.glDepthMask(false);
			}
		}
	}

	/**
	 * Rebuilds all four cameras from ScreenLayout and the menu ScreenManager's sizes, so it must
	 * run again whenever those sizes or cameraRotation change. For each camera, setToOrtho resets
	 * it, the axes and position are then forced, the roll is applied, and update() recomputes
	 * combined last; skipping update would leave combined stale.
	 */
	public static void setupCameras() {
		screenCamera.setToOrtho(false, ScreenLayout.screenWidth, ScreenLayout.screenHeight);
		screenCamera.up.set(0, 1, 0);
		screenCamera.direction.set(0, 0, -1);
		// Placing the camera at the screen's centre, at z = 1, makes pixel (0,0) the bottom-left
		// corner. The rotation that follows spins the view around that centre.
		screenCamera.position.set(ScreenLayout.screenWidth / 2.0f, ScreenLayout.screenHeight / 2.0f, 1);
		screenCamera.rotate(cameraRotation, 0, 0, 1);
		screenCamera.update();
		blurCamera.setToOrtho(false, ScreenLayout.screenWidth, ScreenLayout.screenHeight);
		blurCamera.up.set(0, 1, 0);
		blurCamera.direction.set(0, 0, -1);
		blurCamera.position.set(ScreenLayout.screenWidth / 2.0f, ScreenLayout.screenHeight / 2.0f, 1);
		blurCamera.rotate(cameraRotation, 0, 0, 1);
		blurCamera.update();
		// The height is divided by the share of the screen left between the two margins, so the
		// board fills that share. For example, halfHeight 1 with margins 0.1 and 0.1 gives a
		// height of 2 / 0.8 = 2.5.
		boardCamera.setToOrtho(false, (float) com.talvario.snooker.menu.ScreenManager.halfWidth * 2.0f, (float) com.talvario.snooker.menu.ScreenManager.halfHeight * 2.0f / (1.0f - ScreenLayout.rightMargin - ScreenLayout.leftMargin));
		boardCamera.up.set(0, 1, 0);
		boardCamera.direction.set(0, 0, -1);
		// Centring on the origin puts world (0,0) at the middle of the view, which the
		// table-drawing code assumes for its symmetric pieces.
		boardCamera.position.set(0, 0, 1);
		boardCamera.rotate(cameraRotation, 0, 0, 1);
		boardCamera.update();
		// The same margin correction applies to the world camera: unitSize / (1 − rightMargin −
		// leftMargin) becomes the view height, so the table clears both margins.
		worldCamera.setToOrtho(false, ScreenLayout.unitSizeScaled, ScreenLayout.unitSize / (1.0f - ScreenLayout.rightMargin - ScreenLayout.leftMargin));
		worldCamera.up.set(0, 1, 0);
		worldCamera.direction.set(0, 0, -1);
		worldCamera.position.set(0, 0, 1);
		worldCamera.rotate(cameraRotation, 0, 0, 1);
		worldCamera.update();
	}

	/**
	 * Draws the shine sprite over a ball. It is brighter at 0.8 while the ball is on the table and
	 * fades toward 0.4 as a pocketed ball sinks.
	 */
	public static void drawBallHighlight(ShotSimulation ball) {
		// With inset = 80R/128, the quad spans 4R − 2·inset = 2.75R, starting 1.375R left of and
		// below the centre, so it stays centred on the ball.
		final float uvInset = 80.0f * (float) BallAssets.ballRadius / 128.0f;
		if (ball.current.pocketed) {
			// The depth-like value equals R + baseX minus the distance to the pocket's anchor. It
			// is clamped over 2R into 0 to 1, so a distance of baseX − R gives 0.8 and R + baseX
			// gives 0.4.
			double dist = -ball.current.position.distanceTo(TableGeometry.pockets[ball.current.pocketIndex].anchor) + BallAssets.ballRadius + TableGeometry.pockets[ball.current.pocketIndex].baseX;
			batch.setColor(1, 1, 1, 0.4f + 0.4f * (float) Math.max(0.0, Math.min(1.0, dist / (2.0 * BallAssets.ballRadius))));
		}
		else {
			batch.setColor(1, 1, 1, 0.8f);
		}
		batch.draw(Assets.ballShineSpriteTexture, (float) ball.current.position.x - 2.0f * (float) BallAssets.ballRadius + uvInset, (float) ball.current.position.y - 2.0f * (float) BallAssets.ballRadius + uvInset,
				4.0f * (float) BallAssets.ballRadius - 2.0f * uvInset, 4.0f * (float) BallAssets.ballRadius - uvInset * 2.0f, 20, 20, 88, 88, false, false);
	}

	/**
	 * Per-frame entry point. The batch's begin() here is paired with its end() at the end of this
	 * method.
	 */
	public static void render() {
		// The projection has to be set before begin, because the batch pushes it to its shader at
		// that moment.
		batch.setProjectionMatrix(screenCamera.combined);
		batch.begin();
		// GL_TEXTURE_2D and GL_BLEND are enabled for the whole frame. The helper passes re-enable
		// blending before their mesh draws but never disable it.
		Gdx.gl.glEnable(3553);
		Gdx.gl.glEnable(3042);
		Gdx.gl.glClearColor(0.39215687f, 0.09803922f, 0.09803922f, 1);
		// The depth buffer is cleared to 0, giving every unmarked pixel one fixed depth. The
		// depth-scheme marks written at midMatrix's z, or by mesh draws, then differ from it.
		Gdx.gl.glClearDepthf(0);

		if (useStencil) {
			// 17408 clears colour and stencil together, so every stencil bit starts at 0 each
			// frame.
			Gdx.gl.glClear(17408);
		}
		else {
			// glClear honours the depth write mask, so writes must be on for the 16640 clear
			// (colour plus depth) to reset depth. They are turned off again so later draws write
			// depth only where a marking pass asks.
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glClear(16640);
			Gdx.gl.glDepthMask(false);
		}

		// Screens other than the menu and the game draw nothing here, but they still receive the
		// overlays, fades and HUD below.
		switch (ScreenManager.currentScreen) {
		case MENUSCREEN:
			// At fadeAlpha 0 the cloth takes fadeColor as it is. Otherwise each channel is a
			// linear mix, so at 0.25 each channel is 0.75·fadeColor + 0.25·highlightColor.
			if (com.talvario.snooker.menu.ScreenManager.fadeAlpha == 0) {
				batch.setColor(com.talvario.snooker.menu.ScreenManager.fadeColor.r, com.talvario.snooker.menu.ScreenManager.fadeColor.g, com.talvario.snooker.menu.ScreenManager.fadeColor.b, com.talvario.snooker.menu.ScreenManager.fadeColor.a);
			}
			else {
				batch.setColor(com.talvario.snooker.menu.ScreenManager.fadeColor.r * (1 - com.talvario.snooker.menu.ScreenManager.fadeAlpha) + com.talvario.snooker.menu.ScreenManager.highlightColor.r * com.talvario.snooker.menu.ScreenManager.fadeAlpha,
						com.talvario.snooker.menu.ScreenManager.fadeColor.g * (1 - com.talvario.snooker.menu.ScreenManager.fadeAlpha) + com.talvario.snooker.menu.ScreenManager.highlightColor.g * com.talvario.snooker.menu.ScreenManager.fadeAlpha,
						com.talvario.snooker.menu.ScreenManager.fadeColor.b * (1 - com.talvario.snooker.menu.ScreenManager.fadeAlpha) + com.talvario.snooker.menu.ScreenManager.highlightColor.b * com.talvario.snooker.menu.ScreenManager.fadeAlpha,
						com.talvario.snooker.menu.ScreenManager.fadeColor.a * (1 - com.talvario.snooker.menu.ScreenManager.fadeAlpha) + com.talvario.snooker.menu.ScreenManager.highlightColor.a * com.talvario.snooker.menu.ScreenManager.fadeAlpha);
			}
			// tile the cloth over the whole screen
			for (int x = 0; x * 512 < ScreenLayout.screenWidth; x++) {
				for (int y = 0; y * 512 < ScreenLayout.screenHeight; y++) {
					batch.draw(Assets.tableUkBedColourTexture, x * 512, y * 512, 512.0f, 512.0f, 511, 511, 512, 512, false, false);
				}
			}
			// The flush sends the tiles before drawMenu switches the projection to the board
			// camera.
			batch.flush();
			drawMenu();
			break;
		case GAMESCREEN:
			drawGame();
			break;
		default:
			break;
		}

		// The menu and game passes leave other projections behind, so the screen projection is
		// restored for the pixel-space layers.
		batch.setProjectionMatrix(screenCamera.combined);
		if (ScreenManager.currentScreen == MainScreen.MENUSCREEN) {
			// transitionTime / 0.16666667 is the transition progress, running from 0 to 1. The
			// three branches below choose which of the current and previous menu screens is drawn
			// zoomed.
			if (com.talvario.snooker.menu.ScreenManager.transitionTime < 0.16666667f) {
				if (com.talvario.snooker.menu.ScreenManager.inputEnabled) {
					com.talvario.snooker.menu.ScreenManager.current.render(batch, Assets.fontMedium, Assets.fontLarge, com.talvario.snooker.menu.ScreenManager.transitionTime / 0.16666667f);
					if (com.talvario.snooker.menu.ScreenManager.previous != null) {
						// The view shrinks by 1 + 12·t, so the previous screen appears enlarged
						// around the centre. At t = 0 the factor is 1, and at t = 0.1 it is 2.2,
						// so the old screen zooms in as it fades.
						blurCamera.setToOrtho(false, ScreenLayout.screenWidth / (1 + 12 * com.talvario.snooker.menu.ScreenManager.transitionTime), ScreenLayout.screenHeight / (1 + 12 * com.talvario.snooker.menu.ScreenManager.transitionTime));
						blurCamera.up.set(0, 1, 0);
						blurCamera.direction.set(0, 0, -1);
						blurCamera.position.set(ScreenLayout.screenWidth / 2.0f, ScreenLayout.screenHeight / 2.0f, 1);
						blurCamera.rotate(cameraRotation, 0, 0, 1);
						blurCamera.update();
						batch.setProjectionMatrix(blurCamera.combined);
						com.talvario.snooker.menu.ScreenManager.previous.render(batch, Assets.fontMedium, Assets.fontLarge, 1 - com.talvario.snooker.menu.ScreenManager.transitionTime / 0.16666667f);
						// The screen projection is restored so the loading texture and later
						// layers stay in pixel units.
						batch.setProjectionMatrix(screenCamera.combined);
					}
					else {
						// Loading
						batch.setColor(1, 1, 1, 1 - com.talvario.snooker.menu.ScreenManager.transitionTime / 0.16666667f);
						// The square image is centred. The four calls after it stretch the
						// texture's single texel at (0,0) over the left, right, bottom and top
						// strips, so the borders take that texel's colour at any aspect ratio.
						batch.draw(loadingTexture, ScreenLayout.screenWidth / 2 - scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, scale * ScreenLayout.screenHeight, scale * ScreenLayout.screenHeight, 0, 0, 1024, 1024, false, false);
						batch.draw(loadingTexture, 0.0f, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenWidth / 2 - scale * ScreenLayout.screenHeight / 2.0f, scale * ScreenLayout.screenHeight, 0, 0, 1, 1, false, false);
						batch.draw(loadingTexture, ScreenLayout.screenWidth / 2 + scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenWidth / 2 - scale * ScreenLayout.screenHeight / 2.0f, scale * ScreenLayout.screenHeight, 0, 0, 1, 1, false, false);
						batch.draw(loadingTexture, 0.0f, 0.0f, ScreenLayout.screenWidth, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, 0, 0, 1, 1, false, false);
						batch.draw(loadingTexture, 0.0f, ScreenLayout.screenHeight / 2 + scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenWidth, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, 0, 0, 1, 1, false, false);
						// All five quads fade out together, with alpha 1 − progress.
						batch.flush();
					}
				}
				else if (com.talvario.snooker.menu.ScreenManager.previous != null) {
					// Here the order is reversed: the previous screen fades out unzoomed, and the
					// current one is drawn through a view that shrinks by 1 + 12·(0.1667 − t).
					com.talvario.snooker.menu.ScreenManager.previous.render(batch, Assets.fontMedium, Assets.fontLarge, 1 - com.talvario.snooker.menu.ScreenManager.transitionTime / 0.16666667f);
					// The factor falls from 3 at t = 0 to 1 at the end of the transition, so the
					// new screen settles from enlarged to its normal size.
					blurCamera.setToOrtho(false, ScreenLayout.screenWidth / (1 + 12 * (0.16666667f - com.talvario.snooker.menu.ScreenManager.transitionTime)), ScreenLayout.screenHeight / (1 + 12 * (0.16666667f - com.talvario.snooker.menu.ScreenManager.transitionTime)));
					blurCamera.up.set(0, 1, 0);
					blurCamera.direction.set(0, 0, -1);
					blurCamera.position.set(ScreenLayout.screenWidth / 2.0f, ScreenLayout.screenHeight / 2.0f, 1);
					blurCamera.rotate(cameraRotation, 0, 0, 1);
					blurCamera.update();
					batch.setProjectionMatrix(blurCamera.combined);
					com.talvario.snooker.menu.ScreenManager.current.render(batch, Assets.fontMedium, Assets.fontLarge, com.talvario.snooker.menu.ScreenManager.transitionTime / 0.16666667f);
					batch.setProjectionMatrix(screenCamera.combined);
				}
				else {
					// With no previous screen and input off, a full-screen black quad fades from
					// opaque to clear under the new screen.
					batch.setColor(0, 0, 0, 1 - com.talvario.snooker.menu.ScreenManager.transitionTime / 0.16666667f);
					batch.draw(Assets.whiteTexture, 0, 0, ScreenLayout.screenWidth, ScreenLayout.screenHeight);
					batch.flush();
					com.talvario.snooker.menu.ScreenManager.current.render(batch, Assets.fontMedium, Assets.fontLarge, com.talvario.snooker.menu.ScreenManager.transitionTime / 0.16666667f);
				}
			}
			else {
				// While an overlay is fading, the menu shows only when overlayTimer is below
				// 0.16666667, at 1 − overlayTimer / 0.16666667; for example, 0.05 gives 0.7. At or
				// above that value the menu is skipped, and it is drawn in full once the timer is
				// 0 or less.
				if (ScreenManager.overlayTimer > 0) {
					if (ScreenManager.overlayTimer < 0.16666667f) {
						com.talvario.snooker.menu.ScreenManager.current.render(batch, Assets.fontMedium, Assets.fontLarge, 1 - ScreenManager.overlayTimer / 0.16666667f);
					}
				}
				else {
					com.talvario.snooker.menu.ScreenManager.current.render(batch, Assets.fontMedium, Assets.fontLarge, 1);
				}
			}
			// The top strip fades in with the first screen's progress when there is no previous
			// screen. Otherwise it is drawn at full alpha.
			if (com.talvario.snooker.menu.ScreenManager.transitionTime < 0.16666667f && com.talvario.snooker.menu.ScreenManager.previous == null) {
				drawFade(com.talvario.snooker.menu.ScreenManager.transitionTime / 0.16666667f);
			}
			else {
				drawFade(1);
			}
		}

		// Overlay
		if (ScreenManager.overlayTimer > 0 && ScreenManager.overlayTimer < 0.16666667f) {
			// Only the stencil (1024) or depth (256) buffer is cleared, so marks from the game or
			// menu pass cannot mask the panels drawn next.
			if (useStencil) {
				Gdx.gl.glClear(1024);
			}
			else {
				Gdx.gl.glClear(256);
			}
			// While subScreen is NONE, savedSubScreen keeps the panel that is closing visible
			// until its fade ends. For example, an options panel that is closing still draws here.
			if (ScreenManager.subScreen == ScreenType.OPTIONSCREEN || (ScreenManager.subScreen == ScreenType.NONE && ScreenManager.savedSubScreen == ScreenType.OPTIONSCREEN)) {
				// The grey backing's alpha follows the overlay timer: 0.6·overlayTimer /
				// 0.16666667, so 0.0833 gives 0.3. It covers everything above the rightMarginPx
				// bar.
				batch.setColor(0.25f, 0.25f, 0.25f, 0.6f * ScreenManager.overlayTimer / 0.16666667f);
				batch.draw(Assets.whiteTexture, 0, ScreenLayout.rightMarginPx, ScreenLayout.screenWidth, ScreenLayout.screenHeight - ScreenLayout.rightMarginPx);
				batch.flush();
				Options.render(batch, Assets.fontMedium, Assets.fontLarge, ScreenManager.overlayTimer / 0.16666667f);
			}
			if (ScreenManager.subScreen == ScreenType.STATSCREEN || (ScreenManager.subScreen == ScreenType.NONE && ScreenManager.savedSubScreen == ScreenType.STATSCREEN)) {
				batch.setColor(0.25f, 0.25f, 0.25f, 0.6f * ScreenManager.overlayTimer / 0.16666667f);
				batch.draw(Assets.whiteTexture, 0, ScreenLayout.rightMarginPx, ScreenLayout.screenWidth, ScreenLayout.screenHeight - ScreenLayout.rightMarginPx);
				batch.flush();
				StatsScreen.render(batch, Assets.fontMedium, Assets.fontLarge, ScreenManager.overlayTimer / 0.16666667f);
			}
			if (ScreenManager.subScreen == ScreenType.KEYBOARD || (ScreenManager.subScreen == ScreenType.NONE && ScreenManager.savedSubScreen == ScreenType.KEYBOARD)) {
				batch.setColor(0.25f, 0.25f, 0.25f, 0.6f * ScreenManager.overlayTimer / 0.16666667f);
				batch.draw(Assets.whiteTexture, 0, ScreenLayout.rightMarginPx, ScreenLayout.screenWidth, ScreenLayout.screenHeight - ScreenLayout.rightMarginPx);
				batch.flush();
				PlayerNameEntry.render(batch, Assets.fontMedium, Assets.fontLarge, ScreenManager.overlayTimer / 0.16666667f);
			}
			if (ScreenManager.subScreen == ScreenType.EXIT || (ScreenManager.subScreen == ScreenType.NONE && ScreenManager.savedSubScreen == ScreenType.EXIT)) {
				batch.setColor(0.25f, 0.25f, 0.25f, 0.6f * ScreenManager.overlayTimer / 0.16666667f);
				batch.draw(Assets.whiteTexture, 0, ScreenLayout.rightMarginPx, ScreenLayout.screenWidth, ScreenLayout.screenHeight - ScreenLayout.rightMarginPx);
				batch.flush();
				ExitButtonMenu.render(batch, Assets.fontMedium, Assets.fontLarge, ScreenManager.overlayTimer / 0.16666667f);
			}
		}
		else {
			// Outside the fade window, only the open sub-screen draws, at a fixed 0.6 backing and
			// full progress. A saved sub-screen alone shows nothing here.
			if (ScreenManager.subScreen == ScreenType.OPTIONSCREEN) {
				batch.setColor(0.25f, 0.25f, 0.25f, 0.6f);
				batch.draw(Assets.whiteTexture, 0, ScreenLayout.rightMarginPx, ScreenLayout.screenWidth, ScreenLayout.screenHeight - ScreenLayout.rightMarginPx);
				batch.flush();
				Options.render(batch, Assets.fontMedium, Assets.fontLarge, 1);
			}
			if (ScreenManager.subScreen == ScreenType.STATSCREEN) {
				batch.setColor(0.25f, 0.25f, 0.25f, 0.6f);
				batch.draw(Assets.whiteTexture, 0, ScreenLayout.rightMarginPx, ScreenLayout.screenWidth, ScreenLayout.screenHeight - ScreenLayout.rightMarginPx);
				batch.flush();
				StatsScreen.render(batch, Assets.fontMedium, Assets.fontLarge, 1);
			}
			if (ScreenManager.subScreen == ScreenType.KEYBOARD) {
				batch.setColor(0.25f, 0.25f, 0.25f, 0.6f);
				batch.draw(Assets.whiteTexture, 0, ScreenLayout.rightMarginPx, ScreenLayout.screenWidth, ScreenLayout.screenHeight - ScreenLayout.rightMarginPx);
				batch.flush();
				PlayerNameEntry.render(batch, Assets.fontMedium, Assets.fontLarge, 1);
			}
			if (ScreenManager.subScreen == ScreenType.EXIT) {
				batch.setColor(0.25f, 0.25f, 0.25f, 0.6f);
				batch.draw(Assets.whiteTexture, 0, ScreenLayout.rightMarginPx, ScreenLayout.screenWidth, ScreenLayout.screenHeight - ScreenLayout.rightMarginPx);
				batch.flush();
				ExitButtonMenu.render(batch, Assets.fontMedium, Assets.fontLarge, 1);
			}
		}
		// Only the order differs from the next block: without fadingOut the black quad sits under
		// the HUD, and with fadingOut it covers the HUD as well.
		if (ScreenManager.transitionDoneTimer < 0.16666667f & !ScreenManager.fadingOut) {
			batch.setColor(0, 0, 0, ScreenManager.transitionDoneTimer / 0.16666667f);
			batch.draw(Assets.whiteTexture, 0, 0, ScreenLayout.screenWidth, ScreenLayout.screenWidth);
			batch.flush();
		}
		// The HUD is drawn between the two fade quads so that fadingOut alone decides whether the
		// fade hides it.
		drawHud();
		if (ScreenManager.transitionDoneTimer < 0.16666667f && ScreenManager.fadingOut) {
			batch.setColor(0, 0, 0, ScreenManager.transitionDoneTimer / 0.16666667f);
			batch.draw(Assets.whiteTexture, 0, 0, ScreenLayout.screenWidth, ScreenLayout.screenWidth);
			batch.flush();
		}
		// transitionDone paints an opaque black quad over everything drawn so far in the frame.
		if (ScreenManager.transitionDone) {
			batch.setColor(0, 0, 0, 1);
			batch.draw(Assets.whiteTexture, 0, 0, ScreenLayout.screenWidth, ScreenLayout.screenWidth);
			batch.flush();
		}
		// The counter is drawn last, so it stays on top of every fade.
		if (showFps) {
			drawFps();
		}
		// This end() matches the begin() at the top. Every helper that ended the batch has begun
		// it again, so the batch is active here.
		batch.end();
	}

	/**
	 * Draws a white ballShineTexture spot per ballPositions entry, shifted and turned toward that
	 * point as its slant grows. Pocketed balls fade out by depth in the same way as
	 * drawBallHighlight, but toward a floor of 0.2.
	 */
	public static void drawBallContactShadow(ShotSimulation ball) {
		for (int i = 0; i < TableGeometry.ballPositions.length; i++) {
			float angle = 180.0f * (float) (Math.atan2(ball.current.position.y - TableGeometry.ballPositions[i].y, ball.current.position.x - TableGeometry.ballPositions[i].x) / 3.141592653589793);
			// z / distance is the cosine of the point's angle from vertical, and sizeMult is the
			// sine of half that angle. Directly overhead it is 0; at 60° from vertical it is sin
			// 30° = 0.5, which gives centreMult 0.75.
			final float sizeMult = (float) Math.sin(Math.acos(TableGeometry.ballPositions[i].z / TableGeometry.ballPositions[i].distanceTo(ball.current.position)) / 2.0);
			final float centreMult = 1 - sizeMult / 2;
			if (ball.current.pocketed) {
				double dist = -ball.current.position.distanceTo(TableGeometry.pockets[ball.current.pocketIndex].anchor) + BallAssets.ballRadius + TableGeometry.pockets[ball.current.pocketIndex].baseX;
				// The depth factor 0.2 + 0.8·clamp(dist / 2R) multiplies the base alpha
				// 0.8·centreMult, so a deep pocketed ball keeps a fifth of it.
				batch.setColor(1, 1, 1, (0.8f * centreMult) * (0.2f + 0.8f * (float) Math.max(0.0, Math.min(1.0, dist / (2.0 * BallAssets.ballRadius)))));
			}
			else {
				batch.setColor(1, 1, 1, 0.8f * centreMult);
			}
			// The pivot, (sizeMult + 0.3)·R, is on the ball centre. With sizeMult 0, the 0.6R quad
			// is centred. With sizeMult 0.5, the pivot lies 0.2R beyond the quad's end, so after
			// rotation the spot sits toward the point, squeezed by scaleX = centreMult.
			batch.draw(Assets.ballShineTexture, (float) ball.current.position.x - (0.3f + sizeMult) * (float) BallAssets.ballRadius,
					(float) ball.current.position.y - 0.3f * (float) BallAssets.ballRadius, (sizeMult + 0.3f) * (float) BallAssets.ballRadius,
					0.3f * (float) BallAssets.ballRadius, 0.6f * (float) BallAssets.ballRadius, 0.6f * (float) BallAssets.ballRadius, centreMult, 1, angle,
					0, 0, 16, 16, false, false);
		}
	}

	/**
	 * Draws the game view in world units. The order sets the layering: rim, then balls still
	 * dropping, then cloth and frame, resting balls, the contact glow, cushion rails on top, the
	 * aim guide and the mode highlights. Screen-space layers follow after the projection switch.
	 */
	public static void drawGame() {
		batch.setProjectionMatrix(worldCamera.combined);
		// drawTableFrame reads clothTexture, so the assignment has to come before that call.
		clothTexture = Assets.tableUkBedColourTexture;
		frameOffset = 0;
		drawTableRim();
		drawBalls();
		drawTableFrame();
		drawBallLayers();
		// The contact glow is drawn only while a shot has power, and it relies on the ball-0 mark
		// that drawBallLayers has just written.
		if (AimGuide.shotPower > 0.0) {
			drawTableEdgeGlow();
		}
		drawTableFrame2();
		drawAimGuide();
		// CHALLENGE shows its highlight only in edit mode. MATCH and TUTORIAL share the nomination
		// rings, and other modes draw none.
		switch (GameLoop.mode) {
		case CHALLENGE:
			if (ChallengeEditor.editMode) {
				drawChallengeHighlight();
			}
			break;
		case MATCH:
			drawMatchHighlights();
			break;
		case TUTORIAL:
			drawMatchHighlights();
			break;
		default:
			break;
		}

		batch.setProjectionMatrix(screenCamera.combined);
		// The aim overlay is hidden whenever a sub-screen is open or its open progress is 0.
		if (ScreenManager.subScreen == ScreenType.NONE && AimOverlay.openProgress > 0) {
			AimOverlay.draw(batch);
		}
		drawBottomBar();
		// The game fades in from black over the first 0.16666667 of frameTimer; for example, 0.05
		// gives alpha 0.7.
		if (GameLoop.frameTimer < 0.16666667f) {
			batch.setColor(0, 0, 0, 1 - GameLoop.frameTimer / 0.16666667f);
			batch.draw(Assets.whiteTexture, 0, 0, ScreenLayout.screenWidth, ScreenLayout.screenHeight);
			batch.flush();
		}
	}

	/**
	 * Lays the cloth as eight mirrored pieces, then frame corners and middle joints, spot markers
	 * and a baulk-style line, and finally the arc mesh through ballShader. It expects an open
	 * batch with the world projection and leaves one open.
	 */
	public static void drawTableFrame() {
		batch.setColor(TableGeometry.currentColor);
		// xSize1 is the width of the inner pieces, at least 0.12, and ySize1 is what is left of
		// the 0.04-inset half-length. For example, outerHalfLength 1.9 gives xSize1 0.86 and
		// ySize1 1.0.
		float xSize1 = Math.max(0.12f, (float) TableGeometry.outerHalfLength - 0.04f - 1.0f);
		float ySize1 = (float) TableGeometry.outerHalfLength - 0.04f - xSize1;
		// Texture regions use 800 texels per world unit, so ySize1 = 1.0 selects an 800-texel-wide
		// region.
		int xSize1i = (int) (800.0f * ySize1);
		int ySize2i = (int) (800.0f * xSize1);
		// The four outer pieces reach from the inset ends toward the middle, and flipX and flipY
		// mirror them so the texture meets symmetrically along both centre lines.
		batch.draw(clothTexture, -(float) TableGeometry.outerHalfLength + 0.04f, 0, ySize1, (float) TableGeometry.outerHalfWidth - 0.04f, 32, 32, xSize1i, (int) (800.0 * TableGeometry.outerHalfWidth) - 32, false, false);
		batch.draw(clothTexture, -(float) TableGeometry.outerHalfLength + 0.04f, -(float) TableGeometry.outerHalfWidth + 0.04f, ySize1, (float) TableGeometry.outerHalfWidth - 0.04f, 32, 32, xSize1i, (int) (800.0 * TableGeometry.outerHalfWidth) - 32, false, true);
		batch.draw(clothTexture, xSize1, 0, ySize1, (float) TableGeometry.outerHalfWidth - 0.04f, 32, 32, xSize1i, (int) (800.0 * TableGeometry.outerHalfWidth) - 32, true, false);
		batch.draw(clothTexture, xSize1, 0.04f + -(float) TableGeometry.outerHalfWidth, ySize1, (float) TableGeometry.outerHalfWidth - 0.04f, 32, 32, xSize1i, (int) (800.0 * TableGeometry.outerHalfWidth) - 32, true, true);
		// The inner pieces take regions ending at texel column 1016, so their seams with the outer
		// pieces match under the mirroring.
		batch.draw(clothTexture, -xSize1, 0, xSize1, (float) TableGeometry.outerHalfWidth - 0.04f, 1016 - ySize2i, 32, ySize2i, (int) (800.0 * TableGeometry.outerHalfWidth) - 32, false, false);
		batch.draw(clothTexture, -xSize1, -(float) TableGeometry.outerHalfWidth + 0.04f, xSize1, (float) TableGeometry.outerHalfWidth - 0.04f, 1016 - ySize2i, 32, ySize2i, (int) (800.0 * TableGeometry.outerHalfWidth) - 32, false, true);
		batch.draw(clothTexture, 0, 0, xSize1, (float) TableGeometry.outerHalfWidth - 0.04f, 1016 - ySize2i, 32, ySize2i, (int) (800.0 * TableGeometry.outerHalfWidth) - 32, true, false);
		batch.draw(clothTexture, 0, -(float) TableGeometry.outerHalfWidth + 0.04f, xSize1, (float) TableGeometry.outerHalfWidth - 0.04f, 1016 - ySize2i, 32, ySize2i, (int) (800.0 * TableGeometry.outerHalfWidth) - 32, true, true);
		batch.setColor(1, 1, 1, 1);
		// Corner pieces are 0.085 world units, and middle pieces are 0.07, which are 68 and 56
		// texels at 800 per unit.
		int xSize = (int) (800.0f * 0.085f);
		int xSize2 = (int) (800.0f * 0.07f);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + 0.045f, (float) TableGeometry.outerHalfWidth - 0.045f - 0.085f, 0.085f, 0.085f, 36, frameOffset + 36, xSize, xSize, false, false);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - 0.045f - 0.085f, (float) TableGeometry.outerHalfWidth - 0.045f - 0.085f, 0.085f, 0.085f, 36, frameOffset + 36, xSize, xSize, true, false);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + 0.045f, -(float) TableGeometry.outerHalfWidth + 0.045f, 0.085f, 0.085f, 36, frameOffset + 36, xSize, xSize, false, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - 0.045f - 0.085f, -(float) TableGeometry.outerHalfWidth + 0.045f, 0.085f, 0.085f, 36, frameOffset + 36, xSize, xSize, true, true);
		batch.draw(Assets.tableCompoundTexture, -0.07f, (float) TableGeometry.outerHalfWidth - 0.04f - 0.07f, 0.07f, 0.07f, 1016 - xSize2, frameOffset + 32, xSize2, xSize2, false, false);
		batch.draw(Assets.tableCompoundTexture, 0, (float) TableGeometry.outerHalfWidth - 0.04f - 0.07f, 0.07f, 0.07f, 1016 - xSize2, frameOffset + 32, xSize2, xSize2, true, false);
		batch.draw(Assets.tableCompoundTexture, -0.07f, -(float) TableGeometry.outerHalfWidth + 0.04f, 0.07f, 0.07f, 1016 - xSize2, frameOffset + 32, xSize2, xSize2, false, true);
		batch.draw(Assets.tableCompoundTexture, 0, -(float) TableGeometry.outerHalfWidth + 0.04f, 0.07f, 0.07f, 1016 - xSize2, frameOffset + 32, xSize2, xSize2, true, true);
		// markers and line on the cloth
		batch.setColor(1, 1, 1, 0.5f);
		// Four 0.008-wide dots lie on y = 0 at frameHalfWidth, pocketSpan, the origin and
		// arcCenterX. A 0.004-wide line crosses the full table width at arcCenterX.
		batch.draw(Assets.circleTexture, (float) TableGeometry.frameHalfWidth - 0.004f, -0.004f, 0.008f, 0.008f);
		batch.draw(Assets.circleTexture, (float) TableGeometry.pocketSpan - 0.004f, -0.004f, 0.008f, 0.008f);
		batch.draw(Assets.circleTexture, -0.004f, -0.004f, 0.008f, 0.008f);
		batch.draw(Assets.circleTexture, (float) TableGeometry.arcCenterX - 0.004f, -0.004f, 0.008f, 0.008f);
		batch.draw(Assets.whiteTexture, (float) TableGeometry.arcCenterX - 0.002f, -(float) TableGeometry.halfWidth, 0.004f, 2 * (float) TableGeometry.halfWidth);
		// The flush sends every queued quad before the batch is ended for the mesh pass.
		batch.flush();
		batch.end();
		// Direct shader use is bracketed by the batch's end()/begin() and the shader's begin()/end() here and
		// in every method below. Keep those pairs balanced.
		ballShader.begin();
		// ballShader is used here with the white texture and u_colour white at 0.5, so the arc
		// mesh draws as a flat translucent outline.
		Gdx.gl.glEnable(3042);
		Assets.whiteTexture.bind();
		// The world camera's matrix is passed with no model matrix, since the arc mesh is built in
		// world coordinates.
		ballShader.setUniformMatrix("u_projectionViewMatrix", worldCamera.combined);
		ballShader.setUniformi("u_texture", 0);
		ballShader.setUniformf("u_colour", 1.0f, 1.0f, 1.0f, 0.5f);
		// The arc mesh comes from TableGeometry and is drawn after the line and dots.
		TableGeometry.arcMesh.render(ballShader, 4);
		ballShader.end();
		batch.begin();
	}

	/**
	 * Walks the 22 slots of the potted list (ballData): the balls still dropping into a pocket. A
	 * slot of −1 is skipped, as is a ball that has come to rest (phase 0).
	 */
	public static void drawBalls() {
		// In each slot, the mesh pass runs first, then the white spot, an optional ball-0 overlay,
		// and the highlight. Each step is flushed so it layers over the one before it.
		for (int i = 0; i < 22; i++) {
			if (StateBlender.current.ballData[i] != -1 && StateBlender.current.balls[StateBlender.current.ballData[i]].current.phase != 0) {
				// Back-face culling (GL_CULL_FACE) is on only around the sphere meshes, so their
				// hidden halves are skipped. It is turned off before batch quads, which have no
				// consistent winding.
				Gdx.gl.glEnable(2884);
				batch.end();
				ballShader.begin();
				// The sprite is found through the ball's index, then BallAssets.balls' id. The
				// faces are drawn at full ghost alpha with the world camera, which also writes
				// ball 0's mark.
				drawBallFaces(StateBlender.current.balls[StateBlender.current.ballData[i]], BallAssets.sprites[BallAssets.balls[StateBlender.current.balls[StateBlender.current.ballData[i]].index].id], 1, worldCamera);
				ballShader.end();
				batch.begin();
				Gdx.gl.glDisable(2884);
				drawBallContactShadow(StateBlender.current.balls[StateBlender.current.ballData[i]]);
				batch.flush();

				// The chalk overlay is added only when the potted slot holds ball 0 and its sprite
				// alpha is positive.
				if (StateBlender.current.ballData[i] == 0 && GameLoop.ballSprites[0].alpha > 0) {
					Gdx.gl.glEnable(2884);
					batch.end();
					ballShader.begin();
					drawBall(0);
					ballShader.end();
					batch.begin();
					Gdx.gl.glDisable(2884);
				}

				batch.flush();
				// The flush before this call keeps the highlight from being batched together with
				// the overlay's state changes.
				drawBallHighlight(StateBlender.current.balls[StateBlender.current.ballData[i]]);
				batch.flush();
			}
		}
	}

	/**
	 * Draws the menu's decorative balls with the board camera, using the same pass order as
	 * drawBallLayers: pocket shadows, meshes, white spots, then highlights. Pocketed menu balls
	 * are skipped in every 2D pass.
	 */
	public static void drawMenu() {
		batch.setProjectionMatrix(boardCamera.combined);
		for (int i = 0; i < com.talvario.snooker.menu.ScreenManager.balls.length; i++) {
			if (!com.talvario.snooker.menu.ScreenManager.balls[i].current.pocketed) {
				drawPocketShadows(com.talvario.snooker.menu.ScreenManager.balls[i]);
			}
		}
		// Shadows must reach the framebuffer before the meshes, or the balls would draw under
		// them.
		batch.flush();
		Gdx.gl.glEnable(2884);
		batch.end();
		ballShader.begin();
		Gdx.gl.glEnable(3042);
		// The menu ScreenManager draws its own meshes; this method only brackets that call with
		// culling, blending and ballShader's begin and end.
		com.talvario.snooker.menu.ScreenManager.drawBalls();
		ballShader.end();
		batch.begin();
		Gdx.gl.glDisable(2884);
		for (int i = 0; i < com.talvario.snooker.menu.ScreenManager.balls.length; i++) {
			if (!com.talvario.snooker.menu.ScreenManager.balls[i].current.pocketed) {
				drawBallContactShadow(com.talvario.snooker.menu.ScreenManager.balls[i]);
			}
		}
		batch.flush();
		for (int i = 0; i < com.talvario.snooker.menu.ScreenManager.balls.length; i++) {
			if (!com.talvario.snooker.menu.ScreenManager.balls[i].current.pocketed) {
				drawBallHighlight(com.talvario.snooker.menu.ScreenManager.balls[i]);
			}
		}
		batch.flush();
	}

	/**
	 * Draws the 22 game balls that are not pocketed, one layer at a time across all balls. Every
	 * shadow sits under every ball, and every highlight sits above every ball.
	 * StateBlender.current.balls must hold at least 22 entries.
	 */
	public static void drawBallLayers() {
		for (int i = 0; i < 22; i++) {
			if (!StateBlender.current.balls[i].current.pocketed) {
				drawPocketShadows(StateBlender.current.balls[i]);
			}
		}
		batch.flush();
		Gdx.gl.glEnable(2884);
		batch.end();
		ballShader.begin();
		// One shader begin covers all 22 meshes, which avoids switching the batch off and on for
		// each ball.
		for (int i = 0; i < 22; i++) {
			if (!StateBlender.current.balls[i].current.pocketed) {
				drawBallFaces(StateBlender.current.balls[i], BallAssets.sprites[BallAssets.balls[StateBlender.current.balls[i].index].id], 1, worldCamera);
			}
		}
		ballShader.end();
		batch.begin();
		Gdx.gl.glDisable(2884);
		for (int i = 0; i < 22; i++) {
			if (!StateBlender.current.balls[i].current.pocketed) {
				drawBallContactShadow(StateBlender.current.balls[i]);
			}
		}
		batch.flush();
		// Ball 0 gets the chalk overlay after every white spot, but only while it is on the table
		// and its sprite alpha is positive.
		if (!StateBlender.current.balls[0].current.pocketed && GameLoop.ballSprites[0].alpha > 0) {
			Gdx.gl.glEnable(2884);
			batch.end();
			ballShader.begin();
			drawBall(0);
			ballShader.end();
			batch.begin();
			Gdx.gl.glDisable(2884);
		}
		batch.flush();
		// The highlights go last, so they are not covered by any other ball's mesh or overlay.
		for (int i = 0; i < 22; i++) {
			if (!StateBlender.current.balls[i].current.pocketed) {
				drawBallHighlight(StateBlender.current.balls[i]);
			}
		}
		batch.flush();
	}

	/**
	 * Draws the cushion rails tinted with TableGeometry.currentColor, then the outer wooden frame
	 * in untinted colour. It runs after the resting balls in drawGame, so rails and frame overlap
	 * balls near the edges.
	 */
	public static void drawTableFrame2() {
		batch.setColor(TableGeometry.currentColor);
		// The rail inset is 0.025 and the thickness 0.08, which are 20 and 64 texels at 800 per
		// unit.
		int xSize4 = (int) (800.0f * 0.025f);
		int xSize5 = (int) (800.0f * 0.08f);
		// The long rails are split at the quarter points into four pieces per side. The flip flags
		// mirror the same texture row, so the top and bottom edges, and the left and right halves,
		// match.
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + 0.025f, (float) TableGeometry.outerHalfWidth - 0.025f - 0.08f, (float) TableGeometry.outerHalfLength / 2.0f - 0.025f, 0.08f, xSize4, xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfLength / 2.0) - xSize4, xSize5, false, false);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + 0.025f, -(float) TableGeometry.outerHalfWidth + 0.025f, (float) TableGeometry.outerHalfLength / 2.0f - 0.025f, 0.08f, xSize4, xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfLength / 2.0) - xSize4, xSize5, false, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - (float) TableGeometry.outerHalfLength / 2.0f, (float) TableGeometry.outerHalfWidth - 0.025f - 0.08f, (float) TableGeometry.outerHalfLength / 2.0f - 0.025f, 0.08f, xSize4, xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfLength / 2.0) - xSize4, xSize5, true, false);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - (float) TableGeometry.outerHalfLength / 2.0f, -(float) TableGeometry.outerHalfWidth + 0.025f, (float) TableGeometry.outerHalfLength / 2.0f - 0.025f, 0.08f, xSize4, xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfLength / 2.0) - xSize4, xSize5, true, true);

		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + (float) TableGeometry.outerHalfLength / 2.0f, (float) TableGeometry.outerHalfWidth - 0.025f - 0.08f, (float) TableGeometry.outerHalfLength / 2.0f, 0.08f, 1016 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize5, false, false);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + (float) TableGeometry.outerHalfLength / 2.0f, -(float) TableGeometry.outerHalfWidth + 0.025f, (float) TableGeometry.outerHalfLength / 2.0f, 0.08f, 1016 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize5, false, true);
		batch.draw(Assets.tableCompoundTexture, 0, (float) TableGeometry.outerHalfWidth - 0.025f - 0.08f, (float) TableGeometry.outerHalfLength / 2.0f, 0.08f, 1016 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize5, true, false);
		batch.draw(Assets.tableCompoundTexture, 0, -(float) TableGeometry.outerHalfWidth + 0.025f, (float) TableGeometry.outerHalfLength / 2.0f, 0.08f, 1016 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize5, true, true);

		// The end rails use rotation −90 or 90 about a (0,0) origin, so the bar's length runs
		// along y, across the table's short side.
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + 0.025f, (float) TableGeometry.outerHalfWidth - 0.025f, 0, 0, (float) TableGeometry.outerHalfWidth - 0.025f, 0.08f, 1, 1, -90, xSize4, xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfWidth) - xSize4, xSize5, false, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - 0.025f, -(float) TableGeometry.outerHalfWidth + 0.025f, 0, 0, (float) TableGeometry.outerHalfWidth - 0.025f, 0.08f, 1, 1, 90, xSize4, xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfWidth) - xSize4, xSize5, false, true);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + 0.025f, 0, 0, 0, (float) TableGeometry.outerHalfWidth - 0.025f, 0.08f, 1, 1, -90, xSize4, xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfWidth) - xSize4, xSize5, true, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - 0.025f, 0, 0, 0, (float) TableGeometry.outerHalfWidth - 0.025f, 0.08f, 1, 1, 90, xSize4, xSize4 + 128 + frameOffset, (int) (800.0 * TableGeometry.outerHalfWidth) - xSize4, xSize5, true, true);

		batch.setColor(1, 1, 1, 1);
		int xSize3 = (int) (800.0f * 0.08f);
		// The outer corner squares are 0.115 units (92 texels), drawn from row frameOffset + 258.
		int xSize2 = (int) (800.0f * 0.115f);

		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength, (float) TableGeometry.outerHalfWidth - 0.115f, 0.115f, 0.115f, 2, frameOffset + 258, xSize2, xSize2, false, false);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength, -(float) TableGeometry.outerHalfWidth, 0.115f, 0.115f, 2, frameOffset + 258, xSize2, xSize2, false, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - 0.115f, (float) TableGeometry.outerHalfWidth - 0.115f, 0.115f, 0.115f, 2, frameOffset + 258, xSize2, xSize2, true, false);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - 0.115f, -(float) TableGeometry.outerHalfWidth, 0.115f, 0.115f, 2, frameOffset + 258, xSize2, xSize2, true, true);

		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + 0.115f, (float) TableGeometry.outerHalfWidth - 0.08f, (float) TableGeometry.outerHalfLength / 2.0f - 0.115f, 0.08f, xSize2 + 2, frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfLength / 2.0) - xSize2, xSize3, false, false);
		// The half-length pieces take regions ending at column 1018, which pairs with the xSize2 +
		// 2 start of the neighbouring piece so the seam lines up.
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength / 2.0f, (float) TableGeometry.outerHalfWidth - 0.08f, (float) TableGeometry.outerHalfLength / 2.0f, 0.08f, 1018 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0), frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize3, false, false);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength + 0.115f, -(float) TableGeometry.outerHalfWidth, (float) TableGeometry.outerHalfLength / 2.0f - 0.115f, 0.08f, xSize2 + 2, frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfLength / 2.0) - xSize2, xSize3, false, true);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength / 2.0f, -(float) TableGeometry.outerHalfWidth, (float) TableGeometry.outerHalfLength / 2.0f, 0.08f, 1018 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0), frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize3, false, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength / 2.0f, (float) TableGeometry.outerHalfWidth - 0.08f, (float) TableGeometry.outerHalfLength / 2.0f - 0.115f, 0.08f, xSize2 + 2, frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfLength / 2.0) - xSize2, xSize3, true, false);
		batch.draw(Assets.tableCompoundTexture, 0, (float) TableGeometry.outerHalfWidth - 0.08f, (float) TableGeometry.outerHalfLength / 2.0f, 0.08f, 1018 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0), frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize3, true, false);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength / 2.0f, -(float) TableGeometry.outerHalfWidth, (float) TableGeometry.outerHalfLength / 2.0f - 0.115f, 0.08f, xSize2 + 2, frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfLength / 2.0) - xSize2, xSize3, true, true);
		batch.draw(Assets.tableCompoundTexture, 0, -(float) TableGeometry.outerHalfWidth, (float) TableGeometry.outerHalfLength / 2.0f, 0.08f, 1018 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0), frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfLength / 2.0), xSize3, true, true);

		// The end frame bars rotate ±90 like the end rails, and run from the corner square to the
		// centre line.
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength, (float) TableGeometry.outerHalfWidth - 0.115f, 0, 0, (float) TableGeometry.outerHalfWidth - 0.115f, 0.08f, 1, 1, -90, xSize2 + 2, frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfWidth) - xSize2, xSize3, false, true);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength, 0, 0, 0, (float) TableGeometry.outerHalfWidth - 0.115f, 0.08f, 1, 1, -90, xSize2 + 2, frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfWidth) - xSize2, xSize3, true, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength, -(float) TableGeometry.outerHalfWidth + 0.115f, 0, 0, (float) TableGeometry.outerHalfWidth - 0.115f, 0.08f, 1, 1, 90, xSize2 + 2, frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfWidth) - xSize2, xSize3, false, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength, 0, 0, 0, (float) TableGeometry.outerHalfWidth - 0.115f, 0.08f, 1, 1, 90, xSize2 + 2, frameOffset + 258, (int) (800.0 * TableGeometry.outerHalfWidth) - xSize2, xSize3, true, true);
		batch.flush();
	}

	/**
	 * Draws the rim under everything else on the table, at 0.9 grey: four 0.115 corners and two
	 * 0.18-wide pieces centred on x = 0 at the top and bottom.
	 */
	public static void drawTableRim() {
		int xSize = (int) (800.0f * 0.09f);
		int xSize2 = (int) (800.0f * 0.115f);
		batch.setColor(0.9f, 0.9f, 0.9f, 1);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength, (float) TableGeometry.outerHalfWidth - 0.115f, 0.115f, 0.115f, 2, frameOffset + 514, xSize2, xSize2, false, false);
		batch.draw(Assets.tableCompoundTexture, -(float) TableGeometry.outerHalfLength, -(float) TableGeometry.outerHalfWidth, 0.115f, 0.115f, 2, frameOffset + 514, xSize2, xSize2, false, true);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - 0.115f, (float) TableGeometry.outerHalfWidth - 0.115f, 0.115f, 0.115f, 2, frameOffset + 514, xSize2, xSize2, true, false);
		batch.draw(Assets.tableCompoundTexture, (float) TableGeometry.outerHalfLength - 0.115f, -(float) TableGeometry.outerHalfWidth, 0.115f, 0.115f, 2, frameOffset + 514, xSize2, xSize2, true, true);

		// The source region is centred on column 512, running from 512 − 72 to 512 + 72 texels,
		// which matches the 0.18-wide quad.
		batch.draw(Assets.tableCompoundTexture, -0.09f, (float) TableGeometry.outerHalfWidth - 0.09f, 2.0f * 0.09f, 0.09f, 512 - xSize, frameOffset + 514, xSize * 2, xSize, false, false);
		batch.draw(Assets.tableCompoundTexture, -0.09f, -(float) TableGeometry.outerHalfWidth, 2.0f * 0.09f, 0.09f, 512 - xSize, frameOffset + 514, xSize * 2, xSize, false, true);
		batch.flush();
	}

	/**
	 * Draws dark contact marks restricted to the pixels ball 0 marked in drawBallFaces: discs for
	 * object balls in contact, and cushion strips for a cushion hit. drawGame calls it only while
	 * the shot has power.
	 */
	public static void drawTableEdgeGlow() {
		batch.end();
		ballShader.begin();
		if (useStencil) {
			Gdx.gl.glEnable(2960);
			// EQUAL 4 on bit 4 with KEEP passes only where ball 0's faces set bit 4, and it leaves
			// the stencil as it was.
			Gdx.gl.glStencilFunc(514, 4, 4);
			Gdx.gl.glStencilOp(7680, 7680, 7680);
		}
		else {
			Gdx.gl.glEnable(2929);
			Gdx.gl.glDepthMask(false);
			// In the depth scheme, LESS with depth writes off compares each fragment against ball
			// 0's stamped depth without overwriting it.
			Gdx.gl.glDepthFunc(513);
		}
		Gdx.gl.glEnable(3042);
		Assets.whiteTexture.bind();
		// Index 0 is skipped because ball 0 carries the mark. Each ball in contact gets a flat
		// disc of contactRadius at its position offset by Physics.normal, at z 0.995.
		for (int i = 1; i < 22; i++) {
			if (Physics.ballContact[i]) {
				modelMatrix.setToTranslationAndScaling((float) GameLoop.activeWorld.balls[i].current.position.x + (float) Physics.normal.x, (float) GameLoop.activeWorld.balls[i].current.position.y + (float) Physics.normal.y, 0.995f, (float) Physics.contactRadius, (float) Physics.contactRadius, 1);
				combinedMatrix.set(worldCamera.combined).mul(modelMatrix);
				ballShader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
				ballShader.setUniformi("u_texture", 0);
				// The disc is black at 0.3 of the aim fade, so it vanishes as the guide fades.
				ballShader.setUniformf("u_colour", 0.0f, 0.0f, 0.0f, AimGuide.fadeAlpha * 0.3f);
				Assets.circleModel.render(ballShader, 4);
			}
		}
		ballShader.end();
		batch.begin();
		if (!useStencil) {
			// The batch gets midMatrix's depth here so the LESS test applies to the cushion strips
			// as well.
			batch.setTransformMatrix(midMatrix);
			Gdx.gl.glEnable(2929);
			Gdx.gl.glDepthFunc(513);
		}
		if (Physics.cushionContact) {
			batch.setColor(0, 0, 0, AimGuide.fadeAlpha * 0.3f);
			int xSize2 = (int) (800.0f * 0.08f);
			// Each side's strip is drawn only when ball 0 lies within one radius of that cushion,
			// shifted by the normal. For example, halfLength 1.78, radius 0.026 and normal.x 0
			// trigger the left strips once x < −1.754.
			if (GameLoop.activeWorld.balls[0].current.position.x < -TableGeometry.halfLength + BallAssets.ballRadius + Physics.normal.x) {
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x - (float) TableGeometry.outerHalfLength,
						(float) Physics.normal.y + (float) TableGeometry.outerHalfWidth,
						0, 0,
						(float) TableGeometry.outerHalfWidth,
						0.08f,
						1,
						1, -90,
						0,
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfWidth),
						xSize2,
						false, true);
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x - (float) TableGeometry.outerHalfLength,
						(float) Physics.normal.y,
						0, 0,
						(float) TableGeometry.outerHalfWidth,
						0.08f,
						1,
						1, -90,
						0,
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfWidth),
						xSize2,
						true, true);
			}
			// The right cushion mirrors the left one: rotation 90 instead of −90, anchored at
			// +outerHalfLength.
			if (GameLoop.activeWorld.balls[0].current.position.x > TableGeometry.halfLength - BallAssets.ballRadius + Physics.normal.x) {
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x + (float) TableGeometry.outerHalfLength,
						(float) Physics.normal.y - (float) TableGeometry.outerHalfWidth,
						0, 0,
						(float) TableGeometry.outerHalfWidth,
						0.08f,
						1,
						1, 90,
						0,
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfWidth),
						xSize2,
						false, true);
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x + (float) TableGeometry.outerHalfLength,
						(float) Physics.normal.y,
						0, 0,
						(float) TableGeometry.outerHalfWidth,
						0.08f,
						1,
						1, 90,
						0,
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfWidth),
						xSize2,
						true, true);
			}
			// Along the long cushions, the strip is built from four half-length pieces, the same
			// split used for the rails in drawTableFrame2.
			if (GameLoop.activeWorld.balls[0].current.position.y < -TableGeometry.halfWidth + BallAssets.ballRadius + Physics.normal.y) {
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x - (float) TableGeometry.outerHalfLength,
						(float) Physics.normal.y - (float) TableGeometry.outerHalfWidth,
						(float) TableGeometry.outerHalfLength / 2.0f,
						0.08f,
						0,
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						xSize2,
						false, true);
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x + (float) TableGeometry.outerHalfLength - (float) TableGeometry.outerHalfLength / 2.0f,
						(float) Physics.normal.y - (float) TableGeometry.outerHalfWidth,
						(float) TableGeometry.outerHalfLength / 2.0f,
						0.08f,
						0,
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						xSize2,
						true, true);
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x - (float) TableGeometry.outerHalfLength + (float) TableGeometry.outerHalfLength / 2.0f,
						(float) Physics.normal.y - (float) TableGeometry.outerHalfWidth,
						(float) TableGeometry.outerHalfLength / 2.0f,
						0.08f,
						1016 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						xSize2,
						false, true);
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x,
						(float) Physics.normal.y - (float) TableGeometry.outerHalfWidth,
						(float) TableGeometry.outerHalfLength / 2.0f,
						0.08f,
						1016 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						xSize2,
						true, true);
			}
			// The top cushion repeats the bottom one, lowered by 0.08 so the strip lies inside the
			// edge, with flipY off.
			if (GameLoop.activeWorld.balls[0].current.position.y > TableGeometry.halfWidth - BallAssets.ballRadius + Physics.normal.y) {
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x - (float) TableGeometry.outerHalfLength,
						(float) Physics.normal.y + (float) TableGeometry.outerHalfWidth - 0.08f,
						(float) TableGeometry.outerHalfLength / 2.0f,
						0.08f,
						0,
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						xSize2,
						false, false);
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x + (float) TableGeometry.outerHalfLength - (float) TableGeometry.outerHalfLength / 2.0f,
						(float) Physics.normal.y + (float) TableGeometry.outerHalfWidth - 0.08f,
						(float) TableGeometry.outerHalfLength / 2.0f,
						0.08f,
						0,
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						xSize2,
						true, false);
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x - (float) TableGeometry.outerHalfLength + (float) TableGeometry.outerHalfLength / 2.0f,
						(float) Physics.normal.y + (float) TableGeometry.outerHalfWidth - 0.08f,
						(float) TableGeometry.outerHalfLength / 2.0f,
						0.08f,
						1016 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						xSize2,
						false, false);
				batch.draw(Assets.tableCompoundTexture,
						(float) Physics.normal.x,
						(float) Physics.normal.y + (float) TableGeometry.outerHalfWidth - 0.08f,
						(float) TableGeometry.outerHalfLength / 2.0f,
						0.08f,
						1016 - (int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						frameOffset + 384,
						(int) (800.0 * TableGeometry.outerHalfLength / 2.0),
						xSize2,
						true, false);
			}
			batch.flush();
		}
		// The test is disabled whichever scheme ran, so the next pass starts unmasked.
		if (useStencil) {
			Gdx.gl.glDisable(2960);
		}
		else {
			Gdx.gl.glDisable(2929);
		}
	}

	/**
	 * Draws everything outside ball 0's mark (NOTEQUAL 4 in the stencil scheme, GREATER in the
	 * depth scheme): the placement arrows, the predicted cue-ball shadow, the guide paths, a
	 * fading drag capsule and a tilt indicator. Ball 0's faces stay clean of guide lines.
	 */
	public static void drawAimGuide() {
		if (useStencil) {
			Gdx.gl.glEnable(2960);
			Gdx.gl.glStencilFunc(517, 4, 4);
			Gdx.gl.glStencilOp(7680, 7680, 7680);
		}
		else {
			Gdx.gl.glEnable(2929);
			Gdx.gl.glDepthFunc(516);
			batch.setTransformMatrix(midMatrix);
		}
		// The arrows around the cue ball fade with aimFade at half strength, and are hidden during
		// transitions.
		if (!GameTransitions.isActive && CueBallPlanner.aimFade > 0) {
			batch.setColor(0, 0, 0, CueBallPlanner.aimFade * 0.5f);
			batch.draw(Assets.arrowsTexture, (float) StateBlender.current.balls[GameLoop.activeTable.cueBallIndex].current.position.x - 4 * (float) BallAssets.ballRadius,
					(float) StateBlender.current.balls[GameLoop.activeTable.cueBallIndex].current.position.y - 4 * (float) BallAssets.ballRadius, 8 * (float) BallAssets.ballRadius, 8 * (float) BallAssets.ballRadius);
		}

		// The guide is drawn only while a shot is being set up: there must be power, the shot must
		// not have started, and no state blend may be running.
		if (!ShotEvents.shotStarted & AimGuide.shotPower > 0.0 & !StateBlender.blending) {
			batch.setColor(0, 0, 0, (0.75f + 0.04f * (float) AimGuide.shotPower) * AimGuide.fadeAlpha * 0.2f);
			batch.end();
			ballShader.begin();
			Gdx.gl.glEnable(3042);

			// shadow of the cue ball at its predicted position
			if (AimGuide.cueBallSpeed > 0 & (!GameTransitions.isActive && !GameLoop.isPlayerTurn())) {
				// The predicted-position disc writes bit 4 (or depth) as it draws. The NOTEQUAL
				// and GREATER tests then keep the path meshes off it, as they do for ball 0.
				if (useStencil) {
					Gdx.gl.glEnable(2960);
					Gdx.gl.glStencilFunc(519, 4, 4);
					Gdx.gl.glStencilOp(7681, 7681, 7681);
				}
				else {
					Gdx.gl.glDepthMask(true);
					Gdx.gl.glDepthFunc(516);
				}
				Assets.whiteTexture.bind();
				// A z scale of 0 flattens the circle mesh onto z 0.99, one ball radius wide, at
				// AimGuide.cueBallPos.
				modelMatrix.setToTranslationAndScaling((float) AimGuide.cueBallPos.x, (float) AimGuide.cueBallPos.y, 0.99f, (float) BallAssets.ballRadius, (float) BallAssets.ballRadius, 0);
				combinedMatrix.set(worldCamera.combined).mul(modelMatrix);
				ballShader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
				ballShader.setUniformi("u_texture", 0);
				if (AimGuide.guideEnabled) {
					// With the guide enabled, alpha is fade·min(0.4, sqrt(speed / 10)); otherwise
					// the fade multiplies before the 0.75 cap. For example, speed 1 gives about
					// 0.316, and speed 2.5 reaches 0.5, which caps at 0.4 here.
					ballShader.setUniformf("u_colour", 0.0f, 0.0f, 0.0f, AimGuide.fadeAlpha * (float) Math.min(0.4f, Math.sqrt(AimGuide.cueBallSpeed / 10.0f)));
				}
				else {
					ballShader.setUniformf("u_colour", 0.0f, 0.0f, 0.0f, (float) Math.min(0.75, AimGuide.fadeAlpha * Math.sqrt(AimGuide.cueBallSpeed / 10.0f)));
				}
				Assets.circleModel.render(ballShader, 4);
			}
			ballShader.end();
			// The path meshes carry vertex colours, so they switch to colourShader, offset to z
			// 0.995.
			colourShader.begin();
			Gdx.gl.glEnable(3042);
			modelMatrix.setToTranslation(0, 0, 0.995f);
			combinedMatrix.set(worldCamera.combined).mul(modelMatrix);
			colourShader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
			// The mask is set again because the disc pass above may have switched the stencil to
			// REPLACE or turned on depth writes.
			if (useStencil) {
				Gdx.gl.glEnable(2960);
				Gdx.gl.glStencilFunc(517, 4, 4);
				Gdx.gl.glStencilOp(7680, 7680, 7680);
			}
			else {
				Gdx.gl.glEnable(2929);
				Gdx.gl.glDepthMask(false);
				Gdx.gl.glDepthFunc(516);
			}
			AimGuide.mainMesh.render(colourShader, 4);
			// The secondary cue-ball path is drawn only when AimGuide asks for it. The object-ball
			// path below needs a positive hitBallIndex.
			if (AimGuide.showSecondaryPath) {
				AimGuide.cueBallMesh.render(colourShader, 4);
			}
			if (AimGuide.hitBallIndex > 0) {
				// In the depth scheme, a fully transparent flat disc at the hit ball is drawn with
				// ALWAYS and depth writes on. It changes only the depth under that ball before the
				// object-ball path is tested with GREATER.
				if (!useStencil) {
					colourShader.end();
					ballShader.begin();
					Gdx.gl.glDepthMask(true);
					Gdx.gl.glDepthFunc(519);
					Assets.whiteTexture.bind();
					modelMatrix.setToTranslationAndScaling((float) StateBlender.current.balls[AimGuide.hitBallIndex].current.position.x, (float) StateBlender.current.balls[AimGuide.hitBallIndex].current.position.y, -0.99f, (float) BallAssets.ballRadius, (float) BallAssets.ballRadius, 0);
					combinedMatrix.set(worldCamera.combined).mul(modelMatrix);
					ballShader.setUniformMatrix("u_projectionViewMatrix", combinedMatrix);
					ballShader.setUniformi("u_texture", 0);
					ballShader.setUniformf("u_colour", 0.0f, 0.0f, 0.0f, 0.0f);
					Assets.circleModel.render(ballShader, 4);
					ballShader.end();
					colourShader.begin();
					Gdx.gl.glDepthMask(false);
					Gdx.gl.glDepthFunc(516);
				}
				// In the stencil scheme, this draws straight after the paths, under the same
				// NOTEQUAL 4 test.
				AimGuide.objectBallMesh.render(colourShader, 4);
			}
			colourShader.end();
			batch.begin();

			// The test becomes ALWAYS, with KEEP or writes off, so the drag capsule draws anywhere
			// without changing the marks.
			if (useStencil) {
				Gdx.gl.glStencilFunc(519, 1, 1);
				Gdx.gl.glStencilOp(7680, 7680, 7680);
			}
			else {
				Gdx.gl.glDepthFunc(519);
				Gdx.gl.glDepthMask(false);
			}
			// The capsule shows for the first 0.5 of timeAccumulator, and only if a previous
			// position was recorded. Its alpha 0.5·(1 − 2t)·fade falls from 0.5 at t = 0 to 0 at t
			// = 0.5.
			if (AimGuide.timeAccumulator < 0.5f && !AimGuide.lastPos.isZero()) {
				// lastPos and cuePos are rotated by (aimAngle − lastAngle) with the standard 2D
				// rotation, x·cos − y·sin and y·cos + x·sin. They are then placed relative to the
				// cue ball, less one radius, which gives the lower-left corner of a 2R sprite.
				float ax = (float) (StateBlender.current.balls[GameLoop.activeTable.cueBallIndex].current.position.x - BallAssets.ballRadius + AimGuide.lastPos.x * Math.cos(AimGuide.aimAngle - AimGuide.lastAngle) - AimGuide.lastPos.y * Math.sin(AimGuide.aimAngle - AimGuide.lastAngle));
				float ay = (float) (StateBlender.current.balls[GameLoop.activeTable.cueBallIndex].current.position.y - BallAssets.ballRadius + AimGuide.lastPos.y * Math.cos(AimGuide.aimAngle - AimGuide.lastAngle) + AimGuide.lastPos.x * Math.sin(AimGuide.aimAngle - AimGuide.lastAngle));
				float bx = (float) (StateBlender.current.balls[GameLoop.activeTable.cueBallIndex].current.position.x - BallAssets.ballRadius + AimGuide.cuePos.x * Math.cos(AimGuide.aimAngle - AimGuide.lastAngle) - AimGuide.cuePos.y * Math.sin(AimGuide.aimAngle - AimGuide.lastAngle));
				float by = (float) (StateBlender.current.balls[GameLoop.activeTable.cueBallIndex].current.position.y - BallAssets.ballRadius + AimGuide.cuePos.y * Math.cos(AimGuide.aimAngle - AimGuide.lastAngle) + AimGuide.cuePos.x * Math.sin(AimGuide.aimAngle - AimGuide.lastAngle));
				// The capsule's length and its direction in degrees, both from point b to point a,
				// are used to orient the caps and the bar.
				float dist = (float) Math.sqrt((ax - bx) * (ax - bx) + (ay - by) * (ay - by));
				float angle = (float) (180.0 * Math.atan2(ay - by, ax - bx) / 3.141592653589793);
				// When the two ends are closer than one ball diameter, a single circle replaces
				// the capsule.
				if (dist < 2.0 * BallAssets.ballRadius) {
					batch.setColor(1, 1, 1, 0.5f * (1 - 2 * AimGuide.timeAccumulator) * AimGuide.fadeAlpha);
					batch.draw(Assets.circleTexture, ax, ay, (float) (2.0 * BallAssets.ballRadius), (float) (2.0 * BallAssets.ballRadius));
				}
				else {
					// The alpha is split in two: the a cap gets the full value, while the b cap,
					// the gradient bar and the white bar get half each. For example, 0.4 gives 0.4
					// at a and 0.2 for the others.
					float alphaSum = 0.5f * (1 - 2 * AimGuide.timeAccumulator) * AimGuide.fadeAlpha;
					float halfAlpha = alphaSum / 2;
					batch.setColor(1, 1, 1, alphaSum);
					batch.draw(Assets.halfCircleTexture, ax, ay, (float) BallAssets.ballRadius, (float) BallAssets.ballRadius, (float) (2.0 * BallAssets.ballRadius), (float) (2.0 * BallAssets.ballRadius), 1, 1, angle, 0, 0, 128, 128, false, false);
					batch.setColor(1, 1, 1, halfAlpha);
					batch.draw(Assets.halfCircleTexture, bx, by, (float) BallAssets.ballRadius, (float) BallAssets.ballRadius, (float) (2.0 * BallAssets.ballRadius), (float) (2.0 * BallAssets.ballRadius), 1, 1, 180 + angle, 0, 0, 128, 128, false, false);
					// Both bars pivot at their start, (0, R), and extend dist toward b, rotated by
					// 180 + angle.
					batch.draw(Assets.gradientTexture, ax + (float) BallAssets.ballRadius, ay, 0, (float) BallAssets.ballRadius, dist, (float) (2.0 * BallAssets.ballRadius), 1, 1, 180 + angle, 0, 0, 128, 128, false, false);
					batch.setColor(1, 1, 1, alphaSum - halfAlpha);
					batch.draw(Assets.whiteTexture, ax + (float) BallAssets.ballRadius, ay, 0, (float) BallAssets.ballRadius, dist, (float) (2.0 * BallAssets.ballRadius), 1, 1, angle + 180, 0, 0, 128, 128, false, false);
				}
			}
			batch.flush();
			if (useStencil) {
				Gdx.gl.glDisable(2960);
			}
			else {
				Gdx.gl.glDisable(2929);
			}
			// The tilt indicator draws unmasked, since the test was just disabled. It is a line of
			// width R from views[0] to startVel with half-circle caps facing outward, at 0.2 of
			// the aim fade.
			if (!GameTransitions.isActive && !GameLoop.isPlayerTurn()) {
				batch.setColor(0, 0, 0, AimGuide.fadeAlpha * 0.2f);
				// The cap at startVel faces along the line's direction; the cap at views[0] below
				// is turned a further 180°, so the two close the bar's ends.
				batch.draw(Assets.halfCircleTexture,
						(float) (TiltController.startVel.x - 0.5 * BallAssets.ballRadius), (float) (TiltController.startVel.y - 0.5 * BallAssets.ballRadius),
						(float) (0.5 * BallAssets.ballRadius), (float) (0.5 * BallAssets.ballRadius), (float) BallAssets.ballRadius, (float) BallAssets.ballRadius, 1, 1,
						(float) (180.0 * Math.atan2(TiltController.startVel.y - TiltController.views[0].y, TiltController.startVel.x - TiltController.views[0].x) / 3.141592653589793),
						0, 0, 128, 128, false, false);
				batch.draw(Assets.circleTexture, (float) (TiltController.startVel.x - 0.5 * BallAssets.ballRadius), (float) (TiltController.startVel.y - 0.5 * BallAssets.ballRadius), (float) BallAssets.ballRadius, (float) BallAssets.ballRadius);
				batch.draw(Assets.whiteTexture, (float) TiltController.views[0].x, (float) (TiltController.views[0].y - 0.5 * BallAssets.ballRadius), 0, (float) (0.5 * BallAssets.ballRadius), (float) TiltController.startVel.distanceTo(TiltController.views[0]), (float) BallAssets.ballRadius, 1, 1,
						(float) (180.0 * Math.atan2(TiltController.startVel.y - TiltController.views[0].y, TiltController.startVel.x - TiltController.views[0].x) / 3.141592653589793),
						0, 0, 128, 128, false, false);
				batch.draw(Assets.halfCircleTexture,
						(float) (TiltController.views[0].x - 0.5 * BallAssets.ballRadius), (float) (TiltController.views[0].y - 0.5 * BallAssets.ballRadius),
						(float) (0.5 * BallAssets.ballRadius), (float) (0.5 * BallAssets.ballRadius), (float) BallAssets.ballRadius, (float) BallAssets.ballRadius, 1, 1,
						(float) (180.0 + 180.0 * Math.atan2(TiltController.startVel.y - TiltController.views[0].y, TiltController.startVel.x - TiltController.views[0].x) / 3.141592653589793),
						0, 0, 128, 128, false, false);
			}
		}
		if (useStencil) {
			Gdx.gl.glDisable(2960);
		}
		else {
			Gdx.gl.glDisable(2929);
		}
		batch.flush();
	}

	/**
	 * The arrows are centred on the current challenge target ball. ChallengeEditor.selected must
	 * be a valid index into bn.
	 */
	public static void drawChallengeHighlight() {
		// The arrows are 8 radii across, centred on the ball, at 25% black.
		batch.setColor(0, 0, 0, 0.25f);
		batch.draw(Assets.arrowsTexture, (float) StateBlender.current.balls[ChallengeController.currentLevel.bn[ChallengeEditor.selected]].current.position.x - (float) BallAssets.ballRadius * 4,
				(float) StateBlender.current.balls[ChallengeController.currentLevel.bn[ChallengeEditor.selected]].current.position.y - (float) BallAssets.ballRadius * 4, (float) BallAssets.ballRadius * 8, (float) BallAssets.ballRadius * 8);
		batch.flush();
	}

	/**
	 * A ring is drawn only when both its radius and alpha are positive. Its x (colour) fills only the
	 * red channel.
	 */
	public static void drawMatchHighlights() {
		// The ring's value is its radius in world units, so the quad is 2·value on each side,
		// centred on the cue ball.
		if (NominationState.aimMarker.value > 0 && NominationState.aimMarker.y > 0) {
			batch.setColor(NominationState.aimMarker.x, 0, 0, NominationState.aimMarker.y);
			batch.draw(Assets.ringTexture, (float) StateBlender.current.balls[GameLoop.activeTable.cueBallIndex].current.position.x - NominationState.aimMarker.value, (float) StateBlender.current.balls[GameLoop.activeTable.cueBallIndex].current.position.y - NominationState.aimMarker.value, NominationState.aimMarker.value * 2, NominationState.aimMarker.value * 2);
		}

		// ballTweens is indexed in step with the blend buffer, so its length must not exceed the
		// buffer's.
		for (int i = 0; i < NominationState.ballTweens.length; i++) {
			// Each ring is centred on the blend-buffer ball with the same index.
			if (NominationState.ballTweens[i].value > 0 && NominationState.ballTweens[i].y > 0) {
				batch.setColor(NominationState.ballTweens[i].x, 0, 0, NominationState.ballTweens[i].y);
				batch.draw(Assets.ringTexture, (float) StateBlender.current.balls[i].current.position.x - NominationState.ballTweens[i].value, (float) StateBlender.current.balls[i].current.position.y - NominationState.ballTweens[i].value, NominationState.ballTweens[i].value * 2, NominationState.ballTweens[i].value * 2);
			}
		}

		batch.flush();
	}

	public static void drawHud() {
		// The HUD font colour is reset because overlay and fade drawing earlier in the frame
		// changed it.
		Assets.fontSmall.setColor(0.9f, 0.9f, 0.9f, 1);
		// dimmers
		if (ScreenManager.subScreen == ScreenType.NONE) {
			// The dimmers show only with no sub-screen open, and need both a positive current
			// level and a texture. Their alpha is current·alpha.
			if (ButtonManager.dimmerLeft.current > 0 && ButtonManager.dimmerLeft.texture != null) {
				batch.setColor(ButtonManager.dimmerLeft.red, ButtonManager.dimmerLeft.green, ButtonManager.dimmerLeft.blue, ButtonManager.dimmerLeft.current * ButtonManager.dimmerLeft.alpha);
				batch.draw(ButtonManager.dimmerLeft.texture, ButtonManager.dimmerLeft.x - ButtonManager.dimmerLeft.width / 2, ButtonManager.dimmerLeft.y - ButtonManager.dimmerLeft.height / 2, ButtonManager.dimmerLeft.width, ButtonManager.dimmerLeft.height);
			}
			if (ButtonManager.dimmerRight.current > 0 && ButtonManager.dimmerRight.texture != null) {
				batch.setColor(ButtonManager.dimmerRight.red, ButtonManager.dimmerRight.green, ButtonManager.dimmerRight.blue, ButtonManager.dimmerRight.current * ButtonManager.dimmerRight.alpha);
				batch.draw(ButtonManager.dimmerRight.texture, ButtonManager.dimmerRight.x - ButtonManager.dimmerRight.width / 2, ButtonManager.dimmerRight.y - ButtonManager.dimmerRight.height / 2, ButtonManager.dimmerRight.width, ButtonManager.dimmerRight.height);
			}
		}
		// bottom bar
		batch.setColor(0, 0, 0, 1);
		// The bottom bar is an opaque black strip rightMarginPx high at y = 0. The buttons that
		// follow are drawn over it.
		batch.draw(Assets.whiteTexture, 0, 0, ScreenLayout.screenWidth, ScreenLayout.rightMarginPx);
		// buttons
		ButtonManager.resumeButton.render(batch, Assets.fontSmall);
		// Each button renders itself, so the draw order here is the stacking order: later buttons
		// cover earlier ones.
		ButtonManager.menuButton.render(batch, Assets.fontSmall);
		ButtonManager.newFrameButton.render(batch, Assets.fontSmall);
		ButtonManager.lastButton.render(batch, Assets.fontSmall);
		ButtonManager.nextLevelButton.render(batch, Assets.fontSmall);
		ButtonManager.pauseButton.render(batch, Assets.fontSmall);
		ButtonManager.skipButton.render(batch, Assets.fontSmall);
		ButtonManager.statsButton.render(batch, Assets.fontSmall);
		ButtonManager.optionsButton.render(batch, Assets.fontSmall);

		// Array buttons draw after the fixed ones and before the ball icon.
		for (int i = 0; i < ButtonManager.buttonArray.length; i++) {
			ButtonManager.buttonArray[i].render(batch, Assets.fontSmall);
		}

		// ball icon
		if (ButtonManager.ballIcon.alpha > 0) {
			// The icon's texture and label are each optional. Both take the icon's colour at
			// alpha·maxAlpha, and the label is centred on the icon's x.
			if (ButtonManager.ballIcon.texture != null) {
				batch.setColor(ButtonManager.ballIcon.red, ButtonManager.ballIcon.green, ButtonManager.ballIcon.blue, ButtonManager.ballIcon.alpha * ButtonManager.ballIcon.maxAlpha);
				batch.draw(ButtonManager.ballIcon.texture, ButtonManager.ballIcon.x - ButtonManager.ballIcon.width / 2.0f, ButtonManager.ballIcon.y - ButtonManager.ballIcon.height / 2.0f, ButtonManager.ballIcon.width, ButtonManager.ballIcon.height);
			}
			if (ButtonManager.ballIcon.label != null) {
				Assets.fontSmall.setColor(ButtonManager.ballIcon.red, ButtonManager.ballIcon.green, ButtonManager.ballIcon.blue, ButtonManager.ballIcon.alpha * ButtonManager.ballIcon.maxAlpha);
				Assets.fontSmall.draw(batch, ButtonManager.ballIcon.label, ButtonManager.ballIcon.x, ButtonManager.ballIcon.y + Assets.fontSmall.getCapHeight() / 2.0f, 0.0f, 1, false);
			}
		}

		// These six buttons come after the ball icon, so they stay above it when they overlap.
		ButtonManager.passButton.render(batch, Assets.fontSmall);
		ButtonManager.playButton.render(batch, Assets.fontSmall);
		ButtonManager.confirmButton.render(batch, Assets.fontSmall);
		ButtonManager.retryButton.render(batch, Assets.fontSmall);
		ButtonManager.nextFrameButton.render(batch, Assets.fontSmall);
		ButtonManager.purchaseButton.render(batch, Assets.fontSmall);
		batch.flush();
	}

	/**
	 * Marks a black strip of height leftMarginPx at the top of the screen (its bottom edge is at
	 * screenHeight − leftMarginPx), then draws Hud.render only inside it. The marking pattern is
	 * the one drawFade uses, with REPLACE instead of INCR.
	 */
	public static void drawBottomBar() {
		if (useStencil) {
			Gdx.gl.glEnable(2960);
			// ALWAYS with REPLACE writes bit 1 over the strip, ready for the EQUAL 1 test below.
			Gdx.gl.glStencilFunc(519, 1, 1);
			Gdx.gl.glStencilOp(7681, 7681, 7681);
		}
		else {
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glEnable(2929);
			Gdx.gl.glDepthFunc(519);
			batch.setTransformMatrix(midMatrix);
		}
		batch.setColor(0, 0, 0, 1);
		batch.draw(Assets.whiteTexture, 0, ScreenLayout.screenHeight - ScreenLayout.leftMarginPx, ScreenLayout.screenWidth, ScreenLayout.leftMarginPx);
		// The strip must be flushed under the marking state before the test switches to EQUAL.
		batch.flush();
		if (useStencil) {
			Gdx.gl.glStencilFunc(514, 1, 1);
			Gdx.gl.glStencilOp(7680, 7680, 7680);
		}
		else {
			// With depth writes off and EQUAL, only pixels at the strip's midMatrix depth accept
			// HUD text.
			Gdx.gl.glDepthMask(false);
			Gdx.gl.glDepthFunc(514);
		}
		batch.setColor(1, 1, 1, 1);
		Assets.fontSmall.setColor(0.9f, 0.9f, 0.9f, 1);
		Hud.render(batch, Assets.fontSmall);
		// Flushing before the disable keeps the buffered HUD text masked.
		batch.flush();
		if (useStencil) {
			Gdx.gl.glDisable(2960);
		}
		else {
			Gdx.gl.glDisable(2929);
		}
	}

	/**
	 * Reads the current rate from Gdx.graphics and colours it: green above 50, orange from 31 to
	 * 50, red at 30 or below.
	 */
	public static void drawFps() {
		fps = Gdx.graphics.getFramesPerSecond();
		if (fps > 50) {
			Assets.fontSmall.setColor(0, 1, 0, 1);
		}
		else if (fps > 30) {
			Assets.fontSmall.setColor(1, 0.55f, 0, 1);
		}
		else {
			Assets.fontSmall.setColor(0.8f, 0, 0, 1);
		}
		// The rate is drawn 10 pixels in from the left, at gameHeight + 10, with the batch still
		// open.
		Assets.fontSmall.draw(batch, String.valueOf(fps), 10.0f, ScreenLayout.gameHeight + 10);
	}

	/**
	 * Draws the loading image on its own, outside render(). It calls setupCameras itself, clears
	 * only the colour buffer (16384) to black, and holds its own begin/end pair, so it needs only
	 * init to have run.
	 */
	public static void drawLoadingScreen() {
		setupCameras();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(16384);

		batch.setProjectionMatrix(screenCamera.combined);
		batch.begin();
		// The layout matches the loading branch in render: a centred square of scale·screenHeight,
		// with texel (0,0) stretched over the four border strips, but without a fade.
		batch.draw(loadingTexture, ScreenLayout.screenWidth / 2 - scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, scale * ScreenLayout.screenHeight, scale * ScreenLayout.screenHeight, 0, 0, 1024, 1024, false, false);
		batch.draw(loadingTexture, 0.0f, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenWidth / 2 - scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenHeight * scale, 0, 0, 1, 1, false, false);
		batch.draw(loadingTexture, ScreenLayout.screenWidth / 2 + scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, ScreenLayout.screenWidth / 2 - scale * ScreenLayout.screenHeight / 2.0f, scale * ScreenLayout.screenHeight, 0, 0, 1, 1, false, false);
		batch.draw(loadingTexture, 0.0f, 0.0f, ScreenLayout.screenWidth, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, 0, 0, 1, 1, false, false);
		batch.draw(loadingTexture, 0.0f, scale * ScreenLayout.screenHeight / 2.0f + ScreenLayout.screenHeight / 2, ScreenLayout.screenWidth, ScreenLayout.screenHeight / 2 - scale * ScreenLayout.screenHeight / 2.0f, 0, 0, 1, 1, false, false);
		// This end() closes the begin() above, leaving the batch inactive for the next render().
		batch.end();
	}
}
