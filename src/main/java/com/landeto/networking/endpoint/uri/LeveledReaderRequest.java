/*
 * Collects leveled reader search filters into a map from query parameter name to a list of values,
 * which LvlRdrUri.lvlrdr later turns into one comma separated query parameter per key. Callers
 * create a Builder, call any of its setters in any order, then call build. Each setter appends
 * through put, so calling a setter twice, or passing an array to setTeachingLevel, adds values
 * rather than replacing them. The built request keeps the builder's own map, so setter calls made
 * on the same builder after build still change that request.
 */
package com.landeto.networking.endpoint.uri;

import com.landeto.networking.ServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeveledReaderRequest {

    /**
     * Keyed by the parameter names defined in Builder; each list holds its values in the order
     * they were added.
     */
    private Map<String, List<String>> request;

    private LeveledReaderRequest(Map<String, List<String>> request) {
        this.request = request;
    }

    /**
     * Read within this package by LvlRdrUri.lvlrdr; the map is returned as is, so changing it
     * changes this request.
     */
    protected Map<String, List<String>> getRequest() {
        return request;
    }

    /**
     * Builder is used to create a leveled reader request uri.
     */
    public static class Builder {
        /**
         * Each constant is the literal query parameter name sent to the service, so renaming one
         * changes the generated URI.
         */
        private static final String KEYWORD = "keyword";
        private static final String BOOK_ID = "bookID";
        private static final String CONTENT_AREA = "contentArea";
        private static final String PAGE_SIZE = "pageSize";
        private static final String MINGRADE = "mingrade";
        private static final String MAXGRADE = "maxgrade";
        private static final String TEACHLVL = "teachlvl";
        private static final String MINGUIDE = "minguide";
        private static final String MAXGUIDE = "maxguide";
        private static final String MINLEXILE = "minlexile";
        private static final String MAXLEXILE = "maxlexile";
        private static final String MINDRA = "mindra";
        private static final String MAXDRA = "maxdra";
        private static final String MINRR = "minrr";
        private static final String MAXRR = "maxrr";

        /**
         * Starts empty, and a key appears only once a setter for it has been called, so unset
         * filters never reach the query string.
         */
        private Map<String, List<String>> request;

        /**
         * Constructor instantiates the map data structure for the request.
         */
        public Builder() {
            super();
            request = new HashMap<>();
        }

        /**
         * Set the keyword parameter.
         *
         * @param keyword
         * @return this builder
         */
        public Builder setKeyword(String keyword) {
            put(KEYWORD, keyword);
            return this;
        }

        /**
         * Set the book id parameter.
         *
         * @param bookId
         * @return this builder
         */
        public Builder setBookID(String bookId) {
            put(BOOK_ID, bookId);
            return this;
        }

        public Builder setContentArea(ServiceConstants.ContentArea contentArea) {
            // Sends the enum constant's name; a null contentArea throws NullPointerException here.
            put(CONTENT_AREA, contentArea.name());
            return this;
        }

        public Builder setPageSize(String size) {
            put(PAGE_SIZE, size);
            return this;
        }

        public Builder setMinGrade(String min) {
            put(MINGRADE, min);
            return this;
        }

        public Builder setMaxGrade(String max) {
            put(MAXGRADE, max);
            return this;
        }

        public Builder setTeachingLevel(String teaching) {
            put(TEACHLVL, teaching);
            return this;
        }

        /**
         * Adds each element as a separate teachlvl value, so {"K", "1"} leaves the list as K, 1,
         * which becomes teachlvl=K,1; an empty array adds nothing.
         */
        public Builder setTeachingLevel(String[] teachings) {
            for (String teach : teachings) {
                setTeachingLevel(teach);
            }
            return this;
        }

        public Builder setMinGuide(String min) {
            put(MINGUIDE, min);
            return this;
        }

        public Builder setMaxGuide(String max) {
            put(MAXGUIDE, max);
            return this;
        }

        public Builder setMinLexile(String min) {
            put(MINLEXILE, min);
            return this;
        }

        public Builder setMaxLexile(String max) {
            put(MAXLEXILE, max);
            return this;
        }

        public Builder setMinDra(String min) {
            put(MINDRA, min);
            return this;
        }

        public Builder setMaxDra(String max) {
            put(MAXDRA, max);
            return this;
        }

        public Builder setMinRr(String min) {
            put(MINRR, min);
            return this;
        }

        public Builder setMaxRr(String max) {
            put(MAXRR, max);
            return this;
        }

        /**
         * Builds the LeveledReaderRequest to be used downstream.
         *
         * @return the newly created LeveledReaderRequest
         */
        public LeveledReaderRequest build() {
            return new LeveledReaderRequest(request);
        }

        /**
         * Creates the list on the first use of a key, then appends, so duplicates are kept:
         * calling setMinGrade("2") twice yields the list 2, 2.
         */
        protected void put(String key, String value) {
            if (request.get(key) == null) {
                request.put(key, new ArrayList<String>());
            }
            request.get(key).add(value);
        }
    }
}
