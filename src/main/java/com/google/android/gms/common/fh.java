/*
 * Same shape as fg: the given array goes to ByteArrayHolder unchanged, and getBytes returns
 * ByteCodec's conversion of a constant string.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class fh extends ByteArrayHolder {
    fh(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.toBytes("");
    }
}
