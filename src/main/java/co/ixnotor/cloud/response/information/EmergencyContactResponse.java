/*
 * Holds the emergency contact list that Gson reads from the server reply or the cached JSON, with
 * field names matching the JSON keys; each entry has a name and a phone string.
 */
package co.ixnotor.cloud.response.information;

import java.util.List;

public class EmergencyContactResponse {
    private List<EmergencyContact> emergencyContactLists;

    public List<EmergencyContact> getEmergencyContactLists() {
        return emergencyContactLists;
    }

    public static class EmergencyContact {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
