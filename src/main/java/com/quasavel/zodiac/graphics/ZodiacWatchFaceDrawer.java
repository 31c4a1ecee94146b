/*
 * Draws a zodiac watch face onto the canvas passed to each draw call. The first draw sizes
 * everything from the face width and loads a background and a zodiac image scaled to that width.
 * In interactive mode it draws the zodiac image, three orbit circles and three dots rotated to the
 * hour, minute and second. In ambient mode it shows HH:MM with four ZodiacWatchFaceLedNumberData
 * digits, and drawAnimSteps runs whichever phase flag is set: fade out the old digits, move dots
 * along their paths, or trace the new segments one more per frame. The helpers all paint onto
 * mCanvas, which draw stores at the start of each frame.
 */
package com.quasavel.zodiac.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.Log;

import com.quasavel.zodiac.R;

import java.util.ArrayList;

/**
 * One instance keeps every frame's state between calls, so the host must reuse the same object for
 * its animations to advance across frames.
 */
public class ZodiacWatchFaceDrawer {
    private static final String TAG = ZodiacWatchFaceDrawer.class.getSimpleName();

    private Context mContext;
    /**
     * Set by the first init call; later calls with another width are logged but ignored, so all
     * sizes stay those of the first frame.
     */
    private boolean mHasInited;
    private int mWidth;
    private int mHeight;

    private Time mTime;
    private boolean mIsInAmbientMode;
    private boolean mIsLowBitAmbient;
    private boolean mWatchIsRound;

    private Paint mCirclePaint, mHourPaint, mMinutePaint, mSecondPaint, mBitmapPaint;

    /**
     * Orbit radii (mCircle*) and dot radii, all scaled from the 320 px design; each *Top value is
     * the y of its orbit's topmost point, where the dot is placed before rotation.
     */
    private int mHourRadius, mMinuteRadius, mSecondRadius, mCircleHourRadius,
            mCircleMinuteRadius, mCircleSecondRadius, mSecondTop, mMinuteTop, mHourTop;

    /**
     * Alpha shared by the LED line and dot paints during the fade-out phase; 255 is opaque.
     */
    private short mLedNumberAlpha;
    private Paint mDotPaint, mLedLinePaint;
    private static final int WATCH_DESIGN_WIDTH_PX = 320; //the width of the pixel design.
    private static final int WATCH_DESIGN_HEIGHT_PX = 320; //the height of the pixel design.

    private final int TIME_TICK_INTERVAL;

    /**
     * Maps a length in the 320 px design to the real face width, truncating toward zero. At width
     * 400, scaleDesignPx(120) = 400 / 320 * 120 = 150.
     */
    private int scaleDesignPx(int x) {
        // Only the width is used, so a non-square face is scaled by its width alone.
        return (int) ((float) mWidth / WATCH_DESIGN_WIDTH_PX * x);
    }

