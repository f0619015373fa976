package com.cylaria.norman;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Static state shared by the UI thread, the game thread and the GL thread. None of it is
 * synchronized.
 */
public class Globals {
	
	public static Context mycontext;
	public static int Version;
	
	public static int playbutton;
	static int corner;
	
	//Timing Variables
	public static double elapsedtime;
	public static double frameratetime;
	public static double frameratecount;	
	public static double newtime;
	public static double oldtime;
	public static float totaltime;

	
	//Page flipping variables and flags
	public static final int PAGECENTER=0;
	public static final int PAGELEFT=1;
	public static final int PAGERIGHT=2;
	/**
	 * Both the game loop and the renderer write this. PAGELEFT and PAGERIGHT last until the
	 * renderer swaps textures and sets it back to PAGECENTER.
	 */
	public static int pagestate=PAGECENTER;	//Tells if the page is in the center, left or right

	public static int pageindex=0;			// Index of the current page
	public static int currentpage;			// Pagetexture of the current page
	public static int lastpage;				// Pagetexture to the left of the current page
	public static int nextpage;				// Pagetexture to the right of the current page
	
	/**
	 * Stays near 0 to -0.5. A forward turn runs from 0 down past -0.5, and a backward turn runs
	 * from -0.5 up to 0.
	 */
	public static float bend=0;				// Variable that tells how much the current page has bent
	
	/**
	 * Array order is reading order, and index 0 is the title.
	 */
	public static int[] pageID= {R.raw.title,R.raw.page1,R.raw.page2,R.raw.page3,R.raw.page4,R.raw.page5,R.raw.page6,R.raw.page7,R.raw.page8,R.raw.page9,R.raw.page10,R.raw.page11,R.raw.page12}; // Resources for the title and the 12 pages of the ebook
	public static int maxpage=(pageID.length-1);	// Index of the last page
	
	
	//Function used to update timing information used for animation
	public static void setElapsedTime()
	{
		// Converts nanoseconds to seconds.
		newtime=System.nanoTime()/1000000000.0;
		elapsedtime=newtime-oldtime;
		// Caps one step at 0.05 s, so a stall such as a texture load moves the bend by at most
		// 0.045 per step.
		if (elapsedtime>0.05f) elapsedtime=0.05f;
		//Simple timer used for Debugging
		frameratetime+=elapsedtime;
		frameratecount++;
		if (frameratetime>1) 
		{
			Log.w("TEST:", "r0:"+Double.toString(frameratecount)+"FPS");
			frameratetime=0;
			frameratecount=0;
		}
		
		oldtime=newtime;
		// Also serves as the tap debounce clock; the touch handler resets it to 0.
		totaltime+=elapsedtime;
	}
	
	//Loads an image as a texture and returns the texture index
	public static int loadtex(int ID, boolean mipmap) {
		int[] texturenumbers=new int[1];
		InputStream is = mycontext.getResources().openRawResource(ID);
		Bitmap bmp;
		try {bmp = BitmapFactory.decodeStream(is);} finally {
		    try {is.close();
		    } catch(IOException e) {
		    }
		}

		// Four bytes per RGBA pixel, e.g. 512x512 gives 1,048,576 bytes.
		int getsize=bmp.getHeight()*bmp.getWidth()*4;

		ByteBuffer texbb=ByteBuffer.allocateDirect(getsize);
		texbb.order(ByteOrder.nativeOrder());
		((Buffer) texbb).position(0);
		GLES20.glGenTextures(1, texturenumbers, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturenumbers[0]);
		
		
		
		// Allocates level 0 from the zero-filled buffer. GLUtils.texImage2D below replaces it with
		// the bitmap.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bmp.getWidth(),bmp.getHeight(), 0 , GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, texbb);
		
		// Changes global GL state, not the texture.
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		
		// Under OpenGL ES 2.0, REPEAT wrapping and mipmapping need power-of-two image sizes,
		// otherwise the texture samples as black. The mipmap chain must be generated after the
		// level 0 upload.
		if (mipmap) {
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT );
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT );
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );

	    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
	    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		} else {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT );
		    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT );
		    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST );

		    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
		}
		
		
		
		
		
		// GL keeps its own copy after the upload.
		bmp.recycle();
		return texturenumbers[0];
		
		
	}
	
}
