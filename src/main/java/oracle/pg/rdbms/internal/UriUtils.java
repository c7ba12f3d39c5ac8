package oracle.pg.rdbms.internal;

import java.net.URI;
import java.net.URISyntaxException;

import lombok.extern.slf4j.Slf4j;

import oracle.pg.rdbms.exception.GraphClientException;

@Slf4j
public class UriUtils
{
  /**
   * Appends a path to the end of a URI.
   *
   * @param uri  the URI
   * @param path the path
   * @return the new URI
   */
  public static URI appendPath(final URI uri, final String path)
  {
    log.trace("append {} to {}", path, uri);
    try {
      // Slashes are trimmed on both sides so exactly one separates the parts. For example, "/api/"
      // plus "/v1" gives "/api/v1".
      final String relPathToAdd = path.startsWith("/") ? path.substring(1) : path;
      final String currentPath = uri.getPath();
      final String pathWithoutTrailingSlash = currentPath.endsWith("/") ? currentPath.substring(0, currentPath.length() - 1) : currentPath;
      // Query and fragment are kept, and normalize() resolves segments such as "..".
      return new URI(
          uri.getScheme(),
          uri.getAuthority(),
          pathWithoutTrailingSlash + '/' + relPathToAdd,
          uri.getQuery(),
          uri.getFragment()
      ).normalize();
    } catch (URISyntaxException e) {
      throw new GraphClientException("could not parse URL", null, e);
    }
  }
}
