package oracle.pgx.pypgx.internal;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.CompiledProgram;
import oracle.pgx.api.PgxEntity;
import oracle.pgx.api.Property;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.internal.AnalysisResult;
import oracle.pgx.api.mllib.DeepWalkModel;
import oracle.pgx.api.mllib.Pg2vecModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static bridge methods that let Python code call overloaded or generic Java API methods through
 * single, unambiguous signatures.
 */
public class PyjniusHelper {

    private static final Logger LOG = LoggerFactory.getLogger(PyjniusHelper.class);

    public static <T> AnalysisResult<T> runFromPython(CompiledProgram compiledProgram, Object... args)
            throws ExecutionException, InterruptedException {
        return compiledProgram.run(args);
    }

    /**
     * Returns a value from this property if a mapping exists for an entity.
     *
     * @param key   The key to return the value for.
     * @param property property
     * @return      The value for the key.
     */
    @SuppressWarnings("unchecked")
    public static <K extends PgxEntity<?>, V> V getFromPropertyByKey(
            Property<?, K, V> property, K key) {
        return (V) property.get(key);
    }

    /**
     * The separate overloads for each model type give Python a fixed signature to call for a list
     * of vertex ids.
     */
    public static PgxFrame computeSimilarsList(DeepWalkModel model, List<Object> vertexIds, int k)
            throws ExecutionException, InterruptedException {
        return model.computeSimilars(vertexIds, k);
    }

    public static PgxFrame computeSimilarsList(Pg2vecModel model, List<Object> vertexIds, int k)
            throws ExecutionException, InterruptedException {
        return model.computeSimilars(vertexIds, k);
    }

    /**
     * Invokes the given no-argument method reflectively, preferring the declaration from an interface
     * of the declaring class, if one exists.
     *
     * @param type object on which to call method
     * @param methodName method name
     * @return result from invoking the given method
     */
    public static Object reflectInvokeMethod(Object type, String methodName) throws Exception {
        // Looks the method up through the interface where possible, because invoking the
        // implementation's method fails when its class is not public.
        Method m = tryFindInterfaceMethod(type.getClass().getMethod(methodName));
        m.setAccessible(true);
        return convertObject(m.invoke(type));
    }

    private static Method tryFindInterfaceMethod(Method m) throws Exception {
        // Only the direct interfaces of the declaring class are searched, in declaration order,
        // and the first one declaring a matching signature wins.
        for (Class<?> i : m.getDeclaringClass().getInterfaces()) {
            try {
                return i.getMethod(m.getName(), m.getParameterTypes());
            } catch (NoSuchMethodException ignore) {
                // continue to find the first interface which has this method defined publically
                LOG.trace("Method {} was not found in {}", m, i);
            }
        }
        // No interface declares the method, so the class's own public method is used.
        return m;
    }

    private static Object convertObject(Object value) {
        if (value instanceof Character) {
            // chars are handed back as strings
            return value.toString();
        }
        if (value instanceof Boolean) {
            // Booleans are returned as an enum constant rather than a Boolean, so the Python side
            // receives a distinguishable value.
            return ((Boolean) value) ? BooleanEnum.TRUE: BooleanEnum.FALSE;
        }
        return value;
    }

    enum BooleanEnum {
        FALSE, TRUE
    }

}
