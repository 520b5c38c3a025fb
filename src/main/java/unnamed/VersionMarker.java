/*
 * Empty interface carrying the TypeMarker annotation; it declares no members.
 */
package unnamed;

@TypeMarker
public interface VersionMarker
{

}
