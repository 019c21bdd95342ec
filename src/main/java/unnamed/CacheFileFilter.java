/*
 * Accepts only names ending in .cach, matched case-sensitively, whatever the directory; suits
 * File.list or listFiles.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 缓存文件过滤
 */

public final class CacheFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".cach");
    }
}
