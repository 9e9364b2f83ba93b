package tech.telnerio.mesh.mpc;

import java.lang.invoke.MethodType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * A type, kept with its type arguments, that a codec decodes to.
 */
@Getter
@EqualsAndHashCode
public final class Types<T> {
    /**
     * A JSON object of any shape.
     */
    public static final Types<Map<String, Object>> MapObject =
            of(new PatternParameterizedType(Map.class, new Type[]{String.class, Object.class}, null));

    private final Type type;

    private Types(Type type) {
        this.type = type;
    }

    public static <T> Types<T> of(Type type) {
        return new Types<>(type);
    }

    /**
     * A List whose elements are of the type, boxed when it is primitive.
     */
    public static <T> Types<List<T>> list(Type type) {
        // A Class goes through MethodType's wrap, so int becomes Integer, because a List cannot
        // hold primitives; a non-primitive class or any other Type is used as given.
        Type element = type instanceof Class<?> ? MethodType.methodType((Class<?>) type).wrap().returnType() : type;
        return of(new PatternParameterizedType(List.class, new Type[]{element}, null));
    }
}
