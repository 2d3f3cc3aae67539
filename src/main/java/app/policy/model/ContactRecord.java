/*
 * Holds a contact's mobile, email, address, name and city. The constructor takes them in that
 * order and fills every field.
 */
package app.policy.model;

public class ContactRecord {

    public String mobile,email,address,name,city;

    public ContactRecord(String mobile, String email, String address, String name, String city) {
        this.mobile = mobile;
        this.email = email;
        this.address = address;
        this.name = name;
        this.city = city;
    }
}
