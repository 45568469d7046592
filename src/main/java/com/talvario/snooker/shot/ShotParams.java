package com.talvario.snooker.shot;

import com.talvario.math.Vector3;

public class ShotParams {
	public boolean active;
	public boolean nominationLocked;
	public int firstHitBall;
	public boolean cueHit;
	public int cushionHits;
	public boolean struck;
	public boolean hitting;
	public boolean done;
	public int phase;
	public double power;
	public double spin;
	public Vector3 aim;
	public double timeLeft;

	/**
	 * firstHitBall and cushionHits use -1 for none.
	 */
	public ShotParams() {
		firstHitBall = -1;
		cushionHits = -1;
		aim = new Vector3();
	}

	public void reset() {
		active = false;
		nominationLocked = false;
		firstHitBall = -1;
		cueHit = false;
		cushionHits = -1;
		struck = false;
		hitting = false;
		done = false;
		phase = -1;
		power = 0;
		spin = 0;
		aim.set(0, 0, 0);
		timeLeft = 0;
	}

	// compute shot power from cue force and aim offset
	public void computePower(double cueForce) {
		// The inverse of AimGuide.computeStrike's scaling. With aim length 0, power is
		// 1.286*cueForce/(sqrt(0.4155)+1), about 0.782*cueForce.
		power = (1.286 + 0.625*aim.lengthSquared())*cueForce / (Math.sqrt(0.87 - 0.4545454545454546*(1.0 + 0.625*aim.lengthSquared())) + 1.0);
	}
	
	// copies everything except active
	public void copyFrom(ShotParams shotParams) {
		power = shotParams.power;
		spin = shotParams.spin;
		aim.set(shotParams.aim);
		timeLeft = shotParams.timeLeft;
		nominationLocked = shotParams.nominationLocked;
		cueHit = shotParams.cueHit;
		firstHitBall = shotParams.firstHitBall;
		cushionHits = shotParams.cushionHits;
		phase = shotParams.phase;
		struck = shotParams.struck;
		hitting = shotParams.hitting;
		done = shotParams.done;
	}
}
