/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
 * (the library is not served). Only the AcFun loader is used: it reads the stream as one UTF-8 JSON
 * array.
 */
package master.flame.danmaku.danmaku.loader.android;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {

    public static final String TAG_ACFUN = "acfun";

    /** Null for other tags. */
    public static ILoader create(String tag) {
        // Tag "bili" gives null here, unlike the library, which returns a loader for it; each call
        // here also makes a new AcFun loader, where the library reuses one.
        return TAG_ACFUN.equalsIgnoreCase(tag) ? new AcFunLoader() : null;
    }

    private static class AcFunLoader implements ILoader, IDataSource<JSONArray> {

        private JSONArray array;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                array = new JSONArray(out.toString("UTF-8"));
            } catch (IOException e) {
                throw new IllegalDataException(e);
            } catch (JSONException e) {
                throw new IllegalDataException(e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return this;
        }

        @Override
        public JSONArray data() {
            return array;
        }
    }
}
