/*
 * Annotation that, through IntelliJ's @Pattern, lets tools check that a string is a Java
 * identifier: one start character followed by any number of part characters.
 */
package unnamed;

import org.intellij.lang.annotations.Pattern;

@Pattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface JavaIdentifier
{
}
