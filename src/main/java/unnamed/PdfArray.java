package unnamed;

import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A <CODE>PdfArray</CODE> is an array of <CODE>PdfObject</CODE>s.
 * <P>
 * An array is a sequence of PDF objects in a defined order.
 * An array is written as a left-square bracket ([) followed by the
 * contents of the array terminated by a right-square bracket (]).
 * <P>
 *<pre>
 * int[] array = {1, 2, 3, 4, 5, 6};
 * PdfArray pdfArray = new PdfArray(array);
 *</pre>
 * @see		PdfObject
 */

public class PdfArray extends PdfObject implements Iterable<PdfObject> {

    /** This is the ArrayList containing all the PdfObjects. */
    public ArrayList<PdfObject> elements;

    /**
     * Constructs an empty <CODE>PdfArray</CODE>-object.
     */
    public PdfArray() {
        // 5 is the type code this class reports; toPdf writes elements of that type without a
        // leading space.
        super(5);
        elements = new ArrayList<PdfObject>();
    }

    /**
     * Constructs an <CODE>PdfArray</CODE>-object, containing a single <CODE>PdfObject</CODE>.
     *
     * @param	object		a single <CODE>PdfObject</CODE>
     */
    public PdfArray(final PdfObject object) {
        super(5);
        elements = new ArrayList<PdfObject>();
        elements.add(object);
    }

    /**
     * Constructs an <CODE>PdfArray</CODE>-object, containing an array of floats.
     *
     * @param	values		an array of <CODE>float</CODE>-values
     */
    public PdfArray(final float[] values) {
        super(5);
        elements = new ArrayList<PdfObject>();
        addFloats(values);
    }

    /**
     * Contructs a <CODE>PdfArray</CODE> containing an array of <CODE>int</CODE>s.
     *
     * @param values an array of <CODE>int</CODE>
     */
    public PdfArray(final int[] values) {
        super(5);
        elements = new ArrayList<PdfObject>();
        addInts(values);
    }

    /**
     * Constructs a <CODE>PdfArray</CODE>-object from a <CODE>List</CODE>
     * object.
     *
     * @param list a <CODE>List</CODE>
     */
    public PdfArray(final List<PdfObject> list) {
        // Goes through add, so null entries are kept and written as PDF null.
        this();
        for (PdfObject o : list) {
            add(o);
        }
    }


    /**
     * Copy an existing PdfArray.
     * @param array
     */
    public PdfArray(final PdfArray array) {
        super(5);
        // Shallow copy: a new list holding the same element objects, so changes to an element show
        // in both arrays.
        this.elements = new ArrayList<PdfObject>(array.elements);
    }


    /**
     * Writes the PDF representation of this array as an array of
     * <CODE>byte</CODE> to the writer.
     *
     * @param writer
     * the writer
     * @param os
     * The <CODE>OutputStream</CODE> to write the bytes to.
     * @throws	IOException
     */
    @Override
    public void toPdf(final PdfWriter writer, final OutputStream os) throws IOException {
        // Runs the conformance check before any byte is written.
        PdfWriter.checkPdfIsoConformance(writer, 11, this);
        os.write('[');
        final Iterator<PdfObject> i = elements.iterator();
        // The first element gets no leading space; a null element is written as PdfNull.PDFNULL.
        if (i.hasNext()) {
            PdfObject object = i.next();
            if (object == null)
                object = PdfNull.PDFNULL;
            object.toPdf(writer, os);
        }
        while (i.hasNext()) {
            PdfObject object = i.next();
            if (object == null)
                object = PdfNull.PDFNULL;
            // Elements of types 5, 6, 4 and 3 follow the previous one directly, and every other
            // type is preceded by one space.
            final int type = object.type();
            // objects of these types are written without a separating space
            if (!(type == 5 || type == 6 || type == 4 || type == 3))
                os.write(' ');
            object.toPdf(writer, os);
        }
        os.write(']');
    }

    /**
     * Inserts a <CODE>PdfObject</CODE> into the <CODE>PdfArray</CODE> at the given index.
     * <CODE>PdfArray</CODE> uses an <CODE>ArrayList</CODE> as its base.
     *
     * @param	object	the object to add.
     */

    public void insert(final int index, final PdfObject object) {
        // index must be in 0..size(); otherwise the list throws IndexOutOfBoundsException.
        elements.add(index, object);
    }

    /**
     * Adds a <CODE>PdfObject</CODE> to the <CODE>PdfArray</CODE>.
     * <CODE>PdfArray</CODE> uses an <CODE>ArrayList</CODE> as its base.
     *
     * @param	object	The object to be added.
     */

