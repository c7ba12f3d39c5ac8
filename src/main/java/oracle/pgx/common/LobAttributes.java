package oracle.pgx.common;

/**
 * A class that defines the attributes related to the use of LOB in session parameters/attributes.
 */
public final class LobAttributes {

  /**
   * Constants only; never instantiated.
   */
  private LobAttributes() {
  }

  /**
   * Key whose value is either LOB_TYPE_BLOB or LOB_TYPE_BFILE.
   */
  public static final String LOB_TYPE = "lob_type";
  public static final String LOB_TYPE_BLOB = "BLOB";
  public static final String LOB_TYPE_BFILE = "BFILE";
  public static final String USERNAME = "username";
  public static final String GRAPH_NAME = "graph_name";
  public static final String SNAPSHOT_ID = "snapshot_id";
  public static final String TABLE_OWNER = "table_owner";
  public static final String DATA_SOURCE_ID = "data_source_id";
  /**
   * The bfile keys apply when the lob type is BFILE.
   */
  public static final String BFILE_DIRECTORY = "bfile_directory";
  public static final String BFILE_PATH = "bfile_path";
}
