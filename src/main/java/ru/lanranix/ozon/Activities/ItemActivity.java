/*
 * Shows one catalog item. onCreate fills the header from intent extras and starts two background
 * tasks: one loads cart state, details, rating and comments and then posts returnRes to the UI
 * thread, and the other looks up the catalog hierarchy to send a statistics event. The cart and
 * favourites buttons change isInCart and isInFav, the counters and the button backgrounds at once,
 * then queue a SyncCartItemTask. That task sends only the difference from previousInCart and
 * previousInFav to the server. runDetailGet seeds both pairs from the server cart, and returnRes
 * walks the detail tree to set the annotation, cover and image URLs before it binds the
 * thumbnails, rating and comments.
 */
package ru.lanranix.ozon.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.CartGetResult;
import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.Models.Remote.ClassAttribute;
import ru.lanranix.ozon.Models.Remote.Comment;
import ru.lanranix.ozon.Models.Remote.Detail;
import ru.lanranix.ozon.Models.Remote.DetailCommentsGetResult;
import ru.lanranix.ozon.Models.Remote.DetailGetResult;
import ru.lanranix.ozon.Models.Remote.DetailRatingGetResult;
import ru.lanranix.ozon.Models.Remote.GetHierarchyResult;
import ru.lanranix.ozon.R;

public class ItemActivity extends BaseActivity {
	
	/**
	 * Log tag used by each catch block in this class.
	 */
	final static String TAG = "com.lanranix.ozon.ItemActivity";
	
	/**
	 * Image URLs that BindAttrsToUI collects during returnRes; runDetailGet swaps in an empty list
	 * before each walk so that a reload does not keep earlier URLs.
	 */
	private List<String> img_urls = new ArrayList<String>();
	
	/**
	 * runDetailGet sets this to the server's detail, or to an empty Detail when the result or its
	 * detail is null; it stays null only if an earlier call throws, which recursiveDetailWalk
	 * tolerates.
	 */
	private Detail details;
	/**
	 * rated becomes true only when the rating call returns rating info, and nothing here resets
	 * it.
	 */
	private boolean rated = false;
	private float rating;
	
	/**
	 * The comments block is made visible only for a non-null list; an empty list shows the header
	 * with no entries.
	 */
	private List<Comment> comments;
	
	/**
	 * Every branch of the click handlers, and runDetailGet, leaves at most one of these two true.
	 */
	private boolean isInCart;
	private boolean isInFav;
	
	/**
	 * The pair last read from or sent to the server; SyncCartItemTask compares the current flags
	 * against it to choose its requests, then overwrites it.
	 */
	private boolean previousInCart;
	private boolean previousInFav;
	
	private Button cart_button;
	private Button fav_button;
	
	/**
	 * Sizes of the lists from the last cart fetch, each 0 when its list is null; they are kept
	 * only to build the totals.
	 */
	private int cartCount = 0;
	private int preorderCount = 0;
	private int favCount = 0;
	private int proposalCount = 0;
	
	/**
	 * totalCartCount is cartCount + preorderCount and totalFavCount is favCount + proposalCount,
	 * so 2 cart items and 1 pre-release item give 3; the click handlers then add or subtract one
	 * per change.
	 */
	private int totalCartCount;
	private int totalFavCount;
	
	
	/**
	 * Read from the "availability" extra. A value of 8 shows the bottom hint and sends cart adds
	 * to the proposal cart; 4 or 5 hide the cart button and price and make SyncCartItemTask skip
	 * the add request.
	 */
	private int availabilityId;
	
	/**
	 * Lets only the first "Picture" attribute met during the walk become the cover; nothing clears
	 * it on reload.
	 */
	private boolean isCoverAlreadyExists = false;

	
	// Омнитуревские данные
	private String author;
	/**
	 * name and author are set only from non-empty extras; id is passed to every API call here and
	 * parsed as an int when cart items are matched.
	 */
	private String name;
	/**
	 * Filled in onCreate from the hierarchy lookup and passed to each cart statistics call; it
	 * stays null if the lookup returns null.
	 */
	private String main_channel;
	private String id;

	
	/**
	 * prop4 and prop5 are read only when the prop3 extra is present, and a non-null prop3 selects
	 * the statistics call that takes all three.
	 */
	private String prop3 = null;
	private String prop4 = null;
	private String prop5 = null;
	

