/*
 * Runs an Android screen that lays a chosen contact-card frame over a background image and lets
 * the user style it. onCreate reads the image path and category from the intent, fills
 * contactInfos from the app's SQLite database through querySingleValue, builds the 35-entry
 * frameItems list, and shows the first frame; selectFrame later swaps frames by list position.
 * showFrameLayout inflates a frame layout, rebinds the per-frame view fields through
 * bindFrameViews, attaches touch callbacks that mark one field as selected in the shared mode
 * flags, and shows only the fields that have values and that the frame type supports.
 * onItemSelected and applySelectedColor then apply fonts and colors to whatever those flags and
 * selectedFrameType point at, while showAddTextDialog adds or edits free text layers kept in
 * colorTextItems. The logo is picked through the system chooser, passed to a cropper, and reloaded
 * from photo.png in onResume.
 */
package articulate.mitra.agentapp.posts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.helper.ImageCropingView;
import articulate.mitra.agentapp.posts.utility.PhotoEditorView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import agentapp.greeting.listeners.ResetImageClickListener;
import agentapp.greeting.listeners.ImageSelectClickListener;
import agentapp.greeting.listeners.SetTrueAndRefreshClickListener;
import agentapp.greeting.listeners.ImagePlanDetailsClickListener;
import agentapp.greeting.listeners.FontPickerClickListener;
import agentapp.greeting.listeners.RequestStoragePermission;
import agentapp.greeting.listeners.ToggleLogoSelection;
import agentapp.greeting.listeners.ToggleEmailSelection;
import agentapp.greeting.listeners.ToggleNameSelection;
import agentapp.greeting.listeners.ToggleMobileSelection;
import agentapp.greeting.listeners.ToggleWebsiteSelection;
import agentapp.greeting.listeners.ToggleLocationSelection;
import agentapp.greeting.listeners.CloseActivityOnClick;
import agentapp.greeting.listeners.ColorChangeListener;
import agentapp.greeting.listeners.DismissAlertOnClick;
import agentapp.greeting.listeners.ColorConfirmListener;
import agentapp.greeting.listeners.ResetFrameListener;
import agentapp.greeting.listeners.SelectFrameCallback;

