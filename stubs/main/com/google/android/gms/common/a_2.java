// Plain stand-in for Google Play services' ConnectionResult (com.google.android.gms.common.a_2),
// not the real service: the failed result that the stand-in client reports; it carries nothing.
package com.google.android.gms.common;

public class a_2
{
}
