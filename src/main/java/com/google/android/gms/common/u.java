/*
 * Holds a byte array through ByteArrayHolder, and getBytes returns ByteCodec's decoding of a
 * constant string.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class u extends ByteArrayHolder {
    u(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
