/*
 * Builds one JDK dynamic proxy per DAL interface and caches it by class name for the life of the
 * process. getInformation scans the interface hierarchy for SQL annotated methods. It turns each
 * one into a SavepointInformation holding schema, grammar, expression, parameter and return type
 * names, and flags. The proxy's ReferenceHandler uses that map to execute calls, and dump encodes
 * all cached information with the default codec.
 */
package tech.telnerio.mesh.svp;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;

import tech.telnerio.mesh.macro.DAL;
import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.macro.SQL;
import tech.telnerio.mesh.mpc.Codec;
import tech.telnerio.mesh.mpc.ParameterizedTypes;
import tech.telnerio.mesh.mpc.ReferenceProcessor;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.tool.Tool;

/**
 * Process {@link DAL} annotated interface.
 */
@SPI(value = "dal")
public class DALReferenceProcessor implements ReferenceProcessor<DAL> {
    /**
     * Keyed by interface name, so a later newInstance for the same type gets the first proxy even
     * if its DAL annotation differs.
     */
    private static final Map<String, Instance> SERVICES = new ConcurrentHashMap<>();

    @Override
    public Class<DAL> macro() {
        return DAL.class;
    }

    @Override
    public Object newInstance(DAL macro, Class<?> type) {
        // The scan and proxy creation run inside computeIfAbsent, so they happen at most once per
        // interface name even under concurrent calls.
        return SERVICES.computeIfAbsent(type.getName(), key -> {
            Map<Method, SavepointInformation> infos = getInformation(macro, type);
            ReferenceHandler handler = new ReferenceHandler(type, infos);
            // The proxy implements only the scanned interface and is defined in that interface's
            // class loader.
            Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
            return new Instance(macro, type, proxy, new ArrayList<>(infos.values()));
        }).getProxy();
    }

    /**
     * Search all {@link SQL} annotated methods.
     * 
     * @param macro DAL annotation of the reference
     * @param type  DAL interface
     * @return savepoint information by method
     */
    public Map<Method, SavepointInformation> getInformation(DAL macro, Class<?> type) {
        // Walks the interface, its superclasses and the interfaces it extends, so inherited
        // methods are scanned too.
        Map<Method, SavepointInformation> infos = new HashMap<>();
        // Superclasses are pushed to the front and interfaces appended to the back, with no
        // visited set, so an interface reached by two paths is scanned twice and its put replaces
        // an equal entry.
        Deque<Class<?>> types = new ArrayDeque<>();
        types.push(type);
        while (!types.isEmpty()) {
            Class<?> kind = types.pop();
            if (null != kind.getSuperclass() && Object.class != kind.getSuperclass()) {
                types.push(kind.getSuperclass());
            }
            Collections.addAll(types, kind.getInterfaces());
            for (Method method : kind.getDeclaredMethods()) {
                SQL sql = method.getAnnotation(SQL.class);
                if (null != sql) {
                    SavepointInformation info = new SavepointInformation();
                    // The DAL annotation passed in, the SQL schema and the DAL declared on the
                    // scanned interface are all offered to bestSchema.
                    info.setSchema(bestSchema(macro, sql, type.getAnnotation(DAL.class)));
                    info.setGrammar(sql.grammar());
                    info.setExpr(sql.value());
                    info.setInput(formatParameters(method));
                    info.setOutput(formatReturns(method));
                    // The name uses the scanned interface even for inherited methods, e.g.
                    // "a.b.Repo.find".
                    info.setName(String.format("%s.%s", type.getCanonicalName(), method.getName()));
                    // Only BATCH_STATEMENT is set at scan time; ReferenceHandler adds the page bit
                    // per call.
                    info.setFlags(sql.batch() ? SavepointFlags.BATCH_STATEMENT.getCode() : 0);
                    infos.put(method, info);
                }
            }
        }
        return infos;
    }

    private Map<String, String> formatParameters(Method method) {
        Map<String, String> input = new HashMap<>(method.getParameters().length);
        for (Parameter parameter : method.getParameters()) {
            // Maps each detected parameter name to the canonical name of its generic type, for
            // example a List of String parameter keeps its type argument.
            input.put(Tool.detectParameterName(parameter), new ParameterizedTypes(parameter.getParameterizedType()).toCanonicalName());
        }
        return input;
    }

    private Map<String, String> formatReturns(Method method) {
        // The return type is recorded under the single key dft.
        return Collections.singletonMap("dft", new ParameterizedTypes(method.getGenericReturnType()).toCanonicalName());
    }

    private String bestSchema(DAL reference, SQL sql, DAL declared) {
        // Passes the three candidate schemas in this order: the reference annotation, the SQL
        // schema, then the declared DAL; a null annotation contributes an empty string.
        return Tool.anyone(
            Optional.ofNullable(reference).map(DAL::value).orElse(""),
            sql.schema(),
            Optional.ofNullable(declared).map(DAL::value).orElse("")
        );
    }

    static String dump() {
        // Flattens the information of every cached proxy into one list, so the dump only covers
        // interfaces already instantiated, in the map's iteration order.
        Codec codec = ServiceLoader.load(Codec.class).getDefault();
        List<SavepointInformation> infos = SERVICES.values().stream()
            .map(Instance::getInfos).flatMap(Collection::stream)
            .collect(Collectors.toList());
        return codec.encodeString(infos);
    }

    @Getter
    @AllArgsConstructor
    private static final class Instance {
        /**
         * Only proxy and infos are read here; macro and type record what the entry was built from.
         */
        private DAL macro;
        private Class<?> type;
        private Object proxy;
        private List<SavepointInformation> infos;
    }
}
