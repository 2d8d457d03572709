/*
 * Hands a PDF to another app and closes. onCreate picks the document from the title extra, reads
 * that document's address extra, starts a chooser to view it as application/pdf, then calls
 * finish.
 */
package co.ixnotor.ixnotor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.ixnotor.base.util.IxnotorActivity;
import co.ixnotor.ixnotor.R;

/**
 * Opens the PDF named by "openPdfTitle" ("houseRule" or "emergencyProcedure") and its paired file
 * extra in the device's PDF viewer, under the matching title.
 */
public class OpenPdfFileActivity extends IxnotorActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than houseRule, including no extra, selects the emergency procedure and
        // its title.
        boolean houseRule = "houseRule".equals(getIntent().getStringExtra("openPdfTitle"));
        // The extra is parsed as the whole URI, so the sender has to pass a full address rather
        // than a server path.
        String file = getIntent().getStringExtra(houseRule ? "fileHouseRule" : "fileEmergencyProcedure");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(file), "application/pdf");
        startActivity(Intent.createChooser(view, getString(houseRule ? R.string.house_rules : R.string.emergency_procedure)));
        finish();
    }
}
