/*
 * Feeds SearchView text into the suggestion search: every text change starts a search, and a
 * submit also drops focus and shows the loading indicator.
 */
package cn.dordefen.usercenter.address;

import android.widget.SearchView;

class SuggestQueryListener
    implements android.widget.SearchView.OnQueryTextListener
{

    @Override
    public boolean onQueryTextChange(String newText)
    {
        activity.searchKeyword(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // A submit does nothing while searchView is null, yet true is still returned, so
        // SearchView runs no default submit action.
        if (activity.searchView != null)
        {
            activity.searchKeyword(query);
            activity.searchView.clearFocus();
            activity.showDefaultLoading();
        }
        return true;
    }

    SuggestQueryListener(YPAddressSuggestActivity activity)
    {
        this.activity = activity;
    }

    final YPAddressSuggestActivity activity;
}
