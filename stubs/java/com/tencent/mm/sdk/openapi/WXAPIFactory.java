package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for WeChat's open SDK (no WeChat app runs here): the handle it makes plays WeChat. A request from an app
 * that has not registered its app id, or with missing arguments, is refused; any other is answered as a user who
 * cancels (ERR_USER_CANCEL), unless a test has called answerPaid(true) (ERR_OK). The answer is given to the handler
 * at the next handleIntent, as WeChat's return to the app would be.
 */
public class WXAPIFactory {
	private static boolean paid = false;

	/** Only for tests: whether the next payments are paid (true) or cancelled (false, the default). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(appId);
	}

	private static class StandInApi implements IWXAPI {
		private String appId;
		private BaseResp answer;

		StandInApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return appId != null && !appId.isEmpty();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (appId == null || appId.isEmpty() || req == null || !req.checkArgs()) {
				return false;
			}
			answer = new BaseResp();
			answer.errCode = paid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (answer == null) {
				return false;
			}
			BaseResp resp = answer;
			answer = null;
			handler.onResp(resp);
			return true;
		}
	}
}
