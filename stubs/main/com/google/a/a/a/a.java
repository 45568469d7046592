// Plain stand-in for the sign-in failure helper (com.google.a.a.a.a, the role of BaseGameUtils'
// resolveConnectionFailure), not the real service: there is never a resolution to start, so a(...)
// shows the caller's message in a plain dialog, starts nothing and returns false.
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.a_2;
import com.google.android.gms.common.api.c;

public class a
{
	/** resolveConnectionFailure: shows fallbackErrorMessage, starts nothing, returns false. */
	public static boolean a(Activity activity, c client, a_2 result, int requestCode, String fallbackErrorMessage)
	{
		new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage).setPositiveButton(android.R.string.ok, null).show();
		return false;
	}
}
