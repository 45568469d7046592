// Plain stand-in for Google Play Games' RealTimeMessage (com.google.android.gms.games.multiplayer.realtime.a),
// not the real service: a parameter type only; no message ever arrives.
package com.google.android.gms.games.multiplayer.realtime;

public class a
{
}
