/* Stand-in for LitePal's ClusterQuery (LitePal is not served here): the rows matching a where clause. */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> cls) {
        return DataSupport.find(cls, conditions);
    }
}
