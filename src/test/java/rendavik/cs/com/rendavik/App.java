package rendavik.cs.com.rendavik;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import portal.Portal;

/** Test helper: starts the portal stand-in and MainActivity as Robolectric launches it. */
class App {

    static MainActivity launch() throws Exception {
        Portal.start();
        // the device id is unreadable without the permission: the app falls back to ANDROID_ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Waits until every request queued so far was answered and its callback ran. */
    static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one after another, so this countdown runs only after every
        // task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        // Idling the main looper then runs the callbacks those tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    static Object page(MainActivity activity, String name) {
        return shadowOf(webView(activity)).getJavascriptInterface(name);
    }

    /** The last request the portal stand-in received at that path. */
    static Map<String, String> lastRequest(String path) {
        // Returns the latest match, or null if the path was never requested.
        Map<String, String> found = null;
        for (Map<String, String> request : Portal.requests) {
            if (request.get("path").equals(path)) {
                found = request;
            }
        }
        return found;
    }
}
