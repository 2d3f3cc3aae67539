/*
 * Holds one club report row as seventeen strings, from serial number to agency, all set once by
 * the constructor.
 */
package app.policy.model;

public class ClubReportRow {

    public String srNo, name, policyNo, mobile, plan, term, ppt, payMode, doc, premium, installments;
    public String total, commRate, commission, bonusRate, bonus, agency;

    /**
     * Every parameter is a String, so the argument order must match the field order exactly. A
     * misplaced argument is not caught by the compiler and silently shifts the row's columns.
     */
    public ClubReportRow(String srNo, String name, String policyNo, String mobile, String plan, String term, String ppt, String payMode, String doc, String premium, String installments, String total, String commRate, String commission, String bonusRate, String bonus, String agency) {
        this.srNo = srNo;
        this.name = name;
        this.policyNo = policyNo;
        this.mobile = mobile;
        this.plan = plan;
        this.term = term;
        this.ppt = ppt;
        this.payMode = payMode;
        this.doc = doc;
        this.premium = premium;
        this.installments = installments;
        this.total = total;
        this.commRate = commRate;
        this.commission = commission;
        this.bonusRate = bonusRate;
        this.bonus = bonus;
        this.agency = agency;
    }
}
