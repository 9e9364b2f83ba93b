/*
 * Resolves a field's generic type by walking from the owner up its generic superclass chain,
 * binding each class's type parameters to the arguments met on the way, then putting those
 * bindings into the field's type. Substitution rebuilds parameterized types and turns a generic
 * array whose component resolves to a class into that array class.
 */
package tech.telnerio.mesh.tool;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import tech.telnerio.mesh.mpc.PatternParameterizedType;

/**
 * Resolves the type variables of a field against the type arguments of its owner.
 */
public final class Typer {

    private Typer() {
    }

    /**
     * The field's type with the owner's type arguments, and those its superclasses pass on, put in.
     */
    public static Type resolve(Type owner, Class<?> raw, Type field) {
        // Maps each class's type variable to its argument, already resolved against the bindings
        // of subclasses.
        Map<TypeVariable<?>, Type> vars = new HashMap<>();
        // A raw owner binds none of its own variables, but the arguments its superclasses pass on
        // still count.
        Type type = owner instanceof ParameterizedType ? owner : raw;
        while (null != type && Object.class != type) {
            Class<?> kind;
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                kind = (Class<?>) pt.getRawType();
                TypeVariable<?>[] params = kind.getTypeParameters();
                Type[] args = pt.getActualTypeArguments();
                for (int idx = 0; idx < params.length && idx < args.length; idx++) {
                    // Resolving against vars here lets class B<X> extends A<List<X>>, seen as
                    // B<String>, bind A's T to List<String>.
                    vars.put(params[idx], substitute(args[idx], vars));
                }
            } else if (type instanceof Class<?>) {
                kind = (Class<?>) type;
            } else {
                // An owner of any other Type, such as a generic array, ends the walk with no more
                // bindings.
                break;
            }
            type = kind.getGenericSuperclass();
        }
        return substitute(field, vars);
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof TypeVariable<?>) {
            // An unbound variable is returned unchanged.
            return vars.getOrDefault(type, type);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] args = pt.getActualTypeArguments().clone();
            for (int idx = 0; idx < args.length; idx++) {
                args[idx] = substitute(args[idx], vars);
            }
            // Rebuilt even when no argument changed, keeping the original owner type.
            return new PatternParameterizedType((Class<?>) pt.getRawType(), args, pt.getOwnerType());
        }
        if (type instanceof GenericArrayType) {
            Type component = substitute(((GenericArrayType) type).getGenericComponentType(), vars);
            if (component instanceof Class<?>) {
                // T[] with T bound to String becomes String[]; a component that stays generic
                // falls through and keeps the original GenericArrayType.
                return Array.newInstance((Class<?>) component, 0).getClass();
            }
        }
        return type;
    }
}
