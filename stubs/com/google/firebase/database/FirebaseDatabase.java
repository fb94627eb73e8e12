package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database, which can't be had here: an in-memory tree that
 * stores what is written at its path (objects by their public fields) and tells the child
 * listeners of each node on the way, on the main thread as the real one does.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final Map<String, List<ChildEventListener>> listeners = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    @SuppressWarnings("unchecked")
    synchronized void setValue(String path, Object value) {
        String[] keys = path.substring(1).split("/");
        Map<String, Object> node = root;
        String at = "";
        for (int i = 0; i < keys.length; i++) {
            boolean added = !node.containsKey(keys[i]);
            if (i == keys.length - 1) {
                // A null value is stored and reported as a null child, while Firebase treats
                // writing null as removing the location.
                node.put(keys[i], toTree(value));
            } else if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new LinkedHashMap<String, Object>());
            }
            for (ChildEventListener listener : listeners.getOrDefault(at, new ArrayList<ChildEventListener>())) {
                tell(listener, new DataSnapshot(keys[i], node.get(keys[i])), added);
            }
            if (i < keys.length - 1) {
                node = (Map<String, Object>) node.get(keys[i]);
                at += "/" + keys[i];
            }
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void addChildEventListener(String path, ChildEventListener listener) {
        Object node = root;
        for (String key : path.split("/")) {
            node = key.isEmpty() ? node : node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                tell(listener, new DataSnapshot(child.getKey(), child.getValue()), true);
            }
        }
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
    }

    private void tell(final ChildEventListener listener, final DataSnapshot snapshot, final boolean added) {
        mainThread.post(() -> {
            if (added) {
                // previousChildName is always null here, whereas Firebase passes the key of the
                // preceding sibling.
                listener.onChildAdded(snapshot, null);
            } else {
                listener.onChildChanged(snapshot, null);
            }
        });
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> tree = new LinkedHashMap<>();
        try {
            // Only public non-static fields are read, while Firebase's mapper also reads public
            // getters.
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    tree.put(field.getName(), toTree(field.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return tree;
    }
}
