package com.cylaria.norman;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

public class MainView extends GLSurfaceView implements SensorEventListener {

	public float initialx;
	public int screenwidth;
	public int screenheight;
	public int screenrotation;
	public boolean paused = false;
	public boolean pageleftflag = false;
	public boolean pagerightflag = false;

	public MainRenderer myrenderer;

	public MediaPlayer mymedia;  // Soundtrack started from the play button on the last page

	/**
	 * The UI thread writes this in onPause, and the game thread reads it.
	 */
	public volatile boolean running = true;

	public Thread GameThread;

	public MainView(Context context) {
		super(context);
		
		// Must be set before the renderer's first loadtex call.
		Globals.mycontext = context;
		Globals.pageindex = 0;

		myrenderer = new MainRenderer();

		mymedia=MediaPlayer.create(context,R.raw.ttls);
		
		// Must come before setRenderer, which fixes the context version.
		this.setEGLContextClientVersion(2);

		
		
		// We need a sensor to listen to
		sensorMgr = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensorMgr.registerListener(this,
				sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);

		this.setRenderer(myrenderer);

		// The thread blocks in wait until the renderer draws its first frame.
		startGameThread();

	}

	/**
	 * Advances the page-turn state machine once per rendered frame.
	 */
	public void GameLoop() {

		while (running) {

			Globals.setElapsedTime();
			
			Log.w("TEST:", "PAGESTATE="+Integer.toString(Globals.pagestate));

			switch (Globals.pagestate) {
			case Globals.PAGECENTER:
				// A turn waits until the renderer has loaded the neighbour it shows.
				if (this.pageleftflag && !myrenderer.loadnextflag) {
					Globals.bend = 0;
					Globals.pagestate = Globals.PAGELEFT;
					pageleftflag = false;
				} else if (this.pagerightflag && !myrenderer.loadpreviousflag) {
					Globals.bend = -0.5f;
					Globals.pagestate = Globals.PAGERIGHT;
					pagerightflag = false;
				}
				
				
				break;
			case Globals.PAGELEFT:
				// At 0.9 per second, a turn from 0 to -0.5 takes about 0.56 s. The state stays
				// PAGELEFT until the renderer swaps textures and resets pagestate.
				Globals.bend -= Globals.elapsedtime * .9f;
				if (Globals.bend < -0.5) {
					pageleftflag = false;
					myrenderer.incrementflag = true;
				}
				break;
			case Globals.PAGERIGHT:
				Globals.bend += Globals.elapsedtime * .9f;
				if (Globals.bend >= 0) {
					pagerightflag = false;
					myrenderer.decrementflag = true;
					// Clamped so the backward turn ends exactly flat.
					Globals.bend=0;
				}
				break;
			default:
				break;
			}

			
			// wait needs the monitor held. A notify sent before the wait is missed, and the loop
			// then waits for the following frame. Once rendering stops, the loop stays blocked
			// here even after running turns false.
			synchronized (myrenderer) { // sync obtains lock on renderer
				try {
					myrenderer.wait(); // hand over lock to renderer (result:
										// it will start drawing)
				} catch (InterruptedException e) {
					throw new RuntimeException(e);

				}
			}
			

		}
	}

	public synchronized void startGameThread() {
		GameThread = new Thread(new Runnable() {
			@Override
			public void run() {
				GameLoop();
			};
		});

		// Daemon, so the blocked thread does not keep the process alive.
		GameThread.setDaemon(true);

		GameThread.start();

		// No reference is kept, so the thread cannot be joined or interrupted later.
		GameThread = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent hostevent) {
		// The handler body runs on the GL thread, not the UI thread, after the host has recycled
		// hostevent, so it reads a copy.
		final MotionEvent event = MotionEvent.obtain(hostevent);
		this.queueEvent(new Runnable() {
			@Override
			public void run() {

				float relativey;
				int action = event.getAction();
				int mask = action & MotionEvent.ACTION_MASK;

				switch (mask) {
				case MotionEvent.ACTION_DOWN:
					// Taps within 0.5 s of the last accepted tap are ignored, and an accepted tap
					// restarts the clock.
					if (Globals.totaltime > 0.5) {

						
						Globals.totaltime = 0;

						if (Globals.pagestate == Globals.PAGECENTER) {
							initialx = event.getX(0);
							relativey = event.getY(0) / screenheight;
							// The bottom fifth of the screen on the last page starts the
							// soundtrack. The x test divides by height, e.g. 1080x1920 needs x
							// over 384.
							if (relativey>.8 && (initialx / screenheight) > 0.2 && Globals.pageindex==Globals.maxpage)
							{
								mymedia.start();
							}
								
							
							Log.w("TEST:", "PAGESTATE="+Integer.toString(Globals.pagestate));
							Log.w("TEST:", "PAGEINDEX="+Integer.toString(Globals.pageindex));
							// Top fifth and right 30% turns forward, e.g. on 1080x1920, x over 756
							// and y under 384.
							if (((initialx / screenwidth) > 0.7)&&Globals.pageindex<Globals.maxpage && relativey<.2) {
								pageleftflag = true;
								Globals.bend=0;
							}
							else if (((initialx / screenwidth) < 0.3f)&&Globals.pageindex>0 && relativey<.2)
							{
								Globals.bend=-.5f;
								pagerightflag = true;
							}
						}
					}
				}
				event.recycle();
			}
		});

		return true;

	}

	private SensorManager sensorMgr = null;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		// NOTE: The accuracy and timestamp can be found in
		// event.accuracy and event.timestamp respectively

		queueEvent(new Runnable() {
			// This method will be called on the rendering thread:
			public void run() {
				event.sensor.getType();
			}
		});
	}

}
