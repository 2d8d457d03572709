/*
 * Fetches emergency contacts and apartment documents from the building server and caches each
 * reply through IxnotorPreference. Both public fetches build a path relative to the stored server
 * address and pass it to request, together with the bearer token and the setter that should
 * receive the parsed object. request runs every call on a new thread, so results land later and in
 * no set order. Callers learn of them only by reading the preferences again.
 */
package co.ixnotor.base.function;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import co.ixnotor.base.data.IxnotorPreference;
import co.ixnotor.cloud.response.information.DataApartmentResponse;
import co.ixnotor.cloud.response.information.EmergencyContactResponse;

/** Requests to the building server; what comes back is stored in IxnotorPreference. */
public class IxnotorFunction {
    private static final Gson GSON = new Gson();
    private final IxnotorPreference ixnotorPreference;

    public IxnotorFunction(Context context) {
        ixnotorPreference = new IxnotorPreference(context);
    }

    /**
     * Mask and value are the same flag, so only the fullscreen bit changes and the other window
     * flags stay as they are.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Fetches and stores the tenant's emergency contacts; from names the screen that asks. */
    public void getEmergencyContact(String from) {
        // The tenant id is encoded for the query string; the token is read from the preferences
        // here, while getApartmentApi takes it from the caller.
        request("emergency-contact?tenant_id=" + Uri.encode(ixnotorPreference.getTenantId()),
                ixnotorPreference.getToken(), EmergencyContactResponse.class, ixnotorPreference::setEmergencyContact);
    }

    /** Fetches and stores the apartment's "house-rules" or "emergency-procedure". */
    public void getApartmentApi(String token, String type) {
        // Any type other than exactly house-rules, emergency-procedure included, is stored as the
        // emergency procedure.
        Consumer<DataApartmentResponse> store = type.equals("house-rules")
                ? ixnotorPreference::setHouseRules : ixnotorPreference::setEmergencyProcedure;
        request("apartment/" + type, token, DataApartmentResponse.class, store);
    }

    /** Asks off the main thread; a failed request stores nothing. */
    private <T> void request(String path, String token, Class<T> type, Consumer<T> store) {
        new Thread(() -> {
            try {
                HttpURLConnection connection =
                        (HttpURLConnection) new URL(ixnotorPreference.getApiUrl() + path).openConnection();
                connection.setRequestProperty("Authorization", "Bearer " + token);
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    // Runs on the worker thread, so the setter writes there. An HTTP error status
                    // makes getInputStream throw IOException and a malformed body makes Gson
                    // throw; both reach the catch below with nothing stored.
                    store.accept(GSON.fromJson(reader, type));
                }
            } catch (IOException | RuntimeException e) {
                Log.w("IxnotorFunction", path, e);
            }
        }).start();
    }
}
