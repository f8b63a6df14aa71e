/*
 * Stores the given bytes through ByteArrayHolder; the getBytes override never reads them and uses
 * ByteCodec instead.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class ck extends ByteArrayHolder {
    ck(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.toBytes("");
    }
}
