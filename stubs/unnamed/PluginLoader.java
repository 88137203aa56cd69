/* Stand-in for the bridge library's plugin loader: the classes listed in assets/capacitor.plugins.json. */
package unnamed;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class PluginLoader {

    private final AssetManager assets;

    public PluginLoader(AssetManager assets) {
        this.assets = assets;
    }

    public List<Class<?>> loadPluginClasses() throws PluginLoadError {
        try {
            JSONArray entries = new JSONArray(readAsset(assets, "capacitor.plugins.json"));
            ArrayList<Class<?>> classes = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                classes.add(Class.forName(entries.getJSONObject(i).getString("classpath")));
            }
            return classes;
        } catch (IOException | JSONException | ClassNotFoundException e) {
            throw new PluginLoadError("Unable to load the plugins of capacitor.plugins.json", e);
        }
    }

    static String readAsset(AssetManager assets, String name) throws IOException {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
