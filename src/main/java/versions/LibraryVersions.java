/*
 * Looks up a library's version once per name and caches it in a ConcurrentHashMap, so later calls
 * never touch the class path again, even when the answer was UNKNOWN.
 */
package versions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A library's version, from the "NAME.properties" file that the library ships at the root of the
 * class path.
 */
public final class LibraryVersions {
    public static final LibraryVersions INSTANCE = new LibraryVersions();

    private final ConcurrentHashMap<String, String> versions = new ConcurrentHashMap<>();

    public String versionOf(String name) {
        return versions.computeIfAbsent(name, key -> {
            Properties properties = new Properties();
            // The leading slash resolves the name from the class path root rather than this
            // class's package; a missing resource gives a null stream, which is skipped.
            try (InputStream in = LibraryVersions.class.getResourceAsStream("/" + key + ".properties")) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (IOException e) {
                // An unreadable file counts as a missing one.
            }
            // With no readable file, or a file without a version key, versionOf("x") returns
            // UNKNOWN and keeps returning it.
            return properties.getProperty("version", "UNKNOWN");
        });
    }
}
