/*
 * Drives the constellation picker activity next to a running round watch face on a 320x320 dp
 * Robolectric screen. The face is built as a field before each test, so its engine is bound before
 * the activity opens. Tests pick a sign by tapping a row or through ZodiacWatchFaceUtil, then
 * invalidate the engine. They compare its centre pixel with the sign's picture decoded from
 * resources. Row icons are checked the same way, at pixel (24, 24) of each icon bitmap.
 */
package com.quasavel.zodiac;

import static com.quasavel.zodiac.RunningFace.idle;
import static com.quasavel.zodiac.RunningFace.resourcePixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavel.zodiac.activity.ZodiacWatchFaceConfigActivity;
import com.quasavel.zodiac.util.ZodiacWatchFaceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class ConfigScreenTest {
    private final Resources mResources = RuntimeEnvironment.getApplication().getResources();
    /**
     * JUnit makes a new test instance per method, so each test gets a freshly bound engine with
     * its first frame already drawn.
     */
    private final RunningFace mFace = new RunningFace(true);

    /**
     * setup() runs create, start, resume and the first layout. Idling 100 ms then runs work posted
     * to the main looper before tests look up view holders.
     */
    private ZodiacWatchFaceConfigActivity openScreen() {
        ZodiacWatchFaceConfigActivity activity =
                Robolectric.buildActivity(ZodiacWatchFaceConfigActivity.class).setup().get();
        idle(100);
        return activity;
    }

    /**
     * Looks up a drawable id by name at run time, so the loop can build names such as icon_leo_.
     * getIdentifier returns 0 when no such resource exists.
     */
    private int drawable(String name) {
        return mResources.getIdentifier(name, "drawable", "com.quasavel.zodiac");
    }

    /** The pixel at the middle of the icon that a row's CircledImageView shows. */
    private static int iconPixel(View row) {
        // The cast to BitmapDrawable means a row whose icon is not bitmap-backed fails here with
        // ClassCastException, not with an assertion message.
        ImageView icon = row.findViewById(R.id.constellation);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24);
    }

    @Test
    public void tappingARowSwitchesTheRunningFaceAndCloses() {
        ZodiacWatchFaceConfigActivity activity = openScreen();
        WearableListView list = activity.findViewById(R.id.constellation_picker);
        // Twelve rows, in the order aries to pisces that the third test lists, so position 1 is
        // Taurus.
        assertEquals(12, list.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // relies on row 1 being on screen after openScreen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The assertions follow at once, without idling, so the frame drawn here must already
        // carry the new sign.
        mFace.engine.invalidate();

        assertTrue(activity.isFinishing());
        assertEquals("Taurus", ZodiacWatchFaceUtil.getUsingConstellation());
        // The centre (160, 160) of the 320x320 surface must equal the same point of the taurus
        // picture.
        assertEquals(resourcePixel(R.drawable.taurus, 160, 160), mFace.pixel(160, 160));
    }

    @Test
    public void listOpensAtTheSignInUseAndTheHeaderScrollsAway() {
        // Set before the screen opens, so the list is built with Cancer as the sign in use.
        ZodiacWatchFaceUtil.notifyConstellationChange("Cancer");
        ZodiacWatchFaceConfigActivity activity = openScreen();
        WearableListView list = activity.findViewById(R.id.constellation_picker);
        View header = activity.findViewById(R.id.header);

        // Cancer is position 3 and Gemini 2. The row in use shows the plain icon_cancer, while its
        // neighbour shows the underscored icon_gemini_. The third test gets the same pair from
        // onCenterPosition and onNonCenterPosition.
        View cancer = list.findViewHolderForAdapterPosition(3).itemView;
        View gemini = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(resourcePixel(R.drawable.icon_cancer, 24, 24), iconPixel(cancer));
        assertEquals(resourcePixel(R.drawable.icon_gemini_, 24, 24), iconPixel(gemini));
        assertEquals(0f, header.getTranslationY(), 0);

        // Scrolling down 50 px moves the header up by the same 50 px. Scrolling back 100 px, past
        // the top, leaves it at 0 rather than +50, so the header never moves below its resting
        // place.
        list.scrollBy(0, 50);
        assertEquals(-50f, header.getTranslationY(), 0);
        list.scrollBy(0, -100);
        assertEquals(0f, header.getTranslationY(), 0);
    }

    @Test
    public void everyRowHasItsTwoIconsAndItsZodiacPicture() {
        WearableListView list = openScreen().findViewById(R.id.constellation_picker);
        String[] signs = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra",
                "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
        // Creates and binds a holder for each position directly through the adapter, so all twelve
        // rows are checked even though only a few fit on screen.
        for (int i = 0; i < signs.length; i++) {
            WearableListView.ViewHolder holder = (WearableListView.ViewHolder)
                    list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            WearableListView.OnCenterProximityListener row =
                    (WearableListView.OnCenterProximityListener) holder.itemView;
            // The non-centre state must show the underscored icon, such as icon_aries_ for
            // position 0, and the centre state the plain icon_aries. The sign name is the
            // assertion message.
            row.onNonCenterPosition(false);
            assertEquals(signs[i], resourcePixel(drawable("icon_" + signs[i] + "_"), 24, 24),
                    iconPixel(holder.itemView));
            row.onCenterPosition(false);
            assertEquals(signs[i], resourcePixel(drawable("icon_" + signs[i]), 24, 24),
                    iconPixel(holder.itemView));

            // The row's label text, such as Aries, goes to notifyConstellationChange unchanged.
            // The face's centre must then match the lowercase picture drawable of the same sign.
            String label = ((TextView) holder.itemView.findViewById(R.id.label)).getText()
                    .toString();
            ZodiacWatchFaceUtil.notifyConstellationChange(label);
            mFace.engine.invalidate();
            assertEquals(label, resourcePixel(drawable(signs[i]), 160, 160),
                    mFace.pixel(160, 160));
        }
    }
}
