/*
 * Passes false to the held result when the dialog button it is attached to is clicked, whatever
 * button index arrives.
 */
package app.channel;

import I2.MethodResult;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
  public final MethodResult result;

  public CancelClickListener(final MethodResult result) {
    super();
    this.result = result;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    result.c(false);
  }
}
