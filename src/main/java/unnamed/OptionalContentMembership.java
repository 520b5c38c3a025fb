/*
 * PDF dictionary listing optional content groups, kept both as a PdfArray of their indirect
 * references under key Qj and as a set of the group objects. addGroup updates both together and
 * skips a group already in the set, so it adds no duplicate reference. The dictionary's own
 * indirect reference is taken from the writer once, at construction.
 */
package unnamed;

import com.itextpdf.text.pdf.PdfWriter;
import java.util.Collection;
import java.util.HashSet;

public class OptionalContentMembership extends PdfDictionary implements ReferenceHolder
{
    public static final PdfName ALL_ON;
    public static final PdfName ANY_ON;
    public static final PdfName ANY_OFF;
    public static final PdfName ALL_OFF;
    public PdfArray ocgs;
    public HashSet<OcgGroup> groups;
    public IndirectReference selfRef;
    
    static {
        ALL_ON = new PdfName("AllOn");
        ANY_ON = new PdfName("AnyOn");
        ANY_OFF = new PdfName("AnyOff");
        ALL_OFF = new PdfName("AllOff");
    }
    
    public OptionalContentMembership(final PdfWriter writer) {
        super(PdfName.Rj);
        this.ocgs = new PdfArray();
        this.groups = new HashSet<OcgGroup>();
        this.h0(PdfName.Qj, this.ocgs);
        this.selfRef = writer.t1();
    }
    
    @Override
    public IndirectReference getIndirectRef() {
        return this.selfRef;
    }
    
    public void addGroup(final OcgGroup ocg) {
        // The HashSet does the duplicate check, so it relies on OcgGroup's equals and hashCode.
        if (!this.groups.contains(ocg)) {
            this.ocgs.add(ocg.getIndirectRef());
            this.groups.add(ocg);
        }
    }
    
    public Collection<OcgGroup> getGroups() {
        return this.groups;
    }
    
    public void setPolicy(final PdfValue policy) {
        this.h0(PdfName.Vo, policy);
    }
    
    public void setMode(final PdfName mode) {
        this.h0(PdfName.rk, mode);
    }
    
    @Override
    public PdfObject asPrimitive() {
        return this;
    }
}
