/*
 * Logs phone call activity. An outgoing call broadcast logs the dialed number. Any other broadcast
 * is treated as an incoming call, and the call state read from the telephony service picks the log
 * line. No fragment state is changed; the fragment only supplies its activity for system services.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solviro.reader.activity.read.ReadFragment;

public class PhoneStateReceiver extends BroadcastReceiver {

    ReadFragment fragment;

    public PhoneStateReceiver(ReadFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("action" + intent.getAction());
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //如果是去电
            Log.d("ReadFragment", "call OUT:" + intent.getStringExtra("android.intent.extra.PHONE_NUMBER"));
        } else {
            //非去电即来电
            TelephonyManager tm = (TelephonyManager) fragment.getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            // The state is read from TelephonyManager at receive time rather than from the intent,
            // so ringing, answered and idle are told apart by the current call state.
            switch (tm.getCallState()) {

                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("ReadFragment", "RINGING :" + intent.getStringExtra("incoming_number"));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("ReadFragment", "incoming ACCEPT :" + intent.getStringExtra("incoming_number"));
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("ReadFragment", "incoming IDLE");
                    break;

                default:
                    break;
            }

        }
    }
}
