package tech.telnerio.mesh.tool;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import tech.telnerio.mesh.cause.CompatibleException;

/**
 * Small helpers shared by the whole library.
 */
public final class Tool {

    /**
     * The mesh node's address, from the system property mesh.address or the environment variable
     * MESH_ADDRESS, read once; a bare host:port is taken as http.
     */
    public static final Once<URI> MESH_RUNTIME = Once.with(() -> {
        // The system property wins over the environment variable. Either one set to an empty
        // string falls through to the next, and finally to the built-in local default.
        String address = anyone(System.getProperty("mesh.address"), System.getenv("MESH_ADDRESS"), "127.0.0.1:7304");
        return URI.create(address.contains("://") ? address : "http://" + address);
    });

    private Tool() {
    }

    /**
     * The first value that is not null nor an empty string, or null when there is none.
     */
    @SafeVarargs
    public static <T> T anyone(T... values) {
        for (T value : values) {
            // Only the empty string counts as empty, so a blank string or an empty collection is
            // still returned.
            if (null != value && !"".equals(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * True when there is nothing there: either null or empty.
     */
    public static boolean optional(Collection<?> values) {
        return null == values || values.isEmpty();
    }

    public static boolean optional(Map<?, ?> values) {
        return null == values || values.isEmpty();
    }

    /**
     * True when the text is neither null nor blank.
     */
    public static boolean required(String value) {
        // Whitespace-only text counts as not given.
        return null != value && !value.isBlank();
    }

    public static boolean equals(Object x, Object y) {
        return Objects.equals(x, y);
    }

    public static boolean startWith(String value, String prefix) {
        // A null value or prefix gives false instead of throwing.
        return null != value && null != prefix && value.startsWith(prefix);
    }

    /**
     * Camel case to snake case, as userName to user_name.
     */
    public static String toSnake(String name) {
        StringBuilder sb = new StringBuilder();
        for (int idx = 0; idx < name.length(); idx++) {
            char c = name.charAt(idx);
            // Each capital gets an underscore before it except at the start: Name gives name, and
            // URLName gives u_r_l_name.
            if (Character.isUpperCase(c)) {
                if (idx > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Deflates the UTF-8 text and gives it as Base64.
     */
    public static String compress(String text) {
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        // Drains the output in 1024-byte chunks until finish has flushed everything.
        while (!deflater.finished()) {
            out.write(buff, 0, deflater.deflate(buff));
        }
        // Releases the deflater's native memory.
        deflater.end();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    public static String decompress(String text) {
        Inflater inflater = new Inflater();
        // Text that is not valid Base64 makes the decoder throw IllegalArgumentException before
        // any inflating.
        inflater.setInput(Base64.getDecoder().decode(text));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buff);
                // With no bytes produced while the inflater wants input or a dictionary, the
                // stream cannot go on; without this check the loop would spin forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Truncated compressed text");
                }
                out.write(buff, 0, n);
            }
        } catch (DataFormatException e) {
            throw new CompatibleException(e);
        } finally {
            inflater.end();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Calls the callable; a checked exception is rethrown as a CompatibleException.
     */
    public static <T> T uncheck(Callable<T> callable) {
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new CompatibleException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getField(Object obj, Field field) {
        makeAccessible(field);
        // Any checked failure of the read, such as IllegalAccessException, comes out as a
        // CompatibleException.
        return uncheck(() -> (T) field.get(obj));
    }

    public static <T> T getField(Object obj, String name) {
        return getField(obj, findField(obj.getClass(), name));
    }

    public static void setField(Object obj, String name, Object value) {
        Field field = findField(obj.getClass(), name);
        makeAccessible(field);
        uncheck(() -> {
            field.set(obj, value);
            return null;
        });
    }

    private static Field findField(Class<?> type, String name) {
        // Fields come superclass first, so a name declared in both a class and its parent resolves
        // to the parent's field. An unknown name throws a CompatibleException that wraps
        // NoSuchFieldException.
        return getDeclaredFields(type).stream().filter(x -> x.getName().equals(name)).findFirst()
                .orElseThrow(() -> new CompatibleException(new NoSuchFieldException(type.getName() + "." + name)));
    }

    public static void makeAccessible(AccessibleObject object) {
        // Under the module system this can throw InaccessibleObjectException for a member of a
        // package that is not opened.
        object.setAccessible(true);
    }

    /**
     * The fields declared by the class and its superclasses, the superclasses' first.
     */
    public static List<Field> getDeclaredFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Stops before Object, whose fields are never included; a null type gives an empty list.
        for (Class<?> c = type; null != c && Object.class != c; c = c.getSuperclass()) {
            // Each class's fields are inserted at index 0, and ancestors come later in the loop,
            // so they end up ahead. For C extends B, B's fields come before C's.
            fields.addAll(0, Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    public static Type getGenericType(Field field) {
        return field.getGenericType();
    }

    /**
     * A member of the field's annotation, or null when the field has none.
     */
    public static <A extends Annotation, R> R getAnnotationMeta(Field field, Class<A> type, Function<A, R> meta) {
        A annotation = field.getAnnotation(type);
        return null == annotation ? null : meta.apply(annotation);
    }

    public static String detectParameterName(Parameter parameter) {
        return parameter.getName();
    }

    /**
     * The type argument of a boxing type, as X of Future&lt;X&gt;; Object when it has none.
     */
    public static Type detectBoxedType(Type type, Class<?> box) {
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            // A raw Class or a non-matching box gives Object. Only the first argument is taken, so
            // CompletableFuture<String> with box Future gives String.
            if (box.isAssignableFrom((Class<?>) pt.getRawType())) {
                return pt.getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    /**
     * The throwable as the method may throw it: unchecked or declared as is, anything else wrapped.
     */
    public static Throwable destructor(Throwable e, Class<?>[] declared) {
        // A declared type matches its subclasses too. A checked throwable that is not declared is
        // wrapped, so it can be rethrown without a throws clause.
        if (e instanceof RuntimeException || e instanceof Error) {
            return e;
        }
        for (Class<?> kind : declared) {
            if (kind.isInstance(e)) {
                return e;
            }
        }
        return new CompatibleException(e);
    }
}
