/*
 * Paging holds the inputs of a paged request: sid, index, limit, an order string and a factor map
 * of named values, with Lombok-generated accessors and value-based equality.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class Paging implements Serializable {

  /**
   * <p>The serialVersionUID</p>
   */
  private static final long serialVersionUID = -1L;

  @Index(value = 0, name = "sid")
  private String sid;

  @Index(value = 1, name = "index")
  private long index;

  @Index(value = 2, name = "limit")
  private long limit;

  /**
   * Java serialization of a Paging fails unless every value in this map is serializable.
   */
  @Index(value = 3, name = "factor")
  private Map<String, Object> factor;

  @Index(value = 4, name = "order")
  private String order;
  
}
