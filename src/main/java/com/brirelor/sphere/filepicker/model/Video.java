/*
 * Media model that adds a long duration value to the base File's id, uri, content type and path.
 */
package com.brirelor.sphere.filepicker.model;

import android.net.Uri;

import com.brirelor.sphere.filepicker.ContentFragment;

public class Video extends File {
    public long duration;

    public Video(int id, Uri uri, ContentFragment.ContentType contentType, long duration, String path) {
        super(id, uri, contentType, path);
        this.duration = duration;



    }

}
