/*
 * Reads http(s) resources through java.net URL connections opened on the URI held by the base
 * class. Existence is checked with a HEAD request that follows redirects. Timestamp and size come
 * from response headers, and the connection is dropped as soon as they are read. Writing is
 * refused through an UnsupportedOperationException built in readOnlyException.
 */
package oracle.pgx.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Date;

import oracle.pgx.common.util.DateUtils;
import oracle.pgx.common.util.ErrorMessages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of virtual file for http(s) URLs.
 */
public class HttpVirtualFile extends AbstractUriVirtualFile {

    private static final Logger LOG = LoggerFactory.getLogger(HttpVirtualFile.class);

    /**
     * The three patterns are tried by DateUtils.parseDate in the order RFC 1123, RFC 1036, then
     * asctime, the forms the Last-Modified header may take.
     */
    public final static String ASCTIME_FORMAT = "EEE MMM d HH:mm:ss yyyy";

    public final static String RFC1036_FORMAT = "EEE, dd-MMM-yy HH:mm:ss zzz";

    public final static String RFC1123_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

    public HttpVirtualFile(String path) throws IOException {
        super(path);
    }

    public HttpVirtualFile(String parent, String relative) throws IOException {
        super(parent, relative);
    }

    @Override
    public boolean exists() throws IOException {
        URLConnection con = uri.toURL().openConnection();
        // A URL whose connection is not HTTP reports that nothing exists.
        if (!(con instanceof HttpURLConnection)) {
            return false;
        }
        HttpURLConnection httpCon = (HttpURLConnection) con;
        httpCon.setRequestMethod("HEAD");
        httpCon.setInstanceFollowRedirects(true);
        httpCon.connect();
        // Only status 200 counts. A 404 or a 204 gives false, while a redirect to an existing
        // resource ends at 200 because redirects are followed.
        return (httpCon.getResponseCode() == 200);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Opens a plain GET stream; no existence check is made here.
        return uri.toURL().openStream();
    }

    @Override
    public long getLastModifiedTimestamp() throws IOException {
        URLConnection con = uri.toURL().openConnection();
        // Asking for a header makes the connection send its request.
        String lastMod = con.getHeaderField("Last-Modified");
        disconnect(con);
        if (lastMod == null) {
            // With no Last-Modified header, the current time is reported, so the resource looks
            // freshly changed.
            return getCurrentTimeMillis();
        }
        try {
            // Last-Modified can be in these three formats.
            Date date = DateUtils.parseDate(lastMod, RFC1123_FORMAT, RFC1036_FORMAT, ASCTIME_FORMAT);
            return date.getTime();
        } catch (ParseException e) {
            LOG.warn("received invalid Last-Modified date format, will return current time", e);
            return getCurrentTimeMillis();
        }
    }

    @Override
    public long getSizeInBytes() throws IOException {
        URLConnection con = uri.toURL().openConnection();
        // The value is -1 when the server sends no content length, and that -1 is passed on
        // unchanged.
        long size = con.getContentLengthLong();
        disconnect(con);
        return size;
    }

    /**
     * Only the headers were wanted, so the connection and its unread body are let go at once.
     */
    private static void disconnect(URLConnection con) {
        // Non-HTTP connections have no disconnect call and are left alone.
        if (con instanceof HttpURLConnection) {
            ((HttpURLConnection) con).disconnect();
        }
    }

    private long getCurrentTimeMillis() {
        return new Date().getTime();
    }

    @Override
    protected RuntimeException readOnlyException() {
        return new UnsupportedOperationException(ErrorMessages.getMessage("CANNOT_WRITE_TO_URL"));
    }
}
