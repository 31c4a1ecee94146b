/*
 * Exercises ZodiacWatchFaceDrawer directly on a 320x320 bitmap, with no service: the segment
 * drawing primitive, the order of the ambient animation's three steps, and the frame-by-frame
 * retraction on leaving ambient. Steps are read back from the drawer's log, one letter per line
 * starting Run first, Run second or Run third under the tag ZodiacWatchFaceDrawer. setUp fixes UTC
 * 03:00:00 and a round face, and draws one normal frame before each test.
 */
package com.quasavel.zodiac.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZodiacWatchFaceDrawerTest {
    private final ZodiacWatchFaceDrawer mDrawer =
            new ZodiacWatchFaceDrawer(RuntimeEnvironment.getApplication());
    private final Bitmap mBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
    private final Canvas mCanvas = new Canvas(mBitmap);

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(Instant.parse("2026-01-01T03:00:00Z").toEpochMilli());
        mDrawer.setWatchRound(true);
        mDrawer.draw(mCanvas, 320, 320);
    }

    /** Draws ambient frames until the digits are whole; returns the steps, one letter a frame. */
    private String runAmbientAnimation() throws Exception {
        // Clears earlier logs so that only this run's steps are counted.
        ShadowLog.clear();
        int frames = 0;
        // Draws at least once, then keeps drawing while the drawer asks for ambient updates. The
        // cap of 1000 frames makes a stuck animation fail the pattern check instead of hanging.
        do {
            mDrawer.draw(mCanvas, 320, 320);
        } while (mDrawer.needUpdateAmbientDisplay() && ++frames < 1000);
        StringBuilder steps = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZodiacWatchFaceDrawer")) {
            if (item.msg.startsWith("Run first")) steps.append('f');
            if (item.msg.startsWith("Run second")) steps.append('s');
            if (item.msg.startsWith("Run third")) steps.append('t');
        }
        return steps.toString();
    }

    @Test
    public void segmentListDrawsUpToTheIndexAndRefusesIndicesOutsideIt() {
        // Three points make an L. Index 0 is the line (20,20)-(100,20) and index 1 the line
        // (100,20)-(100,100), so valid indices run from 0 to size minus 2.
        ArrayList<DotXY> corner = new ArrayList<>(Arrays.asList(
                new DotXY(20, 20), new DotXY(100, 20), new DotXY(100, 100)));
        mCanvas.drawColor(Color.BLACK);

        // -1 and 2 are both refused with false.
        assertFalse(mDrawer.drawSegmentList(corner, -1));
        assertFalse(mDrawer.drawSegmentList(corner, 2));
        assertTrue(mDrawer.drawSegmentList(corner, 0));
        // (60, 20) lies on the first line, so it is lit. (100, 60) lies only on the second line,
        // so it stays black after index 0 and is lit after index 1.
        assertTrue(Color.green(mBitmap.getPixel(60, 20)) > 100);
        assertEquals(Color.BLACK, mBitmap.getPixel(100, 60));
        assertTrue(mDrawer.drawSegmentList(corner, 1));
        assertTrue(Color.green(mBitmap.getPixel(100, 60)) > 100);
    }

    @Test
    public void ambientStepsRunFadeThenFlyThenSegmentsOneAtATime() throws Exception {
        mDrawer.setInAmbientMode(true);
        String first = runAmbientAnimation();
        // Entering ambient at 03:00 gives exactly 25 third-step frames, the 25 points of a 0, the
        // longest of the digits 0, 3, 0, 0.
        assertTrue(first, first.matches("t{25}"));

        // A new minute with the first two steps re-armed: 16 fade frames, at least 26 fly frames,
        // then 25 segment frames again, since 03:01 still has a 0 as its longest digit.
        SystemClock.setCurrentTimeMillis(Instant.parse("2026-01-01T03:01:00Z").toEpochMilli());
        mDrawer.setFirstStep(true);
        mDrawer.setSecondStep(true);
        String steps = runAmbientAnimation();
        assertTrue(steps, steps.matches("f{16}s{26,}t{25}"));
    }

    @Test
    public void backToNormalRetractsOneSegmentAFrameBeforeTheFaceReturns() throws Exception {
        mDrawer.setInAmbientMode(true);
        runAmbientAnimation();

        mDrawer.setInAmbientMode(false);
        mDrawer.preparePlayAmbientToNormalAnim();
        mDrawer.resetEnvOnAmbientToNormal();
        // 03:00 has the digits 0, 3, 0, 0; a 0 has 25 points, so 24 lines to take back.
        for (int frame = 0; frame < 24; frame++) {
            mDrawer.draw(mCanvas, 320, 320);
            assertTrue(mDrawer.needPlayAmbientToNormalAnim());
        }
        // The 25th frame has nothing left to take back and clears both flags.
        mDrawer.draw(mCanvas, 320, 320);
        assertFalse(mDrawer.needPlayAmbientToNormalAnim());
        assertFalse(mDrawer.needUpdateAmbientDisplay());
    }
}
