/*
 * Builds a table query: a sort field with a starting value, a sort direction, a row limit,
 * per-field filter conditions and relation lists, each stored under the JSON key given by its Gson
 * annotation. Callers create a Builder with the sort field and value, chain filter, relation, sort
 * and limit calls, then call build. build copies the scalars and takes the builder's two maps by
 * reference. After building, setters can replace the limit, direction, where map and relation map,
 * while the sort field and value stay fixed.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 表格查询
 */
public final class TableQuery {

    /**
     * Sort order, 1: ascending, -1: descending
     */
    @SerializedName("sort_by")
    private int sortBy = -1;

    /**
     * Defaults to 100 rows here and in the Builder, so a query built without limit() keeps 100.
     */
    @SerializedName("limit")
    private int limit = 100;

    @SerializedName("relation")
    private Map<String, ? extends ArrayList<String>> relation;

    @SerializedName("where")
    private Map<String, ? extends Object> where;

    @SerializedName("sort_field")
    private final String sortField;

    @SerializedName("sort_field_value")
    private final Object sortFieldValue;

    public final int getLimit() {
        return limit;
    }

    /**
     * The double cast only reshapes the wildcard type and makes no copy, so callers get the stored
     * map itself and can change it.
     */
    public final Map<String, ArrayList<String>> getRelation() {
        return (Map<String, ArrayList<String>>) (Map) relation;
    }

    public final int getSortBy() {
        return sortBy;
    }

    public final Map<String, Object> getWhere() {
        return (Map<String, Object>) where;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setRelation(Map<String, ? extends ArrayList<String>> relation) {
        this.relation = relation;
    }

    public final void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public final void setWhere(Map<String, ? extends Object> where) {
        this.where = where;
    }

    /**
     * The where and relation maps are taken by reference, so changes made through the same Builder
     * after build() also show in this query.
     */
    private TableQuery(Builder builder) {
        this.sortField = builder.getSortField();
        this.sortFieldValue = builder.getSortFieldValue();
        this.limit = builder.getLimit();
        this.sortBy = builder.getSortBy();
        this.where = builder.getWhere();
        this.relation = builder.getRelation();
    }

    public static final class Builder {
        private int sortBy = -1;
        private int limit = 100;
        private final String sortField;
        private final Object sortFieldValue;
        private final HashMap<String, Object> whereMap;
        private final HashMap<String, ArrayList<String>> relationMap;

        public final int getSortBy() {
            return sortBy;
        }

        public final String getSortField() {
            return sortField;
        }

        public final Object getSortFieldValue() {
            return sortFieldValue;
        }

        public final int getLimit() {
            return limit;
        }

        public final Map<String, Object> getWhere() {
            return whereMap;
        }

        public final Map<String, ArrayList<String>> getRelation() {
            return relationMap;
        }

        /**
         * Both maps start empty, so a query with no where or relation calls carries empty maps
         * rather than null.
         */
        public Builder(String sortField, Object sortFieldValue) {
            this.sortField = sortField;
            this.sortFieldValue = sortFieldValue;
            whereMap = new HashMap<>();
            relationMap = new HashMap<>();
        }

        /**
         * Each where method stores a one-entry map from an operator name to its operand, e.g.
         * whereEqual("type", 2) puts {"type": {"eq": 2}}. A second call for the same key, with any
         * operator, replaces the earlier condition.
         */
        public final Builder whereEqual(String key, Object value) {
            whereMap.put(key, MapsKt.mapOf(new Pair<>("eq", value)));
            return this;
        }

        /**
         * The array is stored as given under "between"; its length and order are not checked here.
         */
        public final Builder whereBetween(String key, Number[] values) {
            whereMap.put(key, MapsKt.mapOf(new Pair<>("between", values)));
            return this;
        }

        public final Builder whereIn(String key, Object[] values) {
            whereMap.put(key, MapsKt.mapOf(new Pair<>("in", values)));
            return this;
        }

        /**
         * Appends to any list already stored under the key, so addRelation("tag", ["a"]) then
         * addRelation("tag", "b") leaves ["a", "b"]; duplicates are kept.
         */
        public final Builder addRelation(String key, ArrayList<String> values) {
            Map<String, ArrayList<String>> map = relationMap;
            ArrayList arrayList = (ArrayList) map.get(key);
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            arrayList.addAll(values);
            map.put(key, arrayList);
            return this;
        }

        public final Builder addRelation(String key, String value) {
            Map<String, ArrayList<String>> map = relationMap;
            ArrayList arrayList = (ArrayList) map.get(key);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            arrayList.add(value);
            map.put(key, arrayList);
            return this;
        }

        /**
         * Writes 1; sortDes writes the default -1 back.
         */
        public final Builder sortAes() {
            sortBy = 1;
            return this;
        }

        public final Builder sortDes() {
            sortBy = -1;
            return this;
        }

        public final Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public final TableQuery build() {
            return new TableQuery(this);
        }
    }

}
