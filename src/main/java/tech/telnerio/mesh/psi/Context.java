package tech.telnerio.mesh.psi;

import java.util.Map;

import lombok.Data;

import tech.telnerio.mesh.mpc.Types;

/**
 * The state of one mesh call: attributes kept in process, attachments sent along.
 */
public interface Context {

    <T> T getAttribute(Key<T> key);

    <T> void setAttribute(Key<T> key, T value);

    Map<String, String> getAttachments();

    /**
     * An attribute key with the type of its value.
     */
    @Data
    final class Key<T> {
        /**
         * Lombok's Data makes two keys equal only when both name and type match.
         */
        private final String name;
        private final Types<T> type;
    }

    /**
     * Attachments of the mesh.
     */
    enum Header {
        MESH_SAVEPOINT("mesh-savepoint");

        private final String key;

        Header(String key) {
            this.key = key;
        }

        public String get(Map<String, String> attachments) {
            // A null attachments map answers null, just as a missing header does.
            return null == attachments ? null : attachments.get(key);
        }
    }
}
