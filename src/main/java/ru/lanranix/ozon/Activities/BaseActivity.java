/*
 * Abstract base for the shop's screens: it keeps a session identifier on the shared OzonApp
 * object, signs in with the login and password stored in private preferences, and shows the cart,
 * preorder, favourite and proposal counters. A subclass calls CheckConnectionAndInitData(layout,
 * view), which sets fonts, wraps the screen layout in a ViewSwitcher showing a loader, wires the
 * top menu and sub-menu for that view, then calls the subclass's InitData or swaps in a
 * no-connection view. Counters are fetched by SetCartCount on an AsyncTask, stored on OzonApp and
 * written to the views on the UI thread. Navigation clicks start another screen and finish this
 * one.
 */
package ru.lanranix.ozon.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Constants.CURRENT_VIEW;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.CartGetResult;
import ru.lanranix.ozon.Models.Remote.Item;
import ru.lanranix.ozon.Models.Remote.SimpleOzonResult;
import ru.lanranix.ozon.OzonApp;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.util.UIUtils;

public abstract class BaseActivity extends Activity {

    /**
     * Name of the private preferences file holding the credentials; PREFS_LOGIN and PREFS_PASS are
     * its keys.
     */
    public static final String PREFS = "ozon.prefs";
    public static final String PREFS_LOGIN = "login";
    public static final String PREFS_PASS = "password";
    /**
     * Default returned by the preference reads when a key is absent; Authorize treats it as "no
     * credentials stored" and stops.
     */
    public static final String EMPTY_VALUE = "EMPTY_VALUE";

    /**
     * Passed to the item screen as the "prop4" extra by InitGridClick; this class never changes
     * it, so subclasses are expected to set it.
     */
    public int LastScrollItem = 0;

    public boolean isFirstRun=false;

    public abstract void CheckConnectionAndInitData();
    public abstract void InitData();

    private static String TAG = "com.lanranix.ozon.Activities.BaseActivity";

    public OzonApp app;

    /**
     * Tag put on the switcher so InitSplashLoader can find an existing one in main_layout and
     * build it only once; ShowInternetNotFoundView clears it to force a rebuild.
     */
    private static final int SWITCHER_TAG = 666777;

    /**
     * Cache filled on first getPassword call; setPassword writes only the preferences.
     */
    private String password;

    private String login;

    /**
     * ListView found in the inflated content layout; null when that layout has no items_listview.
     */
    ListView list;

    /**
     * Child 0 is the content layout and child 1 the loader, so setDisplayedChild(1) shows the
     * loader and 0 shows the content.
     */
    ViewSwitcher switcher;

    /**
     * Cancels a still-running counter refresh so it does not outlive the activity.
     */
    @Override
    protected void onDestroy(){
        if(refreshCartAsyncTask!=null)
            refreshCartAsyncTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Sign-in runs here for every screen; if it fails (no network, no stored credentials,
     * rejected), the screen still opens and getGUID retries later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // OzonApp must be the application class declared for the app, or this cast throws.
        app = (OzonApp)getApplicationContext();
        app.createOmniture(app);
        Authorize();
    }

