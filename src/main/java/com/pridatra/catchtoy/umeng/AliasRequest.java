package com.pridatra.catchtoy.umeng;

/**
 * Push alias change asked for by a web page, read with Gson from JSON keys a, b and c.
 */
public class AliasRequest {

    /**
     * The action: "set", "delete" or "add".
     */
    public String a;
    /**
     * The alias type.
     */
    public String b;
    /**
     * The alias.
     */
    public String c;
}
