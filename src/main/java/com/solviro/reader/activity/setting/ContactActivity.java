/*
 * Shows a support phone number and email address that depend on the configured site type. The
 * fields start with default values, and onCreate overwrites them for the SN_DREAM and ZHANG_WEN
 * sites before writing them into the views. As a result, getPhone reflects the site only after
 * onCreate has run. sendMailByIntent opens a mail composer addressed to a given address.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;

import unnamed.ContactPhoneClickListener;

public class ContactActivity extends BaseFragmentActivity {
    private String phone = "010-55500001";
    private String email = "kefu@site-one.example";

    /**
     * Static accessor so code outside the class can read the private phone field of a given
     * activity.
     */
    public static String getPhone(ContactActivity activity) {
        return activity.phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_contact);
        View rootView = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolBar, getString(R.string.setting_contact));
        if(Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            if (Build.VERSION.SDK_INT >= 19) {
                toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            }
        }

        // Any other site type keeps the field initialisers.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            phone = "010-55500002";
            email = "kefu@site-two.example";
        } else if (Constants.SITE_TYPE == EnumSiteType.ZHANG_WEN) {
            phone = "010-55500003";
            email = "qudao@site-three.example";
        }

        ((TextView) findViewById(R.id.textView_contact_phone)).setText(phone);
        findViewById(R.id.layout_contact_phone).setOnClickListener(new ContactPhoneClickListener(this));
        ((TextView) findViewById(R.id.textView_contact_email)).setText(email);
    }

    /**
     * Builds a SENDTO intent with the given address as the only recipient, a fixed subject and an
     * empty body, then starts it.
     */
    public void sendMailByIntent(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // SENDTO only resolves to mail apps with a mailto: uri
        intent.setData(Uri.parse("mailto:"));
        String[] tos = { email };
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, "标题");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(intent);
    }
}
