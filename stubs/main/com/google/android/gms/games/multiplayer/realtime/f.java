// Plain stand-in for Google Play Games' RoomConfig (com.google.android.gms.games.multiplayer.realtime.f)
// and its Builder (f.a), not the real service: it only holds what the builder is given.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class f
{
	/** Builder. */
	public static class a
	{
		private final k roomUpdateListener;
		private b messageListener;
		private j roomStatusListener;
		private Bundle autoMatchCriteria;

		a(k roomUpdateListener)
		{
			this.roomUpdateListener = roomUpdateListener;
		}

		/** setMessageReceivedListener */
		public a a(b listener)
		{
			this.messageListener = listener;
			return this;
		}

		/** setRoomStatusUpdateListener */
		public a a(j listener)
		{
			this.roomStatusListener = listener;
			return this;
		}

		/** setAutoMatchCriteria */
		public a a(Bundle criteria)
		{
			this.autoMatchCriteria = criteria;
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
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	/** builder */
	public static a a(k listener)
	{
		return new a(listener);
	}
}
