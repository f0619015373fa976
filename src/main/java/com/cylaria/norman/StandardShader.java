package com.cylaria.norman;

import android.opengl.GLES20;

/**
 * The one program that every Plane.draw uses. The vertex shader turns the page about its left
 * edge (x = -1) away from the viewer: flat at PageBend 0, edge-on at -0.5.
 */
public class StandardShader {

	public static int Program;
	public static int Projection;
	public static int View;
	public static int World;
	public static int PageBend;
	public static int Sampler;

	static final String VERTEXSHADER =
			"uniform mat4 Projection;\n"
			+ "uniform mat4 View;\n"
			+ "uniform mat4 World;\n"
			+ "uniform float PageBend;\n"
			+ "attribute vec3 Position;\n"
			+ "attribute vec2 TexCoord;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			// Distance from the spine; the far edge turns a little ahead of the spine, which
			// bends the page, and the whole page is edge-on at a right angle.
			+ "  float d = Position.x + 1.0;\n"
			+ "  float a = -3.14159265 * PageBend;\n"
			+ "  a += 0.1 * d * sin(2.0 * a);\n"
			+ "  vec3 p = vec3(d * cos(a) - 1.0, Position.y, Position.z - d * sin(a));\n"
			+ "  gl_Position = Projection * View * World * vec4(p, 1.0);\n"
			+ "  vTexCoord = TexCoord;\n"
			+ "}\n";

	static final String FRAGMENTSHADER =
			"precision mediump float;\n"
			+ "uniform sampler2D Sampler;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = texture2D(Sampler, vTexCoord);\n"
			+ "}\n";

	public static void LoadStandardShader() {
		int vertexshader = MainRenderer.LoadShader(GLES20.GL_VERTEX_SHADER, VERTEXSHADER);
		int fragmentshader = MainRenderer.LoadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENTSHADER);

		Program = GLES20.glCreateProgram();
		GLES20.glAttachShader(Program, vertexshader);
		GLES20.glAttachShader(Program, fragmentshader);
		// Plane.draw feeds attribute 0 with positions and 1 with texture coordinates.
		GLES20.glBindAttribLocation(Program, 0, "Position");
		GLES20.glBindAttribLocation(Program, 1, "TexCoord");
		GLES20.glLinkProgram(Program);

		Projection = GLES20.glGetUniformLocation(Program, "Projection");
		View = GLES20.glGetUniformLocation(Program, "View");
		World = GLES20.glGetUniformLocation(Program, "World");
		PageBend = GLES20.glGetUniformLocation(Program, "PageBend");
		Sampler = GLES20.glGetUniformLocation(Program, "Sampler");
	}

	// Called once a frame, after MainRenderer has set the projection and the view.
	public static void Use() {
		GLES20.glUseProgram(Program);
		GLES20.glUniformMatrix4fv(Projection, 1, false, Camera.ProjectionMatrix, 0);
		GLES20.glUniformMatrix4fv(View, 1, false, Camera.ViewMatrix, 0);
	}
}
