/*
 * Follows the launcher's route as far as it goes in about five seconds, with or without a prior
 * sign-in, then renders the screen it reached at 480 by 800 and writes it out as a PNG for
 * inspection.
 */
package articulate.mitra.agentapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (README "Start", `mvn -B -q -Pstart test`): starts the launcher
 * Splashactivity_new under Robolectric, lets it route, prints the screen it reached and saves a
 * PNG of it as target/start.png. With -Dstart.signedIn=true the start begins behind the licence:
 * the stand-in server runs on loopback, the prefs hold a sign-in and the database a LICENSE row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = null;
        TestSupport.onDevice(org.robolectric.RuntimeEnvironment.getApplication());
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET, android.Manifest.permission.CAMERA);
        // Boolean.getBoolean reads the JVM system property, so only -Dstart.signedIn=true starts
        // the server and seeds the prefs and a 365-day licence.
        if (Boolean.getBoolean("start.signedIn")) {
            server = TestSupport.startServer();
            TestSupport.signIn(org.robolectric.RuntimeEnvironment.getApplication(), server, TestSupport.MOBILE);
            TestSupport.createDatabase(TestSupport.MOBILE, "1", 365).close();
        }
        ActivityController<Splashactivity_new> splash = Robolectric.buildActivity(Splashactivity_new.class).setup();
        Activity screen = splash.get();
        // Makes 50 rounds of 100 ms. Each explicit start is built from its intent and becomes the
        // screen polled next, so chains of screens are followed. Intents without a component are
        // passed over.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("Reached screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // The window is never laid out by a real display, so the decor view is measured and laid
        // out at the bitmap's size before drawing, otherwise it would draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        if (server != null) {
            server.stop();
        }
    }
}
