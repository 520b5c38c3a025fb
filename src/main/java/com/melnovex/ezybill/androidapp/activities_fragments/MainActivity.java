/*
 * Hosts the main screen: a toolbar, a navigation drawer whose entries come from permission flags
 * held as static fields on LoginActivity, and one frame container that shows each screen as a
 * fragment. Drawer clicks, the toolbar logo, overflow menu actions and the scan icon all lead into
 * selectDrawerItem or showFragment. Both record the last shown class in currentFragmentClass, so
 * choosing the same screen again pops the top back stack entry before adding a fresh one. For
 * SERVICE users, a main-thread Handler compares a stored yyyy-MM-dd day with today every 30
 * seconds and sends the user to a login screen once the day differs. Lifecycle callbacks stop and
 * restart that timer, and two AsyncTasks download the logo into the toolbar and the drawer header.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.melnovex.ezybill.androidapp.R;

import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.BarcodeScannerFragment;
import unnamed.LcoPaymentFragment;
import unnamed.PaymentState;
import unnamed.OperationsFragment;
import unnamed.StbPairFragment;
import unnamed.PrivacyPolicyFragment;
import unnamed.DrawerMenuItem;
import unnamed.DrawerMenuAdapter;
import unnamed.ThemeHelper;
import unnamed.StbCheckFragment;
import unnamed.BaseActivity;
import unnamed.PgTransactionFragment;
import unnamed.AboutUsFragment;
import unnamed.DashboardFragment;
import unnamed.PaymentHistoryFragment2;
import unnamed.ReportsFragment;

/**
 * Implements the NavigationView listener, but setupNavigation, called from onCreate, installs a
 * separate anonymous listener that replaces this one.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Drawer list. A click position is an index into menuItems, and DrawerItemClickListener passes
     * that position to selectDrawerItem.
     */
    public ListView slidermenuList;
    public CharSequence originalTitle;
    public CharSequence currentTitle;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Drawer entries, built once in onCreate. Their order fixes what each list position means:
     * distributors get 3 to 7 entries and other users 4 to 10, depending on the access flags.
     */
    public ArrayList<DrawerMenuItem> menuItems;
    public DrawerMenuAdapter drawerAdapter;
    /**
     * Nine drawable ids, indexed apart from navItems, so one icon can serve two entries
     * (non-distributors use index 7 twice).
     */
    public int navIcons[];
    /**
     * Titles from a string array resource chosen by user type and menu format. selectDrawerItem
     * compares some of these titles as literal text.
     */
    public String[] navItems;
    /**
     * Read from the launching intent's "frgToLoad" extra in onCreateOptionsMenu. The value 1 opens
     * PaymentState.
     */
    public int fragmentToLoad = 0;
    /**
     * Static, so the value written by loadDeviceInfo is shared by every instance of the activity.
     */
    public static String deviceModel;
    public static final String preferencesName = "MyAppPreferences";
    /**
     * Key under which the SERVICE timer's reference day is stored as a yyyy-MM-dd string.
     */
    public static final String lastLoginTimestampKey = "lastLoginTimestamp";
    /**
     * Separate key, written only by the edit dialog in onOptionsItemSelected. checkLastLoginDate
     * does not read it.
     */
    public static final String lastLoginTimestampEditKey = "lastLoginTimestampedit";
    public ConnectivityManager connectivityManager;
    /**
     * Static mobile network state set near the end of onCreate. It stays null when the device
     * reports no mobile network.
     */
    public static NetworkInfo.State networkState;
    public static String deviceManufacturer;
    public ImageView headerImage;
    public ImageView bluetoothLogo;
    public Runnable refreshTask;
    public SharedPreferences.Editor prefsEditor;
    /**
     * The three field initialisers that copy from LoginActivity statics run when the instance is
     * constructed, before onCreate. Later changes to those statics are not seen here.
     */
    public String userName = LoginActivity.username;
    public String userEmail = LoginActivity.email;
    public Boolean isDistributor;
    /**
     * Reads the static networkState at construction time, before this instance's onCreate sets it.
     * It therefore holds whatever an earlier instance left, or null.
     */
    public NetworkInfo.State initialNetworkState = networkState;
    public NetworkInfo networkInfo = null;
    /**
     * Gates the optional drawer entry and the LcoPaymentFragment branches in selectDrawerItem.
     */
    public int featureFlag = LoginActivity.accountFlag;
    /**
     * Set by showFragment to the fragment in the container before it is replaced. Its class name
     * becomes the back stack entry name.
     */
    public Fragment currentFragment = null;
    /**
     * Class.toString() of the last fragment shown. It is compared case-insensitively to decide
     * between a plain add and a pop followed by an add.
     */
    public String currentFragmentClass = null;
    /**
     * getClass() runs on this instance, so the tag is MainActivity's class string. Every fragment
     * added by selectDrawerItem shares this one tag.
     */
    public String fragmentTag = this.getClass().toString();
    public int lastSelectedItem;
    /**
     * Built during construction on the main thread, so it is bound to the main looper and the
     * refresh task runs on the UI thread.
     */
    public Handler handler = new Handler();
    public String lastDate;
    /**
     * Builds the screen in a fixed order: theme, layout, SERVICE timer, toolbar icons, logo
     * downloads, drawer header, drawer entries, toggle, first fragment, then network and device
     * info. Every findViewById needs setContentView to have run. The first selectDrawerItem call
     * needs menuItems and isDistributor, so the entries are built before the dashboard loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maps the stored colour 1..5 to theme index 0..4; for example, 3 leads to
        // applyTheme(this, 2). Any other value keeps the default theme. The call comes before
        // setContentView, so the views are inflated after the theme is applied.
        int themeColor = LoginActivity.themeColor;
        switch (themeColor) {
            case 1:
                ThemeHelper.applyTheme(this, 0);
                break;
            case 2:
                ThemeHelper.applyTheme(this, 1);
                break;

            case 3:
                ThemeHelper.applyTheme(this, 2);
                break;

            case 4:
                ThemeHelper.applyTheme(this, 3);
                break;
            case 5:
                ThemeHelper.applyTheme(this, 4);
                break;
            default:
                break;
        }
        setContentView(R.layout.activity_main_new);
        // For SERVICE users, today's day is stored only when nothing is stored yet, so reopening
        // on the same day keeps the first day. A day stored on an earlier date is kept here and
        // caught by the timer's first comparison.
        if (LoginActivity.userType.equalsIgnoreCase("SERVICE")) {
            String inputDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            Log.i("datdatee", "" + inputDate);
            String presentDate = getLastLoginTimestamp();
            if(presentDate.equals("")){
                saveLastLoginTimestamp(inputDate);
            }
            startRefreshTimer();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bluetoothLogo = findViewById(R.id.bluetooth_logo);
        ImageView scanLogo = findViewById(R.id.img_scan);
        // The scan icon opens BarcodeScannerFragment with origin "searchCustomer", replacing the
        // container's fragment and adding a back stack entry. The arguments are set right after
        // showFragment, while its commit is still pending.
        scanLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                Fragment fragment=new BarcodeScannerFragment();
                bundle.putString("origin","searchCustomer");
                showFragment(fragment,true);
                fragment.setArguments(bundle);
            }
        });
        // The bluetooth icon starts DeviceListActivity as a separate screen.
        bluetoothLogo.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                Intent createTradeLicense = new Intent(MainActivity.this, DeviceListActivity.class);
                startActivity(createTradeLicense);
            }
        });
        // Downloads the toolbar logo from LoginActivity.appLogoPath on a background thread. If the
        // download fails, R.drawable.tm is shown.
        String imageUrl1 = LoginActivity.appLogoPath;
        View toolbarLogo = findViewById(R.id.toolbar_logo);
        ToolbarImageLoader or1 = new ToolbarImageLoader((ImageView) findViewById(R.id.toolbar_logo));
        or1.execute(new String[]{imageUrl1});

        // Tapping the logo returns to the dashboard unless the container already holds a
        // DashboardFragment. This check asks the fragment manager directly instead of using
        // currentFragmentClass.
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager5 = getSupportFragmentManager();
                Fragment currentFragment = fragmentManager5.findFragmentById(R.id.frame_container);
                if (!(currentFragment instanceof DashboardFragment)) {
                    selectDrawerItem(0);
                }
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // setNavigationItemSelectedListener keeps a single listener, so the one set inside
        // setupNavigation replaces the activity registered on the line above.
        setupNavigation(navigationView);
        // getHeaderView(0) is used here to reach views inside the navigation header; their ids are looked up
        // on the view it returns.
        ImageView navHeaderImage = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.navheaderimage);
        TextView navheader_username = (TextView) navigationView.getHeaderView(0).findViewById(R.id.navheader_username);
        TextView navheader_email = (TextView) navigationView.getHeaderView(0).findViewById(R.id.navheader_email);
        // The same asset font is loaded twice, once for the user name text and once for the email
        // text.
        Typeface navHeaderTypeface1 = Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF");
        navheader_username.setTypeface(navHeaderTypeface1);
        Typeface navHeaderTypeface = Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF");
        navheader_email.setTypeface(navHeaderTypeface);

        CharSequence text1 = userName;

        // The name is set only when it is non-null. Otherwise the header keeps the text from its
        // layout.
        if (text1 != null) {
            navheader_username.setText(userName);
        }
        // The literal "anyType{}" counts as no email, and the header shows "NA" instead.
        if (!userEmail.equals("anyType{}")) {
            navheader_email.setText(userEmail);
        } else {
            navheader_email.setText("NA");
        }

        // The header image uses the same logo URL as the toolbar, but falls back to the launcher
        // icon when the download fails.
        String imageUrl = LoginActivity.appLogoPath;
        LauncherImageLoader or = new LauncherImageLoader(navHeaderImage);
        or.execute(new String[]{imageUrl});
        // When the menu format is "DEFAULT" one string array is used; any other value selects the
        // alternative array.
        String str_menutype = LoginActivity.appMenuFormat;

        currentTitle = originalTitle = getTitle();
        // Nine icons for up to ten entries. Non-distributors use index 7 for both navItems[7] and
        // navItems[8].
        navIcons = new int[]{R.drawable.navi_dashboard, R.drawable.navi_searchcustomer, R.drawable.addnav,
                R.drawable.compnav, R.drawable.boxnav, R.drawable.packnav, R.drawable.paynav, R.drawable.reports, R.drawable.pairunpainav};

        // A user is treated as a distributor when either the user type or the employee's parent
        // type is DISTRIBUTOR or SUBDISTRIBUTOR, ignoring case. isDistributor then decides which
        // meaning selectDrawerItem gives to positions 3 to 7.
        if (LoginActivity.userType.equalsIgnoreCase("DISTRIBUTOR") || LoginActivity.userType.equalsIgnoreCase("SUBDISTRIBUTOR") || LoginActivity.employeeParentType.equalsIgnoreCase("SUBDISTRIBUTOR") || LoginActivity.employeeParentType.equalsIgnoreCase("DISTRIBUTOR")) {
            isDistributor = true;
            if (str_menutype.equalsIgnoreCase("DEFAULT")) {
                navItems = getResources().getStringArray(R.array.nav_drawer_items_distributor);
            } else {
                navItems = getResources().getStringArray(R.array.nav_drawer_items_distributor1);
            }
            // Distributor entries: three fixed ones, then optional ones in array order. With every
            // flag set to 1, the list holds navItems[0..6], so each position equals its array
            // index.
            menuItems = new ArrayList<DrawerMenuItem>();
            menuItems.add(new DrawerMenuItem(navItems[0], navIcons[0]));
            menuItems.add(new DrawerMenuItem(navItems[1], navIcons[1]));
            menuItems.add(new DrawerMenuItem(navItems[2], navIcons[2]));
            // Entry 3 needs any of the three STB access flags, but entry 4 needs activation or
            // deactivation. A user with only reactivation access therefore sees entry 3 but not
            // entry 4.
            if (LoginActivity.stbActivationAccess == 1 || LoginActivity.stbDeactivationAccess == 1 || LoginActivity.stbReactivationAccess == 1) {
                menuItems.add(new DrawerMenuItem(navItems[3], navIcons[3]));
            }
            if (LoginActivity.stbActivationAccess == 1 || LoginActivity.stbDeactivationAccess == 1) {
                menuItems.add(new DrawerMenuItem(navItems[4], navIcons[4]));
            }
            if (LoginActivity.bulkPaymentEnabled == 1) {
                menuItems.add(new DrawerMenuItem(navItems[5], navIcons[5]));
            }
            if (featureFlag == 1) {
                menuItems.add(new DrawerMenuItem(navItems[6], navIcons[6]));
            }

        } else {
            isDistributor = false;
            // Only this branch checks the menu format for null. A null value selects the
            // alternative array.
            if (str_menutype != null && str_menutype.equalsIgnoreCase("DEFAULT")) {
                Log.i("str_menutype>>", "" + str_menutype);
                navItems = getResources().getStringArray(R.array.nav_drawer_items);
            } else {
                Log.i("str_menutype111>>", "" + str_menutype);
                navItems = getResources().getStringArray(R.array.nav_drawer_items1);
            }
            // Non-distributor entries. With every flag set to 1 there are ten entries,
            // navItems[0..9]. Without complaints access, entry 3 is left out, and selectDrawerItem
            // makes up for that one gap by shifting the slot.
            menuItems = new ArrayList<DrawerMenuItem>();
            menuItems.add(new DrawerMenuItem(navItems[0], navIcons[0]));
            menuItems.add(new DrawerMenuItem(navItems[1], navIcons[1]));
            menuItems.add(new DrawerMenuItem(navItems[2], navIcons[2]));
            if (LoginActivity.complaintsAccess == 1) {
                menuItems.add(new DrawerMenuItem(navItems[3], navIcons[3]));
            }
            if (LoginActivity.stbActivationAccess == 1 || LoginActivity.stbDeactivationAccess == 1 || LoginActivity.stbReactivationAccess == 1) {
                menuItems.add(new DrawerMenuItem(navItems[4], navIcons[4]));
            }
            if (LoginActivity.stbActivationAccess == 1 || LoginActivity.stbDeactivationAccess == 1) {
                menuItems.add(new DrawerMenuItem(navItems[5], navIcons[5]));
            }
            if (LoginActivity.bulkPaymentEnabled == 1) {
                menuItems.add(new DrawerMenuItem(navItems[6], navIcons[6]));
            }
            if (featureFlag == 1) {
                menuItems.add(new DrawerMenuItem(navItems[7], navIcons[7]));
            }
            // Always added. Because it shares an icon with the optional entry above,
            // selectDrawerItem tells the later slots apart by title text ("Reports",
            // "Pair/Unpair").
            menuItems.add(new DrawerMenuItem(navItems[8], navIcons[7]));
            // The pairing entry appears when either the pairing or the unpairing flag is 1.
            if (LoginActivity.stbPairing == 1 || LoginActivity.stbUnpairing == 1) {
                menuItems.add(new DrawerMenuItem(navItems[9], navIcons[8]));
            }
        }

        // The toggle links the drawer to the toolbar's navigation button. The two string resources
        // describe the open and close actions for accessibility.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState() on the toggle is called here and again in onPostCreate, keeping the drawer indicator
        // in step with the drawer's state.
        drawerToggle.syncState();
        // The adapter is built from the finished menuItems, so the entries are fixed for the life
        // of this activity.
        slidermenuList = (ListView) findViewById(R.id.list_slidermenu);
        slidermenuList.setOnItemClickListener(new DrawerItemClickListener());
        drawerAdapter = new DrawerMenuAdapter(getApplicationContext(), menuItems);
        slidermenuList.setAdapter(drawerAdapter);
        // The dashboard is loaded only on a fresh start. On recreation the fragment manager
        // restores the fragments already added, so loading it again would stack a second
        // dashboard.
        if (savedInstanceState == null) {
            selectDrawerItem(0);
        }
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null when the device reports no mobile network; networkState is
        // then left null. The result goes into a static field shared by all instances.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        networkState = mobileInfo != null ? mobileInfo.getState() : null;
        // Must run before the model check below, because it is what sets deviceModel.
        loadDeviceInfo();
        // On devices whose model string equals "N910", the bluetooth and scan icons are hidden.
        // INVISIBLE keeps their space in the toolbar layout.
        if (deviceModel.equalsIgnoreCase("N910")) {
            bluetoothLogo.setVisibility(View.INVISIBLE);
            scanLogo.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Removes pending posts of whatever runnable refreshTask refers to at the moment of the call.
     */
    private void removeRefreshCallbacks() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Assigns refreshTask a runnable whose only job is to clear pending posts of the current
     * refreshTask. startRefreshTimer overwrites this field with the polling runnable.
     */
    public void setupRefreshTask() {
        refreshTask = () -> {
            removeRefreshCallbacks();
        };
    }

    /**
     * Closes the drawer one second later through a new Handler on the main thread, and returns
     * true so the item shows as selected. It runs only while the activity itself is the registered
     * listener.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        menuItem.getItemId();
        Handler handler = new Handler();
        Runnable r = () -> {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        };
        handler.postDelayed(r, 1000);

        return true;
    }

    /**
     * Only RESELLER users have the two payment items shown or hidden here. For other user types
     * the items keep the visibility given in the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem lcoPaymentMenu, paymentHistMenu;
        lcoPaymentMenu = menu.findItem(R.id.action_lcopayment);
        paymentHistMenu = menu.findItem(R.id.action_lcopaymenthist);
        if (LoginActivity.userType.equalsIgnoreCase("RESELLER")) {
            // The top-up item needs listMode 1 and balanceFlag 0. The history item also needs
            // patchInformation to equal one of the three listed strings. For example, listMode 1
            // with balanceFlag 1 hides both items.
            if (LoginActivity.listMode == 1 && LoginActivity.balanceFlag == 0) {
                lcoPaymentMenu.setVisible(true);
                if (LoginActivity.patchInformation.equals("1.4.13.2") || LoginActivity.patchInformation.equals("1.4.13.3") || LoginActivity.patchInformation.equals("1.4.13.4")) {
                    paymentHistMenu.setVisible(true);
                }
            } else {
                lcoPaymentMenu.setVisible(false);
                paymentHistMenu.setVisible(false);
            }

            // getExtras() returns null when the activity was started without extras. The catch
            // turns that case into 0.
            try {
                fragmentToLoad = getIntent().getExtras().getInt("frgToLoad", 0);
            } catch (Exception e) {
                fragmentToLoad = 0;
                e.printStackTrace();
            }
            // Shows PaymentState without a back stack entry. This runs every time the options menu
            // is created, not only once.
            if (fragmentToLoad == 1) {
                showFragment(new PaymentState(), false);
            }

        }
        return true;
    }

    /**
     * With the drawer open, Back only closes the drawer. With it closed, the default handling pops
     * the fragment back stack or finishes the activity.
     */
    @Override
    public void onBackPressed() {
        //closing drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Sync the toggle state after onRestoreInstanceState has occurred.
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Hides the soft keyboard first when an EditText has focus, so a screen opened from the menu
     * does not come up with the keyboard still showing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            if (getCurrentFocus() instanceof EditText) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }

        // The toggle handles the navigation button and returns true, which ends the method before
        // the switch is reached.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            // Privacy policy and About replace the current fragment through showFragment and add a
            // back stack entry, unlike the menu cases below, which add fragments.
            case R.id.action_privacypolicy:
                Fragment pp = new PrivacyPolicyFragment();
                showFragment(pp, true);
                return true;


            case R.id.action_aboutus:
                Fragment aboutus = new AboutUsFragment();
                showFragment(aboutus, true);
                return true;
            // The logout dialog cannot be dismissed by touching outside it. "Yes" starts
            // LoginActivity with EXIT set to true, and finishAffinity finishes this activity and
            // the ones beneath it in the task.
            case R.id.action_logout:
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this, R.style.MyDialogTheme);
                dialog.setTitle("Close Application?");
                dialog.setMessage("Click 'Yes' to exit!").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent = new Intent(MainActivity.this, LoginActivity.class);
                        myIntent.putExtra("EXIT", true);
                        startActivity(myIntent);
                        finishAffinity();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int in) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = dialog.create();
                alert.show();
                return true;

            // After the top-up is confirmed, PaymentState is added to the container with the same
            // pop-or-add rule used in selectDrawerItem.
            case R.id.action_lcopayment:
                AlertDialog.Builder dialogpay = new AlertDialog.Builder(MainActivity.this, R.style.MyDialogTheme);
                dialogpay.setTitle("Are you sure ,you want to topup ?");
                dialogpay.setMessage("Click 'Yes' to proceed!").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Inside the anonymous listener, this is the listener object, so the tag
                        // is that listener class's string and not fragmentTag.
                        String tagg = this.getClass().toString();
                        // When PaymentState was already the last screen shown,
                        // popBackStackImmediate removes the top entry at once, so the new instance
                        // replaces it rather than piling on top.
                        if (!(PaymentState.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new PaymentState(), tagg).commit();
                        } else {
                            getSupportFragmentManager().popBackStackImmediate();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new PaymentState(), tagg).commit();

                        }
                        currentFragmentClass = PaymentState.class.toString();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int in) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertpay = dialogpay.create();
                alertpay.show();
                return true;


            // The history item opens PaymentHistoryFragment2 with "fromreport" set to 0 and asks
            // for no confirmation.
            case R.id.action_lcopaymenthist:
                Fragment frag1 = new PaymentHistoryFragment2();
                Bundle bundle = new Bundle();
                bundle.putInt("fromreport", 0);
                if (!(PaymentHistoryFragment2.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, frag1, fragmentTag).commit();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, frag1, fragmentTag).commit();
                }
                currentFragmentClass = PaymentHistoryFragment2.class.toString();
                // commit() only schedules the transaction, so arguments set here are in place
                // before the fragment is created.
                frag1.setArguments(bundle);
                return true;

            // The edit dialog stores the typed text under the edit key through the static
            // saveEditTimestamp wrapper.
            case R.id.actionedit:
                AlertDialog.Builder alertd = new AlertDialog.Builder (this);
                EditText edittext = new EditText(this);
                alertd.setMessage("Enter time in yyyy-MM-dd format");
                alertd.setView(edittext);

                alertd.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();

                        // Only the length is checked. Any ten characters, such as "12345-7890",
                        // are stored unparsed; anything else shows the format hint instead.
                        if(edittext.getText().toString().length() == 10) {
                            saveEditTimestamp(MainActivity.this, edittext.getText().toString());
                        }else{
                            Toast.makeText(MainActivity.this, "Enter time in yyyy-MM-dd format", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // This button has an empty handler. The builder's default behaviour closes the
                // dialog when it is clicked.
                alertd.setNegativeButton("No Option", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alertd.show();
                return true;
            default:
                break;
        }

        // Items not matched above, including those that come from fragments, go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles taps on the drawer list. It passes the raw list position to selectDrawerItem, then
     * closes the drawer through the static accessor.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectDrawerItem(position);
            getDrawerLayout(MainActivity.this).closeDrawers();
        }
    }

    /**
     * Integer division drops the part of the day that has passed. For example, 90,000,000 ms /
     * 86,400,000 = 1, which gives back 86,400,000. The boundaries are counted from the epoch in
     * UTC, not local midnight.
     */
    public final long truncateToDay(long timestamp) {
        long oneDayMillis = 24 * 60 * 60 * 1000;
        return (timestamp / oneDayMillis) * oneDayMillis;
    }
    /**
     * Timer callback. It parses the stored day and today into Dates and takes the absolute gap in
     * whole days; any nonzero gap logs the user out. logoutToLogin only requests finish(), so the
     * method goes on and saves today's day as the new reference.
     */
    public final void checkLastLoginDate() {
        String lastLoginTimestamp = getLastLoginTimestamp();
        // Both strings are parsed with the same pattern, so each becomes midnight of its day in
        // the default time zone.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Get today's date
        String inputDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Log.i("datdatee", "" + inputDate);

        // Parse the last login timestamp to a Date object
        Date lastLoginDate;
        Date today;

        try {
            // When the stored text does not fit yyyy-MM-dd, it is rethrown unchecked from inside
            // the handler callback on the main thread.
            lastLoginDate = sdf.parse(lastLoginTimestamp);
            today = sdf.parse(inputDate);

        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // The absolute value counts a stored day after today the same as one before it. Example: a
        // stored day one day before today gives 86,400,000 ms, which becomes "1", then 1, then
        // logout. toDays truncates, so a 23-hour gap across a clock change gives 0.
        long difference = Math.abs(lastLoginDate.getTime() - today.getTime());
        String differenceInDays = Long.toString(TimeUnit.MILLISECONDS.toDays(difference));
        // Converting the Long to a String and back to an int gives the same day count.
        int diff_date = Integer.parseInt(differenceInDays);
        Log.i("datdateestring", "" + differenceInDays);
        Log.i("datdateeint", "" + diff_date);
        if (diff_date != 0) {
            logoutToLogin();
            saveLastLoginTimestamp(inputDate);
        }
    }

    /**
     * Clears any pending post of the previous runnable before replacing the field, so restarts
     * never leave two polling loops running. The first check comes after 10 seconds. After that,
     * the runnable reposts itself every 30 seconds through this, the anonymous instance.
     */
    public void startRefreshTimer() {
        handler.removeCallbacks(refreshTask);
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Check whether the date has changed since the last login
                checkDateChanged(MainActivity.this);
                // Schedule the next refresh task
                handler.postDelayed(this, 30000);
            }
        };
        // Schedule the initial refresh task
        handler.postDelayed(refreshTask, 10000);
    }
    /**
     * Static wrapper that calls checkLastLoginDate on the given activity.
     */
    public static void checkDateChanged(MainActivity mainActivity) {
        mainActivity.checkLastLoginDate();
    }
    /**
     * Static wrapper that writes the given text under the edit key.
     */
    public static void saveEditTimestamp(MainActivity mainActivity, String toString) {
        mainActivity.saveLastLoginTimestampEdit(toString);
    }

    /**
     * Returns "" when no day has been stored yet. onCreate seeds a value for SERVICE users before
     * the timer starts.
     */
    public final String getLastLoginTimestamp() {
        SharedPreferences prefs = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return prefs.getString(lastLoginTimestampKey, "");
    }

    public final String getLastLoginTimestampEdit() {
        SharedPreferences prefs = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return prefs.getString(lastLoginTimestampEditKey, "");
    }


    /**
     * For SERVICE users, the timer is stopped before the activity is destroyed. The submitted
     * future is cancelled at once, and removeCallbacks drops the post still queued on the
     * main-thread handler.
     */
    @Override
    public void onDestroy() {

        if (LoginActivity.userType.equalsIgnoreCase("SERVICE")) {
            Executors.newSingleThreadExecutor().submit(refreshTask).cancel(true);
            handler.removeCallbacks(refreshTask);
        }
        super.onDestroy();
    }

    /**
     * For SERVICE users, the timer is restarted when isAppInForeground returns true, which by its
     * own comment means a task from another package is on top.
     */
    @Override
    public void onPause() {
        if (LoginActivity.userType.equalsIgnoreCase("SERVICE")) {
            if (isAppInForeground(MainActivity.this)) {
                startRefreshTimer();
            }
        }
        super.onPause();
    }

    // True when the top task belongs to another package
    public boolean isAppInForeground(Context context) {
        // Asks only for the top task. An empty list returns false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the timer whenever the activity leaves the screen. onRestart starts it again when the
     * activity comes back.
     */
    @Override
    public void onStop() {
        if (LoginActivity.userType.equalsIgnoreCase("SERVICE")) {
            Executors.newSingleThreadExecutor().submit(refreshTask).cancel(true);
            handler.removeCallbacks(refreshTask);
        }
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (LoginActivity.userType.equalsIgnoreCase("SERVICE")) {
            startRefreshTimer();
        }
    }

    /**
     * Stops the timer, then opens a login screen in a new, cleared task so Back cannot return
     * here. The app's package name picks the screen: the one listed id gets ACT_LoginActivity, and
     * every other package gets CloudAuthentication.
     */
    public final void logoutToLogin() {
        Executors.newSingleThreadExecutor().submit(refreshTask).cancel(true);
        handler.removeCallbacks(refreshTask);
        if (getApplicationContext().getPackageName().equals("com.actlco.digital")) {
            Intent intent = new Intent(MainActivity.this, ACT_LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(MainActivity.this, CloudAuthentication.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * apply() writes to disk in the background, but the in-memory value is visible at once to the
     * next getString on the same preferences file.
     */
    public final void saveLastLoginTimestamp(String timestamp) {
        SharedPreferences prefs = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        prefs.edit().putString(lastLoginTimestampKey, timestamp).apply();
    }

    public final void saveLastLoginTimestampEdit(String timestamp) {
        SharedPreferences prefs = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        prefs.edit().putString(lastLoginTimestampEditKey, timestamp).apply();
    }


    /**
     * Downloads and decodes one image URL on a worker thread. Any exception, such as a bad URL or
     * a failed connection, yields null. onPostExecute runs on the UI thread and falls back to the
     * launcher icon when no bitmap was decoded.
     */
    public class LauncherImageLoader extends AsyncTask<String, Void, Bitmap> {
        public ImageView imgView;

        public LauncherImageLoader(ImageView imgView) {
            this.imgView = imgView;
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            // Only the first URL is used. execute is always called here with a one-element array.
            String urldisplay = strings[0];
            Bitmap mIcon11 = null;
            try {
                URL url = new URL(urldisplay);
                mIcon11 = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            if (result != null) {
                imgView.setImageBitmap(result);
            } else {
                imgView.setImageResource(R.drawable.ic_launcher);
            }
        }
    }

    /**
     * Same download and decode as LauncherImageLoader. Only the fallback drawable used on failure
     * differs.
     */
    public class ToolbarImageLoader extends AsyncTask<String, Void, Bitmap> {
        public ImageView imgView;

        public ToolbarImageLoader(ImageView imgView) {
            this.imgView = imgView;
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            String urldisplay = strings[0];
            Bitmap mIcon11 = null;
            try {
                URL url = new URL(urldisplay);
                mIcon11 = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            if (result != null) {
                imgView.setImageBitmap(result);
            } else {
                imgView.setImageResource(R.drawable.tm);
            }
        }
    }

    /**
     * Maps a drawer position to a screen. Position, isDistributor and the access flags pick a
     * slot, and each slot adds its fragment to the container with a back stack entry. The
     * user-type flags must match those used to build menuItems, because positions are counted in
     * that list.
     */
    public void selectDrawerItem(int position) {
        // Created up front and shared by every slot that opens an OperationsFragment. Only the
        // "origin" argument differs between those slots.
        Fragment fragment = new OperationsFragment();
        Log.i("dsjb", String.valueOf(position));
        int slot = position;
        // Makes up for the missing complaints entry for non-distributors. Example: without
        // complaints access, position 3 becomes slot 4, which opens box management rather than
        // complaint management.
        if (!isDistributor && LoginActivity.complaintsAccess != 1 && position >= 3) {
            slot++;
        }
        switch (slot) {
            case 0:
                Fragment frag = new DashboardFragment();
                int themeL = LoginActivity.dashboardMode;
                Bundle bundle = new Bundle();
                // The rule used by every case: when the last shown class is the target class, the
                // top back stack entry is popped at once, then a fresh instance is added.
                // Otherwise the new fragment is simply added on top, and earlier fragments stay in
                // the container beneath it.
                if (!(DashboardFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, frag, fragmentTag).commit();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, frag, fragmentTag).commit();
                }
                currentFragmentClass = DashboardFragment.class.toString();

                // dashboardMode 1 sets "theme_2" to false; any other value sets it to true.
                if (themeL == 1) {
                    bundle.putBoolean("theme_2", false);
                } else {
                    bundle.putBoolean("theme_2", true);
                }
                frag.setArguments(bundle);
                break;

            // Slot 1 opens customer search as an OperationsFragment with origin "searchCustomer".
            case 1:
                Bundle bundle1 = new Bundle();
                bundle1.putString("origin", "searchCustomer");
                if (!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                }
                currentFragmentClass = OperationsFragment.class.toString();
                fragment.setArguments(bundle1);
                break;

            // Slot 2 opens StbCheckFragment with "from" set to 0. onActivityResult later forwards
            // scan results to this same fragment type.
            case 2:
                Fragment frag1 = new StbCheckFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("from", 0);
                if (!(StbCheckFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, frag1, fragmentTag).commit();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, frag1, fragmentTag).commit();
                }
                currentFragmentClass = StbCheckFragment.class.toString();
                frag1.setArguments(bundle2);
                break;

            // Slot 3 means box management for distributors and complaint management for other
            // users, matching the different order of their drawer entries.
            case 3:
                if (isDistributor) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("origin", "boxMgmt");
                    if (!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    }
                    currentFragmentClass = OperationsFragment.class.toString();
                    fragment.setArguments(bundle3);
                } else {
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("origin", "complaintMgmt");
                    if (!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    }
                    currentFragmentClass = OperationsFragment.class.toString();
                    fragment.setArguments(bundle4);
                }
                break;

            // Slot 4 means package management for distributors and box management for other users.
            case 4:
                if (isDistributor) {
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("origin", "packageMgmt");
                    if (!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    }
                    currentFragmentClass = OperationsFragment.class.toString();
                    fragment.setArguments(bundle5);

                } else {
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("origin", "boxMgmt");
                    if (!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    }
                    currentFragmentClass = OperationsFragment.class.toString();
                    fragment.setArguments(bundle6);

                }
                break;

            case 5:
                if (isDistributor) {
                    // For distributors, entry 5 is payments only when bulk payment is on; when it
                    // is off there is no entry 5 for it, so this position falls to the next
                    // optional screen.
                    if (LoginActivity.bulkPaymentEnabled == 1) {
                        Bundle bundle7 = new Bundle();
                        bundle7.putString("origin", "payments");
                        if (!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                        } else {
                            getSupportFragmentManager().popBackStackImmediate();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                        }
                        currentFragmentClass = OperationsFragment.class.toString();
                        fragment.setArguments(bundle7);
                    } else if (featureFlag == 1) {
                        Fragment lco = new LcoPaymentFragment();
                        if (!(LcoPaymentFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new LcoPaymentFragment(), fragmentTag).commit();
                        } else {
                            getSupportFragmentManager().popBackStackImmediate();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new LcoPaymentFragment(), fragmentTag).commit();
                        }
                        lco = new LcoPaymentFragment();
                        currentFragmentClass = LcoPaymentFragment.class.toString();

                    } else {
                        Fragment about = new AboutUsFragment();
                        if (!(AboutUsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new AboutUsFragment(), fragmentTag).commit();
                        } else {
                            getSupportFragmentManager().popBackStackImmediate();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new AboutUsFragment(), fragmentTag).commit();
                        }
                        about = new AboutUsFragment();
                        currentFragmentClass = AboutUsFragment.class.toString();

                    }

                } else {
                    // For non-distributors, slot 5 is always package management, one entry behind
                    // the distributor order.
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("origin", "packageMgmt");
                    if (!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                    }
                    currentFragmentClass = OperationsFragment.class.toString();
                    fragment.setArguments(bundle7);
                }
                break;

            // For distributors, slot 6 opens LcoPaymentFragment when featureFlag is 1, otherwise
            // Reports. For other users it opens payments when bulk payment is on, then falls back
            // to LcoPaymentFragment or Reports in the same way as the distributor case above.
            case 6:
                if (isDistributor) {
                    if (featureFlag == 1) {
                        Fragment receipt = new LcoPaymentFragment();
                        if (!(LcoPaymentFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                            // The instance added to the container is created inline. The local
                            // variable holds separate instances that are never added.
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new LcoPaymentFragment(), fragmentTag).commit();
                        } else {
                            getSupportFragmentManager().popBackStackImmediate();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new LcoPaymentFragment(), fragmentTag).commit();
                        }
                        receipt = new LcoPaymentFragment();
                        currentFragmentClass = LcoPaymentFragment.class.toString();

                    } else {
                        Fragment reports = new ReportsFragment();
                        if (!(ReportsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new ReportsFragment(), fragmentTag).commit();
                        } else {
                            getSupportFragmentManager().popBackStackImmediate();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new ReportsFragment(), fragmentTag).commit();
                        }
                        reports = new ReportsFragment();
                        currentFragmentClass = ReportsFragment.class.toString();

                    }


                } else {

                    if (LoginActivity.bulkPaymentEnabled == 1) {
                        Bundle bundle7 = new Bundle();
                        bundle7.putString("origin", "payments");
                        if (!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();
                        } else {
                            getSupportFragmentManager().popBackStackImmediate();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, fragment, fragmentTag).commit();

                        }
                        currentFragmentClass = OperationsFragment.class.toString();
                        fragment.setArguments(bundle7);

                    } else {
                        if (featureFlag == 1) {
                            Fragment receipt = new LcoPaymentFragment();
                            if (!(LcoPaymentFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new LcoPaymentFragment(), fragmentTag).commit();
                            } else {
                                getSupportFragmentManager().popBackStackImmediate();
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new LcoPaymentFragment(), fragmentTag).commit();
                            }
                            receipt = new LcoPaymentFragment();
                            currentFragmentClass = LcoPaymentFragment.class.toString();

                        } else {
                            Fragment reports = new ReportsFragment();
                            if (!(ReportsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new ReportsFragment(), fragmentTag).commit();
                            } else {
                                getSupportFragmentManager().popBackStackImmediate();
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new ReportsFragment(), fragmentTag).commit();
                            }
                            reports = new ReportsFragment();
                            currentFragmentClass = ReportsFragment.class.toString();

                        }
                    }
                }
                break;

            // For non-distributors, slot 7 is LcoPaymentFragment when featureFlag is 1. Otherwise
            // the entry's title decides between Reports and STB pairing.
            case 7:

                if (isDistributor) {
                    Fragment reports = new ReportsFragment();
                    if (!(ReportsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new AboutUsFragment(), fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new ReportsFragment(), fragmentTag).commit();
                    }
                    reports = new ReportsFragment();
                    currentFragmentClass = ReportsFragment.class.toString();

                } else {
                    if (featureFlag == 1) {
                        Fragment receipt = new LcoPaymentFragment();
                        if (!(LcoPaymentFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new LcoPaymentFragment(), fragmentTag).commit();
                        } else {
                            getSupportFragmentManager().popBackStackImmediate();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new LcoPaymentFragment(), fragmentTag).commit();
                        }
                        receipt = new LcoPaymentFragment();
                        currentFragmentClass = LcoPaymentFragment.class.toString();
                    } else {
                        // The title is read with the original position, not the shifted slot, and
                        // compared with the literal text "Reports" from the string resource.
                        if (menuItems.get(position).getTitle().equals("Reports")) {
                            Fragment reports = new ReportsFragment();
                            if (!(ReportsFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new ReportsFragment(), fragmentTag).commit();
                            } else {
                                getSupportFragmentManager().popBackStackImmediate();
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new ReportsFragment(), fragmentTag).commit();
                            }
                            reports = new ReportsFragment();
                            currentFragmentClass = ReportsFragment.class.toString();
                        } else {
                            Fragment ft = new StbPairFragment();
                            if (!(StbPairFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new StbPairFragment(), fragmentTag).commit();
                            } else {
                                getSupportFragmentManager().popBackStackImmediate();
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new StbPairFragment(), fragmentTag).commit();
                            }
                            ft = new StbPairFragment();
                            currentFragmentClass = StbPairFragment.class.toString();

                        }
                    }
                }
                break;

            // Slots 8 and 9 open STB pairing when the entry's title is "Pair/Unpair", otherwise
            // PgTransactionFragment. Because of the shift and the optional entries, the same entry
            // can land in either slot.
            case 8:
                if (menuItems.get(position).getTitle().equals("Pair/Unpair")) {
                    Fragment ft = new StbPairFragment();
                    if (!(StbPairFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new StbPairFragment(), fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new StbPairFragment(), fragmentTag).commit();
                    }
                    ft = new StbPairFragment();
                    currentFragmentClass = StbPairFragment.class.toString();
                } else {
                    Fragment ft = new PgTransactionFragment();
                    if (!(PgTransactionFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new PgTransactionFragment(), fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new PgTransactionFragment(), fragmentTag).commit();
                    }
                    ft = new PgTransactionFragment();
                    currentFragmentClass = PgTransactionFragment.class.toString();
                }
                break;

            case 9:
                if (menuItems.get(position).getTitle().equals("Pair/Unpair")) {
                    Fragment ft = new StbPairFragment();
                    if (!(StbPairFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new StbPairFragment(), fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new StbPairFragment(), fragmentTag).commit();
                    }
                    ft = new StbPairFragment();
                    currentFragmentClass = StbPairFragment.class.toString();
                } else {
                    Fragment ft = new PgTransactionFragment();
                    if (!(PgTransactionFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new PgTransactionFragment(), fragmentTag).commit();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new PgTransactionFragment(), fragmentTag).commit();
                    }
                    ft = new PgTransactionFragment();
                    currentFragmentClass = PgTransactionFragment.class.toString();
                }
                break;
            // Slot 10 opens the privacy policy. It is reached only through the shift, from
            // position 9.
            case 10:
                Fragment pol = new PrivacyPolicyFragment();
                if (!(PrivacyPolicyFragment.class.toString().equalsIgnoreCase(currentFragmentClass))) {
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new PrivacyPolicyFragment(), fragmentTag).commit();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.frame_container, new PrivacyPolicyFragment(), fragmentTag).commit();
                }
                pol = new PrivacyPolicyFragment();
                currentFragmentClass = PrivacyPolicyFragment.class.toString();
                break;

        }

    }

    /**
     * Unlike selectDrawerItem, this replaces the container's fragments instead of adding on top.
     * The back stack entry is named after the class of the fragment being replaced, and
     * currentFragmentClass is updated so later pop-or-add checks see this screen.
     */
    public void showFragment(Fragment frag, boolean addBackStack) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // When the container is empty, currentFragment keeps its previous value.
        if (fm.findFragmentById(R.id.frame_container) != null) {
            currentFragment = fm.findFragmentById(R.id.frame_container);
        }
        fragmentTransaction.replace(R.id.frame_container, frag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addBackStack) {
            fragmentTransaction.addToBackStack(currentFragment.getClass().getName());
        }
        currentFragmentClass = frag.getClass().toString();
        // Only schedules the transaction. Callers can still set arguments on frag right after this
        // returns.
        fragmentTransaction.commit();

    }

    /**
     * Marks the tapped menu item as checked and closes the drawer at once. This listener takes
     * over from the one set earlier in onCreate.
     */
    public final void setupNavigation(NavigationView navigationView) {

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        getDrawerLayout(MainActivity.this).closeDrawers();
                        return true;
                    }
                });

    }

    /**
     * Static accessor for the drawer. It returns null until onCreate has set the field.
     */
    public static DrawerLayout getDrawerLayout(MainActivity mainActivity) {
        return mainActivity.drawerLayout;
    }
    /**
     * Reads the device maker and model from Build and writes them through this into static fields,
     * so every instance sees the latest values.
     */
    public void loadDeviceInfo() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        this.deviceModel = model;
        this.deviceManufacturer = manufacturer;


    }

    /**
     * Results carrying the request code 195543262 and RESULT_OK are forwarded to the fragment in
     * the container, which the cast requires to be a StbCheckFragment. That fragment's arguments
     * are then reset to "from" 0. Other request codes and non-OK results are ignored after the
     * superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);  // Important to call the superclass method.
        Log.e("Erererere", "MAINASDSD after scan");
        // Check if the request code matches the one passed in startActivityForResult()
        if (requestCode == 195543262) {
            // Check if the result is OK
            if (resultCode == RESULT_OK) {
                Fragment  fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                Bundle bundle=new Bundle();
                bundle.putInt("from",0);
                // Pass the data to the fragment
                if (fragment != null) {
                    ((StbCheckFragment) fragment).onActivityResult(requestCode,resultCode,data);
                    fragment.setArguments(bundle);
                } else {
                    // Shown only when the container holds no fragment at the time the result
                    // arrives.
                    Toast.makeText(this, "error occurred", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
