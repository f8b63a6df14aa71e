/*
 * Extends ByteArrayHolder and hands the constructor's byte array unchanged to the superclass.
 */
package com.google.android.gms.common;

import bytedata.ByteArrayHolder;
import bytedata.ByteCodec;

final class l extends ByteArrayHolder {

    l(byte[] bytes) {
        super(bytes);
    }

    /**
     * Answers loadBytes with ByteCodec's conversion of a fixed string literal.
     */
    @Override
    protected final byte[] loadBytes() {
        return ByteCodec.toBytes("");
    }
}
