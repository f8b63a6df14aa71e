package com.google.android.gms.common;

import encoding.ByteArrayHolder;
import encoding.ByteCodec;

/**
 * Byte holder whose default bytes are decoded from an empty string.
 */
final class gg extends ByteArrayHolder {
    gg(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.decode("");
    }
}
