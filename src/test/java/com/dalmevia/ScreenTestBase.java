package com.dalmevia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

// Starts the stand-in school server on a free port and leaves the preferences that the app's login writes.
public abstract class ScreenTestBase {

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0, Paths.get("stubs/server/school-data.tsv"));
        prefs("SchoolID", "SchoolUrl[position]", "http://127.0.0.1:" + server.port() + "/",
                "database_name", "school", "database_user", "user", "database_pass", "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void prefs(String name, String... pairs) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < pairs.length; i += 2) {
            editor.putString(pairs[i], pairs[i + 1]);
        }
        editor.commit();
    }

    // Volley answers on the main looper: run it until the condition holds, for about ten seconds at most
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
