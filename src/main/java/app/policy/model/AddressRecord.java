/*
 * Plain holder for five postal address fields, all assigned directly.
 */
package app.policy.model;

public class AddressRecord {

    public String address1,address2,country,province,zip;
}
