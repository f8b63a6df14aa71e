/*
 * Hashes a string by encoding it as UTF-8, digesting it with MessageDigest, and formatting the
 * result through ByteEncoder.
 */
package com.raldalia.core.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
 */
public class StringHasher
{
  public String hash(String paramString)
  {
    try
    {
      // A new digest is created on each call, so nothing is shared between threads; a null string
      // throws NullPointerException.
      return ByteEncoder.encode(MessageDigest.getInstance("MD5").digest(paramString.getBytes("UTF-8")));
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      // Every Java platform must provide MD5 and UTF-8, so these catches only rewrap checked
      // exceptions as unchecked ones.
      throw new IllegalStateException(localNoSuchAlgorithmException);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw new IllegalStateException(localUnsupportedEncodingException);
    }
  }
}
