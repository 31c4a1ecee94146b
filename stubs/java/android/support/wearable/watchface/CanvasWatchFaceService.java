/*
 * Stand-in for the Wear support library's CanvasWatchFaceService, which no registry here serves.
 * The engine draws each frame onto the canvas of the SurfaceHolder that the host gives it and
 * keeps the visibility and ambient state that the host reports; the hooks are left to the
 * watch face.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    public class Engine extends WallpaperService.Engine {
        private SurfaceHolder mHolder;
        private boolean mVisible;
        private boolean mInAmbientMode;
        private WatchFaceStyle mWatchFaceStyle;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            mHolder = holder;
        }

        /** Draws a frame now onto the holder's canvas and posts it. */
        public void invalidate() {
            if (mHolder == null) {
                return;
            }
            Canvas canvas = mHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                onDraw(canvas, mHolder.getSurfaceFrame());
            } finally {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            mWatchFaceStyle = watchFaceStyle;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            mVisible = visible;
        }

        @Override
        public boolean isVisible() {
            return mVisible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mInAmbientMode = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return mInAmbientMode;
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }
    }
}
