package ttf;

import android.app.Activity;

import com.mmobay.ttf.R;

/**
 * The splash shown in MainActivity until initEngine's setContentView replaces it.
 */
public class SplashDialog {
    private final Activity mActivity;

    public SplashDialog(Activity activity) {
        mActivity = activity;
    }

    public void showSplash() {
        mActivity.setContentView(R.layout.splash);
    }
}
