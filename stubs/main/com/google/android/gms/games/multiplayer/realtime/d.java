// Plain stand-in for Google Play Games' Room (com.google.android.gms.games.multiplayer.realtime.d),
// not the real service: a parameter type only; no room is ever made.
package com.google.android.gms.games.multiplayer.realtime;

public class d
{
}
