// Plain stand-in for Google Play Games' Snapshot (com.google.android.gms.games.g.a), not the real
// service: a named byte array in memory. c() gives its contents: a(byte[]) = writeBytes,
// d() = readFully.
package com.google.android.gms.games.g;

import java.io.IOException;

public class a
{
	/** Stand-in for SnapshotContents. */
	public static final class Contents
	{
		byte[] bytes;

		Contents(byte[] bytes)
		{
			this.bytes = bytes.clone();
		}

		/** writeBytes */
		public boolean a(byte[] content)
		{
			bytes = content == null ? new byte[0] : content.clone();
			return true;
		}

		/** readFully */
		public byte[] d() throws IOException
		{
			return bytes.clone();
		}
	}

	final String name;
	private final Contents contents;

	a(String name, byte[] bytes)
	{
		this.name = name;
		this.contents = new Contents(bytes);
	}

	/** getSnapshotContents */
	public Contents c()
	{
		return contents;
	}
}
