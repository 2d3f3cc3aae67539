/*
 * Builds a portrait greeting on screen and shares it as an image: a background picture, the user's
 * photo, contact text and a caption the user can type, drag, recolour and resize. onCreate binds
 * the views and loads the photo from the app's files directory and the contact text from a local
 * SQLite file. It then opens the caption prompt straight away and wires the toolbar buttons.
 * onOptionsItemSelected offers the same formatting from the menu and shares the screenshot layout.
 * onActivityResult sends a picked photo to a cropping screen or sets a picked picture as the
 * background, and onResume reloads the saved photo each time the screen returns.
 */
package articulate.mitra.agentapp.posts;

import android.app.Activity;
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
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Menu;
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
import articulate.mitra.agentapp.helper.TouchImageView;

import androidx.appcompat.app.AppCompatActivity;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.ContactInfo;
import app.policy.ui.FontListAdapter;

import agentapp.greeting.listeners.ClearPortraitText;
import agentapp.greeting.listeners.SavePortraitText;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Views and the database handle kept in static fields belong to the class, not to one instance, so
 * they always refer to whichever instance last ran onCreate.
 */
public class Portrait_image_greeting extends AppCompatActivity {

    public static TextView formattedText;
    public static LinearLayout userLayout;

    public Context context;
    /**
     * Request codes that let onActivityResult tell a photo pick (1) from a background pick (2).
     */
    public int imageRequestCode = 1, detailsRequestCode = 2;

    /**
     * Last raw screen position of the finger, written on ACTION_DOWN and on each ACTION_MOVE, so
     * every move applies only the distance since the previous event.
     */
    public int touchStartX, touchStartY;

    DataHelper helper = new DataHelper(this);

    public static TextView nameView, designationView, mobileNumberView, emailView;


    public LinearLayout addTextLayout, fontLayout, fontColorLayout, fontBackgroundLayout, fontMoreLayout, fontLessLayout;
    public RelativeLayout screenshotLayout;
    public TouchImageView imageView;
    public static ImageView photoView;

    public static SQLiteDatabase database;


    PolicyActivity data = new PolicyActivity();

    public Button detailsButton;

    public ArrayList<ContactInfo> fonts = new ArrayList<>();
    public static Dialog dialog;

