package com.raldalia.core.util.storage;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A key-value store where the key is a file path (see PathHelper) and the value is the file's
 * UTF-8 text. Nothing here throws for a missing or unreadable file.
 */
public final class StreamReader
{
  private StreamReader()
  {
  }

  /**
   * The stored text, or "" when the file is missing or cannot be read.
   */
  public static synchronized String read(String paramString)
  {
    File localFile = new File(paramString);
    // Directories and missing paths both read as "". A stored "" reads the same, so use contains
    // to tell them apart.
    if (!localFile.isFile())
      return "";
    try
    {
      // readString closes the stream, including on failure.
      return readString(new FileInputStream(localFile));
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return "";
  }

  /**
   * Replaces the stored text; null is stored as "". A failed write is only printed.
   */
  public static synchronized void write(String paramString1, String paramString2)
  {
    File localFile = new File(paramString1);
    File localDirectory = localFile.getParentFile();
    if (localDirectory != null)
      localDirectory.mkdirs();
    OutputStream localOutputStream = null;
    try
    {
      // Opening truncates the file, so a write that fails leaves it empty or partial rather than
      // holding the old text.
      localOutputStream = new FileOutputStream(localFile);
      localOutputStream.write((paramString2 == null ? "" : paramString2).getBytes("UTF-8"));
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    finally
    {
      close(localOutputStream);
    }
  }

  public static synchronized void delete(String paramString)
  {
    // Deleting a missing file returns false without error.
    new File(paramString).delete();
  }

  public static synchronized boolean contains(String paramString)
  {
    return new File(paramString).isFile();
  }

  /**
   * Reads the whole stream as UTF-8 text and closes it.
   */
  public static String readString(InputStream paramInputStream)
    throws IOException
  {
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      byte[] arrayOfByte = new byte[4096];
      int i;
      while ((i = paramInputStream.read(arrayOfByte)) != -1)
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      // Decoding happens once at the end, so a multi-byte character split across two 4096-byte
      // reads stays intact.
      return localByteArrayOutputStream.toString("UTF-8");
    }
    finally
    {
      close(paramInputStream);
    }
  }

  private static void close(Closeable paramCloseable)
  {
    if (paramCloseable == null)
      return;
    try
    {
      // Errors on close are dropped.
      paramCloseable.close();
    }
    catch (IOException localIOException)
    {
    }
  }
}
