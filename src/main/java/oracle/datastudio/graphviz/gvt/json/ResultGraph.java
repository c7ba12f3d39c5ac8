/*
 * Converts a window of a query result set into a JSON-ready graph made of vertices, edges and a
 * result count. The static factory asks the result set for a graph over the given start and size.
 * It then maps each formatter vertex and edge to the json Vertex and Edge types and turns each
 * property collection into a Jackson ObjectNode keyed by property name. Equality ignores the order
 * of the lists.
 */
package oracle.datastudio.graphviz.gvt.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableMultiset;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.datastudio.graphviz.ResultGraphCreator;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Graph;
import oracle.pgx.graphviz.formatter.Property;

/**
 * JSON representation of query results containing a graph.
 */
public class ResultGraph implements ResultGraphCreator {

    @JsonProperty(value = "vertices")
    public List<Vertex> vertices;
    @JsonProperty(value = "edges")
    public List<Edge> edges;
    /**
     * Comes from the result set as a whole, not from the windowed graph, so it can exceed the
     * number of vertices or edges shown.
     */
    @JsonProperty(value = "numResults")
    public long numResults;

    public ResultGraph(){
    }

    private ResultGraph(@Nonnull List<Vertex> vertices,@Nonnull List<Edge> edges,long numResults){
        this.vertices = vertices;
        this.edges = edges;
        this.numResults = numResults;
    }

    @Override
    @Nullable
    public ResultGraph fromEnhancedResultSet(@Nonnull EnhancedResultSet enhancedResultSet, int start, int size) {
        return staticfromEnhancedResultSet(enhancedResultSet, start, size);
    }

    @Nullable
    public static ResultGraph  staticfromEnhancedResultSet(@Nonnull EnhancedResultSet enhancedResultSet, int start, int size){

        final Graph graph = enhancedResultSet.createGraphRepresentation( start, size);

        // no graph representation available: return null
        if(graph != null ) {
            List<Vertex> vertices = graph.getVertices().stream().map(ResultGraph::mapVertex).collect(Collectors.toList());
            List<Edge> edges  = graph.getEdges().stream().map(ResultGraph::mapEdge).collect(Collectors.toList());
            return new ResultGraph(vertices,edges,enhancedResultSet.getNumResults());
        }
        else{
            return null;
        }
    }


    @Nonnull
    private static Edge mapEdge(@Nonnull oracle.pgx.graphviz.formatter.Edge edge){
        return new Edge(edge.getId(),edge.getSourceId(),edge.getDestId(),mapProperty(edge.getProperties()));
    }

    @Nonnull
    private static Vertex mapVertex(@Nonnull oracle.pgx.graphviz.formatter.Vertex vertex){
        return new Vertex(vertex.getId(), mapProperty(vertex.getProperties()));
    }

    @Nonnull
    private static ObjectNode mapProperty(@Nonnull Collection<Property> propertylist){
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode rootNode =mapper.createObjectNode();

        // put replaces an existing key, so when two properties share a name the later value wins.
        // For example, (age, 3) then (age, 5) gives {"age":"5"}. An empty collection yields {}.
        for(Property property : propertylist){
            rootNode.put(property.getName(),property.getValue());
        }

        return rootNode;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResultGraph that = (ResultGraph) o;
        // Multisets make the comparison ignore order but count duplicates: [a, b] equals [b, a],
        // but [a, a, b] does not equal [a, b]. ImmutableMultiset.copyOf throws on null lists or
        // null elements.
        return ImmutableMultiset.copyOf(vertices).equals(ImmutableMultiset.copyOf(that.vertices)) &&
                ImmutableMultiset.copyOf(edges).equals(ImmutableMultiset.copyOf(that.edges)) &&
                numResults == that.numResults;
    }

    @Override
    public int hashCode() {
        // Hashes the same multisets that equals compares, so graphs that differ only in order get
        // the same hash code.
        return Objects.hash(ImmutableMultiset.copyOf(vertices), ImmutableMultiset.copyOf(edges), numResults);
    }
}
