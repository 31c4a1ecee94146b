/*
 * Shows a scrollable watch list of constellation names from a string array resource, starts it
 * scrolled toward the constellation currently in use, and passes the tapped name to
 * ZodiacWatchFaceUtil.notifyConstellationChange before closing. onCreate builds the list and a
 * Wearable API client, onStart connects the client and onStop disconnects it. Each row is a
 * ConstellationItem wrapped in a ConstellationItemViewHolder. The list tells each row whether it
 * is centered, and the row swaps its icon and animates its circle radius and label alpha to match.
 * Absolute scroll callbacks move the header so it stays pinned until the list scrolls far enough
 * to push it up.
 */
package com.quasavel.zodiac.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.quasavel.zodiac.R;
import com.quasavel.zodiac.util.ZodiacWatchFaceUtil;

/**
 * The watch-side config activity, which allows for picking the constellation.
 */
public class ZodiacWatchFaceConfigActivity extends Activity
    implements WearableListView.ClickListener, WearableListView.OnScrollListener {
    /**
     * Tag for every log call here; the connection callbacks log only when debug logging is enabled
     * for this tag, while the Log.i calls always log.
     */
    private static final String TAG = "ZodiacConfigActivity";

 

    private TextView mHeader;
 
    /**
     * Starting scroll offset in pixels, zero or negative. It is set in onCreate and reused by
     * onAbsoluteScrollChange so the header position accounts for where the list began.
     */
    int mOffsetTop;
    BoxInsetLayout mContent;
 

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; in this class its
     * callbacks only log.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide header, constellation_picker and content views of the types they
        // are cast to here, or the casts fail.
        setContentView(R.layout.activity_zodiac_config);

        mHeader = (TextView) findViewById(R.id.header);

        WearableListView listView = (WearableListView) findViewById(R.id.constellation_picker);
        mContent = (BoxInsetLayout) findViewById(R.id.content);
      	// The round-screen background is set first; the insets listener replaces it only when the
      	// screen turns out to be square.
      	mContent.setBackgroundResource(R.drawable.example_background_top);
        mContent.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (!insets.isRound()) {
                    // Square screens use their own background and an extra start padding.
                    mContent.setBackgroundResource(R.drawable.example_background);
                    v.setPaddingRelative(getResources().getDimensionPixelSize(
                            R.dimen.content_padding_start), v.getPaddingTop(),
                            v.getPaddingEnd(), v.getPaddingBottom());
                }
                // After the square-screen adjustments, the view still applies the insets in the
                // usual way.
                return v.onApplyWindowInsets(insets);
            }
        });
        listView.setHasFixedSize(true);
        listView.setClickListener(this);
        listView.addOnScrollListener(this);
        String[] constellations = getResources().getStringArray(
                  R.array.constellation_array);
        listView.setAdapter(new ConstellationListAdapter(constellations));
        // Set the initial constellation to match the current using constellation.
        mOffsetTop = 0;
        for (int i = 0; i < constellations.length; i++) {
             // The first name equal to the one in use wins. If none matches, mOffsetTop stays 0
             // and the list starts at the top.
             if(constellations[i].equals(ZodiacWatchFaceUtil.getUsingConstellation())){
             	// The offset grows by a fixed 106 per position, so index 3 gives -318.
             	mOffsetTop = -106*i;
             	break;
             }
        }
        listView.setInitialOffset(mOffsetTop);

        // Connection to the Wearable API.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "onConnnected: " + connectionHint);
                        }
                    }
                    @Override
                    public void onConnectionSuspended(int cause) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "onConnectionSuspended: " + cause);
                        }
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "onConnectionFailed: " + result);
                        }
                    }
                })
                .addApi(Wearable.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnect an existing client that is connected or still connecting.
        if (mGoogleApiClient != null
                && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override // WearableListView.ClickListener
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // The cast holds because the adapter only ever creates ConstellationItemViewHolder
        // instances.
        ConstellationItemViewHolder constellationItemHolder=(ConstellationItemViewHolder) viewHolder;
        Log.i(TAG,"onClick");
        // The label text is exactly the array entry bound in setConstellation, so the stored name
        // matches the resource string. finish() then closes the picker straight away.
        ZodiacWatchFaceUtil.notifyConstellationChange(constellationItemHolder.mConstellationItem.mLabel.getText().toString());
        finish();
    }

    @Override // WearableListView.ClickListener
    public void onTopEmptyRegionClick() {}

    @Override // WearableListView.OnScrollListener
    public void onAbsoluteScrollChange(int i) {

        // Update the translationY of the header so that it is fixed at the top unless it contacts
        // the top card. If it contacts, continue scrolling and translate the label at the same rate
        // as the list.
        float newTranslation = Math.min(-i + mOffsetTop , 0);
        // Worked case: with mOffsetTop 0 and i 40 the header moves up 40 pixels. With i at -30 the
        // sum is 30, and min clamps it to 0, so the header never moves below its resting place. A
        // start offset of -212 shifts every value up by 212.
        mHeader.setTranslationY(newTranslation);
        Log.i(TAG, "onAbsoluteScrollChange: " + i);
    }
    @Override // WearableListView.OnScrollListener
    public void onScroll(int offset) { Log.i(TAG, "onScroll: " + offset); }
    @Override // WearableListView.OnScrollListener
    public void onScrollStateChanged(int scrollState) { Log.i(TAG, "onScrollStateChanged: " + scrollState); };
    @Override // WearableListView.OnScrollListener
    public void onCentralPositionChanged(int centralPosition) { Log.i(TAG, "onCentralPositionChanged"); }

    /**
     * Binds names from the given array by position; the item count is the array length.
     */
    private class ConstellationListAdapter extends WearableListView.Adapter {
        private final String[] mConstellations;

        public ConstellationListAdapter(String[] constellations) {
            mConstellations = constellations;
        }

        @Override
        public ConstellationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder gets a fresh ConstellationItem built from the parent's context.
            return new ConstellationItemViewHolder(new ConstellationItem(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
            ConstellationItemViewHolder constellationItemViewHolder =
                    (ConstellationItemViewHolder) holder;
            String constellationName = mConstellations[position];
            // Binding always shows the centered icon at first. The list's center-proximity
            // callbacks later swap it for the non-centered one.
            constellationItemViewHolder.mConstellationItem.setConstellation(constellationName);

            // The first item gets an extra top margin and the last item an extra bottom margin.
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Read on each bind and truncated to whole pixels.
            int marginSize = (int) getResources().getDimension(
                    R.dimen.zodiac_config_color_picker_item_margin);
            // In a one-item list, position 0 is also the last position, but only the top margin is
            // applied because this branch is checked first.
            if (position == 0) {
                layoutParams.setMargins(0, marginSize, 0, 0);
            } else if (position == mConstellations.length - 1) {
                layoutParams.setMargins(0, 0, 0, marginSize);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            constellationItemViewHolder.itemView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return mConstellations.length;
        }
    }

    /**
     * A list row made of a label and a circled icon. Two animator sets move the circle radius and
     * label alpha between the expanded (centered) state and the shrunk state, and each set is
     * started only from the center callbacks.
     */
    private static class ConstellationItem extends LinearLayout
            implements WearableListView.OnCenterProximityListener {
        /** The duration of the expand/shrink animation. */
        private static final int ANIMATION_DURATION_MS = 150;

        /** The alpha used when it is the center item. */
        private static final float EXPAND_LABEL_ALPHA = 1f;

        /** The alpha used when it is not the center item. */
        private static final float SHRINK_LABEL_ALPHA = 0.5f;

        /** The scale used when it is not the center item. */
        private static final float SHRINK_CIRCLE_RATIO = 0.75f;

        private final TextView mLabel;
        private final CircledImageView mConstellation;

        private final float mExpandCircleRadius;
        private final float mShrinkCircleRadius;

        private final ObjectAnimator mExpandCircleAnimator;
        private final ObjectAnimator mExpandLabelAnimator;
        private final AnimatorSet mExpandAnimator;

        private final ObjectAnimator mShrinkCircleAnimator;
        private final ObjectAnimator mShrinkLabelAnimator;
        private final AnimatorSet mShrinkAnimator;

        public ConstellationItem(Context context) {
            super(context);
            View.inflate(context, R.layout.constellation_picker_item, this);
            mLabel = (TextView) findViewById(R.id.label);
            mConstellation = (CircledImageView) findViewById(R.id.constellation);
        	mConstellation.setCircleColor(Color.BLACK);
            // The expanded radius is whatever the layout gives the CircledImageView. The shrunk
            // radius is 75% of it, so a radius of 40 becomes 30.
            mExpandCircleRadius = mConstellation.getCircleRadius();
            mShrinkCircleRadius = SHRINK_CIRCLE_RATIO * mExpandCircleRadius;
            // ObjectAnimator drives "circleRadius" and "alpha" through the matching setters. The
            // start values given here are replaced with the current values before each run.
            mShrinkCircleAnimator = ObjectAnimator.ofFloat(mConstellation, "circleRadius",
                    mExpandCircleRadius, mShrinkCircleRadius);
            mShrinkLabelAnimator = ObjectAnimator.ofFloat(mLabel, "alpha",
                    EXPAND_LABEL_ALPHA, SHRINK_LABEL_ALPHA);
            mShrinkAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
            mShrinkAnimator.playTogether(mShrinkCircleAnimator, mShrinkLabelAnimator);

            mExpandCircleAnimator = ObjectAnimator.ofFloat(mConstellation, "circleRadius",
                    mShrinkCircleRadius, mExpandCircleRadius);
            mExpandLabelAnimator = ObjectAnimator.ofFloat(mLabel, "alpha",
                    SHRINK_LABEL_ALPHA, EXPAND_LABEL_ALPHA);
            mExpandAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
            mExpandAnimator.playTogether(mExpandCircleAnimator, mExpandLabelAnimator);
        }

        @Override
        public void onCenterPosition(boolean animate) {
            Log.i(TAG, "onCenterPosition: " + animate);
            mConstellation.setImageResource(getImageResIdByConstellationName(mLabel.getText().toString(),true) );
            if (animate) {
                mShrinkAnimator.cancel();
                // An expansion already in progress is left to finish rather than restarted from
                // its midpoint.
                if (!mExpandAnimator.isRunning()) {
                    mExpandCircleAnimator.setFloatValues(mConstellation.getCircleRadius(),
                            mExpandCircleRadius);
                    mExpandLabelAnimator.setFloatValues(mLabel.getAlpha(), EXPAND_LABEL_ALPHA);
                    mExpandAnimator.start();
                }
            } else {
                mExpandAnimator.cancel();
                mConstellation.setCircleRadius(mExpandCircleRadius);
                mLabel.setAlpha(EXPAND_LABEL_ALPHA);
            }
        }

        @Override
        public void onNonCenterPosition(boolean animate) {
                   mConstellation.setImageResource(getImageResIdByConstellationName(mLabel.getText().toString(),false));
            Log.i(TAG, "onNonCenterPosition: " + animate);
            if (animate) {
                mExpandAnimator.cancel();
                // A shrink already in progress is left to finish rather than restarted.
                if (!mShrinkAnimator.isRunning()) {
                    mShrinkCircleAnimator.setFloatValues(mConstellation.getCircleRadius(),
                            mShrinkCircleRadius);
                    mShrinkLabelAnimator.setFloatValues(mLabel.getAlpha(), SHRINK_LABEL_ALPHA);
                    mShrinkAnimator.start();
                }
            } else {
                mShrinkAnimator.cancel();
                mConstellation.setCircleRadius(mShrinkCircleRadius);
                mLabel.setAlpha(SHRINK_LABEL_ALPHA);
            }
        }
        
        private void setConstellation(String constellation) {
        	mLabel.setText(constellation);
        	mConstellation.setCircleColor(Color.BLACK);
        	// The circle is set to black each time a row is bound, and the icon starts in its
        	// centered form.
        	mConstellation.setImageResource(getImageResIdByConstellationName(constellation,true));
        }

        private int getDefaultCircleColor() {
        	return mConstellation.getDefaultCircleColor();
        }
        /**
         * Picks the centered or non-centered drawable id by the flag, and logs on every call.
         */
        private int returnConstellationIconId(boolean isCenter,int centerResId,int nonCenterResId){
        	Log.i(TAG, "getImageResIdByConstellationName matched.....^_^ ^_^");
        	return ((isCenter==true) ?centerResId : nonCenterResId);
        }
        /**
         * Compares the name against the twelve constellation string resources in turn and returns
         * the icon for the first match. A name matching none of them returns 0. The name must not
         * be null, because equals is called on it.
         */
        private int getImageResIdByConstellationName( String name,boolean isCenter) {
	        Log.i(TAG, "getImageResIdByConstellationName(" + name +"," +isCenter+")");
	        int rId = 0;
	        Resources r = getResources();
	        if (name.equals(r.getString(R.string.constellation_aries))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_aries,R.drawable.icon_aries_);
	        } else if (name.equals(r.getString(R.string.constellation_taurus))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_taurus,R.drawable.icon_taurus_);
	        } else if (name.equals(r.getString(R.string.constellation_gemini))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_gemini,R.drawable.icon_gemini_);
	        } else if (name.equals(r.getString(R.string.constellation_cancer))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_cancer,R.drawable.icon_cancer_);
	        } else if (name.equals(r.getString(R.string.constellation_leo))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_leo,R.drawable.icon_leo_);
	        } else if (name.equals(r.getString(R.string.constellation_virgo))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_virgo,R.drawable.icon_virgo_);
	        }
	        else if (name.equals(r.getString(R.string.constellation_libra))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_libra,R.drawable.icon_libra_);
	        } else if (name.equals(r.getString(R.string.constellation_scorpio))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_scorpio,R.drawable.icon_scorpio_);
	        } else if (name.equals(r.getString(R.string.constellation_sagittarius))) {
	          rId = returnConstellationIconId(isCenter,R.drawable.icon_sagittarius,R.drawable.icon_sagittarius_);
	        } else if (name.equals(r.getString(R.string.constellation_capricorn))) {
	           rId = returnConstellationIconId(isCenter,R.drawable.icon_capricorn,R.drawable.icon_capricorn_);
	        } else if (name.equals(r.getString(R.string.constellation_aquarius))) {
	           rId = returnConstellationIconId(isCenter,R.drawable.icon_aquarius,R.drawable.icon_aquarius_);
	        } else if (name.equals(r.getString(R.string.constellation_pisces))) {
	           rId = returnConstellationIconId(isCenter,R.drawable.icon_pisces,R.drawable.icon_pisces_);
	        }else {
	          Log.i(TAG, "getImageResIdByConstellationName: " + name + "no match string");
	        }
	        return rId;
        }
        
    }

    /**
     * Keeps a typed reference to the row so onClick can read its label directly.
     */
    private static class ConstellationItemViewHolder extends WearableListView.ViewHolder {
        private final ConstellationItem mConstellationItem;

        public ConstellationItemViewHolder(ConstellationItem constellationItem) {
            super(constellationItem);
            mConstellationItem = constellationItem;
        }
    }
}
