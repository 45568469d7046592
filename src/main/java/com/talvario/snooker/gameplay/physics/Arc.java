package com.talvario.snooker.gameplay.physics;

import com.talvario.math.Vector3;
import com.talvario.snooker.gameplay.TableGeometry;

/**
 * A convex rounded jaw, hit from outside: the part of the circle (center, radius) that lies within
 * span / 2 of the direction angle.
 */
public class Arc {
    public Vector3 center;
    public double radius;
    public double angle;
    public double span;

    /**
     * As in Cushion, from the circle's bounds.
     */
    public boolean nearRight;
    public boolean nearLeft;
    public boolean nearTop;
    public boolean nearBottom;

    public Arc(Vector3 center, double radius, double angle, double span) {
        this.center = center;
        this.radius = radius;
        this.angle = angle;
        this.span = span;
        nearRight = center.x - radius >= TableGeometry.halfLength;
        nearLeft = center.x + radius <= -TableGeometry.halfLength;
        nearTop = center.y - radius >= TableGeometry.halfWidth;
        nearBottom = center.y + radius <= -TableGeometry.halfWidth;
    }

    /**
     * True when the direction theta, seen from the centre, lies on the arc.
     */
    public boolean isOpenAt(double theta) {
        return isWithin(theta, angle, span);
    }

    static boolean isWithin(double theta, double angle, double span) {
        double d = Math.IEEEremainder(theta - angle, 2.0 * Math.PI);
        return Math.abs(d) <= span / 2.0;
    }
}
