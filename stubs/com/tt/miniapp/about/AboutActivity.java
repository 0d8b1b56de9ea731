// Stand-in for the mini-app runtime's about page (not served).
package com.tt.miniapp.about;

import android.app.Activity;

public class AboutActivity extends Activity {
}
