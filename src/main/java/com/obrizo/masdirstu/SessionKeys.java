/*
 * Holds the preference key names and a fixed school code used across screens.
 */
package com.obrizo.masdirstu;

public class SessionKeys {
    public static String userIdKey = "user_id";
    public static String usernameKey = "username";
    public static String passwordKey = "Password";
    public static String schoolCode="BGBPS";

}
