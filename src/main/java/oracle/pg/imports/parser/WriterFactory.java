/*
 * Maps an output format to a configured writer, binding the reader's result and the importer's
 * connection manager, graph name and PGQL execution settings. A null format is rejected before the
 * switch, because switching on a null enum throws NullPointerException. PG_VIEW and PG_SQL are
 * accepted, and any other value throws GraphImportException. After getWriter returns, the writer
 * has everything write needs.
 */
package oracle.pg.imports.parser;

import oracle.pg.imports.GraphImportOutputFormat;
import oracle.pg.imports.GraphImporter;
import oracle.pg.imports.exceptions.GraphImportException;
import oracle.pg.imports.graph.PropertyGraphSqlWriter;
import oracle.pg.imports.graph.PropertyGraphViewWriter;
import oracle.pg.imports.graph.PropertyGraphWriter;

public final class WriterFactory {

    public static PropertyGraphWriter getWriter(GraphImportOutputFormat format, GraphImporter importer, ReaderResult readerResult) throws GraphImportException {
        if (format == null) {
            throw new GraphImportException("Output format not valid.");
        }
        PropertyGraphWriter writer;
        switch (format) {

            case PG_VIEW: {
                writer = new PropertyGraphViewWriter();
                break;
            }
            case PG_SQL: {
                writer = new PropertyGraphSqlWriter();
                break;
            }
            default:
                throw new GraphImportException(String.format("Output format: %s not valid.", format));
        }
        initWriter(writer,format,importer,readerResult);
        return writer;
    }

    /**
     * The format check holds for both formats getWriter accepts, so parallelism, dynamic sampling,
     * match options and options are always copied from the importer.
     */
    private static void initWriter(PropertyGraphWriter writer,GraphImportOutputFormat format, GraphImporter importer, ReaderResult readerResult) {
        if (format == GraphImportOutputFormat.PG_VIEW || format == GraphImportOutputFormat.PG_SQL) {
            writer
                    .setParallelism(importer.getParallelism())
                    .setDynamicSampling(importer.getDynamicSampling())
                    .setMatchOptions(importer.getMatchOptions())
                    .setOptions(importer.getOptions());
        }
        writer
                .setReaderResult(readerResult)
                .setConnectionManager(importer.getConnectionManager())
                .setGraphName(importer.getGraphName());
    }
}
