/*
 * Presenter for reader-module maintenance: it shows versions, temperature and antenna return loss,
 * lists .bin files in the external storage root, and flashes or resets the module. Each slow
 * UHFManager call runs on a new thread, and its result reaches the view on the main thread. Every
 * subscription is kept in allDisposable so that detachView can dispose of it. The static
 * MyApp.ifUpdateFirmwareOrInventory flag is raised while an update or reset runs, which makes the
 * periodic refresh skip its ticks. setBinName must be called first, because both update methods
 * build the file path from currentBinName.
 */
package com.mibedor.uhfexample.presenter;

import android.os.Environment;
import android.os.SystemClock;

import com.mibedor.uhf.UHFManager;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.base.BaseView;
import com.mibedor.uhfexample.bean.MessageEvent;
import com.mibedor.uhfexample.util.MLog;
import com.mibedor.uhfexample.util.RxBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SystemSettingsImpl implements SystemSettingsContract.SystemSettingsPresenter {
    private SystemSettingsContract.SystemSettingsView mSystemSettingsView;
    /**
     * Collects every subscription this presenter starts, so that detachView can stop them all
     * together.
     */
    private List<Disposable> allDisposable = new ArrayList<>();
    /**
     * Set only by setBinName; if it is still null, the update path ends in the text "null".
     */
    private String currentBinName;
    /**
     * Resolved once, when the presenter is built; both the file listing and the update paths use
     * it.
     */
    private String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public SystemSettingsImpl(BaseView view) {
        this.mSystemSettingsView = (SystemSettingsContract.SystemSettingsView) view;
    }

    @Override
    public void detachView() {
        // The view is cleared before disposal, so a result that arrives after this point would
        // find no view.
        mSystemSettingsView = null;
        for (Disposable disposable : allDisposable) {
            disposable.dispose();
        }
    }

    private UHFManager getUHFManager() {
        return MyApp.getMyApp().getUHFManager();
    }

    @Override
    public void initSettingsInfo() {
        // A one-shot read of all four values, so the screen fills in once without waiting for the
        // first interval tick.
        Disposable disposable = Observable.create((ObservableOnSubscribe<String[]>) emitter -> {
            String firmwareVer = getUHFManager().getFirmwareVer();
            String hardwareVer = getUHFManager().getHardwareVer();
            float moduleTemperature = getUHFManager().getModuleTemperature();
            int antennaReturnLoss = getUHFManager().getAntennaReturnLoss();

            emitter.onNext(new String[]{firmwareVer, hardwareVer, moduleTemperature + "", antennaReturnLoss + ""});
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(versionInfo -> mSystemSettingsView.showVersionInfo(versionInfo));
        // The first tick comes after 5 s and then every 5 s. Because of observeOn, the two module
        // reads in the subscriber run on the main thread.
        Disposable disposable1 = Observable.interval(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(num -> {
                    // Skips the tick while an update or reset holds the module, so these reads do
                    // not run alongside it.
                    if (MyApp.ifUpdateFirmwareOrInventory) {
                        return;
                    }
                    float moduleTemperature = getUHFManager().getModuleTemperature();
                    int antennaReturnLoss = getUHFManager().getAntennaReturnLoss();
                    mSystemSettingsView.refreshTemperatureAndReturnLoss(moduleTemperature + "", antennaReturnLoss + "");
                });
        allDisposable.add(disposable1);
        allDisposable.add(disposable);

    }

    @Override
    public List<String> getBinFileName() {
        List<String> binNames = new ArrayList<>();
        // Only the top level of the directory is scanned. The suffix match is case-sensitive, so a
        // file named "A.BIN" is left out.
        File file = new File(sdcardPath);
        MLog.e("sdcardPath = " + sdcardPath);
        File[] files = file.listFiles();
        MLog.e(" size = " + (files == null));
        // listFiles returns null when the path cannot be listed, and the method then returns an
        // empty list.
        if (files != null) {
            for (File currentFile : files) {
                String currentName = currentFile.getName();
                MLog.e(" currentFile = " + currentName);
                if (currentName.endsWith(".bin")) {
                    binNames.add(currentName);
                }
            }
        }
        return binNames;
    }

    @Override
    public void updateFirmware() {
        // Raised before the background work starts, so the periodic refresh stops reading the
        // module at once.
        MyApp.ifUpdateFirmwareOrInventory = true;
        Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            long startTime = System.currentTimeMillis();
            // For example, with the storage root at /sdcard and the bin name fw.bin, the path
            // passed is /sdcard/fw.bin and the second argument is fw.bin.
            boolean updateResult = getUHFManager().updateFirmware(sdcardPath + File.separator + currentBinName, currentBinName);
            long endTime = System.currentTimeMillis();
            MLog.e("Firmware address：" + sdcardPath + File.separator + currentBinName + "，Update result：" + updateResult);
            if (updateResult) {
                // after a successful update, wait as long again as the update took
                SystemClock.sleep((endTime - startTime));
            }
            emitter.onNext(updateResult);

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Runs on the main thread and holds it for one more second before the flag
                    // drops and the view hears of the result.
                    SystemClock.sleep(1000);
                    MyApp.ifUpdateFirmwareOrInventory = false;
                    mSystemSettingsView.getUpdateResult(result);
                    // Called whatever the result was, unlike updateBTFirmware, which reconnects
                    // only after a success.
                    mSystemSettingsView.goToReConnect();
                });
        allDisposable.add(disposable);
    }

    @Override
    public void updateBTFirmware() {
        // Raised for the same reason as in updateFirmware: it pauses the periodic module reads.
        MyApp.ifUpdateFirmwareOrInventory = true;
        Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Uses the same path as updateFirmware, but sends it to updateBTMainBoard.
            boolean updateResult = getUHFManager().updateBTMainBoard(sdcardPath + File.separator + currentBinName, currentBinName);
            MLog.e("Firmware address：" + sdcardPath + File.separator + currentBinName + "，Update result：" + updateResult);
            emitter.onNext(updateResult);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The flag is cleared and the view told in either case; only a successful
                    // update restarts the main board, so only then is the reader reconnected.
                    MyApp.ifUpdateFirmwareOrInventory = false;
                    mSystemSettingsView.getUpdateResult(result);
                    if (result) {
                        mSystemSettingsView.goToReConnect();
                    }
                });
        allDisposable.add(disposable);

    }

    @Override
    public void setBinName(String currentBinName) {
        this.currentBinName = currentBinName;
    }

    @Override
    public void reSetModuleConfig() {
        // The periodic refresh pauses until the subscriber clears this flag.
        MyApp.ifUpdateFirmwareOrInventory = true;
        Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean result = getUHFManager().resetDefaultSetting();
            MLog.e("result = " + result);
            emitter.onNext(result);
            // delay holds both the result and the completion for 300 ms before they are passed on
            // to the main thread.
            emitter.onComplete();
        }).delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    MyApp.ifUpdateFirmwareOrInventory = false;
                    if (result){
                        // Posted on the RxBus only after a successful reset, so other subscribers
                        // learn of it through event code 3.
                        MessageEvent event = MessageEvent.obtain();
                        event.whatMsg = 3;
                        RxBus.getDefault().post(event);
                    }
                    mSystemSettingsView.resetConfigResult(result);
                    // The view reconnects even if the reset failed.
                    mSystemSettingsView.goToReConnect();
                });
        allDisposable.add(disposable);
    }

    @Override
    public void attachView(BaseView view) {

    }
}
