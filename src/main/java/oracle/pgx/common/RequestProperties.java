/*
 * Holds what describes one request: media type, method, a link map, and flags for action, proxy
 * and primitive requests. The method name is converted to Link.Method when the object is
 * constructed.
 */
package oracle.pgx.common;

import java.net.URI;
import java.util.Map;

import oracle.pgx.common.types.OracleMediaType;

public class RequestProperties {

    private final OracleMediaType mediaType;
    private final Link.Method method;
    private final Map<LinkRel, URI> links;
    /**
     * Boxed, so setAction(null) makes isAction return null instead of false; isProxyRequest
     * behaves the same way.
     */
    private Boolean isAction;
    private Boolean isProxyRequest = false;
    private boolean isPrimitiveRequest = false;

    public RequestProperties(OracleMediaType mediaType, String method, Map<LinkRel, URI> links) {
        this.mediaType = mediaType;
        // Enum valueOf needs the exact constant name. An unknown name throws
        // IllegalArgumentException, and null throws NullPointerException.
        this.method = Link.Method.valueOf(method);
        this.links = links;
        // Without the flag, a request counts as a non-action request.
        this.isAction = false;
    }

    public RequestProperties(OracleMediaType mediaType, String method, Map<LinkRel, URI> links, boolean isAction) {
        this.mediaType = mediaType;
        this.method = Link.Method.valueOf(method);
        this.links = links;
        this.isAction = isAction;
    }

    public Boolean isAction() {
        return isAction;
    }

    public OracleMediaType getMediaType() {
        return mediaType;
    }

    public Link.Method getMethod() {
        return method;
    }

    public Map<LinkRel, URI> getLinks() {
        return links;
    }

    public Boolean isProxyRequest() {
        return isProxyRequest;
    }

    public void setProxyRequest(Boolean proxyRequest) {
        isProxyRequest = proxyRequest;
    }

    public boolean isPrimitiveRequest() {
        return isPrimitiveRequest;
    }

    public void setPrimitiveRequest(boolean primitiveRequest) {
        isPrimitiveRequest = primitiveRequest;
    }

    public void setAction(Boolean action) {
        isAction = action;
    }
}
