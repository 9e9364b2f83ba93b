/*
 * Page carries one slice of a result list of element type T, plus its sid, index, limit, total and
 * next values; Lombok generates accessors, equals, hashCode and toString.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class Page<T> implements Serializable {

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

  @Index(value = 3, name = "total")
  private long total;

  @Index(value = 4, name = "next")
  private boolean next;

  /**
   * Java serialization of a Page succeeds only if every element in this list is itself
   * serializable.
   */
  @Index(value = 5, name = "data")
  private List<T> data;

}
