package com.talvario.util;

/** The clock a PositionTween holds; nothing reads it, so it has no members. */
public class Clock {
}
