package articulate.mitra.agentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import articulate.mitra.agentapp.helper.ImageCropingView;
import articulate.mitra.agentapp.posts.GreetingsHome;
import standin.server.StandInServer;

/** Start, sign-in, registration, the licence screen, password screens and the profile. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /** The stand-in customer's bound device. */
    private static final String DEVICE = "A1B2C3D4E5F60718";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.onDevice(app);
        setDevice(DEVICE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setDevice(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id.toLowerCase());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Intent started;

    /** The next activity the app starts; Dexter's permission screen is run on the way. */
    private Intent awaitStarted() throws InterruptedException {
        started = null;
        await(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
        if (started.getComponent() != null && started.getComponent().getClassName().equals(DexterActivity.class.getName())) {
            Robolectric.buildActivity(DexterActivity.class, started).setup();
            return awaitStarted();
        }
        return started;
    }

    /** Picks a spinner row; the spinner reports it at its next layout, as on a device. */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        spinner.layout(0, 0, 480, spinner.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog with buttons (progress dialogs are alert dialogs too). */
    private static AlertDialog buttonDialog() {
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private JsonObject customer(String mobile) {
        synchronized (server.store()) {
            for (com.google.gson.JsonElement e : server.store().data().getAsJsonArray("customers")) {
                if (e.getAsJsonObject().get("MOBILENO").getAsString().equals(mobile)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** A phone sign-in through the firebase-auth stand-in, as LogIn_new leaves it; returns the uid. */
    private String firebaseSignIn() throws Exception {
        String[] id = new String[1];
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance()).setPhoneNumber("+91" + TestSupport.MOBILE)
                .setTimeout(60L, java.util.concurrent.TimeUnit.SECONDS).setActivity(Robolectric.buildActivity(Activity.class).setup().get())
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override public void onVerificationCompleted(PhoneAuthCredential credential) { }
                    @Override public void onVerificationFailed(com.google.firebase.FirebaseException e) { }
                    @Override public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) { id[0] = verificationId; }
                }).build());
        await(() -> id[0] != null);
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id[0], PhoneAuthProvider.getLastSentCode()));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    // ---- 1. start

    @Test
    public void startGreetsOnTheFestivalDayOnceThenGoesHome() throws Exception {
        TestSupport.createDatabase(TestSupport.MOBILE, "1", 30).close();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        synchronized (server.store()) {
            JsonObject today = new JsonObject();
            today.addProperty("CId", "99");
            today.addProperty("Category", "Today");
            today.addProperty("Date", LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")));
            server.store().data().getAsJsonArray("festivals").add(today);
        }
        Robolectric.buildActivity(Splashactivity_new.class).setup();
        Intent greeting = awaitStarted();
        assertEquals(GreetingsHome.class.getName(), target(greeting));
        assertEquals(TestSupport.MOBILE, greeting.getStringExtra("Mobile"));
        assertEquals("Yes", greeting.getStringExtra("isdirect"));

        Robolectric.buildActivity(Splashactivity_new.class).setup();
        Intent home = awaitStarted();
        assertEquals(Home_new.class.getName(), target(home));
        assertEquals(TestSupport.MOBILE, home.getStringExtra("mobile"));
    }

    @Test
    public void startSendsNoLicenceToCheckoutAndAChangedDeviceOrNoSetupToLogin() throws Exception {
        TestSupport.createDatabase(TestSupport.MOBILE, "1", 0).close();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        Robolectric.buildActivity(Splashactivity_new.class).setup();
        assertEquals(Checkout_Page.class.getName(), target(awaitStarted()));

        prefs().edit().putBoolean("modelbaby", true).commit();
        Robolectric.buildActivity(Splashactivity_new.class).setup();
        assertEquals(LogIn_new.class.getName(), target(awaitStarted()));

        prefs().edit().clear().commit();
        Robolectric.buildActivity(Splashactivity_new.class).setup();
        assertEquals(LogIn_new.class.getName(), target(awaitStarted()));
    }

    @Test
    public void startRefreshesAnExpiredTokenAndUploadsTheFcmToken() throws Exception {
        TestSupport.createDatabase(TestSupport.MOBILE, "1", 30).close();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        prefs().edit().putString("expired", "01/01/2020 10:00:00").putString("checkdate", LocalDate.now().toString())
                .putInt("checkdateno", 1).commit();
        String uid = firebaseSignIn();
        Robolectric.buildActivity(Splashactivity_new.class).setup();
        assertEquals(Home_new.class.getName(), target(awaitStarted()));
        assertEquals(TestSupport.MOBILE, server.store().tokenOwner(prefs().getString("token", null)));
        await(() -> customer(TestSupport.MOBILE).has("FCMTOKEN"));
        assertEquals(uid, customer(TestSupport.MOBILE).get("FCMID").getAsString());
    }

    @Test
    public void startFromAPushOpensTheNotificationsAsAPushLaunch() throws Exception {
        TestSupport.createDatabase(TestSupport.MOBILE, "1", 30).close();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        ActivityController<Splashactivity_new> splash = Robolectric.buildActivity(Splashactivity_new.class,
                new Intent(app, Splashactivity_new.class).putExtra("title", "Offer")).setup();
        Intent list = awaitStarted();
        assertEquals(NotificationsList.class.getName(), target(list));
        assertEquals("yes", list.getStringExtra("fcm"));
        assertTrue(splash.get().isFinishing());
    }

    // ---- 2. sign-in

    private LogIn_new signInScreen(String mobile) {
        LogIn_new login = Robolectric.buildActivity(LogIn_new.class).setup().get();
        type(login, R.id.editTxt, mobile);
        return login;
    }

    @Test
    public void signInOnANewDeviceRebindsItAndClearsTheDeviceChangedFlag() throws Exception {
        TestSupport.createDatabase(TestSupport.MOBILE, "1", 30).close();
        prefs().edit().putBoolean("modelbaby", true).commit();
        setDevice("F00DF00DF00DF00D");
        LogIn_new login = signInScreen(TestSupport.MOBILE);
        login.findViewById(R.id.btnSubmit).performClick();
        await(() -> login.findViewById(R.id.layVerify).isShown());
        type(login, R.id.txtOTP, PhoneAuthProvider.getLastSentCode());
        login.findViewById(R.id.btnVerify).performClick();
        // config fetch, the 7 s wait, then the account check finds the number on another device
        await(() -> buttonDialog() != null);
        buttonDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> customer(TestSupport.MOBILE).get("DEVICEID").getAsString().equals("F00DF00DF00DF00D"));
        await(() -> !prefs().getBoolean("modelbaby", true));
        assertEquals(TestSupport.MOBILE, server.store().tokenOwner(prefs().getString("token", null)));
        // the licence server refuses: no home screen
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signInSendsAnUnknownNumberToRegistrationAndAForeignDeviceToContact() throws Exception {
        TestSupport.createDatabase(TestSupport.MOBILE, "1", 30).close();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        setDevice("0000000000000001");
        LogIn_new login = signInScreen("9800000001");
        login.new LoginCheckTask().execute();
        Intent register = awaitStarted();
        assertEquals(RegisterScreen.class.getName(), target(register));
        assertEquals("9800000001", register.getStringExtra("mobile"));

        setDevice(DEVICE);
        LogIn_new other = signInScreen("9800000002");
        other.new LoginCheckTask().execute();
        await(() -> buttonDialog() != null);
        assertEquals("Contact", other.action);
    }

    @Test
    public void signInRejectsAWrongCode() throws Exception {
        LogIn_new login = signInScreen(TestSupport.MOBILE);
        login.btnClick(null);
        await(() -> login.verificationId != null);
        type(login, R.id.txtOTP, "000000".equals(PhoneAuthProvider.getLastSentCode()) ? "111111" : "000000");
        login.findViewById(R.id.btnVerify).performClick();
        await(() -> "Please enter valid Verification code".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInOnTheFirstRunDownloadsTheDataAndBuildsTheDatabase() throws Exception {
        SQLiteDatabase.deleteDatabase(new File(TestSupport.DB_FILE));
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        LogIn_new login = signInScreen(TestSupport.MOBILE);
        login.new LoginCheckTask().execute();
        await(() -> login.action != null);
        assertTrue(new File(app.getFilesDir(), "Downloadeddata/photo.png").exists());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DB_FILE, null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "LICENSE"));
        }
        assertEquals("Home", login.action);
    }

    // ---- 3. registration

    private RegisterScreen registerForm(String mobile) throws Exception {
        RegisterScreen screen = Robolectric.buildActivity(RegisterScreen.class,
                new Intent(app, RegisterScreen.class).putExtra("mobile", mobile)).setup().get();
        Spinner division = screen.findViewById(R.id.spDivision);
        await(() -> division.getCount() > 1);
        select(division, 1);
        Spinner branch = screen.findViewById(R.id.spbranchcode);
        await(() -> branch.getCount() > 1);
        select(branch, 2);
        type(screen, R.id.txtUserName, "New Agent");
        type(screen, R.id.txtAgentCode, "07654321");
        type(screen, R.id.txtmaturity, "1 Mall Road");
        type(screen, R.id.txtPincode, "110002");
        return screen;
    }

    @Test
    public void registerCreatesTheCustomerAndSignsInForTheLicenceCheck() throws Exception {
        TestSupport.createDatabase("0", "0", 0).close();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        prefs().edit().remove("token").commit();
        RegisterScreen screen = registerForm("9811111111");
        screen.findViewById(R.id.nodealercode).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        await(() -> customer("9811111111") != null);
        JsonObject c = customer("9811111111");
        assertEquals("New Agent", c.get("CLIENTNAME").getAsString());
        assertEquals("11B", c.get("BRANCH").getAsString());
        assertEquals("9797979791", c.get("DEALERCODE").getAsString());
        await(() -> prefs().getString("token", null) != null);
        assertEquals("9811111111", server.store().tokenOwner(prefs().getString("token", null)));
        // the licence server refuses the user details: the dialog goes and the screen stays
        await(() -> !screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registerChecksTheFormAndTheDealerCode() throws Exception {
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        RegisterScreen screen = registerForm("9811111112");
        type(screen, R.id.txtUserName, " ");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter UserName", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txtUserName, "New Agent");
        type(screen, R.id.txtdealercode, "1234");
        screen.findViewById(R.id.btnSubmit).performClick();
        EditText dealer = screen.findViewById(R.id.txtdealercode);
        await(() -> dealer.getError() != null);
        assertEquals("Invalid Dealer code!!!", dealer.getError().toString());
        assertNull(customer("9811111112"));
    }

    // ---- 4. licence screen

    @Test
    public void checkoutShowsTheDealerAndTheLicenceStaysExpired() throws Exception {
        TestSupport.createDatabase(TestSupport.MOBILE, "0", 0).close();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        Checkout_Page page = Robolectric.buildActivity(Checkout_Page.class).setup().get();
        await(() -> text(page, R.id.dealername).equals("Ravi Kumar"));
        assertTrue(text(page, R.id.welcome_msg), text(page, R.id.welcome_msg).startsWith("Your Demo has been expired on"));
        assertEquals("9812300011", prefs().getString("mamaji", null));
        page.findViewById(R.id.callus).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9812300011", dial.getDataString());
        android.database.Cursor c = page.database.rawQuery("Select LICENSETYPE, EXPIREON from LICENSE", null);
        c.moveToFirst();
        assertEquals("0", c.getString(0));
        assertEquals(LocalDate.now().toString(), c.getString(1));
        c.close();
    }

    // ---- 5. password screens, terms, dealer

    private JsonObject agent() {
        synchronized (server.store()) {
            return server.store().data().getAsJsonArray("agents").get(0).getAsJsonObject();
        }
    }

    @Test
    public void forgotPasswordResetsThePortalPasswordOnlyForTheRegisteredEmail() throws Exception {
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class,
                new Intent(app, ForgotPassword.class).putExtra("login", "01234567")).setup().get();
        type(screen, R.id.txtPassword, "someone@else.example");
        screen.findViewById(R.id.btnSubmit).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Email Id entered"));
        assertEquals("Agent@123", agent().get("password").getAsString());

        type(screen, R.id.txtPassword, "suresh.gupta@agentapp.example");
        screen.findViewById(R.id.btnSubmit).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("Your password has been reset"));
        assertNotEquals("Agent@123", agent().get("password").getAsString());
    }

    @Test
    public void changePasswordChangesItOnThePortalAndStoresIt() throws Exception {
        SQLiteDatabase db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class, new Intent(app, ChangePassword.class)
                .putExtra("login", "01234567").putExtra("pass", "Wrong@1")).setup().get();
        type(screen, R.id.txtNPass, "Secret@9");
        type(screen, R.id.txtConfirmPass, "Secret@9");
        screen.findViewById(R.id.btnSubmit).performClick();
        await(() -> "Password not Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "AGENTLOGIN", "LoginPass='Secret@9'"));

        type(screen, R.id.txtCPass, "Agent@123");
        screen.findViewById(R.id.btnSubmit).performClick();
        await(screen::isFinishing);
        assertEquals("Secret@9", agent().get("password").getAsString());
        android.database.Cursor c = db.rawQuery("Select LoginPass from AGENTLOGIN where LoginID='01234567'", null);
        assertTrue(c.moveToFirst());
        assertEquals("Secret@9", c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void termsShowTheChosenPageAndTheDealerScreenOpensHome() throws Exception {
        TermsAndPrivacyActivity terms = Robolectric.buildActivity(TermsAndPrivacyActivity.class,
                new Intent(app, TermsAndPrivacyActivity.class).putExtra("type", "F.A.Q")).setup().get();
        assertEquals("file:///android_asset/Term_faq.html", shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        app.getAssets().open("Term_faq.html").close();

        SelectDealer dealer = Robolectric.buildActivity(SelectDealer.class, new Intent(app, SelectDealer.class)
                .putExtra("dealercode", "9797979791").putExtra("mobile", TestSupport.MOBILE)).setup().get();
        dealer.findViewById(R.id.btnSubmit).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Home_new.class.getName(), target(home));
        assertEquals(TestSupport.MOBILE, home.getStringExtra("mobile"));
    }

    // ---- 6. profile

    @Test
    public void profileSavesTheLetterheadAndRefreshShowsTheSupportContact() throws Exception {
        SQLiteDatabase db = TestSupport.createDatabase(TestSupport.MOBILE, "0", 5);
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        User_profile profile = Robolectric.buildActivity(User_profile.class).setup().get();
        await(() -> text(profile, R.id.lblcustomersupport).equals("Ravi Kumar (9812300011)"));
        type(profile, R.id.txtLetterName, "Asha Verma");
        type(profile, R.id.txtLetterMobileNumber, TestSupport.MOBILE);
        prefs().edit().putString("token", "stale").commit();
        shadowOf(profile).clickMenuItem(R.id.action_refreshpage);
        await(() -> !"stale".equals(prefs().getString("token", null)));
        type(profile, R.id.txtLetterAddress, "12 Park Street");
        type(profile, R.id.txtLetterEmailId, "asha@example.com");
        profile.findViewById(R.id.btnLetterSubmit).performClick();
        android.database.Cursor c = db.rawQuery("Select Name, EmailId from Letterhead", null);
        assertTrue(c.moveToFirst());
        assertEquals("Asha Verma", c.getString(0));
        assertEquals("asha@example.com", c.getString(1));
        c.close();
        db.close();
    }

    @Test
    public void photoCropWritesTheSquarePhotoFile() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<ImageCropingView> crop = Robolectric.buildActivity(ImageCropingView.class,
                new Intent(app, ImageCropingView.class).setData(Uri.fromFile(picked)).putExtra("CUSTOMERID", "1001")).setup();
        Intent cropper = shadowOf(crop.get()).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), target(cropper));
        CropImageActivity library = Robolectric.buildActivity(CropImageActivity.class, cropper).setup().get();
        shadowOf(crop.get()).receiveResult(cropper, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        Bitmap photo = BitmapFactory.decodeFile(new File(app.getFilesDir(), "Downloadeddata/photo.png").getPath());
        assertEquals(40, photo.getWidth());
        assertEquals(40, photo.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
    }

    @Test
    public void updateScreenSendsTheEditedProfile() throws Exception {
        TestSupport.createDatabase(TestSupport.MOBILE, "1", 30).close();
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        UpdateScreen screen = Robolectric.buildActivity(UpdateScreen.class).setup().get();
        Spinner division = screen.findViewById(R.id.spDivision);
        await(() -> division.getCount() > 1);
        assertEquals("Test Agent", text(screen, R.id.txtUserName));
        select(division, 2);
        Spinner branch = screen.findViewById(R.id.spbranchcode);
        await(() -> branch.getCount() > 1);
        select(branch, 1);
        type(screen, R.id.txtmaturity, "5 Marine Drive");
        type(screen, R.id.txtPincode, "400001");
        screen.findViewById(R.id.btnSubmit).performClick();
        await(() -> customer(TestSupport.MOBILE).get("CLIENTADDR").getAsString().equals("5 Marine Drive"));
        assertEquals("91A", customer(TestSupport.MOBILE).get("BRANCH").getAsString());
        assertEquals("Test Agent", customer(TestSupport.MOBILE).get("CLIENTNAME").getAsString());
        // The server's later replies are no success, and the dialog still closes.
        await(() -> !screen.progressDialog.isShowing());
    }
}
