/*
 * Shows the order summary for the address, delivery variant and payment type passed in the intent
 * extras, and places the order. onCreate reads those ids, the order GUID and the buyer details
 * from the extras, then starts CheckOrderAsyncTask. That task requests the summary in the
 * background and either fills the price and name fields or shows the error code and returns to the
 * cart. The create-order button runs CreateOrderAsyncTask, which builds a product string for
 * analytics, submits the order and, on success, opens the cart and reports the purchase. onDestroy
 * cancels both tasks.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.CartGetResult;
import ru.lanranix.ozon.Models.Remote.CartItem;
import ru.lanranix.ozon.Models.Remote.OrderSummaryGetResult;
import ru.lanranix.ozon.Models.Remote.PurchaseOzonResult;
import ru.lanranix.ozon.R;

//order summary
public class OrderConfirmationActivity extends BaseActivity {
	private TextView priceTxt, deliveryPriceTxt, sumPriceTxt, addressTxt, deliveryVariantTxt, paymentTypeTxt;
	/**
	 * Set from the extras in onCreate; both tasks pass them to the API through toString.
	 */
	private Integer addressId, deliveryVariantId, paymentTypeId;
	private String orderGuid, addressName, middleName, lastName, firstName, email, phone, metroId;
	/**
	 * Chooses which cart list is read for analytics, and is sent to OrderCreate as "true" or
	 * "false".
	 */
	private boolean isPredRelease;
	
	/**
	 * The references are kept so a repeated tap or onDestroy can cancel the running task.
	 */
	CreateOrderAsyncTask createOrderAsyncTask = null;
	CheckOrderAsyncTask checkOrderAsyncTask = null;
	
	@Override
    protected void onResume() {
		// Reports the page view before the superclass resume logic runs.
		app.omnitureRunPage("Purchase chain", "Подтверждение заказа", "Подтверждение заказа");
		super.onResume();
    }
	
	@Override
	protected void onDestroy() {
		// cancel(true) only asks a running doInBackground to stop; Runnables it has already posted
		// with runOnUiThread still run.
		if (createOrderAsyncTask != null){
			createOrderAsyncTask.cancel(true);
		}
		if (checkOrderAsyncTask != null){
			checkOrderAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderconfirmation);
		
		// getExtras may return null; in that case the fields stay unset and no summary request is
		// made.
		Bundle extras = getIntent().getExtras();
	    
		//set header text
		TextView headerText = (TextView)findViewById(R.id.header_text);
		headerText.setText(getString(R.string.orderfinal_header));
		
		priceTxt = (TextView)findViewById(R.id.price);
		deliveryPriceTxt = (TextView)findViewById(R.id.deliveryPrice);
		sumPriceTxt = (TextView)findViewById(R.id.sumPrice);
		deliveryVariantTxt = (TextView)findViewById(R.id.delivery_variant_name);
		paymentTypeTxt = (TextView)findViewById(R.id.payment_type_name);
		addressTxt = (TextView)findViewById(R.id.checkout_adr);
		
		//get post parameters
        if (extras != null) {
        	addressId = extras.getInt("AddressId");
        	deliveryVariantId = extras.getInt("DeliveryVariantId");
        	orderGuid = extras.getString("OrderGuid");
        	paymentTypeId = extras.getInt("PaymentTypeId");
        	addressName = extras.getString("AddressName");
        	isPredRelease = extras.getBoolean("IsPredRelease");
            phone = extras.getString("BK_PHONE");
            firstName = extras.getString("BK_FIRSTNAME");
            middleName = extras.getString("BK_MIDDLENAME");
            lastName = extras.getString("BK_LASTNAME");
            metroId = extras.getString("BK_METROID");
            // The email comes from the logged-in account rather than from the extras.
            email = getLogin();
            
            if (checkOrderAsyncTask != null){
            	checkOrderAsyncTask.cancel(true);
    		}
            checkOrderAsyncTask = new CheckOrderAsyncTask();
            checkOrderAsyncTask.execute();
        }
		
		//create order button
		final View createOrderButton = findViewById(R.id.create_order);
		createOrderButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	// Asks the previous order task to stop before starting a new one on each tap.
	        	if (createOrderAsyncTask != null){
	        		createOrderAsyncTask.cancel(true);
	        	}
	        	createOrderAsyncTask = new CreateOrderAsyncTask();
	        	createOrderAsyncTask.execute();
	        }
	    });
    }
    
	private class CheckOrderAsyncTask extends AsyncTask<Void, Void, Void> {
    	@Override
		protected void onPreExecute(){
    	}
    	
        @Override
        protected Void doInBackground(Void... params) {
        	final ApiHelper api = new ApiHelper();
        	// The call runs on the AsyncTask worker thread. A status of 2 is treated as success.
        	final OrderSummaryGetResult summaryResult = api.orderSummaryGet(getGUID(), orderGuid, addressId.toString(), deliveryVariantId.toString(), paymentTypeId.toString());
			
        	// getStatus returns a boxed value, so it is checked for null before the comparison
        	// unboxes it.
        	if (summaryResult != null && summaryResult.getStatus() != null && summaryResult.getStatus() == 2){
        		// Views may only be changed on the main thread, so the results are posted there
        		// from doInBackground.
        		runOnUiThread(new Runnable() {
	            	@Override
	            	public void run() {
	            		
	            		priceTxt.setText(summaryResult.getTotalOrder().getItemSumm().toString());
	            		deliveryPriceTxt.setText(summaryResult.getTotalOrder().getDeliverySumm().toString());
	            		sumPriceTxt.setText(summaryResult.getTotalOrder().getFullOrderSumm().toString());
	            		deliveryVariantTxt.setText(summaryResult.getTotalOrder().getDeliveryVariantName());
	            		paymentTypeTxt.setText(summaryResult.getTotalOrder().getPaymentTypeName());
	            		// The address text comes from the extras, not from the summary response.
	            		addressTxt.setText(addressName);
	            	}
	        	});
        	}else{
        		runOnUiThread(new Runnable() {
	            	@Override
	            	public void run() {
	            		// Without a response there is no error code to show; only the cart opens.
	            		if (summaryResult != null && summaryResult.getError() != null)
	            			Toast.makeText(OrderConfirmationActivity.this, summaryResult.getError().getErrorCode(), Toast.LENGTH_SHORT).show();
	            		
	            		// Перейдем в корзину
	            		Intent myIntent = new Intent(OrderConfirmationActivity.this, CartActivity.class);
	            		// CLEAR_TOP finishes every activity above an existing CartActivity in the
	            		// task, this screen included.
	            		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            		startActivity(myIntent);
	            	}
	        	});
        	}
			return null;
        }
        
        /**
         * Results are delivered through runOnUiThread inside doInBackground, so nothing is left
         * for this step.
         */
        @Override
        protected void onPostExecute(Void result) {
        }
    }
    
    private class CreateOrderAsyncTask extends AsyncTask<Void, Void, Void> {
    	@Override
		protected void onPreExecute(){
    	}
    	
        @Override
        protected Void doInBackground(Void... params) {
        	final ApiHelper api = new ApiHelper();
        	
        	//получим данные для аналитики
        	final StringBuilder products = new StringBuilder();
        	// Starts empty, so the product string stays "" when the user is not authorized or the
        	// cart request returns null.
        	List<CartItem> cartItems = new ArrayList<CartItem>();
        	if (isAuthorized()){
				CartGetResult cartResult = api.CartGet(getGUID());
				if (cartResult != null){
					if (isPredRelease){
						cartItems = cartResult.getPreReleaseCartItems();
					}else{
						cartItems = cartResult.getCartItems();	
					}
					
					if (cartItems != null){
						// Each item adds ";id;qty;qty*price,". For example, items (5, 2 × 100) and
						// (7, 1 × 50) give ";5;2;200,;7;1;50," before the last comma is trimmed.
						for (CartItem itemInCart : cartItems) {
							products.append(";");
							products.append(itemInCart.getItemId());
							products.append(";");
							products.append(itemInCart.getQuantity());
							products.append(";");
							products.append(itemInCart.getQuantity()*itemInCart.getClientPrice());
							products.append(",");
						}
						// With no items the builder is empty, and deleteCharAt(-1) would throw.
						if (products.length() != 0){
							products.deleteCharAt(products.length()-1);//delete last comma
						}
					}
				}				
			}
        	// A final copy so the UI Runnable below can capture it.
        	final String productsFinal = products.toString();
        	
        	// A null or blank metro id is sent as "0". The ids are sent as strings, and the
        	// pre-release flag is sent as text.
        	final PurchaseOzonResult result = api.OrderCreate(getGUID(), orderGuid, addressId.toString(), deliveryVariantId.toString(),
				Integer.toString(1), paymentTypeId.toString(), String.valueOf(isPredRelease), "0",
				email, phone, firstName, middleName, lastName, metroId != null && !metroId.trim().equals("") ? metroId : "0", "");
			
        	//результат
        	if (result != null && result.getStatus() == 2){
        		runOnUiThread(new Runnable() {
	            	@Override
	            	public void run() {
                        // Перейдем в корзину
                        Intent intent = new Intent(OrderConfirmationActivity.this, CartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        
                        // Analytics are sent after navigation, using the order number from the
                        // response and the product string built above.
                        app.omnitureRunPurchase("Cart", "Корзина (готово к заказу)", "Корзина (готово к заказу)", "purchase", result.getOrderNumber(), productsFinal);
	            	}
	        	});
        	}else{
        		runOnUiThread(new Runnable() {
	            	@Override
	            	public void run() {
	            		// Without a response there is no error code to show.
	            		if (result != null)
	            			Toast.makeText(OrderConfirmationActivity.this, result.getError().getErrorCode(), Toast.LENGTH_SHORT).show();
	            	}
	        	});
        	}
        	return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
        }
    }
    
    
	/**
	 * Empty BaseActivity hooks; this screen loads its data through the tasks started in onCreate.
	 */
	@Override public void CheckConnectionAndInitData() {}
    @Override public void InitData() {}
}
