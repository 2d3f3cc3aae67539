package articulate.mitra.agentapp.model;

import androidx.annotation.Keep;

import d.g.d.d0.b_2;

@Keep
public class BackupLogin {
    @b_2("LogID")
    private String LogID;
    @b_2("LogPASS")
    private String LogPASS;
    @b_2("LogDOB")
    private String LogDOB;
    @b_2("Name")
    private String Name;
    @b_2("Mobile")
    private String Mobile;

    /**
     * The no-arg constructor leaves all five fields null until their setters are called.
     */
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
