/*
 * Serializable settings holder with twelve public string fields. They cover a database name, FTP
 * host, user, pass, path, URL and image URL, an SQL server, a user and password, a registration
 * URL and a time-zone API value. Each field also has a plain getter and setter, so direct field
 * access and bean-style access read and write the same value.
 */
package articulate.mitra.agentapp.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Model_class_firebase implements Serializable {
    public String databaseName;
    public String ftpass;
    public String ftphost;
    public String ftpimageurl;
    public String ftppath;
    public String ftpurl;
    public String ftpuser;
    public String password;
    public String registerurl;
    public String sqlserver;
    public String timezoneapi;
    public String user;

    public String getDatabaseName() {
        return this.databaseName;
    }

    public String getFtpass() {
        return this.ftpass;
    }

    public String getFtphost() {
        return this.ftphost;
    }

    public String getFtpimageurl() {
        return this.ftpimageurl;
    }

    public String getFtppath() {
        return this.ftppath;
    }

    public String getFtpurl() {
        return this.ftpurl;
    }

    public String getFtpuser() {
        return this.ftpuser;
    }

    public String getPassword() {
        return this.password;
    }

    public String getRegisterurl() {
        return this.registerurl;
    }

    public String getSqlserver() {
        return this.sqlserver;
    }

    public String getTimezoneapi() {
        return this.timezoneapi;
    }

    public String getUser() {
        return this.user;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setFtpass(String ftpass) {
        this.ftpass = ftpass;
    }

    public void setFtphost(String ftphost) {
        this.ftphost = ftphost;
    }

    public void setFtpimageurl(String ftpimageurl) {
        this.ftpimageurl = ftpimageurl;
    }

    public void setFtppath(String ftppath) {
        this.ftppath = ftppath;
    }

    public void setFtpurl(String ftpurl) {
        this.ftpurl = ftpurl;
    }

    public void setFtpuser(String ftpuser) {
        this.ftpuser = ftpuser;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegisterurl(String registerurl) {
        this.registerurl = registerurl;
    }

    public void setSqlserver(String sqlserver) {
        this.sqlserver = sqlserver;
    }

    public void setTimezoneapi(String timezoneapi) {
        this.timezoneapi = timezoneapi;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
