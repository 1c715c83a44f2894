package backend;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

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

    public BackendServer server() {
        return server;
    }

    public File files() {
        return folder.getRoot();
    }
}
