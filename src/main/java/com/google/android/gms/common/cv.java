/*
 * A ByteArrayHolder subclass that hands its constructor bytes to the superclass and overrides
 * computeBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class cv extends ByteArrayHolder {
    cv(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] computeBytes() {
        // Encodes a fixed literal, so this result doesn't read the constructor's bytes.
        byte[] bytes = ByteCodec.encode("");
        return bytes;
    }
}
