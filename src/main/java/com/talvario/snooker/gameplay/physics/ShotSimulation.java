/*
 * Advances one ball over fixed ticks by reading current and writing next. step applies cloth
 * friction by phase (applyRolling for 1, applySlip for 2), then applySpin while side spin remains,
 * integrates position from current velocity and orientation from angular velocity, and sets phase
 * 0 once next has neither linear nor angular velocity. interpolate moves current toward next, and
 * updateBounds keeps an axis-aligned box around the ball for both states. The Vector3 and spin
 * fields are scratch space reused by every call.
 */
package com.talvario.snooker.gameplay.physics;

import com.talvario.math.Quaternion;
import com.talvario.math.Vector3;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.TableGeometry;

/**
 * Holds the current tick state + the state at the next tick (for interpolation)
 */
public class ShotSimulation {
    /**
     * The ball's index: 0 is the cue ball.
     */
    public int index;

    public boolean moving;

    public double maxY;
    public double minY;
    public double minX;
    public double maxX;

    // state at this tick and at the next tick
    public BallState current;
    public BallState next;

    double sideSpin;
    double sideSpinDelta;
    double absSpin;

    public Vector3 tmpContact;
    /**
     * Scratch: applySlip stores the contact slip velocity here and then the friction force, not
     * the ball's own velocity.
     */
    public Vector3 velocity;
    public Vector3 tmpFriction;
    public Vector3 tmpOffset;
    public Vector3 tmpNormal;
    public Vector3 axis;

    /**
     * current.position is the caller's vector, not a copy, so moving the ball changes that vector;
     * next takes its values through copyFrom.
     */
    public ShotSimulation(Vector3 position, int index) {
        this.index = index;
        current = new BallState();
        next = new BallState();
        current.position = position;
        next.copyFrom(current);
        tmpContact = new Vector3();
        velocity = new Vector3();
        tmpFriction = new Vector3();
        tmpOffset = new Vector3();
        tmpNormal = new Vector3();
        axis = new Vector3();
    }

    public void flushIfDirty() {
        if (moving) {
            current.reset();
            moving = false;
        }
    }

    /**
     * For the contact point at (0, 0, −R), v + ω × r gives (vx − R·ωy, vy + R·ωx); e.g. vx = 1 and
     * ωy = 1/R give zero slip, which is pure rolling.
     */
    public void applySlip(double dt) {
        // velocity of the contact point with the cloth
        velocity.x = -BallAssets.ballRadius * current.angularVelocity.y + current.velocity.x;
        velocity.y = BallAssets.ballRadius * current.angularVelocity.x + current.velocity.y;
        velocity.z = 0.0;

        double speed = velocity.length();
        if (speed == 0) {
            speed = Math.max(velocity.x, velocity.y);
        }

        // Scaling the slip vector by limit yields a force of magnitude slip_friction opposing the
        // slip.
        double slip_friction = 1.0 * BallAssets.mass * 0.15 * 9.8;
        double limit = slip_friction / speed;

        // Force per unit slip velocity that cancels the slip in exactly one tick, from the contact
        // point's effective inverse mass 1/m + R²/I.
        double velocity_divided_by_speed = 1.0 / ((BallAssets.inverseMass + (BallAssets.ballRadiusSquared * BallAssets.inverseInertia)) * dt);
        // If that cancelling force is weaker than full friction, full friction would reverse the
        // slip, so the cancelling force is used, spin is set by the no-slip relation and phase
        // becomes 1.
        if (velocity_divided_by_speed < limit) {
            // the slip stops within this tick: the ball starts rolling
            velocity.x *= -velocity_divided_by_speed;
            velocity.y *= -velocity_divided_by_speed;
            next.velocity.x = current.velocity.x + (velocity.x * BallAssets.inverseMass * dt);
            next.velocity.y = current.velocity.y + (velocity.y * BallAssets.inverseMass * dt);
            next.angularVelocity.x = -next.velocity.y / BallAssets.ballRadius;
            next.angularVelocity.y = next.velocity.x / BallAssets.ballRadius;
            next.angularVelocity.z = current.angularVelocity.z;
            next.phase = 1;
        } else {
            velocity.x *= -limit;
            velocity.y *= -limit;
            next.velocity.x = current.velocity.x + (velocity.x * BallAssets.inverseMass * dt);
            next.velocity.y = current.velocity.y + (velocity.y * BallAssets.inverseMass * dt);
            next.angularVelocity.x = current.angularVelocity.x + ((BallAssets.ballRadius * velocity.y) * BallAssets.inverseInertia * dt);
            next.angularVelocity.y = current.angularVelocity.y - ((BallAssets.ballRadius * velocity.x) * BallAssets.inverseInertia * dt);
            next.angularVelocity.z = current.angularVelocity.z;
            next.phase = 2;
        }
    }

