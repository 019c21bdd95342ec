/*
 * Modal dialog for sending a donation: the user picks one of six type icons, enters an amount
 * (typed or filled from three preset buttons) and a message, and sees the price total and their
 * balance update. The whole view is inflated and bound again on every onStart, so the initial type
 * (setType or setDialogType) and the balance (setMoney) must be set before the dialog is shown.
 * Each icon's layout tag holds its numeric type; the selected type drives the name, description,
 * unit price and the total recomputed on each edit of the amount. Submitting checks for a positive
 * amount and a non-empty message, then passes type, amount and message to the listener without
 * dismissing the dialog.
 */
package com.solviro.reader.activity.donate;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DonateDialogItemClickListener;

public class DonateDialog extends Dialog implements TextWatcher, View.OnClickListener {
	/**
	 * Returned unchanged by getFirstType; it is not the type read from the first icon's tag.
	 */
	public final static int TYPE_FIRST = 0;
	/**
	 * These three lists are filled by position: donateImages and selectImages hold the six icons
	 * and their selection marks, donateIds the type parsed from each icon's tag.
	 */
	private List<ImageView> donateImages=new ArrayList<>();
	private List<ImageView> selectImages=new ArrayList<>();
	private List<Integer> donateIds=new ArrayList<>();
	/**
	 * The chosen type; this value is what doDonate receives on submit.
	 */
	private int dialogType;
	private IDonateDialogListener listener;
	private EditText amountEdit;
	private TextView donateNameView;
	private EditText contentEdit;
	private TextView rechargeView;
	private TextView priceView;
	private EnumDonateType donateType;
	/**
	 * Balance shown in the dialog; only read while the views are built, so later setMoney calls
	 * show nothing until the dialog starts again.
	 */
	private int money;
	/**
	 * Type parsed from the first icon's tag, used when dialogType names no known type.
	 */
	private int firstTag;

	/**
	 * Static accessors over private state, for the icon click listener.
	 */
	public static void selectDonateOption(DonateDialog dialog, int index) {
		dialog.selectOption(index);
	}

	/**
	 * Assigns the type and returns the value assigned.
	 */
	public static int setDialogType(DonateDialog dialog, int dialogType) {
		dialog.dialogType = dialogType;
		return dialogType;
	}

	public static int getDialogType(DonateDialog dialog) {
		return dialog.dialogType;
	}

	public static EnumDonateType setDonateType(DonateDialog dialog, EnumDonateType donateType) {
		dialog.donateType = donateType;
		return donateType;
	}

	public static EnumDonateType getDonateType(DonateDialog dialog) {
		return dialog.donateType;
	}

	public static TextView getDonateNameView(DonateDialog dialog) {
		return dialog.donateNameView;
	}

	public static EditText getContentEdit(DonateDialog dialog) {
		return dialog.contentEdit;
	}

	public static TextView getRechargeView(DonateDialog dialog) {
		return dialog.rechargeView;
	}

	public static EditText getAmountEdit(DonateDialog dialog) {
		return dialog.amountEdit;
	}

	/**
	 * Recomputes the total line for the given amount text; null or empty counts as 1.
	 */
	public static void updatePriceTextOf(DonateDialog dialog, String countStr) {
		dialog.updatePriceText(countStr);
	}