    /**
     * The body runs only once per instance. draw calls this every frame, so after the first pass
     * it just logs. Paint colours come from the context's resources.
     */
    private void init(int width, int height) {
        Log.i(TAG, "draw width: " + width + "; height: " + height);
        if (!mHasInited) {
            mHasInited = true;

            mWidth = width;
            mHeight = height;

            // At width 320 the orbits are 120, 140 and 150 px and the dots 8, 6 and 4 px; at width
            // 400 they become 150, 175, 187 and 10, 7, 5.
            mCircleHourRadius = scaleDesignPx(120);
            mCircleMinuteRadius = scaleDesignPx(140);
            mCircleSecondRadius = scaleDesignPx(150);
            mHourRadius = scaleDesignPx(8);
            mMinuteRadius = scaleDesignPx(6);
            mSecondRadius = scaleDesignPx(4);


            // At width 320 the hour orbit top is 160 - 120 = 40, and draw centres the hour dot at
            // 40 + 8 = 48, so the dot's top edge touches the orbit.
            mHourTop = width / 2 - mCircleHourRadius;
            mMinuteTop = width / 2 - mCircleMinuteRadius;
            mSecondTop = width / 2 - mCircleSecondRadius;


            // Filtering smooths the bitmaps, which are drawn at a scaled size.
            mBitmapPaint = new Paint();
            mBitmapPaint.setAntiAlias(true);
            mBitmapPaint.setDither(true);
            mBitmapPaint.setFilterBitmap(true);

            mCirclePaint = new Paint();
            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setDither(true);
            mCirclePaint.setStrokeWidth(1);
            // Stroke style makes the orbits outlines rather than discs.
            mCirclePaint.setStyle(Paint.Style.STROKE);

            mCirclePaint.setColor(mContext.getResources().getColor(R.color.circle));


            mHourPaint = new Paint();
            mHourPaint.setAntiAlias(true);
            mHourPaint.setDither(true);
            mHourPaint.setStyle(Paint.Style.FILL);
            mHourPaint.setColor(mContext.getResources().getColor(R.color.hour));

            mMinutePaint = new Paint();
            mMinutePaint.setAntiAlias(true);
            mMinutePaint.setDither(true);
            mMinutePaint.setStyle(Paint.Style.FILL);
            mMinutePaint.setColor(mContext.getResources().getColor(R.color.minute));

            mSecondPaint = new Paint();
            mSecondPaint.setAntiAlias(true);
            mSecondPaint.setDither(true);
            mSecondPaint.setStyle(Paint.Style.FILL);
            mSecondPaint.setColor(mContext.getResources().getColor(R.color.second));

            // Four 40 design px cells at x 40, 100, 174 and 234, all at y 116. The gap between the
            // second and third cells (140 to 174) is wider than the gap between the first two (80
            // to 100).
            mLedOffsetX1 = scaleDesignPx(40); mLedOffsetX2 = scaleDesignPx(100); mLedOffsetX3 = scaleDesignPx(174); mLedOffsetX4 = scaleDesignPx(234); mLedOffsetY = scaleDesignPx(116);
            mLedWidth = scaleDesignPx(40);
            mLedHeight = scaleDesignPx(40);

            // Each digit object gets its cell here; makeLedNumber later fills in its dots and
            // segments.
            mNumberData1 = new ZodiacWatchFaceLedNumberData();
            mNumberData1.init(mLedOffsetX1, mLedOffsetY, mLedWidth, mLedHeight);
            mNumberData2 = new ZodiacWatchFaceLedNumberData();
            mNumberData2.init(mLedOffsetX2, mLedOffsetY, mLedWidth, mLedHeight);
            mNumberData3 = new ZodiacWatchFaceLedNumberData();
            mNumberData3.init(mLedOffsetX3, mLedOffsetY, mLedWidth, mLedHeight);
            mNumberData4 = new ZodiacWatchFaceLedNumberData();
            mNumberData4.init(mLedOffsetX4, mLedOffsetY, mLedWidth, mLedHeight);

            mDotPaint = new Paint();
            mDotPaint.setAntiAlias(true);
            mDotPaint.setDither(true);
            mDotPaint.setStyle(Paint.Style.FILL);
            mDotPaint.setStrokeWidth(1);
            mDotPaint.setColor(mContext.getResources().getColor(R.color.led_dot_line));

            mLedLinePaint = new Paint();
            mLedLinePaint.setAntiAlias(true);
            mLedLinePaint.setDither(true);
            mLedLinePaint.setStyle(Paint.Style.STROKE);
            mLedLinePaint.setStrokeWidth(1);
            mLedLinePaint.setColor(mContext.getResources().getColor(R.color.led_dot_line));

            mLedNumberAlpha = 255;

            // Snapshot lists filled by saveOldSettings. They must exist before the first ambient
            // frame, because copyDotList does nothing when its target is null.
            mUsedDotsListOld1 = new ArrayList<>();
            mUsedDotsListOld2 = new ArrayList<>();
            mUsedDotsListOld3 = new ArrayList<>();
            mUsedDotsListOld4 = new ArrayList<>();
            mSegmentListOld1 = new ArrayList<>();
            mSegmentListOld2 = new ArrayList<>();
            mSegmentListOld3 = new ArrayList<>();
            mSegmentListOld4 = new ArrayList<>();

            mPlayAmbientToNormalAnim = false;

            mTime = new Time();

        }
    }

    private int mLedOffsetX1, mLedOffsetX2, mLedOffsetX3, mLedOffsetX4, mLedOffsetY,
            mLedWidth, mLedHeight;

    private ZodiacWatchFaceLedNumberData mNumberData1,mNumberData2,mNumberData3,mNumberData4;
    /**
     * Copies of the previous digits' lit dots and segment points. They let the fade-out redraw the
     * old time after the digit objects have been rebuilt for the new one.
     */
    private ArrayList<DotXY> mUsedDotsListOld1,mUsedDotsListOld2,
            mUsedDotsListOld3,mUsedDotsListOld4;
    private ArrayList<DotXY> mSegmentListOld1,mSegmentListOld2,
            mSegmentListOld3,mSegmentListOld4;


