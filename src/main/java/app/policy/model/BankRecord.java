/*
 * Plain holder for a bank name, IFSC, branch and account number.
 */
package app.policy.model;

public class BankRecord {

    public String bankName,ifsc,branch,accountNo;
}
