package com.brirelor.sphere.filepicker.model;

import android.net.Uri;

import com.brirelor.sphere.filepicker.ContentFragment;

/**
 * A File that also carries a duration; Audio builds on it.
 */
public class Video extends File {
    public long duration;

    public Video(int id, Uri uri, ContentFragment.ContentType video, long duration, String path) {
        super(id, uri, video, path);
        this.duration = duration;



    }

}
