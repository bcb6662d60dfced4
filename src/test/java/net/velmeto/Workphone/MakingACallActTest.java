/*
 * Exercises MakingACallAct against the test backend. It covers a call placed through the call-back
 * service, a direct dial when there is no account or local dialing was chosen, unpaid or unbound
 * users sent to VoucherAct or BindingVelmetoAct, and the hang-up of a connecting call. Each test
 * sets up state through Accounts, the backend store, a local customer and AppUtils stored values,
 * then opens the screen with a callTel extra and waits for the server's answer. Phone-state
 * changes go through the shadow TelephonyManager and drive FloatingTimerView's static window
 * fields, SharedState and SvrMain.lastMessage. setUp and tearDown reset those statics around each
 * test.
 */
package net.velmeto.Workphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.login.BindingVelmetoAct;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.main.LoginActivity;
import com.velmeto.main.MainTabActivity;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmmsvr.CallPopupView;
import net.dalveria.bxmmsvr.ConfigLoader;
import net.dalveria.bxmmsvr.SharedState;
import net.dalveria.bxmmsvr.SvrMain;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MakingACallActTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the tests that build SvrMain; tearDown destroys it when present so the service
     * does not outlive its test.
     */
    private ServiceController<SvrMain> service;

    @Before
    public void setUp() {
        Accounts.reset();
        ConfigLoader.reset();
        // FloatingTimerView keeps its windows in static fields; nulling them keeps a view from an
        // earlier test from being taken for this test's timer or popup.
        FloatingTimerView.mFloatLayout = null;
        FloatingTimerView.mFloatContentView = null;
        // With the dialog record empty, waitForDialogOrToast can treat any non-null latest dialog
        // as the answer to this test's click.
        ShadowAlertDialog.reset();
    }

    @After
    public void tearDown() {
        // dismiss is called whatever the test left, so a timer window from a test that stopped
        // midway does not carry into the next test.
        FloatingTimerView.dismiss();
        if (service != null) {
            service.destroy();
        }
    }

    /** A user with a call-back account at the service, logged in, and one customer. */
    private String logInWithVoip(String tel, String balance, String valid) throws Exception {
        String uid = Accounts.register(backend, tel, "王五", "secret1");
        if (balance != null) {
            // A null balance skips this, which gives a user the service holds no call-back account
            // for. The account is 9 followed by the phone minus its first three digits, so
            // 13800000021 gives 900000021.
            backend.server.store.setVoip(uid, "9" + tel.substring(3), balance, valid);
        }
        Accounts.logIn(app, tel, "secret1");
        // One customer named for 13900000022 is stored, so the call screen shows the name for that
        // number. A number with no customer, such as 13900000044 below, is shown as itself.
        DbHelper db = new DbHelper(app);
        db.open();
        CustomerRecord cus = new CustomerRecord();
        cus.name = "李四";
        cus.telephone = "13900000022";
        CustomerDao.insert(db, cus);
        db.close();
        return uid;
    }

    /** Logs in on the login screen, as the user types it. */
    private static void logInOnScreen(String tel) throws Exception {
        // This goes through LoginActivity rather than Accounts.logIn, so the app's own login runs;
        // the second test relies on that login to store the account the service holds.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(tel);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.loginbtn).performClick();
        // The login answer arrives off the main thread, so the test polls until the login screen
        // finishes.
        Waits.until("the login", new Waits.Condition() {
            public boolean met() {
                return login.isFinishing();
            }
        });
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Dialogs raised during login are cleared so they are not taken for the call screen's
        // answer.
        ShadowAlertDialog.reset();
    }

    private static MakingACallAct open(String tel) {
        // callers (customer list, call log, pad ...) put the number in callTel
        Intent intent = new Intent().putExtra("callTel", tel);
        intent.setClass(RuntimeEnvironment.getApplication(), MakingACallAct.class);
        // setup runs the activity up to resume, so a direct dial or a started activity decided on
        // launch can already be read right after open returns.
        return Robolectric.buildActivity(MakingACallAct.class, intent).setup().get();
    }

    /**
     * The caller passes the toast count taken before its click. The wait ends on either form of
     * answer, any dialog or a newer toast, and does not tell which one came.
     */
    private static void waitForDialogOrToast(final int toasts) throws Exception {
        Waits.until("the server's answer", new Waits.Condition() {
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    /**
     * Idling the main looper after the click runs the button's handler, so a started activity or a
     * changed text can be asserted at once.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MakingACallAct call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void networkCallIsPlacedThroughTheCallBackServiceAndTimedWhileTaken() throws Exception {
        // A 30.00 balance and an expiry far ahead let the service accept the call.
        logInWithVoip("13800000021", "30.00", "2099/12/31");
        // The service is created before the call and destroyed in tearDown; its static lastMessage
        // is checked after the call and again after the hang-up.
        service = Robolectric.buildService(SvrMain.class).create();
        // the user's call-back account, as a recharge stores it
        AppUtils.saveStoredValue("workPhone", "account", "900000021", app);

        final MakingACallAct call = open("13900000022");
        assertEquals("李四", text(call, R.id.showText));
        assertFalse(call.isFinishing());

        // Counting toasts before the click lets the wait ignore toasts from earlier steps.
        int toasts = ShadowToast.shownToastCount();
        call.findViewById(R.id.uebaocall).performClick();
        // The connecting text is set by the click itself, before any server answer arrives.
        assertEquals("正在连线中.... ", text(call, R.id.showText));
        waitForDialogOrToast(toasts);
        assertEquals("电话接通中 请稍后...", ShadowToast.getTextOfLatestToast());
        assertEquals("正在接通：     李四  ...", text(call, R.id.showText));

        // the service got the request: our account, our bound phone, the customer's number
        List<Object> calls = (List<Object>) backend.server.store.db.get("calls");
        // The backend appends each call request to calls, so the last entry belongs to this click.
        Map<String, Object> request = (Map<String, Object>) calls.get(calls.size() - 1);
        assertEquals("900000021", request.get("account"));
        assertEquals("13800000021", request.get("mynumber"));
        assertEquals("13900000022", request.get("callnumber"));
        assertEquals("1", request.get("code"));
        // the account's expiry and bound phone are kept; the call is in the phone's call log
        assertEquals("2099/12/31", AppUtils.getStoredValue("workphone", "date", app));
        assertEquals("13800000021", AppUtils.getStoredValue("binding", "myTel", app));
        // Every insert the content resolver saw is scanned for a call-log row with the customer's
        // number, since other inserts may also be present.
        boolean logged = false;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (insert.getUri().equals(CallLog.Calls.CONTENT_URI)
                    && "13900000022".equals(insert.getContentValues().getAsString("number"))) {
                logged = true;
            }
        }
        assertTrue(logged);
        // After the request, SharedState.enabled is true and SvrMain.lastMessage holds the dialed
        // number; both are cleared at the hang-up below.
        assertTrue(SharedState.enabled);
        assertEquals("13900000022", SvrMain.lastMessage);

        // the call-back rings and is taken: the call screen closes, the talk timer and the popup show
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and then off-hook from the same number act out the service calling back and the
        // user taking the call.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "95000");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "95000");
        Waits.until("the call screen to close", new Waits.Condition() {
            public boolean met() {
                return call.isFinishing();
            }
        });
        assertNotNull(FloatingTimerView.mFloatContentView);
        assertTrue(FloatingTimerView.mFloatContentView.isAttachedToWindow());
        CallPopupView popup = FloatingTimerView.mFloatLayout;
        assertTrue(popup.isAttachedToWindow());
        // The popup's first child names the customer and number of the pending call.
        assertEquals("通话对象：李四  13900000022", ((TextView) popup.getChildAt(0)).getText().toString());
        final TextView talkTime = (TextView) FloatingTimerView.mFloatContentView.findViewById(R.id.tvTalkTime);
        Waits.until("the timer to count a second", new Waits.Condition() {
            public boolean met() {
                // Zero-padded HH:MM:SS text sorts in the same order as time, so comparing strings
                // against 00:00:01 means at least one second has been counted.
                return talkTime.getText().toString().compareTo("00:00:01") >= 0;
            }
        });
        assertTrue(talkTime.getText().toString().startsWith("00:00:"));

        // hung up: the floating window goes and the call state is cleared
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // The idle state is handled on the main looper, so idling runs it before the windows and
        // flags are checked.
        idle();
        assertNull(FloatingTimerView.mFloatContentView);
        assertNull(FloatingTimerView.mFloatLayout);
        assertFalse(popup.isAttachedToWindow());
        assertFalse(SharedState.enabled);
        assertNull(SvrMain.lastMessage);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theAccountTheServiceHoldsIsKeptAtLoginAndOffersTheNetworkCall() throws Exception {
        // Here the account exists only at the service and nothing is saved locally, so the
        // on-screen login must fetch and store it before the call can use it.
        String uid = Accounts.register(backend, "13800000029", "王五", "secret1");
        backend.server.store.setVoip(uid, "900000029", "30.00", "2099/12/31");
        logInOnScreen("13800000029");
        MakingACallAct call = open("13900000022");
        // No started activity means the screen offered the network call instead of dialing at
        // once.
        assertNull(shadowOf(call).getNextStartedActivity());
        int toasts = ShadowToast.shownToastCount();
        call.findViewById(R.id.uebaocall).performClick();
        waitForDialogOrToast(toasts);
        List<Object> calls = (List<Object>) backend.server.store.db.get("calls");
        Map<String, Object> request = (Map<String, Object>) calls.get(calls.size() - 1);
        assertEquals("900000029", request.get("account"));
        assertEquals("13800000029", request.get("mynumber"));

        // a user the service holds no account for: the phone dials at once
        Accounts.reset();
        Accounts.register(backend, "13800000030", "赵六", "secret1");
        logInOnScreen("13800000030");
        call = open("13900000022");
        assertEquals("tel:13900000022", shadowOf(call).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAnAccountOrWhenChosenTheCallGoesOutDirectly() throws Exception {
        logInWithVoip("13800000023", null, null);
        service = Robolectric.buildService(SvrMain.class).create();

        // no call-back account: the phone dials at once
        MakingACallAct call = open("13900000022");
        // With no stored account, the screen starts ACTION_CALL on launch and finishes, so the
        // intent is already there right after open.
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000022", dial.getDataString());
        assertTrue(call.isFinishing());
        // SharedState.enabled is set for a direct call too, before any phone-state change.
        assertTrue(SharedState.enabled);
        ConfigLoader.reset();

        // with an account the user chooses; 本地拨打 with 记住 ticked is kept as the choice
        AppUtils.saveStoredValue("workPhone", "account", "900000023", app);
        call = open("13900000044");
        assertNull(shadowOf(call).getNextStartedActivity());
        assertEquals("13900000044", text(call, R.id.showText));
        // choolImg toggles the remember box, whose state the test reads from the public checked
        // field.
        call.findViewById(R.id.choolImg).performClick();
        assertTrue(call.checked);
        call.findViewById(R.id.bendicall).performClick();
        assertEquals("tel:13900000044", shadowOf(call).getNextStartedActivity().getDataString());
        assertTrue(call.isFinishing());
        // Local dialing with remember ticked stores 2 under set/phone, and the next open then
        // dials directly.
        assertEquals("2", AppUtils.getStoredValue("set", "phone", app));

        // and from then on the call screen dials directly
        call = open("13900000022");
        assertEquals("tel:13900000022", shadowOf(call).getNextStartedActivity().getDataString());
        assertTrue(call.isFinishing());

        // the taken call shows the timer, without a popup as the phone shows the number itself
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook with no call-back pending shows the timer but leaves mFloatLayout null.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        idle();
        assertTrue(FloatingTimerView.mFloatContentView.isAttachedToWindow());
        assertNull(FloatingTimerView.mFloatLayout);
        // 关闭 takes the window away before the call ends
        FloatingTimerView.mFloatContentView.findViewById(R.id.closeButton).performClick();
        assertNull(FloatingTimerView.mFloatContentView);
        // Going idle after the window was closed by hand still clears SharedState.enabled.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertFalse(SharedState.enabled);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void unpaidOrUnboundAccountsAreSentToRechargeOrBinding() throws Exception {
        // the server knows no call-back account for the user, who kept one without its phone: recharge first
        String uid = logInWithVoip("13800000025", null, null);
        AppUtils.saveStoredValue("workPhone", "account", "900000025", app);
        // An empty stored myTel leaves the phone unbound as far as the app knows.
        AppUtils.saveStoredValue("binding", "myTel", "", app);
        MakingACallAct call = open("13900000022");
        int toasts = ShadowToast.shownToastCount();
        call.findViewById(R.id.uebaocall).performClick();
        waitForDialogOrToast(toasts);
        assertEquals("账户费用不足", text(call, R.id.showText));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账户费用不足", shadowOf(dialog).getTitle().toString());
        // The positive button of the 账户费用不足 dialog opens VoucherAct.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent recharge = shadowOf(call).getNextStartedActivity();
        assertEquals(VoucherAct.class.getName(), recharge.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so reading 1 proves the screen set cardFlag itself.
        assertEquals(1, recharge.getIntExtra("cardFlag", 0));

        // an account past its date: the balance query says so and offers the recharge
        backend.server.store.setVoip(uid, "900000025", "5.00", "2001/01/01");
        // The phone is stored as bound again, so this case reaches the balance check instead of
        // the binding prompt.
        AppUtils.saveStoredValue("binding", "myTel", "13800000025", app);
        // Clearing old dialogs lets the wait end only on this attempt's dialog.
        ShadowAlertDialog.reset();
        call = open("13900000022");
        toasts = ShadowToast.shownToastCount();
        call.findViewById(R.id.uebaocall).performClick();
        waitForDialogOrToast(toasts);
        assertEquals("账户费用不足，请你充值", text(call, R.id.showText));
        assertEquals("2001/01/01", AppUtils.getStoredValue("workphone", "date", app));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(VoucherAct.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());

        // a phone that is not bound: bind first
        AppUtils.saveStoredValue("binding", "myTel", "", app);
        ((Map<String, Object>) ((Map<String, Object>) backend.server.store.db.get("users")).get(uid)).put("bound", false);
        ShadowAlertDialog.reset();
        call = open("13900000022");
        toasts = ShadowToast.shownToastCount();
        call.findViewById(R.id.uebaocall).performClick();
        waitForDialogOrToast(toasts);
        assertEquals("账号未绑定！", text(call, R.id.showText));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent bind = shadowOf(call).getNextStartedActivity();
        assertEquals(BindingVelmetoAct.class.getName(), bind.getComponent().getClassName());
        // The binding screen receives the user's uid as an extra.
        assertEquals(uid, bind.getStringExtra("uid"));
    }

    @Test
    public void aConnectingCallIsHungUpAfterConfirmation() throws Exception {
        // A 0.00 balance makes the service refuse the call.
        String uid = logInWithVoip("13800000027", "0.00", "2099/12/31");
        AppUtils.saveStoredValue("workPhone", "account", "900000027", app);
        AppUtils.saveStoredValue("binding", "myTel", "13800000027", app);
        // All three stored values are filled, so the call passes the local checks and the refusal
        // comes from the service.
        AppUtils.saveStoredValue("workphone", "date", "2099/12/31", app);

        // no balance left: the service refuses the call and the screen says why
        MakingACallAct call = open("13900000022");
        int toasts = ShadowToast.shownToastCount();
        call.findViewById(R.id.uebaocall).performClick();
        waitForDialogOrToast(toasts);
        assertEquals("账户费用不足，请你充值", ShadowToast.getTextOfLatestToast());
        assertFalse(call.connected);
        // back leaves a call screen that is not connected at once
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(call.isFinishing());

        // A balance of 8.00 lets the next call connect.
        backend.server.store.setVoip(uid, "900000027", "8.00", "2099/12/31");
        call = open("13900000022");
        toasts = ShadowToast.shownToastCount();
        call.findViewById(R.id.uebaocall).performClick();
        waitForDialogOrToast(toasts);
        assertTrue(call.connected);
        // 挂断 asks first; 取消 keeps the call, 挂断 ends it
        call.findViewById(R.id.uebaocall).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("挂断保险妈妈短话", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(call.isFinishing());
        // Back while connected raises the same confirmation dialog.
        call.findViewById(R.id.backbtn).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The hang-up text shows, the screen finishes, and the pending call state is cleared as at
        // a normal hang-up.
        assertEquals("挂断中，请您稍等...", text(call, R.id.showText));
        assertTrue(call.isFinishing());
        assertFalse(SharedState.enabled);
        assertNull(SvrMain.lastMessage);
    }
}
