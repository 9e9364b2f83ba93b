/*
 * Lets an object expose its contents as a map from names to values.
 */
package tech.telnerio.mesh.crypt;

import java.util.Map;

public interface Mapper {

    /**
     * 将对象拆分map
     *
     * @return 对象对应的Map
     */
    Map<String, Object> map();
}
