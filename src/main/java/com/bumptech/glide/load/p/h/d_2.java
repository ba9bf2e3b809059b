package com.bumptech.glide.load.p.h;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n.v;

import java.nio.ByteBuffer;

/**
 * Transcodes a c_2 resource into a byte array built from the ByteBuffer its b() returns.
 */
public class d_2 implements e_2<com.bumptech.glide.load.p.g.c_2, byte[]> {
    @Override
    public v<byte[]> a(v<com.bumptech.glide.load.p.g.c_2> toTranscode, i_2 options) {
        ByteBuffer buffer = toTranscode.get().b();
        return new com.bumptech.glide.load.p.d.b_2(e.a.a.s.a_2.b(buffer));
    }
}
