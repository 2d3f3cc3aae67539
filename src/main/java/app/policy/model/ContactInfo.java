/*
 * Holds a contact's name, phone and email, all filled by the constructor.
 */
package app.policy.model;

public class ContactInfo {

    public String name,phone,email;

    public ContactInfo(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }
}
