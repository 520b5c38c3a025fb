/*
 * Helper that, in apply, fetches a ConstraintReference from the State for each referenced id and
 * calls o on it. It then passes top, or else bottom, or else State.i to one reference method, and
 * left, or else right, or else State.i to another. A bias other than 0.5 goes to Y. The setters
 * only store values, so they take effect only at the next apply.
 */
package unnamed;

import androidx.constraintlayout.solver.state.ConstraintReference;
import androidx.constraintlayout.solver.state.HelperReference;
import androidx.constraintlayout.solver.state.State;

public class VerticalAlignHelper extends HelperReference {
    /**
     * The four sides start null, and null means not chosen, which apply reads to pick the next
     * option.
     */
    public Object top;
    public Object bottom;
    public Object left;
    public Object right;
    /**
     * Starts at 0.5, the value apply treats as nothing to forward.
     */
    public float bias = 0.5f;

    public VerticalAlignHelper(State state) {
        super(state, State.Helper.ALIGN_VERTICALLY);
    }

    public void setBias(float bias) {
        this.bias = bias;
    }

    public void setRight(Object right) {
        this.right = right;
    }

    public void setLeft(Object left) {
        this.left = left;
    }

    public void setBottom(Object bottom) {
        this.bottom = bottom;
    }

    public void setTop(Object top) {
        this.top = top;
    }

    @Override
    public void apply() {
        for (Object id : mReferences) {
            ConstraintReference reference = mState.e(id);
            reference.o();
            // When both are set, top wins; bottom is used only when top is null, and with neither,
            // W receives State.i.
            if (top != null) {
                reference.W(top);
            } else if (bottom != null) {
                reference.V(bottom);
            } else {
                reference.W(State.i);
            }
            // Likewise, left wins over right; with neither, i receives State.i.
            if (left != null) {
                reference.j(left);
            } else if (right != null) {
                reference.i(right);
            } else {
                reference.i(State.i);
            }
            // The comparison is exact, so setBias(0.5f) forwards nothing while 0.49f is passed to
            // Y.
            if (bias != 0.5f) {
                reference.Y(bias);
            }
        }
    }
}
