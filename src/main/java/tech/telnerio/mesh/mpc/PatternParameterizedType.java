/*
 * Rebuilds a Type from a ParameterizedTypes tree, loading each class by name and nesting its
 * arguments. It implements ParameterizedType so that a rebuilt type compares equal to one read
 * from reflection.
 */
package tech.telnerio.mesh.mpc;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import tech.telnerio.mesh.tool.Tool;

/**
 * A parameterized type made at run time; equal to any ParameterizedType of the same parts.
 */
public final class PatternParameterizedType implements ParameterizedType {
    private final Class<?> raw;
    private final Type[] args;
    private final Type owner;

    public PatternParameterizedType(Class<?> raw, Type[] args, Type owner) {
        this.raw = raw;
        this.args = args;
        // A null owner becomes the raw class's declaring class, which is null for a top-level
        // class such as List, matching what reflection reports.
        this.owner = null == owner ? raw.getDeclaringClass() : owner;
    }

    /**
     * The type the data form describes: its class alone when it has no type arguments.
     */
    public static Type make(ParameterizedTypes types) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Loads without running static initializers, through the thread's context loader or, when
        // that is null, this class's loader; Class.forName throws for an unknown name.
        Class<?> raw = Tool.uncheck(() -> Class.forName(types.getName(), false,
                null == loader ? PatternParameterizedType.class.getClassLoader() : loader));
        if (Tool.optional(types.getArgs())) {
            return raw;
        }
        Type[] args = types.getArgs().stream().map(PatternParameterizedType::make).toArray(Type[]::new);
        return new PatternParameterizedType(raw, args, null);
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Cloned so that callers cannot change this type's arguments.
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return owner;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) o;
        return raw.equals(that.getRawType()) && Objects.equals(owner, that.getOwnerType())
                && Arrays.equals(args, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // The same hash as the JDK's own parameterized types.
        return Arrays.hashCode(args) ^ Objects.hashCode(owner) ^ raw.hashCode();
    }

    @Override
    public String toString() {
        // Arguments are joined with a comma and a space, as java.util.Map<java.lang.String,
        // java.lang.Integer>, unlike the comma-only toCanonicalName.
        return raw.getName() + Arrays.stream(args).map(Type::getTypeName).collect(Collectors.joining(", ", "<", ">"));
    }
}
