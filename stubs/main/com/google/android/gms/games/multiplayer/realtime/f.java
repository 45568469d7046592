// Plain stand-in for Google Play Games' RoomConfig (com.google.android.gms.games.multiplayer.realtime.f)
// and its Builder (f.a), not the real service: no room is made, so what the builder is given goes
// nowhere.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class f
{
	/** Builder. */
	public static class a
	{
		/** setMessageReceivedListener */
		public a a(b listener)
		{
			return this;
		}

		/** setRoomStatusUpdateListener */
		public a a(j listener)
		{
			return this;
		}

		/** setAutoMatchCriteria */
		public a a(Bundle criteria)
		{
			return this;
		}

		/** build */
		public f a()
		{
			return new f();
		}
	}

	/** createAutoMatchCriteria */
	public static Bundle a(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask)
	{
		return new Bundle();
	}

	/** builder */
	public static a a(k listener)
	{
		return new a();
	}
}
