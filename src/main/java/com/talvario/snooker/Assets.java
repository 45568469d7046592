/*
 * Holds the game's textures, fonts, sounds, meshes and sprite regions in shared static fields and
 * builds them in three stages. queueAssets creates a new AssetManager and SpriteBatch, queues the
 * fixed-size sounds and textures, loads the two meshes right away and creates empty regions.
 * loadQueuedAssets then copies the loaded assets out of the manager into the fields and opens the
 * theme music. refreshSizedAssets builds the fonts and icons whose file names depend on
 * ScreenLayout.sizeLevel and ScreenLayout.uiSize, disposing the previous set, and can run again
 * whenever either setting changes. queueAssets must run before refreshSizedAssets, because
 * refreshSizedAssets updates in place the turn and option bar regions that queueAssets creates.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;

/**
 * All state is static, so every screen reads the same instances and a reload replaces them for
 * everyone at once.
 */
public class Assets {
	/**
	 * Holds 16 paths, where the index equals the number in the file name. queueAssets and
	 * loadQueuedAssets both use the same indices, so ballNumberTextures[i] ends up as the texture
	 * for number_i.
	 */
	public final static String[] ballNumberTexturePaths = new String[]{
		"common/balls/number_0.png",
		"common/balls/number_1.png",
		"common/balls/number_2.png",
		"common/balls/number_3.png",
		"common/balls/number_4.png",
		"common/balls/number_5.png",
		"common/balls/number_6.png",
		"common/balls/number_7.png",
		"common/balls/number_8.png",
		"common/balls/number_9.png",
		"common/balls/number_10.png",
		"common/balls/number_11.png",
		"common/balls/number_12.png",
		"common/balls/number_13.png",
		"common/balls/number_14.png",
		"common/balls/number_15.png",
	};
	/**
	 * Each path constant serves as the key both when queueing in queueAssets and when fetching in
	 * loadQueuedAssets. Changing a constant therefore keeps the two calls in step, whereas a path
	 * written out twice would have to match exactly.
	 */
	public final static String ballStripeTexturePath = "common/balls/stripe.png";
	public final static String ballSolidTexturePath = "common/balls/solid.png";
	public final static String ballUniformTexturePath = "common/balls/uniform.png";
	public final static String ballChalkTexturePath = "common/balls/chalk.png";
	public final static String ballSpottedTexturePath = "common/balls/spotted.png";
	public final static String ballCueTexturePath = "common/balls/cue.png";
	public final static String ballSideTexturePath = "common/balls/ballside.png";
	public final static String ballShineTexturePath = "common/balls/shine.png";
	public final static String ballShadowTexturePath = "common/balls/ballshadow.png";
	public final static String ballShineSpriteTexturePath = "common/balls/ballshine.png";
	public final static String starSolidTexturePath = "common/stars/starsolid.png";
	public final static String starOutlineTexturePath = "common/stars/staroutline.png";
	public final static String ringTexturePath = "common/game/ring.png";
	public final static String arrowsTexturePath = "common/game/arrows.png";
	public final static String gradientTexturePath = "common/game/gradient.png";
	public final static String circleTexturePath = "common/game/circle.png";
	public final static String halfCircleTexturePath = "common/game/halfcircle.png";
	public final static String tableUkBedColourTexturePath = "snooker/tables/tableukbedcolour.png";
	public final static String tableCompoundTexturePath = "snooker/tables/tablecompound.png";
	public final static String replayIconTexturePath = "common/game/replayicon.png";
	public final static String pauseIconTexturePath = "common/game/pauseicon.png";
	public final static String whiteTexturePath = "common/white.png";
	
	/**
	 * Both paths are queued with the mipmap parameters and are exposed only as the full-size
	 * regions built in loadQueuedAssets.
	 */
	public final static String googleInSpritePath = "common/google_in.png";
	public final static String googleOutSpritePath = "common/google_out.png";
	
	/**
	 * Both meshes are read with ObjLoader during queueAssets and do not go through assetManager.
	 */
	public static Mesh ballModel, circleModel;
	
