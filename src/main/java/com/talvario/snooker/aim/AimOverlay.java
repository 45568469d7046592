/*
 * Draws and drives two aiming panels that slide in from the screen edges. In the left panel,
 * dragging around a cue ball sets the cue elevation angle. In the right panel, dragging moves a
 * chalk mark that sets the spin vector. layout computes all panel geometry from the screen layout,
 * animateOpen moves openProgress toward the active flag each frame, and draw shifts everything
 * horizontally by that progress. Touches go through checkTouch on press, step while moving and
 * release at the end; init must run before reset or step because both use spinVector. When
 * hasSpinControl returns true, the right panel is neither drawn nor touchable.
 */
package com.talvario.snooker.aim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvario.math.Vector3;
import com.talvario.snooker.Assets;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.Strings;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.hud.Options;
import com.talvario.snooker.level.GameFlow;
import com.talvario.snooker.blend.SceneRenderer;

/** Elevation and spin panels drawn over the table view while aiming */
public class AimOverlay
{
	/**
	 * Target state of the slide animation; checkTouch clears it when a press lands outside every
	 * visible panel.
	 */
	public static boolean active;
	public static boolean spinDragging;
	public static boolean aimDragging;
	/**
	 * Pixel geometry written only by layout; the X/Y pairs are centres of panels and circles, not
	 * corners.
	 */
	public static int sliderX, aimCenterY, sliderWidth, sliderHeight;
	public static int cueBallX, cueBallY, cueBallRadius;
	public static int spinX, spinY, spinWidth, spinHeight;
	public static int spinDotX, spinDotY, spinDotRadius;
	/**
	 * Spin offset whose x and y step keeps inside the unit disc; z is only ever given 0 in this
	 * class.
	 */
	public static Vector3 spinVector;
	/**
	 * Cue elevation in radians, kept by step between 0 and its clamp; 0 draws the cue horizontal.
	 */
	public static double cueAngle;