	public DonateDialog(Context context) {
        super(context);
    }
	public DonateDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Runs on every start of the dialog, so the content view is rebuilt and rebound each time it
	 * is shown.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initViews(getContext());
	}

	public int getFirstType() {
		return TYPE_FIRST;
	}

	/**
	 * Returns early, leaving no content view set, when there is no context, the inflate fails, or
	 * neither dialogType nor the first icon's tag maps to a known type.
	 */
	private void initViews(Context context) {
		if(context==null){
            return;
        }
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_donate, null);
		if(view==null){
            return;
        }

		// Cleared because onStart can run more than once; without this the lists would keep
		// growing and indexes would no longer match the icons.
		donateImages.clear();
		selectImages.clear();
		donateIds.clear();
		//添加选择图标
		donateImages.add((ImageView)view.findViewById(R.id.imageView_donate_1));
		donateImages.add((ImageView)view.findViewById(R.id.imageView_donate_2));
		donateImages.add((ImageView)view.findViewById(R.id.imageView_donate_3));
		donateImages.add((ImageView)view.findViewById(R.id.imageView_donate_4));
		donateImages.add((ImageView)view.findViewById(R.id.imageView_donate_5));
		donateImages.add((ImageView)view.findViewById(R.id.imageView_donate_6));
		selectImages.add((ImageView)view.findViewById(R.id.imageView_select_1));
		selectImages.add((ImageView)view.findViewById(R.id.imageView_select_2));
		selectImages.add((ImageView)view.findViewById(R.id.imageView_select_3));
		selectImages.add((ImageView)view.findViewById(R.id.imageView_select_4));
		selectImages.add((ImageView)view.findViewById(R.id.imageView_select_5));
		selectImages.add((ImageView)view.findViewById(R.id.imageView_select_6));

		// The first icon must carry a tag in the layout, otherwise getTag().toString() throws.
		firstTag = StringUtil.str2Int(donateImages.get(0).getTag().toString().trim());
		//默认选中的类型
		donateType=EnumDonateType.getEnum(dialogType);
		// Unknown dialogType falls back to the first icon's type, and dialogType is overwritten so
		// the submit reports the type actually shown.
		if(donateType==null){
			donateType=EnumDonateType.getEnum(firstTag);
			dialogType=firstTag;
			if(donateType==null){
                return;
            }
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		if (imageView != null) {
			imageView.setImageResource(donateType.getLargeResId());
		}

		for (int i = 0; i < donateImages.size(); i++) {
			if (donateImages.get(i) == null) {
                continue;
            }
			// Each icon's click listener gets its list index i, while donateIds records its type
			// at the same position.
			int type = StringUtil.str2Int(donateImages.get(i).getTag().toString().trim());
			donateIds.add(type);
			donateImages.get(i).setOnClickListener(new DonateDialogItemClickListener(this, i));
		}
		// indexOfId returns 0 when no tag matches, so the first icon is highlighted in that case.
		int selectPosition=indexOfId(dialogType);
		selectOption(selectPosition);
		donateNameView=(TextView) view.findViewById(R.id.donate_name);
		donateNameView.setText(donateType.getClazz());
		View btn1=view.findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		View btn2=view.findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		View btn3=view.findViewById(R.id.btn3);
		btn3.setOnClickListener(this);
		view.findViewById(R.id.do_donate).setOnClickListener(this);
		view.findViewById(R.id.imageView_donate_close).setOnClickListener(this);
		amountEdit=(EditText) view.findViewById(R.id.edit_text);
		amountEdit.addTextChangedListener(this);
		contentEdit = (EditText) view.findViewById(R.id.content);
		contentEdit.setText(donateType.getDesc());
		rechargeView = (TextView) view.findViewById(R.id.rechange);
		// Shows the unit price, e.g. a price of 10 gives "(10" + money unit + "/" + type unit +
		// ")".
		rechargeView.setText("(" + donateType.getPrice() + getContext().getString(R.string.money_danwei) + "/" + donateType.getUnit() + ")");
		priceView = (TextView) view.findViewById(R.id.rechange_txt);
		// Fills the total before any typing, using an amount of 1.
		updatePriceText((String)null);
		TextView myMoney = (TextView) view.findViewById(R.id.my_money);
		myMoney.setText(Html.fromHtml("我的余额：<font color='" + getContext().getString(R.string.donate_money_color) + "'>" + money + "</font> " + getContext().getString(R.string.money_danwei)));
		setContentView(view);
	}

	/**
	 * Linear search over donateIds; the Integer is unboxed for the comparison, so values, not
	 * references, are compared.
	 */
	private int indexOfId(int id) {
		for (int i = 0; i < donateIds.size(); i++) {
			if (donateIds.get(i) == id) {
				return i;
			}
		}
		return 0;
	}

    @Override
    public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn1:
			case R.id.btn2:
			case R.id.btn3:
				// The preset buttons are TextViews whose label is a number; writing it into
				// amountEdit triggers afterTextChanged, which refreshes the total.
				String numText=((TextView)view).getText().toString();
				int num=StringUtil.str2Int0(numText);
				amountEdit.setText(String.valueOf(num));
				break;
			case R.id.do_donate:
				int amount = StringUtil.str2Int0(amountEdit.getText().toString());
				// Rejects zero and negative amounts with a toast and stops the submit.
				if (amount <= 0) {
					showToast("请输入正确的数量");
					break;
				}
				String content = contentEdit.getText().toString();
				if (StringUtil.strIsNull(content)) {
					showToast("请输入内容");
					break;
				}
				// With no listener set the submit does nothing; the dialog stays open either way.
				if(listener != null){
					listener.doDonate(dialogType, amount, content);
                }
				break;
			case R.id.imageView_donate_close:
				dismiss();
				break;
		}
    }

	/**
	 * Dims every icon to half opacity and hides every selection mark, then fully shows the one at
	 * index; index must be valid for both lists. It does not change dialogType or donateType.
	 */
	private void selectOption(int index) {
		for(int i = 0; i < donateImages.size(); i++){
			donateImages.get(i).setAlpha(0.5f);
		}

		for(int i = 0; i < selectImages.size(); i++){
			selectImages.get(i).setVisibility(View.INVISIBLE);
		}

		donateImages.get(index).setAlpha(1.0f);
		selectImages.get(index).setVisibility(View.VISIBLE);
	}

	private void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void setListener(IDonateDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Only takes effect on the next start of the dialog, since the selection is set up in
	 * initViews.
	 */
	public void setType(int type) {
		this.dialogType = type;
	}

	public int getType() {
		return dialogType;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Every edit of the amount recomputes the total line.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		updatePriceText(s.toString());
	}

	/**
	 * Example: text "3" with a price of 10 gives "3" + unit + name + "=30" + money unit, with 30
	 * colored. priceView is null until the views are built, so calls before then change nothing.
	 */
	private void updatePriceText(String editable) {
		int amount = StringUtil.str2Int0(StringUtil.strIsNull(editable) ? "1" : editable);
		if (priceView != null && donateType != null) {
			priceView.setText(Html.fromHtml(amount + donateType.getUnit() + donateType.getClazz() + "=<font color='" + getContext().getString(R.string.donate_color) + "'>" + amount * donateType.getPrice() + "</font>" + getContext().getString(R.string.money_danwei)));
		}
	}

	public void setMoney(int money) {
		this.money = money;
	}

	/**
	 * Callback from the dialog; this class only calls doDonate.
	 */
	public interface IDonateDialogListener {

		public void doDonate(int type, int amount, String content);
		public void goPay();
	}
}
