/*
 * Draws the ebook each frame from Globals state that MainView's game thread updates: the page
 * state, the bend amount and a window of previous, current and next page textures. When a turn
 * ends, the game thread raises incrementflag or decrementflag. The renderer then shifts the
 * window, returns to PAGECENTER and raises a load flag, so the new neighbour is loaded on the next
 * centred frame.
 */
package com.cylaria.norman;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainRenderer implements GLSurfaceView.Renderer {

	public boolean loadnextflag = false;
	public boolean loadpreviousflag = false;
	public boolean decrementflag = false;
	public boolean incrementflag = false;

	Plane page = new Plane();

	public MainRenderer() {

	}

	@Override
	public void onDrawFrame(GL10 gl) {

		synchronized (this) {
			// MainView's GameLoop waits on this object after each pass, so this wakes it once per
			// frame.
			notifyAll(); // notify main game thread
		}

		GLES20.glClearColor(0.9f, 0.5f, 0.5f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);

		Camera.setOrthographic(Camera.ProjectionMatrix, -1, 1, 1, -1, .01f,
				10.0f);

		// The tiny y offset keeps the view direction from being exactly parallel to the up vector
		// (0,0,-1); with it the view resolves to x right and y up.
		Matrix.setLookAtM(Camera.ViewMatrix, 0, 0.0f, .00001f, 1f, 0f, 0f, 0f,
				0f, 0f, -1.0f);
		
		
		StandardShader.Use();

		switch (Globals.pagestate) {
		case Globals.PAGECENTER:
			page.draw(0f, Globals.currentpage);

			// Loading only happens while centred, and GameLoop starts no turn while the matching
			// flag is set, so a turn never shows a neighbour that has not loaded yet.
			if (this.loadnextflag == true) {
				Globals.nextpage = Globals.loadtex(Globals.pageID[Globals.pageindex+1],true);
				loadnextflag = false;
			} else if (this.loadpreviousflag == true) {
				Globals.lastpage = Globals.loadtex(Globals.pageID[Globals.pageindex-1],true);
				loadpreviousflag = false;
			}
			
			break;
		case Globals.PAGELEFT:
			// Turning forward draws the next page flat underneath the bending current page;
			// turning back draws the previous page bending over the current one.
			page.draw(0f, Globals.nextpage);
			page.draw(Globals.bend, Globals.currentpage);
			break;
		case Globals.PAGERIGHT:
			page.draw(0f, Globals.currentpage);
			page.draw(Globals.bend, Globals.lastpage);
			break;
		default:
			break;
		}

		if (decrementflag == true) {
			DecrementTextures();
			decrementflag = false;
			Globals.pagestate = Globals.PAGECENTER;
		}
		if (incrementflag == true) {
			IncrementTextures();
			incrementflag = false;
			Globals.pagestate = Globals.PAGECENTER;
		}
		
		// The left corner uses a negative scale to mirror the same corner texture; the play button
		// appears only on the last page.
		if (Globals.pageindex!=0)
			page.draw(-0.95f, 0.95f, 0.0f, -0.05f, Globals.corner);
		if (Globals.pageindex!=Globals.maxpage)
			page.draw(0.95f, 0.95f, 0.0f, 0.05f, Globals.corner);
		if (Globals.pageindex==Globals.maxpage)
			page.draw(0.35f, -0.7f, 0.0f, 0.1f, Globals.playbutton);

	}

	public void IncrementTextures() {

		// Example at pageindex 3: page 2's texture is deleted, the index becomes 4, the old
		// current and next pages move to last and current, and page 5 is flagged to load.
		if (Globals.pageindex!=0) {
		int[] texturenumber={Globals.lastpage};
		GLES20.glDeleteTextures(1, texturenumber, 0);
		}
		
		Globals.pageindex++;
		Globals.lastpage = Globals.currentpage;
		Globals.currentpage = Globals.nextpage;
		if (Globals.pageindex<Globals.maxpage)
			loadnextflag = true;
	}

	public void DecrementTextures() {


		// At maxpage, nextpage still equals currentpage because IncrementTextures loads no
		// neighbour there, so deleting it would remove the visible page.
		if (Globals.pageindex!=Globals.maxpage) {
		int[] texturenumber={Globals.nextpage};
		GLES20.glDeleteTextures(1, texturenumber, 0);
		}
		
		
		
		Globals.pageindex--;
		Globals.nextpage = Globals.currentpage;
		Globals.currentpage = Globals.lastpage;
		if (Globals.pageindex>0)
			loadpreviousflag = true;
		
	}

	public void LoadTextures() {

		if (Globals.pageindex == 0) {
			Globals.currentpage = Globals.loadtex(Globals.pageID[0],true);
			Globals.nextpage = Globals.loadtex(Globals.pageID[1],true);
		} else {
			Globals.lastpage = Globals.loadtex(Globals.pageID[Globals.pageindex-1],true);
			Globals.currentpage = Globals.loadtex(Globals.pageID[Globals.pageindex],true);
			Globals.nextpage = Globals.loadtex(Globals.pageID[Globals.pageindex+1],true);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Camera.screenwidth = width;
		Camera.screenheight = height;	
		GLES20.glViewport(0, 0, width, height);
		
		
		StandardShader.LoadStandardShader();
		LoadTextures();
		Globals.corner = Globals.loadtex(R.raw.corner,true);
		Globals.playbutton = Globals.loadtex(R.raw.arrow,true);
		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}


	/**
	 * Returns 0 if the shader cannot be created or fails to compile; on a compile failure it logs
	 * the info log and deletes the shader, so callers must check for 0.
	 */
	public static int LoadShader(int type, String shaderSrc) {
		int shader;
		int[] compiled = new int[1];
		
		//Create a new shader
		shader = GLES20.glCreateShader(type);
		
		if (shader == 0)
			return 0;
			
			
			GLES20.glShaderSource(shader, shaderSrc);
			GLES20.glCompileShader(shader);

		// Check the compile status
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0) {
			Log.e("TEST:......", GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}

		return shader;
	}
	
}
