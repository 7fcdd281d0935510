package shake.screen.on.off;

public final class BuildConfig {

    public final static boolean FEATURE_FLAG_ONE = false;
    public final static boolean FEATURE_FLAG_TWO = false;
    public final static boolean FEATURE_FLAG_THREE = false;
    public final static boolean FEATURE_FLAG_FOUR = false;
}
