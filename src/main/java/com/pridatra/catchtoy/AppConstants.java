/*
 * Holds the backend base address as one mutable static, read once when the class is first loaded.
 */
package com.pridatra.catchtoy;

/**
 * Backend address, without a trailing "/". It is read from the system property
 * "catchtoy.api.host" and defaults to http://api.backend.example, PrefsHelper's canuse_host default.
 */
public class AppConstants {

    public static String API_HOST = System.getProperty("catchtoy.api.host", "http://api.backend.example");
}
