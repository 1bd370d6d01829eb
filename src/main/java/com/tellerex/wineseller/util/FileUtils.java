/*
 * Creates files and folders relative to a base path chosen once in the constructor: the external
 * storage root when it is mounted, otherwise an empty prefix.
 */
package com.tellerex.wineseller.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
  private String basePath = "";
  private int counter = 0;

  public FileUtils() {
    boolean hasSDCard = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);

    if (hasSDCard) {
      // The trailing slash lets names be appended directly, for example "logs" gives the root path
      // followed by "/logs".
      this.basePath = (Environment.getExternalStorageDirectory() + "/");
    } else {
      this.basePath = "";
    }
  }

  public String getBasePath() {
    return this.basePath;
  }

  public File createFile(String fileName) throws IOException {
    File file = new File(this.basePath + fileName);
    // createNewFile returns false for an existing file; that result is ignored, so an existing
    // file is returned as is.
    file.createNewFile();
    return file;
  }

  public File createDir(String dirName) {
    File dir = new File(this.basePath + dirName);
    // mkdir creates only the last level; a missing parent leaves the directory uncreated, and the
    // File is still returned.
    dir.mkdir();
    return dir;
  }
}
