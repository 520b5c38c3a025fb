package unnamed;

/**
 * One complaint category of a complaintCategories reply (categoryId, categoryName), as
 * NewComplaintFragment reads it: getField(0) is the id, getField(1) the name.
 */
public class ComplaintCategoryRecord {
    public int id;
    public String name;

    public Object getField(int index) {
        // Index 0 returns the id boxed as Integer. Any index other than 0 or 1 returns null.
        switch (index) {
            case 0: return id;
            case 1: return name;
            default: return null;
        }
    }
}
