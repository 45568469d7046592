/*
 * Scratch table of per-ball values (22 ball slots) and per-ball, per-pocket values (6 pockets)
 * that AimPlanner fills and evaluateShot reads.
 */
package com.talvario.snooker.gameplay.ai;

public class ShotScoreTable {

	public double[] targetScores, ballScores, distances, angles;
	public double[][] riskValues, positionValues, followValues;
	public double[][] powerValues, hitChance, pocketChance, cushionChance;
	public double[][] potChance, lossRisk;
	public boolean[] pottable;

	/**
	 * New Java arrays start at 0 and false, so hitChance and pocketChance hold 0 here until reset
	 * sets them to -1.
	 */
	public ShotScoreTable() {
		targetScores = new double[22];
		ballScores = new double[22];
		pottable = new boolean[22];
		distances = new double[22];
		angles = new double[22];
		potChance = new double[22][6];
		cushionChance = new double[22][6];
		powerValues = new double[22][6];
		lossRisk = new double[22][6];
		hitChance = new double[22][6];
		pocketChance = new double[22][6];
		riskValues = new double[22][6];
		positionValues = new double[22][6];
		followValues = new double[22][6];
	}

	/**
	 * Clears every entry for reuse; hitChance and pocketChance are set to -1 instead of 0.
	 */
	public void reset() {
		for (int i = 0; i < 22; i++) {
			targetScores[i] = 0d;
			ballScores[i] = 0d;
			this.pottable[i] = false;
			distances[i] = 0d;
			angles[i] = 0d;
			for (int j = 0; j < 6; j++) {
				potChance[i][j] = 0d;
				cushionChance[i][j] = 0d;
				powerValues[i][j] = 0d;
				lossRisk[i][j] = 0d;
				hitChance[i][j] = -1d;
				pocketChance[i][j] = -1d;
				riskValues[i][j] = 0d;
				positionValues[i][j] = 0d;
				followValues[i][j] = 0d;
			}
		}
	}

}
