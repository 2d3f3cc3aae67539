/*
 * Holds a policy's number, agent code, holder name, address, premium and due date.
 */
package app.policy.model;

public class PolicyDetail {

    public String policyNo;
    public String name, premium, dueDate;
    public String agentCode,address;


    /**
     * Each field is filled from the argument of the same name, and agentCode comes second in the
     * argument list.
     */
    public PolicyDetail(String policyNo, String agentCode, String name, String address , String ha, String premium, String dueDate) {
        this.policyNo = policyNo;
        this.agentCode = agentCode;
        this.name = name;
        this.address = address;
        this.premium = premium;
        this.dueDate = dueDate;

    }
}
