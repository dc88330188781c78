package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Map;

/**
 * Replacement for the GsonFactory library (not served): a shared Gson that tolerates values of the
 * wrong type (they become null) and reports each one to the ParseExceptionCallback.
 */
public final class GsonFactory {

    /** the values being read on this thread, outermost last */
    private static final ThreadLocal<ArrayDeque<Frame>> FRAMES = ThreadLocal.withInitial(ArrayDeque::new);

    private static volatile Gson sGson;
    private static volatile ParseExceptionCallback sCallback;

    private GsonFactory() {}

    public static void setParseExceptionCallback(ParseExceptionCallback callback) {
        sCallback = callback;
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().registerTypeAdapterFactory(new TolerantFactory()).create();
                }
            }
        }
        return sGson;
    }

    private static final class TolerantFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (JsonElement.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    String path = in.getPath();
                    int cut = Math.max(path.lastIndexOf('.'), path.lastIndexOf('['));
                    String name = cut < 0 ? "" : path.substring(path.charAt(cut) == '.' ? cut + 1 : cut);
                    Frame frame = new Frame(type, name, JsonParser.parseReader(in));
                    ArrayDeque<Frame> frames = FRAMES.get();
                    Frame parent = frames.peek();
                    frames.push(frame);
                    try {
                        return delegate.fromJsonTree(frame.element);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                        report(parent == null ? frame : parent, frame, token);
                        return null;
                    } finally {
                        frames.pop();
                    }
                }
            };
        }
    }

    private static void report(Frame owner, Frame item, JsonToken token) {
        ParseExceptionCallback callback = sCallback;
        if (callback == null) {
            return;
        }
        Class<?> raw = owner.type.getRawType();
        if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
            callback.onParseListItemException(owner.type, owner.name, token);
        } else if (Map.class.isAssignableFrom(raw) && owner.element.isJsonObject()) {
            String key = "";
            for (Map.Entry<String, JsonElement> entry : owner.element.getAsJsonObject().entrySet()) {
                if (entry.getValue() == item.element) {
                    key = entry.getKey();
                }
            }
            callback.onParseMapItemException(owner.type, owner.name, key, token);
        } else {
            callback.onParseObjectException(owner.type, item.name, token);
        }
    }

    private static final class Frame {
        final TypeToken<?> type;
        final String name;
        final JsonElement element;

        Frame(TypeToken<?> type, String name, JsonElement element) {
            this.type = type;
            this.name = name;
            this.element = element;
        }
    }
}
