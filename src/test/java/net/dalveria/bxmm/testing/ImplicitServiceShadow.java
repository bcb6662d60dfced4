package net.dalveria.bxmm.testing;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric's ContextImpl refuses every service Intent without a component or package, but
 * Android refuses them only from apps that target API 21 or later: the app (targetSdkVersion 19)
 * starts its services by their actions alone. For the tests of the background services:
 * {@code @Config(shadows = ImplicitServiceShadow.class)}.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ImplicitServiceShadow extends ShadowContextImpl {

    @Implementation
    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
