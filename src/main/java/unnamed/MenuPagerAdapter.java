/*
 * Pager adapter over exactly two menu pages, both inflated from layouts when the adapter is built.
 * Pages are added to the pager container on demand and recognised by reference.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;

import java.util.List;
import java.util.Vector;

public final class MenuPagerAdapter extends PagerAdapter
{

    protected final Context context;
    protected List views;

    public MenuPagerAdapter(Context context1)
    {
        context = context1;
        views = new Vector();
        // Inflated with no parent, so instantiateItem can attach each page to the container later.
        views.add(LayoutInflater.from(context).inflate(R.layout.opera_function_menu_view, null));
        views.add(LayoutInflater.from(context).inflate(R.layout.opera_function_menu_view_1, null));
    }

    @Override
    public final int getCount()
    {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        // Returns the stored view itself as the page key, which isViewFromObject then matches by
        // identity.
        View view = (View)views.get(i);
        viewgroup.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return obj == view;
    }
}
