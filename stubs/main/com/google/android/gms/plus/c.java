// Plain stand-in for Google+'s Plus entry point (com.google.android.gms.plus.c), not the real
// service: only the two tokens the client builder takes.
package com.google.android.gms.plus;

public class c
{
	/** Plus.API */
	public static final com.google.android.gms.common.api.c.Api c =
		new com.google.android.gms.common.api.c.Api();
	/** Plus.SCOPE_PLUS_LOGIN */
	public static final com.google.android.gms.common.api.c.Scope d =
		new com.google.android.gms.common.api.c.Scope();
}
