/*
 * Static sound manager: update, called each frame, reads the three volume sliders from the options
 * page, resets the per-frame sound budget and starts, stops or re-levels the looping theme music.
 * Event methods turn a game position and speed into a pan and volume and pass one clip to add. add
 * plays it either through the libGDX Sound or, when OpenSL was chosen in initialize, through the
 * platform handler by its integer number. initialize must run before any sound plays on the OpenSL
 * path.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.talvario.maths.Rand;
import com.talvario.maths.Vector3;
import com.talvario.snooker.HUD.OptionsPage;
import com.talvario.snooker.gameplay.Table;

public class AudioController {

	public static AppHandler audioHandler;
	public static boolean isOpenSL;

	public static float sfxVolume = 1;
	public static float musicVolume = 1;
	public static float crowdVolume = 1;

	public static float lastMusicVolume = -1;
	public static float lastCrowdVolume = -1;

	public static float themeMusicDelay;
	public static boolean isThemeMusic;
	public static Sound currentSound;
	public static long currentCrowdNoiseID;
	public static float currentVolume;
	public static float currentPan;
	public static int soundsPlayed;
	public static boolean isCrowdNoise;
	public static int currentCrowdNoise;
	public static float crowdNoiseTime;

	public static void initialize(AppHandler ah, boolean isOSL) {
		audioHandler = ah;
		isOpenSL = isOSL;
	}

	public static void pause() {
		musicVolume = 0;
		crowdVolume = 0;
		if (Assets.theme != null)
			Assets.theme.stop();
	}

	public static void update() {
		// Resets the cap checked in add, allowing at most three sounds between two updates.
		soundsPlayed = 0;

		// Remembered before re-reading the sliders so the music block below can detect a change
		// made this frame.
		lastMusicVolume = musicVolume;
		lastCrowdVolume = crowdVolume;
		// Slider positions divided by 11 map to 0..1; a selection of 11 gives full volume, 5 gives
		// about 0.45.
		sfxVolume = OptionsPage.scrollOptions[2].options1[0].selected / 11f;
		crowdVolume = OptionsPage.scrollOptions[2].options1[1].selected / 11f;
		musicVolume = OptionsPage.scrollOptions[2].options1[2].selected / 11f;

		// Delayed start from startThemeMusic(float): counts down real time and starts playback
		// once the delay reaches zero.
		if (themeMusicDelay > 0) {
			themeMusicDelay -= Gdx.graphics.getRawDeltaTime();
			if (themeMusicDelay <= 0) {
				themeMusicDelay = 0;
				startThemeMusic();
			}
		}

		if (isThemeMusic) {
			if (musicVolume != lastMusicVolume) {
				// Going to or from silence stops or restarts the track; any other change just
				// adjusts its volume.
				if (musicVolume == 0 || lastMusicVolume == 0) {
					if (musicVolume == 0) {
						Assets.theme.stop();
					} else {
						startThemeMusic();
					}
				} else
					Assets.theme.setVolume(musicVolume);
			}

		}
	}

	/**
	 * Volumes at or below zero are ignored, and the clamped volume must also exceed 0.01 before a
	 * sound counts toward the three-per-update limit.
	 */
	public static void add(Sound sound, int intSound, float panning, float volume) {
		if (soundsPlayed < 3 && volume > 0) {
			currentSound = sound;
			currentVolume = Math.min(1, Math.max(0, volume));
			// Pan is clamped to -1..1 and then halved, so a hit at the table's right edge plays at
			// pan 0.5 rather than fully right.
			currentPan = Math.min(1, Math.max(-1, panning));
			currentPan *= 0.5f;
			if (currentVolume > 0.01) {
				// The OpenSL path passes only the integer id and volume, so panning applies only
				// to the libGDX path.
				if (isOpenSL) {
					audioHandler.playSound(intSound, currentVolume);
				} else {
					long id = currentSound.play(currentVolume);
					currentSound.setPan(id, currentPan, currentVolume);
				}
				soundsPlayed++;
			}
		}
	}

	/**
	 * Only arms the delay; playback itself begins in update once the delay has counted down.
	 */
	public static void startThemeMusic(float delay) {
		isThemeMusic = true;
		themeMusicDelay = delay;
	}

	private static void startThemeMusic() {
		isThemeMusic = true;
		Assets.theme.stop();
		Assets.theme.play();
		Assets.theme.setVolume(musicVolume);
		Assets.theme.setLooping(true);

	}

	/**
	 * Only a fade of exactly zero has an effect: it cancels any pending delay and stops the theme.
	 */
	public static void fadeThemeMusic(float fade) {
		if (fade == 0) {
			themeMusicDelay = 0;
			Assets.theme.stop();
			isThemeMusic = false;
		}
	}

	public static void menuNavForward() {

		add(Assets.menu_nav_fwd, 0, 0, sfxVolume);

	}

	public static void menuNavBack() {

		add(Assets.menu_nav_back, 1, 0, sfxVolume);

	}

	public static void menuPause() {

		add(Assets.menu_pause, 2, 0, sfxVolume);

	}

	public static void menuError() {

		add(Assets.menu_error, 3, 0, sfxVolume);

	}

	public static void menuSlide() {

		add(Assets.menu_slide_03, 4, 0, sfxVolume);

	}

	public static void crowdApplause() {

		add(Assets.clapping_01, 5, 0, crowdVolume);

	}

	public static void star() {

		add(Assets.star, 6, 0, sfxVolume);

	}

	/**
	 * Pan is the hit's x divided by half the table width. Above speed 5 one of three fast clips is
	 * picked at random with volume speed/20+0.5 capped at 1, so speed 10 plays at full slider
	 * volume; slower hits use speed/10+0.5, e.g. speed 4 gives 0.9.
	 */
	public static void cueHit(Vector3 p, double speed) {
		float pan = (float) (p.x / Table.tableTotalWidthHalf);

		if (speed > 5) {
			float volume = (float) Math.min(1, speed / 20 + 0.5) * sfxVolume;
			switch (Rand.next(3)) {
			case 0:
				add(Assets.cue_fast_01, 10, pan, volume);
				break;
			case 1:
				add(Assets.cue_fast_02, 11, pan, volume);
				break;
			case 2:
				add(Assets.cue_fast_03, 12, pan, volume);
				break;
			}
		} else if (speed > 2.5) {
			float volume = (float) Math.min(1, speed / 10 + 0.5) * sfxVolume;
			add(Assets.cue_med, 13, pan, volume);
		} else {
			float volume = (float) Math.min(1, speed / 10 + 0.5) * sfxVolume;
			add(Assets.cue_slow, 14, pan, volume);
		}

	}

	/**
	 * Fast hits (above 4) use 0.5+speed/20; slow hits scale linearly as speed/2, so speed 1 plays
	 * at half volume and very soft touches fall under add's 0.01 cut-off.
	 */
	public static void ballHit(Vector3 p, double speed) {
		float pan = (float) (p.x / Table.tableTotalWidthHalf);
		if (speed > 4) {
			float volume = (float) Math.min(1, 0.5 + speed / 20) * sfxVolume;
			switch (Rand.next(4)) {
			case 0:
				add(Assets.ball_fast_01, 20, pan, volume);
				break;
			case 1:
				add(Assets.ball_fast_02, 21, pan, volume);
				break;
			case 2:
				add(Assets.ball_fast_03, 22, pan, volume);
				break;
			case 3:
				add(Assets.ball_fast_04, 23, pan, volume);
				break;
			}
		} else {
			float volume =  (float) Math.min(1, speed/2) * sfxVolume;
			switch (Rand.next(4)) {
			case 0:
				add(Assets.ball_slow_01, 24, pan, volume);
				break;
			case 1:
				add(Assets.ball_slow_02, 25, pan, volume);
				break;
			case 2:
				add(Assets.ball_slow_03, 26, pan, volume);
				break;
			case 3:
				add(Assets.ball_slow_04, 27, pan, volume);
				break;
			}
		}
	}

	/**
	 * Both branches use (speed/10)^1.5 capped at 1: speed 5 gives about 0.35 and speed 10 or more
	 * gives full volume; only the clip changes at speed 5.
	 */
	public static void cushionHit(Vector3 p, double speed) {
		float pan = (float) (p.x / Table.tableTotalWidthHalf);
		if (speed > 5) {
			float volume =  (float) Math.min(1,Math.pow(speed/10, 1.5))  * 1 * sfxVolume;
			add(Assets.cushion_fast, 28, pan, volume);
		} else {
			float volume =  (float) Math.min(1,Math.pow(speed/10, 1.5))  * 1 * sfxVolume;
			add(Assets.cushion_med, 29, pan, volume);
		}
	}

	public static void insideCushionHit(Vector3 p, double speed) {

	}

	public static void pocket(Vector3 p, double speed) {
		float pan = (float) (p.x / Table.tableTotalWidthHalf);
		// Fast pots get 0.3+speed/20, e.g. speed 10 gives 0.8; medium and slow pots use a fixed
		// 0.25.
		if (speed > 5.5) {
			float volume = (float) Math.min(1, 0.3f + speed / 20) * sfxVolume;
			add(Assets.pocket_fast_02, 31, pan, volume);
		} else if (speed > 3) {
			float volume = Math.min(1, 0.25f) * sfxVolume;
			add(Assets.pocket_med, 32, pan, volume);
		} else {
			float volume = Math.min(1, 0.25f) * sfxVolume;
			switch (Rand.next(2)) {
			case 0:
				add(Assets.pocket_slow_03, 35, pan, volume);
				break;
			case 1:
				add(Assets.pocket_slow_04, 36, pan, volume);
				break;
			}
		}

	}

}
