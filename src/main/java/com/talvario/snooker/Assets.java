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
import com.badlogic.gdx.graphics.g2d.d;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;

/**
 * Static holder for meshes, textures, sprites, fonts and sounds. queueAssets must run first: it
 * creates the manager, the batch and the sprite objects that refreshSizedAssets later changes.
 * loadQueuedAssets takes results from that manager, while refreshSizedAssets reads its files
 * directly and does not go through the manager.
 */
public class Assets {
	/**
	 * Index i holds the file for number i, 0 to 15. queueAssets queues indices 0 to 15 one by one
	 * and loadQueuedAssets allocates exactly 16 slots and reads the same indices, so a new entry
	 * has to be added in all three places.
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
	
	public final static String googleInSpritePath = "common/google_in.png";
	public final static String googleOutSpritePath = "common/google_out.png";
	
	public static Mesh ballModel, circleModel;
	
	public static Texture[] ballNumberTextures;
	public static Texture ballStripeTexture, ballSolidTexture, ballUniformTexture,
		ballChalkTexture, ballSpottedTexture, ballCueTexture, ballSideTexture,
		ballShineTexture, ballShadowTexture, ballShineSpriteTexture,
		starSolidTexture, starOutlineTexture, ringTexture, arrowsTexture,
		gradientTexture, circleTexture, halfCircleTexture, 
		fontTexture, smallFontTexture, mediumFontTexture,
		tableUkBedColourTexture, tableCompoundTexture,
		optionBarIconsTexture, turnIconsTexture, replayIconTexture,
		pauseIconTexture, whiteTexture;
	
	public static AssetManager assetManager;
	/**
	 * The shot and menu sprites are replaced by new objects on every reload, so a reference kept
	 * elsewhere goes stale and the field should be read each time. refreshSizedAssets only changes
	 * the turn and option bar sprites in place, so references to those stay current until
	 * queueAssets runs again.
	 */
	public static m shotBallInnerSprite, shotBallSolidSprite, shotBallStripeSprite,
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
	
	public static BitmapFont fontLarge, fontMedium, fontSmall;
	
	public static d batch;
	
	/**
	 * The last sizeLevel and the last uiSize whose files were loaded. queueAssets sets both to 0,
	 * which forces the next refreshSizedAssets to reload as long as the current level and size are
	 * not 0.
	 */
	public static int ballSetIndex, shotBarSetIndex;

