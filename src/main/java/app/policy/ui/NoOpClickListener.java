/*
 * Provides a click listener that accepts a PolicyAdapter and does nothing when clicked.
 */
package app.policy.ui;

import android.view.View;

public class NoOpClickListener
        implements View.OnClickListener {
    public NoOpClickListener(PolicyAdapter adapter) {
    }

    @Override
    public void onClick(View view) {}
}
