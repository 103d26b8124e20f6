/*
 * Serves a fixed list of ready-made views to a ViewPager. Each page's view is both the item key
 * and the view shown, so it is added to the container when instantiated and removed when
 * destroyed.
 */
package app.ui.callback;

import android.content.Context;
import android.view.View;

import java.util.List;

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

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(android.view.ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
