/*
 * One suggestion entry: key text with its city and district.
 */
package app.ui.model;

public class Suggestion {
    public String key;
    public String city;
    public String district;

    public Suggestion() {
    }
}