	/**
	 * 0 means fully hidden off-screen and 1 means fully slid in.
	 */
	public static float openProgress = 0;
	
	
	// Initialisation of graphical elements and game state:
	public static void init()
	{
		// Allocated once; reset and step change this same instance in place.
		spinVector = new Vector3();
	}
	
	
	
	
	/** Draws the elevation and spin panels sliding in with the open progress,
	 *  masked by the stencil buffer or, without it, by the depth test */
	public static void draw( Batch batch )
	{
		if ( SceneRenderer.useStencil )
		{
			Gdx.gl.glEnable( GL20.GL_STENCIL_TEST );
			
			// marks the panel backgrounds in the stencil buffer:
	        Gdx.gl.glStencilFunc( GL20.GL_ALWAYS, 2, 2 );
	        // Every fragment of the panel backgrounds drawn next writes the value 2 into stencil
	        // bit 2, outlining where the later sprites may appear.
	        Gdx.gl.glStencilOp( GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE ); 
		}
		else
		{
			// Without a stencil buffer, the backgrounds write depth unconditionally under
			// midMatrix, so a later GL_EQUAL depth test passes only on top of them.
			Gdx.gl.glDepthMask( true );
			Gdx.gl.glEnable( GL20.GL_DEPTH_TEST );
			Gdx.gl.glDepthFunc( GL20.GL_ALWAYS );
			
			batch.setTransformMatrix( SceneRenderer.midMatrix );
		}

		batch.setColor( 0, 0, 0, 0.6f );
		
		// Horizontal slide: at openProgress 0 the offset is -sliderWidth, so with sliderX =
		// sliderWidth/2 the panel spans -sliderWidth..0, fully off the left edge; at 1 it spans
		// 0..sliderWidth.
		batch.draw( Assets.whiteTexture, sliderX - sliderWidth/2 + (-1 + openProgress) * sliderWidth,
				aimCenterY - sliderHeight/2, sliderWidth, sliderHeight );
		
		if (!hasSpinControl())
		{
			// The spin panel slides the other way; with spinX = screenWidth - spinWidth/2,
			// progress 0 places it just past the right edge.
			batch.draw( Assets.whiteTexture, spinX - spinWidth/2 + (1 - openProgress) * spinWidth,
					spinY - spinHeight/2, spinWidth, spinHeight );
		}
		
		// The backgrounds must reach the stencil or depth buffer before the test is switched to
		// comparison mode, or they would be masked by themselves.
		batch.flush();
		

		if (SceneRenderer.useStencil)
		{
			// restricts drawing to the marked area:
	        Gdx.gl.glStencilFunc( GL20.GL_EQUAL, 2, 2 );
	        Gdx.gl.glStencilOp( GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP );
		}
		else
		{
			// Depth writes are turned off so labels and balls do not change the depth values that
			// the equality test compares against.
			Gdx.gl.glDepthMask( false );
			Gdx.gl.glDepthFunc( GL20.GL_EQUAL );
		}
		

		// panel labels:
		
        Gdx.gl.glStencilFunc( GL20.GL_EQUAL, 2, 2 );
        Gdx.gl.glStencilOp( GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP );
		
		Assets.fontLarge.setColor( 1, 1, 1, 0.6f );

		// Drawn with zero target width and alignment 1 so the text is centred on the panel's x,
		// one line height above its bottom edge.
		Assets.fontLarge.draw( batch, Strings.translate("Elevation"), sliderX + (-1 + openProgress) * sliderWidth,
				aimCenterY - sliderHeight/2 + Assets.fontLarge.getLineHeight(), 0, 1, false );
		
		if (!hasSpinControl())
		{
			Assets.fontLarge.draw( batch, Strings.translate("Spin"), spinX + (1 - openProgress) * spinWidth,
					spinY - spinHeight/2 + Assets.fontLarge.getLineHeight(), 0, 1, false );
		}

		
		// cueball tinted to match colour:
		
		batch.setColor( BallAssets.colors[0].r*0.5f+0.5f, BallAssets.colors[0].g*0.5f+0.5f, BallAssets.colors[0].b*0.5f+0.5f, 0.6f );
		
		// Uses the elevation panel's slide offset, so the cue ball moves with that panel.
		batch.draw( Assets.circleTexture, cueBallX - cueBallRadius + (-1 + openProgress) * sliderWidth,
				cueBallY - cueBallRadius, cueBallRadius*2, cueBallRadius*2 );

		if (!hasSpinControl())
		{
			// spin ball in the same tint:
			
			batch.draw( Assets.circleTexture, spinDotX - spinDotRadius + (1 - openProgress) * spinWidth,
					spinDotY - spinDotRadius, spinDotRadius*2, spinDotRadius*2 );
		}
		
		
		// cue at the current elevation and chalk mark at the current spin:
		
	    batch.setColor( 1, 1, 1, 0.6f );
		
	    // The cue tip starts at radius r in direction (-cos a, sin a), nudged sideways by
	    // 0.6·r·spin.y; e.g. with a = 0 and no spin it is (-r, 0), left of the ball centre.
	    float tipX = (float) -cueBallRadius * (float) Math.cos(cueAngle) + 0.60f * cueBallRadius * (float) (Math.sin(cueAngle) * spinVector.y);
	    float tipY = (float) cueBallRadius * (float) Math.sin(cueAngle) + 0.60f * cueBallRadius * (float) (Math.cos(cueAngle) * spinVector.y);

	    // Only the direction of the nudged point is kept; the tip is then placed 1.5 radii from
	    // the centre, so spin tilts the cue without moving it closer to the ball.
	    float projectAngle = (float) Math.atan2( tipY, tipX );
	    		
	    tipX = (float) Math.cos( projectAngle ) * (1.5f * cueBallRadius);
	    tipY = (float) Math.sin( projectAngle ) * (1.5f * cueBallRadius);

		// Rotation is 180 minus the angle in degrees: at a = 0 the cue points right from the left
		// side, and at the 81-degree clamp it is rotated to 99 degrees, nearly vertical.
		batch.draw( Assets.ballCueTexture, tipX + ((-1 + openProgress) * sliderWidth + cueBallX),
				cueBallY + tipY - 8/2, 0, 8, cueBallRadius*8/2, cueBallRadius/2,
				1, 1, 180 - (float)(180*cueAngle/Math.PI), 1, 1, 256, 16, false, false );		
		
		if (!hasSpinControl())
		{
			// Chalk offset is 0.7·spin·radius; because step keeps spin length at most 1, the mark
			// stays within 0.7 radii of the spin ball centre.
			batch.draw( Assets.ballChalkTexture, spinDotX - spinDotRadius + (1 - openProgress) * spinWidth + 0.7f*(float)spinVector.x*spinDotRadius,
					spinDotY - spinDotRadius + 0.7f*(float)spinVector.y*spinDotRadius, spinDotRadius*2, spinDotRadius*2 );
		}

		
		// ball outlines:
		
		batch.draw( Assets.ballSideTexture, cueBallX - cueBallRadius + (-1 + openProgress) * sliderWidth,
				cueBallY - cueBallRadius, cueBallRadius*2, cueBallRadius*2 );

		if (!hasSpinControl())
		{
			batch.draw( Assets.ballSideTexture, spinDotX - spinDotRadius + (1 - openProgress) * spinWidth,
					spinDotY - spinDotRadius, spinDotRadius*2, spinDotRadius*2 );
		}		
		
		
		// Queued sprites must be flushed while the test is still on; otherwise they would be drawn
		// unmasked after it is disabled.
		batch.flush();

		if (SceneRenderer.useStencil)
			Gdx.gl.glDisable( GL20.GL_STENCIL_TEST );
		else
			Gdx.gl.glDisable( GL20.GL_DEPTH_TEST );
	}
	
	
	
	
	/** Animates the open progress between 0 and 1 */
	public static void animateOpen()
	{
		if (active && openProgress < 1)
		{
			ScreenManager.redraw = true;
			// Full travel takes about a sixth of a second; at frameDelta 1/60 each frame adds 0.1,
			// so opening takes 10 frames. Setting redraw keeps frames coming until the end.
			openProgress = Math.min( 1, openProgress + ScreenManager.frameDelta / 0.1666666666666666f );
		}
		if (!active && openProgress > 0)
		{
			ScreenManager.redraw = true;
			openProgress = Math.max( 0, openProgress - ScreenManager.frameDelta / 0.1666666666666666f );
		}
	}
	
	
	
	
	/** Starts dragging the panel under the touch, or closes the overlay when the touch is outside both panels */
	public static void checkTouch()
	{
		// button pressed:
		if (Math.abs(TiltController.positions[0].x - sliderX) < sliderWidth*1.25f/2 &&
			Math.abs(TiltController.positions[0].y - aimCenterY) < sliderHeight*1.25f/2)
		{
			// Hit boxes are 1.25 times the panel size, so a press slightly outside the dark
			// rectangle still starts a drag.
			aimDragging = true;
		}
		else if (!hasSpinControl())
		{
			if (Math.abs(TiltController.positions[0].x - spinX) < spinWidth*1.25f/2 &&
				Math.abs(TiltController.positions[0].y - spinY) < spinHeight*1.25f/2)
			{
				spinDragging = true;
			}
			else
			{
				// A press outside both enlarged hit boxes closes the overlay; it slides out
				// through animateOpen.
				active = false;
				SoundEffects.playMenuSlide();
			}
		}
		else		
		{
			active = false;
			SoundEffects.playMenuSlide();
		}
	}
	
	
	
	
	/** Resets parameters */
	public static void reset()
	{
		active = false;
		openProgress = 0;
		spinVector.set( 0, 0, 0 );
		cueAngle = 0;
	}
	
	
	
	
	/** Applies a drag to the cue elevation or the spin */
	public static void step()
	{
		if (aimDragging)
		{
			// The first angle is negated so their sum is the signed angle swept from positions[0]
			// to positions[1] around the cue ball centre.
			double prevAngle = - Math.atan2( TiltController.positions[0].y - cueBallY, TiltController.positions[0].x - cueBallX );
			double newAngle = + Math.atan2( TiltController.positions[1].y - cueBallY, TiltController.positions[1].x - cueBallX );
			
			double angleChange = prevAngle + newAngle;
			// Wraps across the atan2 seam: from 170° to -170° the raw change is -340°, which
			// becomes +20°, so crossing the seam does not jump the cue.
			if (angleChange > Math.PI) angleChange -= 2*Math.PI;
			if (angleChange < -Math.PI) angleChange += 2*Math.PI;
			cueAngle += angleChange;
			
			// highest elevation is 81 degrees:
		    if (cueAngle > 1.4137166566647041) cueAngle = 1.4137166566647041;
		    if (cueAngle < 0) cueAngle = 0;
		}
		
		if (spinDragging)
		{
	    	// A drag of 0.7·spinDotRadius pixels changes a component by 1, matching the scale used
	    	// to draw the chalk mark, so the mark tracks the finger; e.g. radius 40 gives 28 px
	    	// per unit.
	    	spinVector.add( (TiltController.positions[0].x - TiltController.positions[1].x) / (0.7f * spinDotRadius),
	    			      (TiltController.positions[0].y - TiltController.positions[1].y) / (0.7f * spinDotRadius), 0 );
	    			        	
		    // Normalising keeps the direction but pulls the vector back onto the unit circle once
		    // a drag pushes it outside.
		    if (spinVector.len() > 1.0)
		    	spinVector.nor();
		}
		
		// In the tutorial, any elevation or spin drag while the flow is in state 2 raises event 2.
		if ((spinDragging || aimDragging) && GameLoop.mode == GameLoop.GameMode.TUTORIAL && GameFlow.state == 2)
		{
			GameFlow.triggerEvent( 2 );
		}
	}
	
	
	
	
	/** Ends any drag */
	public static void release()
	{
		if (aimDragging)
		{
			aimDragging = false;
		}
		if (spinDragging)
		{
			spinDragging = false;
		}
	}
	
	
	
	
	/** If a layout change occurs to reposition the aim overlays */
	public static void layout()
	{
		// Example with gameHeight 600: panel 300×300 centred at x 150, cue ball radius 50, centre
		// offset 25 px right and 25 px down from the panel centre.
		sliderHeight = (ScreenLayout.gameHeight) * 1 / 2;
		sliderWidth = sliderHeight;
		sliderX = sliderWidth/2;
		aimCenterY = ScreenLayout.leftMarginPx + ScreenLayout.gameHeight/2;
		
		cueBallX = sliderX + sliderHeight/12;
		cueBallY = aimCenterY - sliderHeight/12;
		cueBallRadius = sliderHeight/6;
		
		spinHeight = (ScreenLayout.gameHeight) / 2;
		spinWidth = spinHeight;
		// Flush with the right screen edge, vertically aligned with the elevation panel; spin ball
		// radius is a quarter of the panel height.
		spinX = ScreenLayout.screenWidth - spinWidth/2;
		spinY = ScreenLayout.leftMarginPx + ScreenLayout.gameHeight/2;
		
		spinDotX = spinX;
		spinDotY = spinY;
		spinDotRadius = spinHeight/4;
	}
	
	

	/** Whether the controls option for the current game mode is set above its first choice;
	 *  the spin panel is hidden then */
	public static boolean hasSpinControl() 
	{
		// Modes other than the three handled below keep false, so the spin panel stays visible.
		boolean spinControlEnabled = false;
		switch (GameLoop.mode)
		{
		case MATCH:
		{
			// With an AI opponent, the pre-match controls page is read; otherwise the in-game page
			// is read, with its first row used only while shotState.tick is 0.
			if (MatchManager.isAiPlayer[1])
				spinControlEnabled = (Options.controlsPage.firstRow[1].selected > 0);
			else
			{
				if (MatchManager.shotState.tick == 0)
				{
					spinControlEnabled = (Options.inGameControlsPage.firstRow[1].selected > 0);
				}
				else
				{
					spinControlEnabled = (Options.inGameControlsPage.secondRow[1].selected > 0);
				}
			}
			break;
		}
		case CHALLENGE:
		{
			spinControlEnabled = (Options.controlsPage.firstRow[1].selected > 0);
			break;
		}
		case TUTORIAL:
		{
			spinControlEnabled = (Options.controlsPage.firstRow[1].selected > 0);
			break;
		}
		default: break;
		}
		
		return spinControlEnabled;
	}
}
