/*
 * Stand-in for Matisse's Item (see Matisse.java): one image of the media store.
 */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {

    public final Uri uri;
    public final String path;

    /**
     * Unlike Matisse, whose Item comes from a cursor, this takes uri and path directly.
     */
    public Item(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }
}
