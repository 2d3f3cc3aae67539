/*
 * Top-level backup container that pairs a list of BackupLogin records with a list of BackupPolicy
 * records under the JSON keys logins and policies.
 */
package articulate.mitra.agentapp.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class Backuppojo {
    /**
     * Both lists are public, stored and returned by reference, and null until a constructor
     * argument, setter or JSON value supplies them.
     */
    @SerializedName("logins")
    public ArrayList<BackupLogin> logins;
    @SerializedName("policies")
    public ArrayList<BackupPolicy> policies;

    public Backuppojo() {
    }

    public Backuppojo(ArrayList<BackupLogin> logins, ArrayList<BackupPolicy> policies) {
        this.logins = logins;
        this.policies = policies;
    }

    public ArrayList<BackupLogin> getLogins() {
        return this.logins;
    }

    public ArrayList<BackupPolicy> getPolicies() {
        return this.policies;
    }

    public void setLogins(ArrayList<BackupLogin> logins) {
        this.logins = logins;
    }

    public void setPolicies(ArrayList<BackupPolicy> policies) {
        this.policies = policies;
    }
}
