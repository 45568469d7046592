// Plain stand-in for Google Play Games' RealTimeMessageReceivedListener
// (com.google.android.gms.games.multiplayer.realtime.b), not the real service: the interface only.
package com.google.android.gms.games.multiplayer.realtime;

public interface b
{
	/** onRealTimeMessageReceived */
	void a(a message);
}
