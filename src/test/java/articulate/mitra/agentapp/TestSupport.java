/*
 * Prepares the host, the prefs and the database for the tests and for StartApp. onDevice runs
 * first so that screens see a device id and storage, and startServer then points the app's hosts
 * at a loopback server. signIn writes the prefs a sign-in leaves, using records and a token from
 * that server. createDatabase rebuilds the SQLite file from the schema resource and fills in the
 * user and licence rows. fetchServiceStatus and setService run Home_new's service check and wait
 * for its flags.
 */
package articulate.mitra.agentapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import standin.server.StandInServer;

/**
 * What the tests share: the stand-in server on loopback, the prefs a sign-in leaves, and the app's
 * database at the path every screen opens, with the user's row and a LICENSE row.
 */
public final class TestSupport {
    /**
     * The absolute path the screens open under Robolectric's app data directory; createDatabase
     * writes here and the tests read it back.
     */
    public static final String DB_FILE = "/data/data/articulate.mitra.agentapp/databases/datafile.sqlite";
    /** The stand-in's customer (stubs/standin/server/store.json). */
    public static final String MOBILE = "9812345670";
    /** The device id the app derives from ANDROID_ID (upper case). */
    public static final String DEVICE_ID = "5A1B2C3D4E5F6071";

    private TestSupport() {
    }

    /**
     * The host as a phone: an ANDROID_ID (Robolectric's device has none, which the app reads as an
     * emulator), the public Downloads folder inside external storage (FileProvider's root, whose
     * cached roots of an earlier test are dropped), and a spinner's own setSelection in
     * onItemSelected not calling it again.
     */
    public static String onDevice(Context context) throws Exception {
        // Stored in lower case; the app reads it back as DEVICE_ID.
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, DEVICE_ID.toLowerCase());
        // External storage is set to the parent of the public Downloads folder, so Downloads lies
        // inside it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps its roots in a static cache that outlives a single test, so the cache
        // is cleared by reflection to make it resolve the new storage root.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        return DEVICE_ID;
    }

    /** Starts the stand-in on a free loopback port and points the app's outside hosts at it. */
    public static StandInServer startServer() throws Exception {
        // Port 0 lets the system choose any free port.
        StandInServer server = StandInServer.start(0);
        server.pointHostsHere();
        return server;
    }

    /**
     * Prefs "data" as the remote-config fetch and a sign-in leave them: both config records, and a
     * live token of the stand-in for {@code mobile} that expires in a day.
     */
    public static SharedPreferences signIn(Context context, StandInServer server, String mobile) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // Every field of the "server" and "portal" records is copied as a string pref; a field
        // that is not a primitive would make getAsString throw.
        for (String name : new String[]{"server", "portal"}) {
            JsonObject record = server.store().record(name);
            for (Map.Entry<String, com.google.gson.JsonElement> e : record.entrySet()) {
                editor.putString(e.getKey(), e.getValue().getAsString());
            }
        }
        // 24 * 60 minutes is one day, matching the "expired" stamp below, which is written in
        // dd/MM/yyyy HH:mm:ss.
        editor.putString("token", server.store().issueToken(mobile, 24 * 60));
        editor.putString("expired", LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")));
        editor.commit();
        return context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * Prefs "serverdata" as Home leaves them once the licence server has said yes: the app's own
     * {@link Home_new#fetchServiceStatus} of the stand-in's service list, waited for.
     */
    public static SharedPreferences fetchServiceStatus(Context context, StandInServer server) throws Exception {
        SharedPreferences flags = context.getSharedPreferences("serverdata", Context.MODE_PRIVATE);
        // Cleared first, so the loop's count of flags only counts answers from this fetch.
        flags.edit().clear().commit();
        // Built without the activity lifecycle; only appContext is set before the static fetch
        // runs.
        Home_new home = new Home_new();
        home.appContext = context;
        Home_new.fetchServiceStatus(home);
        int services = server.store().data().getAsJsonArray("services").size();
        // Waits up to 400 rounds of 10 ms, about 4 seconds, for one flag per service. After that
        // it returns whatever has arrived, which may be only part of the flags.
        for (int i = 0; i < 400 && flags.getAll().size() < services; i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return flags;
    }

    /** Marks a service of the stand-in's list up or down, then fetches the flags again as Home does. */
    public static SharedPreferences setService(Context context, StandInServer server, String name, boolean up) throws Exception {
        synchronized (server.store()) {
            for (com.google.gson.JsonElement e : server.store().data().getAsJsonArray("services")) {
                JsonObject service = e.getAsJsonObject();
                // addProperty replaces any existing status; every service with a matching name is
                // changed.
                if (service.get("ServiceName").getAsString().equals(name)) service.addProperty("status", up);
            }
        }
        return fetchServiceStatus(context, server);
    }

    /**
     * A new database from src/main/resources/datafile.sql at {@link #DB_FILE}, with the user's
     * mobile number and a licence of the given type that ends {@code licenceDays} days from today.
     */
    public static SQLiteDatabase createDatabase(String mobile, String licenceType, int licenceDays) throws Exception {
        File file = new File(DB_FILE);
        file.getParentFile().mkdirs();
        // The file is emptied, not deleted: screens of an earlier test may still hold connections,
        // and a deleted file's late-closed connection would take the new file's journal with it.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Drops every user table but keeps sqlite's own tables and android_metadata, so the schema
        // can be created again in the same file.
        try (android.database.Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null)) {
            while (tables.moveToNext()) {
                // Square brackets quote the table name in case it is not a plain identifier.
                db.execSQL("DROP TABLE [" + tables.getString(0) + "]");
            }
        }
        String schema;
        try (InputStream in = TestSupport.class.getResourceAsStream("/datafile.sql")) {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Lines starting with "--" are removed, the rest is split on semicolons, and blank pieces
        // are skipped.
        for (String statement : schema.replaceAll("(?m)^--.*$", "").split(";")) {
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
        LocalDate today = LocalDate.now();
        // These UPDATEs have no WHERE clause, so they set every row that the schema file inserted.
        db.execSQL("UPDATE USERDATA SET SRNO=1, CUSTOMERID='1001', USERNAME='Test Agent', AGENTCODE='01234567', MOBILENO=?", new Object[]{mobile});
        // DAYSLEFT as the licence answer stores it: the days to EXPIREON, and 0 once it is reached.
        db.execSQL("UPDATE LICENSE SET INSTALLDATE=?, EXPIREON=?, DAYSLEFT=?, LICENSETYPE=?, LICENSEKEY=?, LASTSEEN=?",
                new Object[]{today.toString(), today.plusDays(licenceDays).toString(), Math.max(licenceDays, 0), licenceType,
                        licenceType, today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))});
        // Returned open; callers either close it at once or keep it to read what a screen saved.
        return db;
    }
}
