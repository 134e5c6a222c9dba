/*
 * Wraps zero in the API 33 PackageInfoFlags type, so calling x() on an older device fails at run
 * time.
 */
package b1;

import android.content.pm.PackageManager;

/**
 * Flags for PackageManager.getPackageInfo from API 33.
 */
public final class PackageFlags {
  private PackageFlags() {
  }

  /**
   * No flags.
   */
  public static PackageManager.PackageInfoFlags x() {
    return PackageManager.PackageInfoFlags.of(0);
  }
}
