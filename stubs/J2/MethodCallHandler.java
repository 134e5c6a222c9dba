package J2;

import B0.MethodCall;

import I2.MethodResult;

import android.content.pm.PackageManager;

/**
 * Stands in for the Flutter engine: serves the calls that arrive on a channel.
 */
public interface MethodCallHandler {
  /**
   * Flutter's onMethodCall declares no checked exception.
   */
  void k(MethodCall call, MethodResult result) throws PackageManager.NameNotFoundException;
}
