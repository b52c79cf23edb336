/*
 * A static list shared by the whole process holds the listeners; notifyChanged calls each one in
 * registration order on the caller's thread, and a listener added twice is called twice.
 */
package app.util;

import java.util.ArrayList;

/**
 * Tells the screens that show favourites that the stored favourites changed.
 */
public class FavoritesManager {

    public interface Listener {
        void onFavoritesChanged();
    }

    public static ArrayList<Listener> listeners = new ArrayList<>();

    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyChanged() {
        for (Listener listener : listeners) {
            listener.onFavoritesChanged();
        }
    }
}
