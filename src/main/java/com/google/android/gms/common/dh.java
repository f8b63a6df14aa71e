/*
 * Forwards its byte array to the superclass and overrides b() through a_2.a.
 */
package com.google.android.gms.common;

final class dh extends d_2.bc {

    dh(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    protected byte[] b() {
        return d_2.a_2.a("");
    }
}
