/*
 * Checks the running watch face end to end: the interactive frame at a fixed time, the shape saved
 * from insets, and the fast tick's dependence on visibility. It also covers the ambient LED digit
 * animation and its reversal, time zone broadcasts, logged callbacks, and the flag and receiver
 * over the service's life. setUp pins the zone to UTC and the clock to 03:00:00, so the expected
 * digits and hand angles are fixed. Tests that need another time move the clock themselves.
 * Ambient tests start from ambientFace, which lets the animation finish before anything is
 * asserted.
 */
package com.quasavel.zodiac;

import static com.quasavel.zodiac.RunningFace.color;
import static com.quasavel.zodiac.RunningFace.idle;
import static com.quasavel.zodiac.RunningFace.resourcePixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.WatchFaceService;

import com.quasavel.zodiac.manager.DataManager;
import com.quasavel.zodiac.util.Constants;
import com.quasavel.zodiac.util.ZodiacWatchFaceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {

    @Before
    public void setUp() {
        // Runs before each test builds its face, so even the first frame is drawn at UTC 03:00:00.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(Instant.parse("2026-01-01T03:00:00Z").toEpochMilli());
    }

    /** A pixel of the ambient digits: a 1 px LED line crosses it. */
    private static boolean lit(RunningFace face, int x, int y) {
        // Only the green channel is read, so any pixel whose green exceeds 100 counts as lit,
        // whatever its red and blue.
        return Color.green(face.pixel(x, y)) > 100;
    }

    /** Clockwise from 12 o'clock, in degrees, of the centre of the pixels of one colour. */
    private static double angleOf(RunningFace face, int colorRes) {
        // Averages the coordinates of every pixel that exactly equals the colour, so anti-aliased
        // edges drop out. If none match, n is 0 and the result is NaN, which fails any
        // assertEquals with a delta.
        double x = 0, y = 0, n = 0;
        for (int py = 0; py < 320; py++) {
            for (int px = 0; px < 320; px++) {
                if (face.pixel(px, py) == color(colorRes)) {
                    x += px;
                    y += py;
                    n++;
                }
            }
        }
        // 159.5 is the centre of pixels 0 to 319. atan2(dx, -dy) gives 0 straight up and grows
        // clockwise because y grows downward. A centroid at (280, 159.5) gives atan2(120.5, 0) =
        // 90 degrees.
        return Math.toDegrees(Math.atan2(x / n - 159.5, 159.5 - y / n));
    }

    /**
     * The face is made visible first, then ambient, then ticked. The 5 s of idling lets the digit
     * animation run to its end.
     */
    private static RunningFace ambientFace() {
        RunningFace face = new RunningFace(true);
        face.engine.onVisibilityChanged(true);
        face.engine.onAmbientModeChanged(true);
        face.engine.onTimeTick();
        idle(5000);
        return face;
    }

    @Test
    public void interactiveFrameShowsPictureOrbitsAndHandDotsOfTheTime() {
        RunningFace face = new RunningFace(true);
        // The clock moves 15 s past the first frame, and invalidate redraws at 03:00:15.
        SystemClock.setCurrentTimeMillis(Instant.parse("2026-01-01T03:00:15Z").toEpochMilli());
        face.engine.invalidate();

        assertEquals(resourcePixel(R.drawable.aquarius, 160, 160), face.pixel(160, 160));
        // On the round face, (160, 60) shows round_bg while the corner (2, 2) stays black.
        assertEquals(resourcePixel(R.drawable.round_bg, 160, 60), face.pixel(160, 60));
        assertEquals(Color.BLACK, face.pixel(2, 2));
        // (160, 280) lies 120 px below the centre; a red channel above 60 there is taken as the
        // hour orbit.
        assertTrue("hour orbit", Color.red(face.pixel(160, 280)) > 60);
        // 03:00:15: hour at 3 o'clock, minute at 12, second at 3 o'clock plus its milliseconds.
        assertEquals(90, angleOf(face, R.color.hour), 1);
        assertEquals(0, angleOf(face, R.color.minute), 1);
        assertEquals(93, angleOf(face, R.color.second), 4);
        // Round insets also store SHAPE_ROUND under DATA_SHAPE in the default shared preferences,
        // the same store SharedPreferencesUtils.setString writes to.
        assertEquals(Constants.SHAPE_ROUND, PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString(Constants.DATA_SHAPE, null));
    }

    @Test
    public void squareInsetsGiveTheSquareBackgroundAndSaveTheShape() {
        RunningFace face = new RunningFace(false);

        // With square insets, rect_bg reaches even the corner (2, 2), which stays black on the
        // round face.
        assertEquals(resourcePixel(R.drawable.rect_bg, 2, 2), face.pixel(2, 2));
        assertEquals(Constants.SHAPE_RECT, PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString(Constants.DATA_SHAPE, null));
    }

    @Test
    public void fastTickRedrawsOnlyWhileVisibleAndInteractive() {
        RunningFace face = new RunningFace(true);
        // Visible and interactive, so the fast tick runs. More than 10 frames in 100 ms of looper
        // time means a period under 10 ms.
        face.engine.onVisibilityChanged(true);
        idle(100);
        assertTrue(face.holder.frames > 10);

        // Once hidden, not a single frame may be posted in the next 100 ms.
        face.engine.onVisibilityChanged(false);
        int frames = face.holder.frames;
        idle(100);
        assertEquals(frames, face.holder.frames);
    }

    @Test
    public void ambientTickAnimatesTheLedDigitsOfTheTimeToTheEnd() {
        RunningFace face = ambientFace();

        // 03:00: "0" "3" "0" "0"; the left upper stroke is lit for 0 and not for 3.
        assertTrue(lit(face, 40, 136));
        assertFalse(lit(face, 100, 136));
        assertTrue(lit(face, 140, 136));
        assertTrue(lit(face, 174, 136));
        assertTrue(lit(face, 234, 176));
        // In ambient the centre must no longer show the aquarius picture.
        assertNotEquals(resourcePixel(R.drawable.aquarius, 160, 160), face.pixel(160, 160));
        int frames = face.holder.frames;
        idle(5000);
        assertEquals("the animator stops once the digits are whole", frames, face.holder.frames);
    }

    @Test
    public void leavingAmbientRetractsTheDigitsThenRestoresTheFace() {
        RunningFace face = ambientFace();

        // Leaving ambient does not restore the face at once. Right after the call, a digit line at
        // (40, 120) is still lit and the picture is absent. 1 s later the line is gone, the
        // picture is back, and the fast tick is posting again.
        face.engine.onAmbientModeChanged(false);
        assertTrue(lit(face, 40, 120));
        assertNotEquals(resourcePixel(R.drawable.aquarius, 160, 160), face.pixel(160, 160));

        idle(1000);
        assertFalse(lit(face, 40, 120));
        assertEquals(resourcePixel(R.drawable.aquarius, 160, 160), face.pixel(160, 160));
        int frames = face.holder.frames;
        idle(100);
        assertTrue("fast tick restarted", face.holder.frames > frames + 10);
    }

    @Test
    public void timeZoneChangeMovesTheTimeAndReplaysTheAmbientDigits() {
        RunningFace face = ambientFace();

        // The broadcast reaches the receiver the face registered. Tokyo is UTC+9, so 03:00 UTC
        // becomes 12:00. The 5 s idle lets the replayed digit animation end before the checks.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        idle(5000);

        // 12:00 in Tokyo: the first digit is a 1, lit on its right side only.
        assertFalse(lit(face, 40, 136));
        assertTrue(lit(face, 80, 136));
        assertTrue(lit(face, 140, 136));
    }

    @Test
    public void propertiesAndInterruptionFilterAreHandedOnAndLogged() {
        RunningFace face = new RunningFace(true);
        Bundle properties = new Bundle();
        properties.putBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true);

        // Both callbacks are checked only through their log lines under the tag
        // ZodiacWatchFaceService. INTERRUPTION_FILTER_NONE must be logged as inMuteMode:true.
        face.engine.onPropertiesChanged(properties);
        face.engine.onInterruptionFilterChanged(WatchFaceService.INTERRUPTION_FILTER_NONE);

        String logs = ShadowLog.getLogsForTag("ZodiacWatchFaceService").toString();
        assertTrue(logs, logs.contains("onPropertiesChanged isLowBitAmbient:true"));
        assertTrue(logs, logs.contains("onInterruptionFilterChanged inMuteMode:true"));
    }

    @Test
    public void serviceLifeSetsTheFlagRegistersAndUnregisters() throws Exception {
        // Reads the private static flag by reflection, because DataManager offers only a setter.
        Field usingMyWatch = DataManager.class.getDeclaredField("sUsingMyWatch");
        usingMyWatch.setAccessible(true);
        RunningFace face = new RunningFace(true);
        // Building the face alone must have set the flag to true.
        assertTrue(usingMyWatch.getBoolean(null));

        ZodiacWatchFaceUtil.notifyConstellationChange("Leo");
        face.engine.invalidate();
        assertEquals(resourcePixel(R.drawable.leo, 160, 160), face.pixel(160, 160));

        // The engine's onDestroy must leave no receiver for ACTION_TIMEZONE_CHANGED, while only
        // service.destroy clears the flag. The two are checked in that order.
        face.engine.onDestroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(Intent.ACTION_TIMEZONE_CHANGED)).isEmpty());
        face.service.destroy();
        assertFalse(usingMyWatch.getBoolean(null));
    }
}
