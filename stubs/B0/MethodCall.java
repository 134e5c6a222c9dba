package B0;

import java.util.Map;

/**
 * Stands in for the Flutter engine: a method call from the Dart side, its name and arguments.
 */
public final class MethodCall {
  public final String V;

  public final Object arguments;

  public MethodCall(final String method, final Object arguments) {
    this.V = method;
    this.arguments = arguments;
  }

  /**
   * The argument under key, or null when there is none.
   */
  public Object e(final String key) {
    // Non-null non-map arguments give null; Flutter throws unless JSONObject.
    return arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : null;
  }
}
