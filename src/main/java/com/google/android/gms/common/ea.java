package com.google.android.gms.common;

import codec.ByteArrayHolder;
import codec.ByteCodec;

final class ea extends ByteArrayHolder {
    ea(final byte[] array) {
        super(array);
    }
    
    @Override
    protected byte[] fallbackBytes() {
        // Decodes an empty string, so no extra bytes are supplied
        return ByteCodec.decode("");
    }
}