	/**
	 * Kept so that onDestroy and onCreate can cancel a pending task before it is dropped or
	 * replaced.
	 */
	RunDetailGetAsyncTask runDetailGetAsyncTask = null;
	GetHierByIdAsyncTask getHierByIdAsyncTask = null;

	@Override
	protected void onDestroy(){
		if (runDetailGetAsyncTask != null)
			runDetailGetAsyncTask.cancel(true);
		
		if(getHierByIdAsyncTask!=null)
			getHierByIdAsyncTask.cancel(true);
		
		super.onDestroy();
	}

	@Override
	public void CheckConnectionAndInitData() {
		((ViewGroup)findViewById(R.id.img_layout)).removeAllViews();
		runDetailGetAsyncTask = new RunDetailGetAsyncTask();
		runDetailGetAsyncTask.execute();
	}

	//Выполнение запроса иерархии каталога для статистики
	private class GetHierByIdAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(Void... params) {
			// The lookup and the statistics event run off the UI thread; nothing is returned, so
			// the pre and post hooks are empty.
			getHierById(id);			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void unused) { }
	}

	//Вызов вебсервиса в отдельном потоке
	private void getHierById(final String id){
		try{
			// Any exception, including one from the network call, is logged and swallowed, so a
			// failed lookup sends no event.
			ApiHelper api = new ApiHelper();
			GetHierarchyResult getHierResult = api.GetHierarchyCatalog(id);
			
			if(getHierResult != null)
			{
				final String pageName = getHierResult.getFullCatalogPath();				
				final String channel = getHierResult.getChannel();
				// With author "A", name "B" and id "42" this gives "A B 42"; a null author drops
				// the first part, giving "B 42".
				final String prop1 = (author == null ? "" : author + " ") + name + " " + id;
				
				if(prop3 == null)
					app.omnitureRunDetailItem(channel, pageName, prop1, "prodView,event4");
				else
					app.omnitureRunDetailItemWithAddProps(channel, pageName, prop1, "prodView,event4", prop3, prop4, prop5);
			}
		}
		catch(Exception ex){ Log.e(TAG, String.valueOf(ex.getMessage()));}
	}
	
	//Выпонение запроса деталей
	private class RunDetailGetAsyncTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(Void... params) {
			// runDetailGet does all the work, including posting returnRes to the UI thread.
			runDetailGet(id);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void unused) { }
	}
	
	@Override
	public void InitData() { }
	
	@Override
 	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	setContentView(R.layout.activity_item);
	 	
	 	TextView headerText = (TextView)findViewById(R.id.header_text);
	 	headerText.setText(getString(R.string.ItemActivity_header));
	 	SetFonts();
	 		 	
	 	ExceptionHandler.register(this);
	 	
	 	InitSplashLoader(R.layout.view_items_list);
	 	
	 	cart_button = (Button) findViewById(R.id.item_cart_btn);
	 	// Each factory returns a new listener that reads and writes this activity's fields.
	 	cart_button.setOnClickListener(AddToCart());
	 	
	 	fav_button = (Button) findViewById(R.id.item_fav_btn);
	 	fav_button.setOnClickListener(AddToFav());		
		
		Bundle extras = getIntent().getExtras();
		
		// Without extras nothing below runs: no id is set, the header views stay as the layout
		// defines them, and neither background task starts.
		if(extras != null)
		{
			String prop3 = extras.getString("prop3");
					
			if(prop3 != null)
			{
				this.prop3 = prop3;
				prop4 = extras.getString("prop4");
				prop5 = extras.getString("prop5");
			}
							
			Typeface regular_face = Typeface.createFromAsset(getResources().getAssets(),
			        "ALS_Direct_Medium.ttf");
			
			Typeface bold_face = Typeface.createFromAsset(getResources().getAssets(),
					"ALS_Direct_Bold.ttf");
			
			String name = extras.getString("name");
			TextView nameView = (TextView)findViewById(R.id.item_name);
			// A missing or empty value hides the view instead of showing blank text; author and
			// type follow the same rule.
			if(name != null && name.length() != 0)
			{
				nameView.setTypeface(bold_face);
				nameView.setText(name);
				this.name = name;
			}
			else
				nameView.setVisibility(View.GONE);
			
			String author = extras.getString("author");
			TextView authorView = (TextView)findViewById(R.id.item_author);
			if(author != null && author.length() != 0)
			{
				authorView.setTypeface(regular_face);
				authorView.setText(author);
				this.author = author;
			}
			else
				authorView.setVisibility(View.GONE);
			
			String type = extras.getString("type");
			TextView typeView = (TextView)findViewById(R.id.item_type);
			if(type != null && type.length() != 0)
			{	
				typeView.setTypeface(regular_face);
				typeView.setText(type);
			}
			else
				typeView.setVisibility(View.GONE);
			
			String price = extras.getString("price");
			String moneySuffix = getResources().getString(R.string.moneySuffix);
			TextView priceView = (TextView)findViewById(R.id.item_price);
			// Price hides only when null, so an empty string still shows the money suffix.
			if(price==null){
				priceView.setVisibility(View.GONE);
			}else{
				priceView.setTypeface(bold_face);
				priceView.setText(price + " " + moneySuffix);
			}
			id = extras.getString("id");
			availabilityId = extras.getInt("availability");
			
			// For 8 the bottom hint keeps its layout text; for 4 or 5 both hints get the
			// unavailable texts and the cart button and price are hidden.
			if(availabilityId == 8)
			{
				TextView bottom_hint = (TextView)findViewById(R.id.item_bottom_hint);
				bottom_hint.setVisibility(View.VISIBLE);
			}
			if(availabilityId == 4 || availabilityId == 5)
			{
				TextView bottom_hint = (TextView)findViewById(R.id.item_bottom_hint);
				bottom_hint.setText(getResources().getString(R.string.item_unavailable_hint_bottom));
				bottom_hint.setVisibility(View.VISIBLE);
				
				TextView top_hint = (TextView)findViewById(R.id.item_top_hint);
				top_hint.setText(getResources().getString(R.string.item_unavailable_hint_top));
				top_hint.setVisibility(View.VISIBLE);
				
				Button inCartBtn = (Button)findViewById(R.id.item_cart_btn);
				inCartBtn.setVisibility(View.GONE);
				
				View itemPrice = findViewById(R.id.item_price);
				itemPrice.setVisibility(View.GONE);
			}
			
			//Получаем канал товара
			ApiHelper api = new ApiHelper();
			// This lookup only supplies main_channel for the cart statistics calls;
			// GetHierByIdAsyncTask repeats it for the page event.
			GetHierarchyResult getHierResult = api.GetHierarchyCatalog(id);
		
			if(getHierResult != null)			
			{
				main_channel = getHierResult.getChannel();
			}
			
			//Запрос деталей
			if(runDetailGetAsyncTask != null)
				runDetailGetAsyncTask.cancel(true);
			// Any earlier task is cancelled first so that only one detail load is pending.
			runDetailGetAsyncTask = new RunDetailGetAsyncTask();
			runDetailGetAsyncTask.execute();
						
			//Запрос иерархии
			if(getHierByIdAsyncTask != null)
				getHierByIdAsyncTask.cancel(true);
			getHierByIdAsyncTask = new GetHierByIdAsyncTask();
			getHierByIdAsyncTask.execute();		
		}
	}
	
	//Кликнули на "в корзину"
	private OnClickListener AddToCart()
	{
		return new OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				//Неавторизованный идёт в логин
				if(!isAuthorized())
				{
					// An unauthorized click only opens LoginActivity with CLEAR_TOP and leaves the
					// flags, counters and server untouched.
					Context context = v.getContext();
					Intent myIntent = new Intent(context, LoginActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}
				else
				{
					//Было в избранном
					if(isInFav)
					{
						//Хотим удалить.
						if(isInCart)
						{
							// Both flags set: the click clears both and decrements both counters.
							isInCart = false;
							isInFav = false;
							totalCartCount--;
							totalFavCount--;
							cart_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_incart_btn)); 
							fav_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_infav_btn));							
						}
						else
						{ //хотим перенести в корзину .
							// Moving from favourites to the cart: SyncCartItemTask later sees
							// previousInFav true and calls removeFromFav before addToCart.
							isInCart = true;
							isInFav = false;
							totalCartCount++;
							totalFavCount--;
							cart_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_outcart_btn)); 
							fav_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_infav_btn));
							app.omnitureRunAddRemoveCart(main_channel, "Dobavlenie tovara v korzinu", "Dobavlenie tovara v korzinu", "scAdd", "cart_update_to_main", id);
						}						
					}
					else //Если небыло в избранном
					{
						//Хотим удалить.
						if(isInCart)
						{
							isInCart = false;
							isInFav = false;
							totalCartCount--;
							cart_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_incart_btn)); 
							fav_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_infav_btn));
							app.omnitureRunAddRemoveCart(main_channel, "Udalenie tovara iz korzini", "Udalenie tovara iz korzini", "scRemove", "cart_update_remove_from_main", id);	
						}
						//Хотим добавить.
						else
						{
							isInCart = true;
							isInFav = false;
							totalCartCount++;		
							cart_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_outcart_btn));
							fav_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_infav_btn));
							app.omnitureRunAddRemoveCart(main_channel, "Dobavlenie tovara v korzinu", "Dobavlenie tovara v korzinu", "scAdd", "cart_add_main_detail", id);
						}
					}
					
					// The UI and counters have already changed, so the buttons update right away
					// whatever the server request does.
					new SyncCartItemTask().execute();
				}
			}
		};
	}
	
	//Кликнули на "В избранное"
	private OnClickListener AddToFav() 
	{
		return new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				if(!isAuthorized())
				{
					Context context = v.getContext();
					Intent myIntent = new Intent(context, LoginActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}
				else
				{
					//Было в корзине
					if(isInCart)
					{
						//Хотим удалить из избранного.
						if(isInFav)
						{	
							isInCart = false;
							isInFav = false;
							totalCartCount--;
							totalFavCount--;
							cart_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_incart_btn));						
							fav_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_infav_btn));
						}
						else
						{ //хотим перенести в изранное .
							// Cart to favourites: SyncCartItemTask skips its cart block because
							// isInFav is now true, and its favourites block calls delayCartAdd
							// because previousInCart is true.
							isInCart = false;
							isInFav = true;
							totalCartCount--;
							totalFavCount++;
							cart_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_incart_btn));
							fav_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_outfav_btn));
							app.omnitureRunAddRemoveCart(main_channel, "Udalenie tovara iz korzini", "Udalenie tovara iz korzini", "scRemove", "cart_update_to_delayed", id);
						}
					}
					else //Если небыло в корзине
					{
						//Хотим удалить из избранного.
						if(isInFav)
						{
							isInCart = false;
							isInFav = false;
							totalFavCount--;						
							cart_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_incart_btn));
							fav_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_infav_btn));
							app.omnitureRunAddRemoveCart(main_channel,"Udalenie tovara iz korzini", "Udalenie tovara iz korzini", "scRemove,event12", "cart_update_remove_from_delayed", id);
						}
						else
						{
							// Fresh favourite: the sync calls addToCart and then cartDelay, so the
							// item reaches favourites through the cart.
							isInCart = false;
							isInFav = true;
							totalFavCount++;			
							cart_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_incart_btn));
							fav_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_outfav_btn));
							app.omnitureRunAddRemoveCart(main_channel,"Dobavlenie tovara v korzinu", "Dobavlenie tovara v korzinu", "scAdd,event12", "cart_add_delayed_detail", id);
						}
					}
					
					new SyncCartItemTask().execute();
				}
			}
		};
	}
	
	private class SyncCartItemTask extends AsyncTask<String, Void, Void> {
		// The flags as this click left them. A later click queues its own task, so the pair this
		// task sends is also the pair it records as synced.
		private final boolean isInCart = ItemActivity.this.isInCart, isInFav = ItemActivity.this.isInFav;
		
		@Override
		protected void onPreExecute() { }

		@Override
		protected Void doInBackground(String... params) 
		{		
			ApiHelper api = new ApiHelper();
			
			//Если статус корзины понятен
			if(previousInCart != isInCart && !isInFav)
			{
				//хотим добавить
				if(isInCart)
				{
					if(previousInFav)
					{
						api.removeFromFav(getGUID(), id);
						api.addToCart(getGUID(), id + ":1");
					}
					else 
					{
						// Availability picks the add call: 8 uses the proposal cart, 4 or 5 send
						// nothing, and any other value uses the regular cart.
						if (availabilityId == 8)
						{
							api.addToProposalCart(getGUID(), id + ":1");
						}
						else if (availabilityId == 4 || availabilityId == 5)
						{ 
							//Смысла в запросе нет
						}
						else{
							api.addToCart(getGUID(), id + ":1");
						}
					}
				}
				else //Хотим убрать. - убираем в обычном порядке.
				{
					api.removeFromCart(getGUID(), id);
				}			
			}
			
			// The !isInCart guard leaves a move into the cart, where isInFav also changed, to the
			// block above alone.
			if(previousInFav != isInFav && !isInCart)
			{
				//Хотим добавить.
				if(isInFav)
				{
					//Было в корзине
					if(previousInCart)
					{
						api.delayCartAdd(getGUID(), id + ":1");
					}
					else //Если небыло в корзине
					{
						
						api.addToCart(getGUID(), id + ":1");
						api.cartDelay(getGUID(), id);			
						
					}
				}
				else //Если снова удаляем
				{
					api.removeFromFav(getGUID(), id);
				}
			}			
			
			//Запоминаем синхронизированное состояние
			previousInCart = isInCart;
			previousInFav = isInFav;
					
			return null;
		}
		
		@Override
		protected void onPostExecute(Void unused) { }
	}
	
	//Запрос к вебсервису попадает сюда.
	private void runDetailGet(String id){
		try{
			ApiHelper api = new ApiHelper();
			
			//Получаем корзину, определяем её состояние.		
			if(isAuthorized())
			{	
				// The counters are refreshed only for authorized users with a non-null cart;
				// otherwise they keep their previous values.
				CartGetResult cart_result = api.CartGet(getGUID());
				
				if(cart_result != null)	
				{
					if(cart_result.getCartItems() != null)
						cartCount = cart_result.getCartItems().size();
					else
						cartCount = 0;
					
					if(cart_result.getPreReleaseCartItems() != null)
						preorderCount = cart_result.getPreReleaseCartItems().size();
					else
						preorderCount = 0;
					
					if(cart_result.getDelayedCartItems() != null)
						favCount = cart_result.getDelayedCartItems().size();
					else
						favCount = 0;		
					
					if(cart_result.getProposalCartItems() != null)
						proposalCount = cart_result.getProposalCartItems().size();
					else
						proposalCount = 0;
						
					totalCartCount = cartCount + preorderCount;	
					totalFavCount = favCount + proposalCount;
				}	
			}
					
			// Details, rating and comments are fetched in turn; an exception skips the rest
			// through the catch block, and returnRes still runs.
			DetailGetResult result = api.getDetail(id);
			if(result != null && result.getDetail() != null)
			{			
				details = result.getDetail();
			}
			else
			{
				details = new Detail();
			}
			
			DetailRatingGetResult ratingResult = api.getDetailRating(id);
			if(ratingResult != null && ratingResult.getRatingInfo() != null)
			{
				rated = true;
				rating = ratingResult.getRatingInfo().getClientRating();
			}
			
			DetailCommentsGetResult commentsResult = api.getDetailComments(id);
			if(commentsResult != null && commentsResult.getComments() != null)
			{
				comments = commentsResult.getComments();
			}
							
			img_urls =	new ArrayList<String>();
			
			// IsItemInCart and IsItemInFav each fetch the cart again. A cart match wins and
			// favourites are not checked. Resetting the previous pair makes the next sync compare
			// against what the server reported.
			isInCart = IsItemInCart(id);
			isInFav = isInCart ? false : IsItemInFav(id);
			previousInCart = isInCart;
			previousInFav = isInFav;
		
		}
		catch(Exception ex)
		{ Log.e(TAG, String.valueOf(ex.getMessage()));}
		
		// Posted outside the try, so the UI leaves the loading state even when a request threw.
		runOnUiThread(returnRes);
	}
	
	/**
	 * Compares id, parsed as an int, with each item id in the regular and pre-release lists; an
	 * unauthorized user or a null cart gives false, and a non-numeric id throws
	 * NumberFormatException, which runDetailGet catches.
	 */
	private boolean IsItemInCart(String id){
		boolean result = false;
		
		if(isAuthorized())
		{
			CartGetResult cart = GetCart(getGUID());			
			if(cart != null){	
				if(cart.getCartItems() != null){
					for(CartItem cartItem : cart.getCartItems())
						if(cartItem.getItemId().compareTo(Integer.parseInt(id)) == 0)
						{
							result = true;
							break;
						}					
				}
				if(cart.getPreReleaseCartItems() != null){
					for(CartItem cartItem : cart.getPreReleaseCartItems())
						if(cartItem.getItemId().compareTo(Integer.parseInt(id)) == 0)
						{
							result = true;
							break;
						}					
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Searches the delayed and proposal lists the same way, skipping the proposal list once a
	 * delayed item matches.
	 */
	private boolean IsItemInFav(String id){
		boolean result = false;
		
		if(isAuthorized()){
		
			CartGetResult cart = GetCart(getGUID());				
			if(cart != null){		
				if(cart.getDelayedCartItems() != null){
					for(CartItem cartItem : cart.getDelayedCartItems())
						if(cartItem.getItemId().compareTo(Integer.parseInt(id)) == 0)
						{
							result = true;
							break;
						}						
				}
				
				if(!result && cart.getProposalCartItems() != null){
					for(CartItem cartItem : cart.getProposalCartItems())
						if(cartItem.getItemId().compareTo(Integer.parseInt(id)) == 0)
						{
							result = true;
							break;
						}						
				}
			}
		}
		
		return result;
	}
	
	private Runnable returnRes = new Runnable()
	{
		public void run()
		{
			// The walk must run first because it fills img_urls, which the thumbnail code below
			// reads.
			recursiveDetailWalk(details);
			
			LinearLayout imageLayout = (LinearLayout)findViewById(R.id.img_layout);
			
			if(img_urls.size() > 0)
			{
				// All URLs go to the gallery, including any beyond the thumbnails shown here.
				final String[] urls_arr = new String[img_urls.size()];
				for(int i = 0; i < img_urls.size(); i++)
					urls_arr[i] = img_urls.get(i);
				
				for(int i = 0; i < img_urls.size(); i++){
					WebImageView image = new WebImageView(ItemActivity.this, img_urls.get(i), true);
					image.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
					image.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							// The channel lookup is a network call, so it runs on a new thread and
							// only startActivity goes back to the UI thread; channel is null when
							// the lookup returns null.
							new Thread(new Runnable() {
								public void run() {	
									String tempChannel = null;									
									ApiHelper api = new ApiHelper();
									GetHierarchyResult getHierResult = api.GetHierarchyCatalog(id);								
									if(getHierResult != null)			
										tempChannel = getHierResult.getChannel();
									final String channel = tempChannel;
									runOnUiThread(new Runnable() {
										public void run() {
											Intent myIntent = new Intent(ItemActivity.this, ImageGalleryActivity.class);
											myIntent.putExtra("urls", urls_arr);
											myIntent.putExtra("channel", channel);
											startActivity(myIntent);											
										}
									});
								}
							}).start();
						}							
					});
					image.loadImage();
					imageLayout.addView(image);
					
					// The loop breaks after adding index 4, so at most five thumbnails show: with
					// 7 URLs, indices 0 to 4 are added.
					if (i > 3)
						break;
				}
			}
			else{
				// With no images the strip collapses to zero height.
				imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
			}
			
			// Only the "out" backgrounds are set here; otherwise the layout's backgrounds stay.
			if(isInCart)
				cart_button.setBackgroundResource(R.drawable.item_outcart_btn);
			
			if(isInFav)
				fav_button.setBackgroundResource(R.drawable.item_outfav_btn);					
			
			RatingBar ratingBar = (RatingBar) findViewById(R.id.item_rating);
			if(rated)
			{	
				ratingBar.setRating(rating);
				ratingBar.setVisibility(View.VISIBLE);
			}
			else
				ratingBar.setVisibility(View.GONE);
			
			if(comments != null)
			{
				findViewById(R.id.comments_block).setVisibility(View.VISIBLE);
				
				TextView comments_header = (TextView)findViewById(R.id.item_comments_header);				
				comments_header.setText(Html.fromHtml("<b>" + getResources().getString(R.string.comments) + "</b>"));
				
				StringBuilder comments_data = new StringBuilder();
				for(Comment comment : comments)
				{
					// Each comment is shown as a bold title, then the body, then the author name
					// in italics, separated by <br/>.
					comments_data.append("<b>").append(comment.getTitle()).append("</b>");
					comments_data.append("<br/>").append(comment.getComment());
					comments_data.append("<br/><i>").append(comment.getFIO());
					comments_data.append("</i><br/>");
				}
				
				TextView comments_data_view = (TextView)findViewById(R.id.item_comments);
				comments_data_view.setText(Html.fromHtml(comments_data.toString()));
			}
			
			// Flips the switcher back one view and reveals the scroll container now that the data
			// is bound.
			switcher.showPrevious();
			findViewById(R.id.scroll_container).setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Depth-first: each attribute is bound before its nested detail is walked, so image URLs keep
	 * tree order and the first Picture in that order becomes the cover.
	 */
	private void recursiveDetailWalk(Detail detail){
		if(detail == null || detail.getClassAttributes() == null)
			return;
		
		for(ClassAttribute ca : detail.getClassAttributes()) {
			BindAttrsToUI(ca);
			
			if(ca.getDetail() != null)
				recursiveDetailWalk(ca.getDetail());
		}
	}
	
	private void BindAttrsToUI(ClassAttribute ca){
		// Only the Annotation tag is trimmed before comparing, and a later Annotation overwrites
		// an earlier one.
		if(ca.getTag().trim().compareTo("Annotation") == 0){
			TextView annotation_head_View = (TextView)findViewById(R.id.item_annotation_header);
			String annotation_head = getResources().getString(R.string.annotation);
			annotation_head_View.setText(Html.fromHtml("<b>" + annotation_head + "</b>"));
			
			TextView annotationView = (TextView)findViewById(R.id.item_annotation);
			annotationView.setText(Html.fromHtml(ca.getValue()));
		}
		
		if(ca.getTag().equals("Images") || ca.getTag().equals("LookInSide"))
		{
			// Each URL is the img_url string resource with the trimmed value appended.
			String url = getString(R.string.img_url) + ca.getValue().trim();
			img_urls.add(url);
		}
		
		if(ca.getTag().equals("Picture") && !isCoverAlreadyExists)
		{			
			WebImageView item_picture = (WebImageView)findViewById(R.id.item_picture);
			String url = getString(R.string.img_url) + ca.getValue().trim();			
			item_picture.setImageUrl(url);
			item_picture.loadImage();
			isCoverAlreadyExists = true;
		}
	}
	
	/**
	 * After any exception this logs it and returns null, which the callers treat as no cart.
	 */
	private CartGetResult GetCart(String guid){
		CartGetResult result = null;
		try {
			ApiHelper api = new ApiHelper();
			result = api.CartGet(guid);
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
		}
		
		return result;
	}	
}
