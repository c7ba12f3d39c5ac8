/*
 * Maps an input format to a configured reader. A null format is rejected first. Only GRAPHSON
 * yields a GraphsonParser, and any other value throws GraphImportException before any setup
 * happens. The new reader then receives the importer's file path, connection manager, batch size,
 * thread count, string field size and fractional seconds precision.
 */
package oracle.pg.imports.parser;

import oracle.pg.imports.GraphImportInputFormat;
import oracle.pg.imports.GraphImporter;
import oracle.pg.imports.exceptions.GraphImportException;
import oracle.pg.imports.parser.graphson.GraphsonParser;

public final class ReaderFactory {

    public static GraphsonParser getReader(GraphImportInputFormat format, GraphImporter importer) throws GraphImportException {
        if (format == null) {
            throw new GraphImportException("Input format not valid.");
        }
        GraphsonParser reader = null;
        if (format == GraphImportInputFormat.GRAPHSON) {
            reader = new GraphsonParser();
        }
        if (reader == null) {
            throw new GraphImportException(String.format("Input format: %s not valid.", format));
        }
        initReader(reader,format,importer);
        return reader;
    }

    /**
     * The GRAPHSON check always holds here, since getReader only builds readers for that format.
     * The common settings below apply regardless of format.
     */
    private static void initReader(GraphsonParser reader, GraphImportInputFormat format, GraphImporter importer) {
        if (format == GraphImportInputFormat.GRAPHSON) {
            reader
                    .setStringFieldsSize(importer.getStringFieldsSize())
                    .setFractionalSecondsPrecision(importer.getFractionalSecondsPrecision());
        }
        reader
                .setFilePath(importer.getFilePath())
                .setConnectionManager(importer.getConnectionManager())
                .setBatchSize(importer.getBatchSize())
                .setThreads(importer.getThreads());
    }
}
