/*
 * Reads key-value settings from UTF-8 property files in the app's assets. A shared instance holds
 * the main property.tex table and an optional channel table, and a static helper reads the main
 * file afresh without the instance. init or initChannelProperties must run before the matching
 * getter, since each table is null until it is loaded.
 */
package com.nf.service;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

@Deprecated
public class PropertyService {

    public Properties properties;
    public Properties m_channelProperties;
    public Context context;

    public static PropertyService mPropertyInstance = null;

    /**
     * Created on the first call and reused afterwards.
     */
    public static PropertyService getInstance() {
        if (mPropertyInstance == null)
            mPropertyInstance = new PropertyService();
        return mPropertyInstance;
    }

    public void init(Context context) {
        this.context = context;
        properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(this.context.getAssets().open("property.tex"), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getPropertie(String key) {
        String value = null;
        try {
            // Before init the table is null; the resulting exception is caught and null is
            // returned.
            value = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Opens and parses the asset on every call, so it works before init at the cost of a fresh
     * read.
     */
    public static String getPropertiesToLoadDex(String key, Activity activity) {
        String value = null;
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(activity.getAssets().open("property.tex"), StandardCharsets.UTF_8)) {
            properties.load(reader);
            value = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void initChannelProperties(Context context, final String path) {
        // A context set by init is kept, and the argument is used only when none exists yet.
        if (this.context == null)
            this.context = context;
        m_channelProperties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(this.context.getAssets().open(path), StandardCharsets.UTF_8)) {
            m_channelProperties.load(reader);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getChannelPropertie(final String key) {
        String value = null;
        try {
            value = m_channelProperties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
