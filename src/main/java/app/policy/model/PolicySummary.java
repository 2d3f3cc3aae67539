/*
 * Holds a policy summary: number, holder name, agent code, status, premium, due date, plan and
 * term. Getters exist for status, name, agent code and premium.
 */
package app.policy.model;

public class PolicySummary {

    public String policyNo,name,status, premium, dueDate;
    public String agentCode,plan,term;

    /**
     * Seven-argument form: term stays null, so readers of term must allow for that.
     */
    public PolicySummary(String policyNo, String name, String agentCode, String status, String premium, String dueDate, String plan) {
        this.policyNo = policyNo;
        this.name = name;
        this.agentCode = agentCode;
        this.status = status;
        this.premium = premium;
        this.dueDate = dueDate;
        this.plan = plan;
    }

    /**
     * Eight-argument form: same order as the seven-argument one, with term added as the last
     * argument.
     */
    public PolicySummary(String policyNo, String name, String agentCode, String status, String premium, String dueDate, String plan, String term) {
        this.policyNo = policyNo;
        this.name = name;
        this.agentCode = agentCode;
        this.status = status;
        this.premium = premium;
        this.dueDate = dueDate;
        this.plan = plan;
        this.term = term;
    }
    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public String getPremium() {
        return premium;
    }
}
