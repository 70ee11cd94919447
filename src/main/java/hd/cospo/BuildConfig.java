package hd.cospo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
