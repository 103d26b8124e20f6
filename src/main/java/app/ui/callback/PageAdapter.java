package app.ui.callback;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Serves the given page views; the page count follows the list, so the list must not be null.
 */
public class PageAdapter extends androidx.viewpager.widget.PagerAdapter {

    public List<View> pages;

    public PageAdapter(List<View> pages, Context context) {
        this.pages = pages;

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
