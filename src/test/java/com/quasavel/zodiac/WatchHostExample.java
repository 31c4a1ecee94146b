/*
 * Plays the host through one session and saves a PNG of what shows after each stage, for checking
 * by eye rather than by assertions. The stages are: bind and show the face, report properties, go
 * ambient and tick, leave ambient, change the time zone, open the picker and tap Taurus, then tear
 * down. Each stage advances the paused main looper with idle or runOneTask before saving, because
 * ticks and animations run only as looper time moves. Unlike the tests it starts from the real
 * current time, so the images differ from run to run.
 */
package com.quasavel.zodiac;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.view.WearableListView;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.view.View;
import android.view.WindowInsets;

import com.quasavel.zodiac.activity.ZodiacWatchFaceConfigActivity;
import com.quasavel.zodiac.service.ZodiacWatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

/**
 * The host's part, as Wear OS plays it: binds the watch face, reports what the watch does, and
 * starts the config screen. It prints each step and saves what shows under target/host/.
 * Run: mvn -B -ntp test -Dtest=WatchHostExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class WatchHostExample {
    /**
     * A relative path, so the files land under the directory the tests run from.
     */
    private final File mOut = new File("target/host");

    @Test
    public void run() throws IOException {
        // The result of mkdirs is ignored. If the directory cannot be made, the first save throws
        // an IOException.
        mOut.mkdirs();
        // Sets Robolectric's clock to the real time, so the face draws the current time instead of
        // Robolectric's default clock.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        step("1. Android created " + RuntimeEnvironment.getApplication().getClass().getName()
                + "; device clock set to " + Instant.now());

        ServiceController<ZodiacWatchFaceService> service =
                Robolectric.buildService(ZodiacWatchFaceService.class).create();
        CanvasWatchFaceService.Engine engine = service.get().onCreateEngine();
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(320, 320);
        engine.onCreate(holder);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        engine.invalidate();
        engine.onVisibilityChanged(true);
        // One second of looper time with the fast tick running posts many frames, and the bitmap
        // keeps the last one.
        idle(1000);
        save(holder.bitmap, "1-interactive");
        step("2. Engine created, round insets given, first frame drawn, visible: 1-interactive.png");

        Bundle properties = new Bundle();
        properties.putBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, false);
        engine.onPropertiesChanged(properties);
        engine.onInterruptionFilterChanged(WatchFaceService.INTERRUPTION_FILTER_NONE);
        step("3. Properties (no low-bit ambient) and interruption filter (none) reported");

        engine.onAmbientModeChanged(true);
        // The two idles let the ambient entry run its course and move the clock on by 70 s, so the
        // following tick falls in a new minute.
        idle(10000);
        idle(60000);
        engine.onTimeTick();
        // Runs one posted task at a time until 20 more frames have been posted since the tick,
        // which catches the animation part way for the middle picture.
        int ticked = holder.frames;
        while (holder.frames < ticked + 20) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        save(holder.bitmap, "2-ambient-middle");
        // Ten more seconds let the animation finish for the end picture.
        idle(10000);
        save(holder.bitmap, "3-ambient-end");
        step("4. Ambient mode, then a time tick a minute later: 2-ambient-middle.png (the new "
                + "digits' dots flying in), 3-ambient-end.png (the digits drawn)");

        engine.onAmbientModeChanged(false);
        idle(1000);
        save(holder.bitmap, "4-interactive-again");
        step("5. Ambient mode off, digits retracted: 4-interactive-again.png");

        // Robolectric delivers the broadcast to registered receivers as the looper runs, hence the
        // idle that follows.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        idle(1000);
        save(holder.bitmap, "5-time-zone-tokyo");
        step("6. Time zone changed to Asia/Tokyo: 5-time-zone-tokyo.png");

        ActivityController<ZodiacWatchFaceConfigActivity> config =
                Robolectric.buildActivity(ZodiacWatchFaceConfigActivity.class).setup();
        idle(500);
        // The decor view is drawn into its own bitmap of its laid-out size, because the activity's
        // window is separate from the face's surface.
        View screen = config.get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        save(shot, "6-config-screen");
        WearableListView list = config.get().findViewById(R.id.constellation_picker);
        // Position 1 is Taurus. The click finishes the activity, and the next face frame shows the
        // Taurus picture.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        save(holder.bitmap, "7-taurus-picked");
        step("7. Config screen shown: 6-config-screen.png; tapped Taurus, screen finishing: "
                + config.get().isFinishing() + "; next face frame: 7-taurus-picked.png");

        // Teardown runs in this order: engine first, then the activity, then the service.
        engine.onDestroy();
        config.destroy();
        service.destroy();
        step("8. Engine and service destroyed; PNG files are in " + mOut.getAbsolutePath());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The [host] prefix marks these lines among Robolectric's own console output.
     */
    private static void step(String text) {
        System.out.println("[host] " + text);
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. try-with-resources closes the stream
     * even if compress throws.
     */
    private void save(Bitmap bitmap, String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(mOut, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
