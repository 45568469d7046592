// Plain stand-in for Google Drive's Drive entry point (com.google.android.gms.drive.a_2), not the
// real service: only the two tokens the client builder takes (saved games live in the app folder).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.c;

public class a_2
{
	/** Drive.API */
	public static final c.Api f = new c.Api();
	/** Drive.SCOPE_APPFOLDER */
	public static final c.Scope c = new c.Scope();
}
