/*
 * Gson fills these from JSON whose keys match the field names; a key missing from the stored
 * profile leaves its getter returning null.
 */
package co.ixnotor.cloud.response.profile;

/** The signed-in tenant's profile and own property. */
public class DataProfileResponse {
    private String tenantId;
    private String propertyName;
    private String propertyAddress;

    public String getTenantId() {
        return tenantId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyAddress() {
        return propertyAddress;
    }
}
