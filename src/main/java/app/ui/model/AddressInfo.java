/*
 * Plain mutable holder for the parts of one postal address, all kept as strings.
 */
package app.ui.model;

public class AddressInfo {
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
