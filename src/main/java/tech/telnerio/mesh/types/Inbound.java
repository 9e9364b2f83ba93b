/*
 * Pairs a list of arbitrary argument objects with a string-to-string attachments map.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Inbound implements Serializable
{
    private static final long  serialVersionUID = -1L;

    @Index(value = 0, name = "arguments")
    private List<Object>       arguments;

    @Index(value = 1, name = "attachments")
    private Map<String, String> attachments;
}
