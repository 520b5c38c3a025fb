/*
 * Abstract token that leaves options, concatenation, emptiness, byte serialization and value
 * equality to subclasses. getSize reads the public mutable size field.
 */
package unnamed;

public abstract class Token {

    public abstract Token withOptions(final RandomGenerator options);

    public abstract Token concat(Token other);

    public abstract boolean isEmpty();

    public final int getSize() {
        return this.size;
    }

    public abstract byte[] toByteArray();

    @Override
    public abstract boolean equals(Object other);

    @Override
    public abstract int hashCode();

    @Override
    public abstract String toString();

    public int size;
}
