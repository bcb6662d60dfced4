package net.dalveria.bxmm.testing;

import java.io.File;

import org.junit.rules.ExternalResource;

import backend.Main;

/**
 * Starts the backend replacement (stubs/server) on the ports the app names, for one test class:
 * {@code @ClassRule public static BackendRule backend = new BackendRule();}
 * stubs/hosts (surefire's argLine) points the app's hosts at it.
 */
public class BackendRule extends ExternalResource {
    public Main server;
    private final File data;

    public BackendRule() {
        this(new File("stubs/server/data"));
    }

    /** Serves the published data (versions, files) from another folder than stubs/server/data. */
    public BackendRule(File data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        server = Main.start(null, data, 80, 8888);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
