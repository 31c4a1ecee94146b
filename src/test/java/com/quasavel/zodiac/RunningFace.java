/*
 * Binds ZodiacWatchFaceService the way the host does, and keeps its engine and surface for tests
 * to drive and read. It also offers static helpers that fetch expected pixels and colours from
 * resources and advance Robolectric's paused main looper.
 */
package com.quasavel.zodiac;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import com.quasavel.zodiac.service.ZodiacWatchFaceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** The watch face bound as the host binds it, with a 320x320 surface and its first frame drawn. */
class RunningFace {
    /**
     * create() runs the service's onCreate, so the engine comes from a created service.
     */
    final ServiceController<ZodiacWatchFaceService> service =
            Robolectric.buildService(ZodiacWatchFaceService.class).create();
    final CanvasWatchFaceService.Engine engine = service.get().onCreateEngine();
    final BitmapSurfaceHolder holder = new BitmapSurfaceHolder(320, 320);

    RunningFace(boolean round) {
        // The surface comes first, then round or square insets, then invalidate, so the first
        // frame is drawn with the shape already known.
        engine.onCreate(holder);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.invalidate();
    }

    int pixel(int x, int y) {
        return holder.bitmap.getPixel(x, y);
    }

    /**
     * Decodes the resource afresh on each call. x and y are in the decoded bitmap, whose size
     * follows the test's screen density.
     */
    static int resourcePixel(int resId, int x, int y) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                resId).getPixel(x, y);
    }

    static int color(int resId) {
        return RuntimeEnvironment.getApplication().getColor(resId);
    }

    /**
     * On the paused looper, posted and delayed tasks run only when time is advanced. idleFor moves
     * the clock forward by ms and runs every task due by then.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
