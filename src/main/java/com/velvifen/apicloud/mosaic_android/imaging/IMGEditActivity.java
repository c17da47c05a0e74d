/*
 * Runs an image editor over IMGView and reports the outcome to the page as one JSON answer.
 * onCreate decodes the source and wires the mode and colour radio groups, the width seek bar and
 * the buttons; the listeners only forward choices to IMGView, which holds the image and the marks.
 * Clip mode swaps the switcher's child and remembers the previous mode so it can be restored
 * afterwards. Done saves a PNG and answers with its path, cancel answers with status false, and a
 * source that cannot be decoded answers false at once.
 */
package com.velvifen.apicloud.mosaic_android.imaging;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.velvifen.apicloud.mosaic_android.R;
import com.velvifen.apicloud.mosaic_android.UzUIImageEdit;
import com.velvifen.apicloud.mosaic_android.imaging.core.IMGMode;
import com.velvifen.apicloud.mosaic_android.imaging.view.HorizontalSeekBar;
import com.velvifen.apicloud.mosaic_android.imaging.view.IMGView;
import com.velvifen.apicloud.mosaic_android.imaging.view.ProcessChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits the image at IMAGE_URI and saves it as PNG at IMAGE_SAVE_PATH; the answer goes to the
 * page through UzUIImageEdit.openmoduleContext.
 */
public class IMGEditActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ProcessChangedListener {
    private IMGView mImgView;
    private ViewSwitcher mOpSwitcher;
    /**
     * Mode to return to after clipping. It stays NONE until a mode button is checked, and in NONE
     * IMGView ignores touches.
     */
    private IMGMode mModeBeforeClip = IMGMode.NONE;
    private String mSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile returns null for a missing or unreadable file rather than throwing.
        Bitmap image = BitmapFactory.decodeFile(getIntent().getStringExtra("IMAGE_URI"));
        if (image == null) {
            // Answers before any layout is set, with status false and no result.
            answer(false, null);
            finish();
            return;
        }
        mSavePath = getIntent().getStringExtra("IMAGE_SAVE_PATH");
        setContentView(R.layout.image_edit_activity);
        mImgView = findViewById(R.id.image_canvas);
        mImgView.setImage(image);
        mOpSwitcher = findViewById(R.id.vs_op);
        ((RadioGroup) findViewById(R.id.rg_modes)).setOnCheckedChangeListener(this);
        RadioGroup colors = findViewById(R.id.cg_colors);
        colors.setOnCheckedChangeListener(this);
        // Sets the pen colour from the button checked in the layout, since the listener only fires
        // on later changes.
        onCheckedChanged(colors, colors.getCheckedRadioButtonId());

        HorizontalSeekBar seekBar = findViewById(R.id.seekbar_size);
        seekBar.init(0, 0, 200, 20, null, 0, 0, getResources().getColor(R.color.image_color_text), null,
                getResources().getColor(R.color.image_color_accent), null, 2, 40, 2, 10);
        seekBar.setListener(this);
        // Starts the view with the bar's initial value so the two agree before the first drag.
        mImgView.setPenWidth(seekBar.getCurrentValue());

        int[] buttons = {R.id.btn_clip, R.id.btn_undo, R.id.ib_clip_rotate, R.id.tv_clip_reset,
                R.id.ib_clip_cancel, R.id.ib_clip_done, R.id.tv_done, R.id.tv_cancel};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.cg_colors) {
            // Each colour button must have a ColorDrawable background; its colour becomes the pen
            // colour.
            mImgView.setPenColor(((ColorDrawable) findViewById(checkedId).getBackground()).getColor());
            return;
        }
        // A checked id not listed here leaves the mode unchanged.
        switch (checkedId) {
            case R.id.rb_doodle:
                mImgView.setMode(IMGMode.DOODLE);
                break;
            case R.id.rb_mosaic:
                mImgView.setMode(IMGMode.MOSAIC);
                break;
            case R.id.rb_oval:
                mImgView.setMode(IMGMode.OVAL);
                break;
            case R.id.rb_rectangle:
                mImgView.setMode(IMGMode.RECTANGLE);
                break;
            case R.id.rb_arrow:
                mImgView.setMode(IMGMode.ARROW);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clip:
                // Remembered so that leaving clip returns to the tool in use; setting CLIP also
                // makes IMGView keep the image for a later reset.
                mModeBeforeClip = mImgView.getMode();
                mImgView.setMode(IMGMode.CLIP);
                // Shows the switcher's second child while clipping; leaveClip shows the first
                // again.
                mOpSwitcher.setDisplayedChild(1);
                break;
            case R.id.btn_undo:
                mImgView.undo();
                break;
            case R.id.ib_clip_rotate:
                mImgView.rotate();
                break;
            case R.id.tv_clip_reset:
                mImgView.resetClip();
                break;
            case R.id.ib_clip_cancel:
                // Undoes every rotation made since entering clip before leaving it.
                mImgView.resetClip();
                leaveClip();
                break;
            case R.id.ib_clip_done:
                // Crops to the dragged frame, or to the whole image when no frame was dragged.
                mImgView.doClip();
                leaveClip();
                break;
            case R.id.tv_done:
                // save sends the answer itself, with the path or with false.
                save();
                finish();
                break;
            case R.id.tv_cancel:
                answer(false, "cancel");
                finish();
                break;
        }
    }

    private void leaveClip() {
        mImgView.setMode(mModeBeforeClip);
        mOpSwitcher.setDisplayedChild(0);
    }

    private void save() {
        File file = new File(mSavePath);
        // Creates missing folders on the path so the stream below can open the file.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The bitmap is at the image's own size, so the marks keep their image-pixel
            // positions; PNG is lossless and ignores the quality value 100.
            mImgView.save().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            answer(true, file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            answer(false, null);
        }
    }

    /**
     * {"status": status, "result": result}; a null result is left out.
     */
    private void answer(boolean status, String result) {
        JSONObject ret = new JSONObject();
        try {
            // For example, cancel gives {"status":false,"result":"cancel"} and a failed decode
            // gives {"status":false}.
            ret.put("status", status).put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The context is a static field, so it must be set before this activity runs; each call
        // here sends one answer to the page.
        UzUIImageEdit.openmoduleContext.success(ret, true);
    }

    @Override
    public void onProcessChanging(int value) {
        // Live width while the bar is dragged; the two callbacks below settle on the bar's final
        // value.
        mImgView.setPenWidth(value);
    }

    @Override
    public void onProcessChangeStop(HorizontalSeekBar seekBar) {
        mImgView.setPenWidth(seekBar.getCurrentValue());
    }

    @Override
    public void onProcessChangeClick(HorizontalSeekBar seekBar) {
        mImgView.setPenWidth(seekBar.getCurrentValue());
    }
}
