/*
 * Shows a centered dialog with a caller-given title, a coin amount and a description, and forwards
 * taps on its close view. The constructor only stores its values. onCreate calls init, which
 * inflates the layout, looks up the views, writes the texts and attaches an inner listener to the
 * close view. That listener reports the tap through the ClickListenerInterface set with
 * setClicklistener.
 */
package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.OnClick;

import com.solviro.reader.R;

public class ConfirmSignDialog extends Dialog
{
    private Context           context;
    private ClickListenerInterface clickListenerInterface;
    private String            title;
    private String            des;
    private int               coinNum;
    TextView tvDialogTitle;
    TextView tvDialogMoney;
    View     dialogClose;
    TextView tvDes;

    @OnClick(R.id.dialog_close)
    public void onViewClicked()
    {

    }

    public interface ClickListenerInterface
    {

        void doCancel();
    }

    /**
     * The values are only saved here and reach the views when init runs during onCreate.
     */
    public ConfirmSignDialog ( Context context , String title , int coinNum , String des )
    {
        super ( context , R.style.sign_dialog );
        this.context = context;
        this.title = title;
        this.coinNum = coinNum;
        this.des = des;

    }

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );
        init ( );
    }

    public void init ( )
    {
        // The layout is inflated with no parent and then set as the content, so the findViewById
        // lookups below search it.
        View view = LayoutInflater.from ( context )
                                  .inflate ( R.layout.dialog_sign_success , null );
        setContentView ( view );
        tvDialogTitle = (TextView) findViewById ( R.id.tv_dialog_title );
        tvDialogMoney = (TextView) findViewById ( R.id.tv_dialog_money );
        dialogClose = findViewById ( R.id.dialog_close );
        tvDes = (TextView) findViewById ( R.id.tv_des );
        tvDes.setText ( des );
        tvDialogTitle.setText ( title );
        // The amount gets a plus prefix, so coinNum 5 shows "+5".
        tvDialogMoney.setText ( "+" + coinNum );

        dialogClose.setOnClickListener ( new clickListener ( ) );
        Window window = getWindow ( );
        window.setGravity ( Gravity.CENTER );

    }

    public void setClicklistener ( ClickListenerInterface clickListenerInterface)
    {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener
    {

        @Override
        public void onClick ( View v )
        {
            switch ( v.getId ( ) )
            {

                case R.id.dialog_close:
                    // There is no null check here, so a listener has to be set before the close
                    // view is tapped.
                    clickListenerInterface.doCancel ( );
                    break;
            }
        }
    }
}
