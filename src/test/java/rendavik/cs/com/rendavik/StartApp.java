package rendavik.cs.com.rendavik;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start (README): launches the app against the portal stand-in and prints what a user gets. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = App.launch();
        System.out.println("game view: " + shadowOf(App.webView(activity)).getLastLoadedUrl());
        for (String name : new String[]{"PrtScFun", "QQPay", "Contact", "DownloadGame"}) {
            System.out.println("page interface " + name + ": " + (App.page(activity, name) == null ? "-" : "registered"));
        }
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
    }
}
