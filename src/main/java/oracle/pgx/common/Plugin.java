package oracle.pgx.common;

/**
 * This interface defines a common descriptor for plugin components including the plugin's version
 *
 */
public interface Plugin {

    /**
     * Returns the plugins version
     *
     * @return the plugins version
     */
    String getVersion();
}
