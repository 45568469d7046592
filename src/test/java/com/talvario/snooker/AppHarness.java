package com.talvario.snooker;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.talvario.snooker.gpu.DoNothingGL;

import eu.talvario.totalsnookerclassic.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the Android start (MainActivity) under Robolectric and plays the device's part: the GL
 * surface (with the do-nothing GL of stubs/test), the frames of the render thread, and touches on
 * the game view. Use it from a Robolectric test:
 *
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class StartTest {
 *     &#64;Test public void starts() {
 *         AppHarness app = AppHarness.start();   // onCreate..onResume, then create() and resize()
 *         app.frames(3);                         // three render() calls
 *         app.tap(400, 240);                     // down, frame, up, frame
 *         app.finish();                          // pause(), dispose(), onDestroy
 *     }
 * }
 * </pre>
 *
 * Everything runs on the test thread, which is Robolectric's main thread, so it is also the
 * "GL thread": render() and input processing happen inside frame(). Each frame first runs what is
 * due on the main looper (runOnUiThread, the Play-services stand-ins' callbacks). AsyncTasks run
 * at once on the calling thread (MainActivity.saveBytes / loadSavedData are synchronous here).
 * Only the game's pause() and dispose() run elsewhere: libGDX's onPause blocks until its GL thread
 * answers, so pause(), stop() and finish() start a short-lived stand-in GL thread for that.
 * The Play-services client stand-in starts offline (sign-in fails, nothing resolved);
 * connectPlayServices() signs it in, after which saves are kept in memory and loaded on connect.
 */
public final class AppHarness
{
	public static final int DEFAULT_WIDTH = 800;
	public static final int DEFAULT_HEIGHT = 480;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GL20 gl = DoNothingGL.gl20();
	public final GL10 gl10 = DoNothingGL.gl10();
	private int width;
	private int height;
	private long downTime;

	private AppHarness(int width, int height)
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The device's media decoder: every music file opens as two seconds of sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(MainActivity.class);
		controller.setup(); // onCreate, onStart, onPostCreate, onResume, visible
		activity = controller.get();
		Gdx.gl = Gdx.gl20 = gl;
		surfaceChanged(width, height);
	}

	/** Starts MainActivity with a 800x480 surface: create() and resize(800, 480) have run. */
	public static AppHarness start()
	{
		return new AppHarness(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/** The surface changes size: resize(width, height) (create() too, the first time). */
	public AppHarness surfaceChanged(int width, int height)
	{
		this.width = width;
		this.height = height;
		idleMainLooper();
		graphics().onSurfaceChanged(gl10, width, height);
		idleMainLooper();
		return this;
	}

	public int width()
	{
		return width;
	}

	public int height()
	{
		return height;
	}

	public AndroidGraphics graphics()
	{
		return (AndroidGraphics) activity.getGraphics();
	}

	/** The libGDX view that MainActivity put into its layout (AndroidInput listens on it). */
	public View view()
	{
		return graphics().getView();
	}

	/** The game's ApplicationListener (the one MainActivity passed to initializeForView). */
	public ApplicationListener listener()
	{
		return activity.getApplicationListener();
	}

	/**
	 * One frame, 1/60 s after the one before: Robolectric's clock (which libGDX's frame delta
	 * reads here) moves on and due main-looper tasks run, then onDrawFrame (runnables, input
	 * events, render()).
	 */
	public AppHarness frame()
	{
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		Gdx.gl = Gdx.gl20 = gl;
		graphics().onDrawFrame(gl10);
		idleMainLooper();
		return this;
	}

	public AppHarness frames(int count)
	{
		for (int i = 0; i < count; i++)
			frame();
		return this;
	}

	/** Starts MainActivity and runs frames until the loading screen has given way to the menu. */
	public static AppHarness startLoaded()
	{
		AppHarness app = start();
		long end = System.nanoTime() + 120_000_000_000L;
		while (!Assets.assetManager.isFinished() && System.nanoTime() < end)
			app.frame();
		return app.frames(2);
	}

	/** Runs frames for the given seconds of the game's time (60 frames a second). */
	public AppHarness run(float seconds)
	{
		return frames(Math.max(1, Math.round(seconds * 60)));
	}

	/** Runs what is due on the main looper (posted Runnables, runOnUiThread from the game). */
	public AppHarness idleMainLooper()
	{
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	// ---- touches: x, y in the view's pixels, the coordinates Gdx.input.getX()/getY() report ----

	/** Finger down at (x, y), then one frame (the InputProcessor gets touchDown). */
	public AppHarness touchDown(float x, float y)
	{
		downTime = SystemClock.uptimeMillis();
		return touch(MotionEvent.ACTION_DOWN, x, y);
	}

	/** Finger moves to (x, y), then one frame (touchDragged). */
	public AppHarness touchMove(float x, float y)
	{
		return touch(MotionEvent.ACTION_MOVE, x, y);
	}

	/** Finger up at (x, y), then one frame (touchUp). */
	public AppHarness touchUp(float x, float y)
	{
		return touch(MotionEvent.ACTION_UP, x, y);
	}

	/** touchDown and touchUp at (x, y). */
	public AppHarness tap(float x, float y)
	{
		return touchDown(x, y).touchUp(x, y);
	}

	/** Down at (x1, y1), steps moves to (x2, y2), up there; one frame after each. */
	public AppHarness drag(float x1, float y1, float x2, float y2, int steps)
	{
		touchDown(x1, y1);
		for (int i = 1; i <= steps; i++)
			touchMove(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		return touchUp(x2, y2);
	}

	/** Sends one MotionEvent to the game view (without a frame); true when it was handled. */
	public boolean dispatch(int action, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		try {
			return view().dispatchTouchEvent(event);
		} finally {
			event.recycle();
		}
	}

	private AppHarness touch(int action, float x, float y)
	{
		dispatch(action, x, y);
		return frame();
	}

	// ---- Play services stand-ins (stubs/main) ----

	/** MainActivity's API client stand-in (its field of type c), or null when it made none. */
	public com.google.android.gms.common.api.c playServicesClient()
	{
		for (Field field : MainActivity.class.getDeclaredFields()) {
			if (field.getType() == com.google.android.gms.common.api.c.class) {
				try {
					field.setAccessible(true);
					return (com.google.android.gms.common.api.c) field.get(activity);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}

	/**
	 * Signs in: the client stand-in connects (now and on later connects) and reports onConnected,
	 * so MainActivity loads its saved game (synchronously, see the class comment).
	 */
	public AppHarness connectPlayServices()
	{
		playServicesClient().connectForTests();
		idleMainLooper();
		return this;
	}

	// ---- lifecycle: libGDX waits for its GL thread in pause/destroy, so one is played here ----

	/** onPause: pause() of the game runs (on a stand-in GL thread, as on a device). */
	public AppHarness pause()
	{
		withGlThread(() -> controller.pause());
		return this;
	}

	/** onResume: the next frame calls the game's resume(). */
	public AppHarness resume()
	{
		controller.resume();
		idleMainLooper();
		return this;
	}

	/** onPause then onStop. */
	public AppHarness stop()
	{
		pause();
		controller.stop();
		idleMainLooper();
		return this;
	}

	/** onStart then onResume after stop(). */
	public AppHarness restart()
	{
		controller.restart();
		controller.resume();
		idleMainLooper();
		return this;
	}

	/** The activity finishes: pause() and dispose() of the game run, then onStop and onDestroy. */
	public void finish()
	{
		activity.finish();
		withGlThread(() -> controller.pause());
		controller.stop();
		controller.destroy();
		idleMainLooper();
	}

	/**
	 * AndroidGraphics.pause() and destroy() block until the GL thread has run a frame. On a
	 * device that is the render thread; here a short-lived thread runs onDrawFrame once each time
	 * libGDX asks for it, while the lifecycle call runs on the test thread.
	 */
	private void withGlThread(Runnable lifecycleCall)
	{
		final AndroidGraphics graphics = graphics();
		final Object synch = field(graphics, "synch");
		final AtomicBoolean done = new AtomicBoolean(false);
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				boolean asked;
				synchronized (synch) {
					asked = (Boolean) field(graphics, "pause") || (Boolean) field(graphics, "destroy");
				}
				if (asked)
					graphics.onDrawFrame(gl10);
				else
					sleepOneMillisecond();
			}
		}, "stand-in GL thread");
		glThread.setDaemon(true);
		glThread.start();
		try {
			lifecycleCall.run();
		} finally {
			done.set(true);
			try {
				glThread.join(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		idleMainLooper();
	}

	private static void sleepOneMillisecond()
	{
		try {
			Thread.sleep(1); // real time: Robolectric's SystemClock.sleep would move the fake clock
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static Object field(Object owner, String name)
	{
		try {
			Field field = AndroidGraphics.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("AndroidGraphics." + name, e);
		}
	}
}
