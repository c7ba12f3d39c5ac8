/*
 * Maps URI schemes to provider plugins found through the service loader, and turns paths into
 * VirtualFile objects or streams. A single instance is built through getInstance. Its constructor
 * sorts every scheme into sets for non-network use, whitelisting and remote loading, and these
 * sets drive findProvider and the path query methods. Reading goes resolve, then an existence
 * check in find, then the provider's stream, with optional gzip sniffing. Writing goes resolve, an
 * existence and overwrite check, createFile, then optional gzip wrapping.
 */
package oracle.pgx.vfs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.UserContext;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.Plugins;
import oracle.pgx.common.util.Versions;

import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.impl.DefaultFileReplicator;
import org.apache.commons.vfs2.impl.DefaultFileSystemManager;
import org.apache.commons.vfs2.provider.FileReplicator;
import org.apache.commons.vfs2.provider.UriParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VirtualFileManager implements AutoCloseable {
    private static final Logger LOG = LoggerFactory.getLogger(VirtualFileManager.class);

    /**
     * Holds the one shared manager; getInstance reads and sets it only while holding a lock on
     * this reference.
     */
    private static final AtomicReference<VirtualFileManager> VFM_REFERENCE = new AtomicReference<>(null);

    /**
     * Maps a scheme to its provider; addProvider rejects a second provider for the same scheme.
     */
    final Map<String, VirtualFileProvider> providers = new ConcurrentHashMap<>();
    /**
     * Schemes that stay usable when network loading is disallowed; checkThatSchemeIsAllowed looks
     * them up in lower case.
     */
    private final Set<String> nonNetworkSchemes = new HashSet<>();
    private final Set<String> schemesRequiringDirectoryWhiteListing = new HashSet<>();
    private final Set<String> schemesAllowingRemoteLoading = new HashSet<>();
    /**
     * Built once in the constructor and handed out by getSupportedSchemes without copying.
     */
    private final String[] supportedSchemes;

    private VirtualFileManager(boolean checkPluginVersion) {
        Set<String> schemesSet = new HashSet<>();
        String expectedVersion = Versions.getVersionOf(VirtualFileProvider.class);
        ServiceLoader<VirtualFileProvider> services =
            Plugins.loadPlugins(VirtualFileProvider.class, expectedVersion, plugin -> {
                throw new IllegalStateException(ErrorMessages.getMessage(
                    "VERSION_MISMATCH_FILE_SYSTEM", plugin.getSchemes().get(0), plugin.getVersion(),
                    expectedVersion));
            }, checkPluginVersion);
        for (VirtualFileProvider vfp : services) {
            // A provider with several schemes is registered under each one, and each scheme is
            // classified separately.
            for (String scheme : vfp.getSchemes()) {
                schemesSet.add(scheme);
                boolean networkScheme = vfp.schemePerformsNetworkCommunications(scheme);
                boolean requiresWhiteListing = vfp.schemeRequiresDirectoryWhiteListing(scheme);
                boolean allowsRemoteLoading = vfp.schemePerformsInsecureRemoteLoading(scheme);
                LOG.debug("adding provider for scheme {}", scheme);
                // Two providers claiming the same scheme make addProvider throw, which aborts the
                // whole constructor.
                addProvider(scheme, vfp);
                if (!networkScheme) {
                    nonNetworkSchemes.add(scheme);
                }
                if (requiresWhiteListing) {
                    schemesRequiringDirectoryWhiteListing.add(scheme);
                }
                if (allowsRemoteLoading) {
                    schemesAllowingRemoteLoading.add(scheme);
                }
            }
        }
        String[] schemesArray = new String[schemesSet.size()];
        supportedSchemes = schemesSet.toArray(schemesArray);
    }

    public String[] getSupportedSchemes() {
        return supportedSchemes;
    }

    static VirtualFileManager getInstance(boolean checkPluginVersion) {
        // Locking makes check-then-set atomic, so at most one manager is built. checkPluginVersion
        // matters only on the first call; later calls return the existing instance.
        synchronized (VFM_REFERENCE) {
            VirtualFileManager vfm = VFM_REFERENCE.get();
            if (vfm == null) {
                VFM_REFERENCE.set(new VirtualFileManager(checkPluginVersion));
            }
            return VFM_REFERENCE.get();
        }
    }

    private void addProvider(String scheme, VirtualFileProvider vfp) {
        VirtualFileProvider prev = providers.put(scheme, vfp);
        if (prev != null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("VFS_PROVIDER_ALREADY_EXISTS", scheme));
        }
    }

    private VirtualFileProvider findProvider(String path, boolean allowNetworkLoading) {
        String scheme = UriParser.extractScheme(path);
        if (scheme == null) {
            // no scheme -> assume file system
            scheme = "file";
        }
        // The check runs before the lookup, so a disallowed scheme fails with
        // IllegalArgumentException even when no provider exists for it.
        checkThatSchemeIsAllowed(scheme, allowNetworkLoading);
        LOG.trace("look for provider with scheme {}", scheme);
        VirtualFileProvider vfp = providers.get(scheme);
        if (vfp == null) {
            throw new UnsupportedOperationException(ErrorMessages.getMessage("VFS_PROVIDER_NOT_FOUND", scheme, path));
        }
        return vfp;
    }

    private void checkThatSchemeIsAllowed(String scheme, boolean allowNetworkLoading) {
        if (allowNetworkLoading) {
            return;
        }
        // The scheme is lower-cased first, so "FILE" is treated as "file".
        boolean schemeNotAllowed = !nonNetworkSchemes.contains(scheme.toLowerCase());
        if (schemeNotAllowed) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NETWORK_LOADING_DISALLOWED", scheme));
        }
    }

    public VirtualFile resolve(String path, UserContext userContext) throws IOException {
        // These overloads fill in an empty attribute map and allow network loading unless told
        // otherwise.
        return resolve(path, Collections.emptyMap(), userContext);
    }

    public VirtualFile resolve(String path, boolean allowNetworkLoading, UserContext userContext)
        throws IOException {
        return resolve(path, Collections.emptyMap(), allowNetworkLoading, userContext);
    }

    public VirtualFile resolve(String path, Map<String, String> attributes, UserContext userContext)
        throws IOException {
        return resolve(path, attributes, true, userContext);
    }

    public VirtualFile resolve(String path, Map<String, String> attributes, boolean allowNetworkLoading,
                               UserContext userContext) throws IOException {
        LOG.trace("resolve {} (with attributes: {})", path, attributes);
        VirtualFileProvider vfp = findProvider(path, allowNetworkLoading);
        return vfp.resolve(path, attributes, userContext);
    }

    public VirtualFile find(String path, UserContext userContext) throws IOException {
        return find(path, Collections.emptyMap(), userContext);
    }

    public VirtualFile find(String path, Map<String, String> attributes, UserContext userContext)
        throws IOException {
        return find(path, attributes, true, userContext);
    }

    public VirtualFile find(String path, Map<String, String> attributes, boolean allowNetworkLoading, UserContext userContext)
        throws IOException {
        VirtualFile file = resolve(path, attributes, allowNetworkLoading, userContext);
        // Existence is checked after resolution, which makes find the gate that the reading
        // methods rely on.
        if (!file.exists()) {
            throw new FileNotFoundException(ErrorMessages.getMessage("FILE_NOT_FOUND", path));
        }
        return file;
    }

    /**
     * If a path has no scheme, a location in the local filesystem is assumed.
     * <p>
     * This method can be called upfront by services to check if a {@code path} must be whitelisted by the
     * administrator.
     *
     * @return **true** if the path has no scheme or its scheme requires directory whitelisting (including paths
     * like '<tt>path/to.tsv</tt>'), **false** otherwise.
     */
    public boolean isLocalFileSystemPathRequiringWhiteListing(String path) {
        String scheme = UriParser.extractScheme(path);
        // A path with no scheme counts as local and needing whitelisting. A scheme counts only if
        // its provider asked for whitelisting, which https does not.
        return (scheme == null || schemesRequiringDirectoryWhiteListing.contains(scheme));
    }

    public String getRemoteLoadingScheme(String path) {
        String scheme = UriParser.extractScheme(path,null);
        // A missing scheme is never in the set, so such paths give null, as do schemes not flagged
        // for remote loading.
        if(schemesAllowingRemoteLoading.contains(scheme)) {
            return scheme;
        }
        return null;
    }

    public boolean isLocalRawFileSystemPath(String path) {
        String scheme = UriParser.extractScheme(path);
        // The comparison is case-sensitive, so only exactly "file" or no scheme qualifies.
        return (scheme == null || scheme.equals("file"));
    }

    public String resolve(String parent, String relative, UserContext userContext) throws IOException {
        // With no parent, the relative path is used as it stands.
        if (parent == null) {
            return relative;
        }
        // A relative path that carries its own scheme, such as an https URL, replaces the parent
        // and is returned unchanged.
        if (UriParser.extractScheme(relative) != null) {
            return relative;
        }

        LOG.trace("try resolve {} on {}", relative, parent);
        // Network loading is always allowed here. The parent's provider does the joining, and the
        // joined file's path is returned as a string.
        VirtualFileProvider vfp = findProvider(parent, true);
        LOG.trace("using provider: {}", vfp.getClass());
        VirtualFile file = vfp.resolve(parent, relative, userContext);
        String combined = file.getPath();
        LOG.trace("-> {}", combined);

        return combined;
    }

    private static InputStream convertToGzipStreamIfNeeded(InputStream input) throws IOException {
        int bytesOfMagicNumber = 2;
        PushbackInputStream pushbackStream = new PushbackInputStream(input, bytesOfMagicNumber);
        byte[] magicNumber = new byte[bytesOfMagicNumber];
        // Reads up to two bytes and pushes back exactly the bytes read, so the returned stream
        // still starts at byte 0.
        int bytesRead = pushbackStream.read(magicNumber);
        switch (bytesRead) {
            case -1: // end of stream
                return pushbackStream;
            default:
                // If only one byte arrives, the second slot stays 0, which cannot match the magic
                // number, so the stream is treated as uncompressed.
                pushbackStream.unread(magicNumber, 0, bytesRead);
                if (matchesGzipMagicNumber(magicNumber)) {
                    return new GZIPInputStream(pushbackStream);
                } else {
                    return pushbackStream;
                }
        }
    }

    private static boolean matchesGzipMagicNumber(byte[] magicNumber) {
        if (magicNumber == null || magicNumber.length < 2) {
            return false;
        }
        // 0x1F followed by 0x8B opens every gzip stream; any other first two bytes leave the data
        // as is.
        return magicNumber[0] == (byte) 0x1F && magicNumber[1] == (byte) 0x8B;
    }

    public InputStream getInputStream(String path, UserContext userContext) throws IOException {
        return getInputStream(path, Collections.emptyMap(), userContext);
    }

    public InputStream getInputStream(String path, boolean allowNetworkLoading, UserContext userContext) throws IOException {
        return getInputStream(path, Collections.emptyMap(), allowNetworkLoading, userContext);
    }

    public InputStream getInputStream(String path, Map<String, String> attributes, UserContext userContext)
        throws IOException {
        return find(path, attributes, userContext).getInputStream();
    }

    public InputStream getInputStream(String path, Map<String, String> attributes, boolean allowNetworkLoading,
                                      UserContext userContext) throws IOException {
        return find(path, attributes, allowNetworkLoading, userContext).getInputStream();
    }

    public InputStream getInputStream(String path, boolean detectGzip, Map<String, String> attributes,
                                      UserContext userContext)
        throws IOException {
        // Uses the overload that allows network loading.
        InputStream inputStream = getInputStream(path, attributes, userContext);
        try {
            // Building a GZIPInputStream reads the gzip header at once, so data that starts with
            // the magic bytes but has a broken header fails here.
            return detectGzip ? convertToGzipStreamIfNeeded(inputStream) : inputStream;
        } catch (IOException e) {
            // the stream is not handed on, so it is closed here
            inputStream.close();
            throw e;
        }
    }

    public OutputStream getOutputStream(String path, boolean overwrite, UserContext userContext) throws IOException {
        return getOutputStream(path, overwrite, CompressionScheme.NONE, userContext);
    }

    public OutputStream getOutputStream(String path, boolean overwrite, CompressionScheme compressionScheme, UserContext userContext) throws IOException {
        return getOutputStream(path, overwrite, compressionScheme, Collections.emptyMap(), userContext);
    }

    public OutputStream getOutputStream(
        String path,
        boolean overwrite,
        Map<String, String> attributes,
        UserContext userContext
    ) throws IOException {
        return getOutputStream(path, overwrite, CompressionScheme.NONE, attributes, userContext);
    }

    public OutputStream getOutputStream(
        String path,
        boolean overwrite,
        CompressionScheme compressionScheme,
        Map<String, String> attributes,
        UserContext userContext
    ) throws IOException {
        // Resolution here always allows network loading.
        VirtualFile file = resolve(path, attributes, userContext);
        // An existing file without overwrite is refused. An existing file with overwrite skips
        // createFile and relies on the file's own getOutputStream to replace its content. A
        // missing file is created first.
        if (file.exists() && !overwrite) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("FILE_EXISTS_NO_OVERWRITE", path));
        } else if (!file.exists()) {
            file.createFile();
        }

        // A null compression scheme is treated as NONE.
        compressionScheme = compressionScheme == null ? CompressionScheme.NONE : compressionScheme;
        switch (compressionScheme) {
            case GZIP:
                // The gzip trailer is written only when the caller closes this stream.
                return new GZIPOutputStream(file.getOutputStream());
            case NONE:
                return file.getOutputStream();
            default:
                throw new IllegalEnumConstantException(compressionScheme);
        }
    }

    @Override
    public void close() throws Exception {
        // Acts on the Commons VFS manager shared through CommonsVfsProvider.FSM, not on state of
        // this instance. Only a DefaultFileReplicator can delete its temporary files; anything
        // else just logs a warning.
        FileSystemManager manager = CommonsVfsProvider.FSM;
        if (manager instanceof DefaultFileSystemManager) {
            DefaultFileSystemManager defaultFileSystemManager = (DefaultFileSystemManager) manager;
            FileReplicator replicator = defaultFileSystemManager.getReplicator();
            if (replicator instanceof DefaultFileReplicator) {
                DefaultFileReplicator defaultFileReplicator = (DefaultFileReplicator) replicator;
                defaultFileReplicator.close();
            } else {
                LOG.warn("File replicator {} does not support cleaning up generated temporary files", replicator);
            }
        } else {
            LOG.warn("File system manager {} does not support cleaning up generated temporary files", manager);
        }
    }
}
