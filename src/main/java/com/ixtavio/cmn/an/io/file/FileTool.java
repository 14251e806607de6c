/*
 * pathExists treats a null or empty path as absent; deleteFile returns File.delete's success flag.
 */
package com.ixtavio.cmn.an.io.file;

import android.text.TextUtils;

import java.io.File;

public class FileTool {

    public static boolean pathExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
