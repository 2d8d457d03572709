/*
 * Sets up a ViewPager holding three onboarding step fragments in fixed order. onCreate builds the
 * fragments, giving each its position and a page label, and attaches an inline
 * FragmentPagerAdapter that serves them by index.
 */
package co.ixnotor.ixnotor.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.ixnotor.base.util.IxnotorActivity;
import co.ixnotor.ixnotor.R;
import co.ixnotor.ixnotor.fragment.onboarding.OnBoardingStepOneFragment;
import co.ixnotor.ixnotor.fragment.onboarding.OnBoardingStepThreeFragment;
import co.ixnotor.ixnotor.fragment.onboarding.OnBoardingStepTwoFragment;

/** Launcher: the three onboarding steps as pages. */
public class OnBoardingActivity extends IxnotorActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        ButterKnife.bind(this);
        Fragment[] pages = {OnBoardingStepOneFragment.newInstance(0, "Page # 1"),
                OnBoardingStepTwoFragment.newInstance(1, "Page # 2"),
                OnBoardingStepThreeFragment.newInstance(2, "Page # 3")};
        // With this behavior only the page on screen is resumed and the others stop at started.
        // The adapter tags each fragment with the pager id and position; after a recreation it
        // reuses the fragment found under that tag instead of calling getItem.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to 2 because getCount returns the array length.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }
}
