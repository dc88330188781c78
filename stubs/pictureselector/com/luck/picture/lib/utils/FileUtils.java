package com.luck.picture.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** What the served PictureSelector v3.11.1 lacks: copying a picked media (path or content:// uri) and its file extension. */
public final class FileUtils {

    private FileUtils() {}

    /** @return outputPath, or null when the copy failed */
    public static String copyFile(Context context, String inputPath, String outputPath) {
        File output = new File(outputPath);
        File parent = output.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = PictureMimeType.isContent(inputPath)
                ? context.getContentResolver().openInputStream(Uri.parse(inputPath)) : new FileInputStream(inputPath);
             OutputStream out = in == null ? null : new FileOutputStream(output)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return outputPath;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** extension without the dot, from the content type of a content:// uri or the path's suffix; else defaultPostfix */
    public static String getPostfix(Context context, String path, String defaultPostfix) {
        String postfix = null;
        if (PictureMimeType.isContent(path)) {
            String mimeType = context.getContentResolver().getType(Uri.parse(path));
            postfix = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        } else {
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/')) {
                postfix = path.substring(dot + 1);
            }
        }
        return postfix == null || postfix.isEmpty() ? defaultPostfix : postfix;
    }
}
