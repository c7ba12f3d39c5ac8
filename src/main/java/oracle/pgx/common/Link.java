package oracle.pgx.common;

import java.net.URI;
import java.util.Collections;
import java.util.List;

public class Link {
  public enum Method {
    PUT, GET, DELETE, POST, PATCH
  }

  private String href;
  private String rel;
  private Method method;
  /**
   * Default interaction is asynchronous polling; only the isSync constructor replaces it.
   */
  private List<String> interaction = Collections.singletonList("async-polling");


  /**
   * No-arg constructor leaves href, rel and method null.
   */
  public Link() {
    // Do nothing
  }

  /**
   * PGX Link constructor
   *
   * @param rel
   *          Relationship rel between the target and the context resource
   * @param href
   *          Hyperlink reference of context resource
   * @param isSync
   *          flag indicating whether the interaction type should be SYNC
   */
  public Link(LinkRel rel, URI href, boolean isSync) {
    this.href = href.toString();
    this.rel = rel.toString();
    // Links built with a rel first always use GET; setMethod can change it later.
    this.method = Method.GET;
    if (isSync) {
      // A fresh immutable list; getInteraction returns it directly, so callers cannot modify it.
      this.interaction = Collections.singletonList("sync");
    }
  }

  /**
   * PGX Link constructor
   *
   * @param rel
   *          Relationship rel between the target and the context resource
   * @param href
   *          Hyperlink reference of context resource
   */
  public Link(LinkRel rel, URI href) {
    this(rel, href, false);
  }

  /**
   * PGX Link constructor
   *
   * @param href
   *          Hyperlink reference of target resource
   * @param rel
   *          Relationship rel between the target and the context resource
   * @param method
   *          HTTP method to access target resource
   */
  public Link(URI href, LinkRel rel, Method method) {
    this.href = href.toString();
    this.rel = rel.toString();
    // This constructor keeps the default "async-polling" interaction.
    this.method = method;
  }

  public String getHref() {
    return href;
  }

  public Method getMethod() {
    return method;
  }

  public String getRel() {
    return rel;
  }

  public void setMethod(Method method) {
    this.method = method;
  }

  public List<String> getInteraction() {
    return interaction;
  }
}
