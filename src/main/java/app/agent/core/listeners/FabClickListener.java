/*
 * Builds the selected club report of a HigherClub screen as a single table and shares it as a PDF
 * named from the two spinner choices.
 */
package app.agent.core.listeners;

import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.reports.HigherClub;

import java.util.ArrayList;

import app.data.DataHelper;

/**
 * HigherClub's PDF button: MDRT gets the 14-column report with bonus columns, every other club
 * type the 12-column one. The file is named after the club type and year, e.g. "MDRT2024.pdf".
 */
public class FabClickListener implements View.OnClickListener {
    public final HigherClub higherClub;

    public FabClickListener(HigherClub higherClub) {
        this.higherClub = higherClub;
    }

    @Override
    public void onClick(View v) {
        try {
            // The spinner positions index the screen's clubTypes and clubYears lists, so those
            // lists must stay in the same order as the spinner contents.
            String type = higherClub.clubTypes.get(higherClub.clubTypeSpinner.getSelectedItemPosition());
            String year = higherClub.clubYears.get(higherClub.clubYearSpinner.getSelectedItemPosition());
            ArrayList tables = new ArrayList<>();
            tables.add(type.equalsIgnoreCase("MDRT") ? higherClub.buildClubReport() : higherClub.buildSummaryReport());
            DataHelper.sharePdf(type + year + ".pdf", higherClub.context, tables);
        } catch (Exception e) {
            // Any failure is shown as a short toast with the exception message; for example, a
            // spinner with nothing selected gives position -1, and the list lookup throws.
            Toast.makeText(higherClub.context, "Error is : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
