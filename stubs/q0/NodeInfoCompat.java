package q0;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Stands in for androidx.core's AccessibilityNodeInfoCompat, which no registry here serves: the
 * wrapped node info, in a.
 */
public final class NodeInfoCompat {
  public final AccessibilityNodeInfo a;

  public NodeInfoCompat(final AccessibilityNodeInfo info) {
    this.a = info;
  }
}
