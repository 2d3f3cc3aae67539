/*
 * Holds six login-related strings. The no-argument constructor leaves all of them null, while the
 * six-argument one fills each in field order.
 */
package app.policy.model;

public class LoginRecord {

    public String spincode, useremail, policykey, searchkey, jan1, jan2;

    public LoginRecord() {
    }

    public LoginRecord(String spincode, String useremail, String policykey, String searchkey, String jan1, String jan2) {
        this.spincode = spincode;
        this.useremail = useremail;
        this.policykey = policykey;
        this.searchkey = searchkey;
        this.jan1 = jan1;
        this.jan2 = jan2;
    }
}
