/*
 * Gson fills file from the server's JSON; the class has no setter.
 */
package co.ixnotor.cloud.response.information;

/** House rules or emergency procedure: the path of its PDF on the building server. */
public class DataApartmentResponse {
    private String file;

    public String getFile() {
        return file;
    }
}
