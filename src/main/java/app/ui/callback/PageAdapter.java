package app.ui.callback;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Serves the given page views; the page count follows the list, so the list must not be null.
 */
public class PageAdapter extends b.f0.a.a_2 {

    public List<View> pages;

    public PageAdapter(List<View> pages, Context context) {
        this.pages = pages;

    }

    @Override
    public int a() {
        return pages.size();
    }

}
