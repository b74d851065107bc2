/*
 * Stand-in for ImagePicker (com.lzy.imagepicker): a small working replacement written from the app's
 * callers; the real library is not served at the version the app uses.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked (or uploaded) image: path is a local file path or a URL. */
public class ImageItem implements Serializable {
    public String path;
}
