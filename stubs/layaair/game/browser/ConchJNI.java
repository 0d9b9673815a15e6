// Stand-in for the game engine's bridge into the game's script: keeps each script it is handed.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ConchJNI {
    public static final List<String> received = new ArrayList<String>();

    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS: " + script);
        received.add(script);
    }
}
