/*
 * QuickSDK splash screen on a white background; when it ends, it opens LoadingView and finishes
 * itself.
 */
package ttf;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        startActivity(new Intent(SplashActivity.this,LoadingView.class));
        this.finish();
    }
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
