/*
 * Shows the logged-in user's stored cards in a list read from a content provider, with a sort menu
 * and a search box that both feed the same query. Through the base fragment's hooks, createRequest
 * and parseResponse fetch cards from the server, saveToLocal stores them under the current uuid,
 * and queryLocalData reads them back. Searching and re-sorting instead run a CardQueryTask, which
 * rebuilds the where clause from the shared keyword and sortType through buildSelection and
 * getSortOrder. Account changes arrive through onChanged and update the login prompt and menu. The
 * account listener and photo token are set up in onCreate and onCreateView and released in
 * onDestroy.
 */
package com.jalrolor.app.card.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardHolderMember;
import com.jalrolor.app.card.data.CardListener;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.common.utils.PhotoManager;
import com.alnorix.jalrolor.utils.AdapterWrapper;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.LoadResult;
import com.alnorix.jalrolor.utils.PreferenceHelper;
import com.alnorix.jalrolor.utils.RequestParams;
import com.alnorix.jalrolor.utils.SyncItem;
import com.alnorix.jalrolor.utils.TaskUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardHolderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CardListener {
    private String[] sortLabels;
    /**
     * Current sort and search mode: 0 name, 1 company, 2 mobile, 3 creation date, as mapped in
     * onOptionsItemSelected; persisted under the preference key read in onCreate.
     */
    int sortType = 0;
    private SearchView searchView;
    CardCursorAdapter cardAdapter;
    public UserAccount account;

    private View tipView, noLoginView;

    private View rootView;
    /**
     * Last value passed to setMenuVisibility; onChanged schedules a refresh only while this is
     * true.
     */
    private boolean menuVisible = false;
    private CardQueryTask queryTask;
    /**
     * 无论任何一种查询方式,关键字是公用的,可以放到Fragment中来
     */
    String keyword = "";


    /**
     * Shared by the date search in buildSelection and the row dates drawn by CardCursorAdapter, so
     * both use the same eight-digit form.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static CardHolderFragment newInstance(Bundle args) {
        CardHolderFragment f = new CardHolderFragment();
        f.setArguments(args);
        return f;
    }


    /**
     * Inner text field of the search view, reached by reflection in onActivityCreated; stays null
     * if that lookup fails.
     */
    private SearchView.SearchAutoComplete searchText;

    /**
     * Builds the search filter for the current sort type and keyword
     */
    final String buildSelection() {
        // Null means no extra filter, and callers then query with the uuid clause alone.
        String search = null;

        if (!TextUtils.isEmpty(keyword)) {
            // Modes 0 to 2 each match the keyword as a substring of two columns joined by or; for
            // keyword ab in mode 0 the result is the DATA9 column like '%ab%' or the name column
            // like '%ab%', which callers append after and.
            if (sortType == 0) {
                search = CardHolderMember.COLUMNS[CardHolderMember.ID_DATA9]
                        + " like '%" + keyword + "%'" + " or " + CardHolderMember.COLUMNS[CardHolderMember.ID_NAME] + " like '%" + keyword + "%'";
            } else if (sortType == 1) {
                search = CardHolderMember.COLUMNS[CardHolderMember.ID_DATA10]
                        + " like '%" + keyword + "%'" + " or " + CardHolderMember.COLUMNS[CardHolderMember.ID_COMPANY] + " like '%" + keyword + "%'";
            } else if (sortType == 2) {
                search = CardHolderMember.COLUMNS[CardHolderMember.ID_DATA11]
                        + " like '%" + keyword + "%'" + " or " + CardHolderMember.COLUMNS[CardHolderMember.ID_MOBILE] + " like '%" + keyword + "%'";
            } else if (sortType == 3) {
                // Date mode filters only on an eight-digit keyword, parsed as yyyyMMdd at midnight
                // in the default time zone, keeping cards whose DATA12 value is at or after that
                // instant; any other keyword or a parse failure leaves the filter null, so every
                // card of the user shows.
                if (TextUtils.isDigitsOnly(keyword) && keyword.length() == 8) {
                    try {
                        Date date = dateFormat.parse(keyword);
                        search = CardHolderMember.COLUMNS[CardHolderMember.ID_DATA12] + " >= " + date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return search;
    }

    private void resetSearch() {
        // The hint switches to the label of the current sort, and clearing both the query text and
        // keyword means the next query after a sort change runs unfiltered.
        searchView.setQueryHint(sortLabels[sortType]);
        searchView.setQuery("", false);
        keyword = "";
    }

    @Override
    protected int saveToLocal(ContentResolver cr, List data) {
        // Counts only items that saveInDatabase reports as stored; items of other types are
        // skipped and not counted.
        int count = 0;
        for (SyncItem item : (List<SyncItem>) data) {
            if (item instanceof CardHolderMember) {
                CardHolderMember member = (CardHolderMember) item;
                // Each saved card is tagged with the current user's uuid before saving; only
                // non-member items are skipped.
                member.uuid = AccountManager.getInstance().getUuid();
                if (member.saveInDatabase(cr, null)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected Cursor queryLocalData(ContentResolver cr) {
        Cursor cursor = null;
        final AccountManager accountManager = AccountManager.getInstance();
        // While logged out no query runs and null is returned.
        if (accountManager.isLoggedIn()) {
            // The uuid clause comes first, its placeholder bound to the current uuid below, and
            // the optional keyword filter is appended after and.
            StringBuilder where = new StringBuilder(CardHolderMember.WHERE_UID);
            String selection = buildSelection();

            if (!TextUtils.isEmpty(selection)) {
                where.append(" and ").append(selection);
            }
            cursor = CardHolderMember.queryMembers(cr, where.toString(), new String[]{accountManager.getUuid()}, getSortOrder());
        }
        return cursor;
    }

    @Override
    protected List parseResponse(InputStream stream, LoadResult result) {
        final String content = HttpUtils.readString(stream);
        ApiResult apiResult = ApiResult.parse(content);
        if (apiResult.isSuccess()) {
            List list = null;
            if (apiResult.dataArray != null) {
                // result.size records how many entries the server sent and is set only when a data
                // array is present; a success without one yields an empty list.
                result.size = apiResult.dataArray.length();
                list = CardHolderMember.listFromJson(apiResult.dataArray);
            } else {
                list = new ArrayList();
            }
            return list;
        }
        // A non-success response becomes an exception carrying the server's message instead of a
        // list.
        throw new IllegalStateException(apiResult.message);
    }

    @Override
    public void onChanged(UserAccount account) {
        // Nothing happens when the same non-null account instance is reported again; a null or
        // different account updates the prompt, rebuilds the options menu and, if the fragment is
        // attached with its menu visible, refreshes after 500 ms.
        if (account != null && account == this.account) {
        } else {
            updateLoginPrompt();
            getActivity().supportInvalidateOptionsMenu();
            if (isAdded() && menuVisible) {
                MyApplication.getInstance().postDelayed(new AccountChangeRefresher(this), 500);
            }
        }
    }

    /**
     * Cancels the running query and starts a new one
     *
     * @param query
     */
    protected void startQuery(String query) {
        // The previous task is cancelled before a new one is stored, so only the latest queryTask
        // is tracked and onDestroy cancels that one.
        TaskUtils.cancelTask(queryTask);
        queryTask = new CardQueryTask(this);
        // The query string is passed, but CardQueryTask ignores it and reads keyword and sortType
        // from this fragment when it runs.
        queryTask.execute(new String[]{query});
    }

    @Override
    protected boolean isCacheExpired() {
        return false;
    }

    @Override
    protected void onDataLoaded() {
        // The title shows the row count, or the plain card title when the list is empty.
        if (cardAdapter.getCount() > 0) {
            getActivity().setTitle(getActivity().getString(R.string.count_of_card, cardAdapter.getCount()));
        } else {
            getActivity().setTitle(getActivity().getString(R.string.card));
        }
    }

    @Override
    protected boolean shouldLoadLocalOnResume() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_list;
    }

    @Override
    protected AdapterWrapper createAdapter() {
        // Starts with no cursor; CardQueryTask later swaps one in through changeCursor.
        cardAdapter = new CardCursorAdapter(this, getActivity(), null, true);

        return new AdapterWrapper(cardAdapter);
    }

    @Override
    protected RequestParams createRequest() {
        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", AccountManager.getInstance().getUuid());
            jsonObject.put("key", AccountManager.getInstance().getKey());
            // timeSpan is the current time in whole seconds since the epoch, milliseconds divided
            // by 1000.
            jsonObject.put("timeSpan", new Date().getTime() / 1000);

            params.url = ServerUrls.getRelateListUrl("para", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Deletes every stored card for the current uuid and sets to false the flag that
        // setMenuVisibility reads, so its delayed refresh is skipped from then on.
        CardHolderMember.deleteAllByUid(getActivity().getContentResolver(), AccountManager.getInstance().getUuid());
        PreferenceHelper.getInstance().putBoolean("NameCardHolderFragment", false);
    }

    /**
     * Returns the sort order for the current sortType, or null for any other
     * value.
     */
    public String getSortOrder() {
        // Mobile sorts ascending on the raw column, while the other modes use the orders
        // predefined on CardHolderMember.
        if (sortType == 0) {
            return CardHolderMember.ORDER_BY_DATA9;
        } else if (sortType == 1) {
            return CardHolderMember.ORDER_BY_DATA10;
        } else if (sortType == 2) {
            return CardHolderMember.COLUMNS[CardHolderMember.ID_MOBILE] + " asc";
        } else if (sortType == 3) {
            return CardHolderMember.ORDER_BY_DATA12_DESC;
        }
        return null;
    }

    public void updateLoginPrompt() {
        final AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLoggedIn()) {
            // Giving the tip view the btnLogin id lets onClick's switch route a tap on it to the
            // login dialog; the id is not changed back after login.
            tipView.setId(R.id.btnLogin);
            ((TextView) tipView).setText(R.string.open_login_mgs);
            noLoginView.setVisibility(View.VISIBLE);
        } else {
            noLoginView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();

        // Built with the action bar's themed context so it matches the bar it is placed in by
        // onCreateOptionsMenu.
        final SearchView view = new SearchView(activity.getSupportActionBar().getThemedContext());

        view.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
        try {
            // Reads a private field of the support SearchView; setThreshold(1) starts suggestions
            // after one character, and any failure is only logged while the search keeps working.
            Field searchEditField = SearchView.class.getDeclaredField("mSearchSrcTextView");
            searchEditField.setAccessible(true);
            searchText = (SearchView.SearchAutoComplete) searchEditField.get(view);
            searchText.setThreshold(1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        view.clearFocus();
        view.setOnQueryTextListener(new CardQueryListener(this));
        this.searchView = view;
        searchView.setIconified(true);
        // Must follow the assignment above because resetSearch uses searchView; it also shows the
        // hint for the sort restored in onCreate and empties keyword.
        resetSearch();
    }

    @Override
    public void onClick(View view) {
        // Matches only after updateLoginPrompt has given the tip view the btnLogin id.
        switch (view.getId()) {
            case R.id.btnLogin:
                MyApplication.getInstance().showLoginDialog(getActivity());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Paired with removeListener in onDestroy.
        AccountManager.getInstance().addListener(this);
        account = AccountManager.getInstance().getCurrentAccount();
        sortLabels = getResources().getStringArray(R.array.sort_option);
        // Restores the sort saved by onOptionsItemSelected, defaulting to 0, the name sort.
        sortType = PreferenceHelper.getInstance().defaultPrefs.getInt("NameCardHolderFragment.sorttype", 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Menu item ids here are string resource ids, which onOptionsItemSelected and
        // onPrepareOptionsMenu look up.
        SubMenu sortMenu = menu.addSubMenu(0, R.id.menu_sort, 2, R.string.menu_sortby_name);
        MenuItem sortMenuItem = sortMenu.getItem();
        sortMenuItem.setIcon(R.drawable.ic_menu_view);
        MenuItemCompat.setShowAsAction(sortMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        sortMenu.add(0, R.string.menu_sortby_name, 1, R.string.menu_sortby_name);
        sortMenu.add(0, R.string.menu_sortby_company, 2, R.string.menu_sortby_company);
        sortMenu.add(0, R.string.menu_sortby_mobile, 3, R.string.menu_sortby_mobile);
        sortMenu.add(0, R.string.menu_sortby_date, 4, R.string.menu_sortby_date);
        MenuItem searchMenuItem = menu.add(0, R.string.query, 1, R.string.query);
        // Uses the SearchView built in onActivityCreated as the action view.
        MenuItemCompat.setActionView(searchMenuItem, searchView);
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The token is prepared before rows bind, because CardCursorAdapter loads photos under the
        // same tag.
        PhotoManager.getInstance().prepareToken("NameCardHolderFragment");
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        tipView = rootView.findViewById(R.id.text_tips);
        tipView.setOnClickListener(this);
        noLoginView = rootView.findViewById(R.id.no_login_container);
        // Called only after both views are looked up, since updateLoginPrompt changes them.
        updateLoginPrompt();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the photo token, the running query and the account listener registered in
        // onCreate.
        PhotoManager.getInstance().cancelAndRemoveToken("NameCardHolderFragment");
        TaskUtils.cancelTask(queryTask);
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tag is the CardViewHolder from newView, and its card is the one set by the last
        // bindView for this row.
        CardViewHolder holder = (CardViewHolder) view.getTag();
        Bundle b = new Bundle();
        holder.card.writeToBundle(b);
        // extra_type tells the detail screen it was opened from the card holder list.
        b.putInt("extra_type", R.id.menu_card_holder);
        IDCardLocalDetialActivity.start(getActivity(), b);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        final int menuId = item.getItemId();
        switch (menuId) {
            case R.string.menu_sortby_name:
            case R.string.menu_sortby_company:
            case R.string.menu_sortby_mobile:
            case R.string.menu_sortby_date:
                // While logged out, a sort choice only opens the login dialog and sortType stays
                // unchanged.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    MyApplication.getInstance().showLoginDialog(getActivity());
                } else {
                    // This local shadows the field until the comparison below.
                    int sortType = 0;
                    if (menuId == R.string.menu_sortby_name) {
                        sortType = 0;
                    } else if (menuId == R.string.menu_sortby_company) {
                        sortType = 1;
                    } else if (menuId == R.string.menu_sortby_mobile) {
                        sortType = 2;
                    } else if (menuId == R.string.menu_sortby_date) {
                        sortType = 3;
                    }
                    // Choosing the current sort again does nothing; a new sort is saved with
                    // commit, the search is reset, and a query runs with the now empty keyword.
                    if (this.sortType != sortType) {
                        this.sortType = sortType;
                        PreferenceHelper.getInstance().defaultPrefs.edit().putInt("NameCardHolderFragment.sorttype", this.sortType).commit();
                        resetSearch();
                        startQuery(keyword);
                    }
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem sortMenu = menu.findItem(R.id.menu_sort);
        // Either item may be absent, so each is checked before being shown only while logged in.
        if (sortMenu != null) {
            sortMenu.setVisible(AccountManager.getInstance().isLoggedIn());
        }
        MenuItem searchMenu = menu.findItem(R.string.query);
        if (searchMenu != null) {
            searchMenu.setVisible(AccountManager.getInstance().isLoggedIn());
        }
    }

    @Override
    public void setMenuVisibility(boolean visibility) {
        super.setMenuVisibility(visibility);
        this.menuVisible = visibility;
        final AccountManager accountManager = AccountManager.getInstance();
        // Each time the fragment becomes visible while logged in, local data reloads; a refresh is
        // also posted for 500 ms later unless initData has set the flag, which defaults to true,
        // to false.
        if (accountManager.isLoggedIn() && visibility) {
            if (PreferenceHelper.getInstance().getBoolean("NameCardHolderFragment", true)) {
                MyApplication.getInstance().postDelayed(new MenuVisibleRefresher(this), 500);
            }
            loadLocalData();
        }
    }
}