    /**
     * Must run before makeLedNumber rebuilds the digits; otherwise the snapshot would hold the new
     * time instead of the old one.
     */
    private void saveOldSettings() throws CloneNotSupportedException {

        copyDotList(mUsedDotsListOld1, mNumberData1.getUsedDotsArrayList());
        copyDotList(mUsedDotsListOld2, mNumberData2.getUsedDotsArrayList());
        copyDotList(mUsedDotsListOld3, mNumberData3.getUsedDotsArrayList());
        copyDotList(mUsedDotsListOld4, mNumberData4.getUsedDotsArrayList());

        copyDotList(mSegmentListOld1, mNumberData1.getSegmentList());
        copyDotList(mSegmentListOld2, mNumberData2.getSegmentList());
        copyDotList(mSegmentListOld3, mNumberData3.getSegmentList());
        copyDotList(mSegmentListOld4, mNumberData4.getSegmentList());

    }

    /**
     * Clears the target and fills it with each source dot's clone(). A null list on either side
     * leaves the target as it was.
     */
    private void copyDotList(ArrayList<DotXY> toDotList, ArrayList<DotXY> fromDotList)
            throws CloneNotSupportedException {
        if(toDotList == null || fromDotList == null){
            return;
        }

        toDotList.clear();
        for(DotXY dot : fromDotList){
            toDotList.add((DotXY) dot.clone());
        }
    }

    /**
     * Phase flags read by drawAnimSteps. The first takes priority, then the second, then the
     * segment-tracing phase driven by mNeedUpdateAmbientDisplay.
     */
    private boolean mRunFirstStep;
    private boolean mRunSecondStep;

    public void setFirstStep(boolean flag) {
        mRunFirstStep = flag;
    }

    public void setSecondStep(boolean flag) {
        mRunSecondStep = flag;
    }

    /**
     * Runs exactly one phase per frame. The first and second phases clear their own flags when
     * done, and the third clears mNeedUpdateAmbientDisplay, so later frames fall through to the
     * next phase.
     */
    public void drawAnimSteps(){
        if(mRunFirstStep){
            Log.i(TAG, "Run first step");
            drawFirstStep();
        }else if(mRunSecondStep){
            Log.i(TAG, "Run second step");
            drawSecondStep();
        }else if(mNeedUpdateAmbientDisplay){
            Log.i(TAG, "Run third step: " + mSegmentListIndex1 + "; " + mSegmentListIndex2
             + "; " + mSegmentListIndex3 + "; " + mSegmentListIndex4);
            drawThirdStep();
        }


    }

    /**
     * Stops every ambient phase and makes both LED paints opaque again. Clearing
     * mNeedUpdateAmbientDisplay means the next ambient draw snapshots the digits and rebuilds them
     * from the current time.
     */
    public void resetEnvOnAmbientToNormal(){

        mRunFirstStep = false;
        mLedNumberAlpha = 255;
        mLedLinePaint.setAlpha(mLedNumberAlpha);
        mDotPaint.setAlpha(mLedNumberAlpha);


        mRunSecondStep = false;

        mNeedUpdateAmbientDisplay = false;

    }

    /**
     * Fade-out phase: redraws the old dots and old outlines at the current alpha.
     * drawLedNumberFadeoutAnim subtracts 1 and this method subtracts 15 more, so alpha goes 255,
     * 239, 223 and so on. The phase ends once the value after the 1-step drops below 20 (31
     * becomes 15, then 14 stops it), or right away if no old digit has two points. Both paints are
     * then restored to opaque.
     */
    public void drawFirstStep(){
        mLedLinePaint.setAlpha(mLedNumberAlpha);
        mDotPaint.setAlpha(mLedNumberAlpha);

        drawDots(mCanvas, mUsedDotsListOld1);
        drawDots(mCanvas, mUsedDotsListOld2);
        drawDots(mCanvas, mUsedDotsListOld3);
        drawDots(mCanvas, mUsedDotsListOld4);

        if(drawLedNumberFadeoutAnim()) {
            mLedNumberAlpha -= 15;
        }else {
            mLedNumberAlpha = 255;
            mLedLinePaint.setAlpha(mLedNumberAlpha);
            mDotPaint.setAlpha(mLedNumberAlpha);

            mRunFirstStep = false;
        }

    }

