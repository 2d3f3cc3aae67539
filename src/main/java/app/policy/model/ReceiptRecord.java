/*
 * Holds a receipt number, name and mobile number. count is not set by the constructor and starts
 * at 0.
 */
package app.policy.model;

public class ReceiptRecord {

    public String receiptNo, name, mobileNumber;
    public int count;

    public ReceiptRecord(String receiptNo, String name, String mobileNumber) {
        this.receiptNo = receiptNo;
        this.name = name;
        this.mobileNumber = mobileNumber;
    }
}
