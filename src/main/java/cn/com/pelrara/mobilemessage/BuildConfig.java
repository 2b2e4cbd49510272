package cn.com.pelrara.mobilemessage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
