package jp.ralroria.ncl.appsshare;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
