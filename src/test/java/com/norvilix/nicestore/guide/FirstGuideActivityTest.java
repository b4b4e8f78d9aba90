/*
 * Opens the first-launch guide straight from its activity class and checks that its page list is
 * built with an adapter holding no pages and lays out no child views.
 */
package com.norvilix.nicestore.guide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** No screen starts the guide; it opens from its manifest entry. */
public class FirstGuideActivityTest extends AppTestBase {

    @Test
    public void guideOpensWithTheCodesEmptyPageList() {
        // setup runs the full create, start and resume sequence, so the list is already attached
        // and laid out when checked.
        Activity guide = Robolectric.buildActivity(FirstGuideActivity.class).setup().get();
        RecyclerView pages = guide.findViewById(R.id.rv_first_guide);
        assertEquals(0, pages.getAdapter().getItemCount());
        assertEquals(0, pages.getChildCount());
    }
}
