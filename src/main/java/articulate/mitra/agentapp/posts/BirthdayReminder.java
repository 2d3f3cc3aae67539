/*
 * Shows a birthday greeting card built from intent extras: the wish text ("greeting") and the
 * recipient's name ("name"), which the user can drag. The card also shows the agent's stored photo
 * and letterhead details from the local SQLite database. The options menu shares the card layout
 * through DataHelper, either to WhatsApp with the "mobilenumber" extra or to any app. Tapping the
 * photo starts an image pick whose result goes to the cropping screen, onResume reloads the stored
 * photo on each return, and onKeyUp handles back with a slide-right transition.
 */
package articulate.mitra.agentapp.posts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.helper.ImageCropingView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;

import java.io.File;
import java.util.Objects;

public class BirthdayReminder extends AppCompatActivity {
    public RelativeLayout screenshotLayout;
    public ImageView photoView;
    /**
     * Static, so these fields refer to the views of the most recently created instance.
     */
    public static TextView mobileLabel,emailLabel,nameLabel, designationLabel,nameText;
    public Context activityContext;
    /**
     * touchStartX and touchStartY hold the last raw pointer position between dragListener events;
     * pickImageRequestCode is 1 for the photo picker.
     */
    public int touchStartX, touchStartY,pickImageRequestCode = 1;
    public String recipientName,mobileNumber;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Take appropriate action for each action item click
            case R.id.action_whatsapp:
                try {
                    // Both share actions pass screenshotLayout and the file name birthday.jpg. The
                    // WhatsApp action also passes the number from the "mobilenumber" extra, which
                    // is null if the caller left it out. Exceptions go to AppUtils.showError.
                    DataHelper.shareImageToWhatsApp(activityContext, "birthday.jpg", screenshotLayout,mobileNumber);
                } catch (Exception e) {
                    app.util.AppUtils.showError(e, app.util.AppUtils.newBuilder(""), activityContext,0);
                }
                return true;
            case R.id.action_share:
                try {
                    DataHelper.shareImage(activityContext, "birthday.jpg", screenshotLayout);
                } catch (Exception e) {
                    app.util.AppUtils.showError(e, app.util.AppUtils.newBuilder(""), activityContext,0);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * One database open per call; returns column 0 of the first row, or "0" when there is no row
     * or the value is null.
     */
    public String querySingleValue(final String qry) {
        SQLiteDatabase sampleDB = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/datafile.sqlite",
                null, SQLiteDatabase.OPEN_READWRITE);

        Cursor c =sampleDB.rawQuery(qry,null);
        String result="0";
        int rows=c.getCount();
        c.moveToFirst();
        if(rows>=1) {
            if(c.getString(0)!=null) result = c.getString(0);
        }
        c.close();
        sampleDB.close();
        return result;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick (request code 1) with a Uri is handled. The crop screen is
        // started with request code 0, which this method does not handle.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri originalImageUri = data.getData();
                Intent intent = new Intent(BirthdayReminder.this,ImageCropingView.class);
                intent.setData(originalImageUri);
                intent.putExtra("Type","0");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_greeting);
        setTitle("Birthday Greeting");


        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        // A VM policy with no detections replaces any default StrictMode VM policy for the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        screenshotLayout = (RelativeLayout) findViewById(R.id.LayoutScreenshot);

        ImageView backgroundImage = (ImageView) findViewById(R.id.imageView1);
        photoView=(ImageView)findViewById(R.id.imageButton1);
        nameLabel = (TextView)findViewById(R.id.textView6);
        designationLabel = (TextView)findViewById(R.id.textView10);
        mobileLabel = (TextView)findViewById(R.id.textView12);
        emailLabel = (TextView)findViewById(R.id.textView13);

        emailLabel = (TextView)findViewById(R.id.textView13);
        TextView txtMessage =(TextView) findViewById(R.id.textmessage);
        nameText=(TextView)findViewById(R.id.txtname);
        // The wish text from the birthday list goes on the card.

        String imagePath = getIntent().getStringExtra("greeting");
        txtMessage.setText(imagePath);
        // Read once here: recipientName fills the draggable label and mobileNumber is kept for the
        // WhatsApp share.
        recipientName=getIntent().getStringExtra("name");
        mobileNumber=getIntent().getStringExtra("mobilenumber");
        nameText.setText(recipientName);
        nameText.setOnTouchListener(dragListener);
        // Brought in front of its siblings so the dragged name stays visible and touchable over
        // the card.
        nameText.bringToFront();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        activityContext = this;

        // Any exception skips the rest of the block, so a failure with the photo also leaves the
        // four letterhead labels unset.
        try{
            File directory = new File(getFilesDir(), "Downloadeddata");
            File mypath= new File(directory,"photo.png");
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            Bitmap scaledBitmap= app.util.helper.BitmapUtils.scaleBitmap(myBitmap,100);
            photoView.setImageBitmap(scaledBitmap);
            nameLabel.setText(querySingleValue("Select Name from Letterhead"));
            designationLabel.setText(querySingleValue("Select Designation from Designation"));
            mobileLabel.setText(querySingleValue("Select MobileNumber from Letterhead"));
            emailLabel.setText(querySingleValue("Select EmailId from Letterhead"));
        }
        catch (Exception ex){
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        pickImageRequestCode);
            }
        });
    }




    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu1, menu);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // Back finishes the activity on key release and plays a right slide; the call still falls
        // through to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            finish();
            overridePendingTransition(R.anim.slide_in_righ,R.anim.slide_out_righ);
        }
        return super.onKeyUp(keyCode,event);
    }
    @Override
    public void onResume() {
        super.onResume();
        try{
            File directory = new File(getFilesDir(), "Downloadeddata");
            File mypath= new File(directory,"photo.png");
            Bitmap myBitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            Bitmap scaledBitmap= app.util.helper.BitmapUtils.scaleBitmap(myBitmap,100);
            photoView.setImageBitmap(scaledBitmap);


        }
        catch (Exception ex){
        }
    }
    /**
     * Moves nameText by the raw pointer change: DOWN stores the start point, and each MOVE adds
     * the change since the previous event to the margins. For example, going from (50,80) to
     * (60,100) adds 10 to the left margin and 20 to the top margin.
     */
    public final View.OnTouchListener dragListener =new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Requires nameText's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int touchY,touchX;
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = (int) motionEvent.getRawX();
                    touchStartX = touchX;
                    touchY = (int) motionEvent.getRawY();
                    touchStartY = touchY;

                    return true;

                case MotionEvent.ACTION_CANCEL:
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchX = (int) motionEvent.getRawX();

                    touchY = (int) motionEvent.getRawY();


                    layoutParams.leftMargin = layoutParams.leftMargin+(touchX - touchStartX);
                    layoutParams.topMargin = layoutParams.topMargin+(touchY - touchStartY);
                    nameText.setLayoutParams(layoutParams);

                    touchStartX = touchX;
                    touchStartY = touchY;

                    break;
            }
            return true;
        }

    };

}
