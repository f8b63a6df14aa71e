package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class do_
    extends ByteArrayHolder
{
    
    do_(byte[] bytes)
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
