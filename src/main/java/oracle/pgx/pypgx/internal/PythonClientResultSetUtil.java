package oracle.pgx.pypgx.internal;

import java.io.IOException;
import java.util.List;

import oracle.pgql.lang.PgqlException;
import oracle.pgx.api.PgqlResultElement;
import oracle.pgx.api.PgqlResultSet;

/**
 * Reads a PGQL result set row by row from the cursor and turns it into column buffers or row
 * arrays for the Python client.
 */
public class PythonClientResultSetUtil {

    private final PgqlResultSet resultSet;

    public PythonClientResultSetUtil(PgqlResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Serializes the PgqlResultSet in column major format, and returns an array of SerializedColumn, one for each
     * column in the result set. Each SerializedColumn in the returned array contains all the bytes for that column,
     * along with any additional metadata needed to convert it into a concrete numpy array in python.
     *
     * @return serialized columns
     * @throws PgqlException
     * @throws IOException
     */
    public SerializedColumn[] serialize() throws PgqlException, IOException {

        // reset result-set cursor to beginning
        resultSet.absolute(0);

        List<? extends PgqlResultElement> resultElements = resultSet.getPgqlResultElements();
        int numColumns = resultElements.size();
        long numRowsLong = resultSet.getNumResults();
        // Row counts must fit in an int, because rows are used as array indices and buffer sizes;
        // an exact Integer.MAX_VALUE is rejected too.
        if (numRowsLong >= Long.valueOf(Integer.MAX_VALUE)) {
            throw new ArithmeticException(String.format("We can only convert result sets up to %d to pandas frames.",
                    Integer.MAX_VALUE));
        }
        int numRows = Math.toIntExact(numRowsLong);
        SerializedColumn[] serializedColumns = new SerializedColumn[numColumns];
        for (int column = 0; column < numColumns; ++column) {
            serializedColumns[column] = new SerializedColumn(resultElements.get(column), numRows);
        }

        // populate underlying buffer for each column
        for (int row = 0; row < numRows; ++row) {
            // The loop trusts getNumResults, so a cursor that ends early means the count and the
            // data disagree.
            if (!resultSet.next()) {
                throw new IllegalStateException("PgqlResultSet cursor is out of bounds");
            }
            for (int column = 0; column < numColumns; ++column) {
                // Result set columns are 1-based while the array is 0-based.
                serializedColumns[column].write(resultSet.getObject(column + 1), row);
            }
        }

        return serializedColumns;
    }

    /**
     * Converts the result set into a two-dimensional array of objects. The first array is the row dimension and the
     * second is the column dimension.
     *
     * @param start the row to start (inclusive)
     * @param end the row to end (exclusive)
     * @return list of objects
     * @throws PgqlException
     */
    public Object[][] toList(int start, int end) throws PgqlException {

        if (start > end) {
            throw new PgqlException("start should be less than or equal to end");
        }

        // Places the cursor before row start, so the first next() reads row start; for example
        // start 2 and end 5 read rows 2, 3 and 4.
        resultSet.absolute(start);

        int columnSize = resultSet.getPgqlResultElements().size();
        // An empty range with start equal to end gives a zero-row array and moves the cursor only
        // by the absolute call.
        Object[][] items = new Object[end - start][columnSize];

        for (int count = start; count < end; count++) {
            // the read cursor of the wrapped result set may run out of bounds before end is reached
            if (!resultSet.next()) {
                throw new IllegalStateException("PgqlResultSet cursor is out of bounds");
            }

            for (int i = 1; i < columnSize + 1; i++) {
                items[count - start][i - 1] = resultSet.getObject(i);
            }
        }

        return items;

    }

}
