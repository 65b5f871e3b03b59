/*
 * Re-exports five string resource ids as public int fields, so code refers to them through this
 * class instead of R.string directly.
 */
package com.lorlara.automateitplugin;

public final class StringIds {

    public static final int install_app_button_text = R.string.install_app_button_text;
    public static final int install_app_market_url = R.string.install_app_market_url;
    public static final int install_app_referrer = R.string.install_app_referrer;
    public static final int installed_app_button_text = R.string.installed_app_button_text;
    public static final int play_store_app_not_found = R.string.play_store_app_not_found;

}
