/*
 * Holds a report's title, status, agent code and file name. version starts at 1 for every new
 * instance.
 */
package app.policy.model;

public class ReportRecord {

    public String title, status, agentCode, fileName;
    public int version = 1;

    public ReportRecord(String title, String status, String agentCode, String fileName) {
        this.title = title;
        this.status = status;
        this.agentCode = agentCode;
        this.fileName = fileName;
    }
}