    /**
     * True only when an active network exists and reports connected or connecting; no active
     * network counts as offline.
     */
    boolean HasInternetConnection() {
        ConnectivityManager connec
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return !(connec.getActiveNetworkInfo() == null || !connec.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Signed in means OzonApp.GUID is neither null nor empty; the value lives on the application
     * object, so it is shared by every screen.
     */
    boolean isAuthorized() {
        OzonApp app = (OzonApp) getApplicationContext();
        return  !(app.GUID == null || app.GUID.equals(""));
    }

    /**
     * ФУНКЦИЯ АВТОРИЗАЦИИ
     */
    boolean Authorize() {

        // Returns immediately when a GUID is already held, so repeated calls cost no network
        // request.
        if(isAuthorized())
            return true;

        if (!HasInternetConnection())
            return false;

        String login = getLogin();
        String password = getPassword();

        // EMPTY_VALUE here means the preference was never saved; without both credentials there is
        // nothing to send.
        if(login.equals(EMPTY_VALUE))  return false;
        if(password.equals(EMPTY_VALUE))  return false;

        ApiHelper api = new ApiHelper();
        // The device's unique id is sent as the session id and becomes the GUID only if the server
        // accepts it.
        String guid = app.getAndroidUniqueId();
        SimpleOzonResult guid_result = api.Authorize(login,password,guid);

        // Only status 2 is accepted as success; a null result, a null status or any other value
        // leaves the GUID unset, and the method returns false.
        if(guid_result != null && guid_result.getStatus() != null &&  guid_result.getStatus().intValue() == 2)
        {
            setGUID(guid);
        }

        return isAuthorized();
    }

    public String getPassword(){
        // Reads preferences only while the cached field is null or empty; after that the cached
        // value is returned.
        if(password == null || password.equals(""))
            password = getSharedPreferences(PREFS, MODE_PRIVATE).getString(PREFS_PASS, EMPTY_VALUE);
        return password;
    }

    /**
     * commit() writes synchronously to the preferences file.
     */
    public void setPassword(String password){
        SharedPreferences settings = getSharedPreferences(PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFS_PASS, password);
        editor.commit();
    }

    public String getLogin(){
        // Same caching rule as getPassword: preferences are read only while the field is null or
        // empty.
        if(login == null || login.equals(""))
            login = getSharedPreferences(PREFS, MODE_PRIVATE).getString(PREFS_LOGIN, EMPTY_VALUE);
        return login;
    }

    public void setLogin(String login){
        SharedPreferences settings = getSharedPreferences(PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFS_LOGIN, login);
        editor.commit();
    }

    /**
     * Tries to sign in first when no GUID is held, so this may make a network call; it can still
     * return null or "" if sign-in fails.
     */
    public String getGUID()
    {
        if(!isAuthorized())
            Authorize();
        OzonApp app = (OzonApp)getApplicationContext();
        return app.GUID;
    }

    public void setGUID(String GUID)
    {
        OzonApp app = (OzonApp)getApplicationContext();
        app.GUID = GUID;
    }


    /**
     * Обновить данные о "избранное" и "корзина" из ОБЛАКА и установить в приложение
     * Выполнять эту функцию в отдельном потоке !!!
     * */
    void refreshCartCount(){
        ApiHelper api = new ApiHelper();
        String guid = getGUID();

        CartGetResult result = api.CartGet(guid);

        OzonApp app = (OzonApp)getApplicationContext();

        // A null result leaves every counter as it was and skips the view update.
        if (result != null)
        {
            // Each counter is the size of its list, with a null list counted as 0, e.g. three cart
            // items and no delayed list give cartCount 3 and favCount 0.
            if(result.getCartItems()!=null)
                app.cartCount = result.getCartItems().size();
            else app.cartCount = 0;

            if(result.getPreReleaseCartItems()!=null)
                app.preorderCount = result.getPreReleaseCartItems().size();
            else app.preorderCount = 0;

            if(result.getDelayedCartItems()!=null)
                app.favCount = result.getDelayedCartItems().size();
            else app.favCount = 0;

            if(result.getProposalCartItems()!=null)
                app.proposalCount = result.getProposalCartItems().size();
            else app.proposalCount = 0;

            // The counters were set on a worker thread; the views may only be changed on the UI
            // thread, so the update is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SetCartCountFromApp();
                }
            });
        }
    }

    /**
     * Holds the last started refresh so SetCartCount and onDestroy can cancel it.
     */
    RefreshCartAsyncTask refreshCartAsyncTask = null;

    // Фоновое обновление данных о "избранное" и "корзина"
    private class RefreshCartAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute(){
        }

        @Override
        protected Void doInBackground(Void... params) {
            refreshCartCount();
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
        }
    }

    /**
     * Кэшировать данные о "избранное" и "корзина"
     * Обновить данные в layout'е
     * Метод выполняется в отдельном потоке(см. RefreshCartAsyncTask)
     */
    void SetCartCount() {

        if (refreshCartAsyncTask != null) {
            refreshCartAsyncTask.cancel(true);
        }

        refreshCartAsyncTask = new RefreshCartAsyncTask();
        refreshCartAsyncTask.execute();
    }

    /**
     * Установить значение "избранное" в топ-текстовке лэйаута
     */
    void SetFavCountTopBar(Integer count){

        TextView fav_count = (TextView) findViewById(R.id.topmenu_fav_count);

        if (count > 0) {
            fav_count.setVisibility(View.VISIBLE);
            fav_count.setText(count.toString());
        } else {
            fav_count.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Установить значение "корзина" в топ-текстовке лэйаута
     */
    void SetCartCountTopBar(Integer count){

        TextView cart_count = (TextView) findViewById(R.id.topmenu_cart_count);

        if (count > 0) {
            cart_count.setVisibility(View.VISIBLE);
            cart_count.setText(count.toString());
        } else {
            cart_count.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Установить значение "избранное" и "корзина" в топ-текстовке и кнопках layout'а
     */
    void SetCartCountFromApp(){

        SetCartCountTopBar(app.getTotalCartCount());
        SetFavCountTopBar(app.getTotalFavCount());

        Button fav_1 = (Button) findViewById(R.id.btn_fav);
        Button fav_2 = (Button) findViewById(R.id.btn_preorder);
        Button cart_1 = (Button) findViewById(R.id.order);
        Button cart_2 = (Button) findViewById(R.id.preorder);

        // Sub-menu buttons exist only in some layouts, hence the null checks. A label reads as the
        // string resource plus the count in brackets, e.g. favCount 3 gives "<fav_ready> (3)".
        if (fav_1 != null)
            fav_1.setText(getResources().getString(R.string.fav_ready) + " ("+app.favCount+")");

        if (fav_2 != null)
            fav_2.setText(getResources().getString(R.string.fav_notready) + " ("+app.proposalCount+")");

        if (cart_1 != null)
            cart_1.setText(getResources().getString(R.string.order_ready) + " ("+app.cartCount+")");

        if (cart_2 != null)
            cart_2.setText(getResources().getString(R.string.order_notready) + " ("+app.preorderCount+")");
    }

    /**
     * Установить значения "избранное" и "корзина" в переменные объекта приложения
     */
    void SetCartCountToApp(int cartCount, int preorderCount, int favCount, int proposalCount){
        OzonApp app = (OzonApp)getApplicationContext();
        app.cartCount = cartCount;
        app.preorderCount = preorderCount;
        app.favCount = favCount;
        app.proposalCount = proposalCount;
    }

    /**
     * Does nothing when main_layout already holds a view tagged SWITCHER_TAG, so calling it again,
     * such as on refresh, keeps the current content.
     */
    void InitSplashLoader(int layout_id) {

        ViewGroup main_view = (ViewGroup)findViewById(R.id.main_layout);

        if(main_view.findViewWithTag(SWITCHER_TAG) == null){
            View sub_layout = View.inflate(this, layout_id, null);

            list = (ListView) sub_layout.findViewById(R.id.items_listview);
            // Raises the list inside its own inflated layout, before that layout is placed in the
            // switcher.
            if(list != null)
                list.bringToFront();

            View splash = View.inflate(this, R.layout.view_loader, null);

            final ImageView progressbar = (ImageView) splash.findViewById(R.id.animated_image);
            progressbar.setBackgroundResource(R.anim.blackloader);

            final AnimationDrawable animation = (AnimationDrawable) progressbar.getBackground();

            // The animation is started from a posted Runnable so it runs after the loader view is
            // attached and laid out.
            progressbar.post(new Runnable() {

                @Override
                public void run() {
                    animation.start();
                }
            });

            // A switcher left showing the no-connection view gives way to the new one.
            main_view.removeView(switcher);
            switcher = new ViewSwitcher(this);

            switcher.addView(sub_layout);
            switcher.addView(splash);

            switcher.setTag(SWITCHER_TAG);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            switcher.setLayoutParams(param);
            // Starts on the loader (child 1); the content becomes visible only when code switches
            // to child 0.
            switcher.setDisplayedChild(1);
            main_view.addView(switcher);
        }
    }

    // Обработчик нажатия элемента в списке
    void InitGridClick(final ListView list){
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                OzonApp app = (OzonApp) getApplicationContext();

                //Перейти к представлению "страница товара"
                Intent myIntent = new Intent(v.getContext(), ItemActivity.class);
                Item item = (Item)list.getItemAtPosition(position);
                myIntent.putExtra("id",  String.valueOf(item.getId()));
                myIntent.putExtra("name",item.getName());
                myIntent.putExtra("author",item.getAuthor());
                myIntent.putExtra("price",item.getDiscountPrice().toString());
                myIntent.putExtra("type",item.getCategory());
                myIntent.putExtra("thumb",item.getPath());
                myIntent.putExtra("availability",item.getItemAvailabilityId());
                // prop3 is added only when a last page name is recorded; LastPageName must be
                // non-null for this check.
                if(!app.LastPageName.equals(""))
                    myIntent.putExtra("prop3", String.valueOf(app.LastPageName));
                myIntent.putExtra("prop4", String.valueOf(LastScrollItem));
                // Sends the 1-based row number, e.g. position 0 becomes "1".
                myIntent.putExtra("prop5", String.valueOf(position+1));
                startActivity(myIntent);
            }
        });
    }

    /**
     * Highlights the tab and sub-tab for the current view and sets click handlers only on the
     * entries that lead away from it. Each handler starts its screen and finishes this one.
     */
    void InitTopMenu(Constants.CURRENT_VIEW current) {

        //Подсвечиваем текущий пункт в меню
        View active_tab = null;
        // Item screens highlight no top tab; views not listed fall back to the catalogue tab.
        switch (current) {
            case RECOMMEND_VIEW:
            case NEWITEMS_VIEW:
            case BESTSELLERS_VIEW:
                active_tab = findViewById(R.id.topmenu_ozon);
                break;
            case FAV_VIEW:
            case OUTOFORDER_FAV_VIEW:
                active_tab = findViewById(R.id.topmenu_fav);
                break;
            case CART_VIEW:
            case CART_PREORDER_VIEW:
                active_tab = findViewById(R.id.topmenu_cart);
                break;
            case ITEM_VIEW:
                break;
            case ACCOUNT_VIEW:
            case ORDERHISTORY_VIEW:
                active_tab = findViewById(R.id.topmenu_account);
                break;
            default:
                active_tab = findViewById(R.id.topmenu_ozon);
                break;
        }
        if (active_tab != null)
            active_tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.minitab_selected));

        // The catalogue tab gets a handler only outside the three catalogue views and the item
        // view.
        if(current != CURRENT_VIEW.RECOMMEND_VIEW && current !=CURRENT_VIEW.NEWITEMS_VIEW &&
                current != CURRENT_VIEW.BESTSELLERS_VIEW && current != CURRENT_VIEW.ITEM_VIEW){
            View ozon = findViewById(R.id.topmenu_ozon);
            ozon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), RecommendActivity.class);
                    startActivityForResult(myIntent, 1);
                    finish();
                }
            });
        }

        OzonApp app = (OzonApp)getApplicationContext();

        // Starts as an unattached button so the styling below has a target when the view has no
        // sub-tab, such as ITEM_VIEW or ACCOUNT_VIEW; styling it then changes nothing on screen.
        Button active_subtab = new Button(this);

        //Подсвечиваем текущий пункт в подменю
        switch (current) {
            case RECOMMEND_VIEW:
                active_subtab = (Button) findViewById(R.id.btn_recommend);
                break;
            case NEWITEMS_VIEW:
                active_subtab = (Button) findViewById(R.id.btn_new);
                break;
            case BESTSELLERS_VIEW:
                active_subtab = (Button) findViewById(R.id.btn_bestsellers);
                break;
            // On the cart and favourite views both sub-tabs are relabelled with current counts,
            // which is why each case also looks up the other button.
            case FAV_VIEW:
                active_subtab = (Button) findViewById(R.id.btn_fav);
                active_subtab.setText(getResources().getString(R.string.fav_ready) + " ("+app.favCount+")");

                Button unactive_subtab_ = (Button) findViewById(R.id.btn_preorder);
                unactive_subtab_.setText(getResources().getString(R.string.fav_notready) + " ("+app.proposalCount+")");
                break;
            case OUTOFORDER_FAV_VIEW:
                active_subtab = (Button) findViewById(R.id.btn_preorder);
                active_subtab.setText(getResources().getString(R.string.fav_notready) + " ("+app.proposalCount+")");

                Button unactive_subtab = (Button) findViewById(R.id.btn_fav);
                unactive_subtab.setText(getResources().getString(R.string.fav_ready) + " ("+app.favCount+")");
                break;
            case CART_VIEW:
                active_subtab = (Button) findViewById(R.id.order);
                active_subtab.setText(getResources().getString(R.string.order_ready) + " ("+app.cartCount+")");

                Button btn_preorder = (Button) findViewById(R.id.preorder);
                btn_preorder.setText(getResources().getString(R.string.order_notready) + " ("+app.preorderCount+")");
                break;
            case CART_PREORDER_VIEW:
                active_subtab = (Button) findViewById(R.id.preorder);
                active_subtab.setText(getResources().getString(R.string.order_notready) + " ("+app.preorderCount+")");

                Button btn_order = (Button) findViewById(R.id.order);
                btn_order.setText(getResources().getString(R.string.order_ready) + " ("+app.cartCount+")");
                break;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The -1 top margin pulls the selected sub-tab up by one pixel.
        layoutParams.setMargins(0, -1, 0, 0);
        layoutParams.weight = 1;
        active_subtab.setLayoutParams(layoutParams);
        active_subtab.setTextColor(getResources().getColor(R.color.text_blue));
        active_subtab.setBackgroundDrawable(getResources().getDrawable(R.drawable.ta));

        // From here on, each sub-tab handler is set only on the sibling of the active one. The
        // extra tells the target screen which half to open, e.g. FAV_VIEW opens FavoritesActivity
        // with show_outoforder true.
        if(current == CURRENT_VIEW.FAV_VIEW){
            final Button btn_undelayed_favorites = (Button) findViewById(R.id.btn_preorder);
            btn_undelayed_favorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), FavoritesActivity.class);
                    myIntent.putExtra("show_outoforder", true);
                    startActivity(myIntent);
                    finish();
                }
            });
        }

        if(current == CURRENT_VIEW.OUTOFORDER_FAV_VIEW){
            final Button btn_favorites = (Button) findViewById(R.id.btn_fav);
            btn_favorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), FavoritesActivity.class);
                    myIntent.putExtra("show_outoforder", false);
                    startActivity(myIntent);
                    finish();
                }
            });
        }

        if(current == CURRENT_VIEW.CART_VIEW){
            final Button btn_undelayed_cart = (Button) findViewById(R.id.preorder);
            btn_undelayed_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), CartActivity.class);
                    myIntent.putExtra("show_preorder", true);
                    startActivity(myIntent);
                    finish();
                }
            });
        }

        if(current == CURRENT_VIEW.CART_PREORDER_VIEW){
            final Button btn_cart = (Button) findViewById(R.id.order);
            btn_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(v.getContext(), CartActivity.class);
                    myIntent.putExtra("show_preorder", false);
                    startActivity(myIntent);
                    finish();
                }
            });
        }

        // Each catalogue view wires the two other catalogue buttons, so its own button has no
        // handler.
        if(current == CURRENT_VIEW.NEWITEMS_VIEW || current == CURRENT_VIEW.BESTSELLERS_VIEW){
            final Button btn_recommend = (Button) findViewById(R.id.btn_recommend);
            btn_recommend.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Перейти к представлению рекомендации
                    Intent myIntent = new Intent( v.getContext(), RecommendActivity.class );
                    startActivityForResult(myIntent, 1);
                    finish();
                }
            });
        }

        if(current == CURRENT_VIEW.NEWITEMS_VIEW || current == CURRENT_VIEW.RECOMMEND_VIEW){
            final Button btn_bestsellers = (Button) findViewById(R.id.btn_bestsellers);
            btn_bestsellers.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Перейти к представлению хиты продаж
                    Intent myIntent = new Intent( v.getContext(), BestsellersActivity.class );
                    startActivity(myIntent);
                    finish();
                }
            });
        }

        if(current == CURRENT_VIEW.RECOMMEND_VIEW || current == CURRENT_VIEW.BESTSELLERS_VIEW){
            final Button btn_new = (Button) findViewById(R.id.btn_new);
            btn_new.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Перейти к представлению новинки
                    Intent myIntent = new Intent( v.getContext(), NewItemsActivity.class );
                    startActivity(myIntent);
                    finish();
                }
            });
        }

        if(current != CURRENT_VIEW.ORDERHISTORY_VIEW && current != CURRENT_VIEW.ACCOUNT_VIEW){
			/////////////////
			// Обработчик на иконке аккаунта
			/////////////////
            View acc = findViewById(R.id.topmenu_account);
            acc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Перейти к представлению "аккаунт"
                    Intent myIntent;
                    // Sign-in state is checked at click time: a signed-in user goes to order
                    // history, others to the login screen.
                    if(isAuthorized())
                        myIntent = new Intent(v.getContext(), OrderHistoryActivity.class);
                    else myIntent = new Intent(v.getContext(), LoginActivity.class);

                    startActivity(myIntent);
                    finish();
                }
            });
        }

        if(current != CURRENT_VIEW.FAV_VIEW && current != CURRENT_VIEW.OUTOFORDER_FAV_VIEW){
			/////////////////
			// Обработчик на иконке с сердечком
			/////////////////
            View fav = findViewById(R.id.topmenu_fav);
            fav.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Перейти к представлению "избранное"
                    Intent myIntent = new Intent( v.getContext(), FavoritesActivity.class);
                    startActivity(myIntent);
                    finish();
                }
            });
        }
        // Unlike the favourites icon, only CART_VIEW is excluded here, so on CART_PREORDER_VIEW
        // the icon opens CartActivity with no extra.
        if(current != CURRENT_VIEW.CART_VIEW){
			/////////////////
			// Обработчик на иконке корзины
			/////////////////
            View cart = findViewById(R.id.topmenu_cart);
            cart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Перейти к представлению "ПОРТФЕЛЬ"
                    Intent myIntent = new Intent(v.getContext(), CartActivity.class);
                    startActivity(myIntent);
                    finish();
                }
            });
        }
    }

	/*******************************************************
	 ******  Опции ActionBar и всё что с ними связано *****
	 *******************************************************/

    //Когда пользователь нажимает "Menu" или "ActionBar"
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    //Когда пользователь нажимает на определенную кнопку ActionBar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, handled or not.
        switch (item.getItemId()) {

            //Информация "О программе"
            case R.id.menuAbout:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;

            case R.id.menuRefresh:
                // Shows the loader again before the subclass reloads, if a switcher has been
                // built.
                if (switcher != null) switcher.setDisplayedChild(1);
                CheckConnectionAndInitData();
                break;
        }
        return true;
    }

	/*******************************************************
	 *************   Обработчик кнопки сканера   ***********
	 *******************************************************/

    void showDialog(int title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Request code 0 carries the barcode scan result; other request codes are ignored here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //Вернуть результат сканирования ШК
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {

                String isbn = intent.getStringExtra("SCAN_RESULT");
                String formattedIsbn = isbn;

                // Only a 13-character result is split into groups of 3-1-4-4-1, e.g.
                // "1234567890123" becomes "123-4-5678-9012-3"; any other length is passed
                // unchanged.
                if(isbn.length() == 13)
                    formattedIsbn = isbn.substring(0,3) + "-" + isbn.substring(3,4) + "-" + isbn.substring(4,8) + "-" + isbn.substring(8,12) + "-" + isbn.substring(12,13);

                Intent myIntent = new Intent(this, SearchActivity.class);
                myIntent.putExtra("isbn",  formattedIsbn);
                startActivity(myIntent);

            } else if (resultCode == RESULT_CANCELED) {
                showDialog(R.string.result_failed, getString(R.string.result_failed_why));
            }
        }
    }

	/*******************************************************
	 **  Различные вспомогательные функции и обработчики **
	 *******************************************************/

    //Функция обработки plural в числовых данных
    String getPluralSuffix(int count) {
        String sfx = "";
        switch (getPlural(count)) {
            case 0:
                sfx = ""; // случай 0
                break;
            case 1:
                sfx = getString(R.string.cart_oneitem); //случай 1
                break;
            case 2:
                sfx = getString(R.string.cart_manyitems); //случай 2
                break;
            case 3:
                sfx = getString(R.string.cart_manyitems); //случай 3
                break;
            case 4:
                sfx = getString(R.string.cart_manyitems); //случай 4
                break;
            case 5:
                sfx = getString(R.string.cart_manyitems); //случай 5
                break;
        }
        return sfx;
    }

    /**
     * Returns 0 when the number ends in 1 but not 11, e.g. 21; 1 when it ends in 2 to 4 outside 12
     * to 14, e.g. 23; otherwise 2, e.g. 11, 12 or 25.
     */
    int getPlural(int count) {
        return count % 10 == 1 && count % 100 != 11 ? 0 : count % 10 >= 2 && count % 10 <= 4 && (count % 100 < 10 || count % 100 >= 20) ? 1 : 2;
    }

    /**
     * Order matters: the switcher must exist before InitTopMenu and before the connection check,
     * because ShowInternetNotFoundView and the refresh item both work on it.
     */
    public void CheckConnectionAndInitData(int splashLoaderViewId, CURRENT_VIEW view){
        SetFonts();
        findViewById(R.id.header_layout).bringToFront();

        InitSplashLoader(splashLoaderViewId);
        InitTopMenu(view);
        CheckConnectionThenInitData();
    }

    /**
     * InitData runs on the calling thread; the no-connection view is posted to the UI thread.
     */
    private void CheckConnectionThenInitData(){
        if(!HasInternetConnection()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowInternetNotFoundView();
                }
            });
        }
        else InitData();
    }

    void SetFonts() {
        //Получаем объекты
        Button recommend = (Button) findViewById(R.id.btn_recommend);
        Button newitems = (Button) findViewById(R.id.btn_new);
        Button bestsellers = (Button) findViewById(R.id.btn_bestsellers);

        Button fav_1 = (Button) findViewById(R.id.btn_fav);
        Button fav_2 = (Button) findViewById(R.id.btn_preorder);
        Button cart_1 = (Button) findViewById(R.id.order);
        Button cart_2 = (Button) findViewById(R.id.preorder);

        TextView cart_count = (TextView) findViewById(R.id.topmenu_cart_count);
        TextView fav_count = (TextView) findViewById(R.id.topmenu_fav_count);

        TextView currentBranch = (TextView) findViewById(R.id.currentBranch);

        //И переопределяем шрифты
        UIUtils.SetTypefaceCond(recommend);
        UIUtils.SetTypefaceCond(newitems);
        UIUtils.SetTypefaceCond(bestsellers);

        UIUtils.SetTypefaceCond(fav_1);
        UIUtils.SetTypefaceCond(fav_2);
        UIUtils.SetTypefaceCond(cart_1);
        UIUtils.SetTypefaceCond(cart_2);

        UIUtils.SetTypefaceBold(cart_count);
        UIUtils.SetTypefaceBold(fav_count);

        UIUtils.SetTypeface(currentBranch);
    }

    /**
     * Replaces both switcher children with a single no-connection view; before any switcher exists
     * it does nothing.
     */
    public void ShowInternetNotFoundView(){
        if(switcher != null){
            switcher.removeAllViews();

            View net_trouble = View.inflate(this, R.layout.view_internet_not_found, null);

            switcher.addView(net_trouble);
            switcher.showNext();
            // Untagged, so the next InitSplashLoader() builds the list and loader again.
            switcher.setTag(null);
        }
    }

}
