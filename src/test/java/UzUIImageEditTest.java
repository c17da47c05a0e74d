/*
 * Robolectric tests that drive the image-edit module the way a page would: load() binds the module
 * to a UZWebView, and open() writes a gradient PNG and calls open. The tests then click the
 * editor's controls, drag touch events over its canvas and press done, which decodes the saved
 * file so its pixels can be checked. The fields are filled by these helpers in that order, so
 * click, drag and done need open to have run first. Replies from the module pile up in
 * webView.answers, and the checks read the first one. The last test works a HorizontalSeekBar on
 * its own, without the module.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.velvifen.apicloud.mosaic_android.R;
import com.velvifen.apicloud.mosaic_android.imaging.view.HorizontalSeekBar;
import com.velvifen.apicloud.mosaic_android.imaging.view.IMGView;
import com.velvifen.apicloud.mosaic_android.imaging.view.ProcessChangedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UzUIImageEditTest {
    /**
     * The checks expect marks made before any colour is picked to come out as exactly this colour.
     */
    private static final int RED = Color.RED;
    private Activity page;
    private UZWebView webView;
    private UZModule module;
    private Activity editor;
    /**
     * The editor's drawing view; drag aims its touches at it by its current on-screen size.
     */
    private IMGView canvas;
    /**
     * Real file path of the savePath passed to open; done decodes the result from here.
     */
    private String saved;

    private void load() throws Exception {
        page = Host.openPage();
        webView = new UZWebView(page);
        // The module is bound to this webView, so its replies land in webView.answers in the order
        // they are given.
        module = Host.load("UzUIImageEdit", webView);
    }

    /**
     * Opens the editor on a 200 x 150 PNG whose red part grows with x.
     */
    private void open() throws Exception {
        load();
        Bitmap image = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                // Red equals x (0 to 199) and blue is 255 - y (255 down to 106), so no source
                // pixel is pure red and any RED found later was drawn; each column also has its
                // own red level, which the mosaic checks rely on.
                image.setPixel(x, y, Color.rgb(x, 0, 255 - y));
            }
        }
        File png = new File(page.getCacheDir(), "in.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality of 100 is ignored and the pixels read back exactly as
        // written.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Host.call(module, webView, "open", "{\"path\":\"" + png + "\",\"savePath\":\"fs://edit/out.png\"}");
        editor = Host.startNext(page);
        canvas = (IMGView) editor.findViewById(R.id.image_canvas);
        // With the UZWebView shown, this resolves to <filesDir>/fs/edit/out.png.
        saved = webView.makeRealPath("fs://edit/out.png");
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /**
     * Drags over the canvas through points given in pixels of the image as it is now.
     */
    private void drag(int width, int height, int... points) {
        // The image is fitted inside the canvas keeping its shape, then centred: for a 400 x 400
        // canvas and a 200 x 150 image, scale is min(2, 2.67) = 2, left is 0 and top is (400 -
        // 300) / 2 = 50, so image point (20, 20) lands at (41, 91).
        float scale = Math.min((float) canvas.getWidth() / width, (float) canvas.getHeight() / height);
        float left = (canvas.getWidth() - width * scale) / 2, top = (canvas.getHeight() - height * scale) / 2;
        for (int i = 0; i < points.length; i += 2) {
            // The first point is a press, the last a lift and any between are moves; with a single
            // point only the press is sent, so callers pass at least two.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Adding 0.5 aims at the centre of the image pixel, and using i as the event time
            // keeps the events in order.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, i, action, left + (points[i] + 0.5f) * scale, top + (points[i + 1] + 0.5f) * scale, 0));
        }
    }

    private Bitmap done() {
        click(R.id.tv_done);
        // The done reply must be the first answer of the test, with status true and the saved path
        // as its result.
        assertTrue(webView.answers.get(0).optBoolean("status"));
        assertEquals(saved, webView.answers.get(0).optString("result"));
        assertTrue(editor.isFinishing());
        // decodeFile gives null when nothing readable is there, so a missing save fails on the
        // next use of the bitmap.
        return BitmapFactory.decodeFile(saved);
    }

    @Test
    public void openWithNoPathToastsAndStartsNothing() throws Exception {
        load();
        Host.call(module, webView, "open", "{}");
        // Without a path the module only toasts: no reply is checked and no Activity is started.
        assertEquals("路径为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anUnreadableImageClosesTheEditor() throws Exception {
        load();
        Host.call(module, webView, "open", "{\"path\":\"fs://none.png\"}");
        // An unreadable image still starts the editor, which must already be finishing, and the
        // only reply is status false with no result.
        assertTrue(Host.startNext(page).isFinishing());
        assertEquals("{\"status\":false}", webView.answers.get(0).toString());
    }

    @Test
    public void eachModeDrawsWhereItWasDrawnAndDoneSavesIt() throws Exception {
        open();
        click(R.id.rb_doodle);
        // Doodle along y = 20 from x = 20 to 60, in the image's own pixels, since no crop has
        // changed its size yet.
        drag(200, 150, 20, 20, 40, 20, 60, 20);
        click(R.id.rb_rectangle);
        // Rectangle with corners (20, 40) and (60, 70): its left side passes through (20, 55),
        // while its inside at (40, 55) must stay unpainted.
        drag(200, 150, 20, 40, 40, 60, 60, 70);
        click(R.id.rb_oval);
        // Oval in the box (80, 40) to (120, 70): its leftmost point is (80, 55), and its centre at
        // (100, 55) must stay unpainted.
        drag(200, 150, 80, 40, 100, 60, 120, 70);
        click(R.id.cr_white);
        click(R.id.rb_arrow);
        // The arrow is drawn after picking white; its shaft covers (110, 20), while (90, 29), nine
        // pixels below the shaft near its start, must stay unpainted.
        drag(200, 150, 80, 20, 110, 20, 140, 20);
        click(R.id.rb_mosaic);
        // Mosaic stroke along y = 100 from x = 140 to 190.
        drag(200, 150, 140, 100, 165, 100, 190, 100);
        Bitmap out = done();
        assertEquals(200, out.getWidth());
        assertEquals(RED, out.getPixel(40, 20));
        assertEquals(RED, out.getPixel(20, 55));
        assertNotEquals(RED, out.getPixel(40, 55));
        assertEquals(RED, out.getPixel(80, 55));
        assertNotEquals(RED, out.getPixel(100, 55));
        assertEquals(Color.WHITE, out.getPixel(110, 20));
        assertNotEquals(Color.WHITE, out.getPixel(90, 29));
        // Inside the stroke, x = 164 and x = 167 must share one mosaic colour; 20 pixels lower,
        // the source gradient still gives them different red levels.
        assertEquals(out.getPixel(164, 100), out.getPixel(167, 100));
        assertNotEquals(out.getPixel(164, 120), out.getPixel(167, 120));
    }

    @Test
    public void clipCropsRotateTurnsAndMarksMoveWithThePicture() throws Exception {
        open();
        click(R.id.rb_doodle);
        drag(200, 150, 20, 20, 60, 20);
        click(R.id.btn_clip);
        // A turn followed by reset must leave the frame unrotated, since the crop drag below still
        // uses the 200 x 150 layout.
        click(R.id.ib_clip_rotate);
        click(R.id.tv_clip_reset);
        // Cropping from (10, 10) to (110, 90) gives a 100 x 80 picture, and the doodle point (40,
        // 20) moves to (40 - 10, 20 - 10) = (30, 10).
        drag(200, 150, 10, 10, 110, 90);
        click(R.id.ib_clip_done);
        assertEquals(100, canvas.save().getWidth());
        assertEquals(RED, canvas.save().getPixel(30, 10));
        click(R.id.btn_clip);
        click(R.id.ib_clip_rotate);
        // Cancel drops the pending turn, so the width stays 100.
        click(R.id.ib_clip_cancel);
        assertEquals(100, canvas.save().getWidth());
        click(R.id.btn_clip);
        click(R.id.ib_clip_rotate);
        click(R.id.ib_clip_done);
        // After a quarter turn the 100 x 80 picture becomes 80 x 100; on a clockwise turn the mark
        // at (30, 10) maps to (80 - 1 - 10, 30) = (69, 30), inside the stroke tested at (70, 30).
        assertEquals(RED, canvas.save().getPixel(70, 30));
        // Undo takes back only the doodle: the saved picture keeps the crop and the turn but loses
        // the red mark.
        click(R.id.btn_undo);
        Bitmap out = done();
        assertEquals(80, out.getWidth());
        assertEquals(100, out.getHeight());
        assertNotEquals(RED, out.getPixel(70, 30));
    }

    @Test
    public void cancelAnswersAndWritesNothing() throws Exception {
        open();
        click(R.id.tv_cancel);
        // The text is compared whole, so the cancel reply must also keep status ahead of result.
        assertEquals("{\"status\":false,\"result\":\"cancel\"}", webView.answers.get(0).toString());
        assertTrue(editor.isFinishing());
        // Nothing may be written to savePath on cancel.
        assertFalse(new File(saved).exists());
    }

    @Test
    public void clearCacheRemovesOnlyTheModuleFolderAndToastsWhenThereIsNone() throws Exception {
        load();
        File cache = new File(webView.makeRealPath("fs://UIImageEdit/UIImageEdit.png"));
        File other = new File(webView.makeRealPath("fs://other/keep.txt"));
        cache.getParentFile().mkdirs();
        other.getParentFile().mkdirs();
        // Both files must be new; the && skips the second create if the first file already
        // existed.
        assertTrue(cache.createNewFile() && other.createNewFile());
        Host.call(module, webView, "clearCache", "{}");
        // The whole UIImageEdit folder goes, not just the file inside it.
        assertFalse(cache.getParentFile().exists());
        assertTrue(other.exists());
        Host.call(module, webView, "clearCache", "{}");
        // With the folder already gone, a second call only toasts.
        assertEquals("文件夹不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekBarSnapsDownToTheStepAndTellsClickFromStop() {
        // A one-slot array lets the anonymous listener record which callback came last.
        final String[] told = new String[1];
        HorizontalSeekBar bar = new HorizontalSeekBar(org.robolectric.RuntimeEnvironment.getApplication());
        bar.init(0, 0, 200, 20, null, 0, 0, 0, null, 0, null, 0, 100, 10, 0);
        bar.setListener(new ProcessChangedListener() {
            public void onProcessChanging(int value) {
            }

            public void onProcessChangeStop(HorizontalSeekBar seekBar) {
                told[0] = "stop";
            }

            public void onProcessChangeClick(HorizontalSeekBar seekBar) {
                told[0] = "click";
            }
        });
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 55, 0, 0));
        // Down and up at the same x count as a click; the reading at x = 55 is 20.
        bar.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 55, 0, 0));
        assertEquals(20, bar.getCurrentValue());
        assertEquals("click", told[0]);
        bar.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_DOWN, 55, 0, 0));
        // Lifting at a different x from the press reports a stop instead of a click, and even x =
        // 199 reads 90 rather than 100, so values are rounded down to a step, not to the nearest
        // one.
        bar.onTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, 199, 0, 0));
        assertEquals(90, bar.getCurrentValue());
        assertEquals("stop", told[0]);
    }
}
