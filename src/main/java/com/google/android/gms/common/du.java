/*
 * Passes its byte array to the parent constructor and overrides b() to return d_2.a_2.a called on
 * a constant argument.
 */
package com.google.android.gms.common;

final class du extends d_2.bc {
   du(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] b() {
      return d_2.a_2.a("");
   }
}
