package com.garmelio.kolesov.lwp.sceneutils;

/**
 * A point in scene space, used for camera positions.
 */
public class KMGE_Coordinate {
	public float x;
	public float y;
	public float z;

	public KMGE_Coordinate(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
