/*
 * Stand-in for Luban (top.zibin:Luban), which no registry serves in this form: decides whether a
 * path is compressed (true) or handed back as it is.
 */
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
