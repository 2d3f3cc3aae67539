/*
 * Holds one login record for a backup in five string fields. Each field is bound to the JSON key
 * of the same spelling through Gson's @SerializedName. The no-argument constructor serves
 * deserialization, while the full constructor, getters and setters build and read a record by
 * hand. Backuppojo collects these records in its logins list.
 */
package articulate.mitra.agentapp.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BackupLogin {
    @SerializedName("LogID")
    private String LogID;
    @SerializedName("LogPASS")
    private String LogPASS;
    @SerializedName("LogDOB")
    private String LogDOB;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Mobile")
    private String Mobile;

    public BackupLogin() {
    }

    public BackupLogin(String LogID, String LogPASS, String LogDOB, String Name, String Mobile) {
        this.LogID = LogID;
        this.LogPASS = LogPASS;
        this.LogDOB = LogDOB;
        this.Name = Name;
        this.Mobile = Mobile;
    }

    public String getLogDOB() {
        return LogDOB;
    }

    public String getLogID() {
        return LogID;
    }

    public String getLogPASS() {
        return LogPASS;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public void setLogDOB(String LogDOB) {
        this.LogDOB = LogDOB;
    }

    public void setLogID(String LogID) {
        this.LogID = LogID;
    }

    public void setLogPASS(String LogPASS) {
        this.LogPASS = LogPASS;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
