/*
 * Calls the handlers behind MainActivity's channels as the Dart side would, building each argument
 * map from alternating keys and values and recording replies in Reply. Each test sets one
 * Robolectric shadow, such as biometrics, Settings.Secure or the package manager, and checks the
 * reply value or the started intent.
 */
package com.pro4win.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import I2.MethodResult;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

/**
 * Calls each job through the channels that the started MainActivity opens, as the Dart side does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /** Records the reply to one call: "a" (not implemented), an error code, or a success value. */
  public static final class Reply implements MethodResult {
    /**
     * kind stays null until a reply arrives, which shows a call that answers later.
     */
    public String kind;
    public Object value;

    @Override public void a() { kind = "a"; }
    /**
     * Only the error code is kept; message and details are dropped.
     */
    @Override public void b(String code, String message, Object details) { kind = "error"; value = code; }
    @Override public void c(Object value) { kind = "success"; this.value = value; }
  }

  private MainActivity activity;

  @Before
  public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /**
   * Keys sit at even indices with their values after them, so call(c, m, "path", p) sends
   * {path=p}; an odd count throws ArrayIndexOutOfBoundsException.
   */
  private Reply call(String channel, String method, Object... keysAndValues) throws Exception {
    Map<String, Object> arguments = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
    Reply reply = new Reply();
    activity.channels.get("com.pro4win.pos/" + channel).invokeMethod(method, arguments, reply);
    return reply;
  }

  private void noBiometrics() {
    ShadowBiometricManager manager = Shadow.extract(activity.getSystemService(BiometricManager.class));
    manager.setCanAuthenticate(false);
  }

  @Test
  public void eachChannelReachesItsHandler() throws Exception {
    for (String channel : new String[] {"biometric", "device", "update"}) {
      // Every handler answers an unknown method with not implemented, proving each channel has
      // one.
      assertEquals("a", call(channel, "unknown").kind);
    }
  }

  @Test
  public void canAuthenticate() throws Exception {
    assertEquals(true, call("biometric", "canAuthenticate").value);
    noBiometrics();
    assertEquals(false, call("biometric", "canAuthenticate").value);
  }

  @Test
  public void authenticateShowsPromptAndAnswersItsOutcome() throws Exception {
    // title, subtitle and cancelText fill the prompt's title, subtitle and negative button.
    Reply success = call("biometric", "authenticate", "title", "Entrar", "subtitle", "Caixa", "cancelText", "Voltar");
    BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
    assertEquals("Entrar", prompt.getTitle().toString());
    assertEquals("Caixa", prompt.getSubtitle().toString());
    assertEquals("Voltar", prompt.getNegativeButtonText().toString());
    // No reply until the prompt finishes.
    assertNull(success.kind);
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    // Idling runs the posted callback before the reply is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(true, success.value);

    Reply error = call("biometric", "authenticate");
    prompt = ShadowBiometricPrompt.getCurrentPrompt();
    // Without arguments the prompt falls back to title POS and button Cancelar.
    assertEquals("POS", prompt.getTitle().toString());
    assertEquals("", prompt.getSubtitle().toString());
    assertEquals("Cancelar", prompt.getNegativeButtonText().toString());
    // An error such as lockout answers false, not an error reply.
    ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(false, error.value);

    Reply cancel = call("biometric", "authenticate");
    // Reads the prompt's private negative-button listener by reflection and clicks it as a user
    // would.
    Object button = ReflectionHelpers.getField(ShadowBiometricPrompt.getCurrentPrompt(), "mNegativeButtonInfo");
    DialogInterface.OnClickListener listener = ReflectionHelpers.getField(button, "listener");
    listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
    // Cancel answers false at once, with no idling needed.
    assertEquals(false, cancel.value);
  }

  @Test
  public void authenticateWithoutBiometricsAnswersFalseAtOnce() throws Exception {
    noBiometrics();
    Reply reply = call("biometric", "authenticate");
    // The false reply comes synchronously and no prompt is ever shown.
    assertEquals(false, reply.value);
    assertNull(ShadowBiometricPrompt.getCurrentPrompt());
  }

  @Test
  public void getClientIp() throws Exception {
    // A missing ANDROID_ID, or one blank once trimmed, gives android:unknown; otherwise the id is
    // trimmed and prefixed.
    assertEquals("android:unknown", call("device", "getClientIp").value);
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, " \t ");
    assertEquals("android:unknown", call("device", "getClientIp").value);
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, " ab12 ");
    assertEquals("android:ab12", call("device", "getClientIp").value);
  }

  @Test
  public void getInstalledVersionCode() throws Exception {
    // The reply must be a Long: an Integer 1 would fail this equals.
    assertEquals(1L, call("device", "getInstalledVersionCode").value);
  }

  @Test
  public void installApkRejectsBadPaths() throws Exception {
    // A missing path key and a blank path give INVALID_PATH; a path naming no file gives
    // FILE_NOT_FOUND.
    assertEquals("INVALID_PATH", call("update", "installApk").value);
    assertEquals("INVALID_PATH", call("update", "installApk", "path", "  ").value);
    assertEquals("FILE_NOT_FOUND", call("update", "installApk", "path", "/no/such.apk").value);
  }

  @Test
  public void installApkAsksForPermission() throws Exception {
    String apk = File.createTempFile("update", ".apk").getPath();
    // Without install permission nothing installs; requestPermission false only reports, while
    // omitting it also opens the settings screen.
    shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
    assertEquals("permission_required", call("update", "installApk", "path", apk, "requestPermission", false).value);
    assertNull(shadowOf(activity).getNextStartedActivity());

    assertEquals("permission_required", call("update", "installApk", "path", apk).value);
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
    assertEquals("package:com.pro4win.pos", settings.getDataString());

    // checkActivities(true) makes startActivity throw when nothing resolves the intent, which the
    // handler reports as PERMISSION_FAILED.
    shadowOf(activity.getApplication()).checkActivities(true);
    assertEquals("PERMISSION_FAILED", call("update", "installApk", "path", apk).value);
  }

  @Test
  public void installApkLaunchesInstaller() throws Exception {
    File apk = File.createTempFile("update", ".apk");
    shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
    // With permission the APK goes to an installer as a content URI with read permission granted.
    assertEquals("launched", call("update", "installApk", "path", apk.getPath()).value);
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    Uri uri = install.getData();
    assertEquals("content", uri.getScheme());
    // The authority is the package name plus .fileprovider, which must resolve to a declared
    // provider or getUriForFile throws.
    assertEquals("com.pro4win.pos.fileprovider", uri.getAuthority());
    assertTrue(uri.getPath().endsWith(apk.getName()));
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

    shadowOf(activity.getApplication()).checkActivities(true);
    assertEquals("NO_INSTALLER", call("update", "installApk", "path", apk.getPath()).value);
  }
}
