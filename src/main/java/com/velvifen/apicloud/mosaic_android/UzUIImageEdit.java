package com.velvifen.apicloud.mosaic_android;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvifen.apicloud.mosaic_android.imaging.IMGEditActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;

public class UzUIImageEdit extends UZModule {
    /**
     * Each open call overwrites this static field, so it holds only the context of the latest
     * call.
     */
    public static UZModuleContext openmoduleContext;

    public UzUIImageEdit(UZWebView webView) {
        super(webView);

    }

    public void jsmethod_open(final UZModuleContext moduleContext) {

        openmoduleContext = moduleContext;
        String path = moduleContext.optString("path");
        String savePath = moduleContext.optString("savePath");

        // An empty or null path only shows a short toast, and no activity is started.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(context(), "路径为空", Toast.LENGTH_SHORT).show();
        } else {
            path = makeRealPath(path);
            if (TextUtils.isEmpty(savePath)) {
                savePath = "fs://UIImageEdit/UIImageEdit.png";
            }

            savePath = makeRealPath(savePath);

            //Intent对象，用于开启Activity
            Intent intent = new Intent(context(), IMGEditActivity.class);
            intent.putExtra("IMAGE_URI", path);
            intent.putExtra("IMAGE_SAVE_PATH", savePath);
            context().startActivity(intent);
        }
    }

    public void jsmethod_clearCache(final UZModuleContext moduleContext) {
        String saveUrlPath = makeRealPath("fs://UIImageEdit");
        // On a null result nothing is deleted and no toast is shown.
        if (saveUrlPath != null) {
            File file = new File(saveUrlPath);
            if (file.exists()) {
                DeleteFile(file);
            } else {
                Toast.makeText(context(), "文件夹不存在", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories. If listFiles returns null because the directory can't be read, only the
     * directory delete is tried.
     */
    public void DeleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for (File f : files) {
                        DeleteFile(f);
                    }
                    file.delete();
                }
            }
        }
    }
}
