/*
 * Collects the addressee and the delivery address for an order in the purchase flow. onCreate
 * reads the order ids from the intent extras, wires the next button, then starts a background task
 * that loads the order's client data. That data is either put into the form on the UI thread or,
 * on failure, sends the user back to the cart. The next button checks the required fields and
 * starts a second task. That task saves a new address or checks an existing one, then opens order
 * confirmation with the collected values. The loaded result is shared by the form filling, the
 * validation and the save, and onDestroy cancels both tasks.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Models.Remote.Metro;
import ru.lanranix.ozon.Models.Remote.OrderParametersGetForCollectResult;
import ru.lanranix.ozon.Models.Remote.OrderParametersSaveResult;
import ru.lanranix.ozon.Models.Remote.SimpleOzonResult;
import ru.lanranix.ozon.R;

public class AdresseeActivity extends BaseActivity {

    /**
     * Both tasks are kept in fields so a new run can cancel the previous one and onDestroy can
     * cancel whichever is still running.
     */
    OrderParametersGetForCollectAsyncTask orderParametersGetForCollectAsyncTask = null;
    OrderParamatersSaveAsyncTask orderParamatersSaveAsyncTask = null;

    @Override
    protected void onResume() {
        app.omnitureRunPage("Purchase chain", "Выбор адреса (Detail)", "Выбор адреса (Detail)");
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // cancel(true) also interrupts the task thread; any UI work the task has already posted
        // through runOnUiThread is separate from the task.
        if (orderParametersGetForCollectAsyncTask != null) {
            orderParametersGetForCollectAsyncTask.cancel(true);        	
        }
        if (orderParamatersSaveAsyncTask != null) {
            orderParamatersSaveAsyncTask.cancel(true);        	
        }
        super.onDestroy();
    }

    /**
     * surname holds the last name; middleName is bound to the view with id lastname.
     */
    private EditText name, middleName, surname, zipCode, adress, city, phone;
    private Spinner spinner;
    private String order_guid;
    /**
     * Filled from the intent extras, where getInt gives 0 for an absent key; an addressId of 0 or
     * null later means a new address must be saved.
     */
    private Integer areaId, addressId, deliveryVariantId, paymentTypeId;
    /**
     * Loaded response holding the client order info; it is null until the load finishes, and the
     * click handler relies on that to block an early save.
     */
    private OrderParametersGetForCollectResult result;
    /**
     * Error code from the last failed save or check; it is read by the UI runnable that shows the
     * toast.
     */
    private String errorStr;
    /**
     * Sent to the check call as the text true or false, and forwarded to the confirmation screen.
     */
    private boolean isPredRelease;

    /**
     * Left empty; loading starts from onCreate instead.
     */
    public void CheckConnectionAndInitData() {
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_adressee);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            
            // All the ids come from the previous checkout step under these keys. Without extras
            // they stay null.
            order_guid = extras.getString("OrderGuid");
        	areaId = extras.getInt("AreaId");
            addressId = extras.getInt("AddressId"); 
            deliveryVariantId = extras.getInt("DeliveryVariantId");
            paymentTypeId = extras.getInt("PaymentTypeId");
            extras.getString("Price"); 
            extras.getString("AddressName");
            isPredRelease = extras.getBoolean("IsPredRelease");
        }
        
        TextView headerText = (TextView) findViewById(R.id.header_text);
        headerText.setText(getString(R.string.address_header));

        name = (EditText) findViewById(R.id.name);
        surname = (EditText) findViewById(R.id.surname);
        middleName = (EditText) findViewById(R.id.lastname);
        zipCode = (EditText) findViewById(R.id.postindex);
        adress = (EditText) findViewById(R.id.adress);
        city = (EditText) findViewById(R.id.city);
        phone = (EditText) findViewById(R.id.phone);
        spinner = (Spinner) findViewById(R.id.metro);
        
        // The button is wired before the load starts; its checks on result stop a save from
        // running before the data arrives.
        InitData();

        // Any earlier load is cancelled before a new one starts, so only one load updates result.
        if (orderParametersGetForCollectAsyncTask != null) {
            orderParametersGetForCollectAsyncTask.cancel(true);        	
        }
        orderParametersGetForCollectAsyncTask = new OrderParametersGetForCollectAsyncTask();
        orderParametersGetForCollectAsyncTask.execute();        
    }

    /**
     * Runs on the load task's background thread and stores the response in result for later use by
     * the click handler and the save. An empty string is passed between the delivery variant and
     * the payment type ids. Status 2 with client info present counts as success, and the form is
     * filled from it. Any other outcome, including no response, leads back to the cart.
     */
    private void runGetForCollect() {
        ApiHelper api = new ApiHelper();
        result = api.orderParametersGetForCollect(getGUID(), order_guid,
                areaId.toString(), addressId.toString(), deliveryVariantId
                        .toString(), "", paymentTypeId.toString());
        if (result != null && result.getStatus() != null && result.getStatus() == 2
                && result.getClientOrderInfo() != null) {
            // Views may only be touched on the UI thread, so all form filling is posted there.
            runOnUiThread(new Runnable() {
                public void run() {

                    if (result.getClientOrderInfo().getShowMetro()
                            && result.getMetroCollection() != null) {
                        final ArrayAdapter<ru.lanranix.ozon.Models.Remote.Metro> adapt = new ArrayAdapter<ru.lanranix.ozon.Models.Remote.Metro>(
                                AdresseeActivity.this,
                                android.R.layout.simple_spinner_item);
                        // i ends as the index of the saved station in the list; it stays 0 when no
                        // station id is set, and ends past the last station when none matches.
                        int i = 0;
                        // Example: with stations 5, 7 and 9 and saved id 7, the loop stops at i =
                        // 1; with saved id 4 it ends at 3, which the count check below rejects.
                        for (Metro metro : result.getMetroCollection()
                                .getMetroList()) {
                            if(result.getClientOrderInfo().getMetroID()==null)
                            {
                            	continue;
                            }
                            else if (result.getClientOrderInfo().getMetroID()
                                    .equals(metro.getId())) {
                                break;
                            }
                            i++;
                        }

                        // Stations are added in the same order as the search loop walked them, so
                        // i is also their position in the adapter.
                        for (Metro metro : result.getMetroCollection()
                                .getMetroList()) {
                            adapt.add(metro);
                        }
                        spinner.setAdapter(adapt);
                        
                        // A selection is applied only for a positive saved id found in the list;
                        // otherwise the spinner keeps its default.
                        if(result.getClientOrderInfo().getMetroID()!=null && result.getClientOrderInfo().getMetroID()>0 && i < adapt.getCount())
                        {
                        	spinner.setSelection(i);
                        }
                        spinner.setVisibility(View.VISIBLE);
                    } else {
                        spinner.setVisibility(View.GONE);
                    }

                    // The surname field holds the last name (LastName); gotoFinal sends the names
                    // back the same way.
                    name.setText(result.getClientOrderInfo()
                            .getFirstName());

                    surname.setText(result.getClientOrderInfo()
                            .getLastName());
                    middleName.setText(result.getClientOrderInfo()
                            .getMiddleName());

                    // A read-only addressee disables all three name fields, but they are still
                    // sent on save.
                    if (result.getClientOrderInfo().getIsAddresseeReadOnly()) {
                        name.setEnabled(false);
                        surname.setEnabled(false);
                        middleName.setEnabled(false);
                    }

                    // The zip field is shown only when the flag is true. When hidden, the click
                    // handler also skips the zip check, because it tests the same flag.
                    if (result.getClientOrderInfo().getShowZipCode() != null
                            && result.getClientOrderInfo().getShowZipCode()) {
                        zipCode.setText(result.getClientOrderInfo()
                                .getZipCode());
                    } else {
                        zipCode.setVisibility(View.GONE);
                    }

                    // The field is filled from the address tail, but only when the full address is
                    // present.
                    if (result.getClientOrderInfo().getAddress() != null) {
                        adress.setText(result.getClientOrderInfo()
                                .getAddressTail());
                    }

                    if (result.getClientOrderInfo().getIsAddressTailReadOnly()) {
                        adress.setEnabled(false);
                    }

                    // The city field shows country and city as one string, for example a country X
                    // and a city Y give "X, Y". With only a city there is no prefix. The save
                    // sends country and city from the loaded info, not from this field.
                    if (result.getClientOrderInfo().getCountry() != null) {
                        city.setText(result.getClientOrderInfo()
                                .getCountry()
                                + ", ");
                    }
                    if (result.getClientOrderInfo().getCity() != null) {
                        city.setText(city.getText().toString()
                                + result.getClientOrderInfo()
                                        .getCity());
                    }
                    if (result.getClientOrderInfo().getPhone() != null) {
                        phone.setText(result.getClientOrderInfo()
                                .getPhone());
                    }
                }
            });
        } else {
            // Failure path: the toast shows the server error code when there is one.
            runOnUiThread(new Runnable() {
                public void run() {
                    // A null result or one without an error means no response, so only the
                    // navigation back runs.
                    if (result != null && result.getError() != null)
                        Toast.makeText(AdresseeActivity.this,
                                result.getError().getErrorCode(), Toast.LENGTH_SHORT).show();
                    Intent myIntent = new Intent(AdresseeActivity.this,
                            CartActivity.class);
                    // CLEAR_TOP brings back an existing cart screen and closes the screens above
                    // it, including this one.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                }
            });
        }
    }

    /**
     * Each failed check shows its own toast and clears addresseeValid, so several messages can
     * appear from one tap.
     */
    public void InitData() {
        View nextButton = findViewById(R.id.checkout_create_new_address);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean addresseeValid = true;

                // Whitespace-only input counts as empty, because the text is trimmed before the
                // comparison.
                if(name==null || name.getText()==null || name.getText().toString().trim().equals(""))
                {
                    String toToast=getResources().getString(R.string.error_name_empty);
                    Toast toast=Toast.makeText(AdresseeActivity.this, toToast, Toast.LENGTH_SHORT);
                    toast.show();
                    addresseeValid = false;
                }

                if(surname==null || surname.getText()==null || surname.getText().toString().trim().equals(""))
                {
                    String toToast=getResources().getString(R.string.error_lastname_empty);
                    Toast toast=Toast.makeText(AdresseeActivity.this, toToast, Toast.LENGTH_SHORT);
                    toast.show();
                    addresseeValid = false;
                }

                if(adress==null || adress.getText()==null || adress.getText().toString().trim().equals(""))
                {
                    String toToast=getResources().getString(R.string.error_adres_empty);
                    Toast toast=Toast.makeText(AdresseeActivity.this, toToast, Toast.LENGTH_SHORT);
                    toast.show();
                    addresseeValid = false;
                }

                // Phone is required only when the loaded info asks for it.
                if(result!=null && result.getClientOrderInfo()!=null && result.getClientOrderInfo().getIsNecessaryPhone())
                {
                    if(phone==null || phone.getText()==null || phone.getText().toString().trim().equals(""))
                    {
                        String toToast=getResources().getString(R.string.error_phone_empty);
                        Toast toast=Toast.makeText(AdresseeActivity.this, toToast, Toast.LENGTH_SHORT);
                        toast.show();
                        addresseeValid = false;
                    }
                }

                // Boolean.TRUE.equals treats a null flag as false, matching the null check used
                // when the form was filled.
                if (result != null && result.getClientOrderInfo() != null
                        && Boolean.TRUE.equals(result.getClientOrderInfo().getShowZipCode())) {
                    if (zipCode == null || zipCode.getText() == null
                            || zipCode.getText().toString().trim().equals("")) {
                        String toToast = getResources().getString(
                                R.string.error_zipcode_empty);
                        Toast toast = Toast.makeText(AdresseeActivity.this,
                                toToast, Toast.LENGTH_SHORT);
                        toast.show();
                        addresseeValid = false;
                    }
                }

                // The save needs the loaded form, so nothing is sent before the load has given it.
                if (addresseeValid && result != null && result.getClientOrderInfo() != null) {
                    // A second tap cancels the earlier save before a new one starts.
                    if (orderParamatersSaveAsyncTask != null) {
                        orderParamatersSaveAsyncTask.cancel(true);        	
                    }
                    orderParamatersSaveAsyncTask = new OrderParamatersSaveAsyncTask();
                    orderParamatersSaveAsyncTask.execute();        
                }
            }
        });
    }
    
    /**
     * Wraps the save so that its network calls run off the UI thread; its UI updates are posted
     * from internal_orderParametersSave itself.
     */
    private class OrderParamatersSaveAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(Void... views) {
            internal_orderParametersSave();
            return null;
        }
    }

    
    /**
     * Runs on the save task's thread. Region, district, country and city come from the loaded
     * info, while names, address, phone and zip come from the form. On success it opens
     * confirmation; otherwise it shows an error. Both paths run on the UI thread.
     */
    private void internal_orderParametersSave() {
        ApiHelper api = new ApiHelper();

        SimpleOzonResult result_check = null;
        OrderParametersSaveResult save_result = null;
        boolean isOk = false;
        // A new address is saved first; an existing one is only checked.
        if (addressId == null || addressId.equals(0)) {
            // Null ids are sent as empty strings. The metro id is "0" when the spinner has no
            // selection, otherwise it is the selected station's id.
            save_result = api
                    .orderParametersSave(
                            getGUID(),
                            order_guid,
                            areaId == null ? "" : areaId.toString(),
                            addressId == null ? "" : addressId.toString(),
                            deliveryVariantId == null ? "" : deliveryVariantId
                                    .toString(),
                            paymentTypeId == null ? "" : paymentTypeId
                                    .toString(), result.getClientOrderInfo()
                                    .getCountry(), result.getClientOrderInfo()
                                    .getRegion(), result.getClientOrderInfo()
                                    .getDistrict(), result.getClientOrderInfo()
                                    .getCity(), adress.getText().toString(),
                            phone.getText().toString(),
                            spinner.getSelectedItem() == null ? "0"
                                    : ((ru.lanranix.ozon.Models.Remote.Metro) spinner
                                            .getSelectedItem()).getId()
                                            .toString(), zipCode.getText()
                                    .toString(), name.getText().toString(),
                            middleName.getText().toString(), surname.getText()
                                    .toString(), "");

            // Status 2 counts as success. A positive new address id replaces addressId, so
            // confirmation receives the saved address.
            if (save_result != null && save_result.getStatus() == 2) {
                isOk = true;
                if (save_result.getNewAddressId() != null
                        && save_result.getNewAddressId() > 0) {
                    addressId = save_result.getNewAddressId();
                }
            } else {
                // With no response, errorStr keeps whatever value it held before.
                if (save_result != null)
                    errorStr = save_result.getError().getErrorCode();
            }
        } else {
            // An existing address is only validated against the order's delivery and payment
            // choice; nothing in the form is sent.
            result_check = api.orderParametersCheck(getGUID(), order_guid,
                    addressId.toString(), deliveryVariantId.toString(),
                    paymentTypeId.toString(), String.valueOf(isPredRelease));
            if (result_check != null && result_check.getStatus() == 2) {
                isOk = true;
            } else {
                if (result_check != null)
                    errorStr = result_check.getError().getErrorCode();
            }
        }
        // Both outcomes touch views, so they are posted to the UI thread.
        if (isOk) {
        	runOnUiThread(new Runnable(){
				public void run() {        		
                    gotoFinal();
				}
            });            
        } else {
        	runOnUiThread(new Runnable(){
				public void run() {
		    		String error;
		            // Two known error codes map to local messages and move focus to the phone
		            // field; any other code is shown as received.
		            if("Checkout_OrderParameters_RequiredPhone".equals(errorStr))
		            {
		            	error = getString(R.string.error_phone_empty);
		            	findViewById(R.id.phone).requestFocus();
		            }
		            else if("Checkout_OrderParameters_FailedPhoneFormat".equals(errorStr))
		            {
		            	error = getString(R.string.error_phone_format);
		            	findViewById(R.id.phone).requestFocus();
		            } else {
		            	error = errorStr;
		            }
		            
				    Toast.makeText(AdresseeActivity.this, error, Toast.LENGTH_SHORT).show();
				}
            });            
        }
    }

    /**
     * Passes the ids, including a new addressId set by the save, and the typed values to the
     * confirmation screen.
     */
    private void gotoFinal() {
        Intent myIntent = new Intent(AdresseeActivity.this,
                OrderConfirmationActivity.class);
        myIntent.putExtra("OrderGuid", order_guid);
        myIntent.putExtra("AreaId", areaId);
        myIntent.putExtra("AddressId", addressId);
        myIntent.putExtra("DeliveryVariantId", deliveryVariantId);
        myIntent.putExtra("PaymentTypeId", paymentTypeId);
        // AddressName joins the city field and the address, for example "X, Y" and "Z 1" give "X,
        // Y, Z 1".
        myIntent.putExtra("AddressName", city.getText().toString() + ", "
                + adress.getText().toString());

        myIntent.putExtra("BK_PHONE", phone.getText().toString());
        myIntent.putExtra("BK_FIRSTNAME", name.getText().toString());
        // BK_MIDDLENAME comes from middleName and BK_LASTNAME from surname, matching how the form
        // was filled.
        myIntent.putExtra("BK_MIDDLENAME", middleName.getText().toString());
        myIntent.putExtra("BK_LASTNAME", surname.getText().toString());
        // Stays an empty string when the spinner is empty or nothing is selected.
        String metroId = "";
        if (spinner.getCount() > 0 && spinner.getSelectedItem() != null) {
            Metro metro = (Metro) spinner.getSelectedItem();
            metroId = metro.getId().toString();
        }
        myIntent.putExtra("BK_METROID", metroId);
        myIntent.putExtra("IsPredRelease", isPredRelease);
        startActivity(myIntent);
    }
    
    /**
     * Runs runGetForCollect on a background thread; the form is filled through runOnUiThread, not
     * in onPostExecute.
     */
    private class OrderParametersGetForCollectAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(Void... views) {
            runGetForCollect();
            return null;
        }
    }
}
