package com.raldalia.core.util.file;

import android.content.Context;

import java.io.File;

/**
 * Builds the StreamReader keys: absolute paths of files in the app's private files directory.
 */
public final class PathHelper
{
  private PathHelper()
  {
  }

  public static String getFilePath(Context paramContext, String paramString)
  {
    // A name containing "/" points into a subdirectory, which StreamReader.write creates.
    return new File(paramContext.getFilesDir(), paramString).getPath();
  }
}
