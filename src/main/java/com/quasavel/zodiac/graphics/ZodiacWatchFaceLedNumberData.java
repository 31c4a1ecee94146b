package com.quasavel.zodiac.graphics;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Builds an LED-style digit from six grid points: the path to stroke, the dots to show, and the
 * dots every 10 px along each stroke.
 */
public class ZodiacWatchFaceLedNumberData {
	// Instance variables
	private final float[] mDotRadiusArray = { 1.5F, 2.5F, 3.5F, 4.5F }; // 점 사이즈
	private final int mSegmentLength = 10; // 10픽셀 단위로 선분을 만듦
	private final int mRandomCoord = 300;
	private final int mNumberOfSpans = 25;

	// Instance variables
	private ArrayList<DotXY> mUsedDotsList;
	private ArrayList<DotXY> mSegmentList;
	private ArrayList<PathMeasureRadius> mPathMeasureRadiusList;
	private Path mPath;

	private DotXY mLeftTop;
	private DotXY mRightTop;
	private DotXY mLeftCenter;
	private DotXY mRightCenter;
	private DotXY mLeftBottom;
	private DotXY mRightBottom;	

	public ZodiacWatchFaceLedNumberData() {
		super();

		// # 생성시 데이터 초기화를 위함.
		mUsedDotsList = new ArrayList<>();
		mSegmentList = new ArrayList<>();
		mPathMeasureRadiusList = new ArrayList<>();
		mPath = new Path();

		mLeftTop = new DotXY();
		mRightTop = new DotXY();
		mLeftCenter = new DotXY();
		mRightCenter = new DotXY();
		mLeftBottom = new DotXY();
		mRightBottom = new DotXY();
	}

	/**
	 * height is half the digit, so the points sit at y, y+height and y+2*height. For example, y=20
	 * and height=50 give rows 20, 70 and 120. The points are (0,0) until this runs.
	 */
	public void init(int x, int y, int width, int height) {
		// ## 데이터 초기화를 위함.
		mUsedDotsList.clear();
		mSegmentList.clear();
		mPathMeasureRadiusList.clear();
		mPath.reset();

		mLeftTop.setXY(x, y);
		mRightTop.setXY(x + width, y);

		mLeftCenter.setXY(x, y + height);
		mRightCenter.setXY(x + width, y + height);

		mLeftBottom.setXY(x, y + (height * 2));
		mRightBottom.setXY(x + width, y + (height * 2));
	}

	/**
	 * Any number outside 0-9 leaves the lists and the path empty.
	 */
	public void makeLedNumber(int number) {
		// Remove 전체 x,y List Clear
		// Remove Segment List Clear
		// Remove PathMeasureRadius List Clear
		// Path Object Reset
		mUsedDotsList.clear();
		mSegmentList.clear();
		mPathMeasureRadiusList.clear();
		mPath.reset();

		if(number == 0) {
			makeLedNumber0();
		} else if (number == 1) {
			makeLedNumber1();
		} else if (number == 2) {
			makeLedNumber2();
		} else if (number == 3) {
			makeLedNumber3();
		} else if (number == 4) {
			makeLedNumber4();
		} else if (number == 5) {
			makeLedNumber5();
		} else if (number == 6) {
			makeLedNumber6();
		} else if (number == 7) {
			makeLedNumber7();
		} else if (number == 8) {
			makeLedNumber8();
		} else if (number == 9) {
			makeLedNumber9();
		}
	}

	private void addAllDotsToList() {
		mUsedDotsList.add(mLeftTop);
		mUsedDotsList.add(mRightTop);
		mUsedDotsList.add(mLeftCenter);
		mUsedDotsList.add(mRightCenter);
		mUsedDotsList.add(mLeftBottom);
		mUsedDotsList.add(mRightBottom);
	}

	private void makePathMoveTo(Path path, DotXY dotXY) {
		if(path != null) {
			path.moveTo(dotXY.mX, dotXY.mY);
		}
	}

	private void makePathLineTo(Path path, DotXY dotXY) {
		if(path != null) {
			path.lineTo(dotXY.mX, dotXY.mY);
		}
	}

	private void makePathClose(Path path) {
		if(path != null) {
			path.close();
		}
	}

