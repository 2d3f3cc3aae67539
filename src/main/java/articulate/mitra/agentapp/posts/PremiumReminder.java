/*
 * Builds a premium-due reminder from the launching intent's extras, then fills the agent block
 * from local storage. The photo comes from the app's files directory, and the name, designation,
 * mobile and email come from the SQLite datafile through queryValue. The menu then captures
 * screenshotLayout as an image and shares it, either to WhatsApp for mobileNumber or through the
 * chooser. Both fields are set in onCreate, and the share actions rely on that having run first.
 */
package articulate.mitra.agentapp.posts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Objects;

import app.data.DataHelper;
import articulate.mitra.agentapp.R;

/**
 * Premium reminder card for one policy, started from a premium-due row with the extras policy,
 * premium (with GST), basicpremium (optional), fup (dd-MM-yyyy), name and mobile. The card shows
 * the reminder over the agent's photo and letterhead, and is shared as an image, to WhatsApp for
 * the holder's mobile or through the share chooser.
 */
public class PremiumReminder extends AppCompatActivity {
    public View screenshotLayout;
    public String mobileNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_reminder);
        setTitle("Premium Reminder");
        try {
            // getSupportActionBar returns null when the theme has no action bar, and
            // requireNonNull then throws; the catch keeps the screen open without an up arrow.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        screenshotLayout = findViewById(R.id.LayoutScreenshot);
        // String.valueOf turns a missing extra into the text "null" rather than null. Every space
        // and every "+91" is removed, so a number given as "+91 " followed by five and five digits
        // becomes the bare ten digits.
        mobileNumber = String.valueOf(getIntent().getStringExtra("mobile")).replace(" ", "").replace("+91", "");
        // When basicpremium is absent the breakdown is left out. With premium 10450 and
        // basicpremium 10000 the line reads "for ₹ 10450 (Premium 10000 + GST)".
        String basic = getIntent().getStringExtra("basicpremium");
        ((TextView) findViewById(R.id.textmessage)).setText("Premium Due Reminder\n\nRespected " + getIntent().getStringExtra("name")
                + ",\nyour LIC Policy No " + getIntent().getStringExtra("policy") + " is due on " + getIntent().getStringExtra("fup")
                + "\nfor ₹ " + getIntent().getStringExtra("premium") + (basic == null ? "" : " (Premium " + basic + " + GST)")
                + ".\n\nPlease pay in time to enjoy policy benefits.");
        // decodeFile returns null when photo.png is missing, which leaves the image view empty;
        // the catch covers any other failure, so the card still shows.
        try {
            ((ImageView) findViewById(R.id.imageButton1)).setImageBitmap(BitmapFactory.decodeFile(new File(new File(getFilesDir(), "Downloadeddata"), "photo.png").getAbsolutePath()));
        } catch (Exception ignored) {
        }
        ((TextView) findViewById(R.id.textView6)).setText(queryValue("Select Name from Letterhead"));
        ((TextView) findViewById(R.id.textView10)).setText(queryValue("Select Designation from Designation"));
        ((TextView) findViewById(R.id.textView12)).setText(queryValue("Select MobileNumber from Letterhead"));
        ((TextView) findViewById(R.id.textView13)).setText(queryValue("Select EmailId from Letterhead"));
    }

    /**
     * First column of the first row, or "" when there is none or the database cannot be read.
     */
    public String queryValue(String sql) {
        // Each call opens and closes its own connection, so onCreate opens the datafile four
        // times, once per letterhead field. A null in the first column is treated like a missing
        // row and gives "".
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
            Cursor c = db.rawQuery(sql, null);
            String result = c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
            c.close();
            db.close();
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_whatsapp) {
            // The same file name is used by both share actions, so each share writes over the
            // previous capture.
            DataHelper.shareImageToWhatsApp(this, "premiumreminder.jpg", screenshotLayout, mobileNumber);
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            DataHelper.shareImage(this, "premiumreminder.jpg", screenshotLayout);
            return true;
        }
        // Any other item, such as one added by a subclass, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
