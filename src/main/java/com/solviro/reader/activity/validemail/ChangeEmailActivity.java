/*
 * Checks the typed email address and posts it to /accounts/modifyEmail; handleMessage toasts the
 * server's message and closes the screen only when the result is true.
 */
package com.solviro.reader.activity.validemail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更改邮箱：提交新邮箱，成功后回到验证邮箱界面。
 */
public class ChangeEmailActivity extends BaseFragmentActivity implements View.OnClickListener {

	private EditText emailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_email);
		emailEdit = (EditText) findViewById(R.id.edit_email);
		findViewById(R.id.button).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String email = emailEdit.getText().toString().trim();
		// An invalid address stops here with a toast, and no request is sent.
		if (!Validation.emailCheck(email)) {
			Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> params = new HashMap<>();
		// The address goes unencrypted under the key email.
		params.put("email", email);
		// No what code is passed, since this screen handles a single request type.
		syncThread = new StringSyncThread(handler, "/accounts/modifyEmail", params);
		syncThread.execute(EnumMethodType.POST);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// After destruction the reply is ignored, so no toast or finish runs on a dead activity.
		if (onDestory) {
			return false;
		}
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		// The server message is shown for success and failure alike.
		Toast.makeText(this, JsonUtil.getString(json, "message"), Toast.LENGTH_SHORT).show();
		if (JsonUtil.getBoolean(json, "result")) {
			finish();
		}
		return true;
	}
}
