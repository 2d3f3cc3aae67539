/*
 * Holds nineteen string fields of a policy record, each filled by the single constructor.
 */
package app.policy.model;

public class PolicyFullRecord {

    public String policyNo, maturityDate, lastPremium, sumAssured, contact, joinDate, branch;
    public String occupation, dob, quarter, nominee, height, firstName, plan, address, gender, reason, insuredName;
    public String email;
    /**
     * Arguments follow a different order from the field declarations. For example, contact is the
     * sixteenth argument and insuredName the last, so callers must follow the parameter list, not
     * the declarations.
     */
    public PolicyFullRecord(String policyNo, String maturityDate, String lastPremium, String sumAssured, String joinDate, String quarter, String nominee, String occupation, String dob, String email, String firstName, String height, String reason, String plan, String gender, String contact, String branch, String address, String insuredName) {
        this.policyNo = policyNo;
        this.maturityDate = maturityDate;
        this.lastPremium = lastPremium;
        this.sumAssured = sumAssured;
        this.contact = contact;
        this.joinDate = joinDate;
        this.branch = branch;
        this.quarter = quarter;
        this.nominee = nominee;
        this.occupation = occupation;
        this.dob = dob;
        this.email = email;
        this.firstName = firstName;
        this.height = height;
        this.reason = reason;
        this.plan = plan;
        this.gender = gender;
        this.address = address;
        this.insuredName = insuredName;
    }
}
