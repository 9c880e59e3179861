/*
 * Describes what a context menu was opened on: its rectangle, link and image URLs, text and edit
 * state, and the owning tab.
 */
package unnamed;

import android.graphics.Rect;

public interface MenuAnchor {
  Rect getAnchorRect();

  String getImageUrl();

  String getLinkUrl();

  boolean hasLink();

  boolean isImage();

  boolean isEditable();

  boolean isReadOnly();

  boolean hasText();

  BrowserTab getObservers();
}
