/*
 * Turns a biometric prompt's outcome into a boolean on a pending result: true is passed to
 * result.c on success, and false on an error.
 */
package app.channel;

import I2.MethodResult;

import android.hardware.biometrics.BiometricPrompt;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
  public final MethodResult result;

  public BiometricAuthCallback(final MethodResult result) {
    super();
    this.result = result;
  }

  @Override
  public void onAuthenticationError(final int errorCode, final CharSequence errString) {
    Intrinsics.checkNotNullParameter(errString, "errString");
    result.c(false);
  }

  /**
   * An unrecognized attempt passes nothing, because the prompt keeps listening and a later success
   * or error still answers.
   */
  @Override
  public void onAuthenticationFailed() {

  }

  @Override
  public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult authResult) {
    Intrinsics.checkNotNullParameter(authResult, "authResult");
    result.c(true);
  }
}