    /**
     * Dot-travel phase: advances every path-measure dot of all four digits by one step. Inside a
     * digit, each dot still moving lowers the multiplier for the dots after it. For digit 1 that
     * is 1.0, 0.98, 0.96 and so on down to about 0.8, then steps of 0.06, and it stops falling
     * once it is 0.3 or less, so later dots trail behind. The phase ends when no dot in any digit
     * moved this frame.
     */
    public void drawSecondStep(){
        boolean hasNextPoint = false, result;
        float rate = 1.0f;

        for(PathMeasureRadius pmr: mNumberData1.getPathMeasureRadius()){
            result = drawPathMeasure(pmr, rate);
            if(result){
                if(rate > 0.8f) {
                    rate = (float)(rate - 0.02);
                }

                if(rate > 0.3f && rate <= 0.8f) {
                    rate = rate - 0.06f;
                }
                hasNextPoint = true;

            }
        }

        // Digit 2 uses its own steps of 0.025 above 0.8 and 0.05 below that.
        rate = 1.0f;
        for(PathMeasureRadius pmr: mNumberData2.getPathMeasureRadius()){
            result = drawPathMeasure(pmr, rate);
            if(result){
                if(rate > 0.8f) {
                    rate = (float)(rate - 0.025);
                }

                if(rate > 0.3f && rate <= 0.8f) {
                    rate = rate - 0.05f;
                }

                hasNextPoint = true;

            }
        }

        rate = 1.0f;
        for(PathMeasureRadius pmr: mNumberData3.getPathMeasureRadius()){
            result = drawPathMeasure(pmr, rate);
            if(result){
                if(rate > 0.8f) {
                    rate = (float)(rate - 0.02);
                }

                if(rate > 0.3f && rate <= 0.8f) {
                    rate = rate - 0.06f;
                }

                hasNextPoint = true;
            }
        }

        // Digit 4 keeps the slow 0.02 step down to 0.5 before switching to 0.06.
        rate = 1.0f;
        for(PathMeasureRadius pmr: mNumberData4.getPathMeasureRadius()){
            result = drawPathMeasure(pmr, rate);
            if(result){
                if(rate > 0.5f) {
                    rate = (float)(rate - 0.02);
                }

                if(rate > 0.3f && rate <= 0.5f) {
                    rate = rate - 0.06f;
                }

                hasNextPoint = true;
            }
        }

        if(!hasNextPoint){
            mRunSecondStep = false;
        }

    }


    /**
     * Third phase: draws the new digits' dots, then grows their outlines by one segment.
     */
    public void drawThirdStep(){
        drawAllDots();
        drawLedNumberAnim();
    }

    /**
     * Draws one dot at its current distance along the path, then moves distance forward by speed *
     * rate for the next frame, and returns true while the dot is still travelling. Once distance
     * reaches the path length, it draws the dot at its target point and returns false. With length
     * 100, speed 10 and rate 0.5, a dot starting at 0 is drawn at 0, 5, ..., 95, and the target is
     * drawn on the next frame. A null pmr returns false.
     */
    public boolean drawPathMeasure(PathMeasureRadius pmr, float rate){
        boolean hasNextPoint = true;
        if(pmr == null) {
            return false;
        }
        if (pmr.distance < pmr.mPathMeasure.getLength()) {
            float pos[] = new float[2];
            float tan[] = new float[2];

            pmr.mPathMeasure.getPosTan(pmr.distance, pos, tan);
            pmr.distance += pmr.speed * rate;

            // The dot is drawn where it was before this frame's advance.
            mCanvas.drawCircle(pos[0], pos[1], pmr.mRadius, mDotPaint);

            Log.i(TAG, "drawPathMeasure: (pos[0], pos[1]): (" + pos[0] + ","
                    + pos[1] + ") radius: " + pmr.mRadius);
        }else{
            mCanvas.drawCircle(pmr.mTargetX, pmr.mTargetY, pmr.mRadius, mDotPaint);
            hasNextPoint = false;
        }


        return hasNextPoint;
    }

    /**
     * True while the current ambient digits are still animating. While it is false, the next
     * ambient draw snapshots the old digits and builds new ones from mTime.
     */
    private boolean mNeedUpdateAmbientDisplay;

    public void setNeedUpdateAmbientDisplay(boolean flag){
        mNeedUpdateAmbientDisplay = flag;
    }

    public boolean needUpdateAmbientDisplay(){

        return mNeedUpdateAmbientDisplay;
    }

