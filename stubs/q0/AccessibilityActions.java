package q0;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

/**
 * Stands in for androidx.core's accessibility action constants, which no registry here serves:
 * the scroll actions, each holding its platform action in a.
 */
public final class AccessibilityActions {
  public static final AccessibilityActions c =
    new AccessibilityActions(AccessibilityAction.ACTION_SCROLL_FORWARD);

  public static final AccessibilityActions d =
    new AccessibilityActions(AccessibilityAction.ACTION_SCROLL_BACKWARD);

  /**
   * Set on every API level here; androidx leaves this action null below API 23.
   */
  public static final AccessibilityActions e_2 =
    new AccessibilityActions(AccessibilityAction.ACTION_SCROLL_UP);

  public static final AccessibilityActions f =
    new AccessibilityActions(AccessibilityAction.ACTION_SCROLL_DOWN);

  public final AccessibilityAction a;

  private AccessibilityActions(final AccessibilityAction action) {
    this.a = action;
  }
}
