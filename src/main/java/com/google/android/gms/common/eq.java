/*
 * Byte holder that passes its array to ByteArrayHolder and defines its default bytes by decoding
 * through ByteCodec.
 */
package com.google.android.gms.common;

import bytedata.ByteArrayHolder;
import bytedata.ByteCodec;

final class eq extends ByteArrayHolder {
   eq(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getDefaultBytes() {
      return ByteCodec.decode("");
   }
}
