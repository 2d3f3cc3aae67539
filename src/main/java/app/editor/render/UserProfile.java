/*
 * Holds a user's profile fields for Gson, which maps each JSON key named in @SerializedName, such
 * as "ProfileImg", onto its field. The getters only return the fields, which stay null when a key
 * is missing from the JSON.
 */
package app.editor.render;

import com.google.gson.annotations.SerializedName;

public class UserProfile {


    /**
     * JSON keys are capitalised and differ from the field names, so these annotations are needed
     * for Gson to fill the fields.
     */
    @SerializedName("ProfileImg")
    public String profileImg;

    @SerializedName("Name")
    public String name;

    @SerializedName("Email")
    public String email;

    @SerializedName("Mobile")
    public String mobile;

    @SerializedName("Address")
    public String address;

    @SerializedName("Website")
    public String website;

    @SerializedName("WhatsApp")
    public String whatsApp;


    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getWebsite() {
        return website;
    }

    public String getWhatsApp() {
        return whatsApp;
    }
}
