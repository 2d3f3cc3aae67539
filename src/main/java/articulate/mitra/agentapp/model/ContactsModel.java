/*
 * Plain holder for one contact entry: a contact string, a details string and a selection flag. It
 * is Serializable, so an instance can go through Java serialization.
 */
package articulate.mitra.agentapp.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ContactsModel implements Serializable {
    private String contact;
    private String details;
    /**
     * Defaults to false after the no-argument constructor; isIscheck and setIscheck read and write
     * it.
     */
    private boolean ischeck;

    public ContactsModel() {
    }

    public ContactsModel(String contact, String details, boolean ischeck) {
        this.contact = contact;
        this.details = details;
        this.ischeck = ischeck;
    }

    public String getContact() {
        return contact;
    }

    public String getDetails() {
        return details;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
