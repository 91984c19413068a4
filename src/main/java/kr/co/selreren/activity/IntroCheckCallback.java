package kr.co.selreren.activity;

import kr.co.selreren.AppBase;
import kr.co.selreren.net.JsonData;
import kr.co.selreren.net.JsonParser;
import kr.co.selreren.net.RequestParams;
import kr.co.selreren.net.ResultCallback;
import kr.co.selreren.util.DateUtil;
import kr.co.selreren.vo.AlertVo;
import kr.co.selreren.vo.AppResVo;

/**
 * Handles the APP_CHECK reply. It stores lastDate, ins_id, the alerts and regid, then registers
 * GCM and starts the step chain.
 */
class IntroCheckCallback implements ResultCallback {
	final IntroBaseActivity activity;

	IntroCheckCallback(IntroBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(RequestParams params) {
		if (params.getPath().equals("APP_CHECK")) {
			AppBase.getInstance().putString("lastDate",
					DateUtil.getCurrentDate("yyyyMMddHHmmss"));

			JsonData jdo = new JsonData(params.getTag());
			
			// ins_id is saved only once; later replies never overwrite it.
			if (AppBase.getInstance().getString("ins_id").equals("")) {
				AppBase.getInstance().putString("ins_id", jdo.getValue("ins_id"));
			}
			
			String nUp = jdo.getString("update");
			String nAlert = jdo.getString("alert");
			String nRes = jdo.getString("appres");
			
			// An empty section leaves its field untouched, null on the first reply, so that step
			// is skipped.
			if (!nUp.equals(""))
				activity.updateAlert = (AlertVo) JsonParser.parseBean(nUp, AlertVo.class);
			if (!nAlert.equals(""))
				activity.noticeAlert = (AlertVo) JsonParser.parseBean(nAlert, AlertVo.class);
			if (!nRes.equals(""))
				activity.appResInfo = (AppResVo) JsonParser.parseBean(nRes, AppResVo.class);

			String nHis = jdo.getString("apphis");

			AppBase.getInstance().putString("apphis", nHis);
			activity.regId = jdo.getValue("regid");
			String fake = jdo.getValue("fake");
			AppBase.getInstance().putString("fake", fake);
			
			// regId must be set first, because registerGcm compares against it.
			activity.registerGcm();
			
			int lastVersion = jdo.getValueInt("last");
			
			// A server version above the installed one shows the update alert; otherwise the
			// notice step runs.
			if (lastVersion > activity.installedVersion) {
				activity.proceedTo("update");
			} else {
				activity.proceedTo("noti");
			}
		}
	}
}
