/*
 * Wraps a byte array in a ByteArrayHolder subclass that supplies its own b() bytes.
 */
package com.google.android.gms.common;

import data.ByteArrayHolder;
import data.ByteCodec;

final class bq extends ByteArrayHolder
{
  bq(byte[] bytes)
  {
    super(bytes);
  }

  /**
   * Each call runs ByteCodec.decode again.
   */
  @Override
  protected byte[] b()
  {
    return ByteCodec.decode("");
  }
}