    public boolean add(final PdfObject object) 
    {
        return elements.add(object);
    }

    /**
     * Adds a collection of floats to this array.
     *
     * @param values The float values that you wish to add to the array.
     * @return a boolean
     */
    public boolean addFloats(final float[] values) {
        // An empty array adds nothing; this always returns true.
        for (int i = 0; i < values.length; i++)
            elements.add(new PdfNumber(values[i]));
        return true;
    }

    /**
     * Adds an array of integers to this <CODE>PdfArray</CODE>-object.
     *
     * @param	values	an array of <CODE>int</CODE>-values
     */
	public boolean addInts(final int[] values) {
        for (int i = 0; i < values.length; i++) {
            elements.add(new PdfNumber(values[i]));
        }
        return true;
    }

    /**
     * Adds a <CODE>PdfObject</CODE> to the beginning of the <CODE>PdfArray</CODE>.
     *
     * @param	object	the object to add
     */

    public void addFirst(final PdfObject object) {
        elements.add(0, object);
    }

    /**
     * Every element must resolve to a number: getNumber returns null for anything else and the
     * longValue call then throws NullPointerException.
     */
    public long[] toLongArray() {
        final int n = size();
        final long[] rslt = new long[n];
        for (int i = 0; i < n; i++)
            rslt[i] = getNumber(i).longValue();
        return rslt;
    }

    public boolean contains(final PdfObject object) {
        return elements.contains(object);
    }

    /**
     * Returns the <CODE>ArrayList</CODE> containing the objects of the <CODE>PdfArray</CODE>.
     *
     * @return an <CODE>ArrayList</CODE>
     */

    @Deprecated
    public ArrayList<PdfObject> getElements() {
        // Returns the live backing list, so edits to it change this array.
        return elements;
    }

    /**
     * The typed getters return null when the element at idx is null or of another type; an idx out
     * of range throws.
     */
    public PdfArray getArray(final int idx) {
        final PdfObject obj = getDirectObject(idx);
        if (obj != null && obj.isArray())
            return (PdfArray) obj;
        return null;
    }


    public PdfDictionary getDictionary(final int idx) {
        final PdfObject obj = getDirectObject(idx);
        if (obj != null && obj.isDictionary())
            return (PdfDictionary) obj;
        return null;
    }

    public PdfStream getStream(final int idx) {
        final PdfObject obj = getDirectObject(idx);
        if (obj != null && obj.isStream())
            return (PdfStream) obj;
        return null;
    }

    /**
     * Tests the stored element itself, not the getDirectObject result, so an indirect reference is
     * returned as stored.
     */
    public IndirectReference getIndirectReference(final int idx) {
        final PdfObject obj = getRawObject(idx);
        if (obj instanceof IndirectReference)
            return (IndirectReference) obj;
        return null;
    }
    
    public PdfBoolean getBoolean(final int idx) {
        final PdfObject obj = getDirectObject(idx);
        if (obj != null && obj.isBoolean())
            return (PdfBoolean) obj;
        return null;
    }
    
    public PdfNumber getNumber(final int idx) {
        final PdfObject obj = getDirectObject(idx);
        if (obj != null && obj.isNumber())
            return (PdfNumber) obj;
        return null;
    }

    public PdfName getName(final int idx) {
        final PdfObject obj = getDirectObject(idx);
        if (obj != null && obj.isName())
            return (PdfName) obj;
        return null;
    }
    
    public PdfString getString(final int idx) {
        final PdfObject obj = getDirectObject(idx);
        if (obj != null && obj.isString())
            return (PdfString) obj;
        return null;
    }
    
    public PdfObject getDirectObject(final int idx) {
        return com.itextpdf.text.pdf.o.t0(getRawObject(idx));
    }

    public PdfObject getRawObject(final int idx)
    {
        // May return null, because null entries can be stored.
        return elements.get(idx);
    }

    public PdfObject removeAt(final int idx) {
        return elements.remove(idx);
    }
    
    /**
     * @param idx
     * @param object
     * @return Returns the element in the list.
     */
    public PdfObject setAt(final int idx, final PdfObject object) {
        return elements.set(idx, object);
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    @Override
    public Iterator<PdfObject> iterator() {
        return elements.iterator();
    }
    
    public ListIterator<PdfObject> listIterator() {
        return elements.listIterator();
    }

    public int size() {
        return elements.size();
    }

    @Override
    public String toString() {
        return elements.toString();
    }
}
