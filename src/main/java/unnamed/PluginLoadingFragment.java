/*
 * Full-screen loading view for a REMOTE plugin while it downloads. PluginController creates it,
 * keeps it in PluginHolder and passes on progress, failure and retry calls. The view fields exist
 * only after onCreateView, so setLoadFailed needs the view, while setProgress only stores the
 * value until then. While attached, it handles the back button and closes itself by popping the
 * back stack. When it is detached, it settles any running download and clears the holder if the
 * holder still points at it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

public final class PluginLoadingFragment extends BaseFragment implements View.OnClickListener, BackPressHandler {
    private View failButtons;
    private View cancelButton;
    private TextView loadingLabel;
    private TextView statusLabel;
    private ProgressBar progressBar;
    /**
     * Fraction from 0 to 1; kept so a value set before the view exists is still stored.
     */
    private double progress;
    protected PluginInstance plugin;

    public PluginLoadingFragment(PluginInstance plugin) {
        this.plugin = plugin;
    }

    public final PluginInstance getPlugin() {
        return this.plugin;
    }

    public final void setProgress(double progress) {
        // Clamps the input, so -0.2 becomes 0 and 1.5 becomes 1.
        this.progress = Math.min(Math.max(0.0d, progress), 1.0d);
        if (this.progressBar != null) {
            // With a bar max of 100 and progress 0.5, the bar shows 50, and the label shows half
            // the plugin size over the full size.
            this.progressBar.setProgress((int) (((double) this.progressBar.getMax()) * this.progress));
            this.loadingLabel.setText(CommonUtils.formatFileSize((long) (((double) this.plugin.size) * this.progress)) + "/" + CommonUtils.formatFileSize(this.plugin.size));
        }
    }

    final void setLoadFailed(boolean fail) {
        // Failure shows the reload and cancel pair and hides the plain cancel button, and success
        // does the reverse.
        this.failButtons.setVisibility(fail ? View.VISIBLE : View.GONE);
        this.cancelButton.setVisibility(fail ? View.GONE : View.VISIBLE);
        this.loadingLabel.setActivated(!fail);
        // Resets the bar and size label to zero. On failure, the size label is then replaced by
        // the network message.
        setProgress(0.0d);
        this.statusLabel.setText(fail ? R.string.plugin_load_fail : R.string.plugin_loading);
        if (fail) {
            this.loadingLabel.setText(R.string.plugin_network_unstable);
        }
    }

    @Override
    public final void onBackPressed() {
        closeFragment();
    }

    public final void closeFragment() {
        // Pops the top back-stack entry, which is this fragment's "LPBN" transaction when it is on
        // top.
        getActivity().getFragmentManager().popBackStackImmediate();
    }

    public final void retry() {
        closeFragment();
        // Goes through the controller's loadPlugin, so the retry is dropped while the controller's
        // loading flag is set.
        PluginController.getInstance().loadPlugin(this.plugin);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ((OperaMainActivity) getActivity()).addBackPressHandler(this);
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onClick(View bt) {
        // Both cancel buttons close the screen and report a cancelled download, using the plugin's
        // sourceUrl prefix.
        switch (bt.getId()) {
            case R.id.loading_cancel_button:
            case R.id.reload_cancel_button:
                closeFragment();
                StatsCategory statsCategory = StatsCategory.UI;
                PageType pageType = PageType.PLUGIN_DOWNLOAD_CANCELED;
                PluginStats.init();
                StatsReporter.report(statsCategory, pageType, (Object) (PluginStats.getPrefix(this.plugin.sourceUrl) + PluginStatsEvent.DOWNLOAD_CANCELED.label));
                return;
            case R.id.reload_button:
                // Reload restores the normal loading view only when the plugin is still REMOTE and
                // its load call returns true. Otherwise nothing changes.
                if (this.plugin.state == PluginState.REMOTE && this.plugin.loadPlugin()) {
                    setLoadFailed(false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.plugin_loading_view, container, false);
        this.failButtons = root.findViewById(R.id.loading_fail_buttons);
        this.cancelButton = root.findViewById(R.id.loading_cancel_button);
        this.loadingLabel = (TextView) root.findViewById(R.id.loading_label);
        this.statusLabel = (TextView) root.findViewById(R.id.status_label);
        this.progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
        // Starts in the loading state, with the plain cancel button showing.
        setLoadFailed(false);
        this.cancelButton.setOnClickListener(this);
        root.findViewById(R.id.reload_button).setOnClickListener(this);
        root.findViewById(R.id.reload_cancel_button).setOnClickListener(this);
        return root;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        PluginInstance plugin = this.plugin;
        // When a download is still running as the screen goes away, the task is told to count
        // bytes and the plugin state is refreshed.
        if (plugin.downloader.isDownloading()) {
            PluginDownloader downloader = plugin.downloader;
            if (downloader.downloadTask != null) {
                downloader.downloadTask.countBytes(true);
            }
            plugin.updateState();
        }
        ((OperaMainActivity) getActivity()).removeBackPressHandler(this);
        PluginHolder holder = PluginHolder.getInstance();
        // openUrl may already have put a newer fragment in the holder, so only this fragment's own
        // reference is cleared.
        if (holder.pluginFragment == this) {
            holder.pluginFragment = null;
        }
    }
}
