/*
 * POSTs a request body to the mesh node over HttpURLConnection and returns the whole reply body,
 * or turns an error reply into an exception. The connection is disconnected on every path.
 */
package tech.telnerio.mesh.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.Codec;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.mpc.Transporter;
import tech.telnerio.mesh.mpc.Types;
import tech.telnerio.mesh.tool.Tool;
import tech.telnerio.mesh.types.Cause;

/**
 * The consumer side of the mesh transport: POSTs the buffer to the mesh node at path. A reply
 * that is not 2xx carries a Cause, thrown with its text.
 */
@SPI(Transporter.CONSUMER)
public class HttpTransporter implements Transporter {

    @Override
    public ByteBuffer transport(String path, ByteBuffer buffer) throws Throwable {
        HttpURLConnection connection = (HttpURLConnection) Tool.MESH_RUNTIME.get().resolve(path).toURL().openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                // array() needs a heap buffer that is not read-only; the bytes from position to
                // limit are sent, and the buffer's position is not moved.
                out.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
            }
            int status = connection.getResponseCode();
            // Integer division groups statuses by hundreds: 204 gives 2 and counts as success,
            // while 404 gives 4.
            if (status / 100 == 2) {
                try (InputStream in = connection.getInputStream()) {
                    return ByteBuffer.wrap(in.readAllBytes());
                }
            }
            byte[] body;
            try (InputStream in = connection.getErrorStream()) {
                // getErrorStream can return null, which is treated as an empty body.
                body = null == in ? new byte[0] : in.readAllBytes();
            }
            // An empty body skips decoding and leaves an empty message text; otherwise the body is
            // decoded as a Cause, and a null Cause falls back to the raw body as UTF-8.
            Cause cause = body.length == 0 ? null : ServiceLoader.load(Codec.class).getDefault().decode(ByteBuffer.wrap(body), Types.of(Cause.class));
            String text = null == cause ? new String(body, StandardCharsets.UTF_8) : cause.getText();
            throw new IllegalStateException(String.format("%s: %s", path, text));
        } finally {
            connection.disconnect();
        }
    }
}
