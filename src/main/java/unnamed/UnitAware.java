/*
 * Gives a MessageLite unit, a copy of it, or a UnitAware holding another unit.
 */
package unnamed;

public interface UnitAware extends UnitBase, Cloneable
{
    MessageLite getUnit();
    
    MessageLite getUnitCopy();
    
    UnitAware withUnit(final MessageLite unit);
}
