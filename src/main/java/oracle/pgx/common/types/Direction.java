package oracle.pgx.common.types;

/**
 * Direction of an edge of a node with respect to that node. If we have two nodes A and B and an
 * edge e = (A, B), then `outgoing` means e is an outgoing edge of A and an incoming edge of B.
 */
public enum Direction {

  OUTGOING(0),
  INCOMING(1),
  BOTH(2);

  /**
   * 0, 1 and 2 are the numeric codes for OUTGOING, INCOMING and BOTH.
   */
  private int value;

  private Direction(int value) {
    this.value = value;
  }

  /**
   * @return the integer representation of this edge direction
   */
  public int getValue() {
    return value;
  }

  /**
   * Inverts incoming and outgoing direction.
   *
   * @return the inverse direction
   */
  public Direction inverse() {
    // Swaps the two one-way directions; BOTH falls through and returns itself.
    switch (this) {
      case OUTGOING:
        return INCOMING;
      case INCOMING:
        return OUTGOING;
    }

    return this;
  }

  /**
   * @return true if this direction is outgoing or both, false otherwise
   */
  public boolean isOutgoing() {
    // BOTH counts as outgoing and as incoming.
    return this == OUTGOING || this == BOTH;
  }

  /**
   * @return true if this direction is incoming or both, false otherwise
   */
  public boolean isIncoming() {
    return this == INCOMING || this == BOTH;
  }
}
