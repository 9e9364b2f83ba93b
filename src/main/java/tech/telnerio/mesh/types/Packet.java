/*
 * Packet adds six routing strings (bucket, src, rid, dst, sni, addr) to the index, flag and body
 * it inherits from Payload; Lombok generates its accessors, and its equals and hashCode also
 * compare the inherited Payload fields.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import tech.telnerio.mesh.macro.Index;

@Data
@EqualsAndHashCode(callSuper = true)
public class Packet extends Payload implements Serializable{

  /**
   * <p>The serialVersionUID</p>
   */
  private static final long serialVersionUID = -1L;

  @Index(value = 0, name = "bucket")
  private String bucket;

  @Index(value = 1, name = "src")
  private String src;

  @Index(value = 2, name = "rid")
  private String rid;

  @Index(value = 3, name = "dst")
  private String dst;

  @Index(value = 4, name = "sni")
  private String sni;

  @Index(value = 5, name = "addr")
  private String addr;

}
