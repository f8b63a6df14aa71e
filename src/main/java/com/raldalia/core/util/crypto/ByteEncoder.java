/*
 * Converts a byte array to hex text, high half of each byte first.
 */
package com.raldalia.core.util.crypto;

/**
 * Lower-case hex, two digits per byte.
 */
public final class ByteEncoder
{
  private static final char[] DIGITS = "0123456789abcdef".toCharArray();

  private ByteEncoder()
  {
  }

  public static String encode(byte[] paramArrayOfByte)
  {
    char[] arrayOfChar = new char[paramArrayOfByte.length * 2];
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      // The & 0xF drops sign bits from the shift: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0xF
      // is 10, giving 'a'.
      arrayOfChar[(i * 2)] = DIGITS[(paramArrayOfByte[i] >> 4 & 0xF)];
      arrayOfChar[(i * 2 + 1)] = DIGITS[(paramArrayOfByte[i] & 0xF)];
    }
    return new String(arrayOfChar);
  }
}
