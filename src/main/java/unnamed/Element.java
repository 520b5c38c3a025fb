/*
 * A content node that can also accept child nodes through add.
 */
package unnamed;

public interface Element extends ContentNode {
    boolean add(ContentNode aNode);
}