    /**
     * Moves current a fraction s of its remaining gap to next, e.g. step 1 of 4 gives s = 0.25,
     * then refreshes the bounds.
     */
    public void interpolate(double stepIndex, double stepCount) {
        double s = stepIndex / stepCount;
        current.angularVelocity.lerp(next.angularVelocity, s);
        current.position.lerp(next.position, s);
        current.velocity.lerp(next.velocity, s);
        current.orientation.lerp(next.orientation, s);
        updateBounds();
    }

    /**
     * Copies only current and the bounds. next, moving and index keep their own values.
     */
    public void copyFrom(ShotSimulation parent) {
        current.copyFrom(parent.current);
        maxY = parent.maxY;
        minY = parent.minY;
        minX = parent.minX;
        maxX = parent.maxX;
    }

    public void flushNow() {
        current.reset();
        moving = false;
    }

    /**
     * Speed falls by rolling_friction·dt each tick, since limit·dt·speed = rolling_friction·dt;
     * e.g. speed 1 and dt 0.01 give 0.999118. Below that drop (1/dt < limit) the ball stops rather
     * than reversing; speed 0 makes limit infinite, which also stops it. Spin is then set to the
     * no-slip values.
     */
    public void applyRolling(double dt) {
        double speed = current.velocity.length();
        double rolling_friction = 0.0882;
        double limit = rolling_friction / speed;
        double velocity_divided_by_speed = 1.0 / dt;
        if (velocity_divided_by_speed < limit) {
            next.velocity.x = 0.0;
            next.velocity.y = 0.0;
        } else {
            next.velocity.x = current.velocity.x * (1.0 - (limit * dt));
            next.velocity.y = current.velocity.y * (1.0 - (limit * dt));
        }
        next.angularVelocity.x = -next.velocity.y / BallAssets.ballRadius;
        next.angularVelocity.y = next.velocity.x / BallAssets.ballRadius;
        next.angularVelocity.z = current.angularVelocity.z;
        next.phase = 1;
    }

    /**
     * Phase 0 boxes only the current position; a moving ball gets a box spanning current and next,
     * padded by the radius, e.g. x from 0 to 0.1 with radius 0.03 gives minX −0.03 and maxX 0.13.
     */
    public void updateBounds() {
        if (current.phase == 0) {
            minX = current.position.x - BallAssets.ballRadius;
            maxX = current.position.x + BallAssets.ballRadius;
            maxY = current.position.y + BallAssets.ballRadius;
            minY = current.position.y - BallAssets.ballRadius;
            return;
        }
        if (next.position.x > current.position.x) {
            maxX = next.position.x + BallAssets.ballRadius;
            minX = current.position.x - BallAssets.ballRadius;
        } else {
            maxX = current.position.x + BallAssets.ballRadius;
            minX = next.position.x - BallAssets.ballRadius;
        }
        if (next.position.y > current.position.y) {
            maxY = next.position.y + BallAssets.ballRadius;
            minY = current.position.y - BallAssets.ballRadius;
            return;
        }
        maxY = current.position.y + BallAssets.ballRadius;
        minY = next.position.y - BallAssets.ballRadius;
    }

