/*
 * Holds two vectors, a and b, filled from per-axis comparisons of input points, plus two vectors d
 * and e that are rebuilt from a and b whenever both are set. The constructor zeroes a and b
 * through b(). The two getters pass d or e to the caller's vector through its a method and return
 * that vector.
 */
package com.badlogic.gdx.math.a;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

public class a implements Serializable {
	private static final Vector3 c = new Vector3();

	public final Vector3 a = new Vector3();
	public final Vector3 b = new Vector3();

	private final Vector3 d = new Vector3();
	private final Vector3 e = new Vector3();

	/**
	 * Returns the smaller argument, or x when both are equal; for x = 3 and y = 2 it returns 2.
	 */
	static final float a(float x, float y) {
		return x > y ? y : x;
	}

	public a() {
		b();
	}

	public a a() {
		// Opposite infinities make the first point merged by c(Vector3) win every per-axis
		// comparison; d and e are zeroed directly here rather than rebuilt.
		this.a.a(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
		this.b.a(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
		this.d.a(0.0F, 0.0F, 0.0F);
		this.e.a(0.0F, 0.0F, 0.0F);
		return this;
	}

	public a a(Vector3 minimum, Vector3 maximum) {
		// Each axis is ordered on its own, so the two arguments may come in either order:
		// components 5 and 1 pass 1 to a and 5 to b.
		this.a.a(minimum.a < maximum.a ? minimum.a : maximum.a, minimum.b < maximum.b ? minimum.b : maximum.b, minimum.c < maximum.c ? minimum.c : maximum.c);
		this.b.a(minimum.a > maximum.a ? minimum.a : maximum.a, minimum.b > maximum.b ? minimum.b : maximum.b, minimum.c > maximum.c ? minimum.c : maximum.c);
		// d and e are derived from the a and b just written, so they must be rebuilt after both
		// are set.
		this.d.a(this.a).b(this.b).a(0.5F);
		this.e.a(this.b).c(this.a);
		return this;
	}

	public Vector3 a(Vector3 out) {
		return out.a(this.d);
	}

	public a b() {
		return a(this.a.a(0.0F, 0.0F, 0.0F), this.b.a(0.0F, 0.0F, 0.0F));
	}

	public Vector3 b(Vector3 out) {
		return out.a(this.e);
	}

	/**
	 * Per axis, the smaller of a and the point goes to a and the larger of b and the point goes to
	 * b, then the two-argument set rebuilds d and e; with first components 2 in a, 4 in b and 7 in
	 * the point, b's first component becomes 7.
	 */
	public a c(Vector3 point) {
		return a(a.a(a(this.a.a, point.a), a(this.a.b, point.b), a(this.a.c, point.c)),
				this.b.a(Math.max(this.b.a, point.a), Math.max(this.b.b, point.b), Math.max(this.b.c, point.c)));
	}

	@Override
	public String toString() {
		return "[" + this.a + "|" + this.b + "]";
	}
}
