package app.net.model;

// A task a channel reports on (its name) with its state code.
public class TaskInfo {
    public final String name;
    public final int code;

    public TaskInfo(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
