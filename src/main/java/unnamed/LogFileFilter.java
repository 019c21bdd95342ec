/*
 * Accepts only names ending in .log, matched case-sensitively, whatever the directory; suits
 * File.list or listFiles.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 日志文件过滤
 */

public final class LogFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".log");
    }
}
