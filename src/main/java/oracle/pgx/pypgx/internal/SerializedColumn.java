package oracle.pgx.pypgx.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import oracle.pgx.api.PgqlResultElement;

/**
 * Holds one result column either as packed little-endian bytes (DOUBLE, LONG, FLOAT, INTEGER,
 * BOOLEAN) or as an object array for every other type.
 */
public class SerializedColumn {

    private final PgqlResultElement.Type type; // element type of the column
    private final int byteWidth; // size to hold this type in bytes, 0 if this is not possible
    private final int numRows; //number of rows in the column
    private final String name; // variable name of the column
    private ByteBuffer asByteBuffer; // underlying buffer to write primitive data directly to
    private ByteBuffer nullIndicesBuffer = null;
    private ArrayList<Integer> nullIndicesList; // list of row indices with null values
    private Object[] asObjects; // underlying object list when
    // the type can't be stored as raw bytes.

    public SerializedColumn(PgqlResultElement element, int numRows) {
        this.type = element.getElementType();
        this.name = element.getVarName();
        this.numRows = numRows;
        byteWidth = getByteWidth(type);
        if (isBytes()) {
            // Every row has a fixed slot here; for example 1000 LONG rows take 8000 bytes, and row
            // r starts at byte r * 8.
            asByteBuffer = ByteBuffer.allocate(this.numRows * byteWidth); //initialise buffer to hold all rows
            // Little-endian order is chosen so the bytes can be read directly as a numpy array on
            // the Python side.
            asByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            nullIndicesList = new ArrayList<>();
        } else {
            asObjects = new Object[this.numRows]; //initialize object to hold all rows
        }
    }

    /**
     * Write an {@code object} to the column buffer.
     *
     * @param object the object to write.
     * @param rowIndex the row index.
     */
    public void write(Object object, int rowIndex) {
        if (isBytes()) {

            // nulls are recorded by row index; the buffer keeps its zero value at that row
            if (object == null) {
                // A null row keeps its buffer slot at zero, so readers must consult the null
                // indices to tell a null from a real zero.
                nullIndicesList.add(rowIndex);
                return;
            }

            final int byteIndex = rowIndex * byteWidth;
            switch (type) {
                case DOUBLE:
                    // The casts assume the boxed value matches the column type exactly; a Long in
                    // a DOUBLE column throws ClassCastException.
                    asByteBuffer.putDouble(byteIndex, (Double) object);
                    break;
                case LONG:
                    asByteBuffer.putLong(byteIndex, (Long) object);
                    break;
                case FLOAT:
                    asByteBuffer.putFloat(byteIndex, (Float) object);
                    break;
                case INTEGER:
                    asByteBuffer.putInt(byteIndex, (Integer) object);
                    break;
                case BOOLEAN:
                    // booleans serialized as a single byte in ByteBuffer
                    asByteBuffer.put(byteIndex, (byte) ((boolean) object ? 1 : 0));
                    break;
                default:
                    throw new IllegalStateException("Data type " + type + " can't be serialized to raw bytes");
            }

        } else { // all other scalar types are not serialized as bytes and we can create object using direct mapping
            asObjects[rowIndex] = object;
        }

    }

    private static int getByteWidth(PgqlResultElement.Type type) {
        switch (type) {
            case DOUBLE: // fall through
            case LONG:
                return 8;
            case FLOAT:
                // fall through
            case INTEGER:
                return 4;
            case BOOLEAN:
                return 1;
            default:
                // Zero width marks a type that is stored as objects instead of bytes.
                return 0;
        }
    }

    /**
     * Packs the null row indices as little-endian 4-byte ints; for example nulls at rows 3 and 7
     * give 8 bytes.
     */
    private void initNullIndicesBuffer() {

        int intByteWidth = 4;

        nullIndicesBuffer = ByteBuffer.allocate(nullIndicesList.size() * intByteWidth);
        nullIndicesBuffer.order(ByteOrder.LITTLE_ENDIAN);

        for (int i = 0; i < nullIndicesList.size(); i++) {
            nullIndicesBuffer.putInt(intByteWidth * i, nullIndicesList.get(i));
        }
    }

    public byte[] getNullIndicesAsBytes() {
        // The buffer is built once on first request, so nulls written after that call are not
        // included.
        if (nullIndicesBuffer == null) {
            initNullIndicesBuffer();
        }

        return nullIndicesBuffer.array();
    }

    public boolean isBytes() {
        return byteWidth > 0;
    }

    public int getByteWidth() {
        return byteWidth;
    }

    public byte[] getAsBytes() {
        // This throws NullPointerException for columns stored as objects; check isBytes first.
        return asByteBuffer.array();
    }

    public Object[] getAsObjects() {
        return asObjects;
    }

    public PgqlResultElement.Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
