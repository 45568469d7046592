package com.talvario.snooker.gameplay.physics;

import com.talvario.math.Vector3;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.Constants;
import com.talvario.snooker.gameplay.ShotState;
import com.talvario.snooker.gameplay.TableGeometry;

/**
 * The physics engine. findNextEvent finds the earliest event of a time step, the resolve methods
 * apply the impulse of a contact to the velocities and spins, and the two collisionTime methods
 * are the swept tests the planners use.
 *
 * Over the remaining time of a step a moving ball runs in a straight line from current.position
 * to next.position; a ball at rest stays at current.position. Event kinds: 0 none, 1 ball-ball,
 * 2 straight cushion, 3 convex arc, 4 back of a pocket, 5 pot, 6 a potted ball comes to rest.
 */
public class Collision {
    static Vector3 normal;
    static Vector3 contactVelocity;
    static Vector3 impulse;

    public static void initialize() {
        normal = new Vector3();
        contactVelocity = new Vector3();
        impulse = new Vector3();
    }

    /**
     * Records in event the earliest event within dt (seconds from now), or kind 0 and time dt if
     * there is none. Only approaching contacts count, so a resolved contact is not found again.
     */
    public static void findNextEvent(TableState table, ShotState event, double dt) {
        event.kind = 0;
        event.time = dt;
        double r = BallAssets.ballRadius;
        ShotSimulation[] balls = table.balls;
        for (int i = 0; i < balls.length; i++) {
            ShotSimulation a = balls[i];
            if (a.current.phase == 0) {
                continue;
            }
            double px = a.current.position.x;
            double py = a.current.position.y;
            double vx = (a.next.position.x - px) / dt;
            double vy = (a.next.position.y - py) / dt;
            double t;
            if (a.current.pocketed) {
                PocketJaw jaw = TableGeometry.pocketJaws[a.current.pocketIndex];
                t = leaveTime(px - jaw.center.x, py - jaw.center.y, vx, vy, jaw.radius - r);
                if (t < event.time && jaw.isOpenAt(Math.atan2(py + vy * t - jaw.center.y, px + vx * t - jaw.center.x))) {
                    event.kind = 4;
                    event.time = t;
                    event.ball = a;
                    event.pocketJaw = jaw;
                }
                CushionJaw pocket = TableGeometry.pockets[a.current.pocketIndex];
                t = leaveTime(px - pocket.anchor.x, py - pocket.anchor.y, vx, vy, pocket.baseX);
                if (t < event.time) {
                    event.kind = 6;
                    event.time = t;
                    event.ball = a;
                    event.pocket = pocket;
                }
                continue;
            }
            for (CushionJaw pocket : TableGeometry.pockets) {
                t = enterTime(px - pocket.anchor.x, py - pocket.anchor.y, vx, vy, pocket.baseX - r);
                if (t < event.time) {
                    event.kind = 5;
                    event.time = t;
                    event.ball = a;
                    event.pocket = pocket;
                }
            }
            for (Cushion cushion : TableGeometry.cushionSegments) {
                double vn = vx * cushion.normal.x + vy * cushion.normal.y;
                if (vn >= 0.0) {
                    continue;
                }
                double s = (px - cushion.start.x) * cushion.normal.x + (py - cushion.start.y) * cushion.normal.y;
                if (s < 0.0) {
                    continue;
                }
                t = s > r ? (s - r) / -vn : 0.0;
                if (t >= event.time) {
                    continue;
                }
                // the contact point must lie between the two ends
                double qx = px + vx * t - r * cushion.normal.x;
                double qy = py + vy * t - r * cushion.normal.y;
                if ((cushion.start.x - qx) * cushion.direction.x + (cushion.start.y - qy) * cushion.direction.y > 0.0
                        && (cushion.end.x - qx) * cushion.direction.x + (cushion.end.y - qy) * cushion.direction.y < 0.0) {
                    event.kind = 2;
                    event.time = t;
                    event.ball = a;
                    event.cushion = cushion;
                }
            }
            for (Arc arc : TableGeometry.arcSegments) {
                t = enterTime(px - arc.center.x, py - arc.center.y, vx, vy, arc.radius + r);
                if (t < event.time && arc.isOpenAt(Math.atan2(py + vy * t - arc.center.y, px + vx * t - arc.center.x))) {
                    event.kind = 3;
                    event.time = t;
                    event.ball = a;
                    event.arc = arc;
                }
            }
            for (int j = 0; j < balls.length; j++) {
                ShotSimulation b = balls[j];
                // a pair of moving balls is tested once, from the lower index
                if (j == i || b.current.pocketed || (b.current.phase != 0 && j < i)) {
                    continue;
                }
                double ux = 0.0;
                double uy = 0.0;
                if (b.current.phase != 0) {
                    ux = (b.next.position.x - b.current.position.x) / dt;
                    uy = (b.next.position.y - b.current.position.y) / dt;
                }
                t = enterTime(px - b.current.position.x, py - b.current.position.y, vx - ux, vy - uy, 2.0 * r);
                if (t < event.time) {
                    event.kind = 1;
                    event.time = t;
                    event.ball = a;
                    event.otherBall = b;
                }
            }
        }
    }