    /**
     * Uses mDotPaint at whatever alpha it currently has, so the fade-out dims these dots too.
     */
    public void drawDots(Canvas canvas, ArrayList<DotXY> dotXYList){

        for(DotXY dot :dotXYList){
            float radius  = dot.mRadius;
            Log.i(TAG, "drawDots:(" + dot.mX +"," + dot.mY+") radius: " + radius);
            canvas.drawCircle(dot.mX, dot.mY, radius, mDotPaint);
        }

    }


    public void drawAllDots(){

        drawDots(mCanvas, mNumberData1.getUsedDotsArrayList());
        drawDots(mCanvas, mNumberData2.getUsedDotsArrayList());
        drawDots(mCanvas, mNumberData3.getUsedDotsArrayList());
        drawDots(mCanvas, mNumberData4.getUsedDotsArrayList());
    }
    /**
     * Passes each old list's size - 2, the index of its last start point, so each old digit's full
     * outline is drawn. A list with 5 points draws 4 lines, and a list with fewer than 2 points
     * draws nothing. Returns true if any outline was drawn, unless alpha is below 20 after this
     * method's own decrement.
     */
    public boolean drawLedNumberFadeoutAnim(){
        boolean  hasRunAnimation = false, result;

        result = drawSegmentList(mSegmentListOld1, mSegmentListOld1.size() - 2);
        if(result == true){
            hasRunAnimation = true;
        }

        result = drawSegmentList(mSegmentListOld2, mSegmentListOld2.size() - 2);
        if(result == true){
            hasRunAnimation = true;
        }

        result = drawSegmentList(mSegmentListOld3, mSegmentListOld3.size() - 2);
        if(result == true){
            hasRunAnimation = true;
        }

        result = drawSegmentList(mSegmentListOld4, mSegmentListOld4.size() - 2);
        if(result == true){
            hasRunAnimation = true;
        }

        mLedNumberAlpha--;
        if(mLedNumberAlpha < 20){
            hasRunAnimation = false;
        }
        return  hasRunAnimation;
    }

    /**
     * Index of the last segment to draw for each digit. drawLedNumberAnim raises these by one per
     * frame, and drawLedNumberAnimOnAmbientToNormal lowers them.
     */
    private int mSegmentListIndex1, mSegmentListIndex2, mSegmentListIndex3, mSegmentListIndex4;
    /**
     * Starts each index at the full outline, so the reverse animation begins from complete digits.
     */
    public void preparePlayAmbientToNormalAnim(){
        mSegmentListIndex1 = mNumberData1.getSegmentList().size() - 2;
        mSegmentListIndex2 = mNumberData2.getSegmentList().size() - 2;
        mSegmentListIndex3 = mNumberData3.getSegmentList().size() - 2;
        mSegmentListIndex4 = mNumberData4.getSegmentList().size() - 2;

        mPlayAmbientToNormalAnim = true;
    }

    public void stopPlayAmbientToNormalAnim(){
        mPlayAmbientToNormalAnim = false;
    }

    private boolean mPlayAmbientToNormalAnim;
    public boolean needPlayAmbientToNormalAnim(){

        return mPlayAmbientToNormalAnim;
    }
    /**
     * Reverse trace: each frame draws segments 0 through the index, then lowers the index. A digit
     * with 5 points shows 4, 3, 2, then 1 segment. When every index has dropped below 0, the flag
     * is cleared and the next interactive draw shows the normal face.
     */
    public void drawLedNumberAnimOnAmbientToNormal(){
        Log.i(TAG, "drawLedNumberAnimOnAmbientToNormal");
        int countRunedAnim = 0;

        if(drawSegmentList(mNumberData1.getSegmentList(), mSegmentListIndex1)){
            countRunedAnim++;
            mSegmentListIndex1--;
        }
        if(drawSegmentList(mNumberData2.getSegmentList(), mSegmentListIndex2)){
            countRunedAnim++;
            mSegmentListIndex2--;
        }
        if(drawSegmentList(mNumberData3.getSegmentList(), mSegmentListIndex3)){
            countRunedAnim++;
            mSegmentListIndex3--;
        }
        if(drawSegmentList(mNumberData4.getSegmentList(), mSegmentListIndex4)){
            countRunedAnim++;
            mSegmentListIndex4--;
        }

        if(countRunedAnim == 0){
            stopPlayAmbientToNormalAnim();
            Log.i(TAG, "Run drawLedNumberAnimOnAmbientToNormal finished.");
        }
    }

