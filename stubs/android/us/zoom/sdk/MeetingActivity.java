// Stand-in for the meeting SDK's base of a custom meeting screen: sets getLayout() as content, shows
// the meeting number in the view with id name txtMeetingNumber, finishes when the meeting is over,
// and asks before leaving. Not the real engine's meeting UI.
package us.zoom.sdk;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.suirui.zhumu.ZHUMUMeetingServiceListener;
import com.suirui.zhumu.ZHUMUSdk;

public abstract class MeetingActivity extends AppCompatActivity {
    /** Intent extra (long) with the number of the meeting the screen shows. */
    public static final String EXTRA_MEETING_NUMBER = "meeting_number";

    private final ZHUMUMeetingServiceListener statusListener = (status, errorCode, internalErrorCode) -> {
        if (status == MeetingStatus.MEETING_STATUS_IDLE) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAlwaysFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isSensorOrientationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        setContentView(getLayout());
        int id = getResources().getIdentifier("txtMeetingNumber", "id", getPackageName());
        TextView numberView = id == 0 ? null : findViewById(id);
        if (numberView != null) {
            numberView.setText(String.valueOf(getIntent().getLongExtra(EXTRA_MEETING_NUMBER, 0)));
        }
        ZHUMUSdk.getInstance().getMeetingService().addListener(statusListener);
    }

    @Override
    protected void onDestroy() {
        ZHUMUSdk.getInstance().getMeetingService().removeListener(statusListener);
        super.onDestroy();
    }

    protected abstract int getLayout();

    protected abstract boolean isAlwaysFullScreen();

    protected abstract boolean isSensorOrientationEnabled();

    /** Asks whether to leave; on yes the meeting is left and the screen finishes. */
    public void showLeaveDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Leave the meeting?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ZHUMUSdk.getInstance().getMeetingService().leaveCurrentMeeting(false);
                    finish();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
