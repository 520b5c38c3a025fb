package unnamed;

/**
 * Matches one identifier-start character followed by any identifier-part characters: "_x1" passes,
 * "1x" fails.
 */
@PatternConstraint("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface JavaIdentifier
{
}