    /**
     * Forward trace from index 0, which drawAmbientDisplay sets: each frame draws segments 0
     * through the index, then raises it. When a digit's index reaches size - 1, drawSegmentList
     * refuses it and that digit's finished path is drawn instead. The ambient update ends only
     * when all four digits are refused in the same frame.
     */
    public void drawLedNumberAnim(){
        int countRunedAnim = 0;


        if(drawSegmentList(mNumberData1.getSegmentList(), mSegmentListIndex1)){
            countRunedAnim++;
            mSegmentListIndex1++;
        }else{
            //动画进行完毕后，显示数值。
            mCanvas.drawPath(mNumberData1.getPath(), mLedLinePaint);
        }
        if(drawSegmentList(mNumberData2.getSegmentList(), mSegmentListIndex2)){
            countRunedAnim++;
            mSegmentListIndex2++;
        }else{
            //动画进行完毕后，显示数值。
            mCanvas.drawPath(mNumberData2.getPath(), mLedLinePaint);
        }
        if(drawSegmentList(mNumberData3.getSegmentList(), mSegmentListIndex3)){
            countRunedAnim++;
            mSegmentListIndex3++;
        }else{
            //动画进行完毕后，显示数值。
            mCanvas.drawPath(mNumberData3.getPath(), mLedLinePaint);
        }
        if(drawSegmentList(mNumberData4.getSegmentList(), mSegmentListIndex4)){
            countRunedAnim++;
            mSegmentListIndex4++;
        }else{
            //动画进行完毕后，显示数值。
            mCanvas.drawPath(mNumberData4.getPath(), mLedLinePaint);
        }

        if(countRunedAnim == 0){
            mNeedUpdateAmbientDisplay = false;
            Log.i(TAG, "Run anim finished.");
        }
    }

    /**
     * Treats the list as a polyline and draws the line from point i to point i+1 for each i from 0
     * to currentIndex, which is currentIndex + 1 segments. Returns false without drawing when the
     * index is negative or at the last point or beyond, and callers take that as the end of their
     * animation. For 4 points, indices 0, 1 and 2 draw 1, 2 and 3 segments, and index 3 returns
     * false.
     */
    public boolean drawSegmentList(ArrayList<DotXY> segmentArrayList, int currentIndex){

        int total = segmentArrayList.size();
        if(currentIndex < 0 || currentIndex >= total - 1)
            return false;

        DotXY startDot, endDot;
        for(int i = 0; i <= currentIndex; i++){
            startDot = segmentArrayList.get(i);
            endDot = segmentArrayList.get(i+1);

            drawLine(startDot, endDot);
        }

        return true;
    }
    /**
     * Skips null endpoints. Lines use mLedLinePaint, so they follow the fade-out alpha.
     */
    public void drawLine(DotXY startDot, DotXY endDot){
        if(startDot == null || endDot == null){
            return;
        }
        int x0 = startDot.mX, y0 = startDot.mY, x1 = endDot.mX, y1 = endDot.mY;

        Log.i(TAG, "updateLedNumberAnim: (x0,y0,X1,y1): (" + x0 + "," + y0 + ","
                + x1 + "," + y1 + ")");
        mCanvas.drawLine(x0, y0, x1, y1, mLedLinePaint);
    }


    /**
     * Face width divided by the background bitmap's width, set once by loadBitmap. Every zodiac
     * image is scaled by it so it lines up with the background.
     */
    private float mScaleRate;

    private Bitmap mWatchBgBitmap;
    private Bitmap mZodiacBitmap;
    /**
     * Canvas from the latest draw call; every drawing helper paints onto it.
     */
    private Canvas mCanvas;

    /**
     * The branches in setZodiacBitmapByConstellationName index this array in the same order, so
     * any reordering here must be matched there. Index 0 is the image loaded by default.
     */
    private final int mZodiacResIdArray[] = {R.drawable.aquarius, R.drawable.aries,
            R.drawable.cancer, R.drawable.capricorn, R.drawable.gemini, R.drawable.leo,
            R.drawable.libra, R.drawable.pisces, R.drawable.sagittarius,
            R.drawable.scorpio, R.drawable.taurus, R.drawable.virgo};

    /**
     * Only stores the context; sizes, paints and the time object are created on the first draw.
     */
    public ZodiacWatchFaceDrawer(Context c){
        TIME_TICK_INTERVAL = 100;
        mContext = c;
    }

