/*
 * Checks the LED digit geometry of ZodiacWatchFaceLedNumberData for one cell. For each digit it
 * checks the lit dots, the ordered points that trace its lines, and a non-empty path. It then
 * checks that an out-of-range number clears everything and that each dot gets a path ending on it.
 * Each makeLedNumber call replaces the previous digit's data, and makePathMeasureRadius is called
 * after it to build the paths.
 */
package com.quasavel.zodiac.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZodiacWatchFaceLedNumberDataTest {
    private final ZodiacWatchFaceLedNumberData mData = new ZodiacWatchFaceLedNumberData();

    public ZodiacWatchFaceLedNumberDataTest() {
        // A 40 px wide cell at (40, 116) whose rows are 116, 156 and 196.
        mData.init(40, 116, 40, 40);
    }

    /**
     * Formats a dot as x,y so expected points read like 40,116.
     */
    private static String xy(DotXY dot) {
        return dot.mX + "," + dot.mY;
    }

    @Test
    public void eachDigitHasItsDotsSegmentsAndPath() {
        int[] dots = new int[10];
        int[] segments = new int[10];
        for (int n = 0; n <= 9; n++) {
            mData.makeLedNumber(n);
            // Dots are the corner and middle points a digit lights, such as 4 for a 7. Segments
            // are the points its line passes through, such as 25 for a 0.
            dots[n] = mData.getUsedDotsArrayList().size();
            segments[n] = mData.getSegmentList().size();
            assertTrue("path of " + n, !mData.getPath().isEmpty());
            for (DotXY dot : mData.getUsedDotsArrayList()) {
                // Every radius must be one of the four sizes from 1.5 to 4.5.
                assertTrue(Arrays.asList(1.5f, 2.5f, 3.5f, 4.5f).contains(dot.mRadius));
            }
        }
        assertArrayEquals(new int[] {6, 3, 6, 6, 5, 6, 6, 4, 6, 6}, dots);
        assertArrayEquals(new int[] {25, 9, 21, 22, 18, 21, 25, 13, 30, 25}, segments);

        // A 0 walks the cell's outline in 10 px steps: 4 across the top, 8 down the right, 4 back
        // along the bottom and 8 up the left. That makes 24 steps and 25 points, ending where it
        // began at 40,116.
        mData.makeLedNumber(0);
        ArrayList<DotXY> zero = mData.getSegmentList();
        assertEquals("40,116", xy(zero.get(0)));
        assertEquals("50,116", xy(zero.get(1)));
        assertEquals("80,116", xy(zero.get(4)));
        assertEquals("80,126", xy(zero.get(5)));
        assertEquals("40,116", xy(zero.get(24)));

        // A 4 lights both top corners, both middle corners and the bottom right, listed row by
        // row. Its segment list ends at 80,196, index 17 of 18.
        mData.makeLedNumber(4);
        assertEquals("[40,116, 80,116, 40,156, 80,156, 80,196]",
                mData.getUsedDotsArrayList().stream().map(d -> xy(d)).toList().toString());
        assertEquals("80,196", xy(mData.getSegmentList().get(17)));
    }

    @Test
    public void numberOutOfRangeLeavesEverythingEmpty() {
        mData.makeLedNumber(8);
        // The 10 after an 8 checks that an out-of-range number clears the lists the 8 left rather
        // than keeping them.
        mData.makeLedNumber(10);

        assertTrue(mData.getUsedDotsArrayList().isEmpty());
        assertTrue(mData.getSegmentList().isEmpty());
        assertTrue(mData.getPath().isEmpty());
        // With no dots, makePathMeasureRadius builds no paths.
        mData.makePathMeasureRadius();
        assertTrue(mData.getPathMeasureRadius().isEmpty());
    }

    @Test
    public void eachShownDotGetsAPathEndingAtItInTwentyFiveSteps() {
        // A 7 has 4 dots, so 4 paths are expected, in the same order as the dots.
        mData.makeLedNumber(7);
        mData.makePathMeasureRadius();

        ArrayList<PathMeasureRadius> paths = mData.getPathMeasureRadius();
        assertEquals(4, paths.size());
        for (int i = 0; i < paths.size(); i++) {
            PathMeasureRadius pmr = paths.get(i);
            DotXY dot = mData.getUsedDotsArrayList().get(i);
            float[] end = new float[2];
            // getPosTan at the full length gives the path's end point, which must land on its dot
            // within 0.01 px.
            pmr.mPathMeasure.getPosTan(pmr.mPathMeasure.getLength(), end, null);
            assertEquals(xy(dot), pmr.mTargetX + "," + pmr.mTargetY);
            assertEquals(dot.mX, end[0], 0.01);
            assertEquals(dot.mY, end[1], 0.01);
            assertEquals(dot.mRadius, pmr.mRadius, 0);
            // speed is one 25th of the length, so a dot arrives after 25 steps starting from a
            // distance of 0.
            assertEquals(pmr.mPathMeasure.getLength() / 25, pmr.speed, 0.001);
            assertEquals(0, pmr.distance, 0);
        }
    }
}
