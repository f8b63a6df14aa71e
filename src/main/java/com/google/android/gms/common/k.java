/*
 * Extends ByteArrayHolder, passing the constructor's byte array straight to the superclass.
 */
package com.google.android.gms.common;

import bytedata.ByteArrayHolder;
import bytedata.ByteCodec;

final class k extends ByteArrayHolder {

    k(byte[] bytes) {
        super(bytes);
    }

    /**
     * Supplies the array that ByteCodec.toBytes builds from a string literal.
     */
    @Override
    protected final byte[] loadBytes() {
        return ByteCodec.toBytes("");
    }
}
