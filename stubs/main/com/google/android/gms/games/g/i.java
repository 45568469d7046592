// Plain stand-in for Google Play Games' SnapshotMetadataChange (com.google.android.gms.games.g.i)
// and its Builder (i.a), not the real service: the description goes nowhere.
package com.google.android.gms.games.g;

public class i
{
	/** Builder. */
	public static class a
	{
		/** setDescription */
		public a a(String description)
		{
			return this;
		}

		/** build */
		public i a()
		{
			return new i();
		}
	}
}
