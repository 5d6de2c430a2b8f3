/*
 * Holds app-wide string constants: two web page addresses and one identifier that serves as both
 * the account type and the auth token type.
 */
package com.solravex.coo.utils;

public class Constants {

    public static final String LINGERIES_URL = "https://www.shop.example/getmedia/10e08d73-b56d-465a-b77d-ef14c2a50df4/LingerieSizeChart_0512.aspx";
    public static final String TOY_COMPARISON_URL = "https://shop.example/CMSPages/GetFile.aspx?nodeguid=a7fb9ba2-43d2-4eee-a39f-cb086a2f4095&lang=en-US";
    public static final String ACCOUNT_TYPE = "com.solravex.coo";
    public static final String AUTHTOKEN_TYPE = "com.solravex.coo";

}