	/**
	 * Sized to 16 in loadQueuedAssets and filled in the same index order as
	 * ballNumberTexturePaths.
	 */
	public static Texture[] ballNumberTextures;
	/**
	 * Two kinds of texture share this list. Most are fetched from assetManager in
	 * loadQueuedAssets. The three font textures, turnIconsTexture and optionBarIconsTexture are
	 * created directly in refreshSizedAssets, and only those are disposed by this class when sizes
	 * change.
	 */
	public static Texture ballStripeTexture, ballSolidTexture, uniformTexture,
		ballChalkTexture, ballSpottedTexture, ballCueTexture, ballSideTexture,
		ballShineTexture, ballShadowTexture, ballShineSpriteTexture,
		starSolidTexture, starOutlineTexture, ringTexture, arrowsTexture,
		gradientTexture, circleTexture, halfCircleTexture, 
		mediumFontTexture, largeFontTexture, smallFontTexture,
		tableUkBedColourTexture, tableCompoundTexture,
		optionBarIconsTexture, turnIconsTexture, replayIconTexture,
		pauseIconTexture, whiteTexture;
	
	/**
	 * Replaced by a new instance on every queueAssets call; the queued assets must finish loading
	 * on it before loadQueuedAssets runs.
	 */
	public static AssetManager assetManager;
	/**
	 * The shot and menu regions are replaced with new objects on each rebuild, so a reference kept
	 * elsewhere would still point at a disposed texture. The turn and option bar regions are the
	 * same objects throughout, retargeted with setRegion, so held references stay current.
	 */
	public static TextureRegion shotBallInnerSprite, shotBallSolidSprite, shotBallStripeSprite,
		shotTickSprite, shotStarSolidSprite, shotStarOutlineSprite, shotCrownSprite,
		menuBallInnerSprite, menuBallSolidSprite, menuBallStripeSprite,	
		menuLockedSprite, menuTickSprite, menuStarSprite, menuCrownSprite,
		menuUnlocksSprite, menuStatsSprite, menuRulesSprite, menuControlsSprite,
		menuAudioSprite, menuGraphicsSprite, menuAdvancedSprite, menuEditSprite,
		menuBackspaceSprite, menuLowercaseSprite, menuUppercaseSprite,
		turnSprite1, turnSprite2, turnSprite3, turnSprite4, turnSprite5, turnSprite6,
		optionBarSprite1, optionBarSprite2, optionBarSprite3, optionBarSprite4, optionBarSprite5,
		optionBarSprite6, optionBarSprite7, optionBarSprite8, optionBarSprite9, optionBarSprite10,
		optionBarSprite11, optionBarSprite12,
		googleInSprite, googleOutSprite;
	
	/**
	 * fontMedium and fontLarge follow sizeLevel, while fontSmall follows uiSize.
	 */
	public static BitmapFont fontMedium, fontLarge, fontSmall;
	
	public static SpriteBatch batch;
	/**
	 * A single shared GlyphLayout instance, created when the class loads and never replaced by the
	 * methods here.
	 */
	public static GlyphLayout spriteBatch = new GlyphLayout();
	
	/**
	 * Record the sizeLevel and uiSize that the current fonts and icons were built for. A value of
	 * 0 means nothing is built yet in the current context, which tells refreshSizedAssets to skip
	 * disposal.
	 */
	public static int ballSetIndex, shotBarSetIndex;

