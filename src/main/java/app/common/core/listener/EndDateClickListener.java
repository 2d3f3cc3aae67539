/*
 * Click listener that asks the business analysis screen for its end-date dialog and records which
 * date the picker will fill.
 */
package app.common.core.listener;

import android.view.View;

import articulate.mitra.agentapp.reports.Business_Analysis_Entry;

/**
 * Opens the end-date picker (dialog 0) of the business analysis screen. The target is set here,
 * on every click, because onCreateDialog runs only the first time each dialog is shown.
 */
public class EndDateClickListener implements View.OnClickListener {
    public final Business_Analysis_Entry activity;

    public EndDateClickListener(Business_Analysis_Entry activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Written before showDialog, so the value is already in place when the dialog appears,
        // whether the dialog is new or reused.
        activity.pickerTarget = 0;
        activity.showDialog(0);
    }
}
