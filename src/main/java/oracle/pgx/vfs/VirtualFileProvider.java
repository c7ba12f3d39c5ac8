package oracle.pgx.vfs;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.Plugin;
import oracle.pgx.common.UserContext;

/**
 * Extension point for supporting additional URI schemes.
 */
public interface VirtualFileProvider extends Plugin {

    /**
     * @return **true** if the loading for this scheme performs communication over the network.
     */
    boolean schemePerformsNetworkCommunications(String scheme);

    /**
     * @return **true** if the local use of this scheme requires directory whitelisting.
     */
    boolean schemeRequiresDirectoryWhiteListing(String scheme);

    /**
     * @return **true** if this scheme may be insecure and vulnerable to attacks such as man-in-the-middle
     * when used to load data remotely.
     */
    boolean schemePerformsInsecureRemoteLoading(String scheme);

    /**
     * Each listed scheme may be claimed by only one loaded provider. The first entry names this
     * provider in version mismatch errors.
     */
    List<String> getSchemes();

    VirtualFile resolve(String path, Map<String, String> attributes, UserContext userContext)
        throws IOException;

    /**
     * Joins relative onto parent. The manager calls this only when relative has no scheme of its
     * own.
     */
    VirtualFile resolve(String parent, String relative, UserContext userContext) throws IOException;

}
