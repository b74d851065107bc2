/*
 * Stand-in for Luban (top.zibin.luban): a small working replacement written from the app's callers;
 * the real library is not served at the version the app uses.
 */
package top.zibin.luban;

/** Says whether a path is to be compressed; paths it turns down are handed back as they are. */
public interface CompressionPredicate {
    boolean apply(String path);
}
