/*
 * Answers channel method calls by name, with the constructor's mode choosing the group: mode 0
 * handles biometric checks and prompts, mode 1 returns a device identifier and the installed
 * version code, and any other mode hands an APK file to the system installer. The method name
 * comes from call.V and the arguments from call.e. Most branches answer at once through result.c,
 * result.b or result.a. The biometric prompt answers later, through CancelClickListener or
 * BiometricAuthCallback.
 */
package app.channel;

import B0.MethodCall;

import I2.MethodResult;

import J2.MethodCallHandler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import b1.PackageFlags;

import com.pro4win.pos.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import m3.PathValidator;

import q0.BiometricHelper;

public final class NativeCallHandler implements MethodCallHandler {
  /**
   * 0 selects the biometric calls, 1 the identifier and version calls, and any other value the
   * install call.
   */
  public final int mode;

  public final MainActivity activity;

  public NativeCallHandler(final MainActivity activity, final int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public void k(
    final MethodCall call, final MethodResult result
  ) throws PackageManager.NameNotFoundException {
    switch (mode) {
      case 0: {
        handleBiometricCall(call, result);
        break;
      }
      case 1: {
        Intrinsics.checkNotNullParameter(call, "call");

        final String method = call.V;

        if (Intrinsics.areEqual(method, "getClientIp")) {
            final String rawAndroidId =
              Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

            // A null from Settings.Secure.getString is treated as empty, which ends up as the
            // unknown fallback.
            String id = "";
            if (rawAndroidId != null) id = rawAndroidId;

            // Trims leading, then trailing characters that are whitespace or Unicode spaces; for "
            // ab1 " the loop stops at startIndex 2 and endIndex 4, keeping "ab1".
            int startIndex = 0;
            int endIndex = id.length() - 1;
            boolean startedMatching = false;

           while (startIndex <= endIndex) {
              boolean match;

              char item;

              if (startedMatching) {
                item = id.charAt(endIndex);
              } else {
                item = id.charAt(startIndex);
              }

              if (Character.isWhitespace(item) || Character.isSpaceChar(item)) {
                match = true;
              } else {
                match = false;
              }

              if (!startedMatching) {
                if(!match) {
                  startedMatching = true;
                } else {
                  startIndex++;
                }
                continue;
              }

              // An all-blank id never reaches this phase: startIndex passes endIndex and the
              // substring below is empty.
              if(!match) {
                break;
              } else {
                endIndex--;
              }
            }

            id = id.subSequence(startIndex, endIndex + 1).toString();

            // For example "ab1" gives "android:ab1".
            if (id.length() == 0) id = "android:unknown";
            else id = "android:".concat(id);

            result.c(id);
        } else if (Intrinsics.areEqual(method, "getInstalledVersionCode")) {
            PackageInfo packageInfo;

            // Either lookup can throw NameNotFoundException, which k declares, so in that case no
            // answer reaches result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              packageInfo =
                activity
                  .getPackageManager()
                  .getPackageInfo(
                    activity.getPackageName(),
                    PackageFlags.x()
                  );
            } else {
              packageInfo =
                activity
                  .getPackageManager()
                  .getPackageInfo(
                    activity.getPackageName(),
                    0
                  );
            }

            long versionCode;

            // Before Android 9 only the int versionCode exists, and it is widened here to long.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
              versionCode = packageInfo.getLongVersionCode();
            } else {
              versionCode = packageInfo.versionCode;
            }

            result.c(versionCode);
        } else {
            result.a();
        }
        break;
      }
      default: {
        Intrinsics.checkNotNullParameter(call, "call");

        if(!Intrinsics.areEqual(call.V, "installApk")) {
          result.a();
        } else {
          final String path = (String)call.e("path");
          final Boolean requestPermissionArg = (Boolean)call.e("requestPermission");
          // A missing requestPermission counts as true.
          final boolean requestPermission =
            (requestPermissionArg != null) ? requestPermissionArg.booleanValue() : true;
          // A null path, or one that PathValidator.f returns true for, is rejected before the file
          // is checked.
          if (path == null || PathValidator.f(path)) {
            result.b("INVALID_PATH", "Caminho da atualização inválido.", null);
          } else {
            final File apkFile = new File(path);
            if (!apkFile.exists()) {
              result.b("FILE_NOT_FOUND", "Atualização não encontrada.", null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
              if (!requestPermission) {
                result.c("permission_required");
              } else {
                try {
                  // Opens this package's unknown-sources settings page; the answer is still
                  // "permission_required", and nothing installs afterwards unless installApk is
                  // called again.
                  final Intent settingsIntent = new Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + activity.getPackageName())
                  );
                  activity.startActivity(settingsIntent);
                  result.c("permission_required");
                } catch (final Exception error) {
                  result.b(
                    "PERMISSION_FAILED",
                    error.getMessage() == null
                      ? "Não foi possível abrir a permissão de instalação."
                      : error.getMessage(),
                    null
                  );
                }
              }
            } else {
              try {
                // The authority, the package name plus ".fileprovider", has to match a provider
                // declared for the app; FileProvider throws IllegalArgumentException for files
                // outside its configured paths, which lands in INSTALL_FAILED.
                final Uri apkUri = FileProvider.getUriForFile(
                  activity,
                  activity.getApplicationContext().getPackageName() + ".fileprovider",
                  apkFile
                );
                final Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(
                  apkUri,
                  "application/vnd.android.package-archive"
                );
                // Without this grant the installer could not read the content URI.
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(installIntent);
                // This only means that the installer screen was started.
                result.c("launched");
              } catch (final ActivityNotFoundException error) {
                // This handler is placed before the general Exception handler, so a device without
                // an installer gets NO_INSTALLER.
                result.b(
                  "NO_INSTALLER",
                  "O instalador do Android não está disponível.",
                  null
                );
              } catch (final Exception error) {
                result.b(
                  "INSTALL_FAILED",
                  error.getMessage() == null
                    ? "Não foi possível abrir a instalação."
                    : error.getMessage(),
                  null
                );
              }
            }
          }
        }
      }
    }
  }

  /**
   * Missing title, subtitle and cancel text default to "POS", empty and "Cancelar"; for
   * authenticate the answer comes later from the listeners handed to the prompt, not from this
   * method.
   */
  private void handleBiometricCall(final MethodCall call, final MethodResult result) {
    Intrinsics.checkNotNullParameter(call, "call");

    final String method = call.V;

    if(Intrinsics.areEqual(method, "canAuthenticate")) {
      result.c(activity.canAuthenticate());
    } else if(Intrinsics.areEqual(method, "authenticate")) {
      final String titleArg = (String)call.e("title");
      final String title;

      if(titleArg != null) title = titleArg;
      else title = "POS";

      final String subtitleArg = (String)call.e("subtitle");
      final String subtitle;

      if(subtitleArg != null) subtitle = subtitleArg;
      else subtitle = "";

      final String cancelTextArg = (String)call.e("cancelText");
      final String cancelText;

      if(cancelTextArg != null) cancelText = cancelTextArg;
      else cancelText = "Cancelar";

      // When activity.canAuthenticate() is false, authenticate answers false at once and no prompt
      // is built.
      if (!activity.canAuthenticate()) {
        result.c(false);
        return;
      }

      // BiometricPrompt exists only from Android 9; older releases answer false.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        BiometricHelper.prepare();

        final BiometricPrompt.Builder builder = BiometricHelper.newBuilder(
          activity
        );

        // The cancel button and the callback share one result and run on the main executor: the
        // button answers false, a success true and an error false.
        final BiometricPrompt biometricPrompt =
          builder
            .setTitle(title)
            .setSubtitle(subtitle)
            .setNegativeButton(
              cancelText,
              activity.getMainExecutor(),
              new CancelClickListener(result)
            )
            .build();

        Intrinsics.checkNotNullExpressionValue(biometricPrompt, "build(...)");

        biometricPrompt.authenticate(
          new CancellationSignal(),
          activity.getMainExecutor(),
          new BiometricAuthCallback(result)
        );
      } else {
        result.c(false);
      }
    } else {
      result.a();
    }
  }
}
