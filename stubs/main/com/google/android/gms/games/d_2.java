// Plain stand-in for Google Play Games' Games entry point (com.google.android.gms.games.d_2), not
// the real service: the builder tokens, sign-out, and the Snapshots (s), Leaderboards (j),
// Achievements (g) and RealTimeMultiplayer (m) entry points, each doing nothing online. Scores
// and unlocks sent with a connected client are kept in memory (submitted, unlocked), so a test
// can see what reached the service.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.c;
import com.google.android.gms.games.g.o;
import com.google.android.gms.games.multiplayer.realtime.f;

public class d_2
{
	/** Stand-in for Games.Leaderboards: scores go nowhere but into submitted. */
	public static class Leaderboards
	{
		/** "leaderboardId=score" for each score submitted with a connected client */
		public final java.util.List<String> submitted = new java.util.concurrent.CopyOnWriteArrayList<String>();

		/** submitScore */
		public void a(c client, String leaderboardId, long score)
		{
			if (client != null && client.i())
				submitted.add(leaderboardId + "=" + score);
		}
	}

	/** Stand-in for Games.Achievements: unlocks go nowhere but into unlocked. */
	public static class Achievements
	{
		/** the id of each unlock sent with a connected client */
		public final java.util.List<String> unlocked = new java.util.concurrent.CopyOnWriteArrayList<String>();

		/** unlock */
		public void a(c client, String id)
		{
			if (client != null && client.i())
				unlocked.add(id);
		}
	}

	/** Stand-in for Games.RealTimeMultiplayer: no rooms are made. */
	public static class RealTimeMultiplayer
	{
		/** create */
		public void a(c client, f roomConfig)
		{
		}

		/** getSelectOpponentsIntent: an intent that no activity answers. */
		public Intent a(c client, int minPlayers, int maxPlayers)
		{
			return new Intent("com.google.android.gms.games.SELECT_OPPONENTS_STAND_IN");
		}
	}

	/** Games.API */
	public static final c.Api c_3 = new c.Api();
	/** Games.SCOPE_GAMES */
	public static final c.Scope b = new c.Scope();
	/** Games.Snapshots */
	public static final o s = new o();
	/** Games.Leaderboards */
	public static final Leaderboards j = new Leaderboards();
	/** Games.Achievements */
	public static final Achievements g = new Achievements();
	/** Games.RealTimeMultiplayer */
	public static final RealTimeMultiplayer m = new RealTimeMultiplayer();

	/** signOut: the stand-in has no account to sign out of. */
	public static void b(c client)
	{
	}
}
