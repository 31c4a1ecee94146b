/*
 * Stand-in for the Wear support library's WearableListView, which no registry here serves: a
 * vertical RecyclerView that reports taps on its rows, its scrolling, and which row is nearest
 * its centre.
 */
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WearableListView extends RecyclerView {
    private final List<OnScrollListener> mOnScrollListeners = new ArrayList<>();
    private ClickListener mClickListener;
    private int mAbsoluteOffset;
    private int mCentralPosition = NO_POSITION;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mOnScrollListeners.add(listener);
    }

    /** Starts the list with its top at the given offset, which also starts the absolute scroll. */
    public void setInitialOffset(int top) {
        mAbsoluteOffset = top;
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, top);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick((ViewHolder) getChildViewHolder(v));
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyCenterProximity(false);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mAbsoluteOffset += dy;
        for (OnScrollListener listener : mOnScrollListeners) {
            listener.onScroll(dy);
            listener.onAbsoluteScrollChange(mAbsoluteOffset);
        }
        notifyCenterProximity(true);
    }

    /**
     * Only passes the new state on. Unlike the library list, which snaps the row nearest its
     * centre into place when scrolling stops, this stub never scrolls on its own.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        for (OnScrollListener listener : mOnScrollListeners) {
            listener.onScrollStateChanged(state);
        }
    }

    private void notifyCenterProximity(boolean animate) {
        int center = getHeight() / 2;
        View central = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (central == null || Math.abs((child.getTop() + child.getBottom()) / 2 - center)
                    < Math.abs((central.getTop() + central.getBottom()) / 2 - center)) {
                central = child;
            }
        }
        if (central == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OnCenterProximityListener) {
                if (child == central) {
                    ((OnCenterProximityListener) child).onCenterPosition(animate);
                } else {
                    ((OnCenterProximityListener) child).onNonCenterPosition(animate);
                }
            }
        }
        int position = getChildAdapterPosition(central);
        if (position != mCentralPosition) {
            mCentralPosition = position;
            for (OnScrollListener listener : mOnScrollListeners) {
                listener.onCentralPositionChanged(position);
            }
        }
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /**
         * This stub never calls onTopEmptyRegionClick. The library list calls it when a tap lands
         * in the empty area near its top where no row is.
         */
        void onTopEmptyRegionClick();
    }

    public interface OnScrollListener {
        void onScroll(int offset);

        void onAbsoluteScrollChange(int absoluteOffset);

        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }
}
