/*
 * Part of the mesh node STAND-IN (see MeshNode): savepoint transactions over an in-memory H2
 * database (MySQL mode, lower-case names). Each xid has its own connection from begin to commit or
 * rollback; a branch with an empty or unknown xid runs on a connection of its own, in autocommit.
 * The quoted placeholders '$.path' and '?.path' of a statement are bound as JDBC parameters from the
 * branch's args; the path walks maps and fields, as "it.name".
 */
package tech.telnerio.mesh.stub;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.telnerio.mesh.mpc.Codec;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.mpc.Types;
import tech.telnerio.mesh.psi.Savepoint;
import tech.telnerio.mesh.svp.SavepointFlags;
import tech.telnerio.mesh.tool.Tool;
import tech.telnerio.mesh.types.DtxBranch;
import tech.telnerio.mesh.types.DtxDefinition;
import tech.telnerio.mesh.types.Paging;

final class NodeSavepoint implements Savepoint {
    private static final Pattern PLACEHOLDER = Pattern.compile("'[$?]\\.([\\w.]+)'");
    private static final Codec CODEC = ServiceLoader.load(Codec.class).getDefault();

    private final String url = String.format("jdbc:h2:mem:mesh-%s;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1", UUID.randomUUID());
    private final Map<String, Connection> transactions = new ConcurrentHashMap<>();

    @Override
    public String begin(DtxDefinition definition) {
        String xid = Tool.required(definition.getXid()) ? definition.getXid() : UUID.randomUUID().toString();
        transactions.computeIfAbsent(xid, x -> sql(() -> {
            Connection connection = DriverManager.getConnection(url);
            connection.setAutoCommit(false);
            return connection;
        }));
        return xid;
    }

    @Override
    public void commit(String xid) {
        end(xid, true);
    }

    @Override
    public void rollback(String xid) {
        end(xid, false);
    }

    private void end(String xid, boolean commit) {
        Connection connection = transactions.remove(xid);
        if (null != connection) {
            sql(() -> {
                try (connection) {
                    if (commit) {
                        connection.commit();
                    } else {
                        connection.rollback();
                    }
                }
                return null;
            });
        }
    }

    @Override
    public byte[] execute(DtxBranch branch) {
        Connection tx = null == branch.getXid() ? null : transactions.get(branch.getXid());
        List<Object> result = sql(() -> {
            if (null != tx) {
                return run(tx, branch);
            }
            try (Connection connection = DriverManager.getConnection(url)) {
                return run(connection, branch);
            }
        });
        ByteBuffer buffer = CODEC.encode(result);
        return Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
    }

    @Override
    public void redo(byte[] commit) {
        execute(CODEC.decode(ByteBuffer.wrap(commit), Types.of(DtxBranch.class)));
    }

    private List<Object> run(Connection connection, DtxBranch branch) throws SQLException {
        List<String> paths = new ArrayList<>();
        Matcher matcher = PLACEHOLDER.matcher(branch.getExpr());
        while (matcher.find()) {
            paths.add(matcher.group(1));
        }
        String sql = PLACEHOLDER.matcher(branch.getExpr()).replaceAll("?");
        Map<String, Object> args = null == branch.getArgs() ? new HashMap<>() : branch.getArgs();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            if ((branch.getFlags() & SavepointFlags.BATCH_STATEMENT.getCode()) != 0) {
                long count = 0;
                for (Object it : elements(args)) {
                    Map<String, Object> scope = new HashMap<>(args);
                    scope.put("it", it);
                    bind(statement, paths, scope);
                    count += statement.executeUpdate();
                }
                return List.of(count);
            }
            bind(statement, paths, args);
            if (!statement.execute()) {
                return List.of(Math.max(statement.getUpdateCount(), 0));
            }
            List<Object> rows = rows(statement.getResultSet());
            if ((branch.getFlags() & SavepointFlags.RESULT_SET_WITH_PAGE.getCode()) != 0) {
                return List.of(Pages.of(rows, new Paging()));
            }
            return rows;
        }
    }

    /**
     * The elements of the one array or list argument a batch runs over.
     */
    private static Collection<?> elements(Map<String, Object> args) {
        for (Object value : args.values()) {
            if (value instanceof Collection<?>) {
                return (Collection<?>) value;
            }
            if (value instanceof Object[]) {
                return Arrays.asList((Object[]) value);
            }
        }
        throw new IllegalArgumentException("A batch statement needs an array or list argument");
    }

    private static void bind(PreparedStatement statement, List<String> paths, Map<String, Object> scope) throws SQLException {
        for (int idx = 0; idx < paths.size(); idx++) {
            Object value = scope;
            for (String name : paths.get(idx).split("\\.")) {
                value = member(value, name);
            }
            statement.setObject(idx + 1, value);
        }
    }

    /**
     * A map's entry or an object's field, by its name or by the snake case of its name.
     */
    private static Object member(Object value, String name) {
        if (value instanceof Map<?, ?>) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                if (key.equals(name) || Tool.toSnake(key).equals(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }
        if (null == value) {
            return null;
        }
        for (Field field : Tool.getDeclaredFields(value.getClass())) {
            if (field.getName().equals(name) || Tool.toSnake(field.getName()).equals(name)) {
                return Tool.getField(value, field);
            }
        }
        return null;
    }

    private static List<Object> rows(ResultSet rs) throws SQLException {
        List<Object> rows = new ArrayList<>();
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int idx = 1; idx <= meta.getColumnCount(); idx++) {
                Object value = rs.getObject(idx);
                if (value instanceof Timestamp) {
                    value = ((Timestamp) value).toLocalDateTime();
                } else if (value instanceof java.sql.Date) {
                    value = ((java.sql.Date) value).toLocalDate();
                } else if (value instanceof Time) {
                    value = ((Time) value).toLocalTime();
                }
                row.put(meta.getColumnLabel(idx), value);
            }
            rows.add(row);
        }
        return rows;
    }

    private interface SQL<T> {
        T run() throws SQLException;
    }

    private static <T> T sql(SQL<T> action) {
        try {
            return action.run();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
