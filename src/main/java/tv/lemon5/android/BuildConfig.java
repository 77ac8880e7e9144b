package tv.lemon5.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
