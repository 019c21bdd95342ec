package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.adapter.EmoticonGridAdapter;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.widget.emoticon.EmoticonPagerView;

/**
 * {@link EmoticonPagerView} 表情条目点击事件监听器
 */
public class EmoticonGridItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The pager whose item click listener receives the routed event.
     */
    final EmoticonPagerView pagerView;

    /**
     * Maps a clicked grid position to its emoticon.
     */
    final EmoticonGridAdapter adapter;

    public EmoticonGridItemClickListener(EmoticonPagerView pagerView, EmoticonGridAdapter adapter) {
        this.pagerView = pagerView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Looks up the clicked cell's emoticon by its position in the adapter.
        EnumEmoticon emoticon = adapter.getItem(i);
        // With no listener set on the pager, the click is ignored.
        if (EmoticonPagerView.getItemClickListener(pagerView) != null) {
            String desc = emoticon.getDesc();
            // The delete cell is found by comparing descriptions rather than enum identity. A null
            // description is treated as an ordinary emoticon and goes to onExpressionClicked.
            if (desc != null && desc.equals(EnumEmoticon.DELETE.getDesc()))
                EmoticonPagerView.getItemClickListener(pagerView).onDeleteImageClicked();
            else
                EmoticonPagerView.getItemClickListener(pagerView).onExpressionClicked(emoticon);
        }
    }
}
