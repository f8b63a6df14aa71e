/*
 * Hands its byte array to ByteArrayHolder and overrides getBytes so it returns ByteCodec output
 * instead.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class cg extends ByteArrayHolder {
    cg(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.toBytes("");
    }
}
