/*
 * Draws one textured mesh, built by PlaneMesh and kept in native-order direct buffers, through
 * StandardShader, which must already be in use. The five-argument draw places a small icon by
 * translate, rotate and scale with no bend. The two-argument draw keeps the identity world matrix
 * and passes a bend value, as used for pages. Both bind texture unit 0, feed attribute 0 with
 * three-float positions and attribute 1 with two-float texture coordinates, write
 * Camera.WorldMatrix and draw indexed triangles.
 */
package com.cylaria.norman;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

public class Plane {
	public float rotatex, rotatey;

	
	
	Random myrandom;
	public InputStream is;
	
	
	private ShortBuffer indexBuffer;
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private int indiceslength;
	private float scale;

	float positionx;
	float positiony;
	float positionz;

	float polarposition;
	float error;
	float errorold;
	float polarpositionold;

	public float rotation = 0.0f;
	public float rotationrate = 0.0f;

	public Plane() {


		initmesh();
	}

	public void update() {

	}
	
	public void draw(float x, float y, float rotation, float scale,int tex) {
		
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
	GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false,
				0, vertexBuffer);
		GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false,
				0, textureBuffer);
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glEnableVertexAttribArray(1);
		
        GLES20.glUniform1i(StandardShader.Sampler, 0);
        
        
        // Android's Matrix calls post-multiply, so vertices are scaled first, then rotated by
        // rotation degrees about z, then moved to (x, y); the second axis is always scaled by 0.1
        // whatever scale is.
        Matrix.setIdentityM(Camera.WorldMatrix, 0);
        Matrix.translateM(Camera.WorldMatrix, 0, x , y, 0);
        Matrix.rotateM(Camera.WorldMatrix, 0, rotation, 0,0,1);
        Matrix.scaleM(Camera.WorldMatrix, 0, scale, .1f, scale);

        
        GLES20.glUniformMatrix4fv(StandardShader.World, 1, false, Camera.WorldMatrix, 0);

        // The bend uniform keeps its last value in the program, so icons reset it to 0; without
        // this they would bend along with the page.
        GLES20.glUniform1f(StandardShader.PageBend,  0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indiceslength,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);

	}
	
	public void draw(float bend, int tex) {
		
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
	GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false,
				0, vertexBuffer);
		GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false,
				0, textureBuffer);
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glEnableVertexAttribArray(1);
		
        GLES20.glUniform1i(StandardShader.Sampler, 0);

        rotatex+=8.0f;
       
		Matrix.setIdentityM(Camera.WorldMatrix, 0);
        
        GLES20.glUniformMatrix4fv(StandardShader.World, 1, false, Camera.WorldMatrix, 0);

        GLES20.glUniform1f(StandardShader.PageBend,  bend);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indiceslength,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);

	}

	public void initmesh() {

		PlaneMesh mesh = new PlaneMesh();

		indiceslength = mesh.indices.length;

		// Four bytes per float and two per short. Native order matters because GL reads these
		// bytes directly, and position(0) rewinds each buffer after put so drawing starts at the
		// first element.
		ByteBuffer vbb = ByteBuffer.allocateDirect(mesh.vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		this.vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(mesh.vertices);
		((Buffer) vertexBuffer).position(0);

		ByteBuffer ibb = ByteBuffer.allocateDirect(mesh.indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		this.indexBuffer = ibb.asShortBuffer();
		this.indexBuffer.put(mesh.indices);
		((Buffer) this.indexBuffer).position(0);

		ByteBuffer tbb = ByteBuffer.allocateDirect(mesh.texcoords.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		this.textureBuffer = tbb.asFloatBuffer();
		this.textureBuffer.put(mesh.texcoords);
		((Buffer) this.textureBuffer).position(0);

	}

}
