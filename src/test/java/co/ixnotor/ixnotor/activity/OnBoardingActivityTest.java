/*
 * Robolectric tests for the onboarding pager. Each test seeds three onboarding entries in the
 * preferences, launches OnBoardingActivity and inspects its pages. Pages are reached through the
 * pager's fragment tags, and image loads are checked by reading which model Glide was given.
 */
package co.ixnotor.ixnotor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import co.ixnotor.ixnotor.R;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    /**
     * Switches without animation, then drains the main looper so the fragment at that position
     * exists and has a view before it is found by FragmentPagerAdapter's tag of pager id and
     * position.
     */
    private static View page(OnBoardingActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private static OnBoardingActivity start() {
        // Committed before the activity is built so the pages read it. The single-quoted JSON is
        // accepted by Gson's lenient parsing. No apiUrl is stored, so images use the default
        // server address.
        RuntimeEnvironment.getApplication().getSharedPreferences("ixnotor", 0).edit().putString("dataPromoDetail",
                "{'onBoardingResponseList':[{'image':'i0.png','title':'t0','caption':'c0'},"
                        + "{'image':'i1.png','title':'t1','caption':'c1'},{'image':'i2.png','title':'t2','caption':'c2'}]}").commit();
        return Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
    }

    static Object glideModel(View image) {
        // Reads the model field of the request Glide stored on the view, which is the address it
        // was asked to load.
        return ReflectionHelpers.getField(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model");
    }

    @Test
    public void eachPageShowsItsEntry() throws InterruptedException {
        OnBoardingActivity activity = start();
        for (int position = 0; position < 3; position++) {
            View page = page(activity, position);
            assertEquals("t" + position, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("c" + position, ((TextView) page.findViewById(R.id.tv_sub_title)).getText().toString());
            // Example: position 1 expects title t1, caption c1, and the default server address
            // joined with i1.png.
            assertEquals("https://building.example/i" + position + ".png", glideModel(page.findViewById(R.id.iv_image)));
        }
        ImageView image = page(activity, 0).findViewById(R.id.iv_image);
        // The load finishes off the main thread and posts back, so this polls up to 100 times at
        // 50 ms, about five seconds, idling the looper each time, until page 0 shows the error
        // drawable.
        for (int i = 0; i < 100 && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_image_empty; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.ic_image_empty, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void imageTapOpensPreviewOfThatImage() {
        OnBoardingActivity activity = start();
        page(activity, 1).findViewById(R.id.iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Tapping a page's image must open the preview with that page's full image address, which
        // the preview then hands to Glide.
        assertEquals(PreviewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://building.example/i1.png", intent.getStringExtra("URL"));
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("URL"), glideModel(preview.findViewById(R.id.iv_preview)));
    }
}
