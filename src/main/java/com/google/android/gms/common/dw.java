/*
 * Stores its bytes through the parent constructor, and b() returns d_2.a_2.a called on a constant
 * argument.
 */
package com.google.android.gms.common;

final class dw extends d_2.bc {
   dw(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return d_2.a_2.a("");
   }
}
