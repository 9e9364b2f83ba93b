/*
 * Turns a reflective Type into a serializable tree of class names, so a generic type can travel as
 * data and be rebuilt by PatternParameterizedType.make. toCanonicalName prints the tree back as
 * text.
 */
package tech.telnerio.mesh.mpc;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

/**
 * The data form of a type: its class name and the forms of its type arguments. Type variables and
 * wildcards are taken as Object.
 */
@Data
@NoArgsConstructor
public class ParameterizedTypes implements Serializable {

    private static final long serialVersionUID = 1L;

    @Index(value = 0, name = "name")
    private String name;

    @Index(value = 1, name = "args")
    private List<ParameterizedTypes> args = new ArrayList<>();

    public ParameterizedTypes(Types<?> types) {
        this(types.getType());
    }

    public ParameterizedTypes(Type type) {
        // List<Map<String,Integer>> gives name java.util.List with one child, java.util.Map, whose
        // children are java.lang.String and java.lang.Integer.
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            this.name = ((Class<?>) pt.getRawType()).getName();
            for (Type arg : pt.getActualTypeArguments()) {
                this.args.add(new ParameterizedTypes(arg));
            }
        } else if (type instanceof Class<?>) {
            this.name = ((Class<?>) type).getName();
        } else {
            // Type variables, wildcards and generic array types all land here; an array class such
            // as String[] takes the Class branch instead and is named [Ljava.lang.String;.
            this.name = Object.class.getName();
        }
    }

    /**
     * As java.util.List&lt;java.lang.String&gt;.
     */
    public String toCanonicalName() {
        if (args.isEmpty()) {
            return name;
        }
        return name + args.stream().map(ParameterizedTypes::toCanonicalName).collect(Collectors.joining(",", "<", ">"));
    }
}
