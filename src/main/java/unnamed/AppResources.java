package unnamed;

/**
 * Easy access to resources
 */
public final class AppResources
{
    public static final class StringResources
    {
        /**
         * A generated resource id; it is only valid for the build it comes from.
         */
        public static final int	app_name	= 2131755086;

    }
}
