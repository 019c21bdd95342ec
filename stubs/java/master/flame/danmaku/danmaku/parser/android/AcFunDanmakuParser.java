/*
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser
 * (the library is not served). It reads the JSON array the AcFun loader gives: objects, possibly in
 * nested arrays, with "c" = "time in seconds,color,type,size" and "m" = the text. Types the factory
 * does not make are skipped.
 */
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class AcFunDanmakuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (mDataSource != null && mDataSource.data() instanceof JSONArray && mContext != null) {
            add(danmakus, (JSONArray) mDataSource.data());
        }
        return danmakus;
    }

    private void add(Danmakus danmakus, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof JSONArray) {
                add(danmakus, (JSONArray) item);
            } else if (item instanceof JSONObject) {
                String[] values = ((JSONObject) item).optString("c").split(",");
                if (values.length < 4) {
                    continue;
                }
                try {
                    BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(Integer.parseInt(values[2]));
                    if (danmaku == null) {
                        continue;
                    }
                    danmaku.setTime((long) (Float.parseFloat(values[0]) * 1000));
                    danmaku.textColor = Integer.parseInt(values[1]) | 0xFF000000;
                    danmaku.textSize = Float.parseFloat(values[3]);
                    danmaku.text = ((JSONObject) item).optString("m");
                    danmakus.addItem(danmaku);
                } catch (NumberFormatException e) {
                    // a malformed entry is skipped
                }
            }
        }
    }
}