	/**
	 * Adds a dot every mSegmentLength px from start, stepping each axis toward end. The end point
	 * itself is never added, so callers append it after the last chain. The count is
	 * max(|dx|,|dy|)/10, truncated. For example, (0,0) to (0,95) gives 9 dots at y=0 to 80,
	 * leaving a 15 px gap before the end. When both axes differ, both step by 10 at once, so only
	 * horizontal or vertical runs end on the target.
	 */
	private void makeSegmentList(DotXY startDotXY, DotXY endDotXY) {
		int spanXAdd = 0;
		int spanYAdd = 0;
		int xOfDot = startDotXY.mX;
		int yOfDot = startDotXY.mY;

		// 두 DotXY 좌표의 X, Y 간 거리를 구함
		int distanceX = endDotXY.mX - startDotXY.mX;
		int distanceY = endDotXY.mY - startDotXY.mY;

		if(distanceX == 0) {
			spanXAdd = 0;
		} else if(distanceX < 0){
			spanXAdd = -mSegmentLength;
		} else {
			spanXAdd = mSegmentLength;
		}

		if(distanceY == 0) {
			spanYAdd = 0;
		} else if(distanceY < 0){
			spanYAdd = -mSegmentLength;
		} else {
			spanYAdd = mSegmentLength;
		}

		// X, Y 중 거리가 먼 것을 이용해 Segment를 생성함
		int longLength = Math.max((Math.abs(distanceX) / mSegmentLength), (Math.abs(distanceY) / mSegmentLength));

		for (int i = 0; i < longLength; i++) {
			// 지정한 구간 마다 X와 Y를 이용해 Segment List 추가
			mSegmentList.add(new DotXY(xOfDot, yOfDot));

			// X와 Y를 구간 단위 만큼 더함
			xOfDot += spanXAdd;
			yOfDot += spanYAdd;
		}
	}

	/**
	 * Adds the shared corner object itself, so it carries the random radius. Dots from
	 * makeSegmentList keep radius 0.
	 */
	private void addDotToSegmentList(DotXY dotXY) {
		if (mSegmentList != null) {
			mSegmentList.add(dotXY);
		}
	}

	/**
	 * Picks one of the four sizes with equal chance.
	 */
	private void setDotRandomRadius(DotXY dotXY) {
		Random random = new Random();
		float radius = 0;

		// 랜덤으로 mDotRadiusArray에서 원 크기를 결정 한후 DotXY mRadius 저장
		radius = mDotRadiusArray[random.nextInt(mDotRadiusArray.length)];
		dotXY.setRadius(radius);
	}

	/**
	 * All six points get a radius, even those left out of mUsedDotsList.
	 */
	private void setAllDotsRandomRadius() {
		setDotRandomRadius(mLeftTop);
		setDotRandomRadius(mRightTop);
		setDotRandomRadius(mLeftCenter);
		setDotRandomRadius(mRightCenter);
		setDotRandomRadius(mLeftBottom);
		setDotRandomRadius(mRightBottom);
	}

	private void makeLedNumber0() {
		// 전체 DotXY를 List에 추가 
		addAllDotsToList();

		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mRightTop);
		makePathLineTo(mPath, mRightBottom);
		makePathLineTo(mPath, mLeftBottom);

		// Path End
		makePathClose(mPath);

