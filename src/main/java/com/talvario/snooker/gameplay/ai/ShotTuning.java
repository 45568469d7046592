/*
 * Holds the computer player's tuning for levels 0 to 3, which ShotPlanner reads through
 * MatchManager.difficultySettings under these field names. Higher levels allow more power and
 * larger aim offsets, add less random error to the played stroke, shrink the nudge after a winning
 * stroke and, up to level 2, try more aim samples.
 */
package com.talvario.snooker.gameplay.ai;

import com.talvario.math.Vector3;

public class ShotTuning
{
	public int level;

	/**
	 * speed caps stroke power in search and play; friction is the largest length allowed for the
	 * played aim offset.
	 */
	public double speed;
	public double friction;

	/**
	 * angleSpread sizes the nudge after a win and aimBias the spin shift of test strokes. jitter
	 * is the spin error at play and the edge-phase perturbation; minGain is the relative power
	 * error and noise the aim error.
	 */
	public double angleSpread;
	public double aimBias;
	public double jitter;
	public double minGain;
	public double noise;

	/**
	 * Scores below which the cushion sweep and then the edge search run; each also scales those
	 * phases' results.
	 */
	public double cushionLoss;
	public double minScore;

	// Sampled aim points.
	public int sampleCount;
	/**
	 * Positive weights multiply a pocket's power value, negative ones set a fixed speed of their
	 * magnitude; the samplePoints offsets add up one after another.
	 */
	public double[] weights;
	public Vector3[] samplePoints;

	/**
	 * Level 3 differs from level 2 only in finer angleSpread and jitter and zero noise. Any other
	 * level leaves every number zero and both arrays null, and sampleCount 0 tries no direct-pot
	 * samples.
	 */
	public ShotTuning(int level)
	{
		this.level = level;

		switch(this.level)
		{
			case 0:
				this.speed = 6.5;
				this.friction = 0.30;
				this.angleSpread = Math.PI / 24;
				this.aimBias = 0.25;
				this.jitter = 0.008377580409572781;
				this.noise = 0.04;
				this.minGain = 0.2;
				this.cushionLoss = 0.5;
				this.minScore = 0.25;

				this.sampleCount = 2;
				this.weights = new double[this.sampleCount];
				this.weights[0] = 1.5;
				this.weights[1] = 2.0;

				this.samplePoints = new Vector3[this.sampleCount];
				this.samplePoints[0] = new Vector3();
				this.samplePoints[1] = new Vector3();
				break;

			case 1:
				this.speed = 7.0;
				this.friction = 0.60;
				this.angleSpread = Math.PI / 48;
				this.aimBias = 0.33;
				this.jitter = 0.0031415926535897933;
				this.noise = 0.03;
				this.minGain = 0.1;
				this.cushionLoss = 0.5;
				this.minScore = 0.25;

				this.sampleCount = 3;
				this.weights = new double[this.sampleCount];
				this.weights[0] = 1.5;
				this.weights[1] = 2.0;
				this.weights[2] = -4.0;

				this.samplePoints = new Vector3[this.sampleCount];
				this.samplePoints[0] = new Vector3();
				this.samplePoints[1] = new Vector3();
				this.samplePoints[2] = new Vector3(0, -0.5, 0);
				break;

			case 2:
				this.speed = 7.5;
				this.friction = 0.80;
				this.angleSpread = Math.PI / 64;
				this.aimBias = 0.5;
				this.jitter = 0.0015707963267948967;
				this.noise = 0.02;
				this.minGain = 0.05;
				this.cushionLoss = 0.5;
				this.minScore = 0.25;

				this.sampleCount = 5;
				this.weights = new double[this.sampleCount];
				this.weights[0] = 1.5;
				this.weights[1] = 1.2;
				this.weights[2] = 1.8;
				this.weights[3] = -4.0;
				this.weights[4] = -4.0;

				this.samplePoints = new Vector3[this.sampleCount];
				this.samplePoints[0] = new Vector3();
				this.samplePoints[1] = new Vector3();
				this.samplePoints[2] = new Vector3();
				this.samplePoints[3] = new Vector3(0, -0.5, 0);
				this.samplePoints[4] = new Vector3(0, 0.5, 0);
				break;

			case 3:
				this.speed = 7.5;
				this.friction = 0.80;
				this.angleSpread = Math.PI / 96;
				this.aimBias = 0.5;
				this.jitter = 0.0010471975511965976;
				this.noise = 0.0;
				this.minGain = 0.05;
				this.cushionLoss = 0.5;
				this.minScore = 0.25;

				this.sampleCount = 5;
				this.weights = new double[this.sampleCount];
				this.weights[0] = 1.5;
				this.weights[1] = 1.2;
				this.weights[2] = 1.8;
				this.weights[3] = -4.0;
				this.weights[4] = -4.0;

				this.samplePoints = new Vector3[this.sampleCount];
				this.samplePoints[0] = new Vector3();
				this.samplePoints[1] = new Vector3();
				this.samplePoints[2] = new Vector3();
				this.samplePoints[3] = new Vector3(0, -0.5, 0);
				this.samplePoints[4] = new Vector3(0, 0.5, 0);
				break;
		}
	}
}
