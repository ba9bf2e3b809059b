/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource through Glide's
 * LazyBitmapDrawableResource. Every call uses the one Resources object fixed at construction.
 */
package com.bumptech.glide.load.p.h;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.util.Preconditions;

/**
 * Transcodes a Bitmap resource into a BitmapDrawable tied to the Resources passed at construction.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        // A null Resources fails here, at construction, instead of surfacing later inside
        // transcode.
        Preconditions.checkNotNull(resources);
        this.resources = resources;
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
        // Options play no part; the result comes only from the stored Resources and the incoming
        // Bitmap resource.
        return LazyBitmapDrawableResource.obtain(this.resources, toTranscode);
    }
}
