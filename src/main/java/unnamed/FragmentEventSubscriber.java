/*
 * Bus subscriber that keeps the downloads fragment's header in step with list, selection and mode
 * events.
 */
package unnamed;

import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

final class FragmentEventSubscriber {
    final DownloadsFragment fragment;

    private FragmentEventSubscriber(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    FragmentEventSubscriber(DownloadsFragment fragment, byte b) {
        this(fragment);
    }

    @Subscribe
    public final void onDownloadListChanged(ListUpdatedEvent event) {
        // After any list update, the clear button's enabled state follows the content.
        fragment.rootView.findViewById(R.id.clear_button).setEnabled(fragment.content.canClear());
    }

    @Subscribe
    public final void onSelectionChanged(SelectionChangedEvent event) {
        fragment.selectedCount = fragment.content.getSelectedCount();
        fragment.updateSelectedLabel();
        TextView selectAllButton = (TextView) fragment.rootView.findViewById(R.id.select_all_button);
        // Everything counts as selected only when the count is nonzero and equals the total. At 0
        // of 0 the button still offers select all.
        boolean allSelected = fragment.selectedCount > 0 && fragment.selectedCount == fragment.content.getDownloadCount();
        selectAllButton.setSelected(allSelected);
        selectAllButton.setText(allSelected ? R.string.cancel_select_all : R.string.select_all);
    }

    @Subscribe
    public final void onSelectionModeChanged(SelectionModeEvent event) {
        // The fragment ignores a request for the mode it is already in.
        fragment.setSelectionMode(event.enabled);
    }
}
