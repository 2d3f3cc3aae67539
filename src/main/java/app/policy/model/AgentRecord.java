/*
 * Holds an agent's name, code, login id, phone and email; only name and code have getters.
 */
package app.policy.model;

public class AgentRecord {

    public String name,code,loginId,phone,email;

    /**
     * Arguments come as name, loginId, code, so loginId comes before code.
     */
    public AgentRecord(String name, String loginId, String code, String phone, String email) {
        this.name = name;
        this.loginId = loginId;
        this.code = code;
        this.phone = phone;
        this.email = email;
    }
    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
