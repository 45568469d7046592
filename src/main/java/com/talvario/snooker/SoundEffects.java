/*
 * Plays the game's sound effects and manages the theme music volume. playSound is the single gate:
 * it clamps volume and pan, halves the pan, and allows at most three plays between calls to
 * update. update resets that count and reads three volume levels from the options page. The shot
 * helpers turn a table position into pan and a speed into a volume and clip choice. When
 * nativeSound is set, playSound counts the play but plays nothing itself. startFade, stopFade and
 * restoreVolume control the looping theme music.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.hud.Options;
import com.talvario.math.RandomUtil;
import com.talvario.math.Vector3;

public class SoundEffects {

	/**
	 * The effect codes passed to playSound do not choose the clip; the Sound argument decides what
	 * plays.
	 */
	static final int effectMenuCue = 0;
	public static final int effectMenuRack = 1;
	public static final int effectMenuClick = 2;
	public static final int effectMenuError = 3;
	public static final int effectMenuWin = 4;
	static final int effectMenuLoss = 5;
	static final int effectMenuTurnEnd = 6;
	public static final int effectPotClack01 = 10;
	public static final int effectPotClack02 = 11;
	static final int effectPotClack03 = 12;
	static final int effectPotClackMed = 13;
	static final int effectPotClackSlow = 14;
	public static final int effectBallClack01 = 20;
	static final int effectBallClack02 = 21;
	static final int effectBallClack03 = 22;
	static final int effectBallClack04 = 23;
	static final int effectBallSlow01 = 24;
	static final int effectBallSlow02 = 25;
	static final int effectBallSlow03 = 26;
	static final int effectBallSlow04 = 27;
	public static final int effectPocketClack = 28;
	public static final int effectPocketClackLate = 29;
	public static final int effectPocketClackMed = 30;
	static final int effectPocketClackSlow = 31;
	static final int effectPocketClackVSlow = 32;
	static final int effectPocketClackMiss = 33;
	static final int effectPocketClackMissLate = 34;
	static final int effectPocketClackMissVSlow = 35;
	public static final int effectPocket = 36;
	
	/**
	 * Caps plays between update calls; further requests are dropped until update resets playCount.
	 */
	static final int maxSounds = 3;
	
	public static Sound sound;
	public static float pan;
	public static float volume;
	
	public static boolean nativeSound;
	public static PlatformHandler handler;
	public static int playCount;
	public static float effectScale = 1;
	
	public static float volumeMain = 1;
	public static float volumeSecond = 1;
	public static float previousVolumeMain = -1;
	public static float previousVolumeSecond = -1;
	public static boolean fadeActive;
	public static float fadeTimer;
	
	
	public static void playSound(Sound sound, int effect, float pan, float volume) {
		// A volume of 0 or below is rejected outright. After clamping, volumes up to 0.01 play
		// nothing and do not count against the cap.
		if(playCount < maxSounds && volume > 0) {
			SoundEffects.sound = sound;
			SoundEffects.volume = Math.min(1, Math.max(0, volume));
			SoundEffects.pan = Math.min(1, Math.max(-1, pan));
			// Halved after clamping, so output never pans past halfway; a ball at the far right
			// end gives pan 1, which plays at 0.5.
			SoundEffects.pan *= 0.5;
			
			if(SoundEffects.volume > 0.01) {
				if(nativeSound == false) {
					long soundId = sound.play(SoundEffects.volume);
					// setPan also re-applies the volume to this sound instance.
					sound.setPan(soundId, SoundEffects.pan, SoundEffects.volume);
				}
				
				playCount++;
			}
		}
	}
	
	
	public static void setHandler(PlatformHandler newHandler, boolean newNativeSound) {
		SoundEffects.handler = newHandler;
		nativeSound = newNativeSound;
	}
	
	
	public static void update() {
		// Resets the play budget, so the three-sound cap applies to each interval between update
		// calls.
		playCount = 0;
		
		// sound fading
		previousVolumeMain = volumeMain;
		previousVolumeSecond = volumeSecond;
		// Option selections are divided by 11, so 11 gives full volume and 0 mutes; for example, 8
		// gives about 0.73.
		effectScale = Options.pages[2].firstRow[0].selected/11.f;
		volumeSecond = Options.pages[2].firstRow[1].selected/11.f;
		volumeMain = Options.pages[2].firstRow[2].selected/11.f;
		
		// When the timer set by startFade runs out, the music restarts at the main volume. Raw
		// delta time is used, so smoothing does not stretch the timer.
		if(fadeTimer > 0) {
			fadeTimer -= Gdx.graphics.getRawDeltaTime();
			if(fadeTimer <= 0) {
				fadeTimer = 0;
				restoreVolume();
			}
		}
		
		// While fading is active, a change in main volume takes effect: dropping to 0 stops the
		// music, rising from 0 restarts it through restoreVolume, and any other change just sets
		// the volume.
		if(fadeActive) {
			if(volumeMain != previousVolumeMain) {
				if(volumeMain == 0 || previousVolumeMain == 0) {
					if(volumeMain == 0) {
						Assets.themeMusic.stop();
					} else {
						restoreVolume();
					}
				} else {
					Assets.themeMusic.setVolume(volumeMain);
				}
			}
		}
	}
	
	public static void startFade(float time) {
		fadeActive = true;
		fadeTimer = time;
	}
	
	public static void stopFade(float volume) {
		// Only a zero volume has an effect: it cancels the timer, stops the music and turns fading
		// off.
		if(volume == 0) {
			fadeTimer = 0;
			Assets.themeMusic.stop();
			fadeActive = false;
		}
	}
	
	public static void muteAll() {
		// These values hold only until the next update, which reads both again from the options.
		volumeMain = 0;
		volumeSecond = 0;
		if(Assets.themeMusic != null) {
			// The stop call is wrapped so that muting completes even if the music object throws.
			try {
				Assets.themeMusic.stop();
			} catch(Exception ex) {
				
			}
		}
	}
	
	private static void restoreVolume() {
		fadeActive = true;
		// Stopping first makes play start the track from the beginning.
		Assets.themeMusic.stop();
		Assets.themeMusic.play();
		Assets.themeMusic.setVolume(volumeMain);
		Assets.themeMusic.setLooping(true);
	}
	
	// now for actual playing of game-specific sounds
	
	public static void playMenuForward() {
		// Menu sounds play centred at the effects volume, while applause below uses the second
		// volume.
		playSound(Assets.menuNavFwdSound, effectMenuCue, 0, effectScale);
	}
	
	public static void playMenuBack() {
		playSound(Assets.menuNavBackSound, effectMenuRack, 0, effectScale);
	}
	
	public static void playMenuClick() {
		playSound(Assets.menuPauseSound, effectMenuClick, 0, effectScale);
	}
	
	public static void playMenuError() {
		playSound(Assets.menuErrorSound, effectMenuError, 0, effectScale);
	}
	
	public static void playMenuSlide() {
		playSound(Assets.menuSlide03Sound, effectMenuWin, 0, effectScale);
	}
	
	public static void playApplause() {
		playSound(Assets.clappingSound, effectMenuLoss, 0, volumeSecond);
	}
	
	public static void playStar() {
		playSound(Assets.starSound, effectMenuTurnEnd, 0, effectScale);
	}
	
	
	public static void playCueHit(Vector3 position, double speed) {
		// Pan is position.x over the outer half length; playSound clamps it. Above speed 5,
		// one of three clips is picked at random with volume 0.5+speed/20, capped at 1; speed 8
		// gives 0.9 before effectScale.
		float pan = (float)(position.x / TableGeometry.outerHalfLength);
		float volume;
		if(speed > 5) {
			volume = (float)Math.min(1, 0.5+speed/20) * effectScale;
			switch(RandomUtil.randomInt(3)) {
				case 0:
					playSound(Assets.cueFast01Sound, effectPotClack01, pan, volume);
					break;
				case 1:
					playSound(Assets.cueFast02Sound, effectPotClack02, pan, volume);
					break;
				case 2:
					playSound(Assets.cueFast03Sound, effectPotClack03, pan, volume);
					break;
			}
		} else if(speed > 2.5) {
			volume = (float)Math.min(1, 0.5+speed/10) * effectScale;
			playSound(Assets.cueMedSound, effectPotClackMed, pan, volume);
		} else {
			// The same formula applies at 2.5 or below, so speed 0 still plays at 0.5 times
			// effectScale.
			volume = (float)Math.min(1, 0.5+speed/10) * effectScale;
			playSound(Assets.cueSlowSound, effectPotClackSlow, pan, volume);
		}
	}
	
	public static void playSilentCollision(Vector3 position, double speed) {
	}
	
	public static void playBallHit(Vector3 position, double speed) {
		float pan = (float)(position.x / TableGeometry.outerHalfLength);
		float volume;
		// Above speed 4, one of four fast clips plays at 0.5+speed/20; for example, speed 6 gives
		// 0.8.
		if(speed > 4) {
			volume = (float)Math.min(1, 0.5+speed/20) * effectScale;
			switch(RandomUtil.randomInt(4)) {
				case 0:
					playSound(Assets.ballFast01Sound, effectBallClack01, pan, volume);
					break;
				case 1:
					playSound(Assets.ballFast02Sound, effectBallClack02, pan, volume);
					break;
				case 2:
					playSound(Assets.ballFast03Sound, effectBallClack03, pan, volume);
					break;
				case 3:
					playSound(Assets.ballFast04Sound, effectBallClack04, pan, volume);
					break;
			}
		} else {
			
			// Slower hits scale linearly as speed/2, so speed 1 gives 0.5. With full effectScale,
			// speeds up to 0.02 fall to the 0.01 cut-off in playSound and stay silent.
			volume = (float)Math.min(1, speed/2) * effectScale;
			switch(RandomUtil.randomInt(4)) {
				case 0:
					playSound(Assets.ballSlow01Sound, effectBallSlow01, pan, volume);
					break;
				case 1:
					playSound(Assets.ballSlow02Sound, effectBallSlow02, pan, volume);
					break;
				case 2:
					playSound(Assets.ballSlow03Sound, effectBallSlow03, pan, volume);
					break;
				case 3:
					playSound(Assets.ballSlow04Sound, effectBallSlow04, pan, volume);
					break;
			}
		}
	}
	
	
	public static void playCushionHit(Vector3 position, double speed) {
		float pan = (float)(position.x / TableGeometry.outerHalfLength);
		float volume;
		// Both branches share the volume curve (speed/10)^1.5 capped at 1, and only the clip
		// changes at speed 5; for example, speed 5 gives about 0.35 and speed 10 or more gives 1.
		if(speed > 5) {
			volume = 1 * (float)Math.min(1, Math.pow(speed/10, 1.5)) * effectScale;
			playSound(Assets.cushionFastSound, effectPocketClack, pan, volume);
		} else {
			volume = 1 * (float)Math.min(1, Math.pow(speed/10, 1.5)) * effectScale;
			playSound(Assets.cushionMedSound, effectPocketClackLate, pan, volume);
		}
	}
	
	
	public static void playPocket(Vector3 position, double speed) {
		float pan = (float)(position.x / TableGeometry.outerHalfLength);
		float volume;
		// Above speed 5.5, volume is 0.3+speed/20, so speed 6 gives 0.6. Slower hits play at a
		// fixed 0.25, with one of two random clips at 3 or below.
		if(speed > 5.5) {
			volume = (float)Math.min(1, 0.3f+speed/20) * effectScale;
			playSound(Assets.pocketFast02Sound, effectPocketClackSlow, pan, volume);
		} else if(speed > 3) {
			volume = 0.25f * effectScale;
			playSound(Assets.pocketMedSound, effectPocketClackVSlow, pan, volume);
		} else {
			volume = 0.25f * effectScale;
			switch(RandomUtil.randomInt(2)) {
				case 0:
					playSound(Assets.pocketSlow03Sound, effectPocketClackMissVSlow, pan, volume);
					break;
				case 1:
					playSound(Assets.pocketSlow04Sound, effectPocket, pan, volume);
					break;
			}
		}
	}
	
}
