/*
 * Fills one grid page with search engines. Each cell shows a provider's icon and key, and stores
 * the provider in the icon's tag so EngineClickListener can hand it to the owning pager adapter's
 * listener. The list passed in is one page's slice, chosen by OmniBarEnginePagerAdapter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.util.List;

final class SearchEngineGridAdapter extends BaseAdapter {

    public SearchEngineGridAdapter(OmniBarEnginePagerAdapter omnibarenginepageradapter, List list) {
        super();
        owner = omnibarenginepageradapter;
        items = list;
    }
    private final List items;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every position reports id 0, so this adapter offers no distinct ids.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        // A recycled cell is reused as it is, and its tag, click listener and title are rewritten
        // below for the new position.
        if (view == null) {
            view1 = LayoutInflater.from(AppContext.getMainActivity()).inflate(R.layout.search_engine_panel_grid_item_view, viewgroup, false);
        } else {
            view1 = view;
        }
        SearchProvider searchprovider = (SearchProvider) items.get(i);
        ImageView imageview = (ImageView) view1.findViewById(R.id.logo);
        imageview.setTag(searchprovider);
        // Each bind creates a new listener. It reads the provider from the tag at click time, so a
        // recycled cell only needs its tag updated to report the right engine.
        imageview.setOnClickListener(new EngineClickListener(this));
        Drawable drawable = searchprovider.getIcon(view1.getResources());
        if (drawable != null) {
            imageview.setImageDrawable(drawable);
        }

        ((TextView) view1.findViewById(R.id.title)).setText(searchprovider.getKey());
        return view1;
    }

    final OmniBarEnginePagerAdapter owner;
}
