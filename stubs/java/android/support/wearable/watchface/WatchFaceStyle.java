/*
 * Stand-in for the Wear support library's WatchFaceStyle, which no registry here serves: it only
 * holds the values that the watch face asks for, since no Wear OS system UI is here to read them.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    public static final int PEEK_MODE_SHORT = 1;
    public static final int AMBIENT_PEEK_MODE_HIDDEN = 1;
    public static final int PEEK_OPACITY_MODE_TRANSLUCENT = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;

    private final Service mService;
    private final int mCardPeekMode;
    private final int mAmbientPeekMode;
    private final int mStatusBarGravity;
    private final int mHotwordIndicatorGravity;
    private final int mPeekOpacityMode;
    private final int mBackgroundVisibility;
    private final boolean mShowSystemUiTime;

    /**
     * Unlike the library class, which exposes each of these values through a getter, this stub
     * keeps them in private fields with no accessors, so nothing can read a built style back.
     */
    private WatchFaceStyle(Builder builder) {
        mService = builder.mService;
        mCardPeekMode = builder.mCardPeekMode;
        mAmbientPeekMode = builder.mAmbientPeekMode;
        mStatusBarGravity = builder.mStatusBarGravity;
        mHotwordIndicatorGravity = builder.mHotwordIndicatorGravity;
        mPeekOpacityMode = builder.mPeekOpacityMode;
        mBackgroundVisibility = builder.mBackgroundVisibility;
        mShowSystemUiTime = builder.mShowSystemUiTime;
    }

    public static class Builder {
        private final Service mService;
        private int mCardPeekMode;
        private int mAmbientPeekMode;
        private int mStatusBarGravity;
        private int mHotwordIndicatorGravity;
        private int mPeekOpacityMode;
        private int mBackgroundVisibility;
        private boolean mShowSystemUiTime;

        public Builder(Service service) {
            mService = service;
        }

        public Builder setCardPeekMode(int peekMode) {
            mCardPeekMode = peekMode;
            return this;
        }

        public Builder setAmbientPeekMode(int ambientPeekMode) {
            mAmbientPeekMode = ambientPeekMode;
            return this;
        }

        public Builder setStatusBarGravity(int gravity) {
            mStatusBarGravity = gravity;
            return this;
        }

        public Builder setHotwordIndicatorGravity(int gravity) {
            mHotwordIndicatorGravity = gravity;
            return this;
        }

        public Builder setPeekOpacityMode(int peekOpacityMode) {
            mPeekOpacityMode = peekOpacityMode;
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            mBackgroundVisibility = backgroundVisibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            mShowSystemUiTime = showSystemUiTime;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
