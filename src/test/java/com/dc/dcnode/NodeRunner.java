/*
 * Replaces the manifest Robolectric would find with the node manifest and resources archive built
 * under target/aapt, so tests run with the node's package identity. The factory ignores the Config
 * it receives and always returns the same identifier. Both paths are relative to the working
 * directory and must exist before the tests start.
 */
package com.dc.dcnode;

import java.nio.file.Paths;
import java.util.Collections;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;

/** Runs a test with the app installed as the node package com.dc.dcnode.p.test. */
public class NodeRunner extends RobolectricTestRunner {
    public NodeRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected ManifestFactory getManifestFactory(Config config) {
        return cfg -> new ManifestIdentifier("com.dc.dcnode", Paths.get("target/aapt/node/AndroidManifest.xml"),
            null, null, Collections.emptyList(), Paths.get("target/aapt/node.ap_"));
    }
}
