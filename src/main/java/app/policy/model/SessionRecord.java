/*
 * Holds session data: session id, user id, role, agency, region and flag.
 */
package app.policy.model;

public class SessionRecord {

    public String sessionId, userId, role, agency, region, flag;

    /**
     * Leaves every field null.
     */
    public SessionRecord() {
    }

    public SessionRecord(String loginId, String password, String sessionId, String userId, String role, String agency, String region, String token, String flag) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.role = role;
        this.agency = agency;
        this.region = region;
        this.flag = flag;
    }
}
