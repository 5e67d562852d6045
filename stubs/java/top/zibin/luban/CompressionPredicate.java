// Replacement of Luban 1.1 (not served), written for this app: decides whether a path is compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
