/*
 * Passes its byte array to ByteArrayHolder, and getBytes returns ByteCodec's decoding of a
 * constant string.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class v extends ByteArrayHolder {
    v(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
