package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stands in for androidx.core's FileProvider, which no registry here serves: getUriForFile only.
 */
public final class FileProvider {
  private FileProvider() {
  }

  /**
   * A content:// URI for file under authority; throws IllegalArgumentException when the package
   * declares no provider with that authority.
   */
  public static Uri getUriForFile(final Context context, final String authority, final File file) {
    if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
      throw new IllegalArgumentException("No provider declared for " + authority);
    }
    // Uses the absolute path; androidx maps it through the provider's configured paths.
    return new Uri.Builder()
      .scheme("content")
      .authority(authority)
      .path(file.getAbsolutePath())
      .build();
  }
}
