package com.hjq.widget.addImage;

/** The app's own widget module: one picked file shown by {@link AddImagesView}. */
public class AddImagesInfo {

    /**
     * Fixed at construction; path is what the grid loads and what getAddImageDists returns.
     */
    private final String path;
    private final String type;

    public AddImagesInfo(String path, String type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
