/*
 * Serialises objects to UTF-8 JSON and back through two Gson instances built by next: one without
 * HTML escaping, for encode and decode, and one with it, for encodeEscape. next registers adapters
 * for byte arrays, durations, date-time types and Types. It then swaps Gson's reflective factory
 * for FieldAccessAdapterFactory, which builds a VariableTypeAdapter for each user class from its
 * declared fields. Each field becomes a Variable that writes under its translated name and reads
 * under that name or any alias, using either a matching Transformer or the Gson adapter for the
 * field's type.
 */
package tech.telnerio.mesh.codec;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.burningwave.core.assembler.ComponentContainer;
import org.burningwave.core.assembler.StaticComponentContainer;

import tech.telnerio.mesh.cause.CompatibleException;
import tech.telnerio.mesh.macro.Format;
import tech.telnerio.mesh.macro.Index;
import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.Codec;
import tech.telnerio.mesh.mpc.ParameterizedTypes;
import tech.telnerio.mesh.mpc.PatternParameterizedType;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.mpc.Types;
import tech.telnerio.mesh.tool.Once;
import tech.telnerio.mesh.tool.Tool;
import tech.telnerio.mesh.tool.Typer;

@Slf4j
@SPI("json")
public class GsonCodec implements Codec {
    /**
     * Instance without HTML escaping, used by encode, decode and TypesAdapter, including for the
     * JSON nested inside a Types value.
     */
    private static final Once<Gson> gson;
    private static final Once<Gson> escape;

    static {
        try {
            // Opening the com.google.gson module to all modules lets the reflective reads and
            // writes of Gson internals below and in next work on modular JDKs; a failure here is
            // swallowed, so the table patch below is still attempted.
            try {
                ComponentContainer.Configuration.Default.setFileName("META-INF/burningwave.properties");
                StaticComponentContainer.Modules.exportToAll("com.google.gson");
            } catch (Exception ignored) {
            }
            // Gson's HTML-escaping writers take replacement strings from this static array,
            // indexed by character, so replacing the '<' and '>' slots makes them emit &lt; and
            // &gt; instead of unicode escapes. The array is shared, so this reaches every escaping
            // Gson in the JVM; if the field can't be read, a warning is logged and the defaults
            // stay.
            Field field = JsonWriter.class.getDeclaredField("HTML_SAFE_REPLACEMENT_CHARS");
            String[] replacements = Tool.getField(null, field);
            replacements['<'] = "&lt;";
            replacements['>'] = "&gt;";
        } catch (Exception e) {
            log.warn("{}", e.getMessage());
        }
        gson = Once.with(() -> Tool.uncheck(() -> next(false)));
        escape = Once.with(() -> Tool.uncheck(() -> next(true)));
    }

