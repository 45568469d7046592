/*
 * Hosts the libGDX game view in a full-screen activity and implements PlatformHandler along with
 * the client and room callback interfaces. onCreate builds the view and, while signInEnabled is
 * true, the client. onStart and onStop call client.e() and client.g(), gated by the isAutoSignIn
 * preference and by the connectRequested and userSignedOut flags. The a(Bundle) callback starts
 * loadSavedData, and saveBytes writes the same "saveData" snapshot; both run in AsyncTask threads.
 * A failure passed to a(result) may start a resolution under signInRequestCode, whose answer
 * arrives in onActivityResult.
 */
package eu.talvario.totalsnookerclassic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.talvario.snooker.R;
import com.talvario.snooker.PlatformHandler;
import com.google.android.gms.ads.h;
import com.google.android.gms.common.api.c;
import com.google.android.gms.games.d_2;
import com.google.android.gms.games.g.i;
import com.google.android.gms.games.g.o;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.j;
import com.google.android.gms.games.multiplayer.realtime.k;

import java.io.IOException;
import java.util.List;

public class MainActivity extends AndroidApplication implements PlatformHandler, c.b,
		c.c_2, b, j, k
{
	// Request code used when resolving a sign-in failure
	private static int signInRequestCode = 9001;
	com.talvario.snooker.ScreenManager gameView;
	h interstitial;
	c client;
	/**
	 * Set by showAchievements; once true, onStart stops calling client.e() for the life of this
	 * activity instance.
	 */
	boolean userSignedOut = false;
	/**
	 * True from showLeaderboard until a(Bundle) or a(result) clears it; while true, onStart skips
	 * client.e().
	 */
	boolean connectRequested = false;
	private byte[] savedData;
	/**
	 * Blocks a second resolution while one is running; cleared when the resolver returns false or
	 * when onActivityResult sees signInRequestCode.
	 */
	private boolean resolvingError = false;
	/**
	 * Lets only the first failure in this activity resolve without an explicit request; it is set
	 * false on that attempt and never set back to true in this class.
	 */
	private boolean shouldResolve = true;
	/**
	 * Set by showLeaderboard so that the next failure is still resolved after shouldResolve has
	 * been used up.
	 */
	private boolean signInRequested = false;
	SharedPreferences prefs;
	/**
	 * Registers this activity as both the b and the j listener on a new builder; logout is the
	 * only caller.
	 */
	private f.a newRoomConfigBuilder()
	  {
	    return f.a(this).a((b) this).a((j) this);
	  }
	@Override
	public void a(int cause)
	{
	    // Calls client.e() again, but only while signInEnabled holds.
	    if (this.signInEnabled) {
	        this.client.e();
	    }
	}
	/**
	 * This and the other empty room and participant callbacks exist only to satisfy the interfaces
	 * in the class declaration.
	 */
	@Override
	public void a(int code, d room)
	{
	}
	@Override
	public void a(int code, String roomId)
	{
	}
	@Override
	public void a(Bundle connectionHint)
	{
	    // Clearing the pending flag lets onStart call client.e() again; the stored bytes are then
	    // loaded in the background.
	    connectRequested = false;
	    loadSavedData();
	}
	@Override
	public void a(com.google.android.gms.common.a_2 result)
	{		
	    // The early return leaves every flag untouched, connectRequested included, when sign-in is
	    // disabled or a resolution is already running.
	    if (!this.signInEnabled || this.resolvingError)
	        return;
	    // Only try to resolve on the first automatic attempt or after an explicit sign-in request
	    if ((this.signInRequested) || (this.shouldResolve)) {                                                                            
	        this.shouldResolve = false;
	        this.signInRequested = false;
	        this.resolvingError = true;
	        // If the resolver returns false, resolvingError is cleared at once so a later
	        // qualifying failure can try again; otherwise it stays set until onActivityResult
	        // receives signInRequestCode.
	        if (!com.google.a.a.a.a.a(this, this.client, result, signInRequestCode, getResources().getString(R.string.signin_other_error)))
	            this.resolvingError = false;
	    }
	    // Cleared on every failure that gets past the early return, whether or not a resolution
	    // ran.
	    this.connectRequested = false;		
	}
	@Override
	public void a(com.google.android.gms.games.multiplayer.realtime.a message)
	{
	}
	@Override
	public void a(d room)
	{
	}
	@Override
	public void a(d room, List<String> participantIds)
	{
	}
	@Override
	public void saveBytes(final byte[] data)
	{
	    // Opens the "saveData" snapshot in doInBackground, away from the UI thread. It writes data
	    // only when result.e().c() is true and commits with the description "Saved game data". The
	    // status from result.e().d() is passed on but ignored by onPostExecute.
	    new AsyncTask<Void, Void, Integer>()
	    {
	      protected Integer doInBackground(Void[] paramAnonymousArrayOfVoid)
	      {
	        o.c result = (o.c)d_2.s.a(MainActivity.this.client, "saveData", true).a();
	        if (result.e().c()) {
	          com.google.android.gms.games.g.a snapshot = result.b();	          
	          snapshot.c().a(data);
	          i metadataChange = new com.google.android.gms.games.g.i.a().a("Saved game data").a();
	          d_2.s.a(MainActivity.this.client, snapshot, metadataChange);
	        }
	        return Integer.valueOf(result.e().d());
	      }
	      protected void onPostExecute(Integer paramAnonymousInteger) {}
	    }.execute(new Void[0]);
	}
   public void loadSavedData(){
	   new AsyncTask<Void, Void, Integer>(){
      @Override
      protected Integer doInBackground(Void[] paramAnonymousArrayOfVoid)
      {	        
        // Uses the same name as saveBytes, so loading and saving share one snapshot.
        o.c result = (o.c)d_2.s.a(MainActivity.this.client, "saveData", true).a();
        if (result.e().c()) {
          com.google.android.gms.games.g.a snapshot = result.b();
        
		try {
			savedData = snapshot.c().d();
			// restoreState runs here on the background thread, receiving the same array that
			// savedData now holds.
			gameView.restoreState(savedData);
			
		} catch (IOException e) {			
			// A read failure is only logged; the snapshot is still passed to d_2.s.a below.
			Log.e("MainActivity", "Could not read saved data", e);
		}
		i metadataChange = new com.google.android.gms.games.g.i.a().a("Saved game data").a();
		d_2.s.a(MainActivity.this.client, snapshot, metadataChange);
	          
 }
        return Integer.valueOf(result.e().d());
      }
      protected void onPostExecute(Integer paramAnonymousInteger) {}
    }.execute(new Void[0]);
   }
	@Override
	public void b(int code, d room)
	{
	}
	@Override
	public void b(d room)
	{
	}
	@Override
	public void b(d room, List<String> participantIds)
	{
	}
	@Override
	public void b(String participantId)
	{
	}
	@Override
	public void c(int code, d room)
	{
	}
	@Override
	public void c(d room)
	{
	}
	@Override
	public void c(d room, List<String> participantIds)
	{
	}
	@Override
	public void c(String participantId)
	{
	}
	@Override
	public void d(d room)
	{
	}
	@Override
	public void d(d room, List<String> participantIds)
	{
	}
	@Override
	public void e(d room, List<String> participantIds)
	{
	}
	@Override
	public void f(d room, List<String> participantIds)
	{
	}
	@Override
	public void login()
	{
		// On the UI thread, calls interstitial.b() only when interstitial.a() is true, and in that
		// case sets the static ScreenManager.paused flag.
		runOnUiThread(new Runnable() {
			  @Override
			  public void run() {	
				  
				  if(interstitial.a()){
					  interstitial.b();
					  com.talvario.snooker.ScreenManager.paused = true;
				  }
			   
				
			  }
			});
		
	}
	@Override
	public void showLeaderboard()
	{
		   if (!this.signInEnabled)
		      return;		  
		   // Marks an explicit request so that a failure is resolved even after shouldResolve is
		   // used up. connectRequested is set after client.e() so that onStart does not call it
		   // again while the request is pending.
		   this.signInRequested = true;
		   this.client.e();
		   this.connectRequested = true;		  
		
	}
	boolean signInEnabled = true;
	@Override
	public void showAchievements()
	{
		   if (!this.signInEnabled)
		      return;		  
		    this.signInRequested = false;		 
		    // Records the sign-out for this instance, and through isAutoSignIn for later launches;
		    // onStart checks both.
		    this.userSignedOut = true;        
		    if(client!=null&&client.i()){
		        d_2.b(this.client);
		        this.client.g();		    	
		    }
		    prefs.edit().putBoolean("isAutoSignIn", false).apply();
		   
		
	}
	@Override
	public void submitScore(int score)
	{
		 // When not signed in, the score is dropped rather than queued.
		 if(isSignedIn()){
		      d_2.j.a(this.client, "LEADERBOARD_ID", score);
		 }
		
	}
	@Override
	public void showAchievement(String id)
	{
		 if(isSignedIn()){
		      d_2.g.a(this.client, id);
		 }
	}
	@Override
	public void setSignedIn(boolean value)
	{
		// Opens the market details URI with an ACTION_VIEW intent in a new task.
		final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        viewIntent
		                .setData(Uri
		                        .parse("market://details?id=com.example.snooker"));
		        startActivity(viewIntent);
		
	}
	@Override
	public boolean isSignedIn()
	{
		   // False whenever client is null, which is the case when signInEnabled was false in
		   // onCreate.
		   if ((this.client != null) && (this.client.i()))
		      return true;		    
		    return false;
	}
	@Override
	public void logout()
	{
	      // Both bounds are 1; they are passed with 0 to f.a to build the criteria bundle.
	      int mMinAutoMatchingPlayers = 1;
	      int mMaxAutoMatchingPlayers = 1;
	      Bundle mAutoMatchCriteria = null;
	      mAutoMatchCriteria = f.a(mMinAutoMatchingPlayers,
	          mMaxAutoMatchingPlayers, 0);
	      f.a mRoomConfigBuilder = newRoomConfigBuilder();	     
	      mRoomConfigBuilder.a(mAutoMatchCriteria);
	      f room = mRoomConfigBuilder.a();	    
	      // Hands the built room config to d_2.m.a, then keeps the screen on from the UI thread.
	      d_2.m.a(this.client, room);	             
			runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
				     getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				  }
				});		       
		
	}
	@Override
	public void requestSync()
	{
			// onActivityResult acts only on signInRequestCode, so a result returned under 10000 is
			// not acted on.
			startActivityForResult(d_2.m.a(client, 1, 1),
					10000);
		
	}
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent){
        if (!this.signInEnabled)
          return;
        // Both resolution flags are reset before the response is checked, so a later failure may
        // resolve again.
        if (requestCode == signInRequestCode) {
            this.signInRequested = false;
            this.resolvingError = false;
            // On RESULT_OK client.e() is called again; any other response turns off isAutoSignIn,
            // so later onStart calls skip client.e().
            if (responseCode == Activity.RESULT_OK) {                                                                                        
                client.e();
            } else {                                                  
              prefs.edit().putBoolean("isAutoSignIn", false).apply();
            }
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences("totalsnooker", 0);
		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// A stored 3 becomes 4 samples; 0, 2 or any other value passes through unchanged, and a
		// missing key gives 0.
		int samples = prefs.getInt("samples", 0);
		config.numSamples = samples == 3 ? 4 : samples;
		LinearLayout gui = new LinearLayout(this);
		gui.setOrientation(LinearLayout.VERTICAL);		
		
		requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);		
		getWindow().clearFlags(2048);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);		
		gameView = new com.talvario.snooker.ScreenManager(this, false, false, false,
				false);
		gui.addView(this.initializeForView(gameView, config),
				layoutParams);		
		setContentView(gui);
		interstitial = new h(this);
	    // client stays null when signInEnabled is false, and isSignedIn checks for that.
	    if (this.signInEnabled)
	    {	      
	      client = new c.a(this).a((c.b) this).a((c.c_2) this).a(com.google.android.gms.plus.c.c).a(com.google.android.gms.plus.c.d).a(d_2.c_3).a(d_2.b).a(com.google.android.gms.drive.a_2.f).a(com.google.android.gms.drive.a_2.c).b();       
	    }
		
	}	    
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Consumes the back key so the base class never handles it; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	  @Override
	  public void onStart(){
		    super.onStart();		    
		    // Calls client.e() only when auto sign-in is on (default true), no explicit request is
		    // pending and the user has not signed out in this instance.
		    if(this.signInEnabled)
		    if ((this.prefs.getBoolean("isAutoSignIn", true)) && (!this.connectRequested) && 
		      (!this.userSignedOut)) {
		      this.client.e();
		    }  		      		    
	 }
	  @Override
	  public void onStop(){
		    super.onStop();
		    // client.g() runs on every stop while signInEnabled holds, even when onStart skipped
		    // client.e().
		    if(this.signInEnabled)
		      this.client.g();
   }
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the hidden system bars each time focus returns, and only on API 19 and up,
		// which the @TargetApi(19) on hideSystemUi relies on.
		if (hasFocus && android.os.Build.VERSION.SDK_INT >= 19) {
			hideSystemUi();
}		
	}
    @TargetApi(19)
    public void hideSystemUi(){
        // IMMERSIVE_STICKY keeps the bars hidden after a brief swipe reveals them, and the LAYOUT
        // flags keep the content sized as if the bars were hidden.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
