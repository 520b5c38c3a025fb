/*
 * Element whose role is a plain mutable field, starting as PdfName.Fn until setRole replaces it.
 */
package unnamed;

public class RoleElement extends RoleAwareElement
{
    public PdfName role;
    
    public RoleElement() {
        this.role = PdfName.Fn;
    }
    
    @Override
    public PdfName getRole() {
        return this.role;
    }
    
    @Override
    public void setRole(final PdfName role) {
        this.role = role;
    }
}
