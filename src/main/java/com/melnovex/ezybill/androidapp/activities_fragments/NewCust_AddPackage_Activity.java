/*
 * Lets the user pick a package for a set-top box, enter a quantity, billing cycle and validity
 * days, and hands these back to the calling activity as result extras. onCreate applies a theme,
 * reads the endpoint name, and starts PackageFetchTask if a network is active. The task makes a
 * SOAP call with the login token and box number, then cuts each returned package into id, name and
 * pricing type by text matching. onPostExecute reads a status code; on success it makes the
 * product field open a searchable dialog list backed by PackageAdapter and its filter. Picking a
 * package sets the selection fields and the cycle spinner, and the Add button checks the inputs
 * before returning them.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.ezybill.androidapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.EndpointResolver;
import unnamed.ThemeHelper;
import unnamed.BaseActivity;
import unnamed.PackageRequest;
import unnamed.PackageInfo;

/**
 * Selection state lives in fields shared by the fetch task, the dialog listeners and the Add
 * button, so the result carries whatever the last list pick and the inputs left.
 */
public class NewCust_AddPackage_Activity extends BaseActivity {
    private TextView quantityLabel;
    private EditText quantityField;
    private PackageAdapter pAdapter;
    private ListView packList;
    private EditText searchEditText, searchTextField;
    private EditText productField;
    private LinearLayout validDaysLayout;
    private ArrayList<String> pList;
    private Spinner cycleSpinner;
    private EditText validDaysField;
	 /**
	  * Html markup appended to required labels so that Html.fromHtml shows a coloured asterisk
	  * before the colon.
	  */
	 private static final String UNDERLINE = "<font color='#EE0000'>*</font> :";
    /**
     * selectedProductId, selectedProductName and pricingType come from the last list pick;
     * quantity and validDays are parsed only when Add is pressed; all start at 0 until set.
     */
    private int selectedProductId,pricingType,quantity,validDays;
    private String selectedProductName,activeCycle;

    /**
     * Empty-string marker that the Add button compares input text against to detect blank fields.
     */
    private final String noInitial_Value = "";
    /**
     * Starts at 0 and is only overwritten when a response string arrives, so after a failed call
     * it keeps its previous value.
     */
    private int statusCode;
    /**
     * serverUrl is the property value with a leading slash and is sent as the SOAP action, while
     * packagePath is the same value used as the SOAP method name; both stay null if the property
     * cannot be read.
     */
    private String boxNumber, statusMessage, serverUrl, packagePath;
    private final String serverHost = LoginActivity.loginUrl;
    private ArrayList<PackageInfo> receivedPacksArray;
    private TextView lbl_title;
    /**
     * Filled by isNetworkAvailable and read by onCreate to decide whether to start the fetch.
     */
    NetworkInfo activeNetwork = null;
    
    /**
     * Stores the active network in activeNetwork as a side effect; onCreate ignores the boolean
     * result and checks that field instead.
     */
    private boolean isNetworkAvailable() {
	ConnectivityManager cm;
	cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	activeNetwork = cm.getActiveNetworkInfo();
	if (activeNetwork != null)
		return true;
	else
		return false;
      }
  
    /**
     * The parameter is not read; the method relies on the pricingType field, which the list click
     * sets just before calling it. A pricing type of 1 gives Year, Month and Day, and any other
     * value gives only Year.
     */
    public void loadCycleSpinner(int pricingType){
        String[] labels;
        // the current selection's pricing type decides which cycles are offered
        if (this.pricingType == 1)
        {
            labels = new String[] { "Year", "Month", "Day" };
        }
        else
        {
            labels = new String[] { "Year" };
        }

        cycleSpinner = (Spinner) findViewById(R.id.newcust_packactivation_spin_cycle);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, labels);

        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        cycleSpinner.setAdapter(dataAdapter);

