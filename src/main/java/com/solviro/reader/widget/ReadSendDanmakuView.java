/*
 * Input bar for typing and sending a danmaku line. The send button hands the field's current text
 * to an IReadSendDanmakuViewListener and the close button reports a close. Clearing the field is
 * left to the caller through clearEditText.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solviro.reader.R;

public class ReadSendDanmakuView extends LinearLayout implements View.OnClickListener {

	public void setListener(IReadSendDanmakuViewListener listener) {
		this.listener = listener;
	}

	private IReadSendDanmakuViewListener listener;

	public ReadSendDanmakuView(Context context) {
		super(context);
	}

	public ReadSendDanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		danmakuEditText = (EditText) this.findViewById(R.id.editText_danmaku);
		sendButton = (Button) this.findViewById(R.id.button_send_danmaku);
		closeButton = this.findViewById(R.id.button_close);

		// The text field is registered as well, but its id has no case in onClick, so tapping it
		// produces no callback.
		danmakuEditText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private EditText danmakuEditText;

	public void clearEditText() {
		if (danmakuEditText != null) {
			danmakuEditText.setText(null);
		}
	}

	private Button sendButton;
	private View closeButton;

	/**
	 * All clicks are ignored until a listener is set. Send forwards the text exactly as typed,
	 * which may be empty, and does not clear the field.
	 */
	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.button_close:
				listener.clickClose();
				break;
			case R.id.button_send_danmaku:
				String content = danmakuEditText.getText().toString();
				listener.clickSend(content);
				break;
		}
	}

	public interface IReadSendDanmakuViewListener {

		void clickSend(String s);

		void clickClose();
	}
}
