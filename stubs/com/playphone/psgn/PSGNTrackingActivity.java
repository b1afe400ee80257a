// Stand-in for the PSGN SDK, which can't be had here: the activity base that its screens track.
package com.playphone.psgn;

import android.app.Activity;

public class PSGNTrackingActivity extends Activity {
}
