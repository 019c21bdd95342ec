/*
 * Image-loader disk cache that stores files under the given directory through BaseDiskCache and
 * keeps a reference to the application.
 */
package unnamed;

import com.solviro.reader.application.ReaderApplication;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;

import java.io.File;

/**
 * 图片存储。 
 */
public class ReaderDiskCache extends BaseDiskCache{

	public ReaderDiskCache(ReaderApplication application, File cacheDir) {
		super(cacheDir);
		this.application = application;
	}

	
	final ReaderApplication application;
	
	
}
