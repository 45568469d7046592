/*
 * Holds one collision event: its time, a type code, and references to whichever balls, cushion or
 * pocket take part. set overwrites every field from another Collision.
 */
package com.talvario.snooker.gameplay;

import com.talvario.snooker.gameplay.physics.InnerArcCushion;
import com.talvario.snooker.gameplay.physics.LineCushion;
import com.talvario.snooker.gameplay.physics.OuterArcCushion;
import com.talvario.snooker.gameplay.physics.PhysicsBall;
import com.talvario.snooker.gameplay.physics.Pocket;

public class Collision {
	public Collision() {

	}

	public double time;
	public int type;
	public Pocket circlePocket;
	public InnerArcCushion innerArcCushion;
	public OuterArcCushion outerArcCushion;
	public LineCushion lineCushion;
	public PhysicsBall ball1, ball2;

	/**
	 * Copies references only, so both records share the same ball, cushion and pocket objects
	 * afterwards.
	 */
	public void set(Collision _collision) {
		type = _collision.type;
		time = _collision.time;
		ball1 = _collision.ball1;
		ball2 = _collision.ball2;
		lineCushion = _collision.lineCushion;
		outerArcCushion = _collision.outerArcCushion;
		innerArcCushion = _collision.innerArcCushion;
		circlePocket = _collision.circlePocket;
	}
}
