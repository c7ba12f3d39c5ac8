/*
 * Adapts Apache Commons VFS to the VirtualFileProvider plugin interface. One static
 * DefaultFileSystemManager, built when the class is initialized, is shared by all instances and
 * serves local, temporary, in-memory, archive, compressed and FTPS locations. Both resolve methods
 * wrap the FileObject returned by that manager in a CommonsVfsVirtualFile. Only "ftps" is flagged
 * as networked and insecure remote loading, and only "ftps" is exempt from directory
 * white-listing.
 */
package oracle.pgx.vfs;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import oracle.pgx.common.AbstractPlugin;
import oracle.pgx.common.UserContext;

import org.apache.commons.vfs2.CacheStrategy;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.cache.DefaultFilesCache;
import org.apache.commons.vfs2.impl.DefaultFileReplicator;
import org.apache.commons.vfs2.impl.DefaultFileSystemManager;
import org.apache.commons.vfs2.provider.bzip2.Bzip2FileProvider;
import org.apache.commons.vfs2.provider.ftps.FtpsFileProvider;
import org.apache.commons.vfs2.provider.gzip.GzipFileProvider;
import org.apache.commons.vfs2.provider.jar.JarFileProvider;
import org.apache.commons.vfs2.provider.local.DefaultLocalFileProvider;
import org.apache.commons.vfs2.provider.ram.RamFileProvider;
import org.apache.commons.vfs2.provider.tar.TarFileProvider;
import org.apache.commons.vfs2.provider.temp.TemporaryFileProvider;
import org.apache.commons.vfs2.provider.zip.ZipFileProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonsVfsProvider extends AbstractPlugin implements VirtualFileProvider {
    private static final Logger LOG = LoggerFactory.getLogger(CommonsVfsProvider.class);

    public static final String FTPS_SCHEME = "ftps";

    public static final String FILE_SCHEME = "file";
    public static final String TMP_SCHEME = "tmp";
    public static final String RAM_SCHEME = "ram";

    // Archive Formats
    public static final String ZIP_SCHEME = "zip";
    public static final String JAR_SCHEME = "jar";
    public static final String TAR_SCHEME = "tar";
    public static final String TGZ_SCHEME = "tgz";
    public static final String TBZ2_SCHEME = "tbz2";

    // Compression Formats
    public static final String GZ_SCHEME = "gz";
    public static final String BZ2_SCHEME = "bz2";

    /**
     * A FileSystemException during setup becomes an IllegalStateException thrown while the class
     * initializes, so the class cannot be used at all after such a failure.
     */
    public static final DefaultFileSystemManager FSM = getFileSystemManager();

    private static DefaultFileSystemManager getFileSystemManager() {
        try {
            DefaultFileSystemManager manager = new DefaultFileSystemManager();
            manager.setFilesCache(new DefaultFilesCache());
            // With ON_RESOLVE, a cached file object is refreshed each time it is resolved through
            // the manager.
            manager.setCacheStrategy(CacheStrategy.ON_RESOLVE);
            // The replicator copies archive and tmp: files to local temporary files, which
            // VirtualFileManager.close() removes.
            DefaultFileReplicator replicator = new DefaultFileReplicator();
            manager.setReplicator(replicator);
            // One replicator instance serves both as the replicator and as the temporary file
            // store.
            manager.setTemporaryFileStore(replicator);

            DefaultLocalFileProvider provider = new DefaultLocalFileProvider();
            manager.addProvider(FILE_SCHEME, provider);
            // The local provider is registered under "file" and is also set as the manager's
            // default provider.
            manager.setDefaultProvider(provider);
            manager.addProvider(TMP_SCHEME, new TemporaryFileProvider());
            manager.addProvider(RAM_SCHEME, new RamFileProvider());
            manager.addProvider(ZIP_SCHEME, new ZipFileProvider());
            manager.addProvider(JAR_SCHEME, new JarFileProvider());
            manager.addProvider(TAR_SCHEME, new TarFileProvider());
            // The same tar provider class is registered under three schemes: tar, tgz and tbz2.
            manager.addProvider(TGZ_SCHEME, new TarFileProvider());
            manager.addProvider(TBZ2_SCHEME, new TarFileProvider());
            manager.addProvider(GZ_SCHEME, new GzipFileProvider());
            manager.addProvider(BZ2_SCHEME, new Bzip2FileProvider());
            manager.addProvider(FTPS_SCHEME, new FtpsFileProvider());

            // The working directory becomes the base file, so a relative name such as
            // "data/g.json" resolves against it.
            manager.setBaseFile(manager.resolveFile(System.getProperty("user.dir")));
            manager.init();
            return manager;
        } catch (FileSystemException e) {
            throw new IllegalStateException("could not initialize commons-vfs file system manager", e);
        }
    }

    private static final Set<String> SCHEMES_NOT_REQUIRING_WHITE_LISTING;

    static {
        // A null or unknown scheme is not in this set, so schemeRequiresDirectoryWhiteListing
        // returns true for it.
        SCHEMES_NOT_REQUIRING_WHITE_LISTING = Collections.singleton(FTPS_SCHEME);
    }

    @Override
    public boolean schemePerformsNetworkCommunications(String scheme) {
        // Objects.equals makes a null scheme give false instead of throwing.
        return Objects.equals(FTPS_SCHEME, scheme);
    }

    @Override
    public boolean schemeRequiresDirectoryWhiteListing(String scheme) {
        return !SCHEMES_NOT_REQUIRING_WHITE_LISTING.contains(scheme);
    }

    @Override
    public boolean schemePerformsInsecureRemoteLoading(String scheme) {
        return Objects.equals(FTPS_SCHEME, scheme);
    }

    @Override
    public List<String> getSchemes() {
        // The list is read from the manager, so it follows the addProvider calls in
        // getFileSystemManager rather than a fixed list.
        return Arrays.asList(FSM.getSchemes());
    }

    @Override
    public VirtualFile resolve(String path, Map<String, String> attributes, UserContext userContext)
            throws IOException {
        if (LOG.isWarnEnabled() && attributes != null && !attributes.isEmpty()) {
            LOG.warn("ignoring unsupported attributes: {}", attributes);
        }
        LOG.debug("resolve {}", path);
        // An unresolvable path surfaces as FileSystemException, which is an IOException.
        return new CommonsVfsVirtualFile(FSM.resolveFile(path));
    }


    @Override
    public VirtualFile resolve(String parent, String relative, UserContext userContext) throws IOException {
        LOG.debug("resolve {}", parent);
        final FileObject parentFileObject = FSM.resolveFile(parent);
        // The relative name is resolved against the parent FileObject, so it needs no scheme of
        // its own.
        return new CommonsVfsVirtualFile(FSM.resolveFile(parentFileObject, relative));
    }

}
