/*
 * Runs a canvas watch face whose drawing is delegated to ZodiacWatchFaceDrawer, and the engine
 * feeds that drawer the state it needs: screen shape, low-bit ambient, ambient mode, time zone and
 * constellation changes. Two timers drive redraws. While the face is visible and interactive, a
 * self-rescheduling Handler message invalidates the face. In ambient mode, a one-minute
 * ValueAnimator restarted on each time tick keeps invalidating until the drawer reports it needs
 * no more ambient updates. The service registers itself with ZodiacWatchFaceUtil on creation so
 * that constellation changes reach the current engine through updateConstellation.
 */
package com.quasavel.zodiac.service;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.quasavel.zodiac.graphics.ZodiacWatchFaceDrawer;
import com.quasavel.zodiac.manager.DataManager;
import com.quasavel.zodiac.util.Constants;
import com.quasavel.zodiac.util.SharedPreferencesUtils;
import com.quasavel.zodiac.util.ZodiacWatchFaceUtil;

import java.util.TimeZone;

public class ZodiacWatchFaceService extends CanvasWatchFaceService {
	private static final String TAG = ZodiacWatchFaceService.class
			.getSimpleName();

	/**
	 * Holds the engine most recently returned by onCreateEngine; it stays null until the framework
	 * asks for an engine.
	 */
	private Engine mEngine;

