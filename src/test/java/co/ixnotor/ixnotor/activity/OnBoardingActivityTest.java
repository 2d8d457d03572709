package co.ixnotor.ixnotor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import co.ixnotor.ixnotor.R;
import co.ixnotor.ixnotor.fragment.onboarding.OnBoardingStepOneFragment;
import co.ixnotor.ixnotor.fragment.onboarding.OnBoardingStepThreeFragment;
import co.ixnotor.ixnotor.fragment.onboarding.OnBoardingStepTwoFragment;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    private static final Class<?>[] PAGES =
            {OnBoardingStepOneFragment.class, OnBoardingStepTwoFragment.class, OnBoardingStepThreeFragment.class};
    private OnBoardingActivity activity;

    @Before
    public void startWithThreeEntries() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ixnotor", 0).edit().putString("dataPromoDetail",
                "{'onBoardingResponseList':[{'image':'a.png','title':'Welcome','caption':'Your home'},"
                        + "{'image':'b.png','title':'Pay','caption':'Your bills'},"
                        + "{'image':'c.png','title':'Visit','caption':'Your guests'}]}").commit();
        activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
    }

    private View page(int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(PAGES[position]::isInstance).findFirst().get().getView();
    }

    static Object glideModel(ImageView image) {
        return ReflectionHelpers.getField(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model");
    }

    @Test
    public void eachPageShowsItsEntry() throws InterruptedException {
        String[][] entries = {{"a.png", "Welcome", "Your home"}, {"b.png", "Pay", "Your bills"}, {"c.png", "Visit", "Your guests"}};
        for (int position = 0; position < 3; position++) {
            View page = page(position);
            assertEquals(entries[position][1], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(entries[position][2], ((TextView) page.findViewById(R.id.tv_sub_title)).getText().toString());
            assertEquals("https://building.example/" + entries[position][0], glideModel(page.findViewById(R.id.iv_image)));
        }
        ImageView image = page(0).findViewById(R.id.iv_image);
        for (int i = 0; i < 100 && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_image_empty; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.ic_image_empty, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void imageTapOpensPreviewOfThatImage() {
        page(1).findViewById(R.id.iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://building.example/b.png", intent.getStringExtra("URL"));
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        assertEquals("https://building.example/b.png", glideModel(preview.findViewById(R.id.iv_preview)));
    }
}
