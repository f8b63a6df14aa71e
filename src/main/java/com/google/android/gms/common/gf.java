/*
 * Holds a given byte array through the ByteArrayHolder base class.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class gf extends ByteArrayHolder {
    gf(byte[] bytes) {
        super(bytes);
    }

    // bytes.ByteArrayHolder
    @Override
    protected byte[] getDefault() {
        // Each call decodes this literal again; nothing here caches it.
        return ByteCodec.decode("");
    }
}
