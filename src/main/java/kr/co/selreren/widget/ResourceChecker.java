package kr.co.selreren.widget;

import kr.co.selreren.AppBase;
import kr.co.selreren.util.Logger;

/**
 * Logs whether each resource that the code looks up by name is there.
 */
public class ResourceChecker {
	private static final String[] RESOURCES = { "R.string.mh_txt_btn_ok",
			"R.string.mh_txt_btn_close", "R.string.mh_msg_net_fail",
			"R.string.str_search_input_hit", "R.id.iv_intro", "R.layout.activity_intro",
			"R.drawable.ic_launcher", "R.drawable.mh_btn_style_01", "R.drawable.mh_btn_style_02" };

	public void checkResources() {
		for (String name : RESOURCES) {
			if (AppBase.getResId(name) != 0)
				Logger.log("Resource check", "OK:" + name);
			else
				Logger.log("Resource check", "NO:" + name);
		}
	}
}
