/*
 * Keeps one status-bar notification per download task, keyed by the task's uniqueId. A
 * notification is built from a custom RemoteViews layout and stored in a static SparseArray,
 * together with the byte count and speed last posted. It is then filled from the task's status and
 * posted through NotificationManager under the same id. Progress callbacks go through
 * showNotification or refreshNotification, which repost only when shouldUpdate sees enough change;
 * status changes go through updateNotification, which may rebuild the notification. The three
 * arrays are written, removed and cleared together, so a stored notification always has the
 * baseline entries that shouldUpdate unboxes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaStartActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DownloadNotifications {
  
  /**
   * Notification per uniqueId; no entry means no notification is managed for that task.
   */
  private static final SparseArray notifications = new SparseArray();
  /**
   * Downloaded bytes at the last post, reset to 0 whenever a notification is stored.
   */
  private static final SparseArray lastProgress = new SparseArray();
  /**
   * Speed at the last post; with lastProgress it forms the baseline that shouldUpdate compares
   * against.
   */
  private static final SparseArray lastSpeed = new SparseArray();
  
  private static final NotificationManager notificationManager =
      (NotificationManager)AppContext.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
  
  /**
   * Evaluated once at class load from the width DeviceInfoUtils reports; only widths above 700
   * show the remaining-time estimate.
   */
  private static final boolean isLargeScreen =
      DeviceInfoUtils.getScreenWidth(AppContext.getAppContext()) > 700;
  
  /**
   * Only refreshes a notification that already exists, so progress alone never makes one appear
   * here.
   */
  public static void showNotification(DownloadTask paramDownloadTask) {
    Notification localNotification = getStoredNotification(paramDownloadTask);
    if ((localNotification != null) && (shouldUpdate(paramDownloadTask))) {
      fillNotificationViews(paramDownloadTask, localNotification);
      postNotification(paramDownloadTask);
    }
  }
  
  /**
   * Both baselines start at 0, so the first shouldUpdate check after storing compares against an
   * empty download.
   */
  private static void storeNotification(DownloadTask paramDownloadTask, Notification paramNotification) {
    notifications.put(paramDownloadTask.info.uniqueId, paramNotification);
    lastProgress.put(paramDownloadTask.info.uniqueId, Long.valueOf(0L));
    lastSpeed.put(paramDownloadTask.info.uniqueId, Long.valueOf(0L));
  }
  
  /**
   * ON, ON_PAUSED and ON_FAILED all show the bar and the size label, but only ON leaves the bar
   * enabled, so paused and failed tasks show a disabled bar.
   */
  private static void updateProgressViews(DownloadTask paramDownloadTask, RemoteViews paramRemoteViews, ProgressState paramProgressState) {
    if (paramProgressState != ProgressState.OFF) {
      // 8 is View.GONE and 0 is View.VISIBLE.
      paramRemoteViews.setViewVisibility(R.id.label_create_time, 8);
      paramRemoteViews.setViewVisibility(R.id.progressbar, 0);
      paramRemoteViews.setBoolean(R.id.progressbar, "setEnabled", paramProgressState == ProgressState.ON);
      long l2;
      // The percentage is 0 while the task is stopped or its file name is not settled. Otherwise,
      // for example, 524288 of 2097152 bytes gives 524288*100/2097152 = 25; multiplying before
      // dividing keeps the integer result from truncating to 0.
      if ((paramDownloadTask.stop()) || (!paramDownloadTask.info.filenameDetermined)) {
        l2 = 0L;
      } else {
        l2 = paramDownloadTask.downloadedBytes * 100L / paramDownloadTask.info.totalSize;
      }
      paramRemoteViews.setProgressBar(R.id.progressbar, 100, (int)l2, false);
      paramRemoteViews.setViewVisibility(R.id.label_progress, 0);
      long l1 = paramDownloadTask.info.totalSize;
      
      StringBuilder localStringBuilder2 = new StringBuilder();
      localStringBuilder2.append(CommonUtils.formatFileSize(paramDownloadTask.downloadedBytes));
      localStringBuilder2.append("/");
      StringBuilder localStringBuilder1;
      // The label is the downloaded size, a slash, then either the formatted total or, when the
      // total is negative, the unknown-size string.
      if (l1 < 0L) {
        localStringBuilder1 = localStringBuilder2.append(AppContext.getAppContext().getResources().getString(R.string.unknow_size));
      } else {
        localStringBuilder1 = localStringBuilder2.append(CommonUtils.formatFileSize(l1));
      }
      paramRemoteViews.setTextViewText(R.id.label_progress, localStringBuilder1.toString());
    } else {
      // With OFF the bar and the size label are hidden, and label_create_time is left as the
      // caller set it.
      paramRemoteViews.setViewVisibility(R.id.progressbar, 8);
      paramRemoteViews.setViewVisibility(R.id.label_progress, 8);
    }
  }
  
  /**
   * Cancels the posted notification of every task in the given array, then drops all stored state,
   * including entries for tasks not in that array.
   */
  public static void cancelAll(SparseArray paramSparseArray) {
    for (int i = 0; i < paramSparseArray.size(); i++) {
      cancelNotification((DownloadTask)paramSparseArray.valueAt(i));
    }
    notifications.clear();
    lastProgress.clear();
    lastSpeed.clear();
  }
  
  /**
   * Handles status changes: a missing notification is created only for a running task, a completed
   * task whose resume() is true is cancelled and forgotten, finished states are rebuilt, and
   * everything else is refilled in place.
   */
  public static void updateNotification(DownloadTask paramDownloadTask) {
    DownloadStatus localDownloadStatus = paramDownloadTask.getStatus();
    Notification localNotification = getStoredNotification(paramDownloadTask);
    
    if (localNotification == null) {
      if (localDownloadStatus == DownloadStatus.IN_PROGRESS) {
        // The notification is built and stored but not posted, so it first appears at the next
        // post for this task.
        createNotificationIfAbsent(paramDownloadTask);
      }
    } else if ((localDownloadStatus == DownloadStatus.COMPLETED) && (paramDownloadTask.resume())) {
      cancelNotification(paramDownloadTask);
      removeNotification(paramDownloadTask);
    } else {
      // Rebuilding resets the baselines and redoes the content intent chosen at build time, so a
      // completed file's notification opens the file instead of the downloads screen.
      if ((localDownloadStatus == DownloadStatus.COMPLETED) || (localDownloadStatus == DownloadStatus.FAILED) || (localDownloadStatus == DownloadStatus.FILE_BROKEN)) {
        cancelNotification(paramDownloadTask);
        removeNotification(paramDownloadTask);
        localNotification = buildNotification(paramDownloadTask);
        storeNotification(paramDownloadTask, localNotification);
      }
      // This post skips the shouldUpdate check, so status changes always reach the status bar.
      fillNotificationViews(paramDownloadTask, localNotification);
      postNotification(paramDownloadTask);
    }
  }
  
  /**
   * Running and paused notifications are set ongoing and not cancelled by a tap; completed, failed
   * and broken ones lose the ongoing flag and are cancelled when tapped.
   */
  private static void fillNotificationViews(DownloadTask downloadTask, Notification notification) {
    // Default status text; only the COMPLETED branch replaces it, so FILE_BROKEN keeps this one.
    int i = R.string.apk_broken;
    RemoteViews remoteViews = notification.contentView;
    Context localContext = AppContext.getAppContext();
    switch (downloadTask.getStatus()) {
      case IN_PROGRESS:
      case PAUSED:
        // XOR with 0xFFFFFFFF is a bitwise NOT, so this clears FLAG_AUTO_CANCEL and leaves the
        // other bits.
        notification.flags &= (Notification.FLAG_AUTO_CANCEL ^ 0xFFFFFFFF);
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        break;
      case COMPLETED:
      case FAILED:
      case FILE_BROKEN:
        notification.flags &= (Notification.FLAG_ONGOING_EVENT ^ 0xFFFFFFFF);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        break;
    }
    DownloadStatus status = downloadTask.getStatus();
    switch (status) {
      case IN_PROGRESS:
        remoteViews.setViewVisibility(R.id.label_filename, View.VISIBLE);
        remoteViews.setTextViewText(R.id.label_filename, downloadTask.file.getName());
        
        remoteViews.setViewVisibility(R.id.action_button, View.VISIBLE);
        remoteViews.setImageViewResource(R.id.action_button, R.drawable.download_notification_pause);
        
        remoteViews.setViewVisibility(R.id.label_file_size, View.GONE);
        remoteViews.setViewVisibility(R.id.label_status, View.GONE);
        updateProgressViews(downloadTask, remoteViews, ProgressState.ON);
        remoteViews.setViewVisibility(R.id.label_create_time, View.GONE);
        remoteViews.setViewVisibility(R.id.finished_label_filename, View.GONE);
        remoteViews.setViewVisibility(R.id.finished_status_label, View.GONE);
        remoteViews.setViewVisibility(R.id.remaining_time, View.GONE);
        remoteViews.setViewVisibility(R.id.download_speed, View.GONE);
        
        // Remaining time is (totalSize - downloadedBytes) / speed; for example, 10485760 bytes
        // left at 1048576 per second gives 10. It shows only on large screens, with a positive
        // total and a non-negative remainder.
        long l1 = downloadTask.speed;
        if ((l1 > 0L) && (isLargeScreen)) {
          long l2 = downloadTask.info.totalSize;
          if (l2 > 0L) {
            long l3 = l2 - downloadTask.downloadedBytes;
            if (l3 >= 0L) {
              long l4 = l3 / l1;
              remoteViews.setViewVisibility(R.id.remaining_time, View.VISIBLE);
              remoteViews.setTextViewText(R.id.remaining_time, CommonUtils.formatDuration(l4));
            }
          }
        }
        // Speed shows on any screen whenever it is positive, as the formatted size followed by /s.
        if (l1 > 0L) {
          remoteViews.setViewVisibility(R.id.download_speed, View.VISIBLE);
          remoteViews.setTextViewText(R.id.download_speed, CommonUtils.formatFileSize(l1) + "/s");
        }
        break;
      case COMPLETED:
      case FILE_BROKEN:
        remoteViews.setViewVisibility(R.id.label_filename, 8);
        remoteViews.setViewVisibility(R.id.action_button, 8);
        updateProgressViews(downloadTask, remoteViews, ProgressState.OFF);
        remoteViews.setViewVisibility(R.id.label_status, 8);
        remoteViews.setViewVisibility(R.id.label_progress, 8);
        remoteViews.setViewVisibility(R.id.label_create_time, 8);
        // The date text is set even though the label stays hidden in this branch.
        remoteViews.setTextViewText(R.id.label_create_time, new SimpleDateFormat("yyyy-MM-dd").format(new Date(downloadTask.info.startTime)));
        
        remoteViews.setViewVisibility(R.id.label_file_size, 8);
        remoteViews.setViewVisibility(R.id.remaining_time, 8);
        remoteViews.setViewVisibility(R.id.download_speed, 8);
        remoteViews.setViewVisibility(R.id.finished_label_filename, View.VISIBLE);
        remoteViews.setTextViewText(R.id.finished_label_filename, downloadTask.file.getName());
        remoteViews.setViewVisibility(R.id.finished_status_label, View.VISIBLE);
        // An APK gets its own finished text and, when an icon can be read from the archive, that
        // icon as the notification image; any other file gets the generic finished text.
        if (status == DownloadStatus.COMPLETED) {
          File file = downloadTask.file;
          
          if (ApkValidator.isApkFile(file)) {
            i = R.string.apk_download_finished;
            
            Drawable localDrawable = AppUtils.getArchiveIcon(localContext, file.getPath());
            if (localDrawable != null) {
              remoteViews.setImageViewBitmap(R.id.image, BitmapUtils.drawableToBitmap(localDrawable));
            }
          } else {
            i = R.string.normal_file_download_finished;
          }
        }
        remoteViews.setTextViewText(R.id.finished_status_label, localContext.getResources().getString(i));
        break;
      case PAUSED:
        remoteViews.setViewVisibility(R.id.label_filename, View.VISIBLE);
        remoteViews.setTextViewText(R.id.label_filename, downloadTask.file.getName());
        
        remoteViews.setViewVisibility(R.id.action_button, View.VISIBLE);
        remoteViews.setImageViewResource(R.id.action_button, R.drawable.download_notification_start);
        
        remoteViews.setViewVisibility(R.id.label_file_size, View.GONE);
        remoteViews.setViewVisibility(R.id.remaining_time, View.GONE);
        remoteViews.setViewVisibility(R.id.download_speed, View.GONE);
        
        remoteViews.setViewVisibility(R.id.label_status, View.VISIBLE);
        remoteViews.setTextViewText(R.id.label_status, localContext.getResources().getString(R.string.progressbar_upgrade_pause));
        // ON_PAUSED keeps the bar and sizes visible but disabled.
        updateProgressViews(downloadTask, remoteViews, ProgressState.ON_PAUSED);
        remoteViews.setViewVisibility(R.id.label_create_time, View.GONE);
        remoteViews.setViewVisibility(R.id.finished_label_filename, View.GONE);
        remoteViews.setViewVisibility(R.id.finished_status_label, View.GONE);
        break;
      case FAILED:
        remoteViews.setViewVisibility(R.id.label_filename, View.VISIBLE);
        remoteViews.setTextViewText(R.id.label_filename, downloadTask.file.getName());
        remoteViews.setViewVisibility(R.id.action_button, View.VISIBLE);
        remoteViews.setImageViewResource(R.id.action_button, R.drawable.download_notification_retry);
        remoteViews.setViewVisibility(R.id.label_file_size, View.GONE);
        remoteViews.setViewVisibility(R.id.label_status, View.VISIBLE);
        
        remoteViews.setViewVisibility(R.id.remaining_time, View.GONE);
        remoteViews.setViewVisibility(R.id.download_speed, View.GONE);
        remoteViews.setTextViewText(R.id.label_status, localContext.getResources().getString(R.string.oupeng_download_notification_fail));
        updateProgressViews(downloadTask, remoteViews, ProgressState.ON_FAILED);
        remoteViews.setViewVisibility(R.id.label_create_time, View.GONE);
        remoteViews.setViewVisibility(R.id.finished_label_filename, View.GONE);
        remoteViews.setViewVisibility(R.id.finished_status_label, View.GONE);
        break;
    }
  }
  
  /**
   * Builds, fills and stores a notification only when none exists and the task is not COMPLETED.
   * It does not post, so nothing shows until a later post.
   */
  public static void createNotificationIfAbsent(DownloadTask paramDownloadTask) {
    if ((notifications.get(paramDownloadTask.info.uniqueId) == null) && (paramDownloadTask.getStatus() != DownloadStatus.COMPLETED)) {
      Notification localNotification = buildNotification(paramDownloadTask);
      fillNotificationViews(paramDownloadTask, localNotification);
      storeNotification(paramDownloadTask, localNotification);
    }
  }
  
  /**
   * Same path as showNotification: an existing notification is refilled and reposted only when
   * shouldUpdate allows it.
   */
  public static void refreshNotification(DownloadTask paramDownloadTask) {
    Notification localNotification = getStoredNotification(paramDownloadTask);
    if ((localNotification != null) && (shouldUpdate(paramDownloadTask))) {
      fillNotificationViews(paramDownloadTask, localNotification);
      postNotification(paramDownloadTask);
    }
  }
  
  /**
   * Reads the stored notification again, so a task forgotten in the meantime is not posted. After
   * notify, the current bytes and speed become the new baselines.
   */
  private static void postNotification(DownloadTask paramDownloadTask) {
    Notification localNotification = getStoredNotification(paramDownloadTask);
    if (localNotification != null) {
      notificationManager.notify(paramDownloadTask.info.uniqueId, localNotification);
      lastProgress.put(paramDownloadTask.info.uniqueId, Long.valueOf(paramDownloadTask.downloadedBytes));
      lastSpeed.put(paramDownloadTask.info.uniqueId, Long.valueOf(paramDownloadTask.speed));
    }
  }
  
  /**
   * Removes the notification from the status bar only; the stored entries stay until
   * removeNotification.
   */
  private static void cancelNotification(DownloadTask paramDownloadTask) {
    notificationManager.cancel(paramDownloadTask.info.uniqueId);
  }
  
  private static Notification getStoredNotification(DownloadTask paramDownloadTask) {
    return (Notification)notifications.get(paramDownloadTask.info.uniqueId);
  }
  
  /**
   * Forgets the notification and both baselines; pair it with cancelNotification to also clear the
   * status bar.
   */
  private static void removeNotification(DownloadTask paramDownloadTask) {
    notifications.remove(paramDownloadTask.info.uniqueId);
    lastProgress.remove(paramDownloadTask.info.uniqueId);
    lastSpeed.remove(paramDownloadTask.info.uniqueId);
  }
  
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private static Notification buildNotification(DownloadTask paramDownloadTask) {
    Context localContext = AppContext.getAppContext();
    // The action button broadcasts the taskId extra. Using uniqueId as the request code keeps each
    // task's PendingIntent distinct, since PendingIntent matching ignores extras.
    RemoteViews localRemoteViews = new RemoteViews(localContext.getPackageName(), R.layout.download_notification);
    Intent localIntent2 = new Intent("com.opera.android.action.DOWNLOAD_NOTIFICATION_ACTION_BUTTON_CLICKED");
    localIntent2.putExtra("taskId", paramDownloadTask.info.uniqueId);
    PendingIntent localPendingIntent2 = PendingIntent.getBroadcast(localContext, paramDownloadTask.info.uniqueId, localIntent2, 0);
    localRemoteViews.setOnClickPendingIntent(R.id.action_button, localPendingIntent2);
    Notification.Builder localBuilder = new Notification.Builder(localContext);
    localBuilder.setSmallIcon(R.drawable.stat_sys_download_anim0);
    
    Context localContext1 = AppContext.getAppContext();
    
    Object localObject;
    // Completed files open through ACTION_VIEW on the file URI, with a MIME type looked up from
    // the extension; tasks in any other state open the downloads screen.
    if ((paramDownloadTask != null) && (paramDownloadTask.getStatus() == DownloadStatus.COMPLETED)) {
      Uri localUri = Uri.fromFile(paramDownloadTask.file);
      String str = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(paramDownloadTask.file));
      
      localObject = new Intent("android.intent.action.VIEW");
      ((Intent)localObject).setDataAndType(localUri, str);
    } else {
      localObject = new Intent(localContext1, OperaStartActivity.class);
      ((Intent)localObject).setAction("com.opera.android.action.SHOW_DOWNLOADS");
    }
    ((Intent)localObject).putExtra("launchBrowserIntent", "DLNotifi");
    
    // With request code 0 and FLAG_UPDATE_CURRENT, intents that compare equal, such as the
    // downloads-screen intent of several tasks, share one PendingIntent whose extras are replaced.
    PendingIntent localPendingIntent1 = PendingIntent.getActivity(localContext1, 0, (Intent)localObject, PendingIntent.FLAG_UPDATE_CURRENT);
    localBuilder.setContentIntent(localPendingIntent1);
    localBuilder.setContent(localRemoteViews);
    // Ongoing is only the starting state; fillNotificationViews sets or clears the flag by status.
    localBuilder.setOngoing(true);
    
    if (Build.VERSION.SDK_INT >= 16) {
      // 2 is PRIORITY_MAX, and setPriority needs API 16.
      localBuilder.setPriority(2);
    }
    return localBuilder.getNotification();
  }
  
  // Repost only when the speed changed or more than 50 KB arrived since the last post.
  private static boolean shouldUpdate(DownloadTask paramDownloadTask)
  {
    // Unboxing expects baselines for this id; they exist because both callers first check for a
    // stored notification.
    return (paramDownloadTask.speed != ((Long)lastSpeed.get(paramDownloadTask.info.uniqueId)).longValue()) || (paramDownloadTask.downloadedBytes - ((Long)lastProgress.get(paramDownloadTask.info.uniqueId)).longValue() > 51200L);
  }
}
