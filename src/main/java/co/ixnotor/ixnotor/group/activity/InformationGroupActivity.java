/*
 * Building information menu with rows for the property, house rules, emergency procedure and
 * emergency contacts. initView shows a row only when its data is already cached in
 * IxnotorPreference; otherwise it hides the row and asks IxnotorFunction to fetch the data, so a
 * row can appear on a later initView run, either in onCreate or after a swipe refresh. House rules
 * and emergency procedure open OpenPdfFileActivity with a full file URL. The contact row shows a
 * dialog listing names, then a confirmation showing the chosen number, then opens the dialer.
 */
package co.ixnotor.ixnotor.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.ixnotor.ixnotor.R;
import co.ixnotor.ixnotor.activity.AboutPropertyActivity;
import co.ixnotor.ixnotor.activity.OpenPdfFileActivity;
import co.ixnotor.base.data.IxnotorPreference;
import co.ixnotor.base.function.IxnotorFunction;
import co.ixnotor.base.util.IxnotorActivity;
import co.ixnotor.cloud.response.profile.DataProfileResponse;

public class InformationGroupActivity extends IxnotorActivity {
    private IxnotorPreference ixnotorPreference;
    private DataProfileResponse dataProfileResponse;
    private IxnotorFunction ixnotorFunction;
    private ProgressDialog progressDialog;
    /**
     * Holds the number picked in the name dialog so the Call button's listener, which runs later,
     * can read it.
     */
    private String phoneEmergency;

    //MAIN
    @BindView(R.id.relative_about_property)
    RelativeLayout relativeAboutProperty;
    @BindView(R.id.relative_house_rules)
    RelativeLayout relativeHouseRules;
    @BindView(R.id.relative_emergency_procedure)
    RelativeLayout relativeEmergencyProcedure;
    @BindView(R.id.relative_emergency_contact)
    RelativeLayout relativeEmergencyContact;
    @BindView(R.id.swipe_layout_information)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window flags apply to the inflated layout.
        IxnotorFunction.setFullScreen(this);
        setContentView(R.layout.activity_information_group);
        ButterKnife.bind(this);
        ixnotorPreference = new IxnotorPreference(this);
        ixnotorFunction = new IxnotorFunction(this);
        progressDialog = new ProgressDialog(this);
        dataProfileResponse = ixnotorPreference.getDataProfile();
        initView();

        if(ixnotorPreference.getTenantId() == null || ixnotorPreference.getTenantId().equals("")){
            dataProfileResponse.getTenantId();
        }else {
            ixnotorPreference.getTenantId();
        }

