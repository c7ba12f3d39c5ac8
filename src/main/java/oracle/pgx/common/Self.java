/*
 * Base type for resources that carry an id string and a list of links. setLinks stores a copy of
 * the given links and appends a canonical link built from the first self link, and addLinks goes
 * through the same path.
 */
package oracle.pgx.common;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class Self {

    private String id;
    private List<Link> links;

    public Self() {
    }

    public Self(List<Link> links) {
        this.links = links;
    }

    public Self(Object id) {
        // Any object is accepted and stored through its toString.
        this.id = id.toString();
    }

    public Self(String id, List<Link> links) {
        this.id = id;
        this.links = links;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        if (links == null) {
            this.links = links;
            return;
        }
        // The copy makes the fixed-size list from addLinks growable. For example, [self /g/1]
        // becomes [self /g/1, canonical /g/1].
        List<Link> list = new ArrayList<>(links);
        Optional<Link> canonical = getCanonicalLink(links);
        if (canonical.isPresent())
            list.add(canonical.get());
        this.links = list;
    }

    public void addLinks(Link... link) {
        // Replaces the current links rather than adding to them.
        setLinks(Arrays.asList(link));
    }

    public void injectLinks() {
    }

    public static Optional<Link> getCanonicalLink(List<Link> links) {
        // The rel strings are compared to LinkRel.SELF.toString(). The result is empty when no
        // self link exists, and later self links are ignored.
        return links.stream().filter(link -> link.getRel().equals(LinkRel.SELF.toString()))
                .findFirst().map(link -> new Link(LinkRel.CANONICAL, URI.create(link.getHref())));
    }
}
