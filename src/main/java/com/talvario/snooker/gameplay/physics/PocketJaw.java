package com.talvario.snooker.gameplay.physics;

import com.talvario.math.Vector3;

/**
 * The concave arc at the back of a pocket, hit from inside by a potted ball. angle points away
 * from the table and span is the arc's angular width.
 */
public class PocketJaw {
    public Vector3 center;
    public double radius;
    public double angle;
    public double span;

    public PocketJaw(Vector3 center, double radius, double angle, double span) {
        this.center = center;
        this.radius = radius;
        this.angle = angle;
        this.span = span;
    }

    public boolean isOpenAt(double theta) {
        return Arc.isWithin(theta, angle, span);
    }
}
