/*
 * Loads a named JSON record over HTTP on a plain worker thread and copies every top-level entry
 * into the "data" preferences as a string. The constructor starts the "server" record, and
 * PortalConfigFetch reuses fetch for "portal". Both return at once and give no signal when the
 * write finishes, so readers of those preferences can't tell whether the values have arrived.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import articulate.mitra.agentapp.LogIn_new;

/**
 * The app's remote-config fetch, started right after phone sign-in (LoginVerifyCallback, which
 * then waits before the first server call): reads the "server" record of the config store and
 * writes each of its values into the "data" preferences under the record's own names.
 */
public class ServerConfigFetch {
    /** The config store; its host is read through {@link OutsideHost}. */
    static final String STORE = "https://agentapp.example/config/";

    public ServerConfigFetch(LogIn_new screen) {
        fetch(screen.context, "server");
    }

    /** Reads record {@code name} on a worker thread; a failed read leaves the preferences as they were. */
    static void fetch(final Context context, final String name) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The URL is the store address, with its host swapped by OutsideHost when a
                    // property is set, then the record name and .json; for example, record server
                    // reads …/config/server.json.
                    connection = (HttpURLConnection) new URL(OutsideHost.url(STORE) + name + ".json").openConnection();
                    // Five seconds each for connecting and reading; a timeout throws and ends in
                    // the catch, which leaves the preferences untouched.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    String body;
                    // A reply status of 400 or more makes getInputStream throw, so an error page
                    // is never parsed as a record.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    }
                    JSONObject record = new JSONObject(body);
                    SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString turns numbers, booleans and nested values into text, so every
                        // entry is stored as a string. Keys already in the preferences are
                        // overwritten and other keys are left alone.
                        editor.putString(key, record.getString(key));
                    }
                    // commit blocks until the write is done, which is fine here because this runs
                    // off the main thread. Edits are only written at this point, so a parse
                    // failure earlier writes nothing.
                    editor.commit();
                } catch (Exception e) {
                    Log.e("ConfigFetch", "config record " + name + " not read: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }
}
