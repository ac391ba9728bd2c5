package unnamed;

/**
 * Factory for the default image engine.
 */
public final class PlatformFactory {

    private static PlatformFactory instance = new PlatformFactory();

    protected PlatformFactory(){
super();}

    /**
     * Creates a new engine object.
     * @return a new DefaultImageEngine
     */
    public static ImageEngine create() {
        // Each call builds a new DefaultImageEngine; no engine is shared between calls.
        return new DefaultImageEngine();
    }

}
