/*
 * Tests the SDK's payment screens and dialogs. The WeChat and Alipay code pages must draw the
 * payment url as a QR code that ZXing can read back. UnionPay results must reach the game's pay
 * callback, checked against the shared server's order status when a payment reports success. The
 * Alipay return Activity must publish its outcome on EventBus. The password-free dialogs must
 * report which button was pressed through their listeners.
 */
package com.alritra.gamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamecenter.android.third.AlriTraAliCodeActivity;
import com.alritra.gamecenter.android.third.AlriTraWxCodeActivity;
import com.alritra.gamecenter.android.third.UnionPay;
import com.alritra.gamesdk.SdkTestBase;
import com.alritra.gamesdk.activity.AlriTraBaseActivity;
import com.alritra.gamesdk.dialog.view.AlriTraDialog;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.pay.activity.AliFreeReturnActivity;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeConfirmDialog;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeDealDialog;
import com.alritra.gamesdk.pay.view.AlriTraAliPayFreeSettingDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPagesTest extends SdkTestBase {

    /**
     * Takes the next intent the base Activity started, so each pay call must be followed by
     * exactly one openPage before the next pay call.
     */
    private <T extends AlriTraBaseActivity> T openPage(Class<T> page) {
        return Robolectric.buildActivity(page, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the bitmap from the "alritra_iv_wxcode" image, checks that it is 200 by 200, and
     * decodes it with ZXing. decode throws if no QR code is found, which fails the test.
     */
    private static String qrText(AlriTraBaseActivity page) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById("alritra_iv_wxcode")).getDrawable()).getBitmap();
        assertEquals(200, code.getWidth());
        assertEquals(200, code.getHeight());
        int[] pixels = new int[200 * 200];
        // A stride of 200 equals the width, so the ARGB pixels are copied row after row into the
        // array that RGBLuminanceSource reads.
        code.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        return new QRCodeReader().decode(binary).getText();
    }

    @Test
    public void codePagesShowTheUrlAsAQrCodeAndReturnCloses() throws Exception {
        AlriTraWxCodeActivity.pay(activity, "weixin://wxpay/bizpayurl?pr=abc", "wxcode");
        AlriTraWxCodeActivity wxPage = openPage(AlriTraWxCodeActivity.class);
        assertEquals("weixin://wxpay/bizpayurl?pr=abc", qrText(wxPage));
        // On a page that shows a code, the return button finishes the page.
        wxPage.findViewById("alritra_iv_return").performClick();
        assertTrue(wxPage.isFinishing());

        AlriTraAliCodeActivity.pay(activity, "https://qr.alipay.example/x1", "alicode");
        AlriTraAliCodeActivity aliPage = openPage(AlriTraAliCodeActivity.class);
        assertEquals("https://qr.alipay.example/x1", qrText(aliPage));
        aliPage.findViewById("alritra_iv_return").performClick();
        assertTrue(aliPage.isFinishing());
    }

    @Test
    public void codePageWithAnEmptyUrlDrawsNoCode() {
        // With an empty url the image gets no bitmap, and the test expects the return button then
        // to leave the page open.
        AlriTraWxCodeActivity.pay(activity, "", "wxcode");
        AlriTraWxCodeActivity page = openPage(AlriTraWxCodeActivity.class);
        assertFalse(((ImageView) page.findViewById("alritra_iv_wxcode")).getDrawable() instanceof BitmapDrawable);
        page.findViewById("alritra_iv_return").performClick();
        assertFalse(page.isFinishing());
    }

    /**
     * Starts a UnionPay payment for the order. For "u1", chargeData "{tn:'tn-u1'}" becomes tn
     * "tn-u1", which UPPayAssistEx records as lastTn.
     */
    private UnionPay unionPay(String orderId) throws Exception {
        UnionPay unionPay = new UnionPay();
        unionPay.init(activity);
        unionPay.thirdSDKPay(payData("unionpay", orderId, "{tn:'tn-" + orderId + "'}"));
        return unionPay;
    }

    /**
     * The payment result travels in the "pay_result" extra, the way UnionPay.onActivityResult
     * receives it.
     */
    private static Intent payResult(String result) {
        return new Intent().putExtra("pay_result", result);
    }

    @Test
    public void unionPaySuccessAsksTheServerWhetherTheOrderIsPaid() throws Exception {
        UnionPay unionPay = unionPay("u1");
        assertEquals("tn-u1", UPPayAssistEx.lastTn);
        assertEquals("00", UPPayAssistEx.lastMode);
        // Marking the order paid before the result arrives makes the server's order status reply
        // "paid".
        server.markPaid("u1");
        // Request code 1; -1 is Activity.RESULT_OK.
        unionPay.onActivityResult(1, -1, payResult("success").putExtra("result_data", "{sign:'s',data:'d'}"));
        // Code 0 comes through awaitHeard because the result depends on an order status reply from
        // the network.
        assertEquals("pay 0 支付成功", awaitHeard());
    }

    @Test
    public void unionPaySuccessOfAnUnpaidOrderCancelsIt() throws Exception {
        // Without markPaid the server answers "unpaid", so a reported success still ends in code
        // 1.
        unionPay("u2").onActivityResult(1, -1, payResult("success"));
        assertEquals("pay 1 订单未支付", awaitHeard());
    }

    @Test
    public void unionPayFailAndCancelCancelTheOrderAndOtherWordsAreIgnored() throws Exception {
        UnionPay unionPay = unionPay("u3");
        unionPay.onActivityResult(1, -1, payResult("fail"));
        unionPay.onActivityResult(1, -1, payResult("cancel"));
        unionPay.onActivityResult(1, -1, payResult("pending"));
        unionPay.thirdSDKPay(payData("unionpay", "u4", "{}"));
        // These callbacks are read without await, so "fail", "cancel" and the missing tn must be
        // reported at once. "pending" adds no entry, which is why exactly three entries appear, in
        // call order.
        assertEquals("[pay 1 支付失败！, pay 1 用户取消了支付, pay 1 支付参数错误]", heard.toString());
    }

    @Test
    public void alipayReturnPublishesWhetherTheTradeSucceeded() {
        List<Object> published = new ArrayList<>();
        // The list collects whatever is published under "ALIPAY_FREE_CALLBACK".
        EventBus.subscribe("ALIPAY_FREE_CALLBACK", published::add);
        // is_success=T with trade_status=TRADE_SUCCESS should publish true, and is_success=F
        // should publish false. The Activity finishes itself in both cases.
        for (String query : new String[] {"is_success=T&trade_status=TRADE_SUCCESS&out_trade_no=o1", "is_success=F"}) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alritra://alipay/return?" + query));
            assertTrue(Robolectric.buildActivity(AliFreeReturnActivity.class, intent).setup().get().isFinishing());
        }
        assertEquals("[true, false]", published.toString());
    }

    private static void click(AlriTraDialog dialog, String name) {
        dialog.findViewById(name).performClick();
    }

    @Test
    public void confirmAndDealDialogsTellTheirButtonsAndClose() {
        List<Integer> clicks = new ArrayList<>();
        // The arguments are title, price and goods; the content reads goods, then " = ", then
        // price, so "60钻石" and "6元" give "60钻石 = 6元".
        AlriTraAliPayFreeConfirmDialog confirm = new AlriTraAliPayFreeConfirmDialog(activity, "免密支付", "6元", "60钻石");
        confirm.setListener((dialog, index) -> clicks.add(index));
        confirm.show();
        assertEquals("60钻石 = 6元", ((TextView) confirm.findViewById("content")).getText().toString());
        // submit gives index 0, setting gives 1, and the close image gives -1 and dismisses the
        // dialog.
        click(confirm, "submit");
        click(confirm, "setting");
        click(confirm, "sdk_image_close");
        assertFalse(confirm.isShowing());

        AlriTraAliPayFreeDealDialog deal = new AlriTraAliPayFreeDealDialog(activity, "免密协议", "解除后每次支付需确认");
        // Adding 10 keeps this dialog's indexes apart from the confirm dialog's in the shared
        // list: unbind becomes 10 and cancel becomes 11.
        deal.setListener((dialog, index) -> clicks.add(10 + index));
        deal.show();
        assertEquals("免密协议", ((TextView) deal.findViewById("title")).getText().toString());
        click(deal, "unbind");
        click(deal, "cancel");
        assertEquals("[0, 1, -1, 10, 11]", clicks.toString());
    }

    @Test
    public void settingDialogSwitchShowsTheSettingAndTellsItsListener() {
        List<String> clicks = new ArrayList<>();
        // With the last argument true the switcher starts unselected, and with false it starts
        // selected, as the second dialog checks.
        AlriTraAliPayFreeSettingDialog setting = new AlriTraAliPayFreeSettingDialog(activity, "免密支付", "开启后小额免密", true);
        setting.setListener(dialog -> clicks.add("switch"));
        setting.show();
        assertFalse(setting.findViewById("switcher").isSelected());
        // One switcher click calls the listener once, with only the dialog; the close image then
        // dismisses the dialog.
        click(setting, "switcher");
        click(setting, "sdk_image_close");
        assertFalse(setting.isShowing());
        assertEquals("[switch]", clicks.toString());

        // No listener is set here; only the switcher's starting state is checked.
        AlriTraAliPayFreeSettingDialog on = new AlriTraAliPayFreeSettingDialog(activity, "免密支付", "", false);
        on.show();
        assertTrue(on.findViewById("switcher").isSelected());
    }
}
