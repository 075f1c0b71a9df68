package com.vivo.mobilead.unified.base.view.info;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A message to the ad page's JavaScript: the page's callback to call, the message's kind, and its fields
 * (data or error), written as one JSON object.
 */
public class JsMessage {
    /** The field names of a message. */
    public enum FieldKey {
        DATA("data"),
        ERROR("error");

        final String key;

        FieldKey(String key) {
            this.key = key;
        }
    }

    /** What the message is to the page. */
    public enum MessageKind {
        CALLBACK
    }

    /** Whether the ad's view is visible. */
    public enum VisibleState {
        VISIBLE,
        INVISIBLE
    }

    /** What the ad's video did. */
    public enum VideoEventType {
        PLAYING,
        PAUSED,
        COMPLETED,
        STOPPED,
        ERROR
    }

    /** One field: its key and value (a JSON value, or null). */
    public static class MessageField {
        final FieldKey key;
        final Object value;

        public MessageField(FieldKey key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    /** A visibility value: {"state": "visible"|"invisible"}. */
    public static class StateValue {
        private final VisibleState state;

        public StateValue(VisibleState state) {
            this.state = state;
        }

        public JSONObject build() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state.name().toLowerCase(Locale.ROOT));
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    /** A video event value: {"event": "playing"|..., "position": ms}. */
    public static class TimeEvent {
        private final VideoEventType type;
        private final long position;

        public TimeEvent(VideoEventType type, long position) {
            this.type = type;
            this.position = position;
        }

        public JSONObject build() {
            JSONObject json = new JSONObject();
            try {
                json.put("event", type.name().toLowerCase(Locale.ROOT));
                json.put("position", position);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    private String callback;
    private MessageKind kind;
    private final List<MessageField> fields = new ArrayList<>();

    public JsMessage setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    public JsMessage setKind(MessageKind kind) {
        this.kind = kind;
        return this;
    }

    public JsMessage addField(MessageField field) {
        fields.add(field);
        return this;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("callback", callback);
            json.put("kind", kind == null ? null : kind.name().toLowerCase());
            for (MessageField field : fields) {
                json.put(field.key.key, field.value == null ? JSONObject.NULL : field.value);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
