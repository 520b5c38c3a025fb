/*
 * A ValueMapper whose apply throws NoSuchMethodError on every call; its protected constructor
 * passes nulls and false to the superclass.
 */
package unnamed;

public final class UnsupportedOperation
    extends
    ValueMapper
{

    @Override
    public final Object apply(Object obj)
    {
        throw new NoSuchMethodError();
    }

    protected UnsupportedOperation(){
        super(null,null,null,false);
    }
}
