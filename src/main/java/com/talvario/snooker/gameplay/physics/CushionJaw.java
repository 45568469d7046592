/*
 * Computes, in the constructor, the two end points of a straight jaw segment from the cushion
 * offsets, the ball radius and an angle; later code reads the fields. Slots whose index leaves
 * remainder 1 modulo 3 get a segment parallel to x and centred on x = 0, on the side given by the
 * sign of anchor.y. Other slots get a segment centred depth·(cos angle, sin angle) from a corner
 * point set by the signs of anchor.x and anchor.y, perpendicular to that direction. pocketIndex 0
 * sets halfSize to 0.5·radius and, for remainder-1 slots, depth to 3.5·radius.
 */
package com.talvario.snooker.gameplay.physics;

import com.talvario.math.Vector3;

/**
 * One side of the mouth of a pocket.
 */
public class CushionJaw {
    public Vector3 anchor;
    public Vector3 pointA;
    public Vector3 pointB;

    public double halfSize;
    public double baseX;
    public double baseY;
    public double angle;
    public int index;

    public CushionJaw(Vector3 anchor, double baseX, double baseY, double angle, int slot, int pocketIndex, double radius, double cushionX, double cushionY) {
        this.anchor = anchor;
        this.baseX = baseX;
        this.baseY = baseY;
        this.angle = angle;
        this.index = slot;
        if (pocketIndex == 0) {
            if (this.index % 3 == 1) {
                this.halfSize = 0.5 * radius;
                double depth = 3.5 * radius;
                this.pointA = new Vector3(-Math.sin(this.angle) * depth, Math.signum(this.anchor.y) * (this.halfSize + cushionY), 0.0);
                this.pointB = new Vector3(Math.sin(this.angle) * depth, Math.signum(this.anchor.y) * (this.halfSize + cushionY), 0.0);
            } else {
                this.halfSize = 0.5 * radius;
                double depth2 = 2.5 * radius;
                // Midpoint of A and B is corner + depth·(cos angle, sin angle) and B − A =
                // 2·depth·(sin angle, −cos angle), so the segment is 2·depth long; e.g. angle 0
                // gives a segment parallel to y at x = corner + depth.
                this.pointA = new Vector3((Math.signum(this.anchor.x) * (this.halfSize + cushionX)) - (Math.sin(this.angle) * depth2) + (Math.cos(this.angle) * depth2), (Math.signum(this.anchor.y) * (this.halfSize + cushionY)) + (Math.cos(this.angle) * depth2) + (Math.sin(this.angle) * depth2), 0.0);
                this.pointB = new Vector3((Math.signum(this.anchor.x) * (this.halfSize + cushionX)) + (Math.sin(this.angle) * depth2) + (Math.cos(this.angle) * depth2), (Math.signum(this.anchor.y) * (this.halfSize + cushionY)) - (Math.cos(this.angle) * depth2) + (Math.sin(this.angle) * depth2), 0.0);
            }
        } else if (this.index % 3 == 1) {
            // A negative halfSize pulls the segment back from cushionY, e.g. radius 1 and cushionY
            // 10 put it at |y| = 9.75.
            this.halfSize = -0.25 * radius;
            double depth3 = 2.5 * radius;
            this.pointA = new Vector3(-Math.sin(this.angle) * depth3, Math.signum(this.anchor.y) * (this.halfSize + cushionY), 0.0);
            this.pointB = new Vector3(Math.sin(this.angle) * depth3, Math.signum(this.anchor.y) * (this.halfSize + cushionY), 0.0);
        } else {
            this.halfSize = 0.0 * radius;
            double depth4 = 2.5 * radius;
            this.pointA = new Vector3((Math.signum(this.anchor.x) * (this.halfSize + cushionX)) - (Math.sin(this.angle) * depth4) + (Math.cos(this.angle) * depth4), (Math.signum(this.anchor.y) * (this.halfSize + cushionY)) + (Math.cos(this.angle) * depth4) + (Math.sin(this.angle) * depth4), 0.0);
            this.pointB = new Vector3((Math.signum(this.anchor.x) * (this.halfSize + cushionX)) + (Math.sin(this.angle) * depth4) + (Math.cos(this.angle) * depth4), (Math.signum(this.anchor.y) * (this.halfSize + cushionY)) - (Math.cos(this.angle) * depth4) + (Math.sin(this.angle) * depth4), 0.0);
        }
    }
}
