/*
 * Carries an event type plus optional text fields and a timestamp to subscribers such as
 * FolderPresenter. Subscribers branch on getType(), and FolderPresenter reloads its folder for
 * five of the types.
 */
package app.event;

/**
 * Only the type is fixed at construction. Title, message, extra and data stay null, and timestamp
 * stays 0, until they are set.
 */
public class EventMessage {
    private long timestamp;
    private String title;
    private String message;
    /**
     * Final and without a setter, so a message's type cannot change after construction;
     * subscribers compare it by identity.
     */
    private final EventType type;
    private String extra;
    private String data;

    /**
     * A null eventType is stored as given; getType() then returns null and matches none of
     * FolderPresenter's checks.
     */
    public EventMessage(EventType eventType) {
        this.type = eventType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public EventType getType() {
        return this.type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
