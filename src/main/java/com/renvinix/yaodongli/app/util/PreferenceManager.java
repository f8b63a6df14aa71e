/*
 * Lazily created singleton that forwards AppConfig reads and writes to the AppConfig service from
 * ServiceFactory. The service is looked up once, when the first instance is built, so it must be
 * registered before the first getInstance call.
 */
package com.renvinix.yaodongli.app.util;

import com.raldalia.core.settings.AppConfig;
import com.raldalia.core.service.ServiceFactory;

public final class PreferenceManager implements AppConfig {

    private static PreferenceManager instance;
    /**
     * Set by the private constructor. Every method here delegates to it.
     */
    private static AppConfig delegate;

    private PreferenceManager() {
        delegate = (AppConfig) ServiceFactory.getInstance().getService(AppConfig.class);
    }

    public static PreferenceManager getInstance() {
        // Only the first call builds the instance and looks up the delegate.
        if (instance == null)
            instance = new PreferenceManager();
        return instance;
    }

    @Override
    public long getLong(String key, long def) {
        return delegate.getLong(key, def);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return delegate.getBoolean(key, def);
    }


    @Override
    public void putBoolean(String key, boolean val) {
        delegate.putBoolean(key, val);
    }

    @Override
    public String getString(String key, String def) {
        return delegate.getString(key, def);
    }

    @Override
    public void putString(String key, String val) {
       
        delegate.putString(key,val);
    }
}
