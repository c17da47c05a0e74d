import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the engine's part for one script call, under Robolectric. It opens a plain
 * Activity as the page, creates the module over it, calls jsmethod_METHOD with the JSON given,
 * starts the activity that the module starts, and prints each answer to the page as a JSON line.
 * Given a file, it writes the front window there as a PNG.
 * <p>
 * mvn -q test-compile exec:exec -Dargs="MODULE METHOD 'JSON' [screen.png]"
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    // The modules that the engine can load, as its module list names them.
    static final String[] MODULES = {"com.telrovik.video.zySmallVideo", "com.velvifen.apicloud.mosaic_android.UzUIImageEdit"};

    public static void main(String[] args) {
        // Arguments cross into the test run through a system property and are split again in run,
        // so they must hold no newline.
        System.setProperty("host.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The page, with the permissions of the manifest granted as by a user who allowed them.
     */
    static Activity openPage() {
        // Granted before the page opens, so modules see the permissions already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static UZModule load(String name, UZWebView webView) throws Exception {
        for (String module : MODULES) {
            // Matched by the name after the last dot. "zySmallVideo" finds
            // com.telrovik.video.zySmallVideo, and the dot stops "SmallVideo" from matching it.
            if (module.endsWith("." + name)) {
                // Each module needs a public constructor that takes a UZWebView.
                return (UZModule) Class.forName(module).getConstructor(UZWebView.class).newInstance(webView);
            }
        }
        throw new IllegalArgumentException("No module " + name);
    }

    static void call(UZModule module, UZWebView webView, String method, String json) throws Exception {
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
                .invoke(module, new UZModuleContext(webView, new JSONObject(json)));
        // Runs the work posted to the main looper before anything reads the results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity that the page was asked to start, as Android would; null when none.
     */
    static Activity startNext(Activity page) throws Exception {
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        Intent intent = next.intent;
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, as a real launch would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("host.args").split("\n");
        Activity page = openPage();
        UZWebView webView = new UZWebView(page);
        call(load(args[0], webView), webView, args[1], args.length > 2 ? args[2] : "{}");
        Activity started = startNext(page);
        // A started activity that finished at once, such as the editor given an unreadable image,
        // leaves the page in front.
        Activity front = started != null && !started.isFinishing() ? started : page;
        for (JSONObject answer : webView.answers) {
            System.out.println(answer);
        }
        if (args.length > 3) {
            View window = front.getWindow().getDecorView();
            // Uses the window size after layout. The PNG shows what the front window drew.
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            FileOutputStream out = new FileOutputStream(args[3]);
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }
}
