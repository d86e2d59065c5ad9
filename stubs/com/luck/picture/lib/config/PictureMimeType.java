// Replacement for the PictureSelector library's mime type choice, written from ChatActivity's calls.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }
}
