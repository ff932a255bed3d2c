package com.velretec.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Three-level tree: categories hold ChildCat groups, each holding GrandChildCat leaves with id,
 * name and duty.
 */
public class ArticleCat implements Serializable {

    @Expose
    public String oId;

    @Expose
    public String oName;

    @Expose
    public List<ChildCat> oCate;

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing ArticleCat, and
     * is serialized with it.
     */
    public class ChildCat implements Serializable {
        @Expose
        public String name;

        @Expose
        public List<GrandChildCat> oCate;
    }

    public class GrandChildCat implements Serializable {

        @Expose
        public String oId;

        @Expose
        public String oName;

        @Expose
        public String duty;
    }
}
