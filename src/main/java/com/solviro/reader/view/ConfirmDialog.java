/*
 * Shows a centered dialog with a caller-given title, a coin count and a card count, and forwards
 * taps on its close view. The constructor only stores its arguments, and views are built later,
 * when onCreate calls init. init inflates the layout, looks up the views, fills in the texts and
 * attaches an inner click listener to the close view. That listener calls the
 * ClickListenerInterface given to setClicklistener.
 */
package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.solviro.reader.R;

public class ConfirmDialog extends Dialog
{
    private Context           context;
    private ClickListenerInterface clickListenerInterface;
    private String            title;
    private int               coinNum;
    private int               cardNum;
    TextView tvDialogTitle;
    TextView tvDialogMoney;
    TextView tvDialogTurn;
    View     dialogClose;
    LinearLayout llDialog;
    TextView tvInstructionCount;

    @OnClick(R.id.dialog_close)
    public void onViewClicked()
    {

    }

    public interface ClickListenerInterface
    {

        void doCancel();
    }

    /**
     * Nothing is drawn here, so the title and counts passed in are the values init later writes
     * into the views.
     */
    public ConfirmDialog ( Context context , String title , int coinNum , int cardNum )
    {
        super ( context , R.style.sign_dialog );
        this.context = context;
        this.title = title;
        this.coinNum = coinNum;
        this.cardNum = cardNum;

    }

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );
        init ( );
    }

    public void init ( )
    {
        // The view is inflated without a parent and then set as the content, so the findViewById
        // calls below search that content.
        View view = LayoutInflater.from ( context )
                                  .inflate ( R.layout.dialog_get_sign_gift , null );
        setContentView ( view );
        tvDialogTitle = (TextView) findViewById ( R.id.tv_dialog_title );
        tvDialogMoney = (TextView) findViewById ( R.id.tv_dialog_money );
        tvDialogTurn = (TextView) findViewById ( R.id.tv_dialog_turn );
        dialogClose = findViewById ( R.id.dialog_close );
        tvDialogTitle.setText ( title );
        tvDialogMoney.setText ( "赠币 +" + coinNum );
        // With a count of zero or below, the turn line is hidden, but its text is still set. For
        // example, cardNum 0 leaves a hidden "抽奖 +0".
        if ( cardNum <= 0 )
        {
            tvDialogTurn.setVisibility ( View.GONE );
        }
        tvDialogTurn.setText ( "抽奖 +" + cardNum );

        dialogClose.setOnClickListener ( new clickListener ( ) );
        Window window = getWindow ( );
        // The centering applies to this dialog's own window.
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
                    // The field is used without a null check, so setClicklistener must be called
                    // before the user can tap close.
                    clickListenerInterface.doCancel ( );
                    break;
            }
        }
    }
}
