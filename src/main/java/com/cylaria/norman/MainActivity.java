/*
 * Hosts the page viewer in a fullscreen, screen-on window: onCreate builds a MainView, copies the
 * display size into Camera and the view, and records the SDK level. Pausing stops the view's loop
 * and soundtrack and finishes the activity; destroying it stops the soundtrack, drops the renderer
 * reference and ends the process.
 */
package com.cylaria.norman;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity {

	private TextToSpeech mytts;
	MainView myview = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android only accepts window features requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // No Title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		myview = new MainView(this);
		//Save the screen dimensions for future use
		Camera.screenwidth = getWindowManager().getDefaultDisplay().getWidth();
		Camera.screenheight = getWindowManager().getDefaultDisplay()
				.getHeight();
		// These are the display's size at creation; MainRenderer.onSurfaceChanged later overwrites
		// Camera's copy with the GL surface size.
		myview.screenwidth = getWindowManager().getDefaultDisplay().getWidth();
		myview.screenheight = getWindowManager().getDefaultDisplay()
				.getHeight();
		Globals.Version = Build.VERSION.SDK_INT;
		myview.screenrotation = getWindowManager().getDefaultDisplay()
				.getRotation();
		setContentView(myview);

	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		if (myview != null) {
			// Clearing running lets MainView's GameLoop leave its while loop after its current
			// pass.
			myview.running = false;
			if (myview.mymedia != null)
				myview.mymedia.stop();
		}
		finish();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {

		if (myview != null) {
			
			if (myview.mymedia != null)
				myview.mymedia.stop();

			if (myview.myrenderer != null)
				myview.myrenderer=null;
			
			myview = null;
		}

		super.onDestroy();
		System.exit(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches call finish, so any key closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		else
			finish();
		return super.onKeyDown(keyCode, event);
	}
	

}
