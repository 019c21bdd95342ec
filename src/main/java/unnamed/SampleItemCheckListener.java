/*
 * Checkbox listener for one row of a settings list: it saves the new checked state under the row
 * item's name through the config service. For the first row it also turns push notifications on or
 * off through JPush.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

public class SampleItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SampleAdapter adapter;
    final int position;

    public SampleItemCheckListener(SampleAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SampleAdapter.SampleItem item = adapter.getItem(position);
        ConfigService.saveValue(item.name, isChecked);
        // Only position 0 drives push; other rows just store their flag.
        if (position == 0) {
            if (isChecked) {
                JPushInterface.resumePush(ReaderApplication.getContext());
            } else {
                JPushInterface.stopPush(ReaderApplication.getContext());
            }
        }
    }
}
