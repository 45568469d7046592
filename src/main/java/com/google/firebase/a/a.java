/*
 * Wraps a kp delegate, passed through c.a before being stored, and declares three empty nested
 * classes.
 */
package com.google.firebase.a;

import com.google.android.gms.c.kp;

public final class a {

    private final kp a;

    public a(kp delegate) {
        com.google.android.gms.common.internal.c.a(delegate);
        this.a = delegate;
    }

    public static class c {
    }

    public static class b {
    }

    public static class a_2 {
    }
}