		makeSegmentList(mLeftTop, mRightTop);
		makeSegmentList(mRightTop, mRightBottom);
		makeSegmentList(mRightBottom, mLeftBottom);
		makeSegmentList(mLeftBottom, mLeftTop);
		// The chains stop short of their end, so the starting corner is added again to close the
		// loop.
		addDotToSegmentList(mLeftTop);
	}

	/**
	 * mRightCenter is listed as a shown dot, but the path runs straight from top to bottom.
	 */
	private void makeLedNumber1() {
		// 오른쪽 위 부터 3개 점 사용. 나머지 3개는 화면에 보이지 않게,,,
		mUsedDotsList.add(mRightTop);
		makePathMoveTo(mPath, mRightTop);
		mUsedDotsList.add(mRightCenter);
		mUsedDotsList.add(mRightBottom);
		makePathLineTo(mPath, mRightBottom);

		makeSegmentList(mRightTop, mRightBottom);
		addDotToSegmentList(mRightBottom);

		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();
	}

	private void makeLedNumber2() {
		addAllDotsToList();
		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mRightTop);
		makePathLineTo(mPath, mRightCenter);
		makePathLineTo(mPath, mLeftCenter);
		makePathLineTo(mPath, mLeftBottom);
		makePathLineTo(mPath, mRightBottom);
		// Path End

		// Dot To Dot
		makeSegmentList(mLeftTop, mRightTop);
		makeSegmentList(mRightTop, mRightCenter);
		makeSegmentList(mRightCenter, mLeftCenter);
		makeSegmentList(mLeftCenter, mLeftBottom);
		makeSegmentList(mLeftBottom, mRightBottom);
		addDotToSegmentList(mRightBottom);
	}

	private void makeLedNumber3() {
		// 전체 DotXY를 List에 추가
		addAllDotsToList();
		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mRightTop);
		makePathLineTo(mPath, mRightCenter);
		makePathLineTo(mPath, mLeftCenter);
		// moveTo starts a new stroke at the middle without drawing a line back.
		makePathMoveTo(mPath, mRightCenter);
		makePathLineTo(mPath, mRightBottom);
		makePathLineTo(mPath, mLeftBottom);
		// Path End

		// Dot To Dot
		makeSegmentList(mLeftTop, mRightTop);
		makeSegmentList(mRightTop, mRightCenter);
		makeSegmentList(mRightCenter, mLeftCenter);
		addDotToSegmentList(mLeftCenter);
		makeSegmentList(mRightCenter, mRightBottom);
		makeSegmentList(mRightBottom, mLeftBottom);
		addDotToSegmentList(mLeftBottom);
	}

	private void makeLedNumber4() {
		addAllDotsToList();
		// Removes by reference, since DotXY does not override equals. This drops the exact object
		// added above.
		mUsedDotsList.remove(mLeftBottom);

		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mLeftCenter);
		makePathLineTo(mPath, mRightCenter);
		makePathMoveTo(mPath, mRightTop);
		makePathLineTo(mPath, mRightBottom);
		// Path End

		// Dot To Dot
		makeSegmentList(mLeftTop, mLeftCenter);
		makeSegmentList(mLeftCenter, mRightCenter);
		makeSegmentList(mRightCenter, mRightTop);
		addDotToSegmentList(mRightTop);
		makeSegmentList(mRightCenter, mRightBottom);
		addDotToSegmentList(mRightBottom);
	}

	private void makeLedNumber5() {
		addAllDotsToList();

		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mLeftCenter);
		makePathLineTo(mPath, mRightCenter);
		makePathLineTo(mPath, mRightBottom);
		makePathLineTo(mPath, mLeftBottom);
		// The top bar is drawn as its own stroke after the S shape.
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mRightTop);
		// Path End

		// Dot To Dot
		makeSegmentList(mRightTop, mLeftTop);
		makeSegmentList(mLeftTop, mLeftCenter);
		makeSegmentList(mLeftCenter, mRightCenter);
		makeSegmentList(mRightCenter, mRightBottom);
		makeSegmentList(mRightBottom, mLeftBottom);
		addDotToSegmentList(mLeftBottom);
	}

	private void makeLedNumber6() {
		// 전체 DotXY를 List에 추가
		addAllDotsToList();
		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mRightTop);
		makePathLineTo(mPath, mLeftTop);
		makePathLineTo(mPath, mLeftBottom);
		makePathLineTo(mPath, mRightBottom);
		makePathLineTo(mPath, mRightCenter);
		makePathLineTo(mPath, mLeftCenter);
		// Path End

		// Dot To Dot
		makeSegmentList(mRightTop, mLeftTop);
		makeSegmentList(mLeftTop, mLeftBottom);
		makeSegmentList(mLeftBottom, mRightBottom);
		makeSegmentList(mRightBottom, mRightCenter);
		makeSegmentList(mRightCenter, mLeftCenter);
		addDotToSegmentList(mLeftCenter);
	}

	private void makeLedNumber7() {
		// 사용(보이는)되는 점들은 왼쪽 위와 오른쪽 3개
		mUsedDotsList.add(mLeftTop);
		mUsedDotsList.add(mRightTop);
		mUsedDotsList.add(mRightCenter);
		mUsedDotsList.add(mRightBottom);
		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mRightTop);
		makePathLineTo(mPath, mRightBottom);
		// Path End

		// Dot To Dot
		makeSegmentList(mLeftTop, mRightTop);
		makeSegmentList(mRightTop, mRightBottom);
		addDotToSegmentList(mRightBottom);
	}

	private void makeLedNumber8() {
		addAllDotsToList();
		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mRightTop);
		makePathLineTo(mPath, mRightBottom);
		makePathLineTo(mPath, mLeftBottom);
		makePathLineTo(mPath, mLeftTop);
		// The middle bar is a separate stroke after the outer loop, which is closed with an
		// explicit line rather than close().
		makePathMoveTo(mPath, mLeftCenter);
		makePathLineTo(mPath, mRightCenter);

		makeSegmentList(mLeftTop, mRightTop);
		makeSegmentList(mRightTop, mRightBottom);
		makeSegmentList(mRightBottom, mLeftBottom);
		makeSegmentList(mLeftBottom, mLeftTop);
		addDotToSegmentList(mLeftTop);
		// The middle bar needs its own end point, because the chain stops before mRightCenter.
		makeSegmentList(mLeftCenter, mRightCenter);
		addDotToSegmentList(mRightCenter);
	}

	private void makeLedNumber9() {
		addAllDotsToList();
		// 추가한 DotXY에 랜덤 반지름 setting
		setAllDotsRandomRadius();

		// Path 생성 시작
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mRightTop);
		makePathLineTo(mPath, mRightCenter);
		makePathLineTo(mPath, mLeftCenter);
		makePathMoveTo(mPath, mRightCenter);
		makePathLineTo(mPath, mRightBottom);
		makePathLineTo(mPath, mLeftBottom);
		makePathMoveTo(mPath, mLeftTop);
		makePathLineTo(mPath, mLeftCenter);
		// Path End

		// Dot To Dot
		makeSegmentList(mRightCenter, mLeftCenter);
		makeSegmentList(mLeftCenter, mLeftTop);
		makeSegmentList(mLeftTop, mRightTop);
		makeSegmentList(mRightTop, mRightBottom);
		makeSegmentList(mRightBottom, mLeftBottom);
		addDotToSegmentList(mLeftBottom);
	}

	// ## Getter
	public ArrayList<PathMeasureRadius> getPathMeasureRadius() {
		return mPathMeasureRadiusList;
	}

	/**
	 * Call this after makeLedNumber, since it reads mUsedDotsList and each dot's current radius.
	 * Each dot gets a curve from a random start in [0, 300) on each axis. The first control point
	 * equals that start.
	 */
	public void makePathMeasureRadius() {
		// Path Measure 넣기
		if (mPathMeasureRadiusList != null) {
			mPathMeasureRadiusList.clear();
		}

		Iterator<DotXY> iterator = mUsedDotsList.iterator();

		// 랜덤한 시작 위치에서 각 점까지 이동하는 곡선 경로 생성
		while (iterator.hasNext()) {
			Random random = new Random();
			PathMeasureRadius pathMeasureRadius = new PathMeasureRadius();
			Path path = new Path();

			DotXY dot = iterator.next();

			int startX = random.nextInt(mRandomCoord);
			int startY = random.nextInt(mRandomCoord);
			int adjustX = random.nextInt(mRandomCoord);
			int adjustY = random.nextInt(mRandomCoord);

			path.moveTo(startX, startY);
			path.cubicTo(startX, startY, adjustX, adjustY, dot.mX, dot.mY);


			pathMeasureRadius.mTargetX = dot.mX;
			pathMeasureRadius.mTargetY = dot.mY;
			pathMeasureRadius.mPathMeasure.setPath(path, false);

			pathMeasureRadius.mRadius = dot.mRadius;
			// Dividing by mNumberOfSpans lets each dot arrive after 25 equal steps. For example, a
			// 250 px curve gives speed 10.
			pathMeasureRadius.speed = pathMeasureRadius.mPathMeasure.getLength() / mNumberOfSpans;

			mPathMeasureRadiusList.add(pathMeasureRadius);
		}
	}

	/**
	 * The path and lists below are shared. makeLedNumber and init reset them in place, so held
	 * references see the change.
	 */
	public Path getPath() {
		return mPath;
	}

	public ArrayList<DotXY> getUsedDotsArrayList() {
		return mUsedDotsList;
	}

	public ArrayList<DotXY> getSegmentList() {
		return mSegmentList;
	}
}
