/*
 * Renders three item adapters in a horizontal RecyclerView, measured and laid out by hand at
 * 2000×200 so that every item is bound, and checks how the chosen item is marked. In FilterAdapter
 * and TypefaceAdapter the first item has white text and the next one black. CameraFilterAdapter
 * shows the iv_item2 image on the position passed to its constructor and hides it elsewhere. With
 * the no-arg constructor, position 0 is not marked.
 */
package com.zenreria.zdzq.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.activty.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckPositionAdaptersTest {

    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        // A started MainActivity only serves as the context. The list is never attached to a
        // window, so measure and layout must be called directly before children exist.
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(MainActivity.class).setup().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list;
    }

    private static int textColor(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_item)).getCurrentTextColor();
    }

    @Test
    public void theCheckedItemIsHighlighted() {
        RecyclerView filters = show(new FilterAdapter());
        // All 6 filter items fit in the 2000 px width, so each has a child view.
        assertEquals(6, filters.getChildCount());
        assertEquals(Color.WHITE, textColor(filters, 0));
        assertEquals(Color.BLACK, textColor(filters, 1));

        // Position 2 is passed as the marked item.
        RecyclerView cameraFilters = show(new CameraFilterAdapter(2));
        assertEquals(5, cameraFilters.getChildCount());
        assertEquals(View.VISIBLE, cameraFilters.getChildAt(2).findViewById(R.id.iv_item2).getVisibility());
        assertEquals(View.INVISIBLE, cameraFilters.getChildAt(0).findViewById(R.id.iv_item2).getVisibility());
        RecyclerView none = show(new CameraFilterAdapter());
        assertEquals(View.INVISIBLE, none.getChildAt(0).findViewById(R.id.iv_item2).getVisibility());

        TypefaceAdapter typefaceAdapter = new TypefaceAdapter();
        // Two typefaces; with no choice made, position 0 is the highlighted one.
        typefaceAdapter.setList(Arrays.asList(Typeface.DEFAULT, Typeface.SERIF));
        RecyclerView typefaces = show(typefaceAdapter);
        assertEquals(Color.WHITE, textColor(typefaces, 0));
        assertEquals(Color.BLACK, textColor(typefaces, 1));
    }
}
