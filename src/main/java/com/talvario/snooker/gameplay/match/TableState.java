/*
 * Per-ball (22 slots) and per-ball-per-pocket (6 pockets) angle ranges and pot measures for one
 * table position, filled by other code. reset clears the ranges and speeds to 0, hides every ball
 * and sets both pottability tables to -1.
 */
package com.talvario.snooker.gameplay.match;

public class TableState {
	
	public double[] ballExtentLower=new double[22];
	public double[] ballExtentUpper=new double[22];
	
	public boolean[] isBallVisible=new boolean[22];
	public double[] ballVisibleLower=new double[22];
	public double[] ballVisibleUpper=new double[22];
	
	public double[][] ballPocketLower=new double[22][6];
	public double[][] ballPocketUpper=new double[22][6];
	
	public double[][] ballPocketPotLower=new double[22][6];
	public double[][] ballPocketPotUpper=new double[22][6];
	
	public double[][] ballPocketPottability=new double[22][6];
	public double[][] ballPocketPottabilityCurrent=new double[22][6];
	
	public double[][] ballPocketCutAngle=new double[22][6];
	public double[][] ballPocketMinBallSpeed=new double[22][6];
	public double[][] ballPocketMinCueSpeed=new double[22][6];
	
	public TableState() {
		
	}
	
	public void reset() {
		for (int G=0; G<22; G++) {
			ballExtentLower[G]=0;
			ballExtentUpper[G]=0;
			isBallVisible[G]=false;
			ballVisibleLower[G]=0;
			ballVisibleUpper[G]=0;
			for (int P=0; P<6; P++) {
				ballPocketLower[G][P]=0;
				ballPocketUpper[G][P]=0;
				ballPocketPotLower[G][P]=0;
				ballPocketPotUpper[G][P]=0;
				// -1 sits below the 0 that Ruleset.returnStateValue starts its maximum from, so a
				// pocket still at -1 never raises the score.
				ballPocketPottability[G][P]=-1;
				ballPocketPottabilityCurrent[G][P]=-1;
				ballPocketMinBallSpeed[G][P]=0;
				ballPocketMinCueSpeed[G][P]=0;
			}
		}
	}
	
}
