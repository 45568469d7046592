// Stand-in for the device's GPU check, for Robolectric only: a Robolectric shadow of libGDX's
// com.badlogic.gdx.backends.android.AndroidGraphics#checkGL20 that answers true. The real check
// probes EGL through javax.microedition.khronos.egl, which Robolectric cannot run
// (UnsatisfiedLinkError: EGLImpl._nativeClassInit), so MainActivity.onCreate would fail.
// Listed under shadows= in src/test/resources/robolectric.properties.
package com.talvario.snooker.gpu;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics
{
	@Implementation
	protected boolean checkGL20()
	{
		return true;
	}
}
