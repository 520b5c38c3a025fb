/*
 * Bridges the framework's virtual-view accessibility callbacks to overridable hook methods that
 * work with compat node types. The helper owns a provider object, by default a
 * ProviderAdapterApi19 that holds a back reference to the helper. The framework calls the adapter,
 * the adapter calls the helper's hooks, and each compat node that comes back is unwrapped to a
 * platform node before it is returned. The base hooks report nothing (null or false), so a
 * subclass overrides them to expose content.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityHelper {
    /**
     * Typed as Object, so getProvider returns it as is and the caller must cast it to the provider
     * type it expects; the no-argument constructor fills it with the API 19 adapter.
     */
    public final Object provider;
    public static final int UNDEFINED_ID = -1;


    public Object getProvider() {
        return provider;
    }

    public AccessibilityHelper() {
        this.provider = new ProviderAdapterApi19(this);
    }

    public AccessibilityHelper(Object provider) {
        this.provider = provider;
    }


    /**
     * Hook for one virtual view; a null result passes through the adapter unchanged as a null
     * platform node.
     */
    @Nullable
    public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
        return null;
    }


    @Nullable
    public List<AccessibilityNodeInfoCompat> findNodesByText(String text, int virtualViewId) {
        return null;
    }

    @Nullable
    public AccessibilityNodeInfoCompat findFocus2(int focus) {
        return null;
    }

    public boolean performAction2(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    @RequiresApi(19)
    public static class ProviderAdapterApi19 extends ProviderAdapter {
        public ProviderAdapterApi19(AccessibilityHelper helper) {
            super(helper);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            // The hook returns a compat node and unwrap yields the platform node behind it; a null
            // hook result stays null.
            AccessibilityNodeInfoCompat node = super.host.findFocus2(focus);
            return node == null ? null : node.unwrap();
        }
    }

    @RequiresApi(16)
    public static class ProviderAdapter extends AccessibilityNodeProvider {
        public final AccessibilityHelper host;

        public ProviderAdapter(AccessibilityHelper helper) {
            super();
            this.host = helper;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            AccessibilityNodeInfoCompat node = this.host.createNodeInfo(virtualViewId);
            return node == null ? null : node.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            // A null list is passed on as null; otherwise each compat node is unwrapped in order
            // into a new list, so an empty hook list gives an empty list.
            List nodes = this.host.findNodesByText(text, virtualViewId);
            if (nodes == null) {
                return null;
            } else {
                ArrayList infos = new ArrayList();
                int size = nodes.size();

                for (int i = 0; i < size; ++i) {
                    // The hook's elements must be AccessibilityNodeInfoCompat, or this cast throws
                    // ClassCastException.
                    infos.add(((AccessibilityNodeInfoCompat) nodes.get(i)).unwrap());
                }

                return infos;
            }
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            // Arguments go to the hook unchanged, and the hook's boolean becomes the framework's
            // result.
            return this.host.performAction2(virtualViewId, action, arguments);
        }
    }
}
