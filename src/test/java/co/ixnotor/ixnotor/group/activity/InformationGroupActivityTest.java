package co.ixnotor.ixnotor.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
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
    private static final int[] DATA_ROWS =
            {R.id.relative_emergency_contact, R.id.relative_house_rules, R.id.relative_emergency_procedure};
    private static Process stub;
    private static String stubUrl;

    @BeforeClass
    public static void startStub() throws IOException {
        stub = new ProcessBuilder("stubs/serve").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        stubUrl = "http://127.0.0.1:" + line.replaceAll(".* port (\\d+) .*", "$1") + "/";
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    /** Signed in, with the building server at the stub. */
    private static SharedPreferences.Editor store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ixnotor", 0).edit()
                .putString("apiUrl", stubUrl).putString("tenantId", "7").putString("token", "secret")
                .putString("houseRules", "{'file':'/files/house-rules.pdf'}")
                .putString("emergencyProcedure", "{'file':'/files/emergency-procedure.pdf'}");
    }

    private static InformationGroupActivity start() {
        return Robolectric.buildActivity(InformationGroupActivity.class).setup().get();
    }

    private static Intent click(InformationGroupActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void missingDataIsFetchedAndShownAfterRefresh() throws InterruptedException {
        store().remove("houseRules").remove("emergencyProcedure").commit();
        InformationGroupActivity activity = start();
        for (int row : DATA_ROWS) {
            assertEquals(View.GONE, activity.findViewById(row).getVisibility());
        }
        IxnotorPreference preference = new IxnotorPreference(activity);
        for (int i = 0; i < 100 && (preference.getEmergencyContact() == null || preference.getHouseRules() == null
                || preference.getEmergencyProcedure() == null); i++) {
            Thread.sleep(50);
        }
        assertEquals("/files/house-rules.pdf", preference.getHouseRules().getFile());
        assertEquals("/files/emergency-procedure.pdf", preference.getEmergencyProcedure().getFile());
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
        store().putString("emergencyContact", "{'emergencyContactLists':[]}").commit();
        InformationGroupActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.relative_emergency_contact).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_house_rules).getVisibility());
    }

    /** Picks contact {@code which}, named {@code name}, in the chooser; returns the dialog that shows its phone. */
    private static AlertDialog pickContact(InformationGroupActivity activity, int which, String name) {
        click(activity, R.id.relative_emergency_contact);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(name, chooser.getListView().getAdapter().getItem(which));
        chooser.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(phone.isShowing());
        return phone;
    }

    @Test
    public void emergencyContactShowsPhoneWithPlusRuleAndDials() {
        store().putString("emergencyContact", "{'emergencyContactLists':[{'name':'Security','phone':'6221555'},"
                + "{'name':'Office','phone':'021555'},{'name':'Police','phone':'112'},{'name':'Desk','phone':'+6221'}]}").commit();
        InformationGroupActivity activity = start();
        String[] names = {"Security", "Office", "Police", "Desk"};
        String[] shown = {"+6221555", "021555", "112", "+6221"};
        for (int which = 0; which < shown.length; which++) {
            AlertDialog phone = pickContact(activity, which, names[which]);
            assertEquals(shown[which], ((TextView) phone.findViewById(android.R.id.message)).getText().toString());
            phone.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(phone.isShowing());
        }
        pickContact(activity, 0, "Security").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+6221555", dial.getDataString());
    }

    @Test
    public void aboutPropertyShowsTheTenantsProperty() {
        store().putString("dataProfile", "{'tenantId':'7','propertyName':'Tower A','propertyAddress':'1 Main St'}").commit();
        Intent intent = click(start(), R.id.relative_about_property);
        assertEquals("NO_SAAS", intent.getStringExtra("MyProperty"));
        AboutPropertyActivity about = Robolectric.buildActivity(AboutPropertyActivity.class, intent).setup().get();
        assertEquals("Tower A", ((TextView) about.findViewById(R.id.tv_property_name)).getText().toString());
        assertEquals("1 Main St", ((TextView) about.findViewById(R.id.tv_property_address)).getText().toString());
    }

    private static void assertOpensPdf(int row, String title, String file) {
        store().commit();
        Intent intent = click(start(), row);
        OpenPdfFileActivity pdf = Robolectric.buildActivity(OpenPdfFileActivity.class, intent).setup().get();
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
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
        store().commit();
        InformationGroupActivity activity = start();
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
