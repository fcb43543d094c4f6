/*
 * Builds a map from table name to TableQuery through chained addPullTable calls; the Companion's
 * addPullTable starts a fresh request, later calls add to it, and build returns the map in
 * insertion order.
 */
package app.jalnenia.timeline.data.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PullRequest {

    public static final Companion Companion = new Companion(null);

    private final Map<String, TableQuery> mQuery = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PullRequest addPullTable(String table, TableQuery tableQuery) {
            PullRequest pullRequest = new PullRequest();
            return pullRequest.addPullTable(table, tableQuery);
        }
    }

    public final PullRequest addPullTable(String table, TableQuery tableQuery) {
        // Adding the same table name a second time replaces its query but keeps the table's
        // original position in the map.
        this.mQuery.put(table, tableQuery);
        return this;
    }

    /**
     * Returns the internal map itself, not a copy, so later addPullTable calls still change it.
     */
    public final Map<String, TableQuery> build() {
        return this.mQuery;
    }
}
