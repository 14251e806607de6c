package app.download.task;

public class DownloadEvent {

    public long id;
    public int state;
    public int progress;
    public String message;

    /**
     * The constructor. The last argument is not stored.
     */
    public DownloadEvent(long id, int state, int progress, int downloadSize) {
        this.id = id;
        this.state = state;
        this.progress = progress;
    }

    /**
     * The constructor. The last argument is not stored.
     */
    public DownloadEvent(long id, int state, int progress, long downloadSize) {
        this.id = id;
        this.state = state;
        this.progress = progress;
    }

    /**
     * The constructor.
     */
    public DownloadEvent(long id, int state, int progress, String message) {
        this.id = id;
        this.state = state;
        this.progress = progress;
        this.message = message;
    }

    /**
     * The constructor.
     */
    public DownloadEvent(long id, int state, String message) {
        this.id = id;
        this.state = state;
        this.message = message;
    }

    /**
     * Get the state of the download.
     *
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * Get the download progress message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get the download progress value.
     *
     * @return the progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Get the download progress ID.
     *
     * @return the progress ID
     */
    public long getId() {
        return id;
    }
}
