package p0;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import q0.NodeInfoCompat;

/**
 * Stands in for androidx.core's AccessibilityDelegateCompat, which no registry here serves. By
 * default a, b and c hand on to the platform's default delegate; bridge carries a view's calls to
 * them, so that it can be set on a view.
 */
public class AccessibilityDelegateCompat {
  public final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

  /**
   * Only these three calls reach the compat methods; androidx's bridge also routes populate, send
   * and node-provider calls.
   */
  public final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
    @Override
    public void onInitializeAccessibilityEvent(final View host, final AccessibilityEvent event) {
      AccessibilityDelegateCompat.this.a(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
      AccessibilityDelegateCompat.this.b(host, new NodeInfoCompat(info));
    }

    @Override
    public boolean performAccessibilityAction(final View host, final int action, final Bundle args) {
      return AccessibilityDelegateCompat.this.c(host, action, args);
    }
  };

  public void a(final View host, final AccessibilityEvent event) {
    a.onInitializeAccessibilityEvent(host, event);
  }

  public void b(final View host, final NodeInfoCompat info) {
    a.onInitializeAccessibilityNodeInfo(host, info.a);
  }

  public boolean c(final View host, final int action, final Bundle args) {
    return a.performAccessibilityAction(host, action, args);
  }
}
