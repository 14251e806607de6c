/*
 * Holds one notice's fields, which are filled through setters and read through getters; the only
 * logic turns the stored action text into a button type number.
 */
package app.analytics.model;

// One notice of the notice list that NoticeDialogManager shows; its action is the button type (1 exits, 2 shows the next).
public class NoticeItem {
    public int id;
    public String key;
    public String title;
    public String content;
    public String action;
    public int priority;
    public int type;
    public int maxCount;
    public int delay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The action is kept as text and parsed on each call, so "2" gives 2, and null, empty or
     * non-numeric text gives 0.
     */
    public int getButtonType() {
        try {
            return Integer.parseInt(action);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
