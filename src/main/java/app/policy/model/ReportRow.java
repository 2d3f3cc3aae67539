/*
 * Holds one report row: its count, page and row numbers, plus policy number, name and status.
 */
package app.policy.model;

public class ReportRow {

    public String policyNo,name,status;
    public int count,pageNo,rowNo;

    /**
     * Leaves the strings null and the numbers 0.
     */
    public ReportRow(){

    }
    public ReportRow(int count, int pageNo, int rowNo, String policyNo, String name, String total, String status, String loginId, boolean isPreview) {
        this.count = count;
        this.pageNo = pageNo;
        this.rowNo = rowNo;
        this.policyNo = policyNo;
        this.name = name;
        this.status = status;
    }
}
