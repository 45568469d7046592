package com.talvario.math;

/**
 * A double-precision rotation quaternion; w is the scalar part. The mutators work in place and
 * return this. mul(q) multiplies on the right (this · q) and multiply(q) on the left (q · this).
 */
public class Quaternion {
	public double x;
	public double y;
	public double z;
	public double w;

	/** The identity (0, 0, 0, 1). */
	public Quaternion() {
		this(0, 0, 0, 1);
	}

	public Quaternion(double x, double y, double z, double w) {
		set(x, y, z, w);
	}

	public Quaternion set(double x, double y, double z, double w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	public Quaternion set(Quaternion q) {
		return set(q.x, q.y, q.z, q.w);
	}

	/**
	 * The rotation by angle about the axis (ax, ay, az), which need not be unit length; the angle
	 * is in degrees unless radians is set. A zero axis gives the identity.
	 */
	public Quaternion setRotation(double ax, double ay, double az, double angle, boolean radians) {
		double len = Math.sqrt(ax * ax + ay * ay + az * az);
		if (len == 0) return set(0, 0, 0, 1);
		double half = (radians ? angle : Math.toRadians(angle)) / 2;
		double s = Math.sin(half) / len;
		return set(ax * s, ay * s, az * s, Math.cos(half));
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z + w * w);
	}

	public Quaternion normalize() {
		double len = length();
		return len == 0 ? this : set(x / len, y / len, z / len, w / len);
	}

	/** The inverse rotation of a unit quaternion. */
	public Quaternion conjugate() {
		return set(-x, -y, -z, w);
	}

	/** Renormalises after a change. */
	public Quaternion apply() {
		return normalize();
	}

	/** Renormalises after a change. */
	public Quaternion refresh() {
		return normalize();
	}

	/** this = this · q */
	public Quaternion mul(Quaternion q) {
		return set(w * q.x + x * q.w + y * q.z - z * q.y,
				w * q.y - x * q.z + y * q.w + z * q.x,
				w * q.z + x * q.y - y * q.x + z * q.w,
				w * q.w - x * q.x - y * q.y - z * q.z);
	}

	/** this = (qx, qy, qz, qw) · this */
	public Quaternion multiply(double qx, double qy, double qz, double qw) {
		return set(qw * x + qx * w + qy * z - qz * y,
				qw * y - qx * z + qy * w + qz * x,
				qw * z + qx * y - qy * x + qz * w,
				qw * w - qx * x - qy * y - qz * z);
	}

	/** this = q · this */
	public Quaternion multiply(Quaternion q) {
		return multiply(q.x, q.y, q.z, q.w);
	}

	/** Moves this toward target by the fraction t. */
	public Quaternion lerp(Quaternion target, double t) {
		return lerp(this, target, t);
	}

	/**
	 * Blends from from to to by t, renormalised. to is negated when the two lie in opposite
	 * hemispheres, so the blend takes the shorter way round.
	 */
	public Quaternion lerp(Quaternion from, Quaternion to, double t) {
		double u = from.x * to.x + from.y * to.y + from.z * to.z + from.w * to.w < 0 ? -t : t;
		return set(from.x * (1 - t) + to.x * u, from.y * (1 - t) + to.y * u, from.z * (1 - t) + to.z * u, from.w * (1 - t) + to.w * u).normalize();
	}
}
