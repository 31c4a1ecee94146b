/*
 * Holds a PathMeasure together with a dot radius, target point, speed and distance, all public and
 * zero-initialized.
 */
package com.quasavel.zodiac.graphics;

import android.graphics.PathMeasure;

class PathMeasureRadius {
	public PathMeasure mPathMeasure;
	public float mRadius;
	public float speed;
	public float distance;
	public int mTargetX;
	public int mTargetY;

	public PathMeasureRadius() {
		mPathMeasure = new PathMeasure();
		mRadius = 0;
		speed = 0;
		distance = 0;
		mTargetX = 0;
		mTargetY = 0;
	}
}
