/*
 * Turns a GIF drawable resource into a byte-array resource with Glide's ByteBufferUtil and
 * BytesResource, ignoring Options.
 */
package com.bumptech.glide.load.p.h;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.nio.ByteBuffer;

/**
 * Transcodes a GifDrawable resource into a byte array built from the ByteBuffer its
 * getBuffer() returns.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<com.bumptech.glide.load.resource.gif.GifDrawable, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<com.bumptech.glide.load.resource.gif.GifDrawable> toTranscode, Options options) {
        ByteBuffer buffer = toTranscode.get().getBuffer();
        // The array from ByteBufferUtil.toBytes is wrapped in a BytesResource for the caller, and
        // the source GIF resource is left as it is.
        return new com.bumptech.glide.load.resource.bytes.BytesResource(com.bumptech.glide.util.ByteBufferUtil.toBytes(buffer));
    }
}
