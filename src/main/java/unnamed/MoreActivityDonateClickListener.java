/*
 * Handles a tap on a donate option in the more screen: it highlights the option at the stored
 * index, then takes the type code from the tapped view's tag. From the matching enum entry it
 * fills the name, description and price labels, then refreshes the summary from the typed count.
 * The currency text comes from the application context, not the activity.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.StringUtil;

public class MoreActivityDonateClickListener implements View.OnClickListener {
    final MoreActivity activity;
    final int index;

    public MoreActivityDonateClickListener(MoreActivity activity, int index){
        this.activity = activity;
        this.index = index;
    }


    @Override
    public void onClick(View v) {
        MoreActivity.selectDonateImage(activity, index);
        // The tag must be a String or this cast throws.
        String st = (String) v.getTag();
        MoreActivity.setSelectedType(activity, StringUtil.str2Int(st));
        MoreActivity.setDonateType(activity, EnumDonateType.getEnum(MoreActivity.getSelectedType(activity)));
        // With no matching type the labels are left as they were.
        if (MoreActivity.getDonateType(activity) != null) {
            MoreActivity.getDonateNameText(activity).setText(MoreActivity.getDonateType(activity).getClazz());
            MoreActivity.getContentEditText(activity).setText(MoreActivity.getDonateType(activity).getDesc());
            // Price per unit in brackets: price 5 and unit "chapter" give "(5" plus the currency
            // text, then "/chapter)".
            MoreActivity.getRechangeText(activity).setText(
                    "("
                            + MoreActivity.getDonateType(activity).getPrice()
                            + ReaderApplication.getContext().getString(R.string.money_danwei)
                            + "/"
                            + MoreActivity.getDonateType(activity).getUnit()
                            + ")"
            );
            // The count is trimmed before the summary is refreshed.
            String text = MoreActivity.getCountEditText(activity).getText().toString().trim();
            MoreActivity.refreshSummary(activity, text);
        }
    }
}
