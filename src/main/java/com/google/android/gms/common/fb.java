/*
 * Extends d_2.bc, handing it the constructor's byte array and overriding b().
 */
package com.google.android.gms.common;

final class fb extends d_2.bc {
    fb(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected byte[] b() {
        return d_2.a_2.a("");
    }
}
