/*
 * Finds device quirks by type in a fixed list; current starts empty, so every lookup gives null
 * until another registry is swapped in.
 */
package quirks;

import java.util.List;

/**
 * The quirks that apply to this device; current is the registry in force.
 */
public final class QuirkRegistry {
    /**
     * Volatile, so a registry set on one thread is seen by lookups on other threads.
     */
    public static volatile QuirkRegistry current = new QuirkRegistry(List.of());

    private final List<Object> quirks;

    public QuirkRegistry(List<Object> quirks) {
        this.quirks = quirks;
    }

    /**
     * The first quirk of that type, or null when none applies.
     */
    public <T> T get(Class<T> type) {
        for (Object quirk : quirks) {
            // isInstance also matches subclasses, and list order decides which of several matches
            // wins.
            if (type.isInstance(quirk)) {
                return type.cast(quirk);
            }
        }
        return null;
    }
}