	// Reloads fonts and icons whenever the size level or the UI size has changed
	public static void refreshSizedAssets() {
		// When neither value has changed, the method does nothing but two comparisons.
		if (ballSetIndex != ScreenLayout.sizeLevel) {
			// These stay 0 when sizeLevel is outside 1 to 5. The font file names then end in 0 and
			// every icon size argument is 0.
			int fontLargeSize = 0;
			int fontMediumSize = 0;
			int iconSize = 0;
			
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
			
			fontTexture = new Texture(Gdx.files.b("common/fonts/robotobold" + fontMediumSize + ".png"));
			fontLarge = new BitmapFont(Gdx.files.b("common/fonts/robotobold" + fontMediumSize + ".fnt"), new m(fontTexture), false);
			fontLarge.a(true);
			
			smallFontTexture = new Texture(Gdx.files.b("common/fonts/robotobold" + fontLargeSize + ".png"));
			fontMedium = new BitmapFont(Gdx.files.b("common/fonts/robotobold" + fontLargeSize + ".fnt"), new m(smallFontTexture), false);
			fontMedium.a(true);
			
			// File names carry the level itself, not the pixel size. At level 3 this reads
			// menuballsolid_3.png and passes 32 for both sizes.
			menuBallSolidSprite = new m(new Texture(Gdx.files.b("common/menu/menuballsolid_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuBallStripeSprite = new m(new Texture(Gdx.files.b("common/menu/menuballstripe_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuBallInnerSprite = new m(new Texture(Gdx.files.b("common/menu/menuballinner_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuLockedSprite = new m(new Texture(Gdx.files.b("common/menu/menulocked_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			// Tick, star and crown get half the icon size with integer division, so level 3 gives
			// 16 and level 1 gives 10.
			menuTickSprite = new m(new Texture(Gdx.files.b("common/menu/menutick_" + ScreenLayout.sizeLevel + ".png")), iconSize/2, iconSize/2);
			menuStarSprite = new m(new Texture(Gdx.files.b("common/menu/menustar_" + ScreenLayout.sizeLevel + ".png")), iconSize/2, iconSize/2);
			menuCrownSprite = new m(new Texture(Gdx.files.b("common/menu/menucrown_" + ScreenLayout.sizeLevel + ".png")), iconSize/2, iconSize/2);
			menuUnlocksSprite = new m(new Texture(Gdx.files.b("common/menu/menuunlocks_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuStatsSprite = new m(new Texture(Gdx.files.b("common/menu/menustats_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuRulesSprite = new m(new Texture(Gdx.files.b("common/menu/menurules_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuControlsSprite = new m(new Texture(Gdx.files.b("common/menu/menucontrols_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuGraphicsSprite = new m(new Texture(Gdx.files.b("common/menu/menugraphics_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuAudioSprite = new m(new Texture(Gdx.files.b("common/menu/menuaudio_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuAdvancedSprite = new m(new Texture(Gdx.files.b("common/menu/menuadvanced_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuEditSprite = new m(new Texture(Gdx.files.b("common/menu/menuedit_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuBackspaceSprite = new m(new Texture(Gdx.files.b("common/menu/menubackspace_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuLowercaseSprite = new m(new Texture(Gdx.files.b("common/menu/menulowercase_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			menuUppercaseSprite = new m(new Texture(Gdx.files.b("common/menu/menuuppercase_" + ScreenLayout.sizeLevel + ".png")), iconSize, iconSize);
			
			// Recorded only after every file above has been created. If one fails, the old index
			// stays and the next call retries the whole block, though fields assigned before the
			// failure keep their new values.
			ballSetIndex = ScreenLayout.sizeLevel;
		}
		
		// Tracked apart from sizeLevel, so either value can change without reloading the other's
		// files.
		if (shotBarSetIndex != ScreenLayout.uiSize) {
			
			// uiSize 1 to 5 selects font sizes 16, 20, 24, 30 and 36. Any other value leaves
			// fontSmall and mediumFontTexture as they were, while the shot bar files below are
			// still read with that value in their names.
			switch(ScreenLayout.uiSize) {
			case 1:
				mediumFontTexture = new Texture(Gdx.files.b("common/fonts/robotobold" + 16 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.b("common/fonts/robotobold" + 16 + ".fnt"), new m(mediumFontTexture), false);
				fontSmall.a(true);
				break;
			case 2:
				mediumFontTexture = new Texture(Gdx.files.b("common/fonts/robotobold" + 20 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.b("common/fonts/robotobold" + 20 + ".fnt"), new m(mediumFontTexture), false);
				fontSmall.a(true);
				break;
			case 3:
				mediumFontTexture = new Texture(Gdx.files.b("common/fonts/robotobold" + 24 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.b("common/fonts/robotobold" + 24 + ".fnt"), new m(mediumFontTexture), false);
				fontSmall.a(true);
				break;
			case 4:
				mediumFontTexture = new Texture(Gdx.files.b("common/fonts/robotobold" + 30 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.b("common/fonts/robotobold" + 30 + ".fnt"), new m(mediumFontTexture), false);
				fontSmall.a(true);
				break;
			case 5:
				mediumFontTexture = new Texture(Gdx.files.b("common/fonts/robotobold" + 36 + ".png"));
				fontSmall = new BitmapFont(Gdx.files.b("common/fonts/robotobold" + 36 + ".fnt"), new m(mediumFontTexture), false);
				fontSmall.a(true);
				break;
			}
			
			// Every shot bar sprite gets leftMarginPx/2 for both values. With integer division, 40
			// and 41 both give 20.
			shotBallSolidSprite = new m(new Texture(Gdx.files.b("common/shotbar/ballsolid_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotBallStripeSprite = new m(new Texture(Gdx.files.b("common/shotbar/ballstripe_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotBallInnerSprite = new m(new Texture(Gdx.files.b("common/shotbar/ballinner_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotStarSolidSprite = new m(new Texture(Gdx.files.b("common/shotbar/starsolid_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotStarOutlineSprite = new m(new Texture(Gdx.files.b("common/shotbar/staroutline_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotTickSprite = new m(new Texture(Gdx.files.b("common/shotbar/tick_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);
			shotCrownSprite = new m(new Texture(Gdx.files.b("common/shotbar/crown_" + ScreenLayout.uiSize + ".png")), ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx/2);			
		
			// Both textures must be loaded before the sprites below are pointed at them. Those
			// sprites are the objects created in queueAssets and reused here, so that method must
			// already have run or these calls fail on null.
			turnIconsTexture = new Texture(Gdx.files.b("common/shotbar/turnicons_" + ScreenLayout.uiSize + ".png"));
			optionBarIconsTexture = new Texture(Gdx.files.b("common/optionbar/optionbaricons_" + ScreenLayout.uiSize + ".png"));
			
			// Turn icons sprites
			turnSprite1.a(turnIconsTexture);
			turnSprite2.a(turnIconsTexture);
			turnSprite3.a(turnIconsTexture);
			turnSprite4.a(turnIconsTexture);
			turnSprite5.a(turnIconsTexture);
			turnSprite6.a(turnIconsTexture);
			
			// Two columns at 0 and leftMarginPx/2, rows at 0, leftMarginPx*3/4 and
			// leftMarginPx*3/2. Multiplying before dividing keeps precision: with leftMarginPx 42,
			// 42*3/4 is 31, where 42/4*3 would be 30. With leftMarginPx 40, turnSprite1 gets 0,
			// 30, 20, 40.
			turnSprite1.a(0, ScreenLayout.leftMarginPx*3/4, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			turnSprite2.a(ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx*3/4, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			
			turnSprite3.a(0, 0, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			turnSprite4.a(ScreenLayout.leftMarginPx/2, 0, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			
			turnSprite5.a(0, ScreenLayout.leftMarginPx*3/2, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			turnSprite6.a(ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx*3/2, ScreenLayout.leftMarginPx/2, ScreenLayout.leftMarginPx);
			
			// Option bar sprites
			optionBarSprite1.a(optionBarIconsTexture);
			optionBarSprite2.a(optionBarIconsTexture);
			optionBarSprite3.a(optionBarIconsTexture);
			optionBarSprite4.a(optionBarIconsTexture);
			optionBarSprite5.a(optionBarIconsTexture);
			optionBarSprite6.a(optionBarIconsTexture);
			optionBarSprite7.a(optionBarIconsTexture);
			optionBarSprite8.a(optionBarIconsTexture);
			optionBarSprite9.a(optionBarIconsTexture);
			optionBarSprite10.a(optionBarIconsTexture);
			optionBarSprite11.a(optionBarIconsTexture);
			optionBarSprite12.a(optionBarIconsTexture);
			
			// All values are multiples of leftMarginPx (L). Sprites 1 to 4 pass a width of 2L and
			// sprites 5 to 12 pass L. With L at 40, optionBarSprite2 gets 80, 0, 80, 40 and
			// optionBarSprite8 gets 120, 80, 40, 40.
			optionBarSprite1.a(0, 0, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx);
			optionBarSprite2.a(ScreenLayout.leftMarginPx*2, 0, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx);
			
			optionBarSprite3.a(0, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx);
			optionBarSprite4.a(ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx);
			
			optionBarSprite5.a(0, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite6.a(ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite7.a(ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite8.a(ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx*2, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			
			optionBarSprite9.a(0, ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite10.a(ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite11.a(ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			optionBarSprite12.a(ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx*3, ScreenLayout.leftMarginPx, ScreenLayout.leftMarginPx);
			
			// Set last, as with ballSetIndex above.
			shotBarSetIndex = ScreenLayout.uiSize;
		}
	}
	
	// Queues the assets on the asset manager and creates the empty sprites that are filled in later
	public static void queueAssets() {
		// Each call builds a fresh manager and batch and drops the references to the old ones.
		// Anything queued on the old manager is not carried over.
		assetManager = new AssetManager();
		batch = new d();
		
		// The same flag gates fetching in loadQueuedAssets. It must not change between the two
		// calls, or the fetch asks for paths that were never queued. When this block is skipped,
		// the sound fields keep whatever they held, which is null on the first run.
		if (!SoundEffects.enabled) {
			assetManager.b("snooker/audio/ball_fast_01.wav", Sound.class);
			assetManager.b("snooker/audio/ball_fast_02.wav", Sound.class);
			assetManager.b("snooker/audio/ball_fast_03.wav", Sound.class);
			assetManager.b("snooker/audio/ball_fast_04.wav", Sound.class);
			assetManager.b("snooker/audio/ball_slow_01.wav", Sound.class);
			assetManager.b("snooker/audio/ball_slow_02.wav", Sound.class);
			assetManager.b("snooker/audio/ball_slow_03.wav", Sound.class);
			assetManager.b("snooker/audio/ball_slow_04.wav", Sound.class);
			assetManager.b("snooker/audio/cue_fast_01.wav", Sound.class);
			assetManager.b("snooker/audio/cue_fast_02.wav", Sound.class);
			assetManager.b("snooker/audio/cue_fast_03.wav", Sound.class);
			assetManager.b("snooker/audio/cue_med.wav", Sound.class);
			assetManager.b("snooker/audio/cue_slow.wav", Sound.class);
			assetManager.b("snooker/audio/cushion_fast.wav", Sound.class);
			assetManager.b("snooker/audio/cushion_med.wav", Sound.class);
			assetManager.b("snooker/audio/pocket_fast_01.wav", Sound.class);
			assetManager.b("snooker/audio/pocket_fast_02.wav", Sound.class);
			assetManager.b("snooker/audio/pocket_med.wav", Sound.class);
			assetManager.b("snooker/audio/pocket_slow_01.wav", Sound.class);
			assetManager.b("snooker/audio/pocket_slow_02.wav", Sound.class);
			assetManager.b("snooker/audio/pocket_slow_03.wav", Sound.class);
			assetManager.b("snooker/audio/pocket_slow_04.wav", Sound.class);
			assetManager.b("snooker/audio/star.wav", Sound.class);
			assetManager.b("snooker/audio/menu_error.wav", Sound.class);
			assetManager.b("snooker/audio/menu_pause.wav", Sound.class);
			assetManager.b("snooker/audio/menu_nav_back.wav", Sound.class);
			assetManager.b("snooker/audio/menu_nav_fwd.wav", Sound.class);
			assetManager.b("snooker/audio/menu_slide_01.wav", Sound.class);
			assetManager.b("snooker/audio/menu_slide_02.wav", Sound.class);
			assetManager.b("snooker/audio/menu_slide_03.wav", Sound.class);
			assetManager.b("snooker/audio/clapping_01.wav", Sound.class);
		}
		
		// Used for most textures. No mipmaps are generated for these.
		TextureParameter textureParameter = new TextureParameter();
		textureParameter.f = TextureFilter.Linear;
		textureParameter.g = TextureFilter.Linear;
		
		// genMipMaps must stay true while the mipmap filters are set, because those filters sample
		// mipmap levels that only exist when they are generated. This parameter is used for the
		// stars, the two table textures and the two sprite images.
		TextureParameter mipmapTextureParameter = new TextureParameter();
		mipmapTextureParameter.genMipMaps = true;
		mipmapTextureParameter.f = TextureFilter.MipMapLinearLinear;
		mipmapTextureParameter.g = TextureFilter.MipMapLinearLinear;
		
		assetManager.a(ballNumberTexturePaths[0], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[1], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[2], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[3], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[4], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[5], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[6], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[7], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[8], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[9], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[10], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[11], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[12], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[13], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[14], Texture.class, textureParameter);
		assetManager.a(ballNumberTexturePaths[15], Texture.class, textureParameter);
		assetManager.a(ballStripeTexturePath, Texture.class, textureParameter);
		assetManager.a(ballSolidTexturePath, Texture.class, textureParameter);
		assetManager.a(ballUniformTexturePath, Texture.class, textureParameter);
		assetManager.a(ballChalkTexturePath, Texture.class, textureParameter);
		assetManager.a(ballSpottedTexturePath, Texture.class, textureParameter);
		assetManager.a(ballCueTexturePath, Texture.class, textureParameter);
		assetManager.a(ballSideTexturePath, Texture.class, textureParameter);
		assetManager.a(ballShineTexturePath, Texture.class, textureParameter);
		assetManager.a(ballShadowTexturePath, Texture.class, textureParameter);
		assetManager.a(ballShineSpriteTexturePath, Texture.class, textureParameter);
		assetManager.a(starSolidTexturePath, Texture.class, mipmapTextureParameter);
		assetManager.a(starOutlineTexturePath, Texture.class, mipmapTextureParameter);
		assetManager.a(ringTexturePath, Texture.class, textureParameter);
		assetManager.a(arrowsTexturePath, Texture.class, textureParameter);
		assetManager.a(whiteTexturePath, Texture.class, textureParameter);
		assetManager.a(gradientTexturePath, Texture.class, textureParameter);
		assetManager.a(circleTexturePath, Texture.class, textureParameter);
		assetManager.a(halfCircleTexturePath, Texture.class, textureParameter);
		assetManager.a(tableUkBedColourTexturePath, Texture.class, mipmapTextureParameter);
		assetManager.a(tableCompoundTexturePath, Texture.class, mipmapTextureParameter);
		assetManager.a(replayIconTexturePath, Texture.class, textureParameter);
		assetManager.a(pauseIconTexturePath, Texture.class, textureParameter);
		assetManager.a(googleInSpritePath, Texture.class, mipmapTextureParameter);
		assetManager.a(googleOutSpritePath, Texture.class, mipmapTextureParameter);
	
		// Zero forces the next refreshSizedAssets to reload both sets of sized files, since levels
		// 1 to 5 never equal 0.
		ballSetIndex = 0;
		shotBarSetIndex = 0;
		
		// The meshes are read synchronously here, outside the manager, so they exist as soon as
		// this method returns.
		ObjLoader objLoader = new ObjLoader();
		ballModel = objLoader.a(Gdx.files.b("common/balls/ball.obj"), true).d.a(0);
		circleModel = objLoader.a(Gdx.files.b("common/game/circle.obj"), false).d.a(0);
		
		// Placeholders so these fields are not null before the first refresh, which replaces them.
		// Only these seven shot and menu sprites get one here; the other shot and menu sprites
		// stay null until refreshSizedAssets has run.
		shotBallSolidSprite = new m();
		shotBallStripeSprite = new m();
		shotBallInnerSprite = new m();
		
		menuBallSolidSprite = new m();
		menuBallStripeSprite = new m();
		menuBallInnerSprite = new m();
		menuLockedSprite = new m();
		
		// These objects are kept and only changed by refreshSizedAssets, so that method must not
		// run before this point.
		turnSprite1 = new m();
		turnSprite2 = new m();
		turnSprite3 = new m();
		turnSprite4 = new m();
		turnSprite5 = new m();
		turnSprite6 = new m();
		
		optionBarSprite1 = new m();
		optionBarSprite2 = new m();
		optionBarSprite3 = new m();
		optionBarSprite4 = new m();
		optionBarSprite5 = new m();
		optionBarSprite6 = new m();
		optionBarSprite7 = new m();
		optionBarSprite8 = new m();
		optionBarSprite9 = new m();
		optionBarSprite10 = new m();
		optionBarSprite11 = new m();
		optionBarSprite12 = new m();
	}
	
	// Takes the queued assets from the asset manager once they are loaded
	public static void loadQueuedAssets() {
		// Each path here must match the path queued in queueAssets exactly, because a path that
		// differs by a single character was never queued.
		if (!SoundEffects.enabled) {
			ballFast01Sound = assetManager.a("snooker/audio/ball_fast_01.wav", Sound.class);
			ballFast02Sound = assetManager.a("snooker/audio/ball_fast_02.wav", Sound.class);
			ballFast03Sound = assetManager.a("snooker/audio/ball_fast_03.wav", Sound.class);
			ballFast04Sound = assetManager.a("snooker/audio/ball_fast_04.wav", Sound.class);
			ballSlow01Sound = assetManager.a("snooker/audio/ball_slow_01.wav", Sound.class);
			ballSlow02Sound = assetManager.a("snooker/audio/ball_slow_02.wav", Sound.class);
			ballSlow03Sound = assetManager.a("snooker/audio/ball_slow_03.wav", Sound.class);
			ballSlow04Sound = assetManager.a("snooker/audio/ball_slow_04.wav", Sound.class);
			cueFast01Sound = assetManager.a("snooker/audio/cue_fast_01.wav", Sound.class);
			cueFast02Sound = assetManager.a("snooker/audio/cue_fast_02.wav", Sound.class);
			cueFast03Sound = assetManager.a("snooker/audio/cue_fast_03.wav", Sound.class);
			cueMedSound = assetManager.a("snooker/audio/cue_med.wav", Sound.class);
			cueSlowSound = assetManager.a("snooker/audio/cue_slow.wav", Sound.class);
			cushionFastSound = assetManager.a("snooker/audio/cushion_fast.wav", Sound.class);
			cushionMedSound = assetManager.a("snooker/audio/cushion_med.wav", Sound.class);
			pocketFast01Sound = assetManager.a("snooker/audio/pocket_fast_01.wav", Sound.class);
			pocketFast02Sound = assetManager.a("snooker/audio/pocket_fast_02.wav", Sound.class);
			pocketMedSound = assetManager.a("snooker/audio/pocket_med.wav", Sound.class);
			pocketSlow01Sound = assetManager.a("snooker/audio/pocket_slow_01.wav", Sound.class);
			pocketSlow02Sound = assetManager.a("snooker/audio/pocket_slow_02.wav", Sound.class);
			pocketSlow03Sound = assetManager.a("snooker/audio/pocket_slow_03.wav", Sound.class);
			pocketSlow04Sound = assetManager.a("snooker/audio/pocket_slow_04.wav", Sound.class);
			starSound = assetManager.a("snooker/audio/star.wav", Sound.class);
			menuErrorSound = assetManager.a("snooker/audio/menu_error.wav", Sound.class);
			menuPauseSound = assetManager.a("snooker/audio/menu_pause.wav", Sound.class);
			menuNavBackSound = assetManager.a("snooker/audio/menu_nav_back.wav", Sound.class);
			menuNavFwdSound = assetManager.a("snooker/audio/menu_nav_fwd.wav", Sound.class);
			menuSlide01Sound = assetManager.a("snooker/audio/menu_slide_01.wav", Sound.class);
			menuSlide02Sound = assetManager.a("snooker/audio/menu_slide_02.wav", Sound.class);
			menuSlide03Sound = assetManager.a("snooker/audio/menu_slide_03.wav", Sound.class);		
			clappingSound = assetManager.a("snooker/audio/clapping_01.wav", Sound.class);
		}		
		
		// The music is opened straight from its file rather than through the manager. It is not
		// part of the queue, and a new instance is created on every call.
		themeMusic = Gdx.audio.b(Gdx.files.b("snooker/audio/theme.ogg"));
		
		// A new array is built on every call. Its size of 16 matches the length of
		// ballNumberTexturePaths.
		ballNumberTextures = new Texture[16];
		ballNumberTextures[0] = assetManager.a(ballNumberTexturePaths[0], Texture.class);
		ballNumberTextures[1] = assetManager.a(ballNumberTexturePaths[1], Texture.class);
		ballNumberTextures[2] = assetManager.a(ballNumberTexturePaths[2], Texture.class);
		ballNumberTextures[3] = assetManager.a(ballNumberTexturePaths[3], Texture.class);
		ballNumberTextures[4] = assetManager.a(ballNumberTexturePaths[4], Texture.class);
		ballNumberTextures[5] = assetManager.a(ballNumberTexturePaths[5], Texture.class);
		ballNumberTextures[6] = assetManager.a(ballNumberTexturePaths[6], Texture.class);
		ballNumberTextures[7] = assetManager.a(ballNumberTexturePaths[7], Texture.class);
		ballNumberTextures[8] = assetManager.a(ballNumberTexturePaths[8], Texture.class);
		ballNumberTextures[9] = assetManager.a(ballNumberTexturePaths[9], Texture.class);
		ballNumberTextures[10] = assetManager.a(ballNumberTexturePaths[10], Texture.class);
		ballNumberTextures[11] = assetManager.a(ballNumberTexturePaths[11], Texture.class);
		ballNumberTextures[12] = assetManager.a(ballNumberTexturePaths[12], Texture.class);
		ballNumberTextures[13] = assetManager.a(ballNumberTexturePaths[13], Texture.class);
		ballNumberTextures[14] = assetManager.a(ballNumberTexturePaths[14], Texture.class);
		ballNumberTextures[15] = assetManager.a(ballNumberTexturePaths[15], Texture.class);
		ballStripeTexture = assetManager.a(ballStripeTexturePath, Texture.class);
		ballSolidTexture = assetManager.a(ballSolidTexturePath, Texture.class);
		ballUniformTexture = assetManager.a(ballUniformTexturePath, Texture.class);
		ballChalkTexture = assetManager.a(ballChalkTexturePath, Texture.class);
		ballSpottedTexture = assetManager.a(ballSpottedTexturePath, Texture.class);
		ballCueTexture = assetManager.a(ballCueTexturePath, Texture.class);
		ballSideTexture = assetManager.a(ballSideTexturePath, Texture.class);
		ballShineTexture = assetManager.a(ballShineTexturePath, Texture.class);
		ballShadowTexture = assetManager.a(ballShadowTexturePath, Texture.class);
		ballShineSpriteTexture = assetManager.a(ballShineSpriteTexturePath, Texture.class);
		starSolidTexture = assetManager.a(starSolidTexturePath, Texture.class);
		starOutlineTexture = assetManager.a(starOutlineTexturePath, Texture.class);
		ringTexture = assetManager.a(ringTexturePath, Texture.class);
		arrowsTexture = assetManager.a(arrowsTexturePath, Texture.class);
		whiteTexture = assetManager.a(whiteTexturePath, Texture.class);
		gradientTexture = assetManager.a(gradientTexturePath, Texture.class);
		circleTexture = assetManager.a(circleTexturePath, Texture.class);
		halfCircleTexture = assetManager.a(halfCircleTexturePath, Texture.class);
		tableUkBedColourTexture = assetManager.a(tableUkBedColourTexturePath, Texture.class);
		tableCompoundTexture = assetManager.a(tableCompoundTexturePath, Texture.class);
		replayIconTexture = assetManager.a(replayIconTexturePath, Texture.class);
		pauseIconTexture = assetManager.a(pauseIconTexturePath, Texture.class);

		// These two sprites are wrapped once here, and refreshSizedAssets does not resize them.
		googleInSprite = new m(assetManager.a(googleInSpritePath, Texture.class));
		googleOutSprite = new m(assetManager.a(googleOutSpritePath, Texture.class));
	}
	
	/**
	 * Assigned only in loadQueuedAssets, and only while SoundEffects.enabled is false. Otherwise
	 * they stay null or keep earlier values, so callers must allow for that.
	 */
	public static Sound pocketFast01Sound, pocketFast02Sound, cushionFastSound, cushionMedSound,
		ballFast01Sound, ballFast02Sound, ballFast03Sound, ballFast04Sound,
		cueFast01Sound, cueFast02Sound, cueFast03Sound, cueMedSound,
		pocketMedSound, ballSlow01Sound, ballSlow02Sound, ballSlow03Sound, ballSlow04Sound,
		cueSlowSound, pocketSlow01Sound, pocketSlow02Sound, pocketSlow03Sound, pocketSlow04Sound,
		menuErrorSound, menuPauseSound, menuNavBackSound, menuNavFwdSound, menuSlide01Sound, 
		menuSlide02Sound, menuSlide03Sound, starSound, clappingSound;
	
	public static Music themeMusic;
}
