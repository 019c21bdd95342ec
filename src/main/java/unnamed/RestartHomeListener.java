package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.service.ConfigService;

public class RestartHomeListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    public RestartHomeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                ConfigService.saveValue("config_get_version_time_1", 0l);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Killing the process comes last because nothing after this call runs, so the save
                // and the home intent must be issued first.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }
}
