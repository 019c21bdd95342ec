/*
 * Handles a tap on one donate option in the dialog: it highlights that option, then reads the
 * donate type code from the tapped view's tag. The name, description and price labels are filled
 * from the matching enum entry, and the price summary is recomputed from the typed amount. The
 * index decides which option is highlighted while the tag decides the type, so each option view
 * needs both set to match.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.donate.DonateDialog;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.StringUtil;

public class DonateDialogItemClickListener implements View.OnClickListener {
    final DonateDialog dialog;
    final int index;

    public DonateDialogItemClickListener(DonateDialog dialog, int index){
        this.dialog = dialog;
        this.index = index;
    }


    @Override
    public void onClick(View v) {
        DonateDialog.selectDonateOption(dialog, index);
        // The tag must be a String; any other tag type makes this cast throw.
        String st = (String) v.getTag();
        DonateDialog.setDialogType(dialog, StringUtil.str2Int(st));
        DonateDialog.setDonateType(dialog, EnumDonateType.getEnum(DonateDialog.getDialogType(dialog)));
        // When the lookup yields no type, the option stays highlighted but the labels keep their
        // old text.
        if (DonateDialog.getDonateType(dialog) != null) {
            DonateDialog
                    .getDonateNameView(dialog)
                    .setText(DonateDialog.getDonateType(dialog).getClazz());
            DonateDialog
                    .getContentEdit(dialog)
                    .setText(DonateDialog.getDonateType(dialog).getDesc());
            // Price per unit in brackets: price 5 and unit "chapter" give "(5" followed by the
            // currency text, then "/chapter)".
            DonateDialog
                    .getRechargeView(dialog)
                    .setText(
                            "("
                                    +  DonateDialog.getDonateType(dialog).getPrice()
                                    + dialog.getContext().getString(R.string.money_danwei)
                                    + "/"
                                    +  DonateDialog.getDonateType(dialog).getUnit()
                                    + ")"
                    );
            String countStr =  DonateDialog
                    .getAmountEdit(dialog)
                    .getText()
                    .toString()
                    .trim();
            // The amount is trimmed before the summary is updated.
            DonateDialog.updatePriceTextOf(dialog, countStr);
        }
    }
}
