package oracle.pgx.common.util;

import java.util.ServiceLoader;

import oracle.pgx.common.Plugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for PGX plugins.
 */
public class Plugins {

    private static final Logger LOG = LoggerFactory.getLogger(Plugins.class);

    public interface OnVersionMismatch<P extends Plugin> {

        void apply(P plugin);
    }

    /**
     * Loads a service implementation from the service provider interface
     *
     * @param pluginClass Class of the plugin to be loaded.
     * @param expectedVersion The expected plugin version.
     * @param onVersionMismatch Action to be performed when loaded plugin has a wrong version or no
     *        version at all.
     * @param checkPluginVersion Whether the plugin version is checked for compatibility.
     * @param <P> The type of the plugin.
     * @return List of plugins
     */

    public static synchronized <P extends Plugin> ServiceLoader<P> loadPlugins(Class<P> pluginClass,
            String expectedVersion, OnVersionMismatch<P> onVersionMismatch, boolean checkPluginVersion) {
        LOG.debug("loading implementations of plugin {}", pluginClass);
        // Every provider is instantiated while iterating for the version check, and the same
        // loader is returned, so later iteration uses its cached providers.
        ServiceLoader<P> plugins = ServiceLoader.load(pluginClass);
        for (P plugin : plugins) {
            LOG.debug("checking if plugin {} is compatible", plugin);
            // A mismatch only runs the callback; the plugin stays in the returned loader unless
            // the callback throws.
            if (!Versions.isCompatible(plugin.getVersion(), expectedVersion, checkPluginVersion)) {
                onVersionMismatch.apply(plugin);
            }
        }
        return plugins;
    }

    public static <P extends Plugin> ServiceLoader<P> loadPlugins(Class<P> pluginClass) {
        // Version checking is turned off and mismatches are ignored, so every provider found is
        // accepted.
        return loadPlugins(pluginClass, null, ((P p) -> {
        }), false);

    }
}
