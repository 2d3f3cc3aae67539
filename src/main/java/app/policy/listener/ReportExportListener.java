/*
 * Builds a one-table PDF of the current NACH or NEFT status list and passes it to
 * DataHelper.sharePdf with the screen's context.
 */
package app.policy.listener;

import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_NEFT;

import java.util.ArrayList;

import app.data.DataHelper;

public class ReportExportListener implements View.OnClickListener {
    public final Policy_NEFT neft;
    public ReportExportListener(Policy_NEFT neft){
        this.neft = neft;
    }
    @Override
    public void onClick(View v) {
        try {
            ArrayList rows = new ArrayList<>();
            String reportName = "";
            // statusType chooses the file name and the titles. For example, "neft" gives NEFT.pdf
            // with createReportTable("NEFT Policy Report", "NEFT Status"). Any other type returns
            // without sharing.
            if (neft.statusType.equalsIgnoreCase("ncash")) {
                reportName = "NACH.pdf";
                rows.add(neft.createReportTable("NACH Policy Report", "NACH Status"));
            } else if (neft.statusType.equalsIgnoreCase("neft")) {
                reportName = "NEFT.pdf";
                rows.add(neft.createReportTable("NEFT Policy Report", "NEFT Status"));
            } else {
                return;
            }
            DataHelper.sharePdf(reportName, neft.context, rows);
        } catch (Exception e) {
        }
    }
}
