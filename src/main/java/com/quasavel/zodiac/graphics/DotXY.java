/*
 * Mutable integer point carrying a float dot radius; clone returns a field-for-field copy.
 */
package com.quasavel.zodiac.graphics;

class DotXY implements Cloneable {
	public int mX;
	public int mY;
	public float mRadius;

	public DotXY() {
		mX = 0;
		mY = 0;
		mRadius = 0;
	}
	
	/**
	 * Leaves mRadius at its default 0 until setRadius is called.
	 */
	public DotXY(int x, int y) {
		mX = x;
		mY = y;
	}

	public void setXY(int x, int y) {
		mX = x;
		mY = y;
	}

	public void setRadius(float radius) {
		mRadius = radius;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		DotXY dotClone = (DotXY)super.clone();

		dotClone.mX		= this.mX;
		dotClone.mY		= this.mY;
		dotClone.mRadius= this.mRadius;
		return dotClone;
	}
}