    /**
     * First time at which a point at offset (dx, dy) from a circle's centre, moving with (vx, vy),
     * reaches distance radius while approaching it: 0 if it is already inside and approaching,
     * infinity if it never does.
     */
    static double enterTime(double dx, double dy, double vx, double vy, double radius) {
        double b = dx * vx + dy * vy;
        if (b >= 0.0) {
            return Double.POSITIVE_INFINITY;
        }
        double c = dx * dx + dy * dy - radius * radius;
        if (c <= 0.0) {
            return 0.0;
        }
        double a = vx * vx + vy * vy;
        double disc = b * b - a * c;
        if (disc < 0.0) {
            return Double.POSITIVE_INFINITY;
        }
        return (-b - Math.sqrt(disc)) / a;
    }

    /**
     * Time at which a point at offset (dx, dy) from a circle's centre, moving with (vx, vy), leaves
     * the circle of the given radius: infinity if it is outside and moving away, or does not move.
     */
    static double leaveTime(double dx, double dy, double vx, double vy, double radius) {
        double a = vx * vx + vy * vy;
        if (a == 0.0) {
            return Double.POSITIVE_INFINITY;
        }
        double b = dx * vx + dy * vy;
        double c = dx * dx + dy * dy - radius * radius;
        double disc = b * b - a * c;
        if (disc < 0.0) {
            return Double.POSITIVE_INFINITY;
        }
        double t = (-b + Math.sqrt(disc)) / a;
        return t < 0.0 ? Double.POSITIVE_INFINITY : t;
    }

    /**
     * Ball-ball contact: an impulse along the line of centres with restitution rBallBall, and
     * friction fBallBall between the two contact points.
     */
    public static void resolve(ShotSimulation a, ShotSimulation b, boolean sound) {
        double r = BallAssets.ballRadius;
        normal.set(b.current.position.x - a.current.position.x, b.current.position.y - a.current.position.y, 0.0);
        normal.normalize();
        // velocity of a's contact point relative to b's: a touches at +r*normal, b at -r*normal
        contactVelocity.set(a.current.velocity);
        contactVelocity.subtract(b.current.velocity);
        addSpinVelocity(contactVelocity, a.current.angularVelocity, r);
        addSpinVelocity(contactVelocity, b.current.angularVelocity, r);
        double closing = contactVelocity.dot(normal);
        if (closing <= 0.0) {
            return;
        }
        double jn = (1.0 + Constants.rBallBall) * closing / (2.0 * BallAssets.inverseMass);
        // impulse on b; a receives the opposite
        frictionImpulse(normal, closing, jn, Constants.fBallBall, 2.0 * (BallAssets.inverseMass + BallAssets.ballRadiusSquared * BallAssets.inverseInertia));
        impulse.x += jn * normal.x;
        impulse.y += jn * normal.y;
        a.current.velocity.add(-impulse.x * BallAssets.inverseMass, -impulse.y * BallAssets.inverseMass, 0.0);
        b.current.velocity.add(impulse.x * BallAssets.inverseMass, impulse.y * BallAssets.inverseMass, 0.0);
        // both contact arms give the same change of spin: (r*normal) x (-impulse) = (-r*normal) x impulse
        double dwz = -r * (normal.x * impulse.y - normal.y * impulse.x) * BallAssets.inverseInertia;
        a.current.angularVelocity.z += dwz;
        b.current.angularVelocity.z += dwz;
        setMoving(a);
        setMoving(b);
        if (sound) {
            SoundEffects.playBallHit(a.current.position, closing);
        }
    }

    /**
     * Straight cushion: the contact normal is the cushion's normal.
     */
    public static void resolve(ShotSimulation a, Cushion c, boolean sound) {
        normal.set(c.normal);
        double speed = bounce(a, Constants.rBallCushion, Constants.fBallCushion);
        if (sound && speed > 0.0) {
            SoundEffects.playCushionHit(a.current.position, speed);
        }
    }

    /**
     * Convex arc: the contact normal points from the arc centre to the ball.
     */
    public static void resolve(ShotSimulation a, Arc c, boolean sound) {
        normal.set(a.current.position.x - c.center.x, a.current.position.y - c.center.y, 0.0);
        normal.normalize();
        double speed = bounce(a, Constants.rBallCushion, Constants.fBallCushion);
        if (sound && speed > 0.0) {
            SoundEffects.playCushionHit(a.current.position, speed);
        }
    }