import app.editor.render.FontAdapter;
import app.editor.render.FontTypeList;
import app.editor.render.FrameAdapter;
import app.editor.render.FrameItem;
import app.editor.render.ItemCallback;
import app.editor.render.LayerItem;
import app.editor.render.PhotoEditor;
import app.editor.render.SelectionListener;
import app.editor.render.UserProfile;
import app.editor.render.DragZoomTouchListener;
import app.editor.render.RotateZoomTouchListener;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.flag.FlagView;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class Select_frame_Image extends AppCompatActivity implements SelectionListener, ItemCallback {
    /**
     * Assigned to the newest instance in onCreate; selectFrame uses it as the Glide context when
     * it loads a frame background.
     */
    public static Select_frame_Image instance;

    /**
     * Same object as this, set in onCreate; showColorPickerDialog builds its AlertDialog and
     * BubbleFlag from it because that method is static and receives the activity as a parameter.
     */
    public Context context;

    /**
     * Holds the dialog last stored here: showAddTextDialog assigns its text dialog, and
     * onItemSelected dismisses this field before applying a font, so the first step of a font pick
     * closes whatever dialog this field currently refers to.
     */
    public AlertDialog colorDialog;
    public FontAdapter fontLoader;
    /**
     * Built once in onCreate over photoEditorView; showAddTextDialog adds text layers through it
     * and both showAddTextDialog and onItemSelected update those layers through updateTextView.
     */
    public PhotoEditor photoEditor;
    /**
     * File URI of files/Downloadeddata/photo.png, set by loadContactData and again by onResume;
     * every logo load in showFrameLayout reads this URI, so the logo always comes from that one
     * file.
     */
    public Uri photoUri;
    public PhotoEditorView photoEditorView;
    public RecyclerView frameList;
    /**
     * Views inside the frame currently in frameContainer; bindFrameViews reassigns them on every
     * frame change, so they point into the last inflated layout and are null where that layout has
     * no matching id.
     */
    public TextView phoneText, emailText, websiteText, locationText, nameText;
    public TextView phoneDivider, websiteDivider;
    /**
     * The frame's logo, background and field icons, rebound with each frame; applySelectedColor
     * tints the four field icons for frame types above 13, and phonePrimaryIcon belongs to the
     * second phone line.
     */
    public ImageView frameBackground, frameLogoImage, framePhoneIcon, phonePrimaryIcon,
            frameEmailIcon, frameWebsiteIcon, frameAddressIcon;
    /**
     * Highlight rows of the current frame; a field tap gives its row the border drawable and
     * clears the others with background resource 0, which is how the selected field is shown.
     */
    public LinearLayout rootLayout, frameContainer, logoLayout, phoneLayout, websiteLayout, locationLayout
            , nameLayout, emailLayout;
    /**
     * Selection state shared by the touch callbacks, the font picker and the color picker; each
     * field tap leaves at most one of the five field flags true, and isBackgroundMode routes the
     * next confirmed color to the root background instead of the text.
     */
    public Boolean isEmailMode = false, isPhoneMode = false, isWebsiteMode = false, isLocationMode = false, isNameMode = false, isBackgroundMode = false;
    /**
     * category comes from the intent; it becomes the title and decides whether descriptionLayout
     * is shown. It must be present, because onCreate calls equals on it.
     */
    public String category, detail;
    /**
     * Last color applied to the frame text; stays at the int default 0 until applySelectedColor
     * stores a value, and a background color never changes it.
     */
    public int selectedColor;

    /**
     * True right after showFrameLayout runs and cleared by any field tap or by the text dialog;
     * while it is true, onItemSelected applies a picked font to every field of the frame at once.
     */
    public Boolean isPrimaryFontMode = false;
    /**
     * Count of text layers added by showAddTextDialog; it only grows, and each new layer's index
     * is the count minus one.
     */
    public int colorCounter = 0;

    /**
     * Toolbar toggles in the activity layout, bound once in onCreate; showFrameLayout switches
     * them to their select drawables and the close buttons switch them to deselect, but nothing
     * here resets them when a new frame is shown.
     */
    public ImageView phoneIcon, nameIcon, logoIcon, emailIcon, websiteIcon, locationIcon, backButton, nextButton;
    /**
     * Option rows of the toolbar, each wired in onCreate to one listener; descriptionLayout is
     * shown only for the Combination category.
     */
    public LinearLayout addTextLayout, textColorLayout, fontTypeLayout, backgroundColorLayout, descriptionLayout;
    /**
     * Wrappers of the frame fields; they carry the drag and rotate-zoom touch listeners, and their
     * visibility decides whether a field appears on the frame at all.
     */
    public FrameLayout logoFrame, emailFrame, websiteFrame, locationFrame, nameFrame, phoneFrame;
    public ImageView backgroundImage;
    /**
     * Per-field close buttons of the current frame; a tap hides that field's wrapper and button
     * and switches its toolbar icon to deselect.
     */
    public ImageView phoneCloseButton, logoCloseButton, emailCloseButton, websiteCloseButton, locationCloseButton, nameCloseButton;

    /**
     * Background image path from the intent extra path, loaded with Picasso into backgroundImage.
     */
    public String imagePath;
    /**
     * Hidden until the USERDATA queries succeed; then it shows user name and mobile joined by " -
     * ".
     */
    public LinearLayout watermarkLayout;
    /**
     * customText holds the last non-empty text confirmed in the add-text dialog.
     */
    public String customText, secondaryText;
    /**
     * Text layer the add-text dialog and font picker act on; while it is non-null, Done in the
     * add-text dialog edits the selected layer instead of adding a new one.
     */
    public View activeTextView;
    /**
     * selectedViewIndex is the position in colorTextItems that edits and font changes target; it
     * is set to the newest layer's index when a layer is added.
     */
    public int selectedViewIndex = 0, textColor = Color.BLACK, fillColor = Color.BLACK, nameColor;
    /**
     * One LayerItem per added text layer, in the order added, holding its view, text, style number
     * and color so they can be reapplied when the font or text changes.
     */
    public ArrayList<LayerItem> colorTextItems = new ArrayList<>();
    /**
     * Text of the second phone line, filled from getWhatsApp(); bindFrameViews only refreshes it
     * for frame types 0, 6, 14 and 15, and every other use of it is guarded by those same types.
     */
    public TextView phoneNumberText;

    public ArrayList<FontTypeList> fontItems = new ArrayList<>();


    /**
     * imageRequestCode is the request code of the logo chooser; onActivityResult only handles
     * results that carry it, so the cropper, launched with code 0, is not handled there.
     */
    public int spareIntV, spareIntU, spareIntT, spareIntS, imageRequestCode = 1;
    /**
     * Start as separate Typeface objects from the same dosis.otf asset; onItemSelected overwrites
     * them as fonts are picked, each mode storing into the field listed there.
     */
    public Typeface nameTypeface, locationTypeface, emailTypeface, phoneTypeface, websiteTypeface, nameTypefaceAlt, defaultTypeface;

    /**
     * Configured in onCreate as a non-cancellable spinner with a download message; it is public so
     * other classes can show it.
     */
    public ProgressDialog progressDialog;
    /**
     * Frame choices in display order; an entry's index is the position that selectFrame stores as
     * selectedFrameType, so reordering populateFrames changes which fields each frame shows.
     */
    public ArrayList<FrameItem> frameItems;
    public FrameAdapter frameAdapter;
    /**
     * Holds a single UserProfile built by loadContactData; showFrameLayout reads only index 0 and
     * skips all field filling while this list is null.
     */
    public ArrayList<UserProfile> contactInfos;
    /**
     * Position of the frame last shown; bindFrameViews, showFrameLayout, onItemSelected and
     * applySelectedColor all branch on it, so it must be set before showFrameLayout runs.
     */
    public int selectedFrameType = 0;


    /**
     * Setup order matters: views are bound first, contact data is loaded before the first frame is
     * shown so its fields can be filled, and listeners are wired last in a separate try so a setup
     * failure does not prevent the attempt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // FLAG_SECURE keeps the window out of screenshots and shows it blank in the
            // recent-apps list; a failure here is ignored and the screen still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {

        }

        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_chooseframefor_image);

        // instance is published before setup so that code reached from setup, such as selectFrame,
        // can already use it.
        instance = Select_frame_Image.this;
        this.context = this;

        try {
            // The extras path, category and detail come from the launching intent; a missing extra
            // yields null.
            imagePath = getIntent().getStringExtra("path");
            category = this.getIntent().getStringExtra("category");
            this.getIntent().getStringExtra("description");
            this.detail = getIntent().getStringExtra("detail");

            setTitle(this.category);
            // Indeterminate spinner (style 0) that cannot be cancelled by back or by touching
            // outside, so it stays until code dismisses it.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("Preparing Image for Downloading...");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setCancelable(false);
            TextView title = findViewById(R.id.tvtitle);

            nextButton = findViewById(R.id.btn_next);
            backButton = findViewById(R.id.back);

            backgroundImage = findViewById(R.id.ivbackground);
            frameList = findViewById(R.id.rvdata);
            // Frame previews scroll horizontally in a single row, left to right.
            frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            phoneIcon = findViewById(R.id.ivMobileSelected);

            nameIcon = findViewById(R.id.ivNameSelected);
            logoIcon = findViewById(R.id.ivLogoSelected);


            emailIcon = findViewById(R.id.ivEmailSelected);
            websiteIcon = findViewById(R.id.ivWebsiteSelected);
            locationIcon = findViewById(R.id.ivAddressSelected);

            addTextLayout = findViewById(R.id.lineartextadd);
            textColorLayout = findViewById(R.id.lineartextcolor);
            fontTypeLayout = findViewById(R.id.linearFonttype);
            backgroundColorLayout = findViewById(R.id.linearbackgroundcolor);
            descriptionLayout = findViewById(R.id.lineardescription);
            watermarkLayout = findViewById(R.id.llwatermark);

            // The watermark is filled only when both USERDATA queries succeed; any exception
            // leaves it hidden. If USERDATA has no row, querySingleValue returns "0" for both, so
            // the label reads "0 - 0" and is still shown.
            try {
                TextView watermarkLabel = findViewById(R.id.watermarktext);
                String userName = querySingleValue("Select USERNAME from USERDATA");
                String mobile = querySingleValue("Select MOBILENO from USERDATA");
                watermarkLabel.setText(userName + " - " + mobile);
                watermarkLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

            rootLayout = findViewById(R.id.layroot);
            frameContainer = findViewById(R.id.llframe);


            // Every text field starts with the dosis.otf asset; each field gets its own Typeface
            // object so onItemSelected can replace one without affecting the others.
            defaultTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "dosis.otf");
            nameTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "dosis.otf");
            phoneTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "dosis.otf");
            emailTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "dosis.otf");
            websiteTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "dosis.otf");
            locationTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "dosis.otf");
            nameTypefaceAlt = Typeface.createFromAsset(getApplicationContext().getAssets(), "dosis.otf");

            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(outMetrics);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            // Picasso shows the 400x400 placeholder while imagePath loads and then replaces it; no
            // callback is attached, so a failed load just keeps the placeholder.
            RequestCreator backgroundImageRequest = Picasso.get()
                    .load(imagePath);
            backgroundImageRequest.placeholder(R.drawable.ic_400x400_icon);
            backgroundImageRequest.into(backgroundImage, null);


            // A missing category extra throws here, and the outer catch then skips everything
            // below it, including the editor, the frame list and the first frame.
            if (category.equals("Combination")) {
                descriptionLayout.setVisibility(View.VISIBLE);
            } else {
                descriptionLayout.setVisibility(View.GONE);

            }

            // The editor surface must exist before the PhotoEditor builder is given it on the next
            // lines.
            photoEditorView = findViewById(R.id.photoEditorView);


            PhotoEditor.PhotoEditorBuilder photoEditorBuilder = new PhotoEditor.PhotoEditorBuilder(this, photoEditorView);
            photoEditorBuilder.pinchTextScalable = true;
            photoEditor = new PhotoEditor(photoEditorBuilder, null);
            frameItems = new ArrayList<>();
            try {
                frameItems.clear();
            } catch (Exception e) {
            }

            // Fills frameItems in place; the adapter below receives the same list object, so it
            // sees those entries.
            populateFrames();

            frameAdapter = new FrameAdapter(this, frameItems, this);
            frameList.setAdapter(frameAdapter);
            // Must run before showFrameLayout, because showFrameLayout fills fields only when
            // contactInfos is non-null.
            loadContactData();
            // Shows position 0 while selectedFrameType is still 0, so the first frame gets the
            // type-0 field set; if frameItems were empty, get(0) would throw and the outer catch
            // would leave the container empty.
            showFrameLayout(frameItems.get(0));
        } catch (Exception e) {

        }
        // Each listener is set only if every earlier line in this block ran without throwing; a
        // null view from failed setup stops the wiring at that point.
        try {
            nextButton.setOnClickListener(new RequestStoragePermission( this));
            backButton.setOnClickListener(new CloseActivityOnClick( this));
            rootLayout.setOnClickListener(new ResetFrameListener( this));
            // Photo editor events for this screen go to a SelectFrameCallback bound to this
            // activity.
            this.photoEditor.onPhotoEditorListener = new SelectFrameCallback( this);
            addTextLayout.setOnClickListener(new ResetImageClickListener( this));
            textColorLayout.setOnClickListener(new ImageSelectClickListener( this));
            backgroundColorLayout.setOnClickListener(new SetTrueAndRefreshClickListener( this));
            descriptionLayout.setOnClickListener(new ImagePlanDetailsClickListener( this));
            fontTypeLayout.setOnClickListener(new FontPickerClickListener( this));
            // The six toolbar toggles get one listener each, constructed with this activity so
            // they can read and change its fields.
            logoIcon.setOnClickListener(new ToggleLogoSelection(this));
            emailIcon.setOnClickListener(new ToggleEmailSelection( this));
            nameIcon.setOnClickListener(new ToggleNameSelection( this));
            phoneIcon.setOnClickListener(new ToggleMobileSelection(this));
            websiteIcon.setOnClickListener(new ToggleWebsiteSelection(this));
            locationIcon.setOnClickListener(new ToggleLocationSelection( this));
        } catch (Exception e2) {
        }
    }

    // Returns the first column of the first row, or "0" when there is none.
    public String querySingleValue(String query) {
        // The database file is opened by absolute path under the app's data directory with flag 0,
        // which is read-write; no exception is caught here, so a missing file or a bad query
        // throws to the caller.
        String packageName = "articulate.mitra.agentapp";
        String dbName = "datafile.sqlite";
        String path = "/data/data/" + packageName + "/" + "databases" + "/" + dbName;
        String dbPath = path;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, 0);
        String queryResult = query;

        // The query string is run exactly as passed, with no bind arguments.
        Cursor cursor = db.rawQuery(queryResult, null);
        int cnt = cursor.getCount();
        cursor.moveToFirst();
        // "0" is the default for both an empty result and a null first column; for example, an
        // empty Letterhead table makes every contact field "0", which is non-empty and therefore
        // shown on the frame.
        String result = "0";
        if (cnt >= 1) {
            if (cursor.getString(0) != null) {
                result = cursor.getString(0);
            }
        } else {
            result = "0";
        }
        // The cursor and database are closed before returning, so each call opens and closes the
        // database once.
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Appends the frames in display order, each pairing a frame layout with a preview image name;
     * position 0 is custom_frame_48, so the first frame shown at start is that layout with the
     * type-0 field set.
     */
    public final void populateFrames() {
        try {
            // The first 21 entries are the higher-numbered layouts, positions 0 to 20.
            this.frameItems.add(new FrameItem(R.layout.custom_frame_48, "frame_48.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_47, "frame_47.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_46, "frame_46.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_45, "frame_45.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_44, "frame_44.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_43, "frame_43.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_35, "frame_35.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_36, "frame_36.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_37, "frame_37.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_38, "frame_38.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_39, "frame_39.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_40, "frame_40.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_41, "frame_41.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_42, "frame_42.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_33, "frame_33.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_34, "frame_34.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_17, "frame_17.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_18, "frame_18.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_19, "frame_19.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_20, "frame_20.png"));
            this.frameItems.add(new FrameItem(R.layout.custom_frame_21, "frame_21.png"));


            // Positions 21 to 27 are the single-digit layouts; custom_frame_2 is not in the list,
            // so position 22 is custom_frame_3.
            this.frameItems.add(new FrameItem(R.layout.custom_frame_1, "frame_01.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_3, "frame_03.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_4, "frame_04.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_5, "frame_05.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_6, "frame_06.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_7, "frame_07.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_8, "frame_08.png"));


            // Positions 28 to 34 use layouts 9 and 11 to 16 but reuse the preview names frame_01
            // to frame_08 of the previous seven entries.
            this.frameItems.add(new FrameItem(R.layout.custom_frame_9, "frame_01.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_11, "frame_03.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_12, "frame_04.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_13, "frame_05.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_14, "frame_06.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_15, "frame_07.png"));

            this.frameItems.add(new FrameItem(R.layout.custom_frame_16, "frame_08.png"));

        } catch (Exception e) {
        }
    }

    /**
     * Rebinds every per-frame view field from the newly inflated frame; it must run after
     * inflation and before any field is touched, because showFrameLayout and the color and font
     * code read these fields.
     */
    public final void bindFrameViews(View frame) {
        try {
            // Only types 0, 6, 14 and 15 rebind the second phone line; for other types
            // phonePrimaryIcon and phoneNumberText keep their references from an earlier frame,
            // and code elsewhere uses them only for these four types.
            if (this.selectedFrameType == 0) {
                this.phonePrimaryIcon = frame.findViewById(R.id.ivPhone1);
                this.phoneNumberText = frame.findViewById(R.id.tvframephone1);
            }
            if (this.selectedFrameType == 6) {
                this.phonePrimaryIcon = frame.findViewById(R.id.ivPhone1);
                this.phoneNumberText = frame.findViewById(R.id.tvframephone1);
            }
            if (this.selectedFrameType == 14) {
                this.phonePrimaryIcon = frame.findViewById(R.id.ivPhone1);
                this.phoneNumberText = frame.findViewById(R.id.tvframephone1);
            }
            if (this.selectedFrameType == 15) {
                this.phonePrimaryIcon = frame.findViewById(R.id.ivPhone1);
                this.phoneNumberText = frame.findViewById(R.id.tvframephone1);
            }
            // A layout that lacks one of these ids leaves that field null, and the next use of it
            // in showFrameLayout throws and is caught there.
            this.frameLogoImage = frame.findViewById(R.id.ivframelogo);
            this.frameBackground = frame.findViewById(R.id.ivframebg);
            this.framePhoneIcon = frame.findViewById(R.id.ivPhone);
            this.frameEmailIcon = frame.findViewById(R.id.ivEmail);
            this.frameWebsiteIcon = frame.findViewById(R.id.ivWebsite);
            this.frameAddressIcon = frame.findViewById(R.id.ivAddress);
            this.phoneText = frame.findViewById(R.id.tvframephone);
            this.emailText = frame.findViewById(R.id.tvframeemail);
            this.websiteText = frame.findViewById(R.id.tvframeweb);
            this.locationText = frame.findViewById(R.id.tvframelocation);
            this.nameText = frame.findViewById(R.id.tvframename);
            this.logoLayout = frame.findViewById(R.id.linearLogo);
            this.phoneLayout = frame.findViewById(R.id.linearPhone);
            this.websiteLayout = frame.findViewById(R.id.linearWebsite);
            this.locationLayout = frame.findViewById(R.id.linearLocation);
            this.nameLayout = frame.findViewById(R.id.linearName);
            this.emailLayout = frame.findViewById(R.id.linearEmail);
            this.websiteFrame = frame.findViewById(R.id.frameWebsite);
            this.locationFrame = frame.findViewById(R.id.frameLocation);
            this.logoFrame = frame.findViewById(R.id.frameLogo);
            this.phoneFrame = frame.findViewById(R.id.framePhone);
            this.emailFrame = frame.findViewById(R.id.frameEmail);
            this.nameFrame = frame.findViewById(R.id.frameName);
            this.phoneDivider = frame.findViewById(R.id.viewPhone);
            this.websiteDivider = frame.findViewById(R.id.viewwebsite);
            this.logoCloseButton = frame.findViewById(R.id.imgLogoClose);
            this.phoneCloseButton = frame.findViewById(R.id.imgPhoneClose);
            this.emailCloseButton = frame.findViewById(R.id.imgEmailClose);
            this.websiteCloseButton = frame.findViewById(R.id.imgWebsiteClose);
            this.locationCloseButton = frame.findViewById(R.id.imgLocationClose);
            this.nameCloseButton = frame.findViewById(R.id.imgNameClose);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the shown frame: inflates the item's layout, rebinds views, resets all fields to
     * hidden, attaches touch callbacks, fills the fields allowed by selectedFrameType from
     * contactInfos, and adds the view only at the end. An exception before filling returns early,
     * and the container then stays empty because its old frame was already removed.
     */
    public final void showFrameLayout(FrameItem item) {

        View dynamicView;
        try {


            // The previous frame is removed first so only one frame is ever in the container.
            if (this.frameContainer.getChildCount() > 0) {
                this.frameContainer.removeAllViews();
            }
            // A new frame starts with no field selected, so a font picked now applies to every
            // field of the frame.
            this.isPrimaryFontMode = true;
            // Inflated with attachToRoot false so the container's layout params are applied but
            // the view is not attached yet; it is added only after its fields are set up.
            dynamicView = LayoutInflater.from(this).inflate(item.getLayoutId(), frameContainer, false);
            bindFrameViews(dynamicView);


            // Logo and name use the drag listener; phone, email, website and location use the
            // rotate-zoom listener. Each wrapper gets its own listener instance.
            DragZoomTouchListener logoListener = new DragZoomTouchListener();

            RotateZoomTouchListener phoneRotateZoomTouchListener = new RotateZoomTouchListener();
            RotateZoomTouchListener emailRotateZoomTouchListener = new RotateZoomTouchListener();
            RotateZoomTouchListener websiteRotateZoomTouchListener = new RotateZoomTouchListener();
            RotateZoomTouchListener locationRotateZoomTouchListener = new RotateZoomTouchListener();
            DragZoomTouchListener nameDragZoomTouchListener = new DragZoomTouchListener();


            // Every field starts GONE, with its close button hidden, so only fields that the frame
            // type allows and that have values become visible below.
            this.logoFrame.setVisibility(View.GONE);
            this.logoCloseButton.setVisibility(View.GONE);

            this.emailFrame.setVisibility(View.GONE);
            this.emailFrame.setVisibility(View.GONE);
            this.websiteFrame.setVisibility(View.GONE);
            this.locationFrame.setVisibility(View.GONE);
            this.phoneFrame.setVisibility(View.GONE);
            this.nameFrame.setVisibility(View.GONE);

            // Resource 0 removes any selection border left over from an earlier frame.
            this.phoneLayout.setBackgroundResource(0);
            this.emailLayout.setBackgroundResource(0);
            this.locationLayout.setBackgroundResource(0);
            this.websiteLayout.setBackgroundResource(0);
            this.logoLayout.setBackgroundResource(0);
            this.nameLayout.setBackgroundResource(0);

            // Tapping or pressing the logo selects it: only its row gets the white background and
            // its close button appears, the other field wrappers are set GONE, and every mode flag
            // is cleared, so font and color picks do not target a text field.
            logoListener.setCallback(new DragZoomTouchListener.TouchCallback() {
                @Override
                public void onClick() {
                    phoneLayout.setBackgroundResource(0);
                    emailLayout.setBackgroundResource(0);
                    locationLayout.setBackgroundResource(0);
                    websiteLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(R.drawable.contact_white_bg_image);
                    nameLayout.setBackgroundResource(0);
                    logoFrame.setVisibility(View.VISIBLE);
                    logoCloseButton.setVisibility(View.VISIBLE);
                    emailFrame.setVisibility(View.GONE);
                    emailFrame.setVisibility(View.GONE);
                    websiteFrame.setVisibility(View.GONE);
                    locationFrame.setVisibility(View.GONE);
                    phoneFrame.setVisibility(View.GONE);
                    nameFrame.setVisibility(View.GONE);

                    isEmailMode = false;
                    isPhoneMode = false;
                    isBackgroundMode = false;
                    isWebsiteMode = false;
                    isLocationMode = false;
                    isPrimaryFontMode = false;
                    isNameMode = false;
                }

                // A long press on the logo opens the system chooser for any image type; the result
                // comes back to onActivityResult under imageRequestCode.
                @Override
                public void onLongPress2() {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), Select_frame_Image.this.imageRequestCode);
                }

                @Override
                public void onShowPress2() {
                    phoneLayout.setBackgroundResource(0);
                    emailLayout.setBackgroundResource(0);
                    locationLayout.setBackgroundResource(0);
                    websiteLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(R.drawable.contact_white_bg_image);
                    nameLayout.setBackgroundResource(0);
                    logoFrame.setVisibility(View.VISIBLE);
                    logoCloseButton.setVisibility(View.VISIBLE);
                    emailFrame.setVisibility(View.GONE);
                    emailFrame.setVisibility(View.GONE);
                    websiteFrame.setVisibility(View.GONE);
                    locationFrame.setVisibility(View.GONE);
                    phoneFrame.setVisibility(View.GONE);
                    nameFrame.setVisibility(View.GONE);

                    isEmailMode = false;
                    isPhoneMode = false;
                    isBackgroundMode = false;
                    isWebsiteMode = false;
                    isLocationMode = false;
                    isPrimaryFontMode = false;
                    isNameMode = false;
                }
            });
            // Phone selection: its row gets the border, its close button shows, all other close
            // buttons hide, and isPhoneMode becomes the only true field flag. isBackgroundMode is
            // not touched here, unlike the email, website, location and name callbacks.
            phoneRotateZoomTouchListener.setCallback(new RotateZoomTouchListener.TouchCallback() {
                @Override
                public void onClick() {
                    phoneLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    emailLayout.setBackgroundResource(0);
                    locationLayout.setBackgroundResource(0);
                    websiteLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(0);
                    nameLayout.setBackgroundResource(0);
                    phoneFrame.setVisibility(View.VISIBLE);
                    phoneCloseButton.setVisibility(View.VISIBLE);
                    locationCloseButton.setVisibility(View.GONE);
                    logoCloseButton.setVisibility(View.GONE);
                    nameCloseButton.setVisibility(View.GONE);
                    websiteCloseButton.setVisibility(View.GONE);
                    emailCloseButton.setVisibility(View.GONE);

                    isEmailMode = false;
                    isPhoneMode = true;
                    isWebsiteMode = false;
                    isLocationMode = false;
                    isPrimaryFontMode = false;
                    isNameMode = false;
                }

                // Long presses on the rotate-zoom fields do nothing.
                @Override
                public void onLongPress3() {
                }

                @Override
                public void onShowPress3() {
                    phoneLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    emailLayout.setBackgroundResource(0);
                    locationLayout.setBackgroundResource(0);
                    websiteLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(0);
                    nameLayout.setBackgroundResource(0);
                    phoneFrame.setVisibility(View.VISIBLE);
                    phoneCloseButton.setVisibility(View.VISIBLE);
                    locationCloseButton.setVisibility(View.GONE);
                    logoCloseButton.setVisibility(View.GONE);
                    nameCloseButton.setVisibility(View.GONE);
                    websiteCloseButton.setVisibility(View.GONE);
                    emailCloseButton.setVisibility(View.GONE);

                    isEmailMode = false;
                    isPhoneMode = true;
                    isWebsiteMode = false;
                    isLocationMode = false;
                    isPrimaryFontMode = false;
                    isNameMode = false;
                }
            });


            // Email selection follows the phone pattern but also clears isBackgroundMode; the
            // other wrappers stay visible and only their close buttons hide, unlike the logo
            // callback.
            emailRotateZoomTouchListener.setCallback(new RotateZoomTouchListener.TouchCallback() {
                @Override
                public void onClick() {
                    emailLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    phoneLayout.setBackgroundResource(0);
                    locationLayout.setBackgroundResource(0);
                    websiteLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(0);
                    nameLayout.setBackgroundResource(0);
                    emailFrame.setVisibility(View.VISIBLE);
                    emailCloseButton.setVisibility(View.VISIBLE);
                    locationCloseButton.setVisibility(View.GONE);
                    phoneCloseButton.setVisibility(View.GONE);
                    logoCloseButton.setVisibility(View.GONE);
                    websiteCloseButton.setVisibility(View.GONE);
                    nameCloseButton.setVisibility(View.GONE);

                    isEmailMode = true;
                    isPhoneMode = false;
                    isWebsiteMode = false;
                    isLocationMode = false;
                    isPrimaryFontMode = false;
                    isBackgroundMode = false;
                    isNameMode = false;
                }

                @Override
                public void onLongPress3() {
                }

                @Override
                public void onShowPress3() {
                    emailLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    phoneLayout.setBackgroundResource(0);
                    locationLayout.setBackgroundResource(0);
                    websiteLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(0);
                    nameLayout.setBackgroundResource(0);
                    emailFrame.setVisibility(View.VISIBLE);
                    emailCloseButton.setVisibility(View.VISIBLE);
                    locationCloseButton.setVisibility(View.GONE);
                    phoneCloseButton.setVisibility(View.GONE);
                    logoCloseButton.setVisibility(View.GONE);
                    websiteCloseButton.setVisibility(View.GONE);
                    nameCloseButton.setVisibility(View.GONE);

                    isEmailMode = true;
                    isPhoneMode = false;
                    isWebsiteMode = false;
                    isLocationMode = false;
                    isPrimaryFontMode = false;
                    isBackgroundMode = false;
                    isNameMode = false;
                }
            });
            // Website selection, same pattern with isWebsiteMode as the only true field flag.
            websiteRotateZoomTouchListener.setCallback(new RotateZoomTouchListener.TouchCallback() {
                @Override
                public void onClick() {
                    websiteLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    phoneLayout.setBackgroundResource(0);
                    locationLayout.setBackgroundResource(0);
                    emailLayout.setBackgroundResource(0);
                    nameLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(0);
                    websiteFrame.setVisibility(View.VISIBLE);
                    websiteCloseButton.setVisibility(View.VISIBLE);
                    locationCloseButton.setVisibility(View.GONE);
                    phoneCloseButton.setVisibility(View.GONE);
                    logoCloseButton.setVisibility(View.GONE);
                    emailCloseButton.setVisibility(View.GONE);
                    nameCloseButton.setVisibility(View.GONE);

                    isEmailMode = false;
                    isPhoneMode = false;
                    isWebsiteMode = true;
                    isLocationMode = false;
                    isPrimaryFontMode = false;
                    isBackgroundMode = false;
                    isNameMode = false;
                }

                @Override
                public void onLongPress3() {
                }

                @Override
                public void onShowPress3() {
                    websiteLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    phoneLayout.setBackgroundResource(0);
                    locationLayout.setBackgroundResource(0);
                    emailLayout.setBackgroundResource(0);
                    nameLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(0);
                    websiteFrame.setVisibility(View.VISIBLE);
                    websiteCloseButton.setVisibility(View.VISIBLE);
                    locationCloseButton.setVisibility(View.GONE);
                    phoneCloseButton.setVisibility(View.GONE);
                    logoCloseButton.setVisibility(View.GONE);
                    emailCloseButton.setVisibility(View.GONE);
                    nameCloseButton.setVisibility(View.GONE);

                    isEmailMode = false;
                    isPhoneMode = false;
                    isWebsiteMode = true;
                    isLocationMode = false;
                    isPrimaryFontMode = false;
                    isBackgroundMode = false;
                    isNameMode = false;
                }
            });
            // Location selection, same pattern with isLocationMode as the only true field flag.
            locationRotateZoomTouchListener.setCallback(new RotateZoomTouchListener.TouchCallback() {
                @Override
                public void onClick() {
                    locationLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    phoneLayout.setBackgroundResource(0);
                    websiteLayout.setBackgroundResource(0);
                    emailLayout.setBackgroundResource(0);
                    nameLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(0);
                    locationFrame.setVisibility(View.VISIBLE);
                    locationCloseButton.setVisibility(View.VISIBLE);
                    websiteCloseButton.setVisibility(View.GONE);
                    phoneCloseButton.setVisibility(View.GONE);
                    logoCloseButton.setVisibility(View.GONE);
                    emailCloseButton.setVisibility(View.GONE);
                    nameCloseButton.setVisibility(View.GONE);

                    isEmailMode = false;
                    isPhoneMode = false;
                    isWebsiteMode = false;
                    isLocationMode = true;
                    isPrimaryFontMode = false;
                    isBackgroundMode = false;
                    isNameMode = false;
                }

                @Override
                public void onLongPress3() {
                }

                @Override
                public void onShowPress3() {
                    locationLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    phoneLayout.setBackgroundResource(0);
                    websiteLayout.setBackgroundResource(0);
                    emailLayout.setBackgroundResource(0);
                    nameLayout.setBackgroundResource(0);
                    logoLayout.setBackgroundResource(0);
                    locationFrame.setVisibility(View.VISIBLE);
                    locationCloseButton.setVisibility(View.VISIBLE);
                    websiteCloseButton.setVisibility(View.GONE);
                    phoneCloseButton.setVisibility(View.GONE);
                    logoCloseButton.setVisibility(View.GONE);
                    emailCloseButton.setVisibility(View.GONE);
                    nameCloseButton.setVisibility(View.GONE);

                    isEmailMode = false;
                    isPhoneMode = false;
                    isWebsiteMode = false;
                    isLocationMode = true;
                    isPrimaryFontMode = false;
                    isBackgroundMode = false;
                    isNameMode = false;
                }
            });
            // Name selection, same pattern with isNameMode true; since onItemSelected checks
            // isNameMode first, a font picked after this goes to the name text.
            nameDragZoomTouchListener.setCallback(new DragZoomTouchListener.TouchCallback() {
                @Override
                public void onShowPress2() {
                    Select_frame_Image.this.nameLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    Select_frame_Image.this.phoneLayout.setBackgroundResource(0);
                    Select_frame_Image.this.websiteLayout.setBackgroundResource(0);
                    Select_frame_Image.this.emailLayout.setBackgroundResource(0);
                    Select_frame_Image.this.locationLayout.setBackgroundResource(0);
                    Select_frame_Image.this.logoLayout.setBackgroundResource(0);
                    Select_frame_Image.this.nameFrame.setVisibility(View.VISIBLE);
                    Select_frame_Image.this.nameCloseButton.setVisibility(View.VISIBLE);
                    Select_frame_Image.this.locationCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.phoneCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.logoCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.emailCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.websiteCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.isEmailMode = false;
                    Select_frame_Image.this.isPhoneMode = false;
                    Select_frame_Image.this.isWebsiteMode = false;
                    Select_frame_Image.this.isLocationMode = false;
                    Select_frame_Image.this.isPrimaryFontMode = false;
                    Select_frame_Image.this.isBackgroundMode = false;
                    Select_frame_Image.this.isNameMode = true;
                }

                @Override
                public void onLongPress2() {
                }

                @Override
                public void onClick() {
                    Select_frame_Image.this.nameLayout.setBackgroundResource(R.drawable.rounded_border_tv_new);
                    Select_frame_Image.this.phoneLayout.setBackgroundResource(0);
                    Select_frame_Image.this.websiteLayout.setBackgroundResource(0);
                    Select_frame_Image.this.emailLayout.setBackgroundResource(0);
                    Select_frame_Image.this.locationLayout.setBackgroundResource(0);
                    Select_frame_Image.this.logoLayout.setBackgroundResource(0);
                    Select_frame_Image.this.nameFrame.setVisibility(View.VISIBLE);
                    Select_frame_Image.this.nameCloseButton.setVisibility(View.VISIBLE);
                    Select_frame_Image.this.locationCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.phoneCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.logoCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.emailCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.websiteCloseButton.setVisibility(View.GONE);
                    Select_frame_Image.this.isEmailMode = false;
                    Select_frame_Image.this.isPhoneMode = false;
                    Select_frame_Image.this.isWebsiteMode = false;
                    Select_frame_Image.this.isLocationMode = false;
                    Select_frame_Image.this.isPrimaryFontMode = false;
                    Select_frame_Image.this.isBackgroundMode = false;
                    Select_frame_Image.this.isNameMode = true;
                }
            });
            // Listeners are attached after their callbacks are set, so the first touch already has
            // a callback to report to.
            this.nameFrame.setOnTouchListener(nameDragZoomTouchListener);
            this.emailFrame.setOnTouchListener(emailRotateZoomTouchListener);
            this.websiteFrame.setOnTouchListener(websiteRotateZoomTouchListener);
            this.locationFrame.setOnTouchListener(locationRotateZoomTouchListener);
            this.logoFrame.setOnTouchListener(logoListener);
            this.phoneFrame.setOnTouchListener(phoneRotateZoomTouchListener);
        } catch (Exception e) {
            // Returning here skips addView, so a frame whose layout is missing one of the bound
            // views is never shown.
            return;
        }
        // Without contact data the frame is added without its fields and close buttons.
        if (this.contactInfos != null) {
            // Each frame type shows its own subset of the contact fields.
            try {
                // Type 0 fills all seven values: name, logo, mobile, the second phone line from
                // getWhatsApp(), location, email and website.
                if (this.selectedFrameType == 0) {
                    // A field is shown only when its value is non-null and non-empty; each shown
                    // field also switches its toolbar icon to the select drawable.
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    // The logo is gated on getAddress() being non-empty, but the image itself
                    // always comes from photoUri, never from that value.
                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);

                        // The placeholder stays if photo.png cannot be loaded.
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    // Mobile fills the main phone line; its wrapper is shared with the second
                    // phone line, so either value makes phoneFrame visible.
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {

                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    // The second phone line uses the views bound only for types 0, 6, 14 and 15,
                    // which is why only those types read getWhatsApp().
                    if (!(this.contactInfos.get(0).getWhatsApp() == null || this.contactInfos.get(0).getWhatsApp().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.phonePrimaryIcon.setVisibility(View.VISIBLE);
                        this.phoneNumberText.setVisibility(View.VISIBLE);
                        this.phoneNumberText.setText(this.contactInfos.get(0).getWhatsApp().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    // The location text is filled from getProfileImg(), not from getAddress().
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }

                } else if (this.selectedFrameType == 1) {
                    // Type 1 fills name, logo, mobile, location and email; the website and second
                    // phone line stay hidden.
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);

                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                } else if (this.selectedFrameType == 2) {
                    // Type 2 fills the same five fields as type 1.
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                } else if (this.selectedFrameType == 4) {
                    // Type 4 first makes location INVISIBLE, which keeps its space in the layout
                    // unlike GONE; the last check below makes it visible again when
                    // getProfileImg() is non-empty. Name, logo, mobile, email and website are
                    // filled too.
                    this.locationLayout.setVisibility(View.INVISIBLE);
                    this.locationFrame.setVisibility(View.INVISIBLE);
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {

                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                } else if (this.selectedFrameType == 6) {
                    // Type 6 keeps email and website INVISIBLE so their space stays reserved, and
                    // fills name, logo, mobile, the second phone line and location.
                    this.emailLayout.setVisibility(View.INVISIBLE);
                    this.emailFrame.setVisibility(View.INVISIBLE);
                    this.websiteLayout.setVisibility(View.INVISIBLE);
                    this.websiteFrame.setVisibility(View.INVISIBLE);
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getWhatsApp() == null || this.contactInfos.get(0).getWhatsApp().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.phonePrimaryIcon.setVisibility(View.VISIBLE);
                        this.phoneNumberText.setVisibility(View.VISIBLE);
                        this.phoneNumberText.setText(this.contactInfos.get(0).getWhatsApp().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                } else if (this.selectedFrameType == 11) {
                    // Type 11 keeps website INVISIBLE and fills name, logo, mobile, location and
                    // email.
                    this.websiteLayout.setVisibility(View.INVISIBLE);
                    this.websiteFrame.setVisibility(View.INVISIBLE);
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {
                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    // This form skips only an exactly empty string; a null value passes and then
                    // throws on toString, which the catch below swallows, leaving later fields
                    // unfilled.
                    if (!"".equals(this.contactInfos.get(0).getEmail())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                } else if (this.selectedFrameType == 12) {
                    // Type 12 fills name, logo, mobile, location, email and website.
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!"".equals(this.contactInfos.get(0).getEmail())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                } else if (this.selectedFrameType == 13) {
                    // Type 13 sets website INVISIBLE first, but the last check can make it visible
                    // again when getWebsite() is non-empty, so its end state depends only on the
                    // value.
                    this.websiteLayout.setVisibility(View.INVISIBLE);
                    this.websiteFrame.setVisibility(View.INVISIBLE);
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!"".equals(this.contactInfos.get(0).getEmail())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                } else if (this.selectedFrameType == 14) {
                    // Type 14 has no name: it fills logo, mobile, the second phone line, location,
                    // email and website. applySelectedColor also tints phonePrimaryIcon for this
                    // type.
                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getWhatsApp() == null || this.contactInfos.get(0).getWhatsApp().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.phonePrimaryIcon.setVisibility(View.VISIBLE);
                        this.phoneNumberText.setVisibility(View.VISIBLE);
                        this.phoneNumberText.setText(this.contactInfos.get(0).getWhatsApp().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {
                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                } else if (this.selectedFrameType == 15) {
                    // Type 15 keeps website INVISIBLE and fills name, logo, mobile, the second
                    // phone line, location and email.
                    this.websiteFrame.setVisibility(View.INVISIBLE);
                    this.websiteLayout.setVisibility(View.INVISIBLE);
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getWhatsApp() == null || this.contactInfos.get(0).getWhatsApp().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.phonePrimaryIcon.setVisibility(View.VISIBLE);
                        this.phoneNumberText.setVisibility(View.VISIBLE);
                        this.phoneNumberText.setText(this.contactInfos.get(0).getWhatsApp().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                } else if (this.selectedFrameType == 16) {
                    // Type 16 makes website, email and location INVISIBLE and fills only name,
                    // logo and mobile; their wrappers were already GONE from the reset above.
                    this.websiteLayout.setVisibility(View.INVISIBLE);
                    this.emailLayout.setVisibility(View.INVISIBLE);
                    this.locationLayout.setVisibility(View.INVISIBLE);
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                } else if (this.selectedFrameType == 18) {
                    // Type 18 fills name, logo, mobile, location, email and website, with email
                    // and website gated only on not being an empty string.
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }

                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);

                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {

                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!"".equals(this.contactInfos.get(0).getEmail())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!"".equals(this.contactInfos.get(0).getWebsite())) {

                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                } else if (this.selectedFrameType == 19) {
                    // Type 19 has no name: it keeps website and location INVISIBLE and fills logo,
                    // mobile and email; the logo check here only rejects an empty string.
                    this.websiteLayout.setVisibility(View.INVISIBLE);
                    this.locationLayout.setVisibility(View.INVISIBLE);
                    if (!"".equals(this.contactInfos.get(0).getAddress())) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);

                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                } else if (this.selectedFrameType == 20) {
                    // Type 20 keeps website and location INVISIBLE and fills name, logo, mobile
                    // and email.
                    this.websiteLayout.setVisibility(View.INVISIBLE);
                    this.locationLayout.setVisibility(View.INVISIBLE);
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }
                    if (!"".equals(this.contactInfos.get(0).getAddress())) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);

                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {

                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                } else if (this.selectedFrameType == 21) {
                    // Types 21, 26 and 27 fill logo, mobile, location, email and website, but
                    // never the name.
                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                } else if (this.selectedFrameType == 26) {
                    // Type 26 repeats the type 21 field set.
                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {

                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                } else if (this.selectedFrameType == 27) {
                    // Type 27 repeats the type 21 field set.
                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {
                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                } else {
                    // Every other position, for example 3 or 5, fills name, logo, mobile,
                    // location, email and website, without the second phone line.
                    if (this.contactInfos.get(0).getName() != null && !this.contactInfos.get(0).getName().isEmpty()) {
                        this.nameLayout.setVisibility(View.VISIBLE);
                        this.nameFrame.setVisibility(View.VISIBLE);
                        this.nameText.setVisibility(View.VISIBLE);
                        this.nameText.setText(this.contactInfos.get(0).getName().toString());
                        this.nameIcon.setImageResource(R.drawable.name_select);
                    }
                    if (this.contactInfos.get(0).getAddress() != null && !this.contactInfos.get(0).getAddress().isEmpty()) {
                        this.logoLayout.setVisibility(View.VISIBLE);
                        this.frameLogoImage.setVisibility(View.VISIBLE);
                        this.logoFrame.setVisibility(View.VISIBLE);
                        this.logoIcon.setImageResource(R.drawable.logo_select);
                        RequestCreator backgroundImageRequest
                                = Picasso.get()
                                .load(photoUri);
                        backgroundImageRequest.placeholder(R.drawable.ic_512x512_icon);
                        backgroundImageRequest.into(frameLogoImage);
                    }
                    if (!(this.contactInfos.get(0).getMobile() == null || this.contactInfos.get(0).getMobile().isEmpty())) {
                        this.phoneFrame.setVisibility(View.VISIBLE);
                        this.phoneLayout.setVisibility(View.VISIBLE);
                        this.framePhoneIcon.setVisibility(View.VISIBLE);
                        this.phoneText.setVisibility(View.VISIBLE);
                        this.phoneText.setText(this.contactInfos.get(0).getMobile().toString());
                        this.phoneIcon.setImageResource(R.drawable.mobile_select);
                    }
                    if (!(this.contactInfos.get(0).getProfileImg() == null || this.contactInfos.get(0).getProfileImg().isEmpty())) {
                        this.locationLayout.setVisibility(View.VISIBLE);
                        this.frameAddressIcon.setVisibility(View.VISIBLE);
                        this.locationText.setVisibility(View.VISIBLE);
                        this.locationFrame.setVisibility(View.VISIBLE);
                        this.locationText.setText(this.contactInfos.get(0).getProfileImg().toString());
                        this.locationIcon.setImageResource(R.drawable.location_select);
                    }
                    if (!(this.contactInfos.get(0).getEmail() == null || this.contactInfos.get(0).getEmail().isEmpty())) {
                        this.emailLayout.setVisibility(View.VISIBLE);
                        this.frameEmailIcon.setVisibility(View.VISIBLE);
                        this.emailText.setVisibility(View.VISIBLE);
                        this.emailFrame.setVisibility(View.VISIBLE);
                        this.emailText.setText(this.contactInfos.get(0).getEmail().toString());
                        this.emailIcon.setImageResource(R.drawable.email_select);
                    }
                    if (!(this.contactInfos.get(0).getWebsite() == null || this.contactInfos.get(0).getWebsite().isEmpty())) {
                        this.websiteLayout.setVisibility(View.VISIBLE);
                        this.frameWebsiteIcon.setVisibility(View.VISIBLE);
                        this.websiteText.setVisibility(View.VISIBLE);
                        this.websiteFrame.setVisibility(View.VISIBLE);
                        this.websiteText.setText(this.contactInfos.get(0).getWebsite().toString());
                        this.websiteIcon.setImageResource(R.drawable.website_select);
                    }
                }
            } catch (Exception e) {
            }

            // Close buttons are wired only when contactInfos is non-null; each hides its wrapper
            // and button and resets its toolbar icon to the deselect drawable, leaving the field's
            // text in place.
            try {
                this.phoneCloseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Select_frame_Image.this.phoneFrame.setVisibility(View.GONE);
                        Select_frame_Image.this.phoneCloseButton.setVisibility(View.GONE);
                        Select_frame_Image.this.phoneIcon.setImageResource(R.drawable.mobile_deselect);
                    }
                });
                this.logoCloseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Select_frame_Image.this.logoFrame.setVisibility(View.GONE);
                        Select_frame_Image.this.logoCloseButton.setVisibility(View.GONE);
                        Select_frame_Image.this.logoIcon.setImageResource(R.drawable.logo_deselect);
                    }
                });
                this.emailCloseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Select_frame_Image.this.emailFrame.setVisibility(View.GONE);
                        Select_frame_Image.this.emailCloseButton.setVisibility(View.GONE);
                        Select_frame_Image.this.emailIcon.setImageResource(R.drawable.email_deselect);
                    }
                });
                this.websiteCloseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Select_frame_Image.this.websiteFrame.setVisibility(View.GONE);
                        Select_frame_Image.this.websiteCloseButton.setVisibility(View.GONE);
                        Select_frame_Image.this.websiteIcon.setImageResource(R.drawable.website_deselect);
                    }
                });
                this.locationCloseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Select_frame_Image.this.locationFrame.setVisibility(View.GONE);
                        Select_frame_Image.this.locationCloseButton.setVisibility(View.GONE);
                        Select_frame_Image.this.locationIcon.setImageResource(R.drawable.location_deselect);
                    }
                });
                this.nameCloseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Select_frame_Image.this.nameFrame.setVisibility(View.GONE);
                        Select_frame_Image.this.nameCloseButton.setVisibility(View.GONE);
                        Select_frame_Image.this.nameIcon.setImageResource(R.drawable.name_deselect);
                    }
                });
            } catch (Exception e2) {
                // A failure here also skips addView, so the new frame is not shown.
                return;
            }
        }
        try {
            // The frame is attached last, after every visibility and listener is set, so it never
            // appears half configured.
            this.frameContainer.addView(dynamicView);
        } catch (Exception e3) {
        }
    }

    /**
     * Stores the position as selectedFrameType before showFrameLayout, because binding and field
     * filling read it; swapping those two lines would show the new layout with the previous
     * frame's field set.
     */
    public void selectFrame(Object data, int pos) {
        FrameItem item = null;
        try {
            item = (FrameItem) data;
            this.selectedFrameType = pos;
            showFrameLayout(item);
            try {
                // Only a negative position loads item.label with Glide into the frame's background
                // view; non-negative positions keep the layout's own background.
                if (pos < 0) {
                    if (item.label != null) {
                        Select_frame_Image activity = Select_frame_Image.instance;
                        String label = item.label;
                        Glide.with(activity).load(label).into(this.frameBackground);

                    }
                }
            } catch (Exception e) {
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Applies a picked font to the target chosen by the mode flags, checked in this order: name,
     * whole frame, phone, email, website, location, and finally the selected text layer. A failed
     * dismiss of colorDialog throws before any font is applied.
     */
    @Override
    public void onItemSelected(Object data, int position) {
        Typeface typeface = null;
        try {
            this.colorDialog.dismiss();
            // name of the picked FontTypeList is the font resource that gets loaded.
            int fontIndex = ((FontTypeList) data).name;
            if (!this.isNameMode.booleanValue()) {
                if (this.isPrimaryFontMode.booleanValue()) {
                    // Whole-frame mode: one font goes to all five texts and, for types 0, 6, 14
                    // and 15, to the second phone line; the font is kept in locationTypeface.
                    this.locationTypeface = ResourcesCompat.getFont(this, fontIndex);
                    if (this.selectedFrameType == 0) {
                        this.phoneNumberText.setTypeface(this.locationTypeface);
                    }
                    if (this.selectedFrameType == 6) {
                        this.phoneNumberText.setTypeface(this.locationTypeface);
                    }
                    if (this.selectedFrameType == 14) {
                        this.phoneNumberText.setTypeface(this.locationTypeface);
                    }
                    if (this.selectedFrameType == 15) {
                        this.phoneNumberText.setTypeface(this.locationTypeface);
                    }
                    this.phoneText.setTypeface(locationTypeface);
                    this.emailText.setTypeface(locationTypeface);
                    this.websiteText.setTypeface(locationTypeface);
                    this.locationText.setTypeface(locationTypeface);
                    this.nameText.setTypeface(locationTypeface);
                    return;
                } else if (this.isPhoneMode.booleanValue()) {
                    // Phone mode sets the main phone line and, for the four two-line types, the
                    // second line; the font is kept in nameTypeface.
                    this.nameTypeface = typeface = ResourcesCompat.getFont(this, fontIndex);
                    if (this.selectedFrameType == 0) {
                        this.phoneNumberText.setTypeface(typeface);
                    }
                    if (this.selectedFrameType == 6) {
                        this.phoneNumberText.setTypeface(this.nameTypeface);
                    }
                    if (this.selectedFrameType == 14) {
                        this.phoneNumberText.setTypeface(this.nameTypeface);
                    }
                    if (this.selectedFrameType == 15) {
                        this.phoneNumberText.setTypeface(this.nameTypeface);
                    }
                    this.phoneText.setTypeface(this.nameTypeface);
                    return;
                } else if (this.isEmailMode.booleanValue()) {
                    // Email, website and location modes each set only their own text; the font is
                    // kept in phoneTypeface, emailTypeface and websiteTypeface respectively.
                    this.phoneTypeface = typeface = ResourcesCompat.getFont(this, fontIndex);
                    this.emailText.setTypeface(typeface);
                    return;
                } else if (this.isWebsiteMode.booleanValue()) {
                    this.emailTypeface = typeface = ResourcesCompat.getFont(this, fontIndex);
                    this.websiteText.setTypeface(typeface);
                    return;
                } else if (this.isLocationMode.booleanValue()) {
                    this.websiteTypeface = typeface = ResourcesCompat.getFont(this, fontIndex);
                    this.locationText.setTypeface(typeface);
                    return;
                } else {
                    // Applies the font to the selected added text layer.
                    this.defaultTypeface = ResourcesCompat.getFont(this, fontIndex);
                    // Finds the layer at selectedViewIndex and reapplies its stored text and color
                    // with the new font; for example with two layers and index 1, the second layer
                    // changes, while an index of 5 matches nothing and leaves every layer as it
                    // was.
                    int i = 0;
                    while (true) {
                        if (i < this.colorTextItems.size()) {
                            if (i == this.selectedViewIndex) {
                                this.activeTextView = this.colorTextItems.get(i).view;
                                View view2 = this.activeTextView;
                                if (view2 != null) {
                                    this.photoEditor.updateTextView(view2, this.defaultTypeface, this.colorTextItems.get(i).text, this.colorTextItems.get(i).color);
                                    break;
                                }
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    return;
                }
            } else {
                // Name mode sets only the name text and keeps the font in nameTypefaceAlt.
                this.nameTypefaceAlt = typeface = ResourcesCompat.getFont(this, fontIndex);
                this.nameText.setTypeface(typeface);
                return;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets the same defaults as the field initializers, which run before this body; all mode flags
     * false, frame type 0, empty layer and font lists, and request code 1.
     */
    public Select_frame_Image() {
        Boolean bool = false;
        this.isPrimaryFontMode = bool;
        this.isEmailMode = bool;
        this.isPhoneMode = bool;
        this.isWebsiteMode = bool;
        this.isLocationMode = bool;
        this.isNameMode = bool;
        this.isBackgroundMode = bool;
        this.selectedFrameType = 0;
        this.colorCounter = 0;
        this.selectedViewIndex = 0;
        this.colorTextItems = new ArrayList<>();
        this.fontItems = new ArrayList<>();
        this.imageRequestCode = 1;
    }

    /**
     * Builds and shows the color dialog with alpha and brightness sliders and an always-visible
     * bubble flag; cancel and done go to listener classes constructed with the activity and this
     * dialog. Any failure while building is swallowed and no dialog appears.
     */
    public static void showColorPickerDialog(Select_frame_Image select_frame_Image) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(select_frame_Image.context, R.style.CustomAlertDialog);
            View view2 = select_frame_Image.getLayoutInflater().inflate(R.layout.custom_colorpickerview, null);
            Button button = (Button) view2.findViewById(R.id.btn_cancel);
            Button button2 = (Button) view2.findViewById(R.id.btn_done);
            TextView textView = (TextView) view2.findViewById(R.id.text_colopicker);
            ColorPickerView colorPickerView = (ColorPickerView) view2.findViewById(R.id.colorPickerView);
            AlphaSlideBar alphaSlideBar = (AlphaSlideBar) view2.findViewById(R.id.alphaSlideBar);
            BrightnessSlideBar brightnessSlideBar = (BrightnessSlideBar) view2.findViewById(R.id.brightnessSlideBar);
            colorPickerView.attachAlphaSlider(alphaSlideBar);
            colorPickerView.attachBrightnessSlider(brightnessSlideBar);
            colorPickerView.setColorListener(new ColorChangeListener(select_frame_Image, alphaSlideBar, brightnessSlideBar));
            FlagView flagView = new BubbleFlag(select_frame_Image.context);
            flagView.setFlagMode(FlagMode.ALWAYS);
            colorPickerView.setFlagView(flagView);
            // Only the title changes in background mode; the dialog is otherwise the same.
            if (select_frame_Image.isBackgroundMode.booleanValue()) {
                textView.setText("Select A Background Color");
            }
            try {
                // Both branches start the picker from selectedColor's value in effect; before any
                // pick that is the int default 0, which differs from Color.BLACK (0xFF000000), so
                // the picker starts at 0 rather than black.
                if (select_frame_Image.selectedColor != Color.BLACK) {
                    colorPickerView.setInitialColor(select_frame_Image.selectedColor);
                } else {
                    colorPickerView.setInitialColor(Color.BLACK);
                }
            } catch (Exception ex) {
            }
            builder.setView(view2);
            AlertDialog create = builder.create();
            button.setOnClickListener(new DismissAlertOnClick(select_frame_Image, create));
            button2.setOnClickListener(new ColorConfirmListener(select_frame_Image, colorPickerView, create));
            create.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Applies a confirmed color. In background mode it colors the root layout, clears the flag and
     * returns without touching selectedColor; otherwise it stores the color and recolors the
     * frame. Nothing is caught here, so a null view throws to the caller.
     */
    public static void applySelectedColor(Select_frame_Image select_frame_Image, int i) {
        if (select_frame_Image.isBackgroundMode.booleanValue()) {
            select_frame_Image.rootLayout.setBackgroundColor(i);
            select_frame_Image.isBackgroundMode = false;
            return;
        }
        select_frame_Image.selectedColor = i;
        // Icon tinting happens only for types above 13; for example type 6 gets new text colors
        // but keeps its icon tints, while type 14 also tints all four icons and phonePrimaryIcon.
        if (select_frame_Image.selectedFrameType > 13) {
            select_frame_Image.framePhoneIcon.setBackgroundTintList(ColorStateList.valueOf(i));
            select_frame_Image.frameEmailIcon.setBackgroundTintList(ColorStateList.valueOf(select_frame_Image.selectedColor));
            select_frame_Image.frameWebsiteIcon.setBackgroundTintList(ColorStateList.valueOf(select_frame_Image.selectedColor));
            select_frame_Image.frameAddressIcon.setBackgroundTintList(ColorStateList.valueOf(select_frame_Image.selectedColor));
        }
        if (select_frame_Image.selectedFrameType == 14) {
            select_frame_Image.phonePrimaryIcon.setBackgroundTintList(ColorStateList.valueOf(select_frame_Image.selectedColor));
        }
        if (select_frame_Image.selectedFrameType == 15) {
            select_frame_Image.phonePrimaryIcon.setBackgroundTintList(ColorStateList.valueOf(select_frame_Image.selectedColor));
        }
        // All five field texts take the color even when hidden, so a field shown later already has
        // it.
        select_frame_Image.phoneText.setTextColor(select_frame_Image.selectedColor);
        select_frame_Image.emailText.setTextColor(select_frame_Image.selectedColor);
        select_frame_Image.websiteText.setTextColor(select_frame_Image.selectedColor);
        select_frame_Image.locationText.setTextColor(select_frame_Image.selectedColor);
        select_frame_Image.nameText.setTextColor(select_frame_Image.selectedColor);
        // The second phone line is colored only for the four types whose bindFrameViews refreshes
        // it.
        if (select_frame_Image.selectedFrameType == 0) {
            select_frame_Image.phoneNumberText.setTextColor(select_frame_Image.selectedColor);
        }
        if (select_frame_Image.selectedFrameType == 6) {
            select_frame_Image.phoneNumberText.setTextColor(select_frame_Image.selectedColor);
        }
        if (select_frame_Image.selectedFrameType == 14) {
            select_frame_Image.phoneNumberText.setTextColor(select_frame_Image.selectedColor);
        }
        if (select_frame_Image.selectedFrameType == 15) {
            select_frame_Image.phoneNumberText.setTextColor(select_frame_Image.selectedColor);
        }
    }

    /**
     * Builds the single contact record from seven queries; querySingleValue never returns null, so
     * a missing value arrives as "0". Any exception leaves contactInfos as the new empty list, and
     * showFrameLayout's get(0) then throws and its catch skips all field filling.
     */
    public final void loadContactData() {
        try {
            contactInfos = new ArrayList<>();

            String getName = querySingleValue("Select Name from Letterhead");
            String getAddress = querySingleValue("Select Address from Letterhead");
            String getMobile = querySingleValue("Select MobileNumber from Letterhead");
            String getWhatsapp = querySingleValue("Select Whatsapp from Letterhead");
            String getEmail = querySingleValue("Select EmailId from Letterhead");
            // The value stored as website comes from the Designation table.
            String getWebsite = querySingleValue("Select Designation from Designation");
            // profileImg is set from the same Letterhead Address query as address, and
            // showFrameLayout shows it as the location text.
            String getOther = querySingleValue("Select Address from Letterhead");

            UserProfile contact1 = new UserProfile();
            contact1.name = getName;
            contact1.address = getAddress;
            contact1.mobile = getMobile;
            contact1.whatsApp = getWhatsapp;
            contact1.email = getEmail;
            contact1.website = getWebsite;
            contact1.profileImg = getOther;
            contactInfos.add(contact1);

            // photoUri always points at files/Downloadeddata/photo.png, whether or not that file
            // exists yet.
            File file = new File(new File(getFilesDir(), "Downloadeddata"), "photo.png");
            photoUri = Uri.fromFile(file);
            app.util.helper.BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), 100);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a dialog for entering free text; the dialog is kept in colorDialog so both buttons,
     * and a later font pick, dismiss it through that field.
     */
    public final void showAddTextDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            View view2 = getLayoutInflater().inflate(R.layout.custom_add_text_dialog, null);
            builder.setView(view2);
            builder.setCancelable(true);
            EditText editText = (EditText) view2.findViewById(R.id.edtext);
            Button button = (Button) view2.findViewById(R.id.btndone);
            ((Button) view2.findViewById(R.id.btncancel)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Select_frame_Image.this.colorDialog.dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // An empty entry changes nothing, but the mode flags below are still
                        // cleared and the dialog closed.
                        if (!editText.getText().toString().equals("")) {
                            Select_frame_Image.this.customText = editText.getText().toString();
                            if (Select_frame_Image.this.photoEditor != null && Select_frame_Image.this.customText != null) {
                                if (Select_frame_Image.this.activeTextView == null) {
                                    // First text: add a new layer and select it.
                                    Select_frame_Image.this.activeTextView = Select_frame_Image.this.photoEditor.addTextView((Typeface) null, Select_frame_Image.this.customText, Color.BLACK);
                                    // Worked trace: the first Done with "Hi" raises colorCounter
                                    // from 0 to 1 and sets selectedViewIndex to 0, storing the
                                    // layer with style 1 and black color.
                                    Select_frame_Image.this.colorCounter = Select_frame_Image.this.colorCounter + 1;
                                    Select_frame_Image.this.selectedViewIndex = Select_frame_Image.this.colorCounter - 1;
                                    Select_frame_Image.this.colorTextItems.add(new LayerItem(Select_frame_Image.this.activeTextView, editText.getText().toString(), Select_frame_Image.this.colorCounter, Color.BLACK));
                                } else {
                                    // Otherwise replace the text of the selected layer.
                                    for (int i = 0; i < Select_frame_Image.this.colorTextItems.size(); i++) {
                                        // Only the entry at selectedViewIndex is replaced, keeping
                                        // its view, style and color; for example a second Done
                                        // with "Hello" rewrites entry 0 from "Hi" to "Hello" and
                                        // updates its view.
                                        if (i == Select_frame_Image.this.selectedViewIndex) {
                                            Select_frame_Image.this.activeTextView = Select_frame_Image.this.colorTextItems.get(i).view;
                                            Select_frame_Image.this.colorTextItems.set(i, new LayerItem(Select_frame_Image.this.colorTextItems.get(i).view, Select_frame_Image.this.customText, Select_frame_Image.this.colorTextItems.get(i).style, Select_frame_Image.this.colorTextItems.get(i).color));
                                            if (Select_frame_Image.this.activeTextView != null) {
                                                Select_frame_Image.this.photoEditor.updateTextView(Select_frame_Image.this.activeTextView, (Typeface) null, Select_frame_Image.this.colorTextItems.get(i).text, Select_frame_Image.this.colorTextItems.get(i).color);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception er) {
                    }
                    // Every mode flag, including isPrimaryFontMode, is cleared so the next font
                    // pick targets the selected text layer until a frame field is tapped.
                    Select_frame_Image.this.isEmailMode = false;
                    Select_frame_Image.this.isLocationMode = false;
                    Select_frame_Image.this.isPhoneMode = false;
                    Select_frame_Image.this.isBackgroundMode = false;
                    Select_frame_Image.this.isWebsiteMode = false;
                    Select_frame_Image.this.isNameMode = false;
                    Select_frame_Image.this.isBackgroundMode = false;
                    Select_frame_Image.this.isPrimaryFontMode = false;
                    Select_frame_Image.this.colorDialog.dismiss();
                }
            });
            // colorDialog is assigned before show, so the button listeners above always dismiss
            // this dialog.
            this.colorDialog = builder.create();
            this.colorDialog.show();
        } catch (Exception er) {
        }
    }

    /**
     * Handles only the logo chooser result: request code imageRequestCode, RESULT_OK (-1), and a
     * non-null URI; anything else, including the cropper's own result on code 0, is only passed to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the picked logo image to the cropper.
        if (requestCode == this.imageRequestCode && resultCode == -1 && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            // The picked URI is sent to the cropper with Type "0" and request code 0, with a left
            // slide transition.
            Intent cropIntent = new Intent(this, ImageCropingView.class);
            cropIntent.setData(imageUri);
            cropIntent.putExtra("Type", "0");
            startActivityForResult(cropIntent, 0);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    /**
     * Each time the screen resumes, including on return from the cropper, the logo view is
     * reloaded from photo.png.
     */
    @Override
    public void onResume() {
        super.onResume();
        File file = new File(new File(getFilesDir(), "Downloadeddata"), "photo.png");
        app.util.helper.BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), 100);
        photoUri = Uri.fromFile(file);
        try {
            // frameLogoImage belongs to the current frame, so only the frame on screen gets the
            // refreshed logo; a null view is caught and ignored.
            frameLogoImage.setImageURI(photoUri);
        } catch (Exception e) {
        }
    }
}
