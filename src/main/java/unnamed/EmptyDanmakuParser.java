/*
 * A danmaku parser that parses nothing: each parse returns a new empty Danmakus, so the danmaku
 * view starts with no preloaded items.
 */
package unnamed;

import com.solviro.reader.activity.read.ReadFragment;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class EmptyDanmakuParser extends BaseDanmakuParser {

    ReadFragment fragment;

    public EmptyDanmakuParser(ReadFragment fragment) {this.fragment = fragment;}


    @Override
    protected IDanmakus parse() {
        return createDanmakus();
    }

    protected Danmakus createDanmakus() {
        return new Danmakus();
    }
}
