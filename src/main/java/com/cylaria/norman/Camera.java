package com.cylaria.norman;

import android.opengl.Matrix;

/**
 * Screen size and the projection, view and world matrices that StandardShader hands to GL.
 */
public class Camera {

	public static int screenwidth;
	public static int screenheight;

	public static float[] ProjectionMatrix = new float[16];
	public static float[] ViewMatrix = new float[16];
	public static float[] WorldMatrix = new float[16];

	// Orthographic projection of the box from left to right, bottom to top and near to far.
	public static void setOrthographic(float[] m, float left, float right, float top, float bottom, float near, float far) {
		Matrix.orthoM(m, 0, left, right, bottom, top, near, far);
	}
}