        // Each new call replaces the adapter and the listener, so the offered cycles always match
        // the latest pick.
        cycleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Showing and enabling the validity-days input only for Day is what makes the Add
                // button require days for that cycle alone.
                activeCycle = labels[position];
                if(activeCycle.equalsIgnoreCase("Day")){
                    validDaysLayout.setVisibility(View.VISIBLE);
                    validDaysField.setEnabled(true);
                }else{
                    validDaysLayout.setVisibility(View.GONE);
                    validDaysField.setEnabled(false);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

      @Override
  public void onCreate(Bundle savedInstanceState) {		
          super.onCreate(savedInstanceState);
	  	 // themeColor 1 to 5 maps to theme index 0 to 4; any other value applies no theme here.
	  	 switch(LoginActivity.themeColor)
		    	{
		    		case 1:
		    			ThemeHelper.applyTheme(this,0);
		    		break;
		    		case 2:
		    			ThemeHelper.applyTheme(this,1);
		    		break;
		    		case 3:
		    			ThemeHelper.applyTheme(this,2);
		    		break;
		    		case 4:
		    			ThemeHelper.applyTheme(this,3);
		    			break;
		    		case 5:
		    			ThemeHelper.applyTheme(this,4);
		    			break;
		    	}
      setContentView(R.layout.newcust_packageactiv_fragment);
		
		// If reading the property fails, the exception is only printed and the SOAP call later
		// runs with null names.
		try {
			serverUrl = "/"+EndpointResolver.readProperty("caspck", getApplicationContext());
			packagePath = EndpointResolver.readProperty("caspck", getApplicationContext());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		  
          lbl_title = (TextView)findViewById(R.id.addnewpack_tv_title);
          lbl_title.setText("Select a package");
          
    	  // Called only to fill activeNetwork for the check below.
    	  isNetworkAvailable();
           Intent iIntent= getIntent();
          boxNumber = iIntent.getStringExtra("boxNumber");
          quantityField = (EditText) findViewById(R.id.newcust_packactivation_et_quant);
          quantityLabel = (TextView) findViewById(R.id.newcust_packactivation_lbl_quant);
		  quantityLabel.setText( Html.fromHtml("Quantity" + UNDERLINE));
          validDaysLayout = (LinearLayout) findViewById(R.id.ll_validitydays);
          validDaysField = (EditText) findViewById(R.id.newcust_packactivation_et_validdays);
          validDaysField.setEnabled(false);
          
          // Without a network the fetch never starts, so the product field never gets its click
          // listener and no package can be chosen on this screen.
          if (activeNetwork == null) {
  		AlertDialog.Builder builder = new AlertDialog.Builder(NewCust_AddPackage_Activity.this);
  		builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
  		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int id) {
  				dialog.cancel();                        
  			}
  		});
  		AlertDialog alert = builder.create();
  		alert.show();
  	} else {
          new PackageFetchTask().execute();
  	}
          