	// Reloads fonts and icons whenever the size level or the UI size has changed
	public static void refreshSizedAssets() {
		// Runs only when sizeLevel differs from the level last built, so calling this every frame
		// or on every resize costs nothing until the setting actually changes.
		if (ballSetIndex != ScreenLayout.sizeLevel) {
			// These stay 0 if sizeLevel falls outside 1 to 5, and that 0 then appears in the font
			// file names read below.
			int fontLargeSize = 0;
			int fontMediumSize = 0;
			int iconSize = 0;
			
			// For example, sizeLevel 3 gives 32 px icons, 16 px small icons and the robotobold36
			// and robotobold24 font files.
			switch(ScreenLayout.sizeLevel) {
			case 1:
				iconSize = 20;
				fontLargeSize = 24;
				fontMediumSize = 16;
				break;
			case 2:
				iconSize = 26;
				fontLargeSize = 30;
				fontMediumSize = 20;
				break;
			case 3:
				iconSize = 32;
				fontLargeSize = 36;
				fontMediumSize = 24;
				break;
			case 4:
				iconSize = 40;
				fontLargeSize = 45;
				fontMediumSize = 30;
				break;
			case 5:
				iconSize = 48;
				fontLargeSize = 54;
				fontMediumSize = 36;
				break;
			}	
			
			// Index 0 means queueAssets has just run in a new context, whose textures are gone.
			if (ballSetIndex != 0) {
				// Each menu region wraps a texture created for it alone, so disposing the region's
				// texture releases it; null regions or textures are skipped inside disposeRegion.
				disposeFont(fontMedium, mediumFontTexture);
				disposeFont(fontLarge, largeFontTexture);
				disposeRegion(menuBallSolidSprite);
				disposeRegion(menuBallStripeSprite);
				disposeRegion(menuBallInnerSprite);
				disposeRegion(menuLockedSprite);
				disposeRegion(menuTickSprite);
				disposeRegion(menuStarSprite);
				disposeRegion(menuCrownSprite);
				disposeRegion(menuUnlocksSprite);
				disposeRegion(menuStatsSprite);
				disposeRegion(menuRulesSprite);
				disposeRegion(menuControlsSprite);
				disposeRegion(menuGraphicsSprite);
				disposeRegion(menuAudioSprite);
				disposeRegion(menuAdvancedSprite);
				disposeRegion(menuEditSprite);
				disposeRegion(menuBackspaceSprite);
				disposeRegion(menuLowercaseSprite);
				disposeRegion(menuUppercaseSprite);
			}
			// The font texture is created here and handed to the font as a region, which is why
			// disposeFont disposes that texture separately from the font.
			mediumFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" + fontMediumSize + ".png"));
			fontMedium = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" + fontMediumSize + ".fnt"), new TextureRegion(mediumFontTexture), false);
			// Snaps glyph positions to whole pixels, so text drawn from the linear-filtered font
			// texture does not land between pixels.
			fontMedium.setUseIntegerPositions(true);
			
			largeFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" + fontLargeSize + ".png"));
			fontLarge = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" + fontLargeSize + ".fnt"), new TextureRegion(largeFontTexture), false);
			fontLarge.setUseIntegerPositions(true);
			
			// Each menu icon is an iconSize square taken from the top-left corner of its file; at
			// sizeLevel 2 that is 26 by 26 pixels.
			menuBallSolidSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuballsolid_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuBallStripeSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuballstripe_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuBallInnerSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuballinner_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuLockedSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menulocked_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			// Tick, star and crown use half the icon size, and integer division rounds down; at
			// sizeLevel 2 that is 13 by 13 pixels.
			menuTickSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menutick_" + ScreenLayout.sizeLevel + ".png")), iconSize/2, iconSize/2);
			menuStarSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menustar_" + ScreenLayout.sizeLevel + ".png")), iconSize/2, iconSize/2);
			menuCrownSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menucrown_" + ScreenLayout.sizeLevel + ".png")), iconSize/2, iconSize/2);
			menuUnlocksSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuunlocks_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuStatsSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menustats_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuRulesSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menurules_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuControlsSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menucontrols_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuGraphicsSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menugraphics_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuAudioSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuaudio_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuAdvancedSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuadvanced_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuEditSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuedit_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuBackspaceSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menubackspace_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuLowercaseSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menulowercase_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuUppercaseSprite = new TextureRegion(new Texture(Gdx.files.internal("common/menu/menuuppercase_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			
			// Set only after every asset in this block has been built, so the block is skipped
			// until sizeLevel changes again.
			ballSetIndex = ScreenLayout.sizeLevel;
		}
		
		// Rebuilds the shot bar, turn and option bar graphics only when uiSize changes.
		// ScreenLayout.leftMarginPx is read only at that moment, so a change to the margin alone
		// does not resize these regions.
		if (shotBarSetIndex != ScreenLayout.uiSize) {
			
			// shotBarSetIndex becomes nonzero only at the end of this block, after
			// turnIconsTexture and optionBarIconsTexture have been created. Both are therefore
			// non-null whenever this disposal runs.
			if (shotBarSetIndex != 0) {
				disposeFont(fontSmall, smallFontTexture);
				disposeRegion(shotBallSolidSprite);
				disposeRegion(shotBallStripeSprite);
				disposeRegion(shotBallInnerSprite);
				disposeRegion(shotStarSolidSprite);
				disposeRegion(shotStarOutlineSprite);
				disposeRegion(shotTickSprite);
				disposeRegion(shotCrownSprite);
				turnIconsTexture.dispose();
				optionBarIconsTexture.dispose();
			}
			// uiSize 1 to 5 selects font sizes 16, 20, 24, 30 and 36. Any other value leaves
			// fontSmall and smallFontTexture as they were, while the shot bar files below are
			// still read with that value in their names.
			switch(ScreenLayout.uiSize) {
			case 1:
				smallFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" + 16 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" + 16 + ".fnt"), new TextureRegion(smallFontTexture), false);
				fontSmall.setUseIntegerPositions(true);
				break;
			case 2:
				smallFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" + 20 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" + 20 + ".fnt"), new TextureRegion(smallFontTexture), false);
				fontSmall.setUseIntegerPositions(true);
				break;
			case 3:
				smallFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" + 24 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" + 24 + ".fnt"), new TextureRegion(smallFontTexture), false);
				fontSmall.setUseIntegerPositions(true);
				break;
			case 4:
				smallFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" + 30 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" + 30 + ".fnt"), new TextureRegion(smallFontTexture), false);
				fontSmall.setUseIntegerPositions(true);
				break;
			case 5:
				smallFontTexture = new Texture(Gdx.files.internal("common/fonts/robotobold" + 36 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.internal("common/fonts/robotobold" + 36 + ".fnt"), new TextureRegion(smallFontTexture), false);
				fontSmall.setUseIntegerPositions(true);
				break;
			}
			
			// Every shot bar region is a square half the left margin wide, cut from the top-left
			// of its file; with leftMarginPx 40 each is 20 by 20 pixels.
			shotBallSolidSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/ballsolid_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotBallStripeSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/ballstripe_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotBallInnerSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/ballinner_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotStarSolidSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/starsolid_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotStarOutlineSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/staroutline_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotTickSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/tick_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotCrownSprite = new TextureRegion(new Texture(Gdx.files.internal("common/shotbar/crown_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);			
		
			// These two atlas textures are shared by several regions each, so they are disposed
			// directly rather than through disposeRegion.
			turnIconsTexture = new Texture(Gdx.files.internal("common/shotbar/turnicons_" + ScreenLayout.uiSize + ".png"));
			optionBarIconsTexture = new Texture(Gdx.files.internal("common/optionbar/optionbaricons_" + ScreenLayout.uiSize + ".png"));
			
			// Turn icons sprites
			turnSprite1.setRegion(turnIconsTexture);
			turnSprite2.setRegion(turnIconsTexture);
			turnSprite3.setRegion(turnIconsTexture);
			turnSprite4.setRegion(turnIconsTexture);
			turnSprite5.setRegion(turnIconsTexture);
			turnSprite6.setRegion(turnIconsTexture);
			
			// Each turn sprite is first pointed at the new texture, because the pixel form of
			// setRegion measures in the current texture's pixels. Cells are half a margin wide and
			// one margin tall. With leftMarginPx 40, sprites 1 and 2 sit at (0,30) and (20,30),
			// each 20 by 40.
			turnSprite1.setRegion(0, ScreenLayout.leftMarginPx*3/4, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			turnSprite2.setRegion(ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx*3/4, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			
			// With leftMarginPx 40, sprites 3 and 4 sit at (0,0) and (20,0).
			turnSprite3.setRegion(0, 0, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			turnSprite4.setRegion(ScreenLayout.leftMarginPx/2, 0, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			
			// With leftMarginPx 40 the y offset is 40*3/2 = 60; for 50 it is 75, and the 3/4
			// offset above is 150/4 = 37 after integer division.
			turnSprite5.setRegion(0, ScreenLayout.leftMarginPx*3/2, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			turnSprite6.setRegion(ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx*3/2, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			
			// Option bar sprites
			optionBarSprite1.setRegion(optionBarIconsTexture);
			optionBarSprite2.setRegion(optionBarIconsTexture);
			optionBarSprite3.setRegion(optionBarIconsTexture);
			optionBarSprite4.setRegion(optionBarIconsTexture);
			optionBarSprite5.setRegion(optionBarIconsTexture);
			optionBarSprite6.setRegion(optionBarIconsTexture);
			optionBarSprite7.setRegion(optionBarIconsTexture);
			optionBarSprite8.setRegion(optionBarIconsTexture);
			optionBarSprite9.setRegion(optionBarIconsTexture);
			optionBarSprite10.setRegion(optionBarIconsTexture);
			optionBarSprite11.setRegion(optionBarIconsTexture);
			optionBarSprite12.setRegion(optionBarIconsTexture);
			
			// Option bar cells are laid out in margin units. Sprites 1 to 4 are two margins wide
			// by one tall, in rows at y 0 and y 1 margin; with leftMarginPx 40, sprite 2 is 80 by
			// 40 at (80,0).
			optionBarSprite1.setRegion(0, 0, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx);
			optionBarSprite2.setRegion(ScreenLayout.leftMarginPx*2, 0, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx);
			
			optionBarSprite3.setRegion(0, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx);
			optionBarSprite4.setRegion(ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx);
			
			// Sprites 5 to 12 are one-margin squares, four per row across four margins. With
			// leftMarginPx 40, sprites 5 to 8 sit at x 0, 40, 80 and 120 on y 80.
			optionBarSprite5.setRegion(0, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite6.setRegion(ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite7.setRegion(ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite8.setRegion(ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			
			// With leftMarginPx 40, sprites 9 to 12 repeat those x positions on y 120, so the
			// atlas is used up to 160 by 160 pixels.
			optionBarSprite9.setRegion(0, ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite10.setRegion(ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite11.setRegion(ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite12.setRegion(ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			
			// Recorded last, like ballSetIndex, so the next call skips this block until uiSize
			// changes.
			shotBarSetIndex = ScreenLayout.uiSize;
		}
	}
	
	/**
	 * Disposes only the texture behind the region. The region object itself is left for the caller
	 * to replace, and an empty placeholder region with no texture is skipped.
	 */
	private static void disposeRegion(TextureRegion region) {
		if (region != null && region.getTexture() != null) region.getTexture().dispose();
	}
	
	/**
	 * Disposes the font and its separately created texture; either may be null on the first build.
	 */
	private static void disposeFont(BitmapFont font, Texture texture) {
		if (font != null) font.dispose();
		if (texture != null) texture.dispose();
	}
	
	// Queues the assets on the asset manager and creates the empty sprites that are filled in later
	public static void queueAssets() {
		// Each call starts a fresh manager and batch. queueAssets is meant to run when a new
		// graphics context needs everything loaded again, after which loadQueuedAssets must be
		// called once loading has finished.
		assetManager = new AssetManager();
		batch = new SpriteBatch();
		
		// When nativeSound is set, the sound effects are neither queued here nor fetched in
		// loadQueuedAssets. The two checks must stay in step, since fetching an unqueued path from
		// the manager fails.
		if (!SoundEffects.nativeSound) {
			assetManager.load("snooker/audio/ball_fast_01.wav", Sound.class);
			assetManager.load("snooker/audio/ball_fast_02.wav", Sound.class);
			assetManager.load("snooker/audio/ball_fast_03.wav", Sound.class);
			assetManager.load("snooker/audio/ball_fast_04.wav", Sound.class);
			assetManager.load("snooker/audio/ball_slow_01.wav", Sound.class);
			assetManager.load("snooker/audio/ball_slow_02.wav", Sound.class);
			assetManager.load("snooker/audio/ball_slow_03.wav", Sound.class);
			assetManager.load("snooker/audio/ball_slow_04.wav", Sound.class);
			assetManager.load("snooker/audio/cue_fast_01.wav", Sound.class);
			assetManager.load("snooker/audio/cue_fast_02.wav", Sound.class);
			assetManager.load("snooker/audio/cue_fast_03.wav", Sound.class);
			assetManager.load("snooker/audio/cue_med.wav", Sound.class);
			assetManager.load("snooker/audio/cue_slow.wav", Sound.class);
			assetManager.load("snooker/audio/cushion_fast.wav", Sound.class);
			assetManager.load("snooker/audio/cushion_med.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_fast_01.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_fast_02.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_med.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_slow_01.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_slow_02.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_slow_03.wav", Sound.class);
			assetManager.load("snooker/audio/pocket_slow_04.wav", Sound.class);
			assetManager.load("snooker/audio/star.wav", Sound.class);
			assetManager.load("snooker/audio/menu_error.wav", Sound.class);
			assetManager.load("snooker/audio/menu_pause.wav", Sound.class);
			assetManager.load("snooker/audio/menu_nav_back.wav", Sound.class);
			assetManager.load("snooker/audio/menu_nav_fwd.wav", Sound.class);
			assetManager.load("snooker/audio/menu_slide_01.wav", Sound.class);
			assetManager.load("snooker/audio/menu_slide_02.wav", Sound.class);
			assetManager.load("snooker/audio/menu_slide_03.wav", Sound.class);
			assetManager.load("snooker/audio/clapping_01.wav", Sound.class);
		}
		
		// Linear filtering without mipmaps, used for textures drawn at or near their own size.
		TextureParameter textureParameter = new TextureParameter();
		textureParameter.minFilter = TextureFilter.Linear;
		textureParameter.magFilter = TextureFilter.Linear;
		
		// Generates mipmaps and filters between them, for textures that are drawn much smaller
		// than their source, such as the table and star images.
		TextureParameter mipmapTextureParameter = new TextureParameter();
		mipmapTextureParameter.genMipMaps = true;
		mipmapTextureParameter.minFilter = TextureFilter.MipMapLinearLinear;
		mipmapTextureParameter.magFilter = TextureFilter.Linear;
		
		// Indices 0 to 15 follow ballNumberTexturePaths, whose index matches the ball number in
		// each file name.
		assetManager.load(ballNumberTexturePaths[0], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[1], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[2], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[3], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[4], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[5], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[6], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[7], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[8], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[9], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[10], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[11], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[12], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[13], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[14], Texture.class, textureParameter);
		assetManager.load(ballNumberTexturePaths[15], Texture.class, textureParameter);
		assetManager.load(ballStripeTexturePath, Texture.class, textureParameter);
		assetManager.load(ballSolidTexturePath, Texture.class, textureParameter);
		assetManager.load(ballUniformTexturePath, Texture.class, textureParameter);
		assetManager.load(ballChalkTexturePath, Texture.class, textureParameter);
		assetManager.load(ballSpottedTexturePath, Texture.class, textureParameter);
		assetManager.load(ballCueTexturePath, Texture.class, textureParameter);
		assetManager.load(ballSideTexturePath, Texture.class, textureParameter);
		assetManager.load(ballShineTexturePath, Texture.class, textureParameter);
		assetManager.load(ballShadowTexturePath, Texture.class, textureParameter);
		assetManager.load(ballShineSpriteTexturePath, Texture.class, textureParameter);
		assetManager.load(starSolidTexturePath, Texture.class, mipmapTextureParameter);
		assetManager.load(starOutlineTexturePath, Texture.class, mipmapTextureParameter);
		assetManager.load(ringTexturePath, Texture.class, textureParameter);
		assetManager.load(arrowsTexturePath, Texture.class, textureParameter);
		assetManager.load(whiteTexturePath, Texture.class, textureParameter);
		assetManager.load(gradientTexturePath, Texture.class, textureParameter);
		assetManager.load(circleTexturePath, Texture.class, textureParameter);
		assetManager.load(halfCircleTexturePath, Texture.class, textureParameter);
		assetManager.load(tableUkBedColourTexturePath, Texture.class, mipmapTextureParameter);
		assetManager.load(tableCompoundTexturePath, Texture.class, mipmapTextureParameter);
		assetManager.load(replayIconTexturePath, Texture.class, textureParameter);
		assetManager.load(pauseIconTexturePath, Texture.class, textureParameter);
		assetManager.load(googleInSpritePath, Texture.class, mipmapTextureParameter);
		assetManager.load(googleOutSpritePath, Texture.class, mipmapTextureParameter);
	
		// Zero marks that no sized fonts or icons exist for this context. The next
		// refreshSizedAssets therefore builds both sets without disposing textures that belonged
		// to the previous context.
		ballSetIndex = 0;
		shotBarSetIndex = 0;
		
		// The meshes load at once on the calling thread rather than through assetManager, so
		// ballModel and circleModel are ready when queueAssets returns.
		ObjLoader objLoader = new ObjLoader();
		// The boolean is ObjLoader's flip-V option, applied to the ball model's texture
		// coordinates but not the circle's; each model keeps only its first mesh.
		ballModel = objLoader.loadModel(Gdx.files.internal("common/balls/ball.obj"), true).meshes.get(0);
		circleModel = objLoader.loadModel(Gdx.files.internal("common/game/circle.obj"), false).meshes.get(0);
		
		// Empty regions so these fields are not null before refreshSizedAssets replaces them with
		// sized ones.
		shotBallSolidSprite = new TextureRegion();
		shotBallStripeSprite = new TextureRegion();
		shotBallInnerSprite = new TextureRegion();
		
		menuBallSolidSprite = new TextureRegion();
		menuBallStripeSprite = new TextureRegion();
		menuBallInnerSprite = new TextureRegion();
		menuLockedSprite = new TextureRegion();
		
		// These must exist before refreshSizedAssets runs, because it calls setRegion on these
		// same objects instead of creating new ones.
		turnSprite1 = new TextureRegion();
		turnSprite2 = new TextureRegion();
		turnSprite3 = new TextureRegion();
		turnSprite4 = new TextureRegion();
		turnSprite5 = new TextureRegion();
		turnSprite6 = new TextureRegion();
		
		// Created once per context and retargeted in place by refreshSizedAssets on every uiSize
		// change.
		optionBarSprite1 = new TextureRegion();
		optionBarSprite2 = new TextureRegion();
		optionBarSprite3 = new TextureRegion();
		optionBarSprite4 = new TextureRegion();
		optionBarSprite5 = new TextureRegion();
		optionBarSprite6 = new TextureRegion();
		optionBarSprite7 = new TextureRegion();
		optionBarSprite8 = new TextureRegion();
		optionBarSprite9 = new TextureRegion();
		optionBarSprite10 = new TextureRegion();
		optionBarSprite11 = new TextureRegion();
		optionBarSprite12 = new TextureRegion();
	}
	
	// Takes the queued assets from the asset manager once they are loaded
	public static void loadQueuedAssets() {
		// Each get uses exactly the path queued in queueAssets; the manager must have finished
		// loading, or these calls fail.
		if (!SoundEffects.nativeSound) {
			ballFast01Sound = assetManager.get("snooker/audio/ball_fast_01.wav", Sound.class);
			ballFast02Sound = assetManager.get("snooker/audio/ball_fast_02.wav", Sound.class);
			ballFast03Sound = assetManager.get("snooker/audio/ball_fast_03.wav", Sound.class);
			ballFast04Sound = assetManager.get("snooker/audio/ball_fast_04.wav", Sound.class);
			ballSlow01Sound = assetManager.get("snooker/audio/ball_slow_01.wav", Sound.class);
			ballSlow02Sound = assetManager.get("snooker/audio/ball_slow_02.wav", Sound.class);
			ballSlow03Sound = assetManager.get("snooker/audio/ball_slow_03.wav", Sound.class);
			ballSlow04Sound = assetManager.get("snooker/audio/ball_slow_04.wav", Sound.class);
			cueFast01Sound = assetManager.get("snooker/audio/cue_fast_01.wav", Sound.class);
			cueFast02Sound = assetManager.get("snooker/audio/cue_fast_02.wav", Sound.class);
			cueFast03Sound = assetManager.get("snooker/audio/cue_fast_03.wav", Sound.class);
			cueMedSound = assetManager.get("snooker/audio/cue_med.wav", Sound.class);
			cueSlowSound = assetManager.get("snooker/audio/cue_slow.wav", Sound.class);
			cushionFastSound = assetManager.get("snooker/audio/cushion_fast.wav", Sound.class);
			cushionMedSound = assetManager.get("snooker/audio/cushion_med.wav", Sound.class);
			pocketFast01Sound = assetManager.get("snooker/audio/pocket_fast_01.wav", Sound.class);
			pocketFast02Sound = assetManager.get("snooker/audio/pocket_fast_02.wav", Sound.class);
			pocketMedSound = assetManager.get("snooker/audio/pocket_med.wav", Sound.class);
			pocketSlow01Sound = assetManager.get("snooker/audio/pocket_slow_01.wav", Sound.class);
			pocketSlow02Sound = assetManager.get("snooker/audio/pocket_slow_02.wav", Sound.class);
			pocketSlow03Sound = assetManager.get("snooker/audio/pocket_slow_03.wav", Sound.class);
			pocketSlow04Sound = assetManager.get("snooker/audio/pocket_slow_04.wav", Sound.class);
			starSound = assetManager.get("snooker/audio/star.wav", Sound.class);
			menuErrorSound = assetManager.get("snooker/audio/menu_error.wav", Sound.class);
			menuPauseSound = assetManager.get("snooker/audio/menu_pause.wav", Sound.class);
			menuNavBackSound = assetManager.get("snooker/audio/menu_nav_back.wav", Sound.class);
			menuNavFwdSound = assetManager.get("snooker/audio/menu_nav_fwd.wav", Sound.class);
			menuSlide01Sound = assetManager.get("snooker/audio/menu_slide_01.wav", Sound.class);
			menuSlide02Sound = assetManager.get("snooker/audio/menu_slide_02.wav", Sound.class);
			menuSlide03Sound = assetManager.get("snooker/audio/menu_slide_03.wav", Sound.class);		
			clappingSound = assetManager.get("snooker/audio/clapping_01.wav", Sound.class);
		}		
		
		// The previous music is disposed before being replaced, so repeated calls do not leave an
		// old stream open. Music is created whether or not nativeSound is set.
		if (themeMusic != null) themeMusic.dispose();
		themeMusic = Gdx.audio.newMusic(Gdx.files.internal("snooker/audio/theme.ogg"));
		
		// A new array is made on each call, so the contents of the old array are not updated.
		ballNumberTextures = new Texture[16];
		ballNumberTextures[0] = assetManager.get(ballNumberTexturePaths[0], Texture.class);
		ballNumberTextures[1] = assetManager.get(ballNumberTexturePaths[1], Texture.class);
		ballNumberTextures[2] = assetManager.get(ballNumberTexturePaths[2], Texture.class);
		ballNumberTextures[3] = assetManager.get(ballNumberTexturePaths[3], Texture.class);
		ballNumberTextures[4] = assetManager.get(ballNumberTexturePaths[4], Texture.class);
		ballNumberTextures[5] = assetManager.get(ballNumberTexturePaths[5], Texture.class);
		ballNumberTextures[6] = assetManager.get(ballNumberTexturePaths[6], Texture.class);
		ballNumberTextures[7] = assetManager.get(ballNumberTexturePaths[7], Texture.class);
		ballNumberTextures[8] = assetManager.get(ballNumberTexturePaths[8], Texture.class);
		ballNumberTextures[9] = assetManager.get(ballNumberTexturePaths[9], Texture.class);
		ballNumberTextures[10] = assetManager.get(ballNumberTexturePaths[10], Texture.class);
		ballNumberTextures[11] = assetManager.get(ballNumberTexturePaths[11], Texture.class);
		ballNumberTextures[12] = assetManager.get(ballNumberTexturePaths[12], Texture.class);
		ballNumberTextures[13] = assetManager.get(ballNumberTexturePaths[13], Texture.class);
		ballNumberTextures[14] = assetManager.get(ballNumberTexturePaths[14], Texture.class);
		ballNumberTextures[15] = assetManager.get(ballNumberTexturePaths[15], Texture.class);
		// Each texture here stays owned by assetManager, and none of them is disposed by
		// refreshSizedAssets.
		ballStripeTexture = assetManager.get(ballStripeTexturePath, Texture.class);
		ballSolidTexture = assetManager.get(ballSolidTexturePath, Texture.class);
		uniformTexture = assetManager.get(ballUniformTexturePath, Texture.class);
		ballChalkTexture = assetManager.get(ballChalkTexturePath, Texture.class);
		ballSpottedTexture = assetManager.get(ballSpottedTexturePath, Texture.class);
		ballCueTexture = assetManager.get(ballCueTexturePath, Texture.class);
		ballSideTexture = assetManager.get(ballSideTexturePath, Texture.class);
		ballShineTexture = assetManager.get(ballShineTexturePath, Texture.class);
		ballShadowTexture = assetManager.get(ballShadowTexturePath, Texture.class);
		ballShineSpriteTexture = assetManager.get(ballShineSpriteTexturePath, Texture.class);
		starSolidTexture = assetManager.get(starSolidTexturePath, Texture.class);
		starOutlineTexture = assetManager.get(starOutlineTexturePath, Texture.class);
		ringTexture = assetManager.get(ringTexturePath, Texture.class);
		arrowsTexture = assetManager.get(arrowsTexturePath, Texture.class);
		whiteTexture = assetManager.get(whiteTexturePath, Texture.class);
		gradientTexture = assetManager.get(gradientTexturePath, Texture.class);
		circleTexture = assetManager.get(circleTexturePath, Texture.class);
		halfCircleTexture = assetManager.get(halfCircleTexturePath, Texture.class);
		tableUkBedColourTexture = assetManager.get(tableUkBedColourTexturePath, Texture.class);
		tableCompoundTexture = assetManager.get(tableCompoundTexturePath, Texture.class);
		replayIconTexture = assetManager.get(replayIconTexturePath, Texture.class);
		pauseIconTexture = assetManager.get(pauseIconTexturePath, Texture.class);

		// Wraps each full texture in a region covering the whole image.
		googleInSprite = new TextureRegion(assetManager.get(googleInSpritePath, Texture.class));
		googleOutSprite = new TextureRegion(assetManager.get(googleOutSpritePath, Texture.class));
	}
	
	/**
	 * Assigned only in loadQueuedAssets, and only while SoundEffects.nativeSound is false. Otherwise
	 * they stay null or keep earlier values, so callers must allow for that.
	 */
	public static Sound pocketFast01Sound, pocketFast02Sound, cushionFastSound, cushionMedSound,
		ballFast01Sound, ballFast02Sound, ballFast03Sound, ballFast04Sound,
		cueFast01Sound, cueFast02Sound, cueFast03Sound, cueMedSound,
		pocketMedSound, ballSlow01Sound, ballSlow02Sound, ballSlow03Sound, ballSlow04Sound,
		cueSlowSound, pocketSlow01Sound, pocketSlow02Sound, pocketSlow03Sound, pocketSlow04Sound,
		menuErrorSound, menuPauseSound, menuNavBackSound, menuNavFwdSound, menuSlide01Sound, 
		menuSlide02Sound, menuSlide03Sound, starSound, clappingSound;
	
	/**
	 * Assigned in loadQueuedAssets from a streamed file instead of going through assetManager.
	 */
	public static Music themeMusic;
}
