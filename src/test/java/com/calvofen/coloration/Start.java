/*
 * Builds HomeActivity through its lifecycle under Robolectric, then prints its title, the latest
 * toast text and every button label found by walking the content view tree depth first.
 */
package com.calvofen.coloration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: launches HomeActivity under Robolectric, the Android host here, and
 * prints what the home screen shows. The README's start command runs it; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // setup() runs create, start, postCreate, resume and visible, so toasts and views made in
        // those callbacks exist before anything prints.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("== " + home.getTitle() + " ==");
        // Prints "toast: null" when no toast was shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        print(home.findViewById(android.R.id.content));
    }

    /**
     * Buttons print in child order; other views that are not containers print nothing.
     */
    private static void print(View view) {
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
