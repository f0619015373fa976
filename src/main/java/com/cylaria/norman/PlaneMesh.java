package com.cylaria.norman;

/**
 * One page from -1 to 1 in x and y at z = 0, cut into columns along x so that the bend looks
 * smooth. t = 0 at the top, where GLUtils puts the bitmap's top row.
 */
public class PlaneMesh {

	static final int COLUMNS = 16;

	public float[] vertices = new float[(COLUMNS + 1) * 2 * 3];
	public float[] texcoords = new float[(COLUMNS + 1) * 2 * 2];
	public short[] indices = new short[COLUMNS * 6];

	public PlaneMesh() {
		for (int i = 0; i <= COLUMNS; i++) {
			float s = (float) i / COLUMNS;
			// Vertex 2i is at the top, 2i+1 at the bottom.
			for (int row = 0; row < 2; row++) {
				int v = 2 * i + row;
				vertices[v * 3] = -1 + 2 * s;
				vertices[v * 3 + 1] = 1 - 2 * row;
				texcoords[v * 2] = s;
				texcoords[v * 2 + 1] = row;
			}
		}
		for (int i = 0; i < COLUMNS; i++) {
			short a = (short) (2 * i);
			short[] quad = {a, (short) (a + 1), (short) (a + 2), (short) (a + 2), (short) (a + 1), (short) (a + 3)};
			System.arraycopy(quad, 0, indices, i * 6, 6);
		}
	}
}
