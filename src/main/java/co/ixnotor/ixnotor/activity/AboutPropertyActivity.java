/*
 * Shows a property's name and address in two bound text views. onCreate makes the window
 * fullscreen, inflates the layout and binds the views. It fills them from the stored profile only
 * when the MyProperty extra is NO_SAAS; with any other value, or no extra, the views keep their
 * layout text.
 */
package co.ixnotor.ixnotor.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.ixnotor.base.data.IxnotorPreference;
import co.ixnotor.base.function.IxnotorFunction;
import co.ixnotor.base.util.IxnotorActivity;
import co.ixnotor.cloud.response.profile.DataProfileResponse;
import co.ixnotor.ixnotor.R;

/** Shows a property; "MyProperty" = "NO_SAAS" asks for the tenant's own, from the stored profile. */
public class AboutPropertyActivity extends IxnotorActivity {
    @BindView(R.id.tv_property_name)
    TextView tvPropertyName;
    @BindView(R.id.tv_property_address)
    TextView tvPropertyAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxnotorFunction.setFullScreen(this);
        setContentView(R.layout.activity_about_property);
        ButterKnife.bind(this);
        // equals is called on the literal, so a missing extra is just a non-match, not a crash.
        if ("NO_SAAS".equals(getIntent().getStringExtra("MyProperty"))) {
            DataProfileResponse dataProfileResponse = new IxnotorPreference(this).getDataProfile();
            tvPropertyName.setText(dataProfileResponse.getPropertyName());
            tvPropertyAddress.setText(dataProfileResponse.getPropertyAddress());
        }
    }
}
