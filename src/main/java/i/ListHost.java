/*
 * Builds a ListView that creates, enables and installs its own AutoScrollListener as its touch
 * listener; a listener made without this stays disabled, as its test shows.
 */
package i;

import android.content.Context;
import android.widget.ListView;

import app.scroll.AutoScrollListener;

/**
 * A list that scrolls by itself while a touch stays near its top or bottom edge.
 */
public class ListHost extends ListView {
  public final AutoScrollListener autoScroll;

  public ListHost(final Context context) {
    super(context);
    autoScroll = new AutoScrollListener(this);
    autoScroll.enabled = true;
    setOnTouchListener(autoScroll);
  }
}
