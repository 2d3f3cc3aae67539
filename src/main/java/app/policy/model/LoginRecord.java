package app.policy.model;

public class LoginRecord {

    public String loginId, password, token, agentCode, time, extra;

    /**
     * Leaves every field null until it is assigned directly.
     */
    public LoginRecord() {
    }

    public LoginRecord(String loginId, String password, String token, String agentCode, String time, String extra) {
        this.loginId = loginId;
        this.password = password;
        this.token = token;
        this.agentCode = agentCode;
        this.time = time;
        this.extra = extra;
    }
}
