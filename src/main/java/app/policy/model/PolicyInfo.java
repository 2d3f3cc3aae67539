/*
 * Serializable holder of a policy number, agent code, name, date and status, so it can travel as
 * an Intent extra.
 */
package app.policy.model;

import java.io.Serializable;

public class PolicyInfo implements Serializable {

    public String policyNo,agentCode,name,status,date;

    /**
     * The constructor takes date before status.
     */
    public PolicyInfo(String policyNo, String agentCode, String name, String date, String status) {
        this.policyNo = policyNo;
        this.agentCode = agentCode;
        this.name = name;
        this.status = status;
        this.date = date;
    }
}