        // Requests the contacts again, stops the spinner at once without waiting, and re-runs
        // initView, which reads whatever the preference holds at that moment.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            ixnotorFunction.getEmergencyContact("Information");
            swipeRefreshLayout.setRefreshing(false);
            initView();
        });
    }

    /**
     * A row is hidden and its fetch started whenever its cached value is missing; the click
     * handlers below read the same cached values, which is why a row is only made visible when its
     * value is present.
     */
    private void initView(){
        // A null contact object and an empty contact list are treated alike: the row is hidden and
        // a fresh request is made.
        if(ixnotorPreference.getEmergencyContact()==null){
            ixnotorFunction.getEmergencyContact("Information");
            relativeEmergencyContact.setVisibility(View.GONE);
        }else {
            relativeEmergencyContact.setVisibility(View.VISIBLE);
            if(ixnotorPreference.getEmergencyContact().getEmergencyContactLists().isEmpty()){
                ixnotorFunction.getEmergencyContact("Information");
                relativeEmergencyContact.setVisibility(View.GONE);
            }
        }

        // The "house-rules" key with the stored token selects which apartment document to request.
        if(ixnotorPreference.getHouseRules() == null){
            relativeHouseRules.setVisibility(View.GONE);
            ixnotorFunction.getApartmentApi(ixnotorPreference.getToken(), "house-rules");
        }else {
            relativeHouseRules.setVisibility(View.VISIBLE);
        }

        // Same pattern as the house rules, with the "emergency-procedure" key.
        if(ixnotorPreference.getEmergencyProcedure() == null){
            relativeEmergencyProcedure.setVisibility(View.GONE);
            ixnotorFunction.getApartmentApi(ixnotorPreference.getToken(), "emergency-procedure");
        }else {
            relativeEmergencyProcedure.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_back)
    void ivBackClick(){
        finish();
    }

    @OnClick(R.id.relative_about_property)
    void relativeAboutPropertyClick(){
        Intent intent = new Intent(this, AboutPropertyActivity.class);
        // The "NO_SAAS" value in the "MyProperty" extra is passed to AboutPropertyActivity, which
        // decides how to use it.
        intent.putExtra("MyProperty", "NO_SAAS");
        startActivity(intent);
    }

    /**
     * Reachable only when the row is visible, which initView allows only when getHouseRules() is
     * non-null; the file path is appended directly to the base, which has no trailing slash.
     */
    @OnClick(R.id.relative_house_rules)
    void relativeHouseRulesClick(){
        Intent intent = new Intent(this, OpenPdfFileActivity.class);
        intent.putExtra("openPdfTitle", "houseRule");
        intent.putExtra("fileHouseRule", "https://building.example" + ixnotorPreference.getHouseRules().getFile());
        startActivity(intent);
    }

    /**
     * Reachable only when the row is visible, so getEmergencyProcedure() was non-null when
     * initView last ran.
     */
    @OnClick(R.id.relative_emergency_procedure)
    void relativeEmergencyProcedureClick(){
        Intent intent = new Intent(this, OpenPdfFileActivity.class);
        intent.putExtra("openPdfTitle", "emergencyProcedure");
        intent.putExtra("fileEmergencyProcedure", "https://building.example" + ixnotorPreference.getEmergencyProcedure().getFile());
        startActivity(intent);
    }

    @OnClick(R.id.relative_emergency_contact)
    void relativeEmergencyContactClick(){
        // Names and phones are added in the same loop at the same index, so position which in the
        // name list picks the matching phone.
        final ArrayAdapter<String> emergencyCallName = new ArrayAdapter<String>(InformationGroupActivity.this,
                android.R.layout.select_dialog_item);
        final ArrayAdapter<String> emergencyCallPhone = new ArrayAdapter<String>(InformationGroupActivity.this,
                android.R.layout.select_dialog_item);
        for(int i=0; i < ixnotorPreference.getEmergencyContact().getEmergencyContactLists().size(); i++){
            emergencyCallName.add(ixnotorPreference.getEmergencyContact().getEmergencyContactLists().get(i).getName());
            emergencyCallPhone.add(ixnotorPreference.getEmergencyContact().getEmergencyContactLists().get(i).getPhone());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(InformationGroupActivity.this);
        builder.setAdapter(emergencyCallName, (dialog, which) -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(InformationGroupActivity.this);
            phoneEmergency = emergencyCallPhone.getItem(which);
            // Adds "+" when the number starts with neither "+" nor "0" and has at least four
            // characters: "6281234" becomes "+6281234", while "0812345" and "112" stay as they
            // are; an empty number makes charAt(0) throw.
            String chars = String.valueOf(phoneEmergency.charAt(0));
            if(!chars.contains("+") && !chars.contains("0") && phoneEmergency.length() >= 4){
                phoneEmergency = "+" + phoneEmergency;
            }

            builder1.setMessage(phoneEmergency)
                    .setNegativeButton(getString(R.string.btn_cancel), (dialogInterface, i) -> {
                    })
                    .setPositiveButton(getString(R.string.btn_call), (dialog1, which1) -> {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneEmergency));
                        startActivity(intent);
                    });
            builder1.create().show();
        });
        builder.show();
    }
}