	@Override
	public void onCreate() {
		Log.i(TAG, "MyWatchFaceService onCreate");
		super.onCreate();
		// Passes true to DataManager here, and onDestroy passes false, so the flag follows the
		// service lifetime.
		DataManager.setUsingMyWatch(true);
		// Lets ZodiacWatchFaceUtil.notifyConstellationChange reach this service, and through it
		// the engine.
		ZodiacWatchFaceUtil.setZodiacWatchFaceService(this);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "MyWatchFaceService onDestroy");
		super.onDestroy();
		DataManager.setUsingMyWatch(false);
	}

	@Override
	public Engine onCreateEngine() {
		mEngine = new Engine();
		return mEngine;
	}

	/**
	 * Does nothing if no engine has been created yet, so an early constellation change is dropped
	 * here.
	 */
	public void updateConstellation(String constellation) {
		if (mEngine != null) {
			mEngine.updateConstellation(constellation);
		}
	}

	private class Engine extends CanvasWatchFaceService.Engine {
		private static final int MSG_SECOND_TIME_TICK = 1;
		/**
		 * Interval in milliseconds between interactive redraw ticks; the handler aligns each tick
		 * to a multiple of this value.
		 */
		private static final long TIME_TICK_INTERVAL = 5;

		private boolean mHasRegisteredTimeZoneChangedReceiver;

		private ZodiacWatchFaceDrawer mWatchFaceDrawer;
		private boolean mIsRound;
		private int mChinSize;

		private ValueAnimator mAmbientAnimator;
		/**
		 * Each MSG_SECOND_TIME_TICK redraws the face and, only while visible and not ambient,
		 * queues the next tick; otherwise the loop stops until checkSecondTickTimer starts it
		 * again.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MSG_SECOND_TIME_TICK:
					invalidate();
					if (isVisibleAndNotAmbient()) {
						long timeMs = System.currentTimeMillis();
						// Waits until the next multiple of the interval: with timeMs 1003 the
						// delay is 5 - 3 = 2, so the next tick falls at 1005.
						long delayMs = TIME_TICK_INTERVAL
								- (timeMs % TIME_TICK_INTERVAL);
						mHandler.sendEmptyMessageDelayed(MSG_SECOND_TIME_TICK,
								delayMs);
					}
					break;
				}
			}
		};

		GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(
				ZodiacWatchFaceService.this).addApi(Wearable.API).build();

		@Override
		public void onCreate(SurfaceHolder holder) {
			Log.i(TAG, "onCreate");
			super.onCreate(holder);

			if (mGoogleApiClient == null) {
				Log.e(TAG, "mGoogleApiClient is null");
			}

			// Draws no system time, so the drawer must paint the time itself; cards peek short in
			// interactive mode and are hidden in ambient mode.
			WatchFaceStyle watchFaceStyle = new WatchFaceStyle.Builder(
					ZodiacWatchFaceService.this)
					.setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
					.setAmbientPeekMode(WatchFaceStyle.AMBIENT_PEEK_MODE_HIDDEN)
					.setStatusBarGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
					.setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
					.setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
					.setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
					.setShowSystemUiTime(false).build();

			setWatchFaceStyle(watchFaceStyle);

			// The drawer must exist before the animator listener or onDraw run, since neither
			// checks it for null.
			mWatchFaceDrawer = new ZodiacWatchFaceDrawer(ZodiacWatchFaceService.this);

			// Init ambient animation.
			mAmbientAnimator = ValueAnimator.ofInt(1, 4); //设定从1到4变化

			// Runs linearly over 60000 ms, one minute, so a restart on each ambient time tick can
			// keep it running for the whole minute.
			mAmbientAnimator.setInterpolator(new LinearInterpolator());
			mAmbientAnimator.setDuration(60000);
			// Each animation frame redraws only while the drawer still wants ambient updates;
			// onDraw ends the animator once it no longer does.
			mAmbientAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (mWatchFaceDrawer.needUpdateAmbientDisplay()) {
						invalidate();
					}
				}
			});
			registerTimeZoneChangedReceiver();
		}

		@Override
		public void onDraw(Canvas canvas, Rect bounds) {
			Log.i(TAG, "Run onDraw");
			try {
				// A CloneNotSupportedException from the drawer is only printed, and the animator
				// check below still runs.
				mWatchFaceDrawer.draw(canvas, bounds.width(), bounds.height());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			if (!mWatchFaceDrawer.needUpdateAmbientDisplay()) {
				mAmbientAnimator.end();
			}
		}

		@Override
		public void onApplyWindowInsets(WindowInsets insets) {
			super.onApplyWindowInsets(insets);
			mIsRound = insets.isRound();
			// Saves the shape as SHAPE_ROUND or SHAPE_RECT under DATA_SHAPE, so other code can
			// read it from shared preferences.
			SharedPreferencesUtils.setString(ZodiacWatchFaceService.this, Constants.DATA_SHAPE, mIsRound ? Constants.SHAPE_ROUND
					: Constants.SHAPE_RECT);
			if (mWatchFaceDrawer != null) {
				mWatchFaceDrawer.setWatchRound(mIsRound);
			}
			// The bottom system inset gives the chin height, which is zero on screens without one;
			// here it is only stored and logged.
			mChinSize = insets.getSystemWindowInsetBottom();
			Log.i(TAG, "onApplyWindowInsets mIsRound:" + mIsRound
					+ ";mChinSize:" + mChinSize);
		}

		@Override
		public void onDestroy() {
			Log.i(TAG, "onDestroy");
			// Unregisters, drops the pending tick and cancels the ambient animator before
			// super.onDestroy, so nothing is left to redraw the engine after it ends.
			unregisterTimeZoneChangedReceiver();
			mHandler.removeMessages(MSG_SECOND_TIME_TICK);
			mAmbientAnimator.cancel();
			super.onDestroy();
		}

		@Override
		public void onPropertiesChanged(Bundle properties) {
			super.onPropertiesChanged(properties);
			// Defaults to false when the property is absent from the bundle.
			boolean isLowBitAmbient = properties.getBoolean(
					WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, false);
			if (mWatchFaceDrawer != null) {
				mWatchFaceDrawer.setLowBitAmbient(isLowBitAmbient);
			}
			Log.i(TAG, "onPropertiesChanged isLowBitAmbient:"
					+ isLowBitAmbient);
		}

		@Override
		public void onTimeTick() {
			Log.i(TAG, "onTimeTick");
			super.onTimeTick();
			if (mWatchFaceDrawer != null) {
				if(isInAmbientMode()) {
					if (mAmbientAnimator!=null) {
						// Both step flags are set before the redraw, so the first ambient frame is
						// drawn with them on.
						mWatchFaceDrawer.setFirstStep(true);
						mWatchFaceDrawer.setSecondStep(true);
						Log.i(TAG, "onTimeTick in AmbientMode");
						invalidate();
						// Calling end before start resets the animator, so every minute tick
						// replays it from its start value of 1.
						mAmbientAnimator.end();
						mAmbientAnimator.start();
					}
				} else {
					// Leaving ambient work stops the ambient animator and clears both step flags
					// before the interactive redraw.
					mAmbientAnimator.end();
					mWatchFaceDrawer.setFirstStep(false);
					mWatchFaceDrawer.setSecondStep(false);
					invalidate();
				}
			}
		}

		@Override
		public void onAmbientModeChanged(boolean inAmbientMode) {
			Log.i(TAG, "onAmbientModeChanged inAmbientMode:"
					+ inAmbientMode);
			super.onAmbientModeChanged(inAmbientMode);
			if (mWatchFaceDrawer != null) {
				mWatchFaceDrawer.setInAmbientMode(inAmbientMode);
			}
			// Entering ambient redraws once and restarts the ambient animator from the beginning.
			if (inAmbientMode) {
				invalidate();
				mAmbientAnimator.end();
				mAmbientAnimator.start();
			} else {
				if (mWatchFaceDrawer != null) {
					// Readies the drawer for the switch from ambient to normal drawing, then ends
					// the ambient animator and restarts the interactive tick loop, which only runs
					// now that ambient mode is off.
					mWatchFaceDrawer.preparePlayAmbientToNormalAnim();
					mWatchFaceDrawer.resetEnvOnAmbientToNormal();
				}
				mAmbientAnimator.end();
				invalidate();
				checkSecondTickTimer();
			}

		}

		@Override
		public void onInterruptionFilterChanged(int interruptionFilter) {
			super.onInterruptionFilterChanged(interruptionFilter);
			// Only used for logging; the drawer is not told about mute mode.
			boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);
			Log.i(TAG, "onInterruptionFilterChanged inMuteMode:"
					+ inMuteMode + ";interruptionFilter:" + interruptionFilter);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			Log.i(TAG, "onVisibilityChanged visible:" + visible);
			super.onVisibilityChanged(visible);
			if (visible && mWatchFaceDrawer != null) {
				// Re-reads the default time zone each time the face becomes visible, so a change
				// made while hidden is shown.
				mWatchFaceDrawer.setTimeZone(TimeZone.getDefault().getID());
			}
			// Starts the tick loop when the face turns visible and interactive, and stops it when
			// the face is hidden.
			checkSecondTickTimer();
		}

		private void registerTimeZoneChangedReceiver() {
			// The flag keeps the receiver from being registered twice, and the unregister below
			// only runs when a registration is outstanding.
			if (!mHasRegisteredTimeZoneChangedReceiver) {
				Log.i(TAG, "registerTimeZoneChangedReceiver");
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
				registerReceiver(mTimeZoneChangeReceiver, intentFilter);
				mHasRegisteredTimeZoneChangedReceiver = true;
			}
		}

		private void unregisterTimeZoneChangedReceiver() {
			if (mHasRegisteredTimeZoneChangedReceiver) {
				Log.i(TAG, "unregisterTimeZoneChangedReceiver");
				unregisterReceiver(mTimeZoneChangeReceiver);
				mHasRegisteredTimeZoneChangedReceiver = false;
			}
		}

		private BroadcastReceiver mTimeZoneChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
					Log.i(TAG, "ACTION_TIMEZONE_CHANGED");
					if (mWatchFaceDrawer != null) {
						// Takes the new zone ID from the broadcast's "time-zone" extra.
						mWatchFaceDrawer.setTimeZone(intent
								.getStringExtra("time-zone"));

						if (isInAmbientMode()) {

							// In ambient mode this repeats the onTimeTick ambient path, so the new
							// time zone is drawn and animated at once.
							mWatchFaceDrawer.setFirstStep(true);
							mWatchFaceDrawer.setSecondStep(true);
							Log.i(TAG, "onTimeTick in AmbientMode");
							invalidate();
							mAmbientAnimator.end();
							mAmbientAnimator.start();
						}
					}
				}
			}
		};

		private void checkSecondTickTimer() {
			// Drops any queued tick first, so at most one tick message is pending; the first tick
			// is sent immediately rather than aligned.
			mHandler.removeMessages(MSG_SECOND_TIME_TICK);
			if (isVisibleAndNotAmbient()) {
				mHandler.sendEmptyMessage(MSG_SECOND_TIME_TICK);
			}
		}

		private boolean isVisibleAndNotAmbient() {
			return isVisible() && !isInAmbientMode();
		}

		/**
		 * Hands the name to the drawer to pick the zodiac bitmap; the call is ignored before
		 * onCreate has built the drawer.
		 */
		public void updateConstellation(String constellation) {
			Log.i(TAG, "updateConstellation : " + constellation);
			if (mWatchFaceDrawer != null) {
				mWatchFaceDrawer.setZodiacBitmapByConstellationName(constellation);
			}
		}
	}

}
