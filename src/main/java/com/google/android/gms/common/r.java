package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class r extends ByteArrayHolder {
    r(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
