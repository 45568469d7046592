// Plain stand-in for Google Play Games' SnapshotMetadataChange (com.google.android.gms.games.g.i)
// and its Builder (i.a), not the real service: it only holds the description.
package com.google.android.gms.games.g;

public class i
{
	/** Builder. */
	public static class a
	{
		private String description;

		/** setDescription */
		public a a(String description)
		{
			this.description = description;
			return this;
		}

		/** build */
		public i a()
		{
			return new i(description);
		}
	}

	private final String description;

	i(String description)
	{
		this.description = description;
	}
}
