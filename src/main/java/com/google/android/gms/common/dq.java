package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class dq
    extends ByteArrayHolder
{
    
    dq(byte[] bytes)
    {
        super(bytes);
    }

    // Supplies the bytes decoded from an empty string.
    @Override
    protected byte[] b()
    {
        return ByteCodec.toBytes("");
    }
}
