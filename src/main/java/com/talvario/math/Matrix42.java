package com.talvario.math;

/**
 * A 3 × 3 double rotation matrix, stored row by row. It only ever holds rotations, so its inverse
 * is its transpose.
 */
public class Matrix42 {
	private final double[] m = new double[9];

	public Matrix42() {
		setIdentity();
	}

	public Matrix42 setIdentity() {
		for (int i = 0; i < 9; i++)
			m[i] = i % 4 == 0 ? 1 : 0;
		return this;
	}

	public Matrix42 set(Matrix42 other) {
		System.arraycopy(other.m, 0, m, 0, 9);
		return this;
	}

	/** this = this · R, R turning by degrees about x. */
	public Matrix42 rotateX(double degrees) {
		double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
		return mul(1, 0, 0, 0, c, -s, 0, s, c);
	}

	/** this = this · R, R turning by degrees about y. */
	public Matrix42 rotateY(double degrees) {
		double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
		return mul(c, 0, s, 0, 1, 0, -s, 0, c);
	}

	/** this = this · R, R turning by degrees about z. */
	public Matrix42 rotateZ(double degrees) {
		double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
		return mul(c, -s, 0, s, c, 0, 0, 0, 1);
	}

	/** Inverts in place by transposing, which is exact for a rotation. */
	public Matrix42 invert() {
		double t;
		t = m[1]; m[1] = m[3]; m[3] = t;
		t = m[2]; m[2] = m[6]; m[6] = t;
		t = m[5]; m[5] = m[7]; m[7] = t;
		return this;
	}

	/** Sets v to this · v and returns v. */
	public Vector3 transform(Vector3 v) {
		return v.set(m[0] * v.x + m[1] * v.y + m[2] * v.z, m[3] * v.x + m[4] * v.y + m[5] * v.z, m[6] * v.x + m[7] * v.y + m[8] * v.z);
	}

	/** this = this · r, r given row by row. */
	private Matrix42 mul(double... r) {
		double[] p = m.clone();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				m[3 * i + j] = p[3 * i] * r[j] + p[3 * i + 1] * r[3 + j] + p[3 * i + 2] * r[6 + j];
		return this;
	}
}
