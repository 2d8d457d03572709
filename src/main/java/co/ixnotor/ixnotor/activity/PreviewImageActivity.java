/*
 * Full-screen viewer for one remote image: onCreate sets fullscreen, binds the image view and has
 * Glide load the URL extra into it, showing ic_image_empty if the load fails.
 */
package co.ixnotor.ixnotor.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.ixnotor.base.function.IxnotorFunction;
import co.ixnotor.base.util.IxnotorActivity;
import co.ixnotor.ixnotor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Shows the image at the extra "URL" full screen. */
public class PreviewImageActivity extends IxnotorActivity {
    @BindView(R.id.iv_preview)
    ImageView ivPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxnotorFunction.setFullScreen(this);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);
        // Glide.with(this) ties the load to this activity's lifecycle, so the load stops when the
        // screen is destroyed.
        Glide.with(this)
                .load(getIntent().getStringExtra("URL"))
                .apply(new RequestOptions().error(R.drawable.ic_image_empty))
                .into(ivPreview);
    }
}
