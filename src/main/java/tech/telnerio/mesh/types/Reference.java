/*
 * Reference extends URC with a urn, namespace, name, flags value, timeout and retry count; Lombok
 * generates its accessors, and its equals and hashCode compare these fields together with those
 * inherited from URC.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import tech.telnerio.mesh.macro.Index;

@Data
@EqualsAndHashCode(callSuper = true)
public class Reference extends URC implements Serializable {

  /**
   * <p>The serialVersionUID</p>
   */
  private static final long serialVersionUID = -1L;

  @Index(value = 0, name = "urn")
  private String urn;

  @Index(value = 1, name = "namespace")
  private String namespace;

  @Index(value = 2, name = "name")
  private String name;

  @Index(value = 3, name = "flags")
  private long flags;

  @Index(value = 4, name = "timeout")
  private long timeout;

  @Index(value = 5, name = "retries")
  private int retries;


}
