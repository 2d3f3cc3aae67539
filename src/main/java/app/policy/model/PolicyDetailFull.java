/*
 * Carries a policy's full details as public strings: identity, dates, plan and term, premium and
 * mode, nominee, bank data, status, sum assured, remarks and one extra value. The three
 * constructors fill different subsets, and any field a constructor does not take stays null. Four
 * getters each return a single field.
 */
package app.policy.model;

public class PolicyDetailFull {

  public String policyNo,name,address,agentCode,startDate,endDate,plan,term,premium,nominee,mode,remarks;
  /**
   * extra is set only by the nineteen-argument constructor.
   */
  public String extra,bankName,accountNo,ifsc, branch, status,sumAssured;
  /**
   * Fills every field except extra. In the argument list mode comes before nominee, the reverse of
   * the field declaration, so callers must follow the parameter order.
   */
  public PolicyDetailFull(String policyNo, String name, String address, String agentCode, String startDate, String endDate, String plan, String term, String premium, String mode, String nominee, String bankName, String accountNo, String ifsc, String branch, String status, String sumAssured, String remarks) {
        this.policyNo = policyNo;
        this.name = name;
        this.address = address;
        this.agentCode = agentCode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.plan = plan;
        this.term = term;
        this.premium = premium;
        this.mode = mode;
        this.nominee = nominee;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.ifsc = ifsc;
        this.branch = branch;
        this.status = status;
        this.sumAssured = sumAssured;
        this.remarks = remarks;
    }

    public String getAgentCode() {
        return agentCode;
    }

    /**
     * Returns the name field given to the constructor.
     */
    public String getPolicyName() {
        return name;
    }

    /**
     * Twelve-argument form: bankName, accountNo, ifsc, branch, status, sumAssured and extra stay
     * null.
     */
    public PolicyDetailFull(String policyNo, String name, String address, String agentCode, String startDate, String endDate, String plan, String term, String premium, String mode, String nominee, String remarks) {
        this.policyNo = policyNo;
        this.name = name;
        this.address = address;
        this.agentCode = agentCode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.plan = plan;
        this.term = term;
        this.premium = premium;
        this.mode = mode;
        this.nominee = nominee;
        this.remarks = remarks;
    }

    /**
     * Same as the eighteen-argument form, plus a last argument s that is stored in extra.
     */
    public PolicyDetailFull(String policyNo, String name, String address, String agentCode, String startDate, String endDate, String plan, String term, String premium, String mode, String nominee, String bankName, String accountNo, String ifsc, String branch, String status, String sumAssured, String remarks, String s) {
        this.policyNo = policyNo;
        this.name = name;
        this.address = address;
        this.agentCode = agentCode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.plan = plan;
        this.term = term;
        this.premium = premium;
        this.mode = mode;
        this.nominee = nominee;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.ifsc = ifsc;
        this.branch = branch;
        this.status = status;
        this.sumAssured = sumAssured;
        this.remarks = remarks;
        this.extra = s;
    }

    public String getAddress() {
        return address;
    }

    public String getStartDate() {
        return startDate;
    }
}
