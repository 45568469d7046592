package com.talvario.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathTest {
	private static final double EPS = 1e-12;

	private static void assertQuaternion(double x, double y, double z, double w, Quaternion q) {
		assertEquals(x, q.x, EPS);
		assertEquals(y, q.y, EPS);
		assertEquals(z, q.z, EPS);
		assertEquals(w, q.w, EPS);
	}

	private static void assertVector(double x, double y, double z, Vector3 v) {
		assertEquals(x, v.x, EPS);
		assertEquals(y, v.y, EPS);
		assertEquals(z, v.z, EPS);
	}

	@Test
	public void rotationComposedFromAxisAngle() {
		double h = Math.sqrt(0.5);
		// Two 45° turns about z make one 90° turn; the axis need not be unit length.
		Quaternion q = new Quaternion().setRotation(0, 0, 2, 45, false);
		q.multiply(new Quaternion().setRotation(0, 0, 1, Math.PI / 4, true));
		assertQuaternion(0, 0, h, h, q);
		// multiply puts the factor on the left, mul on the right: z90 · x90 differs from x90 · z90.
		Quaternion x90 = new Quaternion().setRotation(1, 0, 0, 90, false);
		Quaternion z90 = new Quaternion(0, 0, h, h);
		assertQuaternion(0.5, 0.5, 0.5, 0.5, new Quaternion().set(x90).multiply(z90));
		assertQuaternion(0.5, 0.5, 0.5, 0.5, new Quaternion().set(z90).mul(x90));
		assertQuaternion(0.5, -0.5, 0.5, 0.5, new Quaternion().set(x90).mul(z90));
		// The step ShotSimulation applies each tick: (axis · sin(a/2), cos(a/2)) on the left.
		assertQuaternion(0.5, 0.5, 0.5, 0.5, new Quaternion().set(x90).multiply(0, 0, h, h));
		// A zero axis gives the identity.
		assertQuaternion(0, 0, 0, 1, new Quaternion(1, 2, 3, 4).setRotation(0, 0, 0, 30, false));

		// Matrix42 composes on the right, so Rz · Rx turns y to z and leaves it there.
		Matrix42 m = new Matrix42().rotateZ(90).rotateX(90);
		assertVector(0, 0, 1, m.transform(new Vector3(0, 1, 0)));
		assertVector(0, 1, 0, new Matrix42().set(m).invert().transform(new Vector3(0, 0, 1)));
		assertVector(-1, 0, 0, new Matrix42().rotateX(90).rotateZ(90).transform(new Vector3(0, 1, 0)));
	}

	@Test
	public void normalisation() {
		Vector3 v = new Vector3(3, 0, 4).normalize();
		assertVector(0.6, 0, 0.8, v);
		assertEquals(1, v.length(), EPS);
		assertVector(0, 0, 0, new Vector3().normalize());
		Quaternion q = new Quaternion(1, 1, 1, 1).normalize();
		assertQuaternion(0.5, 0.5, 0.5, 0.5, q);
		// lerp renormalises and goes the short way: q and -q are the same rotation.
		assertQuaternion(0.5, 0.5, 0.5, 0.5, new Quaternion().lerp(q, new Quaternion(-0.5, -0.5, -0.5, -0.5), 0.5));
	}

	@Test
	public void angleWrap() {
		assertEquals(1.5 * Math.PI, AngleMath.normalize(-0.5 * Math.PI), EPS);
		assertEquals(Math.PI, AngleMath.normalize(5 * Math.PI), EPS);
		assertEquals(0, AngleMath.normalize(2 * Math.PI), EPS);
		// The anticlockwise arc from 0.1 back to 0 is nearly a full turn, not 0.1.
		assertEquals(2 * Math.PI - 0.1, AngleMath.angleDistance(0 - 0.1), EPS);
		double tiny = AngleMath.normalize(-1e-17);
		assertTrue(tiny >= 0 && tiny < 2 * Math.PI);
	}
}
