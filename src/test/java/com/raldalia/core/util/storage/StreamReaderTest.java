/*
 * Checks StreamReader's file storage, where a path serves as the key: written values read back,
 * including non-ASCII text, and a missing or deleted file reads as the empty string. readString
 * reads a whole stream as text.
 */
package com.raldalia.core.util.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamReaderTest {

  /**
   * Each test gets a fresh temporary folder, deleted afterwards, so its files start absent.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void valuesRoundTripAndAMissingFileReadsEmpty() throws Exception {
    String path = new File(folder.getRoot(), "GlobalParams_login_file_path").getPath();
    assertEquals("", StreamReader.read(path));
    assertFalse(StreamReader.contains(path));

    StreamReader.write(path, "13800000000");
    assertTrue(StreamReader.contains(path));
    assertEquals("13800000000", StreamReader.read(path));

    StreamReader.write(path, "张三");
    assertEquals("张三", StreamReader.read(path));
    // A null value reads back as the empty string, the same as a missing file.
    StreamReader.write(path, null);
    assertEquals("", StreamReader.read(path));

    StreamReader.delete(path);
    assertFalse(StreamReader.contains(path));
    assertEquals("", StreamReader.read(path));

    // write creates the missing parent folders a and b on the way.
    String nested = new File(folder.getRoot(), "a/b/key").getPath();
    StreamReader.write(nested, "v");
    assertEquals("v", StreamReader.read(nested));
  }

  @Test
  public void readStringReadsAWholeStream() throws Exception {
    // The text holds a newline and multi-byte UTF-8 characters, and both must survive the read.
    byte[] text = "1.0.3\n渠道".getBytes(StandardCharsets.UTF_8);
    assertEquals("1.0.3\n渠道", StreamReader.readString(new ByteArrayInputStream(text)));
  }
}
