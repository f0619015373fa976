package com.cylaria.norman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the book as the host does: Robolectric launches MainActivity, and the test does the GL
 * thread's part (onSurfaceChanged, then onDrawFrame about every 60 ms, so that each game-loop step
 * counts 0.05 s), taps the screen, presses keys and pauses. Never destroyed: onDestroy exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp", shadows = BookTest.DrawnTextures.class)
public class BookTest {

	/** Records the texture of each draw call, in order. */
	@Implements(GLES20.class)
	public static class DrawnTextures extends ShadowGLES20 {
		static int bound;
		static final List<Integer> drawn = new ArrayList<>();

		@Implementation
		protected static void glBindTexture(int target, int texture) {
			bound = texture;
		}

		@Implementation
		protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
			drawn.add(bound);
		}
	}

	static final int W = 1080, H = 1920;

	ActivityController<MainActivity> controller;
	MainActivity activity;
	MainView view;
	MainRenderer renderer;

	@Before
	public void open() {
		Globals.pagestate = Globals.PAGECENTER;
		Globals.bend = 0;
		Globals.totaltime = 0;
		// The host's media: without it MediaPlayer.create gives null under Robolectric.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.cylaria.norman/" + R.raw.ttls),
				new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = activity.myview;
		renderer = view.myrenderer;
		renderer.onSurfaceChanged(null, W, H);
	}

	/** Draws one frame and gives the textures it drew. */
	List<Integer> frame() {
		DrawnTextures.drawn.clear();
		renderer.onDrawFrame(null);
		try { Thread.sleep(60); } catch (InterruptedException e) { throw new AssertionError(e); }
		return new ArrayList<>(DrawnTextures.drawn);
	}

	void framesUntil(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 200);
			frame();
		}
	}

	/**
	 * Taps as the host does, a down and an up, each recycled once dispatched, and waits until the
	 * GL thread has handled them. The GL thread is held until both are recycled.
	 */
	void tap(float x, float y) throws InterruptedException {
		CountDownLatch dispatched = new CountDownLatch(1), handled = new CountDownLatch(1);
		view.queueEvent(() -> {
			try { dispatched.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
		});
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		dispatched.countDown();
		view.queueEvent(handled::countDown);
		assertTrue(handled.await(5, TimeUnit.SECONDS));
	}

	/** Taps, then lets the game thread take its step before the next frame is drawn. */
	void tapBeforeTheNextFrame(float x, float y) throws InterruptedException {
		tap(x, y);
		synchronized (renderer) { renderer.notifyAll(); }
	}

	/** Waits out the 0.5 s tap clock, then taps. */
	void tapAfterClock(float x, float y) throws InterruptedException {
		framesUntil(() -> Globals.totaltime > 0.5);
		tap(x, y);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	/** Waits out the tap clock, then taps a corner and waits until the turn has ended. */
	void turn(boolean forward) throws InterruptedException {
		int target = Globals.pageindex + (forward ? 1 : -1);
		tapAfterClock(forward ? W - 10 : 10, 10);
		framesUntil(() -> Globals.pageindex == target && Globals.pagestate == Globals.PAGECENTER);
		frame(); // loads the new neighbour
	}

	/** Where a point of the page lands in normalized device coordinates. */
	static float[] onScreen(float x, float y) {
		float[] pv = new float[16], p = new float[4];
		Matrix.multiplyMM(pv, 0, Camera.ProjectionMatrix, 0, Camera.ViewMatrix, 0);
		Matrix.multiplyMV(p, 0, pv, 0, new float[] {x, y, 0, 1}, 0);
		return p;
	}

	@Test
	public void opensOnTheTitleFullScreenAndUpright() {
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(W, Camera.screenwidth);
		assertEquals(0, Globals.pageindex);
		assertNotEquals(0, StandardShader.Program);
		assertEquals(4, List.of(Globals.currentpage, Globals.nextpage, Globals.corner, Globals.playbutton)
				.stream().filter(t -> t != 0).distinct().count());

		// The title full screen, then the forward corner alone.
		assertEquals(List.of(Globals.currentpage, Globals.corner), frame());
		framesUntil(() -> Globals.totaltime > 0.5); // the game thread runs

		// The forward corner at the top right, the play button at the bottom.
		float[] corner = onScreen(0.95f, 0.95f), play = onScreen(0.35f, -0.7f);
		assertTrue(corner[0] > 0.9f && corner[1] > 0.9f && play[1] < -0.6f);
		// The page fills the screen, its top row (t = 0) at the top.
		PlaneMesh mesh = new PlaneMesh();
		for (int v = 0; v < mesh.vertices.length / 3; v++) {
			float[] p = onScreen(mesh.vertices[v * 3], mesh.vertices[v * 3 + 1]);
			assertEquals(1 - 2 * mesh.texcoords[v * 2 + 1], p[1], 1e-4);
			assertEquals(2 * mesh.texcoords[v * 2] - 1, p[0], 1e-4);
		}
	}

	@Test
	public void turnsForwardToTheLastPage() throws InterruptedException {
		int title = Globals.currentpage, page1 = Globals.nextpage;
		tapAfterClock(W - 10, 10);
		framesUntil(() -> Globals.pagestate == Globals.PAGELEFT && Globals.bend < -0.2f);
		// Page 1 lies flat under the bending title.
		assertEquals(List.of(page1, title, Globals.corner), frame());
		framesUntil(() -> Globals.pageindex == 1);
		assertEquals(-0.5f, Globals.bend, 0.1f);
		// A tap as soon as the turn ends.
		tapBeforeTheNextFrame(W - 10, 10);
		framesUntil(() -> Globals.pagestate == Globals.PAGELEFT && Globals.bend < -0.2f);
		assertEquals(title, Globals.lastpage);
		assertEquals(page1, Globals.currentpage);
		assertNotEquals(page1, Globals.nextpage);
		// Page 2 under page 1, and both corners from page 1 on.
		assertEquals(List.of(Globals.nextpage, page1, Globals.corner, Globals.corner), frame());

		while (Globals.pageindex < Globals.maxpage)
			turn(true);
		assertEquals(List.of(Globals.currentpage, Globals.corner, Globals.playbutton), frame());
	}

	@Test
	public void turnsBackToTheTitle() throws InterruptedException {
		turn(true);
		turn(true);
		int page1 = Globals.lastpage, page2 = Globals.currentpage;
		tapAfterClock(10, 10);
		framesUntil(() -> Globals.pagestate == Globals.PAGERIGHT && Globals.bend > -0.3f);
		// Page 1 comes back over page 2.
		assertEquals(List.of(page2, page1, Globals.corner, Globals.corner), frame());
		framesUntil(() -> Globals.pageindex == 1);
		assertEquals(0f, Globals.bend, 0f);
		// A tap as soon as the turn ends.
		tapBeforeTheNextFrame(10, 10);
		framesUntil(() -> Globals.pagestate == Globals.PAGERIGHT && Globals.bend > -0.3f);
		assertEquals(page1, Globals.currentpage);
		assertEquals(page2, Globals.nextpage);
		assertNotEquals(page1, Globals.lastpage);
		// The title comes back over page 1.
		assertEquals(List.of(page1, Globals.lastpage, Globals.corner, Globals.corner), frame());

		framesUntil(() -> Globals.pageindex == 0 && Globals.pagestate == Globals.PAGECENTER);
		assertEquals(List.of(Globals.currentpage, Globals.corner), frame());
	}

	@Test
	public void ignoresTapsOutsideTheRules() throws InterruptedException {
		// Back on the title; mid-screen; forward within 0.5 s of the last accepted tap.
		tapAfterClock(10, 10);
		tapAfterClock(W / 2, H / 2);
		tap(W - 10, 10);
		frames(5);
		assertEquals(Globals.PAGECENTER, Globals.pagestate);
		assertEquals(0, Globals.pageindex);

		// Any tap while a turn runs; at 0.05 s a step the clock passes 0.5 s before the turn ends.
		tapAfterClock(W - 10, 10);
		framesUntil(() -> Globals.totaltime > 0.5);
		assertEquals(Globals.PAGELEFT, Globals.pagestate);
		tap(10, 10);
		tap(W - 10, 10);
		framesUntil(() -> Globals.pagestate == Globals.PAGECENTER);
		frames(15);
		assertEquals(1, Globals.pageindex);
		assertEquals(Globals.PAGECENTER, Globals.pagestate);

		// Forward on the last page.
		while (Globals.pageindex < Globals.maxpage)
			turn(true);
		tapAfterClock(W - 10, 10);
		frames(5);
		assertEquals(Globals.PAGECENTER, Globals.pagestate);
		assertEquals(Globals.maxpage, Globals.pageindex);
	}

	@Test
	public void playsTheSoundtrackOnTheLastPageOnly() throws InterruptedException {
		tapAfterClock(W * 0.65f, H - 100);
		assertFalse(view.mymedia.isPlaying());

		while (Globals.pageindex < Globals.maxpage)
			turn(true);
		tapAfterClock(W * 0.65f, H - 100);
		assertTrue(view.mymedia.isPlaying());
	}

	@Test
	public void anyKeyClosesTheBook() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingStopsTheGameLoopAndTheMusic() throws InterruptedException {
		framesUntil(() -> Globals.totaltime > 0.5);
		controller.pause();
		assertTrue(activity.isFinishing());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(view.mymedia).getState());

		// The loop ends at the next frame, so an accepted tap no longer starts a turn.
		frame();
		tap(W - 10, 10);
		frames(5);
		assertTrue(view.pageleftflag);
		assertEquals(Globals.PAGECENTER, Globals.pagestate);
	}
}
