package app.dispatch2;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;

import app.binding.MovieDetailBindingBase;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.heatvodultra.R;
import com.elmeren.traveler.common.ApkUpdater;
import com.elmeren.traveler.page.DetailActivity;
import com.elmeren.traveler.page.LoginActivity;
import com.elmeren.traveler.page.PlayActivity;
import com.elmeren.traveler.page.RowSelectListenerB;

import org.greenrobot.eventbus.EventBus;

import app.handler.BusEvent;

import app.dialog.LoadingDialogController;

import app.util.ButtonFocusHelper;
import app.util.FocusAnimator;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.service.ClickHandler;

import app.util.ToastUtils;

/**
 * type selects the action, and each case casts target and arg to its own classes. A pair that does
 * not match its type throws ClassCastException in run().
 */
public final class SwitchRunnable implements Runnable {

    // selects which deferred action run() performs
    public final int type;
    public final Object target;
    public final Object arg;

    public SwitchRunnable(int type, Object target, Object arg){
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    /**
     * The same fields in a different parameter order: arg first, then a String target.
     */
    public SwitchRunnable(Object arg, String target, int type) {
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {

        // This flag stays true only when a pending discontinuity moves to another period or
        // position.
        boolean z_isSourceSwitch = true;
        switch (type) {
            case 15:
                ApkUpdater apkUpdater = (ApkUpdater) target;
                Intrinsics.checkNotNullParameter(apkUpdater, "this$0");
                Intrinsics.checkNotNullExpressionValue((JSONObject) arg, "jsonObject");
                AlertDialog.Builder builder = new AlertDialog.Builder(apkUpdater.activity, R.style.XUpdate_DialogTheme);
                Activity activity = apkUpdater.activity;
                String string = activity.getString(R.string.upgrade_title);
                Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.upgrade_title)");
                // The upgrade_title format string receives VersionName as its only argument.
                String format2 = String.format(string, Arrays.copyOf(new Object[]{((JSONObject) arg).getString("VersionName")}, 1));
                Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                AlertDialog.Builder cancelable = builder.setTitle(format2).setMessage(((JSONObject) arg).getString("ModifyContent")).setPositiveButton(R.string.upgrade_positive_button, null).setCancelable(false);
                Object obj = ((JSONObject) arg).get("ForceUpdate");
                Boolean forceUpdate = obj == null ? null : TypeUtils.castToBoolean(obj);
                // An absent or false ForceUpdate adds the negative button. The dialog is not
                // cancelable in either case.
                if (forceUpdate == null || !forceUpdate.booleanValue()) {
                    cancelable.setNegativeButton(R.string.upgrade_negative_button, null).setCancelable(false);
                }
                AlertDialog create = cancelable.create();
                create.show();
                // Buttons are fetched after show(), because AlertDialog creates them then. -1 and
                // -2 are the positive and negative buttons. Listeners set directly on them replace
                // the dialog's automatic dismiss.
                Button button = create.getButton(-1);
                Button button2 = create.getButton(-2);
                Intrinsics.checkNotNullExpressionValue(button, "positiveButton");
                ButtonFocusHelper.apply(activity, button);
                Intrinsics.checkNotNullExpressionValue(button2, "negativeButton");
                ButtonFocusHelper.apply(activity, button2);
                button.requestFocus();
                button.setOnClickListener(new ClickHandler(apkUpdater, create, (JSONObject) arg, 0));
                // Later closes the dialog and goes on with the token step.
                button2.setOnClickListener(v -> {
                    create.dismiss();
                    EventBus.getDefault().post(new BusEvent(5));
                });
                return;
            case 16:
                DetailActivity this$05 = (DetailActivity) target;
                ListRow episodeRow = (ListRow) arg;
                this$05.rowAdapter.add(episodeRow);
                ItemBridgeAdapter playlistAdapter = new ItemBridgeAdapter(this$05.rowAdapter);
                playlistAdapter.setAdapterListener(new RowSelectListenerB(this$05));
                ((MovieDetailBindingBase) this$05.binding).episodeGrid.setAdapter(playlistAdapter);
                if (FocusAnimator.instance == null) {
                    synchronized (FocusAnimator.class) {
                        FocusAnimator.instance = new FocusAnimator();
                        Unit unit = Unit.INSTANCE;
                    }
                }
                FocusAnimator companion2 = FocusAnimator.instance;
                Intrinsics.checkNotNull(companion2);
                FocusAnimator.instance.attach(true, true, ((MovieDetailBindingBase) this$05.binding).episodeGrid);
                return;
            case 17:
                LoginActivity this$06 = (LoginActivity) arg;
                String str = (String) target;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                Intrinsics.checkNotNullExpressionValue(str, "msg");
                ToastUtils.show(this$06, str);
                // The loading dialog is dismissed after the message is shown.
                LoadingDialogController.DialogHolder.INSTANCE.getINSTANCE().dismissDialog();
                return;
            case 18:
                PlayActivity playActivity = (PlayActivity) target;
                JSONObject jsonObject = (JSONObject) arg;
                int i_18 = PlayActivity.DEFAULT_STATE2;
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                StringBuilder stringBuilder = new StringBuilder("Invalid Source: ");
                Integer code = TypeUtils.castToInt(jsonObject.get("code"));
                // A null conversion of code is shown as 0, giving "Invalid Source: 0".
                ToastUtils.show(playActivity, stringBuilder.append(code != null ? code.intValue() : 0).toString());
                return;
        }
    }


}
