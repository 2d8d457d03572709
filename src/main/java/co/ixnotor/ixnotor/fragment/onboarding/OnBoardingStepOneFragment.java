/*
 * Each onboarding step shows the first entry of the promo onboarding list stored in
 * IxnotorPreference: its image, title and caption. onCreateView inflates and binds the views,
 * loads the image through Glide with a spinning placeholder, and fills both text views. A tap on
 * the image opens PreviewImageActivity with the same full image URL, so the preference field set
 * in onCreateView must exist before the click handler runs.
 */
package co.ixnotor.ixnotor.fragment.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.ixnotor.ixnotor.R;
import co.ixnotor.ixnotor.activity.PreviewImageActivity;
import co.ixnotor.base.data.IxnotorPreference;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class OnBoardingStepOneFragment extends Fragment {
    private IxnotorPreference ixnotorPreference;

    //view variable
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;

    public OnBoardingStepOneFragment() {
        // Required empty public constructor
    }

    /**
     * Puts page and title into the argument bundle under "someInt" and "someTitle"; the view is
     * filled from the stored preference rather than from these values.
     */
    public static OnBoardingStepOneFragment newInstance(int page, String title) {
        OnBoardingStepOneFragment fragment = new OnBoardingStepOneFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_on_boarding_step_one, container, false);
        // Binding has to come before any use of ivImage, tvTitle or tvSubTitle, or those fields
        // are still null.
        ButterKnife.bind(this, view);
        ixnotorPreference = new IxnotorPreference(getActivity());
        // Base that is prepended to the relative image path stored with each onboarding entry.
        String url = "https://building.example/";

        // The spinner is the placeholder while the image downloads; it has to be started or it
        // draws a static arc.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getActivity());
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        // Index 0 is this step's entry, so the list must hold at least one item or get(0) throws;
        // the disk cache is off, so the image is fetched again on each view creation, while the
        // memory cache stays in use.
        Glide.with(getActivity())
                .load(url + ixnotorPreference.getDataPromoDetail().getOnBoardingResponseList().get(0).getImage())
                .apply(new RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.ic_image_empty)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false))
                .into(ivImage);
        tvTitle.setText(ixnotorPreference.getDataPromoDetail().getOnBoardingResponseList().get(0).getTitle());
        tvSubTitle.setText(ixnotorPreference.getDataPromoDetail().getOnBoardingResponseList().get(0).getCaption());
        return view;
    }

    /**
     * Builds the same URL as the Glide load so the preview shows the picture the user tapped.
     */
    @OnClick(R.id.iv_image) void ivImageClick(){
        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
        intent.putExtra("URL", "https://building.example/" + ixnotorPreference.getDataPromoDetail().getOnBoardingResponseList().get(0).getImage());
        startActivity(intent);
    }
}
