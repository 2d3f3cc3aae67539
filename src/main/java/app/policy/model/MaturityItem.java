/*
 * Holds one maturity report row, set by the constructor. The getters expose only name, policy
 * number and maturity date, and the other fields are read directly.
 */
package app.policy.model;

public class MaturityItem {

    public String primeKey, name, policyNo, maturityDate, agentCode, address, followUpDate, status;

    public MaturityItem(String primeKey, String name, String policyNo, String maturityDate, String agentCode, String address, String followUpDate, String status) {
        this.primeKey = primeKey;
        this.name = name;
        this.policyNo = policyNo;
        this.maturityDate = maturityDate;
        this.agentCode = agentCode;
        this.address = address;
        this.followUpDate = followUpDate;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    /**
     * Returns the date in its stored form; MaturitySmsListener converts it for display.
     */
    public String getDate() {
        return maturityDate;
    }
}