          Button addPack = (Button) findViewById(R.id.newcust_packactivation_btn_add);
			addPack.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF"));
          addPack.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(final View v) {
                      // Only quantity and validity days are checked; the product and cycle extras
                      // are sent as they are, which means id 0 and null name and cycle if no
                      // package was picked.
                      if (quantityField.getText().toString().equalsIgnoreCase(noInitial_Value))
                      {
                          AlertDialog.Builder builder = new AlertDialog.Builder(NewCust_AddPackage_Activity.this);
                          builder.setCancelable(false);
                          builder.setMessage("Quantity should not be empty.").setTitle("Invalid Quantity!");
                          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                  dialog.cancel();
                                  quantityField.requestFocus();
                              }
                          });
                          AlertDialog alert = builder.create();
                          alert.show();
                          return;
                      }
                      else
                          quantity = Integer.parseInt(quantityField.getText().toString());

                      // Days are required only while the field is enabled (Day cycle); when
                      // disabled and blank they default to 1, and a value typed earlier under Day
                      // is still parsed even after switching cycles.
                      if(validDaysField.isEnabled() && validDaysField.getText().toString().equalsIgnoreCase(noInitial_Value)){
                          AlertDialog.Builder builder = new AlertDialog.Builder(NewCust_AddPackage_Activity.this);
                          builder.setCancelable(false);
                          builder.setMessage("Validity days should not be empty.").setTitle("Invalid Validity days!");
                          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                  dialog.cancel();
                                  validDaysField.requestFocus();
                              }
                          });
                          AlertDialog alert = builder.create();
                          alert.show();
                          return;
                      }
                      else if (validDaysField.getText().toString().equalsIgnoreCase(noInitial_Value))
                          validDays = 1;
                      else{
                          validDays = Integer.parseInt(validDaysField.getText().toString());
                      }

                      // The extra keys here are the same as in the two status-error dialogs below,
                      // so the caller reads one result shape whichever path returns.
                      Intent resultIntent = new Intent();
                      resultIntent.putExtra("selProductId", selectedProductId);
                      resultIntent.putExtra("selProductName", selectedProductName);
                      resultIntent.putExtra("selQuantity", quantity);
                      resultIntent.putExtra("selActiveCycle", activeCycle);
                      resultIntent.putExtra("selValidDays", validDays);
                      resultIntent.putExtra("selPricingType", pricingType);
                      // When this activity is hosted inside a parent activity, the result is set
                      // on the parent instead.
                      if (getParent() == null) {
                          setResult(Activity.RESULT_OK, resultIntent);
                      } else {
                          getParent().setResult(Activity.RESULT_OK, resultIntent);
                      }
                      finish();
	    }
	});
   }
    
    /**
     * Keeps id and pricing type as strings; they are parsed to ints only when the user picks the
     * item.
     */
    private class ProductItem {
		private String productName;
		private String productId;
		private String pricingType;
		
		public ProductItem(String pName, String pId, String ptype) {
			this.productName = pName;
			this.productId = pId;
			this.pricingType = ptype;
		}
		
		public String getPricingType() {
			return this.pricingType;
		}
		
		public String getProductId() {
			return this.productId;
		}
		
		public String getProductName() {
			return this.productName;
		}
		
		/**
		 * Returns the name, so the adapter, the filter match and the product field text all work
		 * on the product name.
		 */
		public String toString() {
			return this.productName; 
		}

    }

    /**
     * List adapter for the package dialog that keeps the full list apart from the visible one, so
     * the search box can narrow the list and widen it again.
     */
    private class PackageAdapter extends ArrayAdapter<ProductItem>  {

            private ArrayList<ProductItem> filteredItems;
            private ArrayList<ProductItem> allItems;
		private PackageFilter filter;

        /**
         * Both lists are separate copies, so clearing the adapter's contents during filtering
         * never shrinks allItems, which stays the source for every later search.
         */
        public PackageAdapter(Context context, int textViewResourceId, ArrayList<ProductItem> items) {
            super(context, textViewResourceId, items);
                this.filteredItems = new ArrayList<ProductItem>();
                this.filteredItems.addAll(items);
                this.allItems = new ArrayList<ProductItem>();
                this.allItems.addAll(items);
        }

        @Override
            public Filter getFilter() {
                if (filter == null){
                    filter = new PackageFilter();
                }
                return filter;
            }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			Log.v("ConvertView", String.valueOf(position));

			// Inflates a row only when there is no view to recycle, and stores the label in the
			// tag so that recycled rows skip findViewById.
			if (convertView == null) {
		    	LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.spinner_item, null);	
	        	holder = new ViewHolder();			
        		holder.label = (TextView) convertView.findViewById(R.id.tv_cod);
				convertView.setTag(holder);
	        } 
		    else {
	        	holder = (ViewHolder) convertView.getTag();
	        }
       
			// Reads from filteredItems, which publishResults keeps in step with the adapter
			// contents, so a position refers to the visible filtered row.
			ProductItem notification = filteredItems.get(position);

			holder.label.setText(notification.getProductName());
            
            return convertView;
        }
        
        /**
         * Case-insensitive substring search on the product name, run against allItems on each text
         * change.
         */
        private class PackageFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is lowercased once and each name is lowercased per item; for
                // example "gol" matches "Gold Pack" but not "Silver".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                // An empty search returns allItems itself, so clearing the box restores every
                // package.
                if(constraint != null && constraint.toString().length() > 0) {
                    ArrayList<ProductItem> filt = new ArrayList<ProductItem>();
                    for(int i = 0, l = allItems.size(); i < l; i++) {
                        ProductItem m = allItems.get(i);
                        if(m.toString().toLowerCase().contains(constraint))
                            filt.add(m);
                        }
                    result.count = filt.size();
                    result.values = filt;
                    }
                else {
                    synchronized(this) {
                        result.values = allItems;
                        result.count = allItems.size();
                        }
                    }
                return result;
                }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the adapter contents with the result by clearing and re-adding, so
                // getItemAtPosition in the click listener returns filtered items by their visible
                // position.
                filteredItems = (ArrayList<ProductItem>)results.values;
                notifyDataSetChanged();
                clear();
                for(int i = 0, l = filteredItems.size(); i < l; i++)
                    add(filteredItems.get(i));
                notifyDataSetInvalidated();
                    }
                }

        private class ViewHolder {
            TextView label;
        }
           }
    
   
    /**
     * Fetches the package list for boxNumber in the background and builds the picker UI when it
     * finishes; a new instance runs on each tap of the product field.
     */
    private class PackageFetchTask extends AsyncTask<String, Void, String> {
	@Override
    protected void onPreExecute() {
		progressDialog.show();
	}
	
	/**
	 * The dialog is created and shown as soon as the task object is built, on the UI thread;
	 * onPreExecute shows it again and onPostExecute dismisses it.
	 */
	ProgressDialog progressDialog = ProgressDialog.show(NewCust_AddPackage_Activity.this, "","Getting Packages,   Please wait...");
	
        @Override
        protected String doInBackground(String... params) {
			String res = null;
            try 
            {
            	// The request carries the login auth token and the box number from the starting
            	// intent, passed to the envelope as the property casPackInfo.
            	String authToken = LoginActivity.authToken;
        		PackageRequest packageRequest = new PackageRequest();
        		packageRequest.authToken = authToken;
        		packageRequest.boxNumber = boxNumber;
            	PropertyInfo pack = new PropertyInfo();
            	pack.setName("casPackInfo");
            	pack.setValue(packageRequest);
            	pack.setType(PackageRequest.class);
        		
            	// Empty namespace, with packagePath as the method name.
            	SoapObject packMessage = new SoapObject("", packagePath);
            	packMessage.addProperty(pack);		
        		
            	// 110 is the ksoap2 value for SOAP 1.1.
            	SoapSerializationEnvelope packflowEnvelope = new SoapSerializationEnvelope(110);
            	packflowEnvelope.setOutputSoapObject(packMessage);
            	new PackageRequest();
            	packflowEnvelope.addMapping("", "caspackageInfo", PackageRequest.class);
            	// Connects to the login server URL with a 70000 ms timeout.
            	HttpTransportSE httpTransport =new HttpTransportSE(serverHost, 70000);
                httpTransport.debug=true;
            	try
            	{
            		httpTransport.call(serverUrl, packflowEnvelope);	
            		// The raw response text is kept before the list parsing, so a parse failure
            		// below still returns a non-null result for onPostExecute to read the status
            		// from; a transport or XML failure leaves it null.
            		res = packflowEnvelope.getResponse().toString();
            		SoapObject packageResponse=(SoapObject)packflowEnvelope.getResponse();
            		int propertyCount = packageResponse.getPropertyCount();
            		receivedPacksArray = new ArrayList<PackageInfo>();
            		for (int count = 0; count < propertyCount; count++) {
            			PropertyInfo propertyInfo =new PropertyInfo();
            			packageResponse.getPropertyInfo(count,propertyInfo);
            			// Only properties named caspackageList are packages; other properties such
            			// as the status fields are skipped here.
            			if(propertyInfo.name.equalsIgnoreCase("caspackageList")){
                			PackageInfo packInfoItem = new PackageInfo();
                            String recdPackInfo = packageResponse.getProperty(count).toString();
                			//product Id
							int substringBegin = recdPackInfo.indexOf("product_id=") + "product_id=".length();
							// Each value runs from just after its key to the next semicolon; for
							// "product_id=12; pname=Basic; pricing_structure_type=2;" this gives
							// id 12, name "Basic" and pricing type 2. A missing key or non-numeric
							// id throws, stopping the loop with the packages parsed so far kept.
							int substringEnd = recdPackInfo.indexOf(";", recdPackInfo.indexOf("product_id="));
							packInfoItem.productId = Integer.valueOf(recdPackInfo.substring(substringBegin,substringEnd));
							
                			//Product Name
							substringBegin = recdPackInfo.indexOf("pname=") + "pname=".length();
							substringEnd = recdPackInfo.indexOf(";", recdPackInfo.indexOf("pname="));
							packInfoItem.pName = recdPackInfo.substring(substringBegin, substringEnd);

                			//pricing type
							substringBegin = recdPackInfo.indexOf("pricing_structure_type=") + "pricing_structure_type=".length();
							substringEnd = recdPackInfo.indexOf(";", recdPackInfo.indexOf("pricing_structure_type="));
							packInfoItem.pricingType = Integer.valueOf(recdPackInfo.substring(substringBegin, substringEnd));
                            
                			receivedPacksArray.add(packInfoItem);
            			}
            		}
            	} 
            	catch (XmlPullParserException e) {
            	}
            	catch (Exception e)  {
            		e.printStackTrace();
            	}
            }
            catch (Exception e) {
            	e.printStackTrace();
            }
             return res;
			}

        @Override
        protected void onPostExecute(String result) {
            // Reads the status the same way as the package fields; for "statusCode=0;
            // statusMessage=Success;" the code is 0 and the message "Success".
            if (result != null) {
                //parsing order
                int substringBegin = result.indexOf("statusCode=") + "statusCode=".length();
                int substringEnd = result.indexOf(";", result.indexOf("statusCode="));
                statusCode = Integer.valueOf(result.substring(substringBegin, substringEnd));
                //statusMessage
                substringBegin = result.indexOf("statusMessage=") + "statusMessage=".length();
                substringEnd = result.indexOf(";", result.indexOf("statusMessage="));
                statusMessage = result.substring(substringBegin, substringEnd);
            } else {
                // After this toast the switch still runs with the earlier statusCode (0 on the
                // first run); if the package list was never built, the resulting exception is
                // caught and printed below.
                Toast.makeText(getApplicationContext(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_LONG).show();
            }
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();

		
		// 0 builds the picker, 1 and any code of 2 or more show an alert that returns a
		// placeholder result, and negative codes only close the progress dialog.
		switch(statusCode) {
        case 0:
            final int size = receivedPacksArray.size();
                final ProductItem[] productItems = new ProductItem[size];

            for (int i = 0; i < size; i++) {
                final PackageInfo packInfo = receivedPacksArray.get(i);
                // Property 1 is passed as the name, 0 as the id and 2 as the pricing type,
                // matching the ProductItem constructor order.
                final String pName = packInfo.getProperty(1).toString();
                final String id = packInfo.getProperty(0).toString();
                final String type = packInfo.getProperty(2).toString();
                    ProductItem productItem = new ProductItem(pName,id,type);
                productItems[i] = productItem;
            }

                productField = (EditText) findViewById(R.id.newcust_packactivation_spin_product);
				// The list is fetched again on each tap; a package already picked stays shown.
				if (selectedProductName == null) {
					productField.setText("Select");
				}
            
                // The dialog opened by this listener always shows this list, fetched on the run
                // that set the listener; the new fetch started on tap only replaces the listener
                // for the next tap.
                final ArrayList<ProductItem> productList = new ArrayList<ProductItem>(
                        Arrays.asList(productItems));
		productField.setOnClickListener(new View.OnClickListener() {
      				@Override
					public void onClick(View v) {			
						new PackageFetchTask().execute();
      					LayoutInflater li = LayoutInflater.from(NewCust_AddPackage_Activity.this);
      					final View dview = li.inflate(R.layout.searchspinner, null);
      					packList = (ListView) dview.findViewById(R.id.list_pack);
      					searchEditText=(EditText) dview.findViewById(R.id.ed_search_spinner);
      					pList = new ArrayList<String>();
                        final AlertDialog.Builder packBuilder = new AlertDialog.Builder(NewCust_AddPackage_Activity.this);
                        pAdapter = new PackageAdapter(NewCust_AddPackage_Activity.this, R.layout.spinner_item, productList);
				    	packList.setAdapter(pAdapter);
				    	// Looks up the platform search text id inside the search field's view.
				    	int c = getResources().getIdentifier("android:id/search_src_text", null,null);
						searchTextField = (EditText)searchEditText.findViewById(c);
						packBuilder.setView(dview);
						final AlertDialog alertpackage=packBuilder.show();						
		                // Each keystroke refilters the adapter against the full list.
		                searchEditText.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								pAdapter.getFilter().filter(s);
	                            pAdapter.notifyDataSetChanged();
							}							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}
							@Override
							public void afterTextChanged(Editable arg0) {
							}
      					
						});
          				packList.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Items come from the adapter, so after filtering the position
                                // still points to the tapped package.
                                final ProductItem productItem = (ProductItem) parent.getItemAtPosition(position);
								
                                try
                                {
                                    selectedProductId = Integer.parseInt(productItem.getProductId());
                                    selectedProductName = productItem.getProductName();
                                    pricingType = Integer.parseInt(productItem.getPricingType());

                                    // Pricing type 2 fixes the quantity at 1 and locks the field;
                                    // other types allow editing but also reset it to 1 on each
                                    // pick.
                                    if (pricingType == 2) {
                                        quantityField.setText("1");
                                        quantityField.setEnabled(false);
                                    } else {
                                        quantityField.setEnabled(true);
                                        quantityField.setText("1");
                                    }

                                    // Resolves to the product name through ProductItem.toString.
                                    String s = String.valueOf(parent.getAdapter().getItem(position));

                                    productField.setText(s);
									
									Log.i("dsdxmc",selectedProductId+","+selectedProductName+","+pricingType+","+s);

                                    // Must run after pricingType is set, since the spinner reads
                                    // the field rather than the argument.
                                    loadCycleSpinner(pricingType);

                                }
                                catch(NumberFormatException nfe)
                                {
                                    // A bad id leaves the earlier selection unchanged; a bad
                                    // pricing type leaves the new id and name but the old pricing
                                    // type and cycle spinner.
                                    System.out.println("could not parse :: "+nfe);
                                }
          						
          						// Outside the try, so the dialog closes even when parsing fails.
          						alertpackage.dismiss();
                            }      					
      					});				
				}
			});
                break;

            case 1:	
		AlertDialog.Builder builder = new AlertDialog.Builder(NewCust_AddPackage_Activity.this);
		builder.setCancelable(false);	
		// Status 1 shows the server message; OK returns the placeholder name "Select Package" with
		// the other fields as they stand and closes the screen.
		builder.setMessage(statusMessage+": Enter Valid Details").setTitle("Packages!");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();				
				Intent resultIntent = new Intent();
                resultIntent.putExtra("selProductId", selectedProductId);
                resultIntent.putExtra("selProductName", "Select Package");
                resultIntent.putExtra("selQuantity", quantity);
                resultIntent.putExtra("selActiveCycle", activeCycle);
                resultIntent.putExtra("selValidDays", validDays);
                resultIntent.putExtra("selPricingType", pricingType);
                if (getParent() == null) {
                	setResult(Activity.RESULT_OK, resultIntent);
                } else {
                	getParent().setResult(Activity.RESULT_OK, resultIntent);
                }
                finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
                break;
            default:
                // Codes of 2 or more get the same placeholder result as status 1, with a message
                // to contact support; negative codes fall through without any alert.
                if (statusCode >= 2) {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewCust_AddPackage_Activity.this);
					alertBuilder.setCancelable(false);	
					alertBuilder.setMessage(statusMessage+": Contact Support").setTitle("Packages!");
					alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();							
							Intent resultIntent = new Intent();
			                resultIntent.putExtra("selProductId", selectedProductId);
			                resultIntent.putExtra("selProductName", "Select Package");
			                resultIntent.putExtra("selQuantity", quantity);
			                resultIntent.putExtra("selActiveCycle", activeCycle);
			                resultIntent.putExtra("selValidDays", validDays);
			                resultIntent.putExtra("selPricingType", pricingType);
			                if (getParent() == null) {
			                	setResult(Activity.RESULT_OK, resultIntent);
			                } else {
			                	getParent().setResult(Activity.RESULT_OK, resultIntent);
			                }
			                finish();
						}
					});
					AlertDialog alertSupport = alertBuilder.create();
					alertSupport.show();
                }
                break;
            }
			
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    }

}
