package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A row of the downloads list: the views of one download, bound with setItem. Subclasses lay the
 * views out for the item's status in updateForStatus. The row, the open button and the state
 * button all report clicks to the row.
 */
public abstract class DownloadItemViewBase extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Null until setItem runs; getItem returns null before then, and setActionState must not be
     * called until an item is set.
     */
    protected BaseItem item;

    // 图标
    protected final ImageView iconView;
    protected final TextView fileNameLabel;
    protected final ProgressBar progressBar;
    private final TextView progressLabel;
    protected final TextView statusLabel;
    protected final TextView detailLabel;
    protected final TextView createTimeLabel;
    protected final TextView hintLabel;
    // 打开/安装/重试
    protected final TextView actionButton;
    // 暂停/继续
    protected final ImageView stateButton;
    protected final View checkBox;

    // 编辑模式
    protected boolean editMode;

    // 无图标时按文件类型显示的图标
    protected int defaultIconRes = R.drawable.download_item_other;

    public DownloadItemViewBase(Context context) {
        super(context);
        // Inflates the layout into this view, so the lookups below find its children and must come
        // after it.
        View.inflate(context, R.layout.local_download_item_view, this);
        iconView = (ImageView) findViewById(R.id.icon);
        fileNameLabel = (TextView) findViewById(R.id.label_filename);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressLabel = (TextView) findViewById(R.id.label_progress);
        statusLabel = (TextView) findViewById(R.id.label_status);
        detailLabel = (TextView) findViewById(R.id.label_detail);
        createTimeLabel = (TextView) findViewById(R.id.label_create_time);
        hintLabel = (TextView) findViewById(R.id.label_hint);
        // actionButton is the open_button view, and stateButton below is the action_button view.
        actionButton = (TextView) findViewById(R.id.open_button);
        stateButton = (ImageView) findViewById(R.id.action_button);
        checkBox = findViewById(R.id.edit_mode_check_box);
        stateButton.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public final BaseItem getItem() {
        return item;
    }

    protected void setItem(BaseItem item) {
        this.item = item;
        String fileName = item.getFileName();
        fileNameLabel.setText(fileName);
        // Worked out before the icon check, so subclasses have the file-type icon even when the
        // item brings its own.
        defaultIconRes = ApkValidator.getDownloadIconRes(fileName);
        Drawable icon = item.getIcon();
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(defaultIconRes);
        }
        // Runs last, so subclasses see the new item, name and icon already in place.
        updateForStatus();
    }

    // 更新Item显示状态
    protected abstract void updateForStatus();

    /**
     * Shows the progress bar and the "done/total" label unless the state is OFF; the bar is
     * enabled only while the download runs.
     */
    protected final void setActionState(ProgressState state) {
        if (state != ProgressState.OFF) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setEnabled(state == ProgressState.ON);
            // The fraction is scaled by 100 and truncated: a progress of 0.425 sets 42.
            progressBar.setProgress((int) (item.getProgress() * 100));
            progressLabel.setVisibility(View.VISIBLE);
            // A negative total means the size is unknown and is shown as the unknown-size text
            // instead of a size.
            long total = item.totalSize;
            progressLabel.setText(CommonUtils.formatFileSize(item.getDownloadedSize()) + "/"
                    + (total < 0 ? getResources().getString(R.string.unknow_size) : CommonUtils.formatFileSize(total)));
        } else {
            progressBar.setVisibility(View.GONE);
            progressLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Sets one relative-layout rule of a child, e.g. RelativeLayout.LEFT_OF (0) another view.
     */
    protected final void setLayoutRule(View view, int anchorId, int verb) {
        // The cast needs the view to carry RelativeLayout params; setLayoutParams is called again
        // so the new rule takes effect in the next layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.addRule(verb, anchorId);
        view.setLayoutParams(params);
    }

    // 创建日期
    protected final String getCreateTimeText() {
        // A new formatter is made on each call, using the default locale and time zone; timestamp
        // is read as milliseconds since the epoch.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.timestamp));
    }
}
