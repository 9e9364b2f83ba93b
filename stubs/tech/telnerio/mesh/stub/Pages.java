/*
 * Part of the mesh node STAND-IN (see MeshNode): one page of a kept list.
 */
package tech.telnerio.mesh.stub;

import java.util.ArrayList;
import java.util.List;

import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Paging;

final class Pages {
    private Pages() {
    }

    /**
     * Page number index (from 0) of limit items; a limit of 0 or less gives all from the start.
     */
    static <T> Page<T> of(List<T> all, Paging paging) {
        long limit = paging.getLimit() > 0 ? paging.getLimit() : Math.max(all.size(), 1);
        long from = Math.min(paging.getIndex() * limit, all.size());
        long to = Math.min(from + limit, all.size());
        Page<T> page = new Page<>();
        page.setSid(paging.getSid());
        page.setIndex(paging.getIndex());
        page.setLimit(limit);
        page.setTotal(all.size());
        page.setNext(to < all.size());
        page.setData(new ArrayList<>(all.subList((int) from, (int) to)));
        return page;
    }
}
