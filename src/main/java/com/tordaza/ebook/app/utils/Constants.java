/*
 * Shared string keys for native ads, an event for showing or hiding core functions, and a shelf
 * refresh event.
 */
package com.tordaza.ebook.app.utils;

public class Constants {
    public static final String NATIVE_AD_ID_FIRST = "native_ad_first";
    public static final String NATIVE_AD_ID_SECOND = "native_ad_second";
    public static final String NATIVE_AD_ID_THIRD = "native_ad_third";
    public static final String EVENT_CORE_FUNCS_SHOW_HIDE = "core_funcs_show_hide";
    /**
     * Posted by ImportFileActivity.add after it saves a new shelf entry.
     */
    public static final String REFRESH_SHELF_BOOK = "refresh_shelf_book";
}
