/*
 * Provides the single scheme "https" and answers the manager's scheme questions with fixed values.
 * The scheme is marked as network-using, free of directory whitelisting and flagged for insecure
 * remote loading. Both resolve methods build an HttpVirtualFile.
 */
package oracle.pgx.vfs;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.AbstractPlugin;
import oracle.pgx.common.UserContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of virtual file provider plugin interface for the https:// scheme.
 */
public class HttpsVirtualFileProvider extends AbstractPlugin implements VirtualFileProvider {
    private static final Logger LOG = LoggerFactory.getLogger(HttpsVirtualFileProvider.class);

    @Override
    public boolean schemePerformsNetworkCommunications(String scheme) {
        // Keeps https out of the manager's non-network set, so it is refused whenever network
        // loading is disallowed.
        return true;
    }

    @Override
    public boolean schemeRequiresDirectoryWhiteListing(String scheme) {
        return false;
    }

    @Override
    public boolean schemePerformsInsecureRemoteLoading(String scheme) {
        // Places https in the manager's remote-loading set, so getRemoteLoadingScheme returns
        // "https" for such paths.
        return true;
    }

    @Override
    public List<String> getSchemes() {
        return Collections.singletonList("https");
    }

    @Override
    public VirtualFile resolve(String path, Map<String, String> attributes, UserContext userContext)
        throws IOException {

        if (LOG.isWarnEnabled()) {
            // Attributes are logged and dropped; a null or empty map logs nothing.
            if (attributes != null && !attributes.isEmpty()) {
                LOG.warn("ignoring unsupported attributes: {}", attributes);
            }
        }

        return new HttpVirtualFile(path);
    }

    @Override
    public VirtualFile resolve(String parent, String relative, UserContext userContext) throws IOException {
        return new HttpVirtualFile(parent, relative);
    }

}
