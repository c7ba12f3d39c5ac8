package oracle.pg.rdbms.pgql;

import javax.annotation.Nonnull;

import oracle.pgx.graphviz.driver.Property;

/**
 * Implementation of {@link Property} for PG views driver
 */
public class PgProperty implements Property {

  private final String name;

  /**
   * Create a Property object.
   * 
   * @param name
   *          name of the property
   */
  public PgProperty(String name) {
    this.name = name;
  }

  /**
   * Returns the name of the property
   * 
   * @return name of the property
   */
  @Nonnull
  @Override
  public String getName() {
    return name;
  }

  /**
   * Check if the property is selectable in queries. PG View queries currently return all properties
   * and a null value when the property does not exist for an element.
   * 
   * @return always true since all properties can be set as 'selectable'
   */
  @Override
  public boolean isSelectable() {
    // Queries run with projection of null properties, so an element lacking the property yields
    // null rather than an error, which is why every property is selectable.
    return true;
  }
}
