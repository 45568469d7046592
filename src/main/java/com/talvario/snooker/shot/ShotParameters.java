/*
 * Holds the inputs that define one shot: cue speed, angle, spin vector and elevation, plus any
 * called ball or pocket and any nomination or concession. A value of -1 marks no ball, pocket or
 * colour chosen.
 */
package com.talvario.snooker.shot;

import com.talvario.maths.Vector3;

public class ShotParameters {

	
	// holds all input and control settings that define a shot
	
	public double cueSpeed;
	public double angle;
	public Vector3 spin;
	public double elevation;
	
	
	public boolean isBallCalled, isPocketCalled, isNominatedPlayer, isNominatedReplaceBalls, isConceded;
	public int ballCalled, pocketCalled;
	public int colourNominated;
	
	
	public ShotParameters(){

		// The spin vector is created once and then only written into.
		spin = new Vector3();
		ballCalled = -1;
		// colourNominated stays 0 here and becomes -1 only after reset.
		pocketCalled = -1;
		
	} // end public ShotParameters()
	
	
	public void reset(){
		
		isBallCalled = false;
		ballCalled = -1;
		isPocketCalled = false;
		pocketCalled = -1;
		
		isNominatedPlayer = false;
		isNominatedReplaceBalls = false;
		isConceded = false;
		colourNominated = -1;
		
		cueSpeed = 0;
		angle = 0;
		spin.set(0, 0, 0);
		elevation = 0;
		
	} // end public void reset()
	
	
	public void set(ShotParameters otherShotParameters){
		
		cueSpeed = otherShotParameters.cueSpeed;
		angle = otherShotParameters.angle;
		// Copied into this object's own spin vector, so the two objects do not share it.
		spin.set(otherShotParameters.spin);
		elevation = otherShotParameters.elevation;

		isBallCalled = otherShotParameters.isBallCalled;
		isPocketCalled = otherShotParameters.isPocketCalled;
		ballCalled = otherShotParameters.ballCalled;
		pocketCalled = otherShotParameters.pocketCalled;
		
		colourNominated = otherShotParameters.colourNominated;
		isNominatedPlayer = otherShotParameters.isNominatedPlayer;
		isNominatedReplaceBalls = otherShotParameters.isNominatedReplaceBalls;
		isConceded = otherShotParameters.isConceded;
		
	} // end public void set()


} // end public class ShotParameters
