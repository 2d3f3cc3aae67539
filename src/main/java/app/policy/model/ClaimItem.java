/*
 * Holds one claim row as thirteen strings set by the constructor. Amounts and dates stay as text,
 * so readers must parse or format them.
 */
package app.policy.model;

public class ClaimItem {

    public String policyNo, amount, type, paymentDate, dueDate, branch, cheque, chequeDate;
    public String payable, deduction, netPayable, nft, updateDate;

    /**
     * Arguments are assigned by position. Swapping two of them still compiles but mislabels the
     * row.
     */
    public ClaimItem(String policyNo, String amount, String type, String paymentDate, String dueDate, String branch, String cheque, String chequeDate, String payable, String deduction, String netPayable, String nft, String updateDate) {
        this.policyNo = policyNo;
        this.amount = amount;
        this.type = type;
        this.paymentDate = paymentDate;
        this.dueDate = dueDate;
        this.branch = branch;
        this.cheque = cheque;
        this.chequeDate = chequeDate;
        this.payable = payable;
        this.deduction = deduction;
        this.netPayable = netPayable;
        this.nft = nft;
        this.updateDate = updateDate;
    }
}
