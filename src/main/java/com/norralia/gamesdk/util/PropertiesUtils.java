/*
 * Builds a full address by putting the domain_host string resource in front of a value read from
 * the ppgamesdk_conf.properties asset.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

    public PropertiesUtils() {
    }

    public String getProerties(Context context, String proertieName) {
        Properties properties = new Properties();
        String properValue = "";
        try {
            String host = context.getString(RHelper.getStringResIDByName(context,"domain_host"));
            InputStream in = context.getAssets().open("ppgamesdk_conf.properties");
            properties.load(in);
            properValue = host+properties.getProperty(proertieName);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properValue;
    }

}
