package app.download.task;

import app.asset.loader.LogUtil;
import app.asset.loader.PrefsStore;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;
import notification.NotificationHelper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileTaskManager {

    // Keys of the input data that DownloadWorker reads.
    public static final String KEY_URL = StringDecoder2.decrypt2(new byte[]{},0xAC);
    public static final String KEY_DESTINATION = StringDecoder.decrypt(new byte[]{},0xC8);
    public static final String KEY_ID = StringDecoder.decrypt(new byte[]{},0x67);
    public static final String KEY_ENABLED = StringDecoder.decrypt(new byte[]{},0x6C);
    public static final String KEY_NAME = StringDecoder.decrypt(new byte[]{},0x56);
    public static final String KEY_EXTENSION = StringDecoder.decrypt(new byte[]{},0xC7);



    public static FileTaskManager instance = null;
    public Context context;

    public HashMap<Long, DownloadTask> tasks;

    public HashMap<String, Boolean> resumableByUrl;

    public HashMap<String, Boolean> enabledByUrl;

    public HashMap<Long, ProgressListener> listeners;

    /**
     * The constructor.
     *
     * @param context the {@link Context}
     */
    public FileTaskManager(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        resumableByUrl = new HashMap<>();
        enabledByUrl = new HashMap<>();
        listeners = new HashMap<>();

        EventBus.getDefault().register(this);
    }

    /**
     * Get the File Download instance.
     *
     * @param context the {@link Context}
     * @return the {@link FileTaskManager}
     */
    public static FileTaskManager getInstance(Context context) {
        if(instance == null){
            instance = new FileTaskManager(context);
        }
        return instance;
    }

    /**
     * Add a listener for a download progress.
     * @param id the work request ID
     * @param listener the {@link ProgressListener}
     */
    public void addListener(long id, ProgressListener listener) {
        listeners.put(id, listener);
    }

    /**
     * Get the download directory inside the external cache directory,
     * or the internal cache directory if there is none.
     *
     * @return the download directory
     */
    public final String getDownloadDir(@NonNull final Context context) {
        final StringBuilder sb = new StringBuilder();
        final File externalDir = context.getExternalCacheDir();
        sb.append(null == externalDir ? context.getCacheDir().getPath() : externalDir.getPath());
        sb.append(StringDecoder.decrypt(new byte[]{},0x71));
        return sb.toString();
    }

    /**
     * Cancel running task by url
     *
     * @param url the url
     */
    public void cancelTask(String url) {

        try {

            long tag = 0;

            if (null != tasks) {
                for (long key: tasks.keySet()) {

                    String downloadUrl = DownloadTask.getUrl(tasks.get(key));

                    if (!TextUtils.isEmpty(downloadUrl) && url.equals(downloadUrl)) {
                        tag = key;
                        break;
                    }
                }
            }


            if (null != enabledByUrl && enabledByUrl.containsKey(url) && enabledByUrl.get(url)) {
                NotificationHelper.getInstance(context).cancelByTag(url);
            }

            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(tag));

            if (null != listeners && listeners.containsKey(tag)) {
                listeners.remove(tag);
            }

            if (null != tasks && tasks.containsKey(tag)) {
                tasks.remove(tag);
            }

            if (null != resumableByUrl && resumableByUrl.containsKey(url)) {
                resumableByUrl.remove(url);
            }

            if (null != enabledByUrl && enabledByUrl.containsKey(url)) {
                enabledByUrl.remove(url);
            }
        } catch (IllegalArgumentException ignored) {

        }
    }

    /**
     * Cancel a task.
     * @param id the work request ID
     */
    public final void cancelWork(long id) {

        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));

        if (null != listeners && listeners.containsKey(id)) {
            listeners.remove(id);
        }

    }

    /**
     * Enqueue the download job.
     *
     * @param download the {@link DownloadTask}
     */
    public final long enqueue(DownloadTask download) {

        String name = DownloadTask.getName(download);
        String directory = DownloadTask.getDirectory(download);
        String url = DownloadTask.getUrl(download);
        String folderName = url.indexOf(StringDecoder.decrypt(new byte[]{},0xD6)) != -1 ?
                url.substring(url.lastIndexOf(StringDecoder.decrypt(new byte[]{},0xB6)) + 1) : "";
        if (folderName.contains(StringDecoder2.decrypt2(new byte[]{},0x37))) {
            folderName = folderName.replaceAll(StringDecoder.decrypt(new byte[]{},0x4A), "");
        }
        String message = StringDecoder2.decrypt2(new byte[]{},0xAA) + folderName;
        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{},0x66), message);

        File destination = null;

        if (!TextUtils.isEmpty(directory)) {
            destination = new File(directory, folderName);
        } else{
            destination = new File(getDownloadDir(context), folderName);
        }

        if(!destination.exists()){
            destination.mkdirs();
        }

        // The tag is a hash of the url narrowed to an int
        long tag = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & 0xFFFFFFFF);

        if (tasks.containsKey(tag)) {
            cancelWork(tag);
        }

        tasks.put(tag, download);

        androidx.work.Data downloadData = new Data.Builder()
                .putString(KEY_URL, url)
                .putString(KEY_DESTINATION, destination.getPath())
                .putLong(KEY_ID, tag)
                .putBoolean(KEY_ENABLED, DownloadTask.isEnabled(download))
                .putInt(StringDecoder2.decrypt2(new byte[]{},0x6A), DownloadTask.getPriority(download))
                .putInt(StringDecoder2.decrypt2(new byte[]{},0xC0), DownloadTask.getRetries(download))
                .putBoolean(StringDecoder2.decrypt2(new byte[]{},0x1A), DownloadTask.isResumable(download))
                .putString(KEY_NAME, name)
                .putString(KEY_EXTENSION, DownloadTask.getExtension(download))
                .build();

        OneTimeWorkRequest downloadWorkRequest =
                new OneTimeWorkRequest.Builder(DownloadWorker.class)
                        .addTag(String.valueOf(tag))
                        .setInputData(downloadData)
                        .build();

        WorkManager.getInstance(context)
                .enqueueUniqueWork(String.valueOf(tag), ExistingWorkPolicy.KEEP, downloadWorkRequest);

        PrefsStore.putString(StringDecoder2.decrypt2(new byte[]{},0xB2), StringDecoder.decrypt(new byte[]{},0x24), String.valueOf(tag));

        return tag;
    }

    /**
     * Submit the work request.
     *
     * @param task  the {@link DownloadTask}
     * @return the work request ID
     */
    public long submit(DownloadTask task) {
        long tag = 0;
        if(null != task){
            String url = DownloadTask.getUrl(task);
            resumableByUrl.put(url, DownloadTask.isResumable(task));
            enabledByUrl.put(url, DownloadTask.isEnabled(task));

            if (TextUtils.isEmpty(DownloadTask.getName(task))) {
                task.setName(String.valueOf(System.currentTimeMillis()));
            }

            tag = enqueue(task);
        }
        return tag;
    }

    /**
     * Handle an {@link DownloadEvent}
     *
     * @param event the {@link DownloadEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if(null != event) {
            ProgressListener listener = listeners.get(event.getId());
            if(listener != null) {
                listener.onProgress(event);
            }
        }
    }

    /**
     * The {@link DownloadTask}
     */
    public static class DownloadTask {

        public boolean enabled;
        public boolean resumable;
        public String name;
        public String directory = "";
        public int priority =1;
        public int retries =1;
        public String extension = "";
        public String url;

        public DownloadTask(String url) {
            this.url = url;
        }

        public static String getName(DownloadTask task) {
            return task.name;
        }

        public static boolean isResumable(DownloadTask task) {
            return task.resumable;
        }

        public static String getDirectory(DownloadTask task) {
            return task.directory;
        }

        public static boolean isEnabled(DownloadTask task) {
            return task.enabled;
        }

        public static int getRetries(DownloadTask task) {
            return task.retries;
        }

        public static int getPriority(DownloadTask task) {
            return task.priority;
        }

        public static String getUrl(DownloadTask task) {
            return task.url;
        }

        public static String getExtension(DownloadTask task) {
            return task.extension;
        }

        public DownloadTask setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public DownloadTask setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadTask setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public DownloadTask setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadTask setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadTask setRetries(int retries) {
            this.retries = retries;
            return this;
        }
    }

    /**
     * The interface {@link ProgressListener}
     */
    public interface ProgressListener {
        void onProgress(DownloadEvent event);
    }
}
