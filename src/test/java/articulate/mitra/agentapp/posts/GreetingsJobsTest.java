package articulate.mitra.agentapp.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataHelper;
import app.editor.render.FrameAdapter;
import app.policy.model.AgentRecord;
import app.policy.ui.BirthdayAdapter;
import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.TestSupport;
import articulate.mitra.agentapp.helper.ImageCropingView;

import com.karumi.dexter.DexterActivity;
import com.skydoves.colorpickerview.ColorPickerView;

import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The greeting jobs, each from the screen the user starts it on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsJobsTest {
    StandInServer server;
    Application app;
    SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.onDevice(app);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = TestSupport.startServer();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 365);
        db.execSQL("update Letterhead set Name='Asha Verma', MobileNumber='9811111111', Address='Sector 5', EmailId='asha@example.com', Whatsapp='9822222222'");
        db.execSQL("insert into Designation values('Chief Advisor')");
        FrameAdapter.selectedPosition = 0;
    }

    @After
    public void tearDown() {
        db.close();
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    GreetingImages gallery() throws Exception {
        GreetingsHome home = start(GreetingsHome.class, new Intent().putExtra("Mobile", TestSupport.MOBILE).putExtra("isdirect", "no"));
        GridView grid = home.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        layout(grid);
        assertEquals("New Year", ((TextView) grid.getChildAt(0).findViewById(R.id.categoryname)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("CategoryID"));
        GreetingImages images = start(GreetingImages.class, next);
        waitFor(() -> images.imageController != null);
        return images;
    }

    Select_frame_Image editor() {
        return start(Select_frame_Image.class, new Intent()
                .putExtra("path", server.baseUrl() + "/content/festival/image/new_year_1.png")
                .putExtra("category", "New Year").putExtra("detail", "1").putExtra("description", "1"));
    }

    @Test
    public void categoryGalleryOpensTheFrameEditorOnTheTappedImage() throws Exception {
        GreetingImages images = gallery();
        RecyclerView list = images.recyclerView;
        layout(list);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).findViewById(R.id.imageView5).performClick();
        Intent edit = shadowOf(images).getNextStartedActivity();
        assertEquals(Select_frame_Image.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("path").endsWith("content/festival/image/new_year_2.png"));
        assertEquals("New Year", edit.getStringExtra("category"));
        assertEquals("2", edit.getStringExtra("detail"));
    }

    @Test
    public void languageFilterKeepsTheImagesOfTheChosenLanguage() throws Exception {
        GreetingImages images = gallery();
        Spinner spinner = images.findViewById(R.id.spinner3);
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, images.imageController.getItemCount());
        assertEquals("2", images.imageItems.get(0).getExtra1());
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, images.imageController.getItemCount());
    }

    @Test
    public void editorFillsTheFrameFromTheLetterheadAndSwitchesFrames() throws Exception {
        Select_frame_Image editor = editor();
        assertEquals("Asha Verma", editor.nameText.getText().toString());
        assertEquals("9811111111", editor.phoneText.getText().toString());
        assertEquals("9822222222", editor.phoneNumberText.getText().toString());
        assertEquals("Chief Advisor", editor.websiteText.getText().toString());
        assertEquals("Sector 5", editor.locationText.getText().toString());
        assertEquals("Test Agent - " + TestSupport.MOBILE, ((TextView) editor.findViewById(R.id.watermarktext)).getText().toString());

        RecyclerView frames = editor.frameList;
        layout(frames);
        frames.getChildAt(1).findViewById(R.id.ivFrameDynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.selectedFrameType);
        assertEquals(1, FrameAdapter.selectedPosition);
        assertEquals(1, editor.frameContainer.getChildCount());
        assertSame(editor.nameText, editor.frameContainer.getChildAt(0).findViewById(R.id.tvframename));
        assertEquals("Asha Verma", editor.nameText.getText().toString());
    }

    @Test
    public void closeButtonsAndTogglesHideAndShowTheirField() throws Exception {
        Select_frame_Image editor = editor();
        editor.phoneCloseButton.setVisibility(View.VISIBLE);
        editor.logoCloseButton.setVisibility(View.VISIBLE);
        editor.phoneCloseButton.performClick();
        assertEquals(View.GONE, editor.phoneFrame.getVisibility());
        assertEquals(View.GONE, editor.phoneCloseButton.getVisibility());
        assertEquals(View.VISIBLE, editor.logoCloseButton.getVisibility());
        editor.phoneIcon.performClick();
        assertEquals(View.VISIBLE, editor.phoneFrame.getVisibility());
        editor.phoneIcon.performClick();
        assertEquals(View.GONE, editor.phoneFrame.getVisibility());
    }

    @Test
    public void editorAddsATextLayerColoursAndFontsAndSharesTheGreeting() throws Exception {
        Select_frame_Image editor = editor();
        // Text colour in the primary mode recolours every field.
        editor.textColorLayout.performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = colours.findViewById(R.id.colorPickerView);
        picker.setInitialColor(Color.RED);
        shadowOf(Looper.getMainLooper()).idle();
        int picked = picker.getColor();
        colours.findViewById(R.id.btn_done).performClick();
        assertEquals(picked, editor.nameText.getCurrentTextColor());
        assertEquals(picked, editor.emailText.getCurrentTextColor());

        editor.fontTypeLayout.performClick();
        RecyclerView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.rcvFontType);
        layout(fonts);
        fonts.getChildAt(2).performClick();
        Typeface dosis = ResourcesCompat.getFont(editor, R.font.dosis);
        assertSame(dosis, editor.phoneText.getTypeface());

        editor.addTextLayout.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtext)).setText("Happy New Year");
        add.findViewById(R.id.btndone).performClick();
        View layer = editor.photoEditor.addedViews.get(0);
        assertSame(editor.photoEditorView, layer.getParent());
        assertEquals("Happy New Year", ((TextView) layer.findViewById(R.id.tvPhotoEditorText)).getText().toString());

        editor.nextButton.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        if (chooser != null && chooser.getComponent() != null) {
            start(DexterActivity.class, chooser);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(app).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(DataHelper.getStorageDir(), "Agent_App/greeting.jpg").length() > 0);
        assertEquals(View.GONE, layer.findViewById(R.id.imgPhotoEditorClose).getVisibility());
    }

    @Test
    public void removingAnOlderTextLayerKeepsTheNewerOneEditable() throws Exception {
        Select_frame_Image editor = editor();
        for (String text : new String[]{"First", "Second"}) {
            editor.addTextLayout.performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.edtext)).setText(text);
            add.findViewById(R.id.btndone).performClick();
        }
        View first = editor.photoEditor.addedViews.get(0);
        View second = editor.photoEditor.addedViews.get(1);
        first.findViewById(R.id.imgPhotoEditorClose).performClick();
        assertTrue(editor.photoEditorView.indexOfChild(second) >= 0);
        assertEquals(-1, editor.photoEditorView.indexOfChild(first));
        assertEquals(1, editor.colorTextItems.size());
        assertSame(second, editor.colorTextItems.get(0).view);
        assertEquals(0, editor.selectedViewIndex);
    }

    @Test
    public void logoPickGoesToTheCropperAsTheGreetingLogo() throws Exception {
        Select_frame_Image editor = editor();
        ((app.editor.render.DragZoomTouchListener) shadowOf(editor.logoFrame).getOnTouchListener()).callback.onLongPress2();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/picked/1")));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageCropingView.class.getName(), crop.getComponent().getClassName());
        assertEquals("0", crop.getStringExtra("Type"));
        assertEquals("content://media/picked/1", crop.getDataString());
    }

    @Test
    public void portraitCardTakesTheCaptionAndAFontAndIsShared() throws Exception {
        GreetingsHome home = start(GreetingsHome.class, new Intent().putExtra("Mobile", TestSupport.MOBILE));
        home.findViewById(R.id.floatingActionButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Portrait_image_greeting card = start(Portrait_image_greeting.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Test Agent", Portrait_image_greeting.nameView.getText().toString());
        assertEquals("Chief Advisor", Portrait_image_greeting.designationView.getText().toString());
        AlertDialog caption = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ShadowAlertDialog) shadowOf(caption)).getView()).setText("Happy Diwali");
        caption.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Happy Diwali", Portrait_image_greeting.formattedText.getText().toString());

        card.fontLayout.performClick();
        ListView fonts = Portrait_image_greeting.dialog.findViewById(R.id.listplancombo);
        layout(fonts);
        fonts.getChildAt(1).performClick();
        Typeface candara = ResourcesCompat.getFont(card, R.font.candara);
        assertSame(candara, Portrait_image_greeting.formattedText.getTypeface());
        assertSame(candara, Portrait_image_greeting.emailView.getTypeface());

        shadowOf(card).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(DataHelper.getStorageDir(), "Agent_App/portrait_greeting.jpg").length() > 0);
    }

    @Test
    public void birthdayCardFromTheBirthdayListCarriesTheWishAndGoesToWhatsApp() throws Exception {
        db.execSQL("insert into FamilyMemberMaster (PrimeKey, MemberName, MobileNo) values (7, 'Ravi Kumar', '98 7654 3210')");
        Activity list = start(Activity.class, new Intent());
        BirthdayAdapter adapter = new BirthdayAdapter(Collections.singletonList(
                new AgentRecord("Ravi Kumar", "1990-01-01", "112233445", "01234567", "9876543210")), list);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(list), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.btn2).performClick();
        BirthdayReminder card = start(BirthdayReminder.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Dear Ravi Kumar", BirthdayReminder.nameText.getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.textmessage)).getText().toString().startsWith("Respected Ravi Kumar,"));
        assertEquals("9876543210", card.mobileNumber);

        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(card).clickMenuItem(R.id.action_whatsapp);
        Intent sent = shadowOf(card).getNextStartedActivity();
        Intent send = sent.hasExtra(Intent.EXTRA_INTENT) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(DataHelper.getStorageDir(), "Agent_App/birthday.jpg").length() > 0);
    }

    @Test
    public void landscapeFontRowRestylesTheCaptionAndTheContactLines() throws Exception {
        Landscape_Image_Greeting card = start(Landscape_Image_Greeting.class, new Intent());
        AlertDialog caption = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ShadowAlertDialog) shadowOf(caption)).getView()).setText("Happy Holi");
        caption.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        card.fontLayout.performClick();
        ListView fonts = Landscape_Image_Greeting.dialog.findViewById(R.id.listplancombo);
        layout(fonts);
        fonts.getChildAt(2).performClick();
        Typeface bold = ResourcesCompat.getFont(card, R.font.caviar_dreams_bold);
        assertSame(bold, Landscape_Image_Greeting.greetingText.getTypeface());
        assertSame(bold, Landscape_Image_Greeting.mobileNumberText.getTypeface());
    }

    @Test
    public void flyerTakesTheCustomerNameAndSharesItsPicture() throws Exception {
        // Nothing in the app starts the flyer; it is opened here with the extras it reads.
        BirthdayFlayer flyer = start(BirthdayFlayer.class, new Intent().putExtra("path", "/none.jpg")
                .putExtra("category", "Combination").putExtra("detail", "Plan 914"));
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ShadowAlertDialog) shadowOf(name)).getView()).setText("Mr Gupta");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mr Gupta", BirthdayFlayer.textOverlay.getText().toString());
        assertEquals("Asha Verma", BirthdayFlayer.nameLabel.getText().toString());
        flyer.detailsButton.performClick();
        assertEquals("Plan 914", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(flyer).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(flyer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        File sent = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Articulate_Mitra/greeting.jpg"), sent);
        assertTrue(sent.length() > 0);
    }
}
