package com.syneno.EverlookAndroid;

import java.security.Security;

import keystore.AndroidKeyStoreStandIn;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test configuration: registers the in-memory stand-in for the device keystore before any test
 * runs, since Robolectric has no "AndroidKeyStore" and the encrypted preferences need one.
 */
public class AndroidKeyStoreRegistration extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // Registers the provider only once per JVM, even if a run starts more than once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }
}
