// Stand-in for the game engine (not rebuilt): keeps the runtime proxy and options, shows the game's
// address as its view, and keeps the lifecycle calls that reach it.
package layaair.game.Market;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private final Context context;
    private IPluginRuntimeProxy proxy;
    private final Map<String, String> options = new HashMap<String, String>();
    private TextView view;
    public final List<String> calls = new ArrayList<String>();

    public GameEngine(Context context) {
        this.context = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    public void game_plugin_init(int downloadThreadNum) {
        view = new TextView(context);
        view.setText(options.get("gameUrl"));
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        calls.add("onPause");
    }

    public void game_plugin_onResume() {
        calls.add("onResume");
    }

    public void game_plugin_onDestory() {
        calls.add("onDestory");
    }
}
