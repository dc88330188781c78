/*
 * File filter that accepts or rejects each file solely by the static MediaPagingLoaderImpl.a
 * check.
 */
package com.luck.picture.lib.loader.impl;

import java.io.File;
import java.io.FileFilter;

public final class a_2 implements FileFilter {
    public a_2() {
    }

    @Override
    public final boolean accept(File file) {
        return MediaPagingLoaderImpl.a(file);
    }

    public a_2(int i) {
    }
}
