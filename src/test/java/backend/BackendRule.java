package backend;

import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.api.base.ApiModel;
import com.talvetra.foundation.api.base.BaseApiRequest;
import com.talvetra.foundation.api.base.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

/**
 * Runs the backend stand-in for one test, on a free port, with the app's API host setting pointed
 * at it; the setting is put back afterwards. Files written into {@link #files()} are served at
 * "/files/". With an app version, the folder holds that version's apk for the update check.
 */
public class BackendRule extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private final String appVersion;
    private final String hostBefore = System.getProperty("camerax.api.host");
    private BackendServer server;

    public BackendRule() {
        this("");
    }

    public BackendRule(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    protected void before() throws IOException {
        folder.create();
        if (!appVersion.isEmpty()) {
            Files.write(new File(folder.getRoot(), "app-" + appVersion + ".apk").toPath(), new byte[]{1});
        }
        start(false);
    }

    /** Starts the server again, with the update answer forced or not. */
    public void start(boolean forceUpdate) throws IOException {
        if (server != null) server.stop();
        server = BackendServer.start(0, folder.getRoot(), appVersion, forceUpdate);
        System.setProperty("camerax.api.host", server.getHost());
    }

    @Override
    protected void after() {
        System.setProperty("camerax.api.host", hostBefore);
        server.stop();
        folder.delete();
    }

    /** The backend's answer to [request], as the app's own callback receives it. */
    public static <T extends ApiModel> T answer(BaseApiRequest<T> request) throws InterruptedException {
        List<T> answers = new ArrayList<>();
        request.execute(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                answers.add(bean);
            }
        });
        Loopback.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    public BackendServer server() {
        return server;
    }

    public File files() {
        return folder.getRoot();
    }

    /**
     * Offers the bundled filters, styles, effects and makeups as the server's lists (same ids,
     * version 0); the effect [effectRefusingVideo] ("" for none) is marked as refusing video.
     */
    public void offerBundled(String effectRefusingVideo) throws Exception {
        offer("filter", "filter_ui", "light_room_filters", "");
        offer("style", "style_ui", "style", "");
        offer("specialEffects", "effect_ui", "effect", effectRefusingVideo);
        offer("makeup", "makeup_ui", "makeup", "");
    }

    /** Offers the items of the bundled list [ui] as the server's [type] list, with their zips from [packs]. */
    private void offer(String type, String ui, String packs, String refusesVideo) throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        File dir = new File(files(), type);
        assertTrue(dir.mkdirs());
        ZipInputStream list = new ZipInputStream(assets.open("localui/" + ui + ".zip"));
        while (!list.getNextEntry().getName().equals("manifest.json")) { }
        JSONArray items = new JSONObject(new Scanner(list, "UTF-8").useDelimiter("\\A").next()).getJSONArray("list");
        for (int i = 0; i < items.length(); i++) {
            String id = items.getJSONObject(i).getString("id");
            File zip = new File(dir, id + ".zip");
            Files.copy(assets.open(packs + "/" + id + ".zip"), zip.toPath());
            assertTrue(zip.setLastModified(i)); // version 0 (seconds), listed in the bundled order
            String ext = items.getJSONObject(i).getString("ext");
            if (id.equals(refusesVideo)) ext = ext.replace("\"video_support\":true", "\"video_support\":false");
            Files.write(new File(dir, id + ".json").toPath(), ext.getBytes("UTF-8"));
        }
    }
}
