/*
 * Handles taps on the deal-check list. It reads the tapped row's JSON "type" and packs it, with
 * the fragment's query start and end dates, into an Intent. The CHAPTER type opens the
 * chapter-consumption screen. Any other type, including one that maps to no enum value (null),
 * opens the general detail screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.setting.detail.BookConsumeActivity;
import com.solviro.reader.activity.setting.detail.DealCheckFragment;
import com.solviro.reader.activity.setting.detail.DetailCheckActivity;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class DealCheckItemClickListener implements AdapterView.OnItemClickListener {
    final/* synthetic */ DealCheckFragment fragment;

        public DealCheckItemClickListener(DealCheckFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 根据所选项的类型，打开章节消费界面或其他明细界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 获取选中项的数据
        JSONObject object = (JSONObject) parent.getItemAtPosition(position);
        // 获取类型
        String type = JsonUtil.getString(object, "type");

        // 构造参数
        EnumConsumeType consumeType = EnumConsumeType.getEnumConsumeType(type);

        // The extras are filled the same way for both targets; only the class set below differs.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // The dates are read from the fragment when the tap happens, so the opened screen receives
        // the range the fragment holds at that moment.
        intent.putExtra("beginDate", DealCheckFragment.getQueryStartDate(this.fragment));
        intent.putExtra("endDate", DealCheckFragment.getQueryEndDate(this.fragment));

        // 打开界面
        if (consumeType != null && consumeType == EnumConsumeType.CHAPTER) {
            // 章节购买展示
            intent.setClass(DealCheckFragment.getHostActivity(this.fragment), BookConsumeActivity.class);
        } else {
            // 其他购买项
            intent.setClass(DealCheckFragment.getHostActivity(this.fragment), DetailCheckActivity.class);
        }
        // The host activity is both the Intent's context and the one that starts the target
        // screen.
        DealCheckFragment.getHostActivity(this.fragment).startActivity(intent);
    }
}
