package oracle.pgx.graphviz.formatter;

import javax.annotation.Nonnull;

/**
 * Representation of a property.
 *
 */
public interface Property {
    /**
     * Returns the name of a property.
     *
     * @return the name of a property.
     */
    @Nonnull
    String getName();

    /**
     * Returns the value of a property.
     *
     * @return the value of a property.
     */
    @Nonnull
    String getValue();

    /**
     * Indicates if the property is marked as selected.
     *
     * @return <code>true</code> if the Property is selected, <code>false</code> otherwise
     */
    boolean isSelected();
}
