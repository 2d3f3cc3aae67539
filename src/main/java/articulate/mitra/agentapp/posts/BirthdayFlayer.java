/*
 * Shows a greeting card screen. The card has a background image decoded from the "path" extra, the
 * agent's photo and letterhead details read from the local SQLite database, and a text overlay
 * that the user can type into, drag, restyle and resize. onCreate wires the views, fills the card
 * and at once asks for a customer name; the options menu then edits the overlay or shares the
 * card. Sharing captures screenshotLayout as a bitmap, writes it as a JPEG to external storage,
 * adds it to the media store and opens a share chooser. Tapping the photo starts an image pick
 * whose result goes to a cropping screen, and onResume reloads the stored photo on each return.
 */
package articulate.mitra.agentapp.posts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.helper.ImageCropingView;

import androidx.appcompat.app.AppCompatActivity;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

import app.policy.ui.FontListAdapter;
import app.policy.model.ContactInfo;
import app.data.DataHelper;
import app.data.PolicyActivity;
import agentapp.greeting.listeners.BirthdayDismissListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class BirthdayFlayer extends AppCompatActivity {
    public RelativeLayout screenshotLayout;
    public ImageView backgroundImage,photoView;
    /**
     * Static, so these fields refer to the views of the most recently created instance; static
     * fields are shared by all instances of the class.
     */
    public static TextView mobileLabel,emailLabel,nameLabel, designationLabel,textOverlay;
    public String imagePath,category,detail;
    public Context activityContext;
    /**
     * touchStartX and touchStartY carry the last raw pointer position between dragListener events.
     * pickImageRequestCode is the request code the photo picker is started with and the one
     * onActivityResult checks.
     */
    public int touchStartX, touchStartY,pickImageRequestCode;
    public Button detailsButton;
    /**
     * Static, so the font dialog opened last is held at class level rather than per activity.
     */
    public static Dialog fontDialog;
    private DataHelper database = new DataHelper(this);
    public BirthdayFlayer() {
        pickImageRequestCode  = 1;
    }
    private PolicyActivity policyActivity=new PolicyActivity();
    /**
     * Rows for the font list adapter, rebuilt on each opening of the font dialog.
     */
    public ArrayList<ContactInfo> fontItems = new ArrayList<>();
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Take appropriate action for each action item click
            case R.id.action_share:
                try{
                    // Any exception from capturing, writing or sharing the card is caught here and
                    // shown as a toast with the exception text.
                    shareAnyImageView(screenshotLayout);
                }
                catch (Exception ex){
                    Toast.makeText(activityContext,""+ex,Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_font:
                if(textOverlay.getVisibility()==View.VISIBLE){
                    fontDialog = new Dialog(this);
                    fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    fontDialog.setContentView(R.layout.select_font);

                    ListView lvinsuppcmb = (ListView) fontDialog.findViewById(R.id.listplancombo);

                    String[] fontFamilies =getResources().getStringArray(R.array.Fonts);
                    // Cleared first so that reopening the dialog does not append a second copy of
                    // every font.
                    fontItems.clear();
                    for(String fontFamily:fontFamilies){
                        // One row per font family name in R.array.Fonts, each carrying the
                        // overlay's current text and the style string "Normal".
                        fontItems.add(new ContactInfo(fontFamily,textOverlay.getText().toString(),"Normal"));
                    }
                    FontListAdapter transactoinAdapter = new FontListAdapter(BirthdayFlayer.this,R.id.listplancombo, fontItems,0);
                    lvinsuppcmb.setAdapter(transactoinAdapter);
                    fontDialog.show();
                }else {
                    Toast.makeText(BirthdayFlayer.this, "Add text for formatting.", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_forecolor:
                if(textOverlay.getVisibility()==View.VISIBLE){
                    final ColorPicker color = new ColorPicker(BirthdayFlayer.this, 0, 0, 0);
                    color.show();
                    // The OK button is looked up only after show(), once the picker's layout is in
                    // place. Its handler applies the chosen color to the overlay text and then
                    // closes the picker.
                    Button colorpickok = (Button) color.findViewById(R.id.okColorButton);
                    colorpickok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int a = color.getRed(), r = color.getGreen(), g = color.getBlue();
                            int c = color.getColor();
                            textOverlay.setTextColor(c);
                            color.dismiss();
                        }

                    });
                }else {
                    Toast.makeText(BirthdayFlayer.this, "Add text for formatting.", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_backgound:
                if(textOverlay.getVisibility()==View.VISIBLE){
                    // Same flow as the text color picker, but the chosen color fills the overlay's
                    // background instead of its text.
                    final ColorPicker color = new ColorPicker(BirthdayFlayer.this, 0, 0, 0);
                    color.show();
                    Button colorpickok = (Button) color.findViewById(R.id.okColorButton);
                    colorpickok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int a = color.getRed(), r = color.getGreen(), g = color.getBlue();
                            int c = color.getColor();
                            textOverlay.setBackgroundColor(c);
                            color.dismiss();
                        }

                    });
                }else {
                    Toast.makeText(BirthdayFlayer.this, "Add text for formatting.", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_font_increase:
                if(textOverlay.getVisibility()==View.VISIBLE){
                    // getTextSize returns pixels, so setting the size back in COMPLEX_UNIT_PX
                    // changes it by exactly one pixel, e.g. 48px becomes 49px. Passing the value
                    // without a unit would treat it as sp and scale it by the display density.
                    float size=textOverlay.getTextSize();
                    textOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX,size+1);
                }else {
                    Toast.makeText(BirthdayFlayer.this, "Add text for formatting.", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_decrease:
                if(textOverlay.getVisibility()==View.VISIBLE){
                    float size=textOverlay.getTextSize();
                    // Mirror of the increase step: each tap turns 48px into 47px.
                    textOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 1);
                }else {
                    Toast.makeText(BirthdayFlayer.this, "Add text for formatting.", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_addtext:
                if(textOverlay.getVisibility()==View.VISIBLE){
                    AlertDialog.Builder alert = new AlertDialog.Builder(BirthdayFlayer.this,R.style.CustomAlertDialog);
                    alert.setTitle("Do you want to add customer name ?");
                    alert.setMessage("Enter Name");
                    // Create EditText
                    final EditText input = new EditText(BirthdayFlayer.this);
                    // Prefilled with the current overlay text so the user edits it rather than
                    // retyping it.
                    input.setText(textOverlay.getText());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    input.setLayoutParams(layoutParams);


                    alert.setView(input);

                    alert.setIcon(R.drawable.ic_sms_black_24dp);
                    alert.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            textOverlay.setText(input.getText().toString());
                        }
                    });

                    alert.setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Cancel empties the overlay text rather than keeping the old
                                    // value.
                                    textOverlay.setText("");
                                    arg0.cancel();
                                }
                            });

                    alert.show();
                }else {
                    Toast.makeText(BirthdayFlayer.this, "Add text for formatting.", Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public String querySingleValue(final String qry) {
        // Opens the app's database file by its absolute path on every call and closes it before
        // returning. Only column 0 of the first row is read. With no rows or a null value the
        // result is the string "0", so an empty Letterhead table makes the name label show "0".
        SQLiteDatabase sampleDB = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/datafile.sqlite",
                null, SQLiteDatabase.OPEN_READWRITE);

        Cursor c =sampleDB.rawQuery(qry,null);
        String result="0";
        int rows=c.getCount();
        // moveToFirst runs before the row check; getString is reached only when at least one row
        // exists.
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

        // Only the picker's result (request code 1) with a returned Uri is handled. The picked
        // image goes to ImageCropingView with extra Type "0" under request code 0, which matches
        // no branch here.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri originalImageUri = data.getData();
                Intent intent = new Intent(BirthdayFlayer.this,ImageCropingView.class);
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
        setContentView(R.layout.birthdayflayer);


        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            // requireNonNull throws when the theme has no action bar; the catch then leaves the
            // screen without an up button instead of failing.
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        screenshotLayout = (RelativeLayout) findViewById(R.id.LayoutScreenshot);

        backgroundImage = (ImageView) findViewById(R.id.imageView1);
        photoView=(ImageView)findViewById(R.id.imageButton1);
        nameLabel = (TextView)findViewById(R.id.textView6);
        designationLabel = (TextView)findViewById(R.id.textView10);
        mobileLabel = (TextView)findViewById(R.id.textView12);
        emailLabel = (TextView)findViewById(R.id.textView13);

        detailsButton=(Button)findViewById(R.id.btnDetails);
        textOverlay=(TextView)findViewById(R.id.textView5);
        // Brought in front of its siblings so the overlay stays visible and keeps receiving
        // touches while dragged over the images.
        textOverlay.setOnTouchListener(dragListener);
        textOverlay.bringToFront();

        //here get the image from the previous activity,

        imagePath = getIntent().getStringExtra("path");

        category = getIntent().getStringExtra("category");

        Intent intent = getIntent();
        String perf = intent.getStringExtra("description");
        detail = getIntent().getStringExtra("detail");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels: a 2000x3000 image loads
        // as 1000x1500.
        options.inSampleSize = 2;
        backgroundImage.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));

        activityContext = this;

        // The "category" extra must be present, because equals is called on it. Only "Combination"
        // shows the details button.
        if(category.equals("Combination"))detailsButton.setVisibility(View.VISIBLE);else detailsButton.setVisibility(View.GONE);
        try{
            // An exception at any step skips the remaining steps, so a failure while loading the
            // photo leaves all four labels at their layout values.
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

        // Asks for the customer name as soon as the card opens. ADD puts the typed text on the
        // overlay and CANCEL empties it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this,R.style.CustomAlertDialog);
        alert.setTitle("Do you want to add customer name ?");
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(layoutParams);
        // Only the display is in capitals; getText still returns the text as typed, and that is
        // what the overlay receives.
        input.setAllCaps(true);
        alert.setView(input);

        alert.setIcon(R.drawable.ic_sms_black_24dp);
        alert.setPositiveButton("ADD",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                textOverlay.setText(input.getText().toString());
            }
        });

        alert.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        textOverlay.setText("");
                        arg0.cancel();
                    }
                });

        alert.show();

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts any image type through the system chooser; the result arrives in
                // onActivityResult with pickImageRequestCode.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        pickImageRequestCode);
            }
        });

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not cancelable, so the dialog closes only through the Close button and its
                // BirthdayDismissListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(BirthdayFlayer.this,
                        R.style.CustomAlertDialog).setCancelable(false)
                        .setTitle("Image Plan Details");
                builder.setMessage(detail);
                builder.setPositiveButton("Close", new BirthdayDismissListener(BirthdayFlayer.this));
                builder.show();
            }
        });
    }




    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The inflated item ids are the ones onOptionsItemSelected switches on.
        inflater.inflate(R.menu.share_menu_custom, menu);
        return true;
    }




    /**
     * Throws IOException from writing or reading the file; onOptionsItemSelected catches it and
     * shows it as a toast. The JPEG is written first and then read back for the media store, so
     * the order of the steps matters.
     */
    public void shareAnyImageView(RelativeLayout view) throws IOException {
        Bitmap bitmap = null;

        try {
            view.setDrawingCacheEnabled(true);
            // The cache bitmap is copied, as RGB_565 (no alpha, two bytes per pixel), because
            // turning caching off on the next line drops the cache. If capture fails, bitmap stays
            // null and the compress call below throws to the caller.
            bitmap = view.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            Toast.makeText(activityContext, "" + e, Toast.LENGTH_SHORT).show();
        }


        File f=new File(Environment.getExternalStorageDirectory()+"/Articulate_Mitra");
        f.mkdirs();
        FileOutputStream outStream = new FileOutputStream(new File(f, "greeting.jpg"));
        // Quality 100 is the highest JPEG setting, and each share overwrites the same
        // greeting.jpg.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        outStream.flush();
        outStream.close();

        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory()+"/Articulate_Mitra");
        // have the object build the directory structure, if needed.
        wallpaperDirectory.mkdirs();
        File f1 = new File(wallpaperDirectory, "greeting.jpg");
        // Reads the written file back and inserts it into the media store, so the card also
        // appears among the device's images.
        MediaStore.Images.Media.insertImage( getContentResolver(), MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(f1)) , "greeting.jpg" , "" );

        Intent intetnt=new Intent(Intent.ACTION_SEND);
        intetnt.setType("image/jpeg");
        intetnt.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(f1));
        startActivity(Intent.createChooser(intetnt, "Share Image"));
    }
    @Override
    public void onResume() {
        // Runs after onCreate and on every return to this screen, so a photo.png changed while
        // away, e.g. after the crop screen closes, shows up. Failures are ignored and the current
        // image stays.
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
     * Drags the overlay: ACTION_DOWN stores the raw start point, and each ACTION_MOVE adds the
     * pointer's change to the layout margins.
     */
    public final View.OnTouchListener dragListener =new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The cast requires the dragged view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int touchY,touchX;
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = (int) motionEvent.getRawX();
                    touchStartX = touchX;
                    touchY = (int) motionEvent.getRawY();
                    touchStartY = touchY;

                    // Returning true on ACTION_DOWN is what makes the view receive the MOVE events
                    // that follow.
                    return true;

                case MotionEvent.ACTION_CANCEL:
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchX = (int) motionEvent.getRawX();

                    touchY = (int) motionEvent.getRawY();


                    // Raw screen coordinates are used, so moving the view does not shift the
                    // reference point. For example, going from (100,200) to (130,190) adds 30 to
                    // leftMargin and -10 to topMargin.
                    layoutParams.leftMargin = layoutParams.leftMargin+(touchX - touchStartX);
                    layoutParams.topMargin = layoutParams.topMargin+(touchY - touchStartY);
                    textOverlay.setLayoutParams(layoutParams);

                    // Resets the reference point so each MOVE applies only the change since the
                    // previous event.
                    touchStartX = touchX;
                    touchStartY = touchY;

                    break;
            }
            return true;
        }

    };



}
