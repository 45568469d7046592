// Plain stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api.c)
// with its Builder (c.a), ConnectionCallbacks (c.b), OnConnectionFailedListener (c.c_2) and the
// Api / Scope tokens, not the real service. There is no Google service here: the client is not
// connected (i() is false) and a connect attempt (e()) reports a failed connection result to the
// failure listeners. Only a test's own call to connectForTests() lets this client connect; after
// that e() reports onConnected (a(Bundle)) to the callbacks and i() is true until g(). Callbacks
// are posted to the main looper, as the real client delivers them after connect() returns.
package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c
{
	/** Stand-in for an Api token passed to the builder's addApi. */
	public static final class Api
	{
	}

	/** Stand-in for a Scope token passed to the builder's addScope. */
	public static final class Scope
	{
	}

	/** ConnectionCallbacks. */
	public interface b
	{
		/** onConnected */
		void a(Bundle connectionHint);

		/** onConnectionSuspended */
		void a(int cause);
	}

	/** OnConnectionFailedListener. */
	public interface c_2
	{
		/** onConnectionFailed */
		void a(com.google.android.gms.common.a_2 result);
	}

	/** Builder. */
	public static class a
	{
		private final List<b> callbacks = new ArrayList<b>();
		private final List<c_2> failureListeners = new ArrayList<c_2>();

		public a(android.content.Context context)
		{
		}

		/** addConnectionCallbacks */
		public a a(b callbacks)
		{
			this.callbacks.add(callbacks);
			return this;
		}

		/** addOnConnectionFailedListener */
		public a a(c_2 listener)
		{
			this.failureListeners.add(listener);
			return this;
		}

		/** addApi */
		public a a(Api api)
		{
			return this;
		}

		/** addScope */
		public a a(Scope scope)
		{
			return this;
		}

		/** build */
		public c b()
		{
			return new c(callbacks, failureListeners);
		}
	}

	private final List<b> callbacks;
	private final List<c_2> failureListeners;
	private boolean connectable;
	private boolean connected;

	c(List<b> callbacks, List<c_2> failureListeners)
	{
		this.callbacks = new ArrayList<b>(callbacks);
		this.failureListeners = new ArrayList<c_2>(failureListeners);
	}

	/** connect: fails unless a test called connectForTests(); a connected client stays as it is. */
	public void e()
	{
		if (connected)
			return;
		if (connectable) {
			connected = true;
			post(new Runnable() {
				@Override
				public void run()
				{
					for (b callback : callbacks)
						callback.a((Bundle) null);
				}
			});
		} else {
			final com.google.android.gms.common.a_2 result = new com.google.android.gms.common.a_2();
			post(new Runnable() {
				@Override
				public void run()
				{
					for (c_2 listener : failureListeners)
						listener.a(result);
				}
			});
		}
	}

	/** disconnect */
	public void g()
	{
		connected = false;
	}

	/** isConnected */
	public boolean i()
	{
		return connected;
	}

	/**
	 * For tests only (nothing in the app calls it): lets this client connect, and connects it now,
	 * as if the player had signed in. Later e() calls connect again after a g().
	 */
	public void connectForTests()
	{
		connectable = true;
		e();
	}

	private static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
