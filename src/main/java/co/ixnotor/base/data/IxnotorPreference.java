/*
 * Keeps the session values and cached server responses in one private SharedPreferences file:
 * plain strings for the server address, tenant id and token, and whole response objects as JSON
 * text under fixed keys. The generic get and set pair does all the JSON work, so each typed getter
 * or setter is just a key and a class. A key that was never written reads back as null, or as the
 * default server address, and callers use that to tell missing data from stored data.
 */
package co.ixnotor.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import co.ixnotor.cloud.response.information.DataApartmentResponse;
import co.ixnotor.cloud.response.information.EmergencyContactResponse;
import co.ixnotor.cloud.response.profile.DataProfileResponse;
import co.ixnotor.cloud.response.promo.DataPromoDetailResponse;

/** Stored values, in the SharedPreferences file "ixnotor"; objects as JSON. "apiUrl": the building server. */
public class IxnotorPreference {
    /**
     * Shared by every call, including the background request threads that store fetched responses;
     * one Gson instance can be used from several threads.
     */
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;

    public IxnotorPreference(Context context) {
        preferences = context.getSharedPreferences("ixnotor", Context.MODE_PRIVATE);
    }

    /**
     * A missing key yields a null string, for which Gson returns null instead of throwing, so an
     * absent object simply reads as null.
     */
    private <T> T get(String key, Class<T> type) {
        return GSON.fromJson(preferences.getString(key, null), type);
    }

    /**
     * Uses commit, which blocks until the write is done; the setters below are reached from
     * IxnotorFunction's request threads, not the main thread.
     */
    private void set(String key, Object value) {
        preferences.edit().putString(key, GSON.toJson(value)).commit();
    }

    public String getApiUrl() {
        // The trailing slash matters: request paths are appended directly to this value.
        return preferences.getString("apiUrl", "https://building.example/");
    }

    public String getTenantId() {
        return preferences.getString("tenantId", null);
    }

    public String getToken() {
        return preferences.getString("token", null);
    }

    public DataProfileResponse getDataProfile() {
        return get("dataProfile", DataProfileResponse.class);
    }

    public DataPromoDetailResponse getDataPromoDetail() {
        return get("dataPromoDetail", DataPromoDetailResponse.class);
    }

    public EmergencyContactResponse getEmergencyContact() {
        return get("emergencyContact", EmergencyContactResponse.class);
    }

    public void setEmergencyContact(EmergencyContactResponse emergencyContact) {
        set("emergencyContact", emergencyContact);
    }

    public DataApartmentResponse getHouseRules() {
        return get("houseRules", DataApartmentResponse.class);
    }

    public void setHouseRules(DataApartmentResponse houseRules) {
        set("houseRules", houseRules);
    }

    public DataApartmentResponse getEmergencyProcedure() {
        return get("emergencyProcedure", DataApartmentResponse.class);
    }

    public void setEmergencyProcedure(DataApartmentResponse emergencyProcedure) {
        set("emergencyProcedure", emergencyProcedure);
    }
}
