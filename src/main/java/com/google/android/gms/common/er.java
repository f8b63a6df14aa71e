package com.google.android.gms.common;

import bytedata.ByteArrayHolder;
import bytedata.ByteCodec;

/**
 * Package-private final holder whose default bytes are decoded by ByteCodec on each call, so the
 * result is not cached here.
 */
final class er extends ByteArrayHolder {
   er(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getDefaultBytes() {
      return ByteCodec.decode("");
   }
}