    /**
     * Gson asks its factories in list order and takes the first non-null adapter. Rewriting the
     * private factories list by reflection drops ReflectiveTypeAdapterFactory (matched by class
     * name) and appends FieldAccessAdapterFactory last, so it is asked only for types no earlier
     * factory handles. The removed reflective factory is passed in as its fallback.
     */
    private static Gson next(boolean escape) throws Exception {
        // Duration is wrapped with nullSafe, so JSON null is handled before DurationAdapter is
        // called. Numbers read into Object become a Long for 42 and a Double for 4.2 under
        // LONG_OR_DOUBLE, while Number-typed targets get a lazily parsed number.
        GsonBuilder gb = new Gson().newBuilder()
                .registerTypeHierarchyAdapter(byte[].class, new ByteArrayAdapter())
                .registerTypeAdapter(Duration.class, new DurationAdapter().nullSafe())
                .registerTypeAdapter(LocalTime.class, new DateTimeAdapter<>("time"))
                .registerTypeAdapter(LocalDate.class, new DateTimeAdapter<>("date"))
                .registerTypeAdapter(LocalDateTime.class, new DateTimeAdapter<>("datetime"))
                .registerTypeAdapter(Date.class, new DateTimeAdapter<>("instant"))
                .registerTypeAdapterFactory(new TypesAdapter())
                .setFieldNamingStrategy(new FieldNamingPolicy())
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .setNumberToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER);
        if (!escape) {
            gb.disableHtmlEscaping();
        }
        Gson instance = gb.create();
        List<TypeAdapterFactory> factories = Tool.getField(instance, "factories");
        List<TypeAdapterFactory> facts = new ArrayList<>();
        TypeAdapterFactory reflective = null;
        for (TypeAdapterFactory factory : factories) {
            if (Tool.equals(factory.getClass().getName(), "com.google.gson.internal.bind.ReflectiveTypeAdapterFactory")) {
                reflective = factory;
            } else {
                facts.add(factory);
            }
        }
        // If no reflective factory was found, reflective is null and classes with no declared
        // fields are handled by the field factory itself.
        facts.add(new FieldAccessAdapterFactory(instance, reflective));
        Tool.setField(instance, "factories", Collections.unmodifiableList(facts));
        return instance;
    }

    @Override
    public ByteBuffer encode(Object value) {
        return encode0(value, object -> ByteBuffer.wrap(gson.get().toJson(object).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public ByteBuffer encodeEscape(Object value) {
        // Same as encode, but through the escaping instance, so a '<' in a string comes out as
        // &lt; given the patched table.
        return encode0(value, object -> ByteBuffer.wrap(escape.get().toJson(object).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public <T> T decode(ByteBuffer buffer, Types<T> type) {
        // Always uses the non-escaping instance and decodes the buffer's entire backing array as
        // UTF-8, so the JSON must fill the whole array; ByteBuffer.array throws for buffers that
        // have no accessible array.
        return decode0(buffer, type, (x, y) -> gson.get().fromJson(new String(x.array(), StandardCharsets.UTF_8), y));
    }

    /**
     * Wraps a Transformer that ServiceLoader finds by name; next uses time, date, datetime and
     * instant. It is not wrapped with nullSafe, so null values and JSON null reach the
     * transformer.
     */
    static class DateTimeAdapter<T> extends TypeAdapter<T> {
        private final Transformer<T> transformer;

        public DateTimeAdapter(String name) {
            transformer = ServiceLoader.load(Transformer.class).get(name);
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            transformer.form(new JsonTransformWriter(out), value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            return transformer.from(new JsonTransformReader(in));
        }
    }

    /**
     * Byte arrays travel as standard Base64 strings: {1, 2, 3} is written as "AQID" and read back
     * to the same three bytes, and invalid Base64 makes the decoder throw
     * IllegalArgumentException.
     */
    static class ByteArrayAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {
        @Override
        public byte[] deserialize(JsonElement value, Type type, JsonDeserializationContext context) throws JsonParseException {
            return Optional.ofNullable(value.getAsString())
                    .map(x -> Base64.getDecoder().decode(x))
                    .orElse(new byte[0]);
        }

        @Override
        public JsonElement serialize(byte[] value, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(Base64.getEncoder().encodeToString(Optional.ofNullable(value).orElse(new byte[0])));
        }
    }

    /**
     * Stores whole milliseconds, so 1.5 seconds is written as 1500 and any sub-millisecond part is
     * dropped; toMillis throws ArithmeticException if the millisecond count overflows a long.
     */
    static final class DurationAdapter extends TypeAdapter<Duration> {
        @Override
        public void write(JsonWriter out, Duration value) throws IOException {
            out.value(value.toMillis());
        }

        @Override
        public Duration read(JsonReader in) throws IOException {
            // Returns ZERO without consuming anything when the reader reports no next value.
            if (!in.hasNext()) {
                return Duration.ZERO;
            }
            return Duration.ofMillis(in.nextLong());
        }
    }

    /**
     * Stores a Types value as one compressed string holding the JSON of its ParameterizedTypes
     * form, and restores it by reversing both steps. When the reader has no next value,
     * Types.MapObject is returned. As a factory it returns itself only for the raw Types class.
     */
    static final class TypesAdapter extends TypeAdapter<Types<?>> implements TypeAdapterFactory {
        @Override
        public void write(JsonWriter out, Types<?> value) throws IOException {
            out.value(Tool.compress(gson.get().toJson(new ParameterizedTypes(value))));
        }

        @Override
        public Types<?> read(JsonReader in) throws IOException {
            if (!in.hasNext()) {
                return Types.MapObject;
            }
            String struct = Tool.decompress(in.nextString());
            ParameterizedTypes types = gson.get().fromJson(struct, ParameterizedTypes.class);
            return Types.of(PatternParameterizedType.make(types));
        }

        @Override @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() == Types.class) {
                return (TypeAdapter<T>) this;
            }
            return null;
        }
    }

    /**
     * Writes an entry as a one-member object keyed by String.valueOf of the key, so ("a", 1)
     * becomes {"a":1}. Reading always gives a String key, and endObject throws when the object has
     * more than one member.
     */
    @RequiredArgsConstructor
    static final class EntryAdapter extends TypeAdapter<Map.Entry<?, ?>> {
        private final TypeAdapter<Object> adapter;

        @Override
        public void write(JsonWriter out, Map.Entry<?, ?> entry) throws IOException {
            if (null == entry) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                out.name(String.valueOf(entry.getKey()));
                adapter.write(out, entry.getValue());
            } finally {
                out.endObject();
            }
        }

        @Override
        public Map.Entry<?, ?> read(JsonReader in) throws IOException {
            in.beginObject();
            try {
                return new AbstractMap.SimpleEntry<>(in.nextName(), adapter.read(in));
            } finally {
                in.endObject();
            }
        }
    }

    /**
     * ctx is the finished Gson, so nested adapters and the naming strategy come from the instance
     * this factory sits in.
     */
    static final class FieldAccessAdapterFactory implements TypeAdapterFactory {
        private static final List<Class<?>> SKIPPED =
                Arrays.asList(LocalDateTime.class, LocalDate.class, LocalTime.class, Date.class, Object.class);
        private final List<Transformer> transformers;
        private final Gson ctx;
        private final TypeAdapterFactory reflective;

        public FieldAccessAdapterFactory(Gson ctx, TypeAdapterFactory reflective) {
            this.ctx = ctx;
            this.reflective = reflective;
            // A field uses the first transformer in this list whose matches accepts it.
            this.transformers = ServiceLoader.load(Transformer.class).list();
        }

        @Override @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            // Primitive and builtin types are left to the other factories, except Map.Entry,
            // which Gson has no adapter for.
            if (!Object.class.isAssignableFrom(raw) || (isBuiltin(raw) && !Map.Entry.class.isAssignableFrom(raw))) {
                return null;
            }
            // Such classes get an adapter that writes null and discards input.
            if (isAnonymousOrNonStaticLocal(raw) || SKIPPED.contains(raw)) {
                return (TypeAdapter<T>) new AnonymousOrNonStaticLocal<>();
            }
            if (Map.Entry.class.isAssignableFrom(raw)) {
                // The value adapter comes from the second type argument, so Map.Entry<String,
                // Integer> uses Gson's Integer adapter and a raw Entry uses the Object adapter;
                // the key type is unused because keys are written and read as names.
                Type[] pms = (type.getType() instanceof ParameterizedType) ?
                        ((ParameterizedType) type.getType()).getActualTypeArguments() : new Type[0];
                if (pms.length > 1) {
                    return (TypeAdapter<T>) new EntryAdapter((TypeAdapter<Object>) ctx.getAdapter(TypeToken.get(pms[1])));
                } else {
                    return (TypeAdapter<T>) new EntryAdapter(ctx.getAdapter(TypeToken.get(Object.class)));
                }
            }
            List<Field> fs = Tool.getDeclaredFields(raw);
            if (fs.isEmpty() && null != reflective) {
                return reflective.create(gson, type);
            }
            List<Variable<?>> vars = new ArrayList<>();
            for (int idx = 0; idx < fs.size(); idx++) {
                Field field = fs.get(idx);
                // Transient, static and synthetic fields, fields whose type is an anonymous or
                // non-static local class, and fields whose Index is transparent are neither
                // written nor read.
                if (Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers()) || excludeField(field)) {
                    continue;
                }
                Index index = field.getAnnotation(Index.class);
                if (null != index && index.transparent()) {
                    continue;
                }
                Tool.makeAccessible(field);
                // A Variable holds the write name, the accepted read names, an adapter for the
                // field's generic type resolved by Typer.resolve against the requested type, and
                // the matching transformer or null.
                vars.add(new Variable<>(idx, ctx.fieldNamingStrategy().translateName(field),
                        field, getNames(field), ctx.getAdapter(TypeToken.get(
                        Typer.resolve(type.getType(), raw, Tool.getGenericType(field)))),
                        transformers.stream().filter(x -> x.matches(field)).findFirst().orElse(null)
                ));
            }
            return new VariableTypeAdapter(raw, vars);
        }

        public boolean excludeField(Field field) {
            if (field.isSynthetic()) {
                return true;
            }
            return isAnonymousOrNonStaticLocal(field.getType());
        }

        private Set<String> getNames(Field f) {
            Set<String> names = new HashSet<>();
            names.add(ctx.fieldNamingStrategy().translateName(f));
            SerializedName annotation = f.getAnnotation(SerializedName.class);
            if (null != annotation) {
                names.add(annotation.value());
                names.addAll(Arrays.asList(annotation.alternate()));
            }
            Index index = f.getAnnotation(Index.class);
            if (null != index) {
                names.add(index.name());
                names.addAll(Arrays.asList(index.alias()));
            }
            return names;
        }
    }

    /**
     * Writes null and on read discards the whole next value, returning null.
     */
    static final class AnonymousOrNonStaticLocal<T> extends TypeAdapter<T> {
        @Override
        public T read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            out.nullValue();
        }

        @Override
        public String toString() {
            return "AnonymousOrNonStaticLocalClassAdapter";
        }
    }

    /**
     * write emits the member name and then the value, while read expects the caller to have
     * consumed the name already. When a transformer is present it handles both directions and the
     * adapter is ignored.
     */
    @RequiredArgsConstructor
    static final class Variable<T> extends TypeAdapter<T> {
        private final int index;
        private final String name;
        private final Field field;
        private final Set<String> aliases;
        private final TypeAdapter<T> adapter;
        private final Transformer<T> transformer;

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            out.name(name);
            if (null != transformer) {
                transformer.form(new JsonTransformWriter(out), field, value);
                return;
            }
            adapter.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            if (null != transformer) {
                return transformer.from(new JsonTransformReader(in), field);
            }
            return adapter.read(in);
        }
    }

    /**
     * Reads and writes a class as a JSON object, writing one member per Variable in the order of
     * vars. index maps each accepted name to the variables that accept it; members that match no
     * name are skipped on read.
     */
    @SuppressWarnings("unchecked")
    @RequiredArgsConstructor
    static final class VariableTypeAdapter<T> extends TypeAdapter<T> {
        private final Class<T> kind;
        private final List<Variable<T>> vars;
        private final Map<String, List<Variable<T>>> index;

        public VariableTypeAdapter(Class<T> kind, List<Variable<T>> vars) {
            this.kind = kind;
            this.vars = vars;
            // A variable's own name is usually also among its aliases, so it can be listed twice
            // under that name and its field set twice with the same value.
            index = new HashMap<>();
            for (Variable<T> v : vars) {
                index.computeIfAbsent(v.name, x -> new ArrayList<>()).add(v);
                for (String alias : v.aliases) {
                    index.computeIfAbsent(alias, x -> new ArrayList<>()).add(v);
                }
            }
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (null == value) {
                out.nullValue();
                return;
            }
            out.beginObject();
            for (Variable<T> variable : vars) {
                try {
                    T v = (T) variable.field.get(value);
                    // A field that refers to the object itself is left out, so a direct
                    // self-reference doesn't recurse.
                    if (v == value) {
                        continue;
                    }
                    variable.write(out, v);
                } catch (IllegalAccessException e) {
                    throw new CompatibleException(e);
                }
            }
            out.endObject();
        }

        @Override
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            T instance = newInstance();
            try {
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    List<Variable<T>> variables = index.get(name);
                    if (null != variables && !variables.isEmpty()) {
                        // The value is read once, through the first listed variable, and set on
                        // every field listed under the name: if two fields both accept uid,
                        // {"uid":7} sets both.
                        T v = variables.get(0).read(in);
                        for (Variable<T> variable : variables) {
                            variable.field.set(instance, v);
                        }
                    } else {
                        in.skipValue();
                    }
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new CompatibleException(e);
            }
            in.endObject();
            return instance;
        }

        /**
         * Collection and Map interfaces get a LinkedList or LinkedHashMap; any other class needs a
         * no-argument constructor, which may be private. Checked failures such as
         * NoSuchMethodException are wrapped in CompatibleException; runtime exceptions and errors
         * pass through unchanged.
         */
        public T newInstance() {
            try {
                if (kind.isInterface() && Collection.class.isAssignableFrom(kind)) {
                    return (T) new LinkedList<>();
                }
                if (kind.isInterface() && Map.class.isAssignableFrom(kind)) {
                    return (T) new LinkedHashMap<>();
                }
                Constructor<T> constructor = kind.getDeclaredConstructor();
                Tool.makeAccessible(constructor);
                return constructor.newInstance();
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Exception e) {
                throw new CompatibleException(e);
            }
        }
    }

    static final class FieldNamingPolicy
            implements FieldNamingStrategy {
        @Override
        public String translateName(final Field field) {
            return GsonCodec.translateName(field);
        }
    }

    /**
     * JSON null reads as null for numbers and strings but as false for booleans. Numbers go
     * through nextLong, so 12 reads fine while 1.5 throws NumberFormatException.
     */
    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    @RequiredArgsConstructor
    static final class JsonTransformReader implements Transformer.Reader {
        JsonReader reader;

        @Override
        public JsonToken peek() throws IOException {
            return reader.peek();
        }

        @Override
        public Number readNumber() throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            return reader.nextLong();
        }

        @Override
        public String readString() throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            return reader.nextString();
        }

        @Override
        public Boolean readBoolean() throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return false;
            }
            return reader.nextBoolean();
        }
    }

    /**
     * Gson's value overloads write JSON null when the boxed argument is null.
     */
    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    @RequiredArgsConstructor
    static final class JsonTransformWriter implements Transformer.Writer {
        JsonWriter writer;

        @Override
        public void write(Number value) throws IOException {
            this.writer.value(value);
        }

        @Override
        public void write(String value) throws IOException {
            this.writer.value(value);
        }

        @Override
        public void write(Boolean value) throws IOException {
            this.writer.value(value);
        }

        @Override
        public void writeNull() throws IOException {
            this.writer.nullValue();
        }
    }

    static String translateName(final Field field) {
        String name = Tool.getAnnotationMeta(field, Index.class, Index::name);
        if (Tool.required(name)) {
            return name;
        }
        name = Tool.getAnnotationMeta(field, Format.class, Format::value);
        if (Tool.required(name)) {
            return name;
        }
        return field.getName();
    }

    static boolean isStatic(Class<?> clazz) {
        return Modifier.isStatic(clazz.getModifiers());
    }

    static boolean isAnonymousOrNonStaticLocal(Class<?> clazz) {
        return !isStatic(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    /**
     * Primitives, types in java. or javax. packages, and any Collection or Map implementation
     * count as builtin, and FieldAccessAdapterFactory returns null for them except Map.Entry.
     */
    static boolean isBuiltin(Class<?> c) {
        if (c.isPrimitive()) {
            return true;
        }
        String pn = c.getPackage().getName();
        if (Tool.startWith(pn, "java.") || Tool.startWith(pn, "javax.")) {
            return true;
        } else {
            return Collection.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c);
        }
    }
}
