/*
 * Hands out a new platform BiometricPrompt.Builder on each call, so no builder state carries over
 * between prompts; reaching it below API 28 fails.
 */
package q0;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

/**
 * Builds the biometric prompt (API 28 and up).
 */
public final class BiometricHelper {
  private BiometricHelper() {
  }

  /**
   * Called before newBuilder; nothing needs preparing, so it does nothing.
   */
  public static void prepare() {
  }

  public static BiometricPrompt.Builder newBuilder(final Context context) {
    return new BiometricPrompt.Builder(context);
  }
}
