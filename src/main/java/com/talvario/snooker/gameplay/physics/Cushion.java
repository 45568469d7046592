package com.talvario.snooker.gameplay.physics;

import com.talvario.math.Vector3;
import com.talvario.snooker.gameplay.TableGeometry;

/**
 * A straight cushion segment. The playing area lies on its left when walking from start to end.
 */
public class Cushion {
    public Vector3 start;
    public Vector3 end;
    /**
     * Unit normal pointing into the playing area.
     */
    public Vector3 normal;
    /**
     * Unit vector along the segment, pointing from end to start.
     */
    public Vector3 direction;

    /**
     * True when the segment lies on or beyond that rail line, so a ball far from the rail can skip it.
     */
    public boolean nearRight;
    public boolean nearLeft;
    public boolean nearTop;
    public boolean nearBottom;

    public Cushion(Vector3 start, Vector3 end) {
        this.start = start;
        this.end = end;
        double length = start.distance(end);
        direction = new Vector3((start.x - end.x) / length, (start.y - end.y) / length, 0.0);
        normal = new Vector3(direction.y, -direction.x, 0.0);
        nearRight = Math.min(start.x, end.x) >= TableGeometry.halfLength;
        nearLeft = Math.max(start.x, end.x) <= -TableGeometry.halfLength;
        nearTop = Math.min(start.y, end.y) >= TableGeometry.halfWidth;
        nearBottom = Math.max(start.y, end.y) <= -TableGeometry.halfWidth;
    }
}
