/*
 * Checks how BackHandledFragment answers a back press for the child fragments it holds. A child
 * whose own onBackPressed returns true consumes the press; otherwise a child back stack entry is
 * popped; with neither, the press is not consumed. parentWith builds the activity, parent and
 * child that each test uses.
 */
package com.velmedex.mito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velmedex.videoeditor.base.BackHandledFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentBackTest {

    public static class Parent extends BackHandledFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Children are added into this container by its id, so the parent's view must carry
            // R.id.fl_root.
            FrameLayout layout = new FrameLayout(getContext());
            layout.setId(R.id.fl_root);
            return layout;
        }
    }

    public static class Child extends BackHandledFragment {
        boolean handles;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override
        public boolean onBackPressed() {
            // Each test sets handles to decide whether this child consumes the press.
            return handles;
        }
    }

    private Parent parentWith(Fragment child, boolean onBackStack) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Parent parent = new Parent();
        // commitNow runs at once, so the parent's view and its fl_root exist before the child
        // transaction targets them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        android.support.v4.app.FragmentTransaction transaction =
                parent.getChildFragmentManager().beginTransaction().add(R.id.fl_root, child);
        if (onBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // Runs the child's commit now, so the child is attached, and on the back stack if asked,
        // before the test presses back.
        parent.getChildFragmentManager().executePendingTransactions();
        return parent;
    }

    @Test
    public void childHandlerConsumesBack() {
        Child child = new Child();
        child.handles = true;
        assertTrue(parentWith(child, false).onBackPressed());
    }

    @Test
    public void otherwiseChildBackStackPops() {
        Parent parent = parentWith(new Child(), true);
        assertTrue(parent.onBackPressed());
        // onBackPressed only queues the pop; running pending transactions lets the entry count
        // drop from 1 to 0.
        parent.getChildFragmentManager().executePendingTransactions();
        assertEquals(0, parent.getChildFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void withNeitherBackIsNotConsumed() {
        assertFalse(parentWith(new Child(), false).onBackPressed());
    }
}