    public FontListAdapter fontAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.portrait_image);
        try {

            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            // requireNonNull throws when the theme gives no action bar; the empty catch lets the
            // screen carry on without the up arrow.
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {

        }

        // A VM policy built with no detections replaces the process-wide one, so no VM-level
        // StrictMode checks, file URI exposure included, stay active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        screenshotLayout = (RelativeLayout) findViewById(R.id.LayoutScreenshot);
        setTitle("Portrait Greeting");


        imageView = (TouchImageView) findViewById(R.id.imageView1);
        photoView = (ImageView) findViewById(R.id.imageButton1);

        userLayout = (LinearLayout) findViewById(R.id.linearforuser);

        addTextLayout = (LinearLayout) findViewById(R.id.action_addtext);
        fontLayout = (LinearLayout) findViewById(R.id.action_font);
        fontColorLayout = (LinearLayout) findViewById(R.id.action_fontcolor);
        fontBackgroundLayout = (LinearLayout) findViewById(R.id.action_font_bckground);
        fontMoreLayout = (LinearLayout) findViewById(R.id.action_font_more);
        fontLessLayout = (LinearLayout) findViewById(R.id.action_font_less);
        nameView = (TextView) findViewById(R.id.textView6);
        designationView = (TextView) findViewById(R.id.textView10);
        mobileNumberView = (TextView) findViewById(R.id.textView12);
        emailView = (TextView) findViewById(R.id.textView13);

        detailsButton = (Button) findViewById(R.id.btnDetails);

        formattedText = (TextView) findViewById(R.id.textView5);
        // The caption moves by dragging through touchListener, and bringToFront keeps it drawn
        // above its siblings so it stays visible over the background picture.
        formattedText.setOnTouchListener(touchListener);
        formattedText.bringToFront();
        imageView.setImageResource(R.drawable.custombanner);

        context = this;

        // The photo and all four text lookups share one try, so an exception while loading the
        // photo skips every database lookup after it.
        try {
            final File dir = new File(
                    this.getFilesDir(), "Downloadeddata");
            File pdfFile = new File(dir, "photo.png");
            Bitmap bitmap = BitmapFactory.decodeFile(pdfFile.getAbsolutePath());
            photoView.setImageBitmap(app.util.helper.BitmapUtils.scaleBitmap(bitmap, 100));
            // queryFirstValue opens its own connection per call and returns "0" when a table has
            // no row or the value is null.
            nameView.setText(queryFirstValue("Select Name from Letterhead"));
            designationView.setText(queryFirstValue("Select Designation from Designation"));
            mobileNumberView.setText(queryFirstValue("Select MobileNumber from Letterhead"));
            emailView.setText(queryFirstValue("Select EmailId from Letterhead"));
        } catch (Exception e) {
        }

        PolicyActivity userData = new PolicyActivity();
        try {
            // This connection stays open in the static field and is read by the two lookups below.
            // If opening fails, the stack trace is printed and the field keeps its earlier value.
            database = SQLiteDatabase.openDatabase(
                    "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite",
                    null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run after the Letterhead lookups, so the USERDATA name and mobile number overwrite
        // what was set from Letterhead.
        nameView.setText(userData.queryString(database, "Select USERNAME from USERDATA"));
        mobileNumberView.setText(userData.queryString(database, "Select MOBILENO from USERDATA"));


        // The caption prompt opens as soon as the screen is created, so the user is asked for text
        // before any formatting. ADD copies the input as typed, even when it is empty.
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        alert.setTitle("Add a name!!!!");
        final EditText input = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        input.setLayoutParams(lp);

        input.setAllCaps(true);
        alert.setView(input);
        alert.setIcon(R.drawable.ic_sms_black_24dp);
        alert.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String value = input.getText().toString();

                formattedText.setText(value);

            }
        });

        // what happens when Cancel is pressed
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();


        photoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // The result comes back to onActivityResult with request code 1, which sends the
                // chosen image on to the cropping screen.
                startActivityForResult(Intent.createChooser(i, "Select Picture"), imageRequestCode);
            }
        });

        detailsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 2 makes onActivityResult put the chosen image straight onto the
                // background view, with no cropping.
                startActivityForResult(Intent.createChooser(i, "Select Picture"), detailsRequestCode);
            }
        });


        fontLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The toolbar buttons check that the caption has text, while the menu items check
                // only its visibility, so both paths can act in different states.
                if (formattedText.getText().length() > 0) {
                    showFontDialog();

                } else {

                    Toast toast = Toast.makeText(context, "Add name for formatting", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });
        fontColorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (formattedText.getText().length() > 0) {

                    final ColorPicker colorPickerDialog = new ColorPicker(Portrait_image_greeting.this, 0, 0, 0);

                    colorPickerDialog.show();

                    // The OK button is looked up only after show(), because the dialog's content
                    // view exists only once the dialog has been shown.
                    Button okColor = (Button) colorPickerDialog.findViewById(R.id.okColorButton);

                    okColor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Toolbar recolouring applies the chosen colour to the caption and all
                            // four contact fields. The menu's action_forecolor colours only the
                            // caption.
                            formattedText.setTextColor(colorPickerDialog.getColor());
                            emailView.setTextColor(colorPickerDialog.getColor());
                            mobileNumberView.setTextColor(colorPickerDialog.getColor());
                            designationView.setTextColor(colorPickerDialog.getColor());
                            nameView.setTextColor(colorPickerDialog.getColor());

                            colorPickerDialog.dismiss();


                        }
                    });

                } else {

                    Toast toast = Toast.makeText(context, "Add text for formatting.", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });

        fontBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (formattedText.getText().length() > 0) {
                    final ColorPicker colorPickerDialog = new ColorPicker(Portrait_image_greeting.this, 0, 0, 0);

                    colorPickerDialog.show();

                    Button okColor = (Button) colorPickerDialog.findViewById(R.id.okColorButton);

                    okColor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            formattedText.setBackgroundColor(colorPickerDialog.getColor());
                            colorPickerDialog.dismiss();

                        }
                    });
                } else {

                    Toast toast = Toast.makeText(context, "Add text for formatting.", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });

        fontMoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                if (formattedText.getText().length() > 0) {

                    // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX;
                    // setting the plain float would read it as sp and scale it again. For example,
                    // 42 px becomes 43 px.
                    formattedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, formattedText.getTextSize() + 1);
                } else {


                    Toast toast = Toast.makeText(context, "Add text for formatting.", Toast.LENGTH_LONG);
                    toast.show();
                }

            }

        });

        fontLessLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                if (formattedText.getText().length() > 0) {

                    // Each tap subtracts one pixel, for example 42 px to 41 px; there is no lower
                    // bound here.
                    formattedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, formattedText.getTextSize() - 1);
                } else {


                    Toast toast = Toast.makeText(context, "Add text for formatting.", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });

        // Same prompt as the one shown at start-up, reopened on demand to replace the caption.
        addTextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
                alert.setTitle("Add a name!!!!");
                // Set an EditText view to get user input
                final EditText input = new EditText(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                input.setLayoutParams(lp);

                input.setAllCaps(true);
                alert.setView(input);
                alert.setIcon(R.drawable.ic_sms_black_24dp);
                alert.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String value = input.getText().toString();

                        formattedText.setText(value);
                    }
                });


                // what happens when Cancel is pressed
                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

                alert.show();


            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the event consumed. Unknown ids fall through to
        // the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_share) {
            try {
                // Hands the screenshot layout and a file name to DataHelper.shareImage. Any
                // exception is shown to the user as a toast with its text.
                DataHelper.shareImage(context, "portrait_greeting.jpg", screenshotLayout);
            } catch (Exception e) {
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (id == R.id.action_font) {

            if (formattedText.getVisibility() == View.VISIBLE) {
                showFontDialog();
            } else {
                Toast toast = Toast.makeText(Portrait_image_greeting.this, "Add text for formatting.", Toast.LENGTH_LONG);
                toast.show();
            }

            return true;
        }
        // Unlike the toolbar path, this colours only the caption, not the contact fields.
        if (id == R.id.action_forecolor) {
            if (formattedText.getVisibility() == View.VISIBLE) {
                final ColorPicker colorPickerDialog = new ColorPicker(Portrait_image_greeting.this, 0, 0, 0);

                colorPickerDialog.show();

                Button okColor = (Button) colorPickerDialog.findViewById(R.id.okColorButton);

                okColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        formattedText.setTextColor(colorPickerDialog.getColor());

                        colorPickerDialog.dismiss();


                    }
                });

            } else {

                Toast toast = Toast.makeText(Portrait_image_greeting.this, "Add text for formatting.", Toast.LENGTH_LONG);
                toast.show();
            }


            return true;
        }
        if (id == R.id.action_backgound) {
            if (formattedText.getVisibility() == View.VISIBLE) {
                final ColorPicker colorPickerDialog = new ColorPicker(Portrait_image_greeting.this, 0, 0, 0);

                colorPickerDialog.show();

                Button okColor = (Button) colorPickerDialog.findViewById(R.id.okColorButton);

                okColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        formattedText.setBackgroundColor(colorPickerDialog.getColor());
                        colorPickerDialog.dismiss();

                    }
                });
            } else {

                Toast toast = Toast.makeText(Portrait_image_greeting.this, "Add text for formatting.", Toast.LENGTH_LONG);
                toast.show();
            }

            return true;
        }
        if (id == R.id.action_font_increase) {
            if (formattedText.getVisibility() == View.VISIBLE) {

                // Same one-pixel step as the toolbar button, kept in pixels because getTextSize
                // reports pixels.
                formattedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, formattedText.getTextSize() + 1);
            } else {


                Toast toast = Toast.makeText(Portrait_image_greeting.this, "Add text for formatting.", Toast.LENGTH_LONG);
                toast.show();
            }
            return true;
        }
        if (id == R.id.action_decrease) {
            if (formattedText.getVisibility() == View.VISIBLE) {

                formattedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, formattedText.getTextSize() - 1);
            } else {


                Toast toast = Toast.makeText(Portrait_image_greeting.this, "Add text for formatting.", Toast.LENGTH_LONG);
                toast.show();
            }
            return true;
        }

        if (id == R.id.action_addtext) {
            if (formattedText.getVisibility() == View.VISIBLE) {


                final AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
                alert.setTitle("Add a name!!!!");
                // Set an EditText view to get user input
                final EditText input = new EditText(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                input.setLayoutParams(lp);

                input.setAllCaps(true);
                alert.setView(input);
                alert.setIcon(R.drawable.ic_sms_black_24dp);
                // Here the ADD and CANCEL actions come from the SavePortraitText and
                // ClearPortraitText listeners, which receive this activity, instead of inline
                // handlers.
                alert.setPositiveButton("ADD", new SavePortraitText(Portrait_image_greeting.this,input));

                // what happens when Cancel is pressed
                alert.setNegativeButton("CANCEL", new ClearPortraitText(Portrait_image_greeting.this));

                alert.show();

            } else {

                Toast toast = Toast.makeText(Portrait_image_greeting.this, "Add text for formatting.", Toast.LENGTH_LONG);
                toast.show();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens a list with one row per font name in R.array.Fonts; for example, three names give
     * three rows. Each row carries the current caption text and the style "Normal". The static
     * dialog field holds the dialog most recently built.
     */
    public void showFontDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_font);

        ListView font = (ListView) dialog.findViewById(R.id.listplancombo);

        String[] allFonts = getResources().getStringArray(R.array.Fonts);
        // Clearing first keeps repeated openings from stacking a second copy of every font row
        // into the shared list.
        fonts.clear();
        for (String str : allFonts) {
            fonts.add(new ContactInfo(str, formattedText.getText().toString(), "Normal"));
        }
        fontAdapter = new FontListAdapter(this, R.id.listplancombo, fonts, 0);
        font.setAdapter(fontAdapter);

        dialog.show();
    }





    /**
     * Opens a fresh read-write connection, reads column 0 of the first row and closes both the
     * cursor and the connection before returning. No rows, or a null in that column, gives "0"
     * rather than an empty string.
     */
    public String queryFirstValue(String query) {
        SQLiteDatabase sqlitedb = SQLiteDatabase.openDatabase(
                "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite",
                null, SQLiteDatabase.OPEN_READWRITE);
        String result = "";

        Cursor cursor = sqlitedb.rawQuery(query, null);

        int count = cursor.getCount();
        cursor.moveToFirst();

        // The count check comes first, so the short-circuit never calls getString when there is no
        // row and moveToFirst has failed.
        if (count >= 1 && cursor.getString(0) != null) {
            result = cursor.getString(0);
        } else {
            result = "0";
        }
        cursor.close();
        sqlitedb.close();
        return result;
    }

    // Drags the text view by shifting its margins with the finger.
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Casting the view's layout params assumes the caption sits directly inside a
        // RelativeLayout; its margins set the caption's position.
        RelativeLayout.LayoutParams lParams;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            lParams = (RelativeLayout.LayoutParams) v
                    .getLayoutParams();

            int action = event.getActionMasked();

            switch (action) {

                case MotionEvent.ACTION_MOVE:

                    // Raw screen coordinates are used because coordinates relative to the view
                    // would shift as the view itself moves under the finger.
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();

                    // Adds the finger's movement to the margins. Example: down at (100, 200), then
                    // a move to (130, 190), gives leftMargin +30 and topMargin −10.
                    lParams.leftMargin = lParams.leftMargin
                            + (x - touchStartX);
                    lParams.topMargin = lParams.topMargin
                            + (y - touchStartY);

                    formattedText.setLayoutParams(lParams);

                    // Saving the new position as the start keeps the next move event from adding
                    // the same distance again.
                    touchStartX = x;
                    touchStartY = y;
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_DOWN:

                    touchStartX = (int) event.getRawX();
                    touchStartY = (int) event.getRawY();
                    break;

            }
            // Returning true for every event, ACTION_DOWN included, keeps the following move
            // events coming to this listener.
            return true;
        }

    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // The data check skips cancelled picks and results with no URI, so the cropping screen is
        // never started without an image.
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK && null != imageReturnedIntent && imageReturnedIntent.getData() != null) {

            Uri uri = imageReturnedIntent.getData();

            Intent intent = new Intent(this, ImageCropingView.class);
            intent.setData(uri);
            intent.putExtra("Type", "0");
            // The cropping screen is started with request code 0, which matches neither branch
            // here. onResume instead reloads photo.png from the files directory when this screen
            // returns.
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_left);
        }
        if (requestCode == detailsRequestCode && resultCode == Activity.RESULT_OK && null != imageReturnedIntent && imageReturnedIntent.getData() != null) {

            imageView.setImageURI(imageReturnedIntent.getData());
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        // Returning true shows the share menu items.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the saved photo each time the screen resumes, on first start too, where it
        // repeats the load done in onCreate. Any failure leaves the current photo in place.
        try {
            final File dir = new File(
                    this.getFilesDir(), "Downloadeddata");
            File pdfFile = new File(dir, "photo.png");
            Bitmap bitmap = BitmapFactory.decodeFile(pdfFile.getAbsolutePath());
            photoView.setImageBitmap(app.util.helper.BitmapUtils.scaleBitmap(bitmap, 100));
        } catch (Exception e) {
        }
    }

}
