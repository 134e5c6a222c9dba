package J2;

import B0.MethodCall;

import I2.MethodResult;

import android.content.pm.PackageManager;

/**
 * Stands in for the Flutter engine: a named channel that hands each Dart call to its handler.
 */
public final class MethodChannel {
  public final String name;

  private MethodCallHandler handler;

  public MethodChannel(final String name) {
    this.name = name;
  }

  public void setMethodCallHandler(final MethodCallHandler handler) {
    this.handler = handler;
  }

  /**
   * Delivers a call as the engine does when the Dart side invokes method; what the handler throws
   * propagates.
   */
  public void invokeMethod(final String method, final Object arguments, final MethodResult result)
      throws PackageManager.NameNotFoundException {
    // Runs the local handler; Flutter's invokeMethod sends the call to Dart.
    handler.k(new MethodCall(method, arguments), result);
  }
}
