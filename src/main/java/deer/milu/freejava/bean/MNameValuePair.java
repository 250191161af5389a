/*
 * Simple name/value pair used as a form parameter list for MUrl.sendPostRequest; the NameValuePair
 * getters return the public final fields as given.
 */
package deer.milu.freejava.bean;

import org.apache.http.NameValuePair;

/**
 * One form parameter of a request.
 */
public class MNameValuePair implements NameValuePair {

    public final String name;
    public final String value;

    public MNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Joins the raw values, e.g. ("a", "b c") gives "a=b c"; form bodies are URL-encoded
        // separately.
        return name + "=" + value;
    }
}
