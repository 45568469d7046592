// Plain stand-in for Google Play Games' Snapshots (com.google.android.gms.games.g.o) with its
// OpenSnapshotResult (o.c), not the real service. Opening needs a connected client (c.i()); a
// client that is not connected gets a failed status (code 4, SIGN_IN_REQUIRED) and no snapshot.
// For a connected client (only after a test's c.connectForTests()), the saved game is kept in
// memory per client and name: open hands back the bytes last committed (empty when none), and
// commitAndClose keeps the bytes written to the snapshot's contents.
package com.google.android.gms.games.g;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class o
{
	/** Stand-in for the Status of a result: c() = isSuccess, d() = getStatusCode. */
	public static final class Status
	{
		private final int code;

		Status(int code)
		{
			this.code = code;
		}

		/** isSuccess */
		public boolean c()
		{
			return code == 0;
		}

		/** getStatusCode */
		public int d()
		{
			return code;
		}
	}

	/** OpenSnapshotResult. */
	public static final class c
	{
		private final Status status;
		private final a snapshot;

		c(Status status, a snapshot)
		{
			this.status = status;
			this.snapshot = snapshot;
		}

		/** getStatus */
		public Status e()
		{
			return status;
		}

		/** getSnapshot (null when the open failed) */
		public a b()
		{
			return snapshot;
		}
	}

	/** Stand-in for the PendingResult of open: the answer is ready at once. */
	public static final class Pending
	{
		private final c result;

		Pending(c result)
		{
			this.result = result;
		}

		/** await */
		public c a()
		{
			return result;
		}
	}

	private static final int SUCCESS = 0;
	private static final int SIGN_IN_REQUIRED = 4;

	private final Map<com.google.android.gms.common.api.c, Map<String, byte[]>> saved =
		new WeakHashMap<com.google.android.gms.common.api.c, Map<String, byte[]>>();

	/** open */
	public synchronized Pending a(com.google.android.gms.common.api.c client, String name, boolean createIfMissing)
	{
		if (client == null || !client.i())
			return new Pending(new c(new Status(SIGN_IN_REQUIRED), null));
		byte[] bytes = store(client).get(name);
		return new Pending(new c(new Status(SUCCESS), new a(name, bytes == null ? new byte[0] : bytes)));
	}

	/** commitAndClose: keeps what was written to the snapshot's contents. */
	public synchronized void a(com.google.android.gms.common.api.c client, a snapshot, i change)
	{
		if (client == null || !client.i() || snapshot == null)
			return;
		store(client).put(snapshot.name, snapshot.c().bytes.clone());
	}

	private Map<String, byte[]> store(com.google.android.gms.common.api.c client)
	{
		Map<String, byte[]> map = saved.get(client);
		if (map == null) {
			map = new HashMap<String, byte[]>();
			saved.put(client, map);
		}
		return map;
	}
}
