/*
 * Click listener that asks the business analysis screen for its start-date dialog and records
 * which date the picker will fill.
 */
package app.common.core.listener;

import android.view.View;

import articulate.mitra.agentapp.reports.Business_Analysis_Entry;

/**
 * Opens the start-date picker (dialog 1) of the business analysis screen. The target is set here,
 * on every click, because onCreateDialog runs only the first time each dialog is shown.
 */
public class StartDateClickListener implements View.OnClickListener {
    public final Business_Analysis_Entry activity;

    public StartDateClickListener(Business_Analysis_Entry activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Written before showDialog, so the value is already in place when the dialog appears,
        // whether the dialog is new or reused.
        activity.pickerTarget = 1;
        activity.showDialog(1);
    }
}
