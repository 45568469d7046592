package com.talvario.math;

/**
 * A double-precision 3-D vector. The mutators work in place and return this.
 * Some members have a second, shorter name because callers use both.
 */
public class Vector3 {
	public double x;
	public double y;
	public double z;

	public Vector3() {
	}

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3 set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3 add(double x, double y, double z) {
		return set(this.x + x, this.y + y, this.z + z);
	}

	public Vector3 add(Vector3 v) {
		return add(v.x, v.y, v.z);
	}

	public Vector3 subtract(Vector3 v) {
		return add(-v.x, -v.y, -v.z);
	}

	public Vector3 sub(Vector3 v) {
		return subtract(v);
	}

	public Vector3 scale(double s) {
		return set(x * s, y * s, z * s);
	}

	public Vector3 divide(double d) {
		return set(x / d, y / d, z / d);
	}

	public double dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public double lengthSquared() {
		return x * x + y * y + z * z;
	}

	public double length() {
		return Math.sqrt(lengthSquared());
	}

	public double len() {
		return length();
	}

	/** A zero vector is left unchanged. */
	public Vector3 normalize() {
		double len = length();
		return len == 0 ? this : divide(len);
	}

	public Vector3 nor() {
		return normalize();
	}

	public double distanceSquared(double x, double y, double z) {
		double dx = this.x - x, dy = this.y - y, dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceSquared(Vector3 v) {
		return distanceSquared(v.x, v.y, v.z);
	}

	public double dist2(Vector3 v) {
		return distanceSquared(v);
	}

	public double distance(double x, double y, double z) {
		return Math.sqrt(distanceSquared(x, y, z));
	}

	public double distance(Vector3 v) {
		return distance(v.x, v.y, v.z);
	}

	public double distanceTo(double x, double y, double z) {
		return distance(x, y, z);
	}

	public double distanceTo(Vector3 v) {
		return distance(v);
	}

	/** The squared distance, as the evaluator compares it with a squared radius. */
	public double distanceFrom(Vector3 v) {
		return distanceSquared(v.x, v.y, v.z);
	}

	/** Moves this toward target by the fraction t. */
	public Vector3 lerp(Vector3 target, double t) {
		return lerp(this, target, t);
	}

	/** Sets this to from + (to - from) * t. */
	public Vector3 lerp(Vector3 from, Vector3 to, double t) {
		return set(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
	}

	public boolean isZero() {
		return x == 0 && y == 0 && z == 0;
	}
}
