/*
 * Value types the GraphSON reader distinguishes for properties.
 */
package oracle.pg.imports.parser.graphson;

public enum GraphsonDataTypes {

    G_DOUBLE,
    G_FLOAT,
    G_INT32,
    G_INT64,
    G_DATE,
    G_STRING,
    G_TIMESTAMP,
    G_UUID
}