    /**
     * Back of a pocket, hit from inside: the contact normal points from the ball to the centre.
     */
    public static void resolve(ShotSimulation a, PocketJaw c, boolean sound) {
        normal.set(c.center.x - a.current.position.x, c.center.y - a.current.position.y, 0.0);
        normal.normalize();
        double speed = bounce(a, Constants.rBallPocket, Constants.fBallPocket);
        if (sound && speed > 0.0) {
            SoundEffects.playSilentCollision(a.current.position, speed);
        }
    }

    /**
     * Impulse of a ball against a fixed surface whose normal (pointing to the ball) is in normal.
     * The ball touches it at -r*normal. Returns the closing speed, 0 if the ball moves away.
     */
    static double bounce(ShotSimulation a, double restitution, double friction) {
        double r = BallAssets.ballRadius;
        // velocity of the contact point: v + w x (-r*normal)
        contactVelocity.set(a.current.velocity);
        addSpinVelocity(contactVelocity, a.current.angularVelocity, -r);
        double closing = -contactVelocity.dot(normal);
        if (closing <= 0.0) {
            return 0.0;
        }
        double jn = (1.0 + restitution) * closing / BallAssets.inverseMass;
        frictionImpulse(normal, -closing, jn, friction, BallAssets.inverseMass + BallAssets.ballRadiusSquared * BallAssets.inverseInertia);
        // the friction impulse opposes the slip; the normal impulse pushes away from the surface
        impulse.x = jn * normal.x - impulse.x;
        impulse.y = jn * normal.y - impulse.y;
        a.current.velocity.add(impulse.x * BallAssets.inverseMass, impulse.y * BallAssets.inverseMass, 0.0);
        // (-r*normal) x impulse
        a.current.angularVelocity.z += -r * (normal.x * impulse.y - normal.y * impulse.x) * BallAssets.inverseInertia;
        setMoving(a);
        return closing;
    }

    /**
     * Adds the in-plane velocity that spin w gives a point at arm*normal from the centre:
     * w x (arm*normal), whose in-plane part is w.z * arm * (-normal.y, normal.x).
     */
    static void addSpinVelocity(Vector3 v, Vector3 w, double arm) {
        v.add(-w.z * arm * normal.y, w.z * arm * normal.x, 0.0);
    }

    /**
     * Puts into impulse the Coulomb friction impulse along the in-plane slip of contactVelocity
     * (its part across normal, whose normal component is vn): at most friction * jn, and no more
     * than stops the slip, given the slip's response per unit impulse.
     */
    static void frictionImpulse(Vector3 n, double vn, double jn, double friction, double response) {
        impulse.set(contactVelocity.x - vn * n.x, contactVelocity.y - vn * n.y, 0.0);
        double slip = impulse.length();
        if (slip == 0.0 || friction == 0.0) {
            impulse.set(0.0, 0.0, 0.0);
            return;
        }
        impulse.scale(Math.min(friction * jn, slip / response) / slip);
    }

    /**
     * A ball put in motion slides, so the cloth friction takes over; moving marks it for respotting.
     */
    static void setMoving(ShotSimulation a) {
        a.current.phase = 2;
        a.moving = true;
    }

    /**
     * A point moving from (x1, y1) to (x2, y2) against the circle of radius r about (cx, cy): the
     * fraction of the way at the first contact, 0 if it starts inside, 1 if there is none (the
     * result can also exceed 1 when the contact lies beyond the end).
     */
    public static double collisionTime(double x1, double y1, double x2, double y2, double cx, double cy, double r) {
        double fx = x1 - cx;
        double fy = y1 - cy;
        double c = fx * fx + fy * fy - r * r;
        if (c <= 0.0) {
            return 0.0;
        }
        double dx = x2 - x1;
        double dy = y2 - y1;
        double b = fx * dx + fy * dy;
        if (b >= 0.0) {
            return 1.0;
        }
        double a = dx * dx + dy * dy;
        double disc = b * b - a * c;
        if (disc < 0.0) {
            return 1.0;
        }
        return (-b - Math.sqrt(disc)) / a;
    }

    /**
     * The segment from (x1, y1) to (x2, y2) against the segment (x3, y3)-(x4, y4): the fraction
     * along the first where they cross, 1 or more if they do not.
     */
    public static double collisionTime(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double ex = x4 - x3;
        double ey = y4 - y3;
        double denominator = dx * ey - dy * ex;
        if (denominator == 0.0) {
            return 1.0;
        }
        double wx = x3 - x1;
        double wy = y3 - y1;
        double t = (wx * ey - wy * ex) / denominator;
        double u = (wx * dy - wy * dx) / denominator;
        if (t < 0.0 || u < 0.0 || u > 1.0) {
            return 1.0;
        }
        return t;
    }
}
