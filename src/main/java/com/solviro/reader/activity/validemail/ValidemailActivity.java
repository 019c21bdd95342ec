/*
 * Shows the email validation screen: the main button sends a request to "/send/email" through a
 * StringSyncThread, the change button hands off to ValidemailToChangeEmailListener, and the reply
 * comes back to handleMessage as a string.
 */
package com.solviro.reader.activity.validemail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;

import unnamed.ValidemailToChangeEmailListener;

public class ValidemailActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valid_email);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.change).setOnClickListener(new ValidemailToChangeEmailListener(this));
	}
	@Override
	public void onClick(View view) {
		// syncThread and handler are inherited from BaseFragmentActivity, and each click replaces
		// the reference with a new request.
		syncThread = new StringSyncThread(handler,"/send/email");
		syncThread.execute(new EnumMethodType[0]);
	}
	@Override
	public boolean handleMessage(Message msg) {
		String syncString = (String) msg.obj;
		return false;
	}
}
