/*
 * Payload is the base message shape of index, flag and raw body bytes; Lombok adds accessors, an
 * empty constructor, and a constructor taking all three fields in declared order.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Payload implements Serializable {

  /**
   * <p>The serialVersionUID</p>
   */
  private static final long serialVersionUID = -1L;

  @Index(value = 0, name = "idx")
  private long index;

  @Index(value = 1, name = "flag")
  private int flag;

  @Index(value = 2, name = "body")
  private byte[] body;

}
