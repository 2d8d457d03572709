/*
 * Robolectric tests for the information screen, run against a local stub server process started
 * once for the class. Each test commits a prepared preferences state, builds
 * InformationGroupActivity, then clicks rows and checks which rows show, which dialogs appear and
 * which intents start. The PDF and property tests also build the started screen from its intent to
 * check the final result.
 */
package co.ixnotor.ixnotor.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import co.ixnotor.base.data.IxnotorPreference;
import co.ixnotor.ixnotor.R;
import co.ixnotor.ixnotor.activity.AboutPropertyActivity;
import co.ixnotor.ixnotor.activity.OpenPdfFileActivity;

@RunWith(RobolectricTestRunner.class)
public class InformationGroupActivityTest {
    /**
     * Rows that show fetched data; they are expected hidden until that data exists.
     */
    private static final int[] DATA_ROWS =
            {R.id.relative_emergency_contact, R.id.relative_house_rules, R.id.relative_emergency_procedure};
    private static Process stub;
    private static String stubUrl;

    @BeforeClass
    public static void startStub() throws IOException {
        // stubs/serve is run from the working directory with its error output discarded; its
        // standard output carries the port.
        stub = new ProcessBuilder("stubs/serve").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        // readLine blocks until the stub prints. A first line such as listening on port 8123 now
        // yields the loopback base URL for port 8123, ending in a slash so that request paths can
        // be appended.
        stubUrl = "http://127.0.0.1:" + line.replaceAll(".* port (\\d+) .*", "$1") + "/";
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    /** Signed in, the building server at the stub, house rules and emergency procedure stored. */
    private static SharedPreferences.Editor store() {
        // Returned uncommitted so each test can add or remove keys before start commits. The file
        // values are server paths, not full addresses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ixnotor", 0).edit()
                .putString("apiUrl", stubUrl).putString("tenantId", "7").putString("token", "secret")
                .putString("houseRules", "{'file':'/files/house-rules.pdf'}")
                .putString("emergencyProcedure", "{'file':'/files/emergency-procedure.pdf'}");
    }

    private static Intent click(InformationGroupActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next activity the screen started, or null when the click started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static InformationGroupActivity start(SharedPreferences.Editor stored) {
        // Committed first so that the activity's onCreate sees exactly this state.
        stored.commit();
        return Robolectric.buildActivity(InformationGroupActivity.class).setup().get();
    }

    @Test
    public void missingDataIsFetchedAndShownAfterRefresh() throws InterruptedException {
        // No contacts, house rules or emergency procedure are stored, so all three rows start
        // hidden and the screen has to fetch them.
        InformationGroupActivity activity = start(store().remove("houseRules").remove("emergencyProcedure"));
        for (int row : DATA_ROWS) {
            assertEquals(View.GONE, activity.findViewById(row).getVisibility());
        }
        IxnotorPreference stored = new IxnotorPreference(activity);
        // The fetches run on background threads, so this polls every 50 ms, for about five seconds
        // at most, until all three values are stored.
        for (int i = 0; i < 100 && (stored.getEmergencyContact() == null || stored.getHouseRules() == null
                || stored.getEmergencyProcedure() == null); i++) {
            Thread.sleep(50);
        }
        assertEquals("/files/house-rules.pdf", stored.getHouseRules().getFile());
        assertEquals("/files/emergency-procedure.pdf", stored.getEmergencyProcedure().getFile());
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout_information);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertFalse(swipe.isRefreshing());
        for (int row : DATA_ROWS) {
            assertEquals(View.VISIBLE, activity.findViewById(row).getVisibility());
        }
    }

    @Test
    public void emptyContactListKeepsItsRowHidden() {
        // A stored but empty contact list counts as no data.
        InformationGroupActivity activity = start(store().putString("emergencyContact", "{'emergencyContactLists':[]}"));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_emergency_contact).getVisibility());
    }

    private static AlertDialog pickContact(InformationGroupActivity activity, int which) {
        click(activity, R.id.relative_emergency_contact);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser lists names in stored order, so item which is n followed by that index.
        assertEquals("n" + which, chooser.getListView().getAdapter().getItem(which));
        chooser.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void emergencyContactShowsPhoneWithPlusRuleAndDials() {
        InformationGroupActivity activity = start(store().putString("emergencyContact", "{'emergencyContactLists':["
                + "{'name':'n0','phone':'6221555'},{'name':'n1','phone':'021555'},{'name':'n2','phone':'112'}]}"));
        // Only the number beginning with 62 gains a leading plus; the one starting with 0 and the
        // three-digit number are shown as stored.
        String[] shown = {"+6221555", "021555", "112"};
        for (int which = 0; which < 3; which++) {
            AlertDialog phone = pickContact(activity, which);
            assertEquals(shown[which], ((TextView) phone.findViewById(android.R.id.message)).getText().toString());
            phone.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(phone.isShowing());
        }
        // The positive button dials the shown number, plus sign included, through a tel URI.
        pickContact(activity, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+6221555", dial.getDataString());
    }

    @Test
    public void aboutPropertyShowsTheTenantsProperty() {
        Intent intent = click(start(store().putString("dataProfile", "{'propertyName':'Tower A','propertyAddress':'1 Main St'}")),
                R.id.relative_about_property);
        assertEquals("NO_SAAS", intent.getStringExtra("MyProperty"));
        AboutPropertyActivity about = Robolectric.buildActivity(AboutPropertyActivity.class, intent).setup().get();
        assertEquals("Tower A", ((TextView) about.findViewById(R.id.tv_property_name)).getText().toString());
        assertEquals("1 Main St", ((TextView) about.findViewById(R.id.tv_property_address)).getText().toString());
    }

    private static void assertOpensPdf(int row, String title, String file) {
        Intent intent = click(start(store()), row);
        // Each call starts a fresh screen with full data; OpenPdfFileActivity built from the
        // started intent then starts the chooser, which Robolectric records.
        Intent chooser = shadowOf(Robolectric.buildActivity(OpenPdfFileActivity.class, intent).setup().get())
                .getNextStartedActivity();
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected address joins the default server host with the stored path, although apiUrl
        // points at the stub here.
        assertEquals("https://building.example" + file, view.getDataString());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void houseRulesOpensItsPdf() {
        assertOpensPdf(R.id.relative_house_rules, "House Rules", "/files/house-rules.pdf");
    }

    @Test
    public void emergencyProcedureOpensItsPdf() {
        assertOpensPdf(R.id.relative_emergency_procedure, "Emergency Procedure", "/files/emergency-procedure.pdf");
    }

    @Test
    public void backClosesTheScreen() {
        InformationGroupActivity activity = start(store());
        click(activity, R.id.iv_back);
        // The back image only has to finish the screen; no started activity is checked.
        assertTrue(activity.isFinishing());
    }
}
