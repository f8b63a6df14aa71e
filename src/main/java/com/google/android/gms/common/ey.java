/*
 * Hands its bytes to ByteArrayHolder unchanged, with defaultBytes producing a fresh ByteCodec
 * conversion on each call.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class ey extends ByteArrayHolder {
    ey(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteCodec.toBytes("");
    }
}
