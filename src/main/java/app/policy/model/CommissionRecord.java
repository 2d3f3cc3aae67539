/*
 * Holds one commission report line as fourteen public strings, from policy number to status.
 */
package app.policy.model;

/**
 * Has no constructor; every field, amounts and rates included, is a string set directly.
 */
public class CommissionRecord {

    public String policyNo, memberName, plan, planTerm, term, payMode, doc, fupDate, premium;
    public String commissionRate, commission, bonusRate, bonus, status;
}
