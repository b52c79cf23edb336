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
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public static void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyChanged() {
        // A copy, so a listener may unregister while being told.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onFavoritesChanged();
        }
    }
}