    /**
     * Side spin decays toward zero by 112·dt/(1 + vx² + vy²) per tick, fastest when the ball is
     * slow; a step that would cross zero sets it to 0, e.g. spin 0.5, dt 0.01 at rest gives a step
     * of 1.12, so 0. The step is added to next's z, which applyRolling and applySlip set from
     * current.
     */
    public void applySpin(double dt) {
        sideSpin = current.angularVelocity.z;
        if (sideSpin > 0.0) {
            double side_spin_friction = -112.0;
            sideSpinDelta = side_spin_friction * dt * (1.0 / (current.velocity.x * current.velocity.x + 1.0 + current.velocity.y * current.velocity.y));
            absSpin = -sideSpin;
            // absSpin here is the negated spin, so this is true when the spin is smaller than the
            // decay step.
            if (absSpin > sideSpinDelta) {
                next.angularVelocity.z = 0.0;
            } else {
                next.angularVelocity.z += sideSpinDelta;
            }
        } else if (sideSpin < 0.0) {
            double side_spin_friction2 = 112.0;
            sideSpinDelta = side_spin_friction2 * dt * (1.0 / (current.velocity.x * current.velocity.x + 1.0 + current.velocity.y * current.velocity.y));
            absSpin = -sideSpin;
            if (absSpin < sideSpinDelta) {
                next.angularVelocity.z = 0.0;
            } else {
                next.angularVelocity.z += sideSpinDelta;
            }
        } else {
            next.angularVelocity.z = 0.0;
        }
    }

    /**
     * Friction writes next's velocities first, while position advances with current's velocity, so
     * a change in speed reaches position one tick later.
     */
    public void step(double dt) {
        if (current.phase == 1) {
            applyRolling(dt);
        }
        if (current.phase == 2) {
            applySlip(dt);
        }
        if (current.angularVelocity.z != 0.0) {
            applySpin(dt);
        }
        next.position.x = current.position.x + (current.velocity.x * dt);
        next.position.y = current.position.y + (current.velocity.y * dt);
        double speed = current.angularVelocity.length();
        axis.set(current.angularVelocity);
        // With no rotation the axis stays zero and angle is 0, so the multiplier below is the
        // identity (0, 0, 0, 1).
        if (speed != 0.0) {
            axis.divide(speed);
        }
        double angle = speed * dt;
        next.orientation.set(current.orientation);
        // Rotation by angle about axis as the quaternion (axis·sin(angle/2), cos(angle/2)),
        // multiplied onto the copied orientation.
        double sine = Math.sin(angle * 0.5);
        next.orientation.multiply(axis.x * sine, axis.y * sine, axis.z * sine, Math.cos(angle * 0.5));
        // Renormalising stops rounding in repeated products from changing the quaternion's length.
        if (next.orientation.length() != 1.0) {
            next.orientation.normalize();
        }
        if (next.velocity.isZero() && next.angularVelocity.isZero()) next.phase = 0;
        updateBounds();
    }

    /**
     * Phase 0 is at rest, 1 rolling and 2 slipping, matching step's dispatch; as an inner class,
     * each instance belongs to a ShotSimulation.
     */
    public class BallState {
        public int phase = 0;
        public Vector3 position = new Vector3();
        public Vector3 velocity = new Vector3(0.0, 0.0, 0.0);
        public Quaternion orientation = new Quaternion(0.0, 0.0, 0.0, 1.0);
        public Vector3 angularVelocity;
        public boolean pocketed;
        public int pocketIndex;

        public BallState() {
            orientation.refresh();
            angularVelocity = new Vector3(0.0, 0.0, 0.0);
        }

        /**
         * Parks the ball at (outerHalfLength, 0, 0) and clears motion, phase, pocketed and pocketIndex.
         */
        public void reset() {
            position.set(TableGeometry.outerHalfLength, 0.0, 0.0);
            velocity.set(0.0, 0.0, 0.0);
            orientation.set(0.0, 0.0, 0.0, 1.0);
            orientation.refresh();
            angularVelocity.set(0.0, 0.0, 0.0);
            phase = 0;
            pocketed = false;
            pocketIndex = 0;
        }

        public void copyFrom(BallState ball) {
            position.set(ball.position);
            velocity.set(ball.velocity);
            orientation.set(ball.orientation);
            angularVelocity.set(ball.angularVelocity);
            phase = ball.phase;
            pocketed = ball.pocketed;
            pocketIndex = ball.pocketIndex;
        }
    }
}
