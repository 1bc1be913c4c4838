/*
 * Main screen used after a device is connected. A radio group maps its tabs by position to four
 * fragments shown in one container, and two more fragment lists are built and handed to MyApp. It
 * expects MyApp to already hold the UHFManager set by BlueToothActivity, and it registers as that
 * manager's trigger-key listener. It also watches Bluetooth broadcasts, so Bluetooth turning off
 * or the link dropping sends the user back to the pairing screen. A loop on the shared ThreadUtil
 * pool reads the battery level and broadcasts it for a status icon until ifAlive is cleared.
 * Leaving the screen after setup, or a double back press, ends the process.
 */
package com.mibedor.uhfexample.view;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.melvatra.uhf.MConstant;
import com.melvatra.uhf.TriggerKeyListener;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.base.BaseActivity;
import com.mibedor.uhfexample.base.BaseFragment;
import com.mibedor.uhfexample.result.GetRFIDThread;
import com.mibedor.uhfexample.result.OnKeyDownListener;
import com.mibedor.uhfexample.result.OnKeyListener;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.MUtil;
import com.mibedor.uhfexample.util.MyFragmentUtil;
import com.mibedor.uhfexample.util.RequestOpenUtil;
import com.mibedor.uhfexample.util.ThreadUtil;
import com.mibedor.uhfexample.view.fragment.BtTriggerFragment;
import com.mibedor.uhfexample.view.fragment.DestroyFragment;
import com.mibedor.uhfexample.view.fragment.GeneralSettingsFragment;
import com.mibedor.uhfexample.view.fragment.InventoryFragment;
import com.mibedor.uhfexample.view.fragment.LockFragment;
import com.mibedor.uhfexample.view.fragment.SearchTagsFragment;
import com.mibedor.uhfexample.view.fragment.SettingFragment;
import com.mibedor.uhfexample.view.fragment.SystemSettingsFragment;
import com.mibedor.uhfexample.view.fragment.TagOperateFragment;
import com.mibedor.uhfexample.view.fragment.WriteFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TriggerKeyListener {
    /**
     * The fragment now in the container. Its isInventrying check can block tab switches.
     */
    private BaseFragment currentFragment;
    private RadioGroup mRgTabs;
    private RadioButton mTabHome;
    private RadioButton mTabWrite;
    private RadioButton mTabFind;
    private RadioButton mTabSettings;
    private FrameLayout mContainerMain;
    private List<BaseFragment> mainFragmentsList;
    private List<BaseFragment> tagsFragmentsList;
    private List<BaseFragment> settingsFragmentsList;
    private MyApp myApp = MyApp.getMyApp();
    /**
     * True until storage access is granted and initView has run. onPause reads it so the
     * permission flow does not end the process.
     */
    private boolean ifRequestPermission = true;
    private MyReceiver receiver;
    /**
     * Lets the battery loop skip its first sleep, so the level is read right after connecting.
     */
    private boolean firstInit = true;
    private GetRFIDThread rfidThread = GetRFIDThread.getInstance();
    /**
     * Uptime of the last back press, 0 before the first one. The next press is compared against it
     * to detect a double press.
     */
    private volatile long lastTime = 0;
    /**
     * Keeps the battery loop running. It is cleared on exit, on return to pairing and in
     * onDestroy.
     */
    private boolean ifAlive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arms goBlueToothPairPage, which acts only while this flag is true and clears it.
        MyApp.ifConnectBlue = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        requestPermission();
        addBTConnectStatusListener();
        // Needs MyApp's UHFManager to be set already, as BlueToothActivity does before starting
        // this screen. onDestroy removes this listener again.
        MyApp.getMyApp().getUHFManager().addTriggerKeyListener(this);
        refreshTriggerElectricQuantity();
    }

    /**
     * Runs only after storage access is granted. Child i of the RadioGroup shows fragment i of
     * mainFragmentsList, so the order of the four adds must match the order of the tabs in the
     * layout. The fragment of the tab already checked is shown directly, without onCheckedChanged,
     * so MyApp's current tab fragment is not set here.
     */
    private void initView() {
        mRgTabs = findViewById(R.id.tabs_rg);
        mContainerMain = findViewById(R.id.main_container);

        mainFragmentsList = new ArrayList<>();
        mainFragmentsList.add(new InventoryFragment());
        mainFragmentsList.add(new TagOperateFragment());
        mainFragmentsList.add(new SearchTagsFragment());

        mainFragmentsList.add(new SettingFragment());

        myApp.setMainFragmentsList(mainFragmentsList);

        tagsFragmentsList = new ArrayList<>();
        tagsFragmentsList.add(new WriteFragment());
        tagsFragmentsList.add(new LockFragment());
        tagsFragmentsList.add(new DestroyFragment());
        myApp.setTagsFragmentsList(tagsFragmentsList);

        settingsFragmentsList = new ArrayList<>();
        settingsFragmentsList.add(new GeneralSettingsFragment());
        settingsFragmentsList.add(new SystemSettingsFragment());
        settingsFragmentsList.add(new BtTriggerFragment());
        myApp.setSettingsFragmentsList(settingsFragmentsList);

        mRgTabs.setOnCheckedChangeListener(this);

        mTabHome = findViewById(R.id.home_tab);
        mTabWrite = findViewById(R.id.write_tab);
        mTabFind = findViewById(R.id.find_tab);
        mTabSettings = findViewById(R.id.settings_tab);

        int id = mRgTabs.getCheckedRadioButtonId();
        for (int i = 0; i < mRgTabs.getChildCount(); i++) {
            if (mRgTabs.getChildAt(i).getId() == id) {
                currentFragment = MyFragmentUtil.switchFragment(currentFragment, this, null, myApp.getMainFragmentsList().get(i), mContainerMain);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After setup, leaving the screen ends the whole process through recycleResource; finishing
        // to go back to the pairing page does not.
        if (!ifRequestPermission && !isFinishing()) {
            // ifRequestPermission is still true while the storage permission screen covers this
            // one, so that pause does not exit the process.
            recycleResource();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While visible, this screen broadcasts isEnableScan false on UHF_CHECK_TRIGGER. onStop
        // and recycleResource send true.
        switchTriggerMode(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        switchTriggerMode(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after goBlueToothPairPage finishes this screen, where ifAlive and the battery
        // icon were already cleared.
        removeBTConnectStatusListener();
        // The process lives on when this screen goes back to the pairing page
        MyApp.getMyApp().getUHFManager().removeTriggerKeyListener(this);
        ifAlive = false;
        updateBatteryLevel(0, false);
    }

    private void switchTriggerMode(boolean ifEnableScan) {
        Intent intent = new Intent("android.intent.action.UHF_CHECK_TRIGGER");
        intent.putExtra("isEnableScan", ifEnableScan);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        long currentTime = SystemClock.uptimeMillis();

        // Two presses less than 500 ms apart exit. A press at 10000 ms followed by one at 10300 ms
        // gives 300 and calls recycleResource. A second press at 10600 ms instead only repeats the
        // exit toast and becomes the new reference.
        if (lastTime != 0 && (currentTime - lastTime) < 500) {
            recycleResource();
        } else {
            MUtil.show(R.string.exit_app);
        }
        lastTime = currentTime;
    }

    /**
     * Stops the battery loop, destroys the shared RFID thread, hides the battery icon and gives
     * the trigger back to scanning. All of this happens before System.exit ends the process, so
     * none of these steps can move after it.
     */
    private void recycleResource() {
        ifAlive = false;
        rfidThread.destroyThread();
        updateBatteryLevel(0, false);
        switchTriggerMode(true);
        System.exit(0);
    }

    /**
     * Enables or disables all four tab buttons together; it is public so other code can lock tab
     * switching.
     */
    public void ifAllowedChange(boolean ifAllowed) {
        mTabHome.setEnabled(ifAllowed);
        mTabWrite.setEnabled(ifAllowed);
        mTabFind.setEnabled(ifAllowed);
        mTabSettings.setEnabled(ifAllowed);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignored until initView has set a current fragment. While that fragment reports an
        // inventory, the switch is refused with a toast and the fragment stays. Otherwise the
        // position of the checked child picks the fragment from MyApp's main list, and that
        // fragment is recorded as MyApp's current tab.
        if (group != null && currentFragment != null) {
            if (currentFragment.isInventrying()) {
                MUtil.show(R.string.other_operations_are_not_allowed_during_inventory);
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    currentFragment = MyFragmentUtil.switchFragment(currentFragment, this, null, MyApp.getMyApp().getMainFragmentsList().get(i), mContainerMain);
                    MyApp.getMyApp().setCurrentTabFragment(currentFragment);
                    return;
                }
            }
        }
    }

    private void requestPermission() {
        // On API 23 to 29, storage permissions are checked, and initView runs at once only when
        // none is missing; if any is missing, they are requested and this method does not call
        // initView. On API 30 and above, a file-access request is launched, and initView runs only
        // if it returns RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            List<String> needRequestPermission = getNeedRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (needRequestPermission.size() > 0) {
                reqPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                ifRequestPermission = false;
                initView();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            RequestOpenUtil.requestOpenFilePermission(this, resultCode -> {
                if (resultCode == RESULT_OK) {
                    ifRequestPermission = false;
                    initView();
                }
            });
            RequestOpenUtil.launchAll(this);
        }
    }

    private void addBTConnectStatusListener() {
        // Registers one receiver for adapter state changes and ACL disconnects; the null check
        // prevents a second registration.
        if (receiver == null) {
            receiver = new MyReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            registerReceiver(receiver, intentFilter);
        }
    }

    private void removeBTConnectStatusListener() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Holds the activity through a WeakReference, so the registered receiver does not keep the
     * activity alive by itself.
     */
    static class MyReceiver extends BroadcastReceiver {
        private WeakReference<MainActivity> mWeak;

        public MyReceiver(MainActivity activity) {
            mWeak = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MLog.e("bt connect status change " + action);
            if (action != null) {
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing state extra reads as 0, which matches neither STATE_OFF nor
                        // STATE_ON and is ignored, as are the turning-on and turning-off states.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF:
                                MUtil.show(R.string.bt_closed);
                                mWeak.get().goBlueToothPairPage();
                                break;
                            case BluetoothAdapter.STATE_ON:
                                MUtil.show(R.string.bt_opened);
                                break;
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        // Any ACL disconnect leads back to pairing, without checking which device
                        // dropped.
                        mWeak.get().goBlueToothPairPage();
                        break;
                }
            }
        }
    }

    @Override
    public void getTriggerKeyAction(int keyAction) {
        // Trigger-key events are handled on the UI thread. A switch-key release flips the shared
        // trigger-scan flag. A trigger release shows a toast and broadcasts the barcode start-scan
        // action through the application context only when that flag is set; otherwise it does
        // nothing here.
        runOnUiThread(() -> {
            MLog.e("keyAction = " + keyAction + "  ifInventoryOrScan = " + MyApp.ifInventoryOrScan);
            if (keyAction == MConstant.SWITCH_KEY_UP) {
                MyApp.ifInventoryOrScan = !MyApp.ifInventoryOrScan;
            } else if (MConstant.TRIGGER_KEY_UP == keyAction) {
                if (MyApp.ifInventoryOrScan) {
                    MLog.shortToast(getString(R.string.trigger_mode));
                    MyApp.getMyApp().sendBroadcast(new Intent(MConstant.KEY_BARCODE_STARTSCAN_ACTION));
                }
            }
        });
    }

    private void goBlueToothPairPage() {
        // Bluetooth turning off also ends the link (ACL disconnect): the page is left only once.
        if (!MyApp.ifConnectBlue) return;
        MyApp.ifConnectBlue = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.bt_closed_notice);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dialog.cancel();
            ifAlive = false;
            updateBatteryLevel(0, false);
            MLog.e("close icon");
            MyApp.getMyApp().setConnectedDevice(null);
            MyApp.ifInventoryOrScan = false;
            Intent intent = new Intent(this, BlueToothActivity.class);
            startActivity(intent);
            finish();
        }, 1200);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Key presses are passed to the current fragment only when it implements
        // OnKeyDownListener. The fragment does not consume the event, since super is always called
        // and its result returned.
        if (currentFragment instanceof OnKeyDownListener) {
            OnKeyDownListener onKeyDownListener = (OnKeyDownListener) currentFragment;
            onKeyDownListener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Key releases are forwarded the same way to fragments that implement OnKeyListener.
        if (currentFragment instanceof OnKeyListener) {
            OnKeyListener onKeyListener = (OnKeyListener) currentFragment;
            onKeyListener.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    public void operateTag(int idx) {
        // idx 1 checks the write tab and any other value checks the find tab. Checking a tab fires
        // onCheckedChanged, which does the fragment switch and refuses it during an inventory.
        if (idx == 1) {
            mTabWrite.toggle();
        } else {
            mTabFind.toggle();
        }
    }

    public void refreshTriggerElectricQuantity() {
        // Polls the battery level on one pool thread while ifAlive stays true. The first pass runs
        // at once; each later pass first sleeps 900 * 1000 ms, which is 15 minutes. ifAlive is
        // read only at the top of each pass, so after it is cleared the thread can stay busy for
        // up to one more sleep.
        ThreadUtil.getInstance().getExService().execute(() -> {
            while (ifAlive) {
                if (firstInit == false) {
                    SystemClock.sleep(900 * 1000);
                }
                firstInit = false;
                // No battery query is sent while a firmware update or an inventory is flagged.
                if (!MyApp.ifUpdateFirmwareOrInventory) {
                    String[] btBatteryLevel = MyApp.getMyApp().getUHFManager().getBTBatteryLevel();
                    // Only element [1] is used, and only when it exists and is non-empty; a reply
                    // whose element [1] is "80" broadcasts level 80 with the icon shown.
                    if (btBatteryLevel != null && btBatteryLevel.length >= 2 && !TextUtils.isEmpty(btBatteryLevel[1])) {
                        int batLev = Integer.parseInt(btBatteryLevel[1]);
                        updateBatteryLevel(batLev, true);
                        MLog.e("show  icon batLev = " + batLev);
                    }
                }
            }
        });
    }

    /**
     * Broadcasts the level and icon visibility as extras of com.trigger.electricquantity. Calls
     * with (0, false) hide the icon on exit, on return to pairing and in onDestroy.
     */
    private void updateBatteryLevel(int batLev, boolean ifShowIcon) {
        MLog.e("comet to control  icon");
        Intent intent = new Intent("com.trigger.electricquantity");
        intent.putExtra("eleQun", batLev);
        intent.putExtra("ifShowIcon", ifShowIcon);
        sendBroadcast(intent);
    }
}
