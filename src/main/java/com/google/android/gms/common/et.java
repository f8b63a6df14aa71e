/*
 * Passes its constructor's bytes to ByteArrayHolder and overrides defaultBytes to return a string
 * converted by ByteCodec.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class et extends ByteArrayHolder {
    et(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteCodec.toBytes("");
    }
}
