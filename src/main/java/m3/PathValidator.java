/*
 * Marks a path unusable when Kotlin's isBlank holds, e.g. for a path of two spaces.
 */
package m3;

import kotlin.text.StringsKt;

/**
 * Checks the path that installApk is given.
 */
public final class PathValidator {
  private PathValidator() {
  }

  /**
   * True when the path can't be used: empty or white space only.
   */
  public static boolean f(final String path) {
    return StringsKt.isBlank(path);
  }
}
