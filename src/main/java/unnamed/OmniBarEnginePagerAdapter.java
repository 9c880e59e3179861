/*
 * Splits the search engines that support the OMNI_BAR scope into ViewPager pages of eight, each
 * page a grid backed by a SearchEngineGridAdapter. The constructor takes a filtered snapshot of
 * the engines and registers with the SearchEngineManager singleton. onChanged rebuilds the
 * snapshot and asks the pager to refresh. instantiateItem inflates each page view, adds it to the
 * container and returns it as the page key, which is why isViewFromObject compares identity and
 * destroyItem removes the key as a view. Clicks in the grids reach the stored
 * EngineSelectionListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.SearchEnginePanelViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OmniBarEnginePagerAdapter extends PagerAdapter implements
    SearchEngineListener {

    public OmniBarEnginePagerAdapter(SearchEnginePanelViewPager searchenginepanelviewpager, EngineSelectionListener engineselectionlistener) {
        viewPager = searchenginepanelviewpager;
        listener = engineselectionlistener;
        // Loading runs before registration, so engines is set before getCount or instantiateItem
        // can be reached.
        loadEngines();
        SearchEngineManager.getInstance().addListener(this);
    }

    private void loadEngines() {
        SearchEngineManager searchenginemanager = SearchEngineManager.getInstance();
        SearchScope searchscope = SearchScope.OMNI_BAR;
        List list = new ArrayList();
        SearchProvider searchprovider;
        // Keeps only providers that support OMNI_BAR, in the manager's order.
        for (Iterator iterator = ((List) searchenginemanager.engines).iterator(); iterator.hasNext(); ) {
            searchprovider = (SearchProvider) iterator.next();
            if (searchprovider.supports(searchscope)) {
                list.add(searchprovider);
            }
        }

        // A fresh list replaces engines rather than being cleared and refilled, so subLists
        // already handed to existing grids are not changed underneath them.
        engines = new ArrayList(list.size());
        for (Iterator iterator2 = list.iterator(); iterator2.hasNext();) {
            searchprovider = (SearchProvider) iterator2.next();
            engines.add(searchprovider);
        }
    }

    @Override
    public final boolean appliesTo(SearchScope searchscope)
    {
        return searchscope.includes(SearchScope.OMNI_BAR);
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View) obj);
    }

    @Override
    public final int getCount()
    {
        // Ceiling division by eight: 17 engines give (17 + 7) / 8 = 3 pages, and an empty list
        // gives 0 pages.
        return (engines.size() + 8 - 1) / 8;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        View view = LayoutInflater.from(AppContext.getMainActivity()).inflate(R.layout.search_engine_panel_view_pager_page, viewgroup, false);
        // Shifting left by three multiplies by eight, giving the first engine of page i: page 2
        // starts at 16. k, from clampInt over j, j + 8 and the list size, is the exclusive end of
        // the slice.
        int j = i << 3;
        int k = CommonUtils.clampInt(j, 8 + j, engines.size());

        ((GridView) view.findViewById(R.id.grid)).setAdapter(new SearchEngineGridAdapter(this, engines.subList(j, k)));
        viewgroup.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return obj == view;
    }

    @Override
    public final void onChanged()
    {
        loadEngines();
        // notifyDataSetChanged makes the pager query getCount again against the reloaded list.
        notifyDataSetChanged();
    }

    final EngineSelectionListener listener;
    private ArrayList engines;
    private SearchEnginePanelViewPager viewPager;
}
