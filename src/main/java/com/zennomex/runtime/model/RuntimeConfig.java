/*
 * Read-only holder for the runtime config. Its private fields have getters but no setters, so
 * values can only be set directly on the fields, as reflection-based JSON binding does.
 */
package com.zennomex.runtime.model;

import java.util.List;

/**
 * runtime_config.json 的内容：src 页面（本地）、dst 页面（远程）的入口，dst 的关闭页面（正则），
 * 以及 dst 路径（正则）到 src 路径的映射
 */
public class RuntimeConfig {

    private String srcIndex;
    private String dstIndex;
    private String dstClosePage;
    private List<PathMap> pathMaps;

    public String getSrcIndex() {
        return srcIndex;
    }

    public String getDstIndex() {
        return dstIndex;
    }

    public String getDstClosePage() {
        return dstClosePage;
    }

    public List<PathMap> getPathMaps() {
        return pathMaps;
    }

    /**
     * One mapping entry: an id plus a src and dst pair, and a key absent from the input leaves its
     * field null.
     */
    public static class PathMap {
        private String id;
        private String src;
        private String dst;

        public String getId() {
            return id;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }
}
