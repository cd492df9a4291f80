/*
 * Tests paying at a shop: a table number and amount are entered, the order is submitted, and the
 * dialog title reports the outcome. After submission the order info screen leads to the pay check.
 * There the Alipay PayTask is switched to answer paid, the order must turn to state "1" on the
 * server, and plainPaths must stay empty. The paid answer is switched back off in finally so that
 * other tests keep seeing unpaid answers.
 */
package com.view.home.purchase;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.bean.ShopBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayAtShopTest {
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	private static String pay(final GotoShopPayActivity screen, String amount) {
		// Resetting first makes the wait below return on the dialog of this submission, not on one
		// left from an earlier call.
		ShadowDialog.reset();
		((EditText) screen.findViewById(R.id.et_tableNum)).setText("5");
		((EditText) screen.findViewById(R.id.et_consume)).setText(amount);
		screen.findViewById(R.id.btn_paynow).performClick();
		AppTestSupport.waitFor("answer", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the dialog title is returned; the outcome of each submission is read from it.
		return ((TextView) dialog.findViewById(android.R.id.title)).getText().toString();
	}

	@Test
	public void payAtTheShopAndAPaidAnswerMarksTheOrderPaid() {
		OrderTestSupport.login();
		// Emptied here so the final assert covers only this test's order and payment requests.
		StubServer.plainPaths.clear();
		// 星光KTV是本平台的商家，没有菜品
		ShopBean shop = new ShopBean();
		// The shop carries only its id, yet the info screen later shows its name, so the name
		// comes from the server.
		shop.set_id("s1003");
		GotoShopPayActivity screen = Robolectric.buildActivity(GotoShopPayActivity.class,
				new Intent().putExtra("gotoShopPayShop", shop)).setup().get();
		// An empty amount is refused with its own message.
		assertEquals("消费金额不能为空！！！", pay(screen, ""));
		// An amount of "0" gets the submission-failure message, and neither refusal starts a
		// screen.
		assertEquals("网络异常，订单提交失败", pay(screen, "0"));
		assertNull(shadowOf(screen).getNextStartedActivity());

		// A valid amount is accepted and the order is submitted.
		assertEquals("订单已提交", pay(screen, "88.5"));
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		// Runs the task posted by the dialog button, which starts the order info screen.
		shadowOf(Looper.getMainLooper()).idle();
		GotoShopPayOrderInfoActivity info = Robolectric.buildActivity(GotoShopPayOrderInfoActivity.class,
				next(screen, GotoShopPayOrderInfoActivity.class)).setup().get();
		assertEquals("星光KTV", text(info, R.id.tv_shopName));
		// The amount is shown with two decimals and a unit: 88.5 becomes "88.50元".
		assertEquals("88.50元", text(info, R.id.tv_countShop));
		assertEquals("5号", text(info, R.id.tv_deskShop));
		info.findViewById(R.id.btn_payNow).performClick();
		Intent payIntent = next(info, PayCheckActivity.class);
		final String orderId = payIntent.getStringExtra("orderId");

		// 测试让支付宝的替身回答已支付：界面提示成功，订单在服务端变为已支付
		PayTask.answerPaid(true);
		// The try/finally resets the paid answer even when an assert fails, since the setting
		// outlives this test.
		try {
			PayCheckActivity pay = Robolectric.buildActivity(PayCheckActivity.class, payIntent).setup().get();
			pay.findViewById(R.id.pay_by_ali).performClick();
			pay.findViewById(R.id.pay_check).performClick();
			AppTestSupport.waitFor("alipay answer", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			// The order id taken from the pay intent is polled until the server reports state "1".
			AppTestSupport.waitFor("paid", () -> "1".equals(OrderTestSupport.order(orderId).get("state")));
			// 带会话的下单和支付结果都走 https
			assertEquals("[]", StubServer.plainPaths.toString());
		} finally {
			PayTask.answerPaid(false);
		}
	}
}
