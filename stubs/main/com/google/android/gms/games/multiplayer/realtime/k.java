// Plain stand-in for Google Play Games' RoomUpdateListener
// (com.google.android.gms.games.multiplayer.realtime.k), not the real service: the interface only.
package com.google.android.gms.games.multiplayer.realtime;

public interface k
{
	/** onRoomCreated */
	void a(int statusCode, d room);

	/** onJoinedRoom */
	void b(int statusCode, d room);

	/** onRoomConnected */
	void c(int statusCode, d room);

	/** onLeftRoom */
	void a(int statusCode, String roomId);
}
