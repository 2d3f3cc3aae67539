/*
 * Plain holder for a receipt's number, policy number, amount, date, mode and status.
 */
package app.policy.model;

public class ReceiptDetail {

    public String receiptNo,policyNo;
    public String amount, date,mode,status;
}
