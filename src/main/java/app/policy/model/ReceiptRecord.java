package app.policy.model;

public class ReceiptRecord {

    public String receiptNo, date, amount;
    /**
     * The constructor does not set this, so it starts at zero.
     */
    public int count;

    public ReceiptRecord(String receiptNo, String date, String amount) {
        this.receiptNo = receiptNo;
        this.date = date;
        this.amount = amount;
    }
}
