/*
 * Reads and writes PDF name trees. readNameTree flattens any tree into a HashMap by recursive
 * descent from Kids down to Names leaves. writeNameTree builds a tree with at most CHUNK_SIZE
 * entries per node from a HashMap, writing every non-root node through the given writer.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Builds and parses name trees.
 */

public class NameTreeBuilder {
	
    /**
     * The maximum number of entries in a name tree node.
     */
    public static final int CHUNK_SIZE = 64;

    /**
     * Returns a key still waiting for its value when a leaf ends after a key, so the caller can
     * pass it into the next leaf. For example, leaf [k1 v1 k2] stores k1 and returns k2; the next
     * leaf [v2 k3 v3] then stores k2 to v2 and k3 to v3. A key seen again overwrites the earlier
     * value.
     */
    public static PdfString collectNameTree(final PdfDictionary node,
            final HashMap<String, PdfObject> entries, PdfString lastKey) {
        final PdfArray names = (PdfArray) com.itextpdf.text.pdf.o.w0(node.get(PdfName.NAMES));
        if (names != null) {
            // process leaf node; a key left over from the previous leaf pairs with the first value
            for (int i = 0; i < names.size(); i++) {
                final PdfString key;
                if (lastKey == null) // even entry (key)
                    key = (PdfString) com.itextpdf.text.pdf.o.w0(names.getRawObject(i++));
                else {
                    key = lastKey;
                    lastKey = null;
                }
                if (i >= names.size())
                    return key;
                // odd entry (value)
                entries.put(PdfEncoder.convertToString(key.getBytes(), null), names.getRawObject(i));
            }
        } else {
            // process inner node
            final PdfArray kids = (PdfArray) com.itextpdf.text.pdf.o.w0(node.get(PdfName.KIDS));
            if (kids != null) {
                for (int i = 0; i < kids.size(); i++) {
                	final PdfDictionary sub = (PdfDictionary) com.itextpdf.text.pdf.o.w0(kids.getRawObject(i));
                    // Kids are visited in array order, carrying the pending key from one kid to
                    // the next.
                    lastKey = collectNameTree(sub, entries, lastKey);
                }
            }
        }
        return null;
    }

    /**
     * Converts a name tree to a dictionary.
     * @param tree the name tree to convert
     * @return the converted tree
     */
    public static HashMap<String, PdfObject> readNameTree(final PdfDictionary tree) {
        final HashMap<String, PdfObject> names = new HashMap<String, PdfObject>();
        if (tree != null)
            collectNameTree(tree, names, null);
        return names;
    }

    /**
     * Converts a HashMap to a name tree.
     * @param items the items of the named tree
     * @param writer the writer that receives the tree nodes
     * @throws IOException on error
     */
    public static PdfDictionary writeNameTree(final HashMap<String, ? extends PdfObject> items,
            final com.itextpdf.text.pdf.r writer) throws IOException {
    	
        if (items.isEmpty())
            return null;
        // Keys are sorted so that leaf Limits and the order inside each Names array follow string
        // order.
        String[] names = new String[items.size()];
        names = items.keySet().toArray(names);
        Arrays.sort(names);
        
        if (names.length <= CHUNK_SIZE) {
            final PdfDictionary dict = new PdfDictionary();
            final PdfArray ar = new PdfArray();
            for (int k = 0; k < names.length; ++k) {
                ar.add2(new PdfString(names[k], null));
                ar.add2(items.get(names[k]));
            }
            dict.put(PdfName.NAMES, ar);
            return dict;
        }
        
        int skip = CHUNK_SIZE;
        // Ceiling division: for example, 200 names give 4 leaves holding 64, 64, 64 and 8 entries.
        int leaves = (names.length+CHUNK_SIZE-1) / CHUNK_SIZE;
        final IndirectReference[] kids = new IndirectReference[leaves];
        for (int k = 0; k < leaves; ++k) {
            int offset = k * CHUNK_SIZE;
            int end = Math.min(offset + CHUNK_SIZE, names.length);
            final PdfDictionary dict = new PdfDictionary();
            PdfArray arr = new PdfArray();
            arr.add2(new PdfString(names[offset], null));
            arr.add2(new PdfString(names[end - 1], null));
            dict.put(PdfName.LIMITS, arr);
            arr = new PdfArray();
            for (; offset < end; ++offset) {
                arr.add2(new PdfString(names[offset], null));
                arr.add2(items.get(names[offset]));
            }
            dict.put(PdfName.NAMES, arr);
            // Each leaf is written as its own object, and only its reference is kept in kids.
            kids[k] = writer.u0(dict).a();
        }
        
        // Each pass groups up to 64 kids under one parent and multiplies skip by 64, the number of
        // names one parent spans. For example, 5000 names give 79 leaves, so skip becomes 4096 and
        // 2 parents form, with Limits names[0]..names[4095] and names[4096]..names[4999].
        while (leaves > CHUNK_SIZE) {
            skip *= CHUNK_SIZE;
            int reduced = (names.length+skip-1) / skip;
            for (int k = 0; k < reduced; ++k) {
                int offset = k * CHUNK_SIZE;
                int end = Math.min(offset + CHUNK_SIZE, leaves);
                final PdfDictionary dict = new PdfDictionary();
                PdfArray arr = new PdfArray();
                arr.add2(new PdfString(names[k * skip], null));
                arr.add2(new PdfString(names[Math.min((k + 1) * skip, names.length) - 1], null));
                dict.put(PdfName.LIMITS, arr);
                arr = new PdfArray();
                for (; offset < end; ++offset) {
                    arr.add2(kids[offset]);
                }
                dict.put(PdfName.KIDS, arr);
                // Reusing kids in place works because parent k reads slots from 64k onward, which
                // no earlier write in this pass has touched.
                kids[k] = writer.u0(dict).a();
            }
            leaves = reduced;
        }
        final PdfArray arr = new PdfArray();
        for (int k = 0; k < leaves; ++k)
            arr.add2(kids[k]);
        // The root gets Kids but no Limits, and it is returned unwritten for the caller to place.
        final PdfDictionary dict = new PdfDictionary();
        dict.put(PdfName.KIDS, arr);
        return dict;
    }
}
