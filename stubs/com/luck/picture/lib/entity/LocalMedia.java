// Replacement for the PictureSelector library's chosen item, written from ChatActivity's calls.
package com.luck.picture.lib.entity;

/**
 * One chosen image: path is a file path or a content URI text; compressPath a compressed JPEG file.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
