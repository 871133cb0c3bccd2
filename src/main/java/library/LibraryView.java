/*
 * View callbacks for the library, adding a denied-permission notice.
 */
package library;

import ui.fragments.BaseSortMenuView;

public interface LibraryView extends BaseSortMenuView {
    void showPermissionDenied();
}
