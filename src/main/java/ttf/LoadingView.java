package ttf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by SplashActivity; hands off to MainActivity, which hosts the game.
 */
public class LoadingView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(LoadingView.this,MainActivity.class));
        // Finished so that Back from MainActivity does not return here.
        this.finish();
    }
}
