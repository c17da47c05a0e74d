/*
 * Robolectric tests of the small-video module: each loads it into a page, calls its methods with
 * JSON, then checks the camera view it adds to the page, the recorder Activity it starts for a
 * result, the files it writes or clears, and the replies collected in webView.answers. The test
 * itself hands the recorder's result back to the module through onActivityResult, with request
 * code 1002. Video files and frames are faked: the tests write zero-filled files and register a
 * duration and frames with ShadowMediaMetadataRetriever under the same path the module reads.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import com.telrovik.video.R;
import com.telrovik.video.activitys.MediaRecordActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZySmallVideoTest {
    private Activity page;
    private UZWebView webView;
    private UZModule module;

    private void load(boolean granted) throws Exception {
        // With granted false, the page is a bare Robolectric Activity, which holds no runtime
        // permission unless one is granted, so the module's permission check fails.
        page = granted ? Host.openPage() : Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(page);
        module = Host.load("zySmallVideo", webView);
    }

    private String answer(int i) {
        // The reply as JSON text; tests compare it whole, so the module's key order matters as
        // well as the values.
        return webView.answers.get(i).toString();
    }

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The content is zeros; the tests use only the file's length and path.
        out.write(new byte[bytes]);
        out.close();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the given string, ignoring case; when
        // nothing matches, get(0) throws, so a missing label fails here rather than in an
        // assertNotNull.
        return found.get(0);
    }

    @Test
    public void openNewPutsTheCameraOverThePageAndItsBackAnswersAndCloses() throws Exception {
        load(true);
        // rect gives the place and size of the camera view over the page, and setTip gives the
        // text shown on it.
        Host.call(module, webView, "openNew", "{\"rect\":{\"x\":10,\"y\":20,\"w\":200,\"h\":300},\"setTip\":\"hold\"}");
        View camera = page.findViewById(R.id.jcameraview);
        assertNotNull(camera);
        assertEquals(300, camera.getHeight());
        assertNotNull(find(camera, "hold"));
        // Clicking the Back control answers cancel and must take the camera view out of the page.
        find(camera, "Back").performClick();
        assertEquals("{\"status\":false,\"result\":\"cancel\"}", answer(0));
        assertNull(page.findViewById(R.id.jcameraview));
    }

    @Test
    public void closeTakesTheCameraAway() throws Exception {
        load(true);
        Host.call(module, webView, "openNew", "{}");
        Host.call(module, webView, "close", "{}");
        assertNull(page.findViewById(R.id.jcameraview));
    }

    @Test
    public void openRecordsUntilMaxRecordTimeAndAnswersTheVideo() throws Exception {
        load(true);
        // Only MaxRecordTime and a colour are given, so the 720 x 1280 video size checked below
        // must come from the module's defaults.
        Host.call(module, webView, "open", "{\"MaxRecordTime\":3,\"videoColor\":\"#00ff00\"}");
        Intent intent = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(3, intent.getIntExtra("MaxRecordTime", -1));
        assertEquals(720, intent.getIntExtra("mVideoSizeW", -1));
        assertEquals(1280, intent.getIntExtra("mVideoSizeH", -1));
        Activity recorder = Host.startNext(page);
        // A plain click on record_control starts recording; idling the main looper for 3 seconds
        // lets the MaxRecordTime limit end it without a second click.
        recorder.findViewById(R.id.record_control).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent data = shadowOf(recorder).getResultIntent();
        String video = data.getStringExtra("mediaUri");
        // mediaType 2 marks a video result, and mediaUri is the file under the cache's VideoRecord
        // folder.
        assertEquals(2, data.getIntExtra("mediaType", -1));
        assertTrue(video.startsWith(page.getCacheDir() + "/VideoRecord/"));

        // No real video is written under Robolectric, so the test creates a 20000-byte file at
        // that path and registers its duration and a frame at 1000000 microseconds, which is one
        // second.
        write(new File(video), 20000);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(video, 1000000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        // The test delivers the recorder's result itself, with 1002 as the request code the module
        // is expected to have used.
        module.onActivityResult(1002, Activity.RESULT_OK, data);
        JSONObject ret = webView.answers.get(0);
        // Size is counted in millions of bytes, with two decimals and no leading zero: 20000 /
        // 1000000 = 0.02 is written as .02.
        assertEquals(".02", ret.getString("fileSize"));
        assertEquals(3000, ret.getInt("duration"));
        assertTrue(new File(ret.getString("filePic")).length() > 0);
    }

    @Test
    public void openBackAnswersCancel() throws Exception {
        load(true);
        Host.call(module, webView, "open", "{}");
        Activity recorder = Host.startNext(page);
        recorder.findViewById(R.id.record_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        module.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        // A cancel from the recorder answers only result cancel, with no status key.
        assertEquals("{\"result\":\"cancel\"}", answer(0));
    }

    @Test
    public void clearCacheEmptiesBothFolders() throws Exception {
        load(true);
        File record = new File(page.getCacheDir(), "VideoRecord/a.mp4");
        File picture = new File(Environment.getExternalStorageDirectory(), "zySmallVideo/sub/b.jpg");
        write(record, 1);
        write(picture, 1);
        Host.call(module, webView, "clearCache", "{}");
        assertFalse(record.exists());
        assertFalse(picture.exists());
        // The files are removed, but the folder that held them is kept.
        assertTrue(picture.getParentFile().exists());
        assertEquals("{\"result\":\"success\"}", answer(0));
    }

    @Test
    public void getThumbnailWritesTheFrameAndReadsTheSizeOfTheRealPath() throws Exception {
        load(true);
        String real = webView.makeRealPath("fs://clip.mp4");
        write(new File(real), 1500000);
        ShadowMediaMetadataRetriever.addFrame(real, 1000000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        Host.call(module, webView, "getThumbnail", "{\"fileUrl\":\"fs://clip.mp4\"}");
        JSONObject ret = webView.answers.get(0);
        // 1500000 bytes reads as 1.50, so the unit is 1000000 bytes rather than 1048576, which
        // would give 1.43.
        assertEquals("1.50", ret.getString("fileSize"));
        // The picture is named after the video, with .png, in the cache's VideoRecord folder.
        assertEquals(new File(page.getCacheDir(), "VideoRecord/clip.png").getPath(), ret.getString("filePic"));
        Bitmap thumbnail = android.graphics.BitmapFactory.decodeFile(ret.getString("filePic"));
        // The registered frame is 72 pixels wide, so the saved picture is expected to be scaled up
        // to 720.
        assertEquals(720, thumbnail.getWidth());
        assertFalse(new File("fs:/clip.mp4").exists());
    }

    @Test
    public void getScreenWidthAnswersScreenAndCameraSizesWidestFirstAndReleasesTheCamera() throws Exception {
        load(true);
        Host.call(module, webView, "getScreenWidth", "{}");
        JSONObject ret = webView.answers.get(0);
        // Robolectric's default display is 320 x 470 pixels, given here as width-height.
        assertEquals("320-470", ret.getString("mysize"));
        // The first entry of each camera size list must be the widest size the test camera
        // reports.
        assertEquals("600-800", ret.getJSONArray("size").getJSONObject(0).getString("sizes"));
        assertEquals("480-640", ret.getJSONArray("size2").getJSONObject(0).getString("sizes"));
        // The private field mCamera is read by reflection, so renaming it breaks this test; the
        // camera must either never have been kept or have been released.
        Field opened = module.getClass().getDeclaredField("mCamera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(module);
        assertTrue(camera == null || shadowOf(camera).isReleased());
    }

    @Test
    public void deniedPermissionsAreAnsweredAndNothingOpens() throws Exception {
        load(false);
        Host.call(module, webView, "openNew", "{}");
        assertNull(page.findViewById(R.id.jcameraview));
        // PermissionsUtil reports the missing permissions in request order, so CAMERA must be the
        // first one the module requests.
        assertTrue(answer(0).startsWith("{\"status\":false,\"result\":\"权限被拒绝：[android.permission.CAMERA"));
    }
}