    /**
     * Returns the same bitmap when rate is exactly 1.0. Otherwise it returns a filtered copy with
     * both sides multiplied and truncated, so 454 x 454 at rate 0.7 gives 317 x 317.
     */
    private Bitmap getScaledBitmap(Bitmap bitmap, float rate){

        int w0,h0,w1,h1;

        Log.i(TAG,"rate: " + rate);
        if(rate != 1.0f){
            w0 = bitmap.getWidth();
            h0 = bitmap.getHeight();

            w1 = (int) (w0 * rate);
            h1 = (int) (h0 * rate);
            Log.i(TAG, "getScaledBitmap scaledWidth: " + w1
            +";scaledHeight: " + h1);

            bitmap = Bitmap.createScaledBitmap(bitmap,w1,h1,true);

        }

        return bitmap;
    }

    /**
     * Casts the drawable to BitmapDrawable, so resId must name a bitmap image.
     */
    private Bitmap getScaledBitmap(int resId, float rate){

        Drawable drawable = mContext.getResources().getDrawable(resId);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        return getScaledBitmap(bitmap, rate);
    }


    /**
     * The background is chosen by mWatchIsRound only on the first call, so setWatchRound must come
     * before the first draw. A 400 px face with a 320 px wide background gives mScaleRate 1.25.
     */
    private void loadBitmap(int width, int height) {

        Bitmap bitmap;

        // The scale rate is kept once computed so later zodiac bitmaps use the same scale.
        if (mWatchBgBitmap == null) {
            Drawable bgDrawable;
            if (mWatchIsRound) {
                bgDrawable = mContext.getResources().getDrawable(R.drawable.round_bg);

            } else {
                bgDrawable = mContext.getResources().getDrawable(R.drawable.rect_bg);
            }

            bitmap = ((BitmapDrawable) bgDrawable).getBitmap();

            mScaleRate = (float) width / bitmap.getWidth();

            Log.i(TAG, "watchbg: " + bitmap.getWidth());

            mWatchBgBitmap = getScaledBitmap(bitmap, mScaleRate);
        }

        if (mZodiacBitmap == null) {
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[0], mScaleRate);
        }
    }

    /**
     * Per-frame entry point: sets up on the first call, stores the canvas for the helpers, samples
     * the time, clears to black, draws the background, then picks the interactive or ambient face.
     */
    public void draw(Canvas canvas, int width, int height) throws CloneNotSupportedException {
        Log.i(TAG, "DRAW: " + canvas.toString() + " ; widht:" + width + " ;height: " + height);

        init(width, height);

        loadBitmap(width, height);

        mCanvas = canvas;

        mTime.setToNow();

        // Angles are in degrees, clockwise from twelve. At 3:30:15.5 the seconds angle is 15.5 /
        // 60 * 360 = 93, minutes 180 and hours 3.5 / 12 * 360 = 105. The hour field runs to 23, so
        // 15:30 gives 465, which is the same position. The milliseconds make the second dot move
        // smoothly, while the minute dot moves only once a minute.
        float centerX = width / 2f,
                centerY = width / 2f,
                msecond = System.currentTimeMillis() % 1000L / 1000f,
                secondRotate = (mTime.second + msecond) / 60f * 360f,
                minuteRotate = mTime.minute / 60f * 360f,
                hourRotate = (mTime.hour + mTime.minute / 60f) / 12f * 360f;


        canvas.drawColor(Color.BLACK);

        Log.i(TAG, "start draw WatchBgBitmap");
        canvas.drawBitmap(mWatchBgBitmap, 0, 0, mBitmapPaint);
        Log.i(TAG, "draw WAtchBgBitmap finished.");

        // While the reverse animation runs, it replaces the zodiac image, orbits and dots until it
        // finishes.
        if(!mIsInAmbientMode) {
            if(needPlayAmbientToNormalAnim()) {
                drawLedNumberAnimOnAmbientToNormal();
            }else {
                canvas.drawBitmap(mZodiacBitmap, 0, 0, mBitmapPaint);


                Log.i(TAG, "draw: " + "drawCircle: (" + centerX + "," + centerY + "), hourRadius:" + mCircleHourRadius);


                canvas.drawCircle(centerX, centerY, mCircleHourRadius, mCirclePaint);
                canvas.drawCircle(centerX, centerY, mCircleMinuteRadius, mCirclePaint);
                canvas.drawCircle(centerX, centerY, mCircleSecondRadius, mCirclePaint);


                // save and restore limit each rotation to one dot.
                canvas.save();
                canvas.rotate(hourRotate, centerX, centerY);
                // Before rotation the dot sits directly above the centre, on its orbit.
                canvas.drawCircle(centerX, mHourTop + mHourRadius, mHourRadius, mHourPaint);
                canvas.restore();

                canvas.save();
                canvas.rotate(minuteRotate, centerX, centerY);
                canvas.drawCircle(centerX, mMinuteTop + mMinuteRadius, mMinuteRadius, mMinutePaint);
                canvas.restore();


                canvas.save();
                canvas.rotate(secondRotate, centerX, centerY);
                canvas.drawCircle(centerX, mSecondTop + mSecondRadius, mSecondRadius, mSecondPaint);
                canvas.restore();
            }
        }else{
            drawAmbientDisplay();
        }
    }

    /**
     * Builds new digits only after the previous ambient update has finished, then runs the current
     * phase. For 09:47 the digits are 0, 9, 4, 7, and for 21:05 they are 2, 1, 0, 5.
     */
    private void drawAmbientDisplay(){

        if(!mNeedUpdateAmbientDisplay){
            //保存上次的动画参数，以用来显示消退动画。并刷新下次界面要显示的时间。
            Log.i(TAG, "Run next");
            try {
                // A failed clone is only logged, and drawing goes on with whatever the snapshot
                // holds.
                saveOldSettings();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            int number1 = mTime.hour < 10? 0:mTime.hour/10;
            mNumberData1.makeLedNumber(number1);
            mNumberData1.makePathMeasureRadius();

            int number2 = mTime.hour % 10;
            mNumberData2.makeLedNumber(number2);
            mNumberData2.makePathMeasureRadius();

            int number3 = mTime.minute < 10? 0:mTime.minute/10;
            mNumberData3.makeLedNumber(number3);
            mNumberData3.makePathMeasureRadius();

            int number4 = mTime.minute % 10;
            mNumberData4.makeLedNumber(number4);
            mNumberData4.makePathMeasureRadius();

            // Starting at 0 makes the forward trace begin with a single segment per digit.
            mSegmentListIndex1 = 0;
            mSegmentListIndex2 = 0;
            mSegmentListIndex3 = 0;
            mSegmentListIndex4 = 0;
            mNeedUpdateAmbientDisplay = true;
        }

        drawAnimSteps();

    }

    public void setWatchRound(boolean flag) {
        mWatchIsRound = flag;
    }


    /**
     * Uses mTime, which init creates on the first draw. It resets the time to the given zone and
     * then reads the current time.
     */
    public void setTimeZone(String tz) {
        mTime.clear(tz);
        mTime.setToNow();
    }


    public void setInAmbientMode(boolean flag) {
        mIsInAmbientMode = flag;
    }

    public boolean isInAmbientMode(){

        return mIsInAmbientMode;
    }

    public void setLowBitAmbient(boolean flag) {
        mIsLowBitAmbient = flag;
    }


    /**
     * Compares the name, ignoring case, with the string resources and loads the matching image
     * scaled by mScaleRate, which the first draw sets. A name that matches none keeps the current
     * image.
     */
    public void setZodiacBitmapByConstellationName(String constellation) {


        Log.i(TAG, "setZodiacBitmapByConstellationiName : " + constellation);
        Resources r = mContext.getResources();

        if(constellation.equalsIgnoreCase(r.getString(R.string.aquarius))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[0], mScaleRate);
        }else if(constellation.equalsIgnoreCase(r.getString(R.string.aries))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[1], mScaleRate);
        }else if(constellation.equalsIgnoreCase(r.getString(R.string.cancer))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[2], mScaleRate);
        }else if(constellation.equalsIgnoreCase(r.getString(R.string.capricorn))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[3], mScaleRate);
        } else if(constellation.equalsIgnoreCase(r.getString(R.string.gemini))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[4], mScaleRate);
        } else if(constellation.equalsIgnoreCase(r.getString(R.string.leo))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[5], mScaleRate);
        } else if(constellation.equalsIgnoreCase(r.getString(R.string.libra))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[6], mScaleRate);
        } else if(constellation.equalsIgnoreCase(r.getString(R.string.pisces))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[7], mScaleRate);
        } else if(constellation.equalsIgnoreCase(r.getString(R.string.sagittarius))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[8], mScaleRate);
        } else if(constellation.equalsIgnoreCase(r.getString(R.string.scorpio))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[9], mScaleRate);
        } else if(constellation.equalsIgnoreCase(r.getString(R.string.taurus))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[10], mScaleRate);
        } else if(constellation.equalsIgnoreCase(r.getString(R.string.virgo))){
            mZodiacBitmap = getScaledBitmap(mZodiacResIdArray[11], mScaleRate);
        }

    }
}
