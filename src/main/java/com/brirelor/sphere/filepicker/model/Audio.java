/*
 * Audio model that is a Video with a display name added, so it keeps the same id, uri, type,
 * duration and path.
 */
package com.brirelor.sphere.filepicker.model;

import android.net.Uri;

import com.brirelor.sphere.filepicker.ContentFragment;

public class Audio extends Video {

    public String name;

    public Audio(int id, Uri uri, ContentFragment.ContentType contentType, long duration, String name, String path) {
        super(id, uri, contentType, duration, path);
        this.name = name;
    }

}
