/*
 * Marker interface that adds no members of its own to CallbackBase.
 */
package unnamed;

public interface CallbackHolder extends CallbackBase {}
