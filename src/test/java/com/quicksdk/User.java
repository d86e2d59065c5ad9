package com.quicksdk;

/** Test double of the host SDK's user, read by reflection: before login its info has no uid or token. */
public class User {
    public static User getInstance() {
        return new User();
    }

    public Info getUserInfo() {
        return new Info();
    }

    public static class Info {
        public String getUID() {
            return null;
        }

        public String getToken() {
            return null;
        }
    }
}
