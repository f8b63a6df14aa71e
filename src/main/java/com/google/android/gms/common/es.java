/*
 * Wraps a caller-supplied byte array in ByteArrayHolder and supplies default bytes converted from
 * a string through ByteCodec.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class es extends ByteArrayHolder {
    es(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteCodec.toBytes("");
    }
}
