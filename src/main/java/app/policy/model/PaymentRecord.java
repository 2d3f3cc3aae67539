/*
 * Plain holder for a policy number, amount, bank name and account number.
 */
package app.policy.model;

public class PaymentRecord {

    public String policyNo, amount;
    public String bank, accountNo;
}
