package app.holder;

import app.event.EventType;

/**
 * An event whose type is fixed at construction. Its data stays null until setData is called.
 */
public class EventMessage {
    private final EventType type;
    private String data;
    public EventMessage(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
