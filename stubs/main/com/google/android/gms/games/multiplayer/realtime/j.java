// Plain stand-in for Google Play Games' RoomStatusUpdateListener
// (com.google.android.gms.games.multiplayer.realtime.j), not the real service: the interface only.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface j
{
	/** onRoomConnecting */
	void a(d room);

	/** onRoomAutoMatching */
	void b(d room);

	/** onConnectedToRoom */
	void c(d room);

	/** onDisconnectedFromRoom */
	void d(d room);

	/** onPeerInvitedToRoom */
	void a(d room, List<String> participantIds);

	/** onPeerDeclined */
	void b(d room, List<String> participantIds);

	/** onPeerJoined */
	void c(d room, List<String> participantIds);

	/** onPeerLeft */
	void d(d room, List<String> participantIds);

	/** onPeersConnected */
	void e(d room, List<String> participantIds);

	/** onPeersDisconnected */
	void f(d room, List<String> participantIds);

	/** onP2PConnected */
	void b(String participantId);

	/** onP2PDisconnected */
	void c(String participantId);
}
