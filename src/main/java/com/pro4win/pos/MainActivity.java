/*
 * Opens three method channels in onCreate, each served by its own NativeCallHandler holding this
 * activity and a mode of 0, 1 or 2, and keeps them in channels under their full names for lookup;
 * canAuthenticate asks the platform BiometricManager.
 */
package com.pro4win.pos;

import J2.MethodChannel;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Bundle;

import app.channel.NativeCallHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The start: opens the method channels that the Dart side calls, each served by a
 * NativeCallHandler.
 */
public class MainActivity extends Activity {
  /**
   * The open channels, by name.
   */
  public final Map<String, MethodChannel> channels = new HashMap<>();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    openChannel("com.pro4win.pos/biometric", 0);
    openChannel("com.pro4win.pos/device", 1);
    openChannel("com.pro4win.pos/update", 2);
  }

  private void openChannel(final String name, final int mode) {
    final MethodChannel channel = new MethodChannel(name);
    channel.setMethodCallHandler(new NativeCallHandler(this, mode));
    channels.put(name, channel);
  }

  /**
   * Whether biometrics are usable; false below API 29.
   */
  public final boolean canAuthenticate() {
    // The early return keeps getSystemService from asking for BiometricManager, an API 29 class.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;
    final BiometricManager manager = getSystemService(BiometricManager.class);
    // Any other status, such as no hardware or nothing enrolled, gives false.
    return manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
  }
}
